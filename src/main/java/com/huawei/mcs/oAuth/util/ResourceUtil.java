package com.huawei.mcs.oAuth.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

/** Loads the OAuth dialog's images from the app's assets. */
public final class ResourceUtil {
    private ResourceUtil() {
    }

    /** The asset image named fileName; a plain grey square when the app ships none. */
    public static Drawable getDrawable(Context context, String fileName) {
        try {
            InputStream in = context.getAssets().open(fileName);
            try {
                Drawable drawable = Drawable.createFromStream(in, fileName);
                if (drawable != null) {
                    return drawable;
                }
            } finally {
                in.close();
            }
        } catch (Exception e) {
            // no such asset: fall through to the placeholder
        }
        ColorDrawable placeholder = new ColorDrawable(Color.GRAY);
        placeholder.setBounds(0, 0, 48, 48);
        return new android.graphics.drawable.InsetDrawable(placeholder, 0) {
            @Override
            public int getIntrinsicWidth() {
                return 48;
            }

            @Override
            public int getIntrinsicHeight() {
                return 48;
            }
        };
    }

    /** The dialog background; a nine-patch asset is loaded like any other image. */
    public static Drawable getNinePatchDrawable(Context context, String fileName) {
        return getDrawable(context, fileName);
    }
}
