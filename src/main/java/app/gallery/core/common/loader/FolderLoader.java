/*
 * Queries the media store for one folder's images and videos through the activity's LoaderManager
 * and passes the resulting cursor to a Listener. init must run before load, because it stores the
 * activity used to build each CursorLoader and the LoaderManager that load and cancel call. load
 * puts the folder id into a Bundle, and onCreateLoader reads it back to choose between the whole
 * image and video query and a query filtered to one bucket. cancel destroys the loader and drops
 * the listener, so later results are ignored.
 */
package app.gallery.core.common.loader;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.calvitix.l1y.vegk.bean.ImageFolder;

/**
 * Loads the images and videos of one folder of MediaLoaders (all of them for MediaLoaders.ALL_ID),
 * newest first, and hands the cursor to the listener.
 */
public class FolderLoader implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Loader id within the activity's LoaderManager; load and cancel both address the loader by
     * this id.
     */
    private static final int LOADER_ID = 2;
    /**
     * Readers of the cursor rely on this column order: id, file path, display name, MIME type,
     * date added.
     */
    private static final String[] COLUMNS = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATE_ADDED};

    private FragmentActivity activity;
    private LoaderManager loaderManager;
    private Listener listener;

    public interface Listener {
        void onMediaLoaded(Cursor cursor);
    }

    public void init(FragmentActivity activity, Listener listener) {
        this.activity = activity;
        this.loaderManager = LoaderManager.getInstance(activity);
        this.listener = listener;
    }

    public void load(ImageFolder folder) {
        Bundle args = new Bundle();
        args.putString("folderId", folder.id);
        // initLoader reuses an existing loader with the same id and ignores the new args, so
        // cancel must run before another folder is loaded.
        loaderManager.initLoader(LOADER_ID, args, this);
    }

    public void cancel() {
        loaderManager.destroyLoader(LOADER_ID);
        // With listener null, onLoadFinished skips any result delivered after cancel.
        listener = null;
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
        // args is the Bundle built in load, so the "folderId" key must match there.
        String folderId = args.getString("folderId");
        if (MediaLoaders.ALL_ID.equals(folderId)) {
            return new CursorLoader(activity, MediaLoaders.URI, COLUMNS, MediaLoaders.SELECTION, null, MediaLoaders.ORDER);
        }
        // Any other id adds a bucket filter bound as a selection argument; for example, folder
        // "123" runs SELECTION AND bucket_id=? with {"123"}, still newest first.
        return new CursorLoader(activity, MediaLoaders.URI, COLUMNS, MediaLoaders.SELECTION + " AND "
                + MediaStore.MediaColumns.BUCKET_ID + "=?", new String[]{folderId}, MediaLoaders.ORDER);
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor cursor) {
        // A null cursor, meaning the query could not run, or a cleared listener ends here without
        // a callback.
        if (listener != null && cursor != null) {
            listener.onMediaLoaded(cursor);
        }
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
    }
}
