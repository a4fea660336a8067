package com.evledex.scanlib.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class MediaUtils {
    /** Path, width and height of a picked picture. */
    public static Cursor queryImage(Context context, Uri uri) {
        return context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT}, null, null, null);
    }
}
