/*
 * Decides how an image fills a box of width × height and paints it on each draw call. A non-empty
 * resourceName makes draw paint that drawable resource and stop there. Otherwise draw decodes the
 * file at path, from app assets or the file system, downsampled to roughly the box size and
 * optionally given rounded corners. When that yields no bitmap, it decodes the default image
 * resource instead. It then paints an optional shadow and the bitmap and recycles the bitmap, so
 * no pixels are kept between draws. The setters are read by the next draw.
 */
package com.neusoft.html.elements.support.drawable;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.neusoft.html.HtmlConfig;
import com.neusoft.html.Resource;
import com.neusoft.html.elements.support.border.BorderSpec;

import java.io.File;
import java.io.InputStream;

@NBSInstrumented
public class ImageElement implements Decoration {
    /**
     * A null or empty path given to either constructor is replaced with the configured default
     * image path; release sets it back to null.
     */
    public String path;
    public int width;
    public int height;
    public int offsetX;
    public int offsetY;
    /**
     * Rewritten by each bitmap draw: true when the default image is being drawn or nothing could
     * be loaded. It selects between fitting and centering the bitmap (true) and stretching it over
     * the whole box (false).
     */
    public boolean usingFallback = true;

    /**
     * Only holds pixels during draw: it is decoded at the start of each draw and recycled at its
     * end.
     */
    protected Bitmap bitmap;
    protected Rect sourceRect = new Rect();
    protected Rect targetRect = new Rect();
    public File file;

    private BorderSpec shadow;

    private boolean useDefaultImage = true;
    private String resourceName = null;
    private String defaultImageName = "default_image";
    /**
     * Frame around the image: left and top shift the drawn bitmap right and down, and all four
     * widen the shadow rectangle; createImage passes border plus padding here.
     */
    private int insetLeft;
    private int insetTop;
    private int insetRight;
    private int insetBottom;

    /**
     * Only applied to bitmaps loaded from path, never to the default image or a drawable resource.
     */
    private int cornerRadius = 0;   // 圆角半径

    /**
     * Leaves the insets at zero and resourceName null, so draw always takes the path-loading
     * branch.
     */
    public ImageElement(String  path, int width, int height, int offsetX, int offsetY) {
        if (path == null || path.length() <= 0)
            path = HtmlConfig.getInstance().defaultImagePath;
        this.path = path;
        this.width = width;
        this.height = height;
        this.offsetX = offsetX;
        this.offsetY = offsetY;

        this.file = new File(path);
    }

    /**
     * A non-empty resourceName makes draw paint that drawable instead of reading path, though path
     * is still normalized and stored.
     */
    public ImageElement(String  path, String resourceName, int width, int height, int offsetX, int offsetY,
                        int leftInset, int topInset, int rightInset, int bottonInset) {
        if (path == null || path.length() <= 0)
            path = HtmlConfig.getInstance().defaultImagePath;
        this.path = path;
        this.width = width;
        this.height = height;
        this.offsetX = offsetX;
        this.offsetY = offsetY;

        this.insetLeft = leftInset;
        this.insetTop = topInset;
        this.insetRight = rightInset;
        this.insetBottom = bottonInset;

        this.resourceName = resourceName;

        this.file = new File(path);
    }

    /**
     * 创建圆角图片
     */
    private static Bitmap clipToRoundedRect(Bitmap target, int width, int height, int cornerRadius,
                                            int strokeWidth) {
        if (target == null)
            return null;

        int sourceWidth = target.getWidth();
        int sourceHeight = target.getHeight();

        Matrix matrix = new Matrix();
        matrix.setScale(width * 1.0f / sourceWidth, height * 1.0f / sourceHeight);
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader bitmapShader = new BitmapShader(target, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        bitmapShader.setLocalMatrix(matrix);
        paint.setShader(bitmapShader);
        final RectF rectF = new RectF(strokeWidth, strokeWidth, width - strokeWidth, height - strokeWidth);

        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);

        return output;
    }

