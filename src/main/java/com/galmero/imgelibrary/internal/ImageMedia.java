/*
 * Reads image file paths from the device's external MediaStore. queryAll lists every image, newest
 * DATE_TAKEN first, as Photo objects that hold only the DATA path, while getFilePath maps one
 * content URI back to its path. Both open a cursor, read from it, then close it before returning.
 */
package com.galmero.imgelibrary.internal;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.galmero.imgelibrary.entities.Photo;

import java.util.ArrayList;
import java.util.List;

public class ImageMedia {

    public static List<Photo> queryAll(Context context){

        ArrayList<Photo> photos = new ArrayList<>();
        final String[] projection = {MediaStore.Images.Media._ID,
                MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
                MediaStore.Images.ImageColumns.DATE_TAKEN,
                MediaStore.Images.Media.DATA};

        Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        final String order = MediaStore.Images.Media.DATE_TAKEN + " DESC"; //descending order
        // Null selection and selection arguments match all rows; the ContentResolver applies the
        // DATE_TAKEN descending sort.
        final Cursor cursor =MediaStore.Images.Media.query(context.getContentResolver(),images, projection, null, null, order);

        // moveToFirst is false on an empty result, so a device with no images yields an empty list
        // rather than an error.
        if (cursor.moveToFirst()) {
            // Only the DATA column index is looked up, once, before the loop, and each row's value
            // becomes one Photo.
            int columnIndexData = cursor.getColumnIndex(MediaStore.Images.Media.DATA);

            do {
                // Get the field values
                String filePath = cursor.getString(columnIndexData);

                photos.add(new Photo(filePath));

            } while (cursor.moveToNext());
        }
        cursor.close();

        return photos;
    }


    /**
     * Resolves a content URI to its DATA column path, reading only the first row; null when there
     * is no row.
     */
    public static String getFilePath(Context context, Uri contentUri) {
        String[] column = { MediaStore.Images.Media.DATA };

        Cursor cursor = context.getContentResolver().
                query(contentUri, column, null, null, null);

        // When the URI yields no row, the path stays null.
        String filePath = cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex(column[0])) : null;
        cursor.close();

        return filePath;
    }

}
