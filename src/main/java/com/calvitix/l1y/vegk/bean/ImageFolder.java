package com.calvitix.l1y.vegk.bean;

import android.database.Cursor;
import android.provider.MediaStore;

/**
 * A media folder: a row of the MediaLoaders folder cursor (bucket id, bucket name, cover path).
 */
public class ImageFolder {
    public String id;
    public String name;
    /** Path of the folder's newest file. */
    public String path;

    /** Reads the cursor's current row. */
    public static ImageFolder valueOf(Cursor cursor) {
        ImageFolder folder = new ImageFolder();
        folder.id = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.BUCKET_ID));
        folder.name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME));
        folder.path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
        return folder;
    }
}
