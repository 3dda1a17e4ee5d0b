package app.gallery.core.common.loader;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import java.util.HashSet;
import java.util.Set;

/**
 * Loader of the device's media folders. Each row has the columns of FOLDER_COLUMNS (folder id,
 * folder name, cover path); the first row is "all media" with the id ALL_ID.
 */
public class MediaLoaders {

    public static final String ALL_ID = "-1";
    public static final Uri URI = MediaStore.Files.getContentUri("external");
    /**
     * Images and videos only.
     */
    public static final String SELECTION = MediaStore.Files.FileColumns.MEDIA_TYPE + " IN ("
            + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE + "," + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO + ")";
    public static final String ORDER = MediaStore.MediaColumns.DATE_ADDED + " DESC";
    public static final String[] FOLDER_COLUMNS = {MediaStore.MediaColumns.BUCKET_ID,
            MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, MediaStore.MediaColumns.DATA};

    /**
     * The loader's cursor is null when the media store cannot be queried.
     */
    public static Loader<Cursor> create(Context context) {
        return new CursorLoader(context, URI, FOLDER_COLUMNS, SELECTION, null, ORDER) {
            @Override
            public Cursor loadInBackground() {
                Cursor media = super.loadInBackground();
                if (media == null) return null;
                MatrixCursor folders = new MatrixCursor(FOLDER_COLUMNS);
                folders.addRow(new Object[]{ALL_ID, "全部", media.moveToFirst() ? media.getString(2) : null});
                Set<String> seen = new HashSet<>();
                for (boolean row = media.moveToFirst(); row; row = media.moveToNext()) {
                    if (seen.add(media.getString(0))) {
                        folders.addRow(new Object[]{media.getString(0), media.getString(1), media.getString(2)});
                    }
                }
                media.close();
                return folders;
            }
        };
    }
}
