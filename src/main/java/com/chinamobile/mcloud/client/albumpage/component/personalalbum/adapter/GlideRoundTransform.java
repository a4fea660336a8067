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

import java.security.MessageDigest;

public class GlideRoundTransform extends BitmapTransformation {

    /**
     * Static: every instance shares the radius of the most recently constructed one.
     */
    private static float radius = 0f;

    public GlideRoundTransform(Context context) {
        this(context, 4);
    }

    public GlideRoundTransform(Context context, int dp) {
        // Converts dp to pixels with the system density; for example, 4 dp at density 3.0 gives 12
        // px.
        radius = Resources.getSystem().getDisplayMetrics().density * dp;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Crops to the output size first, so the rounded rectangle fills the target exactly.
        Bitmap bitmap = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return roundCrop(pool, bitmap);
    }

    private static Bitmap roundCrop(BitmapPool pool, Bitmap source) {
        if (source == null) return null;

        Bitmap result = null;
        try {
            // Reuses a pooled bitmap of the same size when one exists, otherwise allocates.
            result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            // Tries the same steps once more.
            result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            }
        }


        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // The CLAMP shader with a rect of the source size draws the source once; pixels outside
        // the rounded corners are not painted.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }

    /**
     * Includes the rounded radius, but neither the cache key nor equals uses it.
     */
    public String getId() {
        return GlideRoundTransform.class.getName() + Math.round(radius);
    }

    /**
     * Changing VERSION or ID changes the disk cache key, so earlier transformed results are no
     * longer found.
     */
    private static final int VERSION = 1;
    private static final String ID = "com.chinamobile.mcloudtv.phone.customview.GlideRoundTransform." + VERSION;
    private static final byte[] ID_BYTES = ID.getBytes(Key.CHARSET);

    /**
     * Only the fixed ID goes into the key, so all instances share cached results whatever their
     * radius.
     */
    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
    }

    @Override
    public boolean equals(Object o) {
        // All instances are equal, which matches hashCode and the cache key.
        return o instanceof GlideRoundTransform;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }
}
