/*
 * Glide bitmap transformation that center-crops an image to the requested size, then paints it
 * into a new bitmap with rounded corners. Its disk cache key, equals and hashCode all depend on
 * the radius, so Glide treats transforms with different radii as different results.
 */
package com.chinamobile.mcloud.client.albumpage.component.personalalbum.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public class GlideRoundTransform extends BitmapTransformation {

    /**
     * Corner radius in pixels, held per instance.
     */
    private float radius = 0f;

    public GlideRoundTransform(Context context) {
        // Defaults to a 4 dp radius.
        this(context, 4);
    }

    public GlideRoundTransform(Context context, int dp) {
        // Converts dp to pixels with the system display density; for example, density 3.0 and 8 dp
        // give a 24-pixel radius.
        radius = Resources.getSystem().getDisplayMetrics().density * dp;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Cropping first makes the bitmap exactly outWidth by outHeight, so the rounded rectangle
        // drawn later covers the whole output.
        Bitmap bitmap = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return roundCrop(pool, bitmap);
    }

    private Bitmap roundCrop(BitmapPool pool, Bitmap source) {
        if (source == null) return null;

        Bitmap result = null;
        try {
            // ARGB_8888 keeps an alpha channel, and a bitmap from the pool's get is cleared to
            // transparent, so the area outside the rounded corners stays see-through.
            result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            }
        }


        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }

    /**
     * Includes the rounded radius; the cache key and equals use the exact radius.
     */
    public String getId() {
        // For example, a 24.4-pixel radius gives the class name followed by "24".
        return GlideRoundTransform.class.getName() + Math.round(radius);
    }

    private static final int VERSION = 1;
    /**
     * Changing VERSION changes these bytes and so every disk cache key this transform produces,
     * which leaves older cached results unreachable.
     */
    private static final String ID = "com.chinamobile.mcloudtv.phone.customview.GlideRoundTransform." + VERSION;
    private static final byte[] ID_BYTES = ID.getBytes(Key.CHARSET);

    /**
     * The fixed ID and the radius go into the key, so only instances with the same radius share
     * cached results.
     */
    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // The float is written as four big-endian bytes, ByteBuffer's default order.
        messageDigest.update(ByteBuffer.allocate(4).putFloat(radius).array());
    }

    @Override
    public boolean equals(Object o) {
        // Instances with the same radius are equal, which matches hashCode and the cache key.
        return o instanceof GlideRoundTransform
                && Float.compare(((GlideRoundTransform) o).radius, radius) == 0;
    }

    @Override
    public int hashCode() {
        return 31 * ID.hashCode() + Float.floatToIntBits(radius);
    }
}
