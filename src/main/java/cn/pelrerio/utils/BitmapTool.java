/*
 * Static helpers that build, decode and download Android bitmaps. They decode through the NBS
 * instrumentation wrappers rather than calling BitmapFactory directly. One helper builds a
 * mirrored reflection under an image. Two decode from a stream or byte array with a subsampling
 * factor, and one fetches an image over HTTP. No state is shared between the methods.
 */
package cn.pelrerio.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

@NBSInstrumented
public class BitmapTool {

    public BitmapTool() {
    }

    /**
     * Returns a new bitmap one and a half times the source height. It holds the source, a 4-pixel
     * strip painted with a default Paint, and the flipped lower half faded by a gradient. For a
     * 200x100 source the result is 200x150, and the reflection starts at y=104.
     */
    public static Bitmap createReflectedImage(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        Matrix matrix = new Matrix();
        matrix.preScale(1.0F, -1.0F);
        // lower half of the source, flipped vertically
        Bitmap reflection = Bitmap.createBitmap(source, 0, height / 2, width, height / 2, matrix, false);
        // The result is ARGB_8888 so that the alpha written by the fade pass below is kept.
        Bitmap result = Bitmap.createBitmap(width, height / 2 + height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(source, 0.0F, 0.0F, null);
        Paint gapPaint = new Paint();
        byte gap = 4;
        canvas.drawRect(0.0F, (float) height, (float) width, (float) (height + gap), gapPaint);
        canvas.drawBitmap(reflection, 0.0F, (float) (height + gap), null);
        Paint fadePaint = new Paint();
        // The gradient runs vertically from the bottom edge of the source to just past the bottom
        // of the result, and CLAMP holds the end colours outside that range.
        Shader shader = new LinearGradient(0.0F, (float) source.getHeight(), 0.0F, (float) (result.getHeight() + gap), 1895825407, 16777215, Shader.TileMode.CLAMP);
        fadePaint.setShader(shader);
        // DST_IN keeps the pixels already drawn but scales their alpha by the gradient's alpha,
        // which fades the reflection instead of painting over it.
        fadePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawRect(0.0F, (float) height, (float) width, (float) (result.getHeight() + gap), fadePaint);
        return result;
    }

    /**
     * Decodes the stream in a single pass with the given subsampling factor. The stream is neither
     * reset nor closed here, so the caller keeps ownership of it.
     */
    public static Bitmap getBitmap(InputStream stream, int inSampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = inSampleSize;
        return NBSBitmapFactoryInstrumentation.decodeStream(stream, null, options);
    }

    /**
     * Opens the URL and decodes the whole response body. It returns null for an empty URL or on
     * any exception, including a non-HTTP connection failing the cast. The stream is closed in the
     * finally block whether or not decoding succeeded.
     */
    public static Bitmap getNetBitmap(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        InputStream stream = null;
        try {
            stream = ((HttpURLConnection) NBSInstrumentation.openConnection(new URL(url).openConnection())).getInputStream();
            return NBSBitmapFactoryInstrumentation.decodeStream(stream);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Decodes twice, first for bounds only and then for pixels, using the larger of the width and
     * height ratios as the sample size. For a 1600x1200 image and a 400x400 request, the ratios
     * are 4 and 3, so it decodes at about 400x300.
     */
    public static Bitmap getBitmap(byte[] data, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        NBSBitmapFactoryInstrumentation.decodeByteArray(data, 0, data.length, options);
        // Integer division rounds down, so an image smaller than the request gives 0.
        // BitmapFactory treats 0 like 1, meaning no subsampling.
        int widthRatio = options.outWidth / reqWidth;
        int sampleSize = options.outHeight / reqHeight;
        if (widthRatio > sampleSize) {
            sampleSize = widthRatio;
        }

        options.inSampleSize = sampleSize;
        // Bounds-only mode must be switched off, or the second decode would also return no pixels.
        options.inJustDecodeBounds = false;
        return NBSBitmapFactoryInstrumentation.decodeByteArray(data, 0, data.length, options);
    }
}