    /**
     * Works in two passes: a bounds-only decode reads the image size, then a real decode uses a
     * sample size from that size. Any exception or OutOfMemoryError is printed and leaves the
     * result null.
     */
    public Bitmap loadSampledBitmap(String path, float maxWidth, float maxHeight, int cornerRadius) {
        Bitmap result = null;
        try {
            BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
            // 设置为true, decodeFile只获取文件大小，而不加载文件到内存
            bitmapOptions.inJustDecodeBounds = true;
            // The asset prefix is 22 characters long, so substring(22) is the name relative to the
            // assets folder.
            if (path.startsWith("file:///android_asset/")) {
                InputStream inputStream = HtmlConfig.getInstance().getContext().getAssets().open(path.substring(22));
                // The stream is closed here and opened again for the second pass, because the
                // bounds pass has already read from it.
                try {
                    NBSBitmapFactoryInstrumentation.decodeStream(inputStream, null, bitmapOptions);
                } finally {
                    inputStream.close();
                }
            }
            else
                NBSBitmapFactoryInstrumentation.decodeFile(path, bitmapOptions);

            // 获取原图宽高
            int imageWidth = bitmapOptions.outWidth;
            int imageHeight = bitmapOptions.outHeight;

            // 设置缩放参数
            int scaleSize = 1;
            // The longer side is compared with its limit, and a square image takes the width
            // branch. Example: a 2000×1000 image with maxWidth 300 gives (int)(2000/300) = 6.
            if (imageWidth >= imageHeight && imageWidth >= maxWidth) {
                scaleSize = (int) (imageWidth / maxWidth);
            } else if (imageWidth <= imageHeight && imageHeight >= maxHeight) {
                scaleSize = (int) (imageHeight / maxHeight);
            }
            // An image smaller than its limit gives 0 here, which becomes 1 (no downsampling); the
            // factor is capped at 10.
            if (scaleSize <= 0)
                scaleSize = 1;
            scaleSize = scaleSize > 10 ? 10 : scaleSize;
            bitmapOptions.inJustDecodeBounds = false;
            bitmapOptions.inSampleSize = scaleSize;

            if (path.startsWith("file:///android_asset/")) {
                InputStream inputStream = HtmlConfig.getInstance().getContext().getAssets().open(path.substring(22));
                try {
                    result = NBSBitmapFactoryInstrumentation.decodeStream(inputStream, null, bitmapOptions);
                } finally {
                    inputStream.close();
                }
            }
            else
                result = NBSBitmapFactoryInstrumentation.decodeFile(path, bitmapOptions);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A null result passes through clipToRoundedRect as null. A loaded one is stretched to
        // exactly maxWidth × maxHeight, dropping the aspect ratio.
        if (cornerRadius > 0)
            result = clipToRoundedRect(result, (int)maxWidth, (int)maxHeight, cornerRadius, 0);
        return result;
    }

    @Override
    public void release() {
        // Besides recycling any held bitmap, clears path and file.
        if (null != bitmap && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
            path = null;
        }

        bitmap = null;
        path = null;
        file = null;
    }

    @Override
    public void draw(float left, float top, Canvas canvas) {
        // The drawable fills the box at the given left and top, with no offset or insets; a
        // missing id or any exception silently draws nothing.
        if (!TextUtils.isEmpty(resourceName)) {
            try {
                Integer id = Resource.getDrawable(resourceName, null);
                if (id != null) {
                    Drawable drawable = HtmlConfig.getInstance().getContext().getResources().getDrawable(id);
                    if (drawable != null) {
                        int l = (int) left;
                        int t = (int) top;
                        drawable.setBounds(l, t, l + width, t + height);
                        drawable.draw(canvas);
                    }
                }
            } catch (Exception e) {
            }
            return;
        }

        // Recycles anything left from a previous draw before a new decode replaces the reference.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }

        try {
            bitmap = loadSampledBitmap(path, width, height, cornerRadius);
            // Set to false even if the loader returned null; the null check below sets it back to
            // true.
            usingFallback = false;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            usingFallback = true;
            bitmap = null;
        } catch (Exception e) {
            e.printStackTrace();
            usingFallback = true;
            bitmap = null;
        }

        if (bitmap == null) {
            try {
                usingFallback = true;

                // With useDefaultImage false and nothing loaded, bitmap stays null and nothing is
                // drawn.
                if (useDefaultImage)
                    bitmap = NBSBitmapFactoryInstrumentation.decodeResource(HtmlConfig.getInstance().getContext().getResources(),
                            Resource.getDrawable(defaultImageName)
                    );
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (null != bitmap && !bitmap.isRecycled()) {
            int imageWidth = bitmap.getWidth();
            int imageHeight = bitmap.getHeight();

            // Covers the whole bitmap, so the complete image is scaled into the target rect.
            Rect sourceRect = new Rect();
            sourceRect.set(0, 0, imageWidth, imageHeight);

            Rect rect = new Rect();
            int imageLeft = (int) (left + offsetX);
            int imageTop = (int) (top + offsetY);
            // Fallback images are shrunk, never enlarged, to fit the box with aspect kept, then
            // centered. Example: a 400×200 image in a 100×100 box becomes 100×50 and moves down by
            // 25. A loaded image is instead stretched to width × height. Both cases are shifted by
            // the left and top insets.
            if (usingFallback) {
                if (imageWidth > width) {
                    imageHeight = imageHeight * width / imageWidth;
                    imageWidth = width;
                }
                if (imageHeight > height) {
                    imageWidth = imageWidth * height / imageHeight;
                    imageHeight = height;
                }

                imageLeft += (width - imageWidth) / 2;
                imageTop += (height - imageHeight) / 2;

                rect.set(
                        imageLeft + insetLeft, imageTop + insetTop,
                        imageLeft + imageWidth + insetLeft,
                        imageTop + imageHeight + insetTop
                );
            }
            else
                rect.set(imageLeft + insetLeft, imageTop + insetTop, imageLeft + width + insetLeft, imageTop + height + insetTop);

            // 绘制阴影
            if (null != shadow) {
                // The shadow rect is the image rect grown by all four insets. It is filled in the
                // shadow color with a shadow layer of that blur and offset, then covered by the
                // bitmap.
                int shadowOffsetX = (int) shadow.getOffsetX();
                int shadowOffsetY = (int) shadow.getOffsetY();
                int blur = (int) shadow.getBlur();
                Rect shadowRect = new Rect(rect.left - insetLeft, rect.top - insetTop, rect.right + insetRight, rect.bottom + insetBottom);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(shadow.getColor());
                paint.setShadowLayer(blur, shadowOffsetX, shadowOffsetY, shadow.getColor());
                canvas.drawRect(shadowRect, paint);
            }

            // The bitmap is recycled right after painting, so every draw call decodes the image
            // again.
            canvas.drawBitmap(bitmap, sourceRect, rect, null);

            if (null != bitmap && !bitmap.isRecycled()) {
                bitmap.recycle();
                bitmap = null;
            }
            bitmap = null;
        }
    }

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public void setShadow(BorderSpec shadow) {
        this.shadow = shadow;
    }

    public void setDefaultImage(String defaultImageName) {
        this.defaultImageName = defaultImageName;
    }

    public void setUseDefaultImage(boolean useDefaultImage) {
        this.useDefaultImage = useDefaultImage;
    }
}
