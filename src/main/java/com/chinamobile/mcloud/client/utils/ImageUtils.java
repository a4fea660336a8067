/*
 * Decodes, downsamples, rotates, crops, re-encodes and saves local images, and sends thumbnail
 * display requests for image views to the shared ImageLoader or to Glide. Upload compression runs
 * compressImage, then shouldProcessImage, then imageZoom. imageZoom decodes through getBitmap with
 * a pixel cap and EXIF rotation, measures the JPEG size, and then rescales through zoomImage or
 * writes directly through saveBitmap before copying EXIF tags with saveExifinfo. The shared
 * mutable state is the cached density mDensity, written by dip2px or setDensity and read by px2dip
 * and getDensity, and the screen_width and screen_height fields filled by getScreenMetrics.
 * imageZoom, zoomImage, saveBreviaryPic and saveBreviaryPic2 all lock the same class monitor. Many
 * loader overloads pass on only one URL or path and one int, and drop their remaining arguments.
 */
package com.chinamobile.mcloud.client.utils;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore.MediaColumns;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.common.GlobalConstants;
import com.chinamobile.mcloud.client.component.imageloader.ImageLoader;
import com.chinamobile.mcloud.client.component.imageloader.glideprogress.ProgressLoadListener;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.model.FileModel;
import com.chinamobile.mcloud.client.logic.store.DisplayConstants;
import com.chinamobile.mcloud.client.logic.store.FileBase;
import com.chinamobile.mcloud.client.logic.transfer.task.TransferTaskInfo;
import com.huawei.tep.utils.ImageUtil;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Random;

/**
 * 缩略图工具类
 */
@NBSInstrumented
public final class ImageUtils
{
    private static final String TAG = "ImageUtils";
    
    /**
     * Starts at 160.0f and is replaced by dip2px or setDensity. px2dip and getDensity use whatever
     * value was stored last, so their results depend on whether either of those ran first.
     */
    private static float mDensity = 160.0f;
    
    // 常用16：9分辨率短边
    private final static int[] COMMON_16_9_IMG_SHORT_LENGTH = { 1080, 900, 720, 576,
            540 };
    
    // 常用4：3分辨率短边
    private final static int[] COMMON_4_3_IMG_SHORT_LENGTH = { 1200, 960, 768, 600,
            480 };
    
    // 常用其他分辨率长宽
    private final static int[] COMMON_OTHER_IMG_LENGTH = { 1280, 1024, 960, 720,
            640 };
    
    // 缩略图压缩大小阀值，单位为KB
    private final static int COMPRESS_THRESHOLD = 500;
    
    /** 压缩等级高 */
    public final static int QUALITY_HIGH = 1;

    /** 压缩等级中 */
    public final static int QUALITY_MIDDLE = 2;

    /** 压缩等级低 */
    public final static int QUALITY_LOW = 3;

    /** 相册压缩等级 */
    public final static int QUALITY_ALBUM = 4;

    /** 压缩等级:低 文件大小上限(KB) */
    private final static int QUALITY_COMPRESS_LOW = 300;

    /** 压缩等级:中 文件大小上限(KB) */
    private final static int QUALITY_COMPRESS_MIDDLE = 500;
    
    /** 相册文件大小上限(KB) */
    private final static int QUALITY_COMPRESS_ALBUM = 200;

    /** 压缩等级:无压缩 */
    public final static int QUALITY_COMPRESSED = -1;
    
    /** 压缩后像素总数上限 */
    private final static int COMPRESS_PIXEL_MAX_NUM = 1843200;

    /** 相册上传压缩后像素总数上限 */
    private final static int COMPRESS_PIXEL_MAX_NUM_ALBUM = 3686400;
    
    /** 压缩后图片质量 */
    private static final int COMPRESS_QUALITY = 100;
    
    /** 相册压缩后图片质量 */
    private static final int COMPRESS_QUALITY_ALBUM = 85;
    
    /**
     * Used with DEFAULT_THUMBNAIL_HEIGHT when a caller passes 0 or -1 as the width to
     * saveBreviaryPic, saveBreviaryPic2 or writePicToFile. In that case the height argument is
     * replaced as well.
     */
    public static final int DEFAULT_THUMBNAIL_WIDTH = 210;
    
    public static final int DEFAULT_THUMBNAIL_HEIGHT = 187;
    
    /** 图片不能被正常打开时尝试次数 */
    private static final int MAX_TRY_OPEN_IMAGE = 5;
    
    /**
     * All members are static, so no instance is ever created.
     */
    private ImageUtils()
    {
        
    }
    
    /**
     * Produces a new ARGB_4444 bitmap of the same size. The rounded rectangle acts as a mask and
     * the source is composited into it, so corners outside the radius stay transparent. The input
     * bitmap is left untouched and is still owned by the caller.
     */
    public static Bitmap bitmapRound(Bitmap bitmap, float radius)
    {
        
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                Bitmap.Config.ARGB_4444);
        
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        
        Rect rectDst = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        
        RectF rect = new RectF(rectDst);
        
        // Clears the whole canvas to alpha 0, so that areas outside the mask have no destination
        // alpha when SRC_IN is applied.
        canvas.drawARGB(0, 0, 0, 0);
        // 先画圆角
        canvas.drawRoundRect(rect, radius, radius, paint);
        
        // SRC_IN keeps source pixels only where the destination already has alpha, which here
        // means inside the round rect. It must be set after the mask is drawn, or the mask itself
        // would be composited.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // 再画图片
        canvas.drawBitmap(bitmap, rectDst, rectDst, paint);
        
        return output;
    }
    
    public static void cancelAutoTaskThumbnail(ImageView myThumbnailView)
    {
        myThumbnailView.setTag(R.id.tag_imageView_info, null);
    }
    
    public static void cancelRequest() {
    }
    
    /**
     * 检测SD卡是否存在
     * 
     * @return
     */
    public static boolean checkSDCardAvailable()
    {
        // A card mounted read-only reports a different state string, so it counts as unavailable
        // here.
        return Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED);
    }
    
    /**
     * 清除Glide内存
     */
    public static void clearMemory(Context context) {
        ImageLoader.getInstance().clearMemory(context);
    }
    
    /**
     * 压缩图片
     * 
     * @param srcFilePath
     * @param destFeilPath
     * @param quality
     * @return
     */
    public static String compressImage(String srcFilePath, String destFeilPath,
            int quality)
    {
        // The defaults are JPEG quality 100, a cap of 1843200 pixels and a 500 KB size threshold.
        // The switch overrides these per level, and any level it does not list returns the source
        // path untouched.
        int compress_quality = COMPRESS_QUALITY;
        int pixel_max_num = COMPRESS_PIXEL_MAX_NUM;
        int compress_threshold = COMPRESS_THRESHOLD;
        // QUALITY_HIGH (1), QUALITY_COMPRESSED (-1) and unknown values reach the default branch
        // and skip compression. LOW lowers the threshold to 300 KB and MIDDLE keeps 500 KB. ALBUM
        // uses quality 85, a 200 KB threshold and a 3686400-pixel cap.
        switch (quality)
        {
	        case QUALITY_LOW: {
		        compress_threshold = QUALITY_COMPRESS_LOW;
		        break;
	        }
	        case QUALITY_MIDDLE: {
		        compress_threshold = QUALITY_COMPRESS_MIDDLE;
		        break;
	        }
	        case QUALITY_ALBUM: {
	        	compress_quality = COMPRESS_QUALITY_ALBUM;
	        	compress_threshold = QUALITY_COMPRESS_ALBUM;
		        pixel_max_num = COMPRESS_PIXEL_MAX_NUM_ALBUM;
		        break;
	        }
	        default: {
		        return srcFilePath;
	        }
        }
        // 如果不需要进行压缩，则直接返回
        if (StringUtils.isNotEmpty(srcFilePath)
        		&& !shouldProcessImage(srcFilePath, quality)) {
			// shouldProcessImage returns false for every non-album level, so LOW and MIDDLE always
			// reach this size check. ALBUM reaches it only when the short side already matches a
			// standard length. Example: a 250 KB file at LOW has 256000 bytes, which is under
			// 300*1024 = 307200, so it is returned unchanged.
			File localFile = new File(srcFilePath);
			// 如果文件已经存在并且文件小于compress_threshold KB，则不压缩
			if (localFile.exists()
					&& localFile.length() < (compress_threshold * 1024)) {
				LogUtil.i(TAG, "UploadTask图片小于" + compress_threshold + "K，不进行压缩！");
	            return srcFilePath;
			}
        }
        
        try
        {
            // Argument order matters. imageZoom's parameter named quality receives the JPEG
            // quality (100 or 85), and its parameter named compressQuality receives the level
            // constant.
            return imageZoom(srcFilePath, destFeilPath,
                    compress_threshold, pixel_max_num, compress_quality, quality);
        }
        catch (OutOfMemoryError e)
        {
            LogUtil.e(TAG, "图片内存溢出", e);
            // An OutOfMemoryError that escapes imageZoom makes this method return an empty path
            // instead of the source path.
            srcFilePath = "";
        }
        
        return srcFilePath;
    }
    
    /**
     * 计算解码图片时使用的inSampleSize初值
     * 
     * @param options
     *            已通过inJustDecodeBounds==true解码得到宽高的options
     * @param minSideLength
     *            最小边长，-1表示不限制
     * @param maxNumOfPixels
     *            最大像素数，-1表示不限制
     * @return The value to be used for inSampleSize
     */
    private static int computeInitialSampleSize(BitmapFactory.Options options,
            int minSideLength, int maxNumOfPixels)
    {
        // The lower bound is the smallest sample factor that keeps the pixel count under the cap.
        // The upper bound is the largest factor that keeps both sides at or above minSideLength,
        // or 128 when there is no side limit. Example: 4000x3000 with a cap of 1843200 gives
        // ceil(sqrt(12000000/1843200)) = ceil(2.55) = 3.
        double w = options.outWidth;
        double h = options.outHeight;
        
        // A failed bounds decode leaves both sizes non-positive, which gives a lower bound of 0 or
        // below. computeSampleSize still turns that into 1.
        int lowerBound = (maxNumOfPixels == -1) ? 1
                : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        int upperBound = (minSideLength == -1) ? 128 : (int) Math
                .min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));
        
        // When the two bounds conflict, the pixel cap wins over the minimum side length.
        if (upperBound < lowerBound)
        {
            // return the larger one when there is no overlapping zone.
            return lowerBound;
        }
        
        if ((maxNumOfPixels == -1) && (minSideLength == -1))
        {
            return 1;
        }
        else if (minSideLength == -1)
        {
            return lowerBound;
        }
        else
        {
            return upperBound;
        }
    }
    
    /**
     * Rounds the initial factor up to a power of two while it is 8 or less, and above 8 up to the
     * next multiple of 8. Examples: 3 becomes 4, 8 stays 8, 9 and 13 become 16, and 17 becomes 24.
     */
    public static int computeSampleSize(BitmapFactory.Options options,
            int minSideLength, int maxNumOfPixels)
    {
        int initialSize = computeInitialSampleSize(options, minSideLength,
                maxNumOfPixels);
        
        int roundedSize;
        if (initialSize <= 8)
        {
            roundedSize = 1;
            while (roundedSize < initialSize)
            {
                roundedSize <<= 1;
            }
        }
        else
        {
            roundedSize = (initialSize + 7) / 8 * 8;
        }
        
        return roundedSize;
    }
    
    /**
     * Returns 1 when max is 0 or when neither side exceeds max. Otherwise it takes the smaller of
     * the rounded width and height ratios and raises an odd result to the next even number.
     */
    private static int computeScale(BitmapFactory.Options opts, int max)
    {
        int scale = 1;
        if (max == 0 || max == 0)
            return scale;
        int width = opts.outWidth;
        int heigh = opts.outHeight;
        // Example: 4000x3000 with max 600 gives ratios of 6.67 and 5, which round to 7 and 5. The
        // smaller is 5, which is odd, so the result is 6.
        if (width > max || heigh > max)
        {
            int scaleW = Math.round((float) width / (float) max);
            int scaleH = Math.round((float) heigh / (float) max);
            scale = scaleW < scaleH ? scaleW : scaleH;
            LogUtil.v(TAG, "inSampleSize...." + scale);
            // A ratio that rounds to 0 (for example 1300x200 with max 600 gives 2 and 0) stays 0
            // here. BitmapFactory treats an inSampleSize of 1 or less as no subsampling.
            scale = (scale % 2) != 0 ? (scale + 1) : scale;
            
        }
        return scale;
    }
    
    /**
     * mkdir creates only the last path segment, so the parent must already exist. A failed
     * creation is not reported.
     */
    public static void createPath(String strPath)
    {
        File file = new File(strPath);
        if (!file.exists())
        {
            file.mkdir();
        }
    }
    
    /**
     * 创建缩略图目录
     */
    public static void createThumbnailDir()
    {
        // Each directory is checked and created on its own with mkdirs, which also creates missing
        // parents. A failure is only logged, and the remaining directories are still attempted.
        File locImageDir = new File(DisplayConstants.TEMP_LOC_IMAGE_PATH);
        File videoImageDir = new File(DisplayConstants.TEMP_VIDEO_IMAGE_PATH);
        
        if (!locImageDir.exists() && !locImageDir.mkdirs())
        {
            LogUtil.e(TAG, "Can't create dir: " + DisplayConstants.TEMP_LOC_IMAGE_PATH);
        }
        
        if (!videoImageDir.exists() && !videoImageDir.mkdirs())
        {
            LogUtil.e(TAG,
                    "Can't create dir: " + DisplayConstants.TEMP_VIDEO_IMAGE_PATH);
        }
        
        File soDir = new File(DisplayConstants.TEMP_SOFTWARE_PATH);
        if (!soDir.exists() && !soDir.mkdirs())
        {
            LogUtil.e(TAG, "Can't create dir: " + DisplayConstants.TEMP_SOFTWARE_PATH);
        }
        File cloundBigImsgDir = new File(DisplayConstants.TEMP_CLOUD_BIG_IMAGE_PATH);
        if (!cloundBigImsgDir.exists() && !cloundBigImsgDir.mkdirs())
        {
            LogUtil.e(TAG, "Can't create dir: " + DisplayConstants.TEMP_CLOUD_BIG_IMAGE_PATH);
        }

        File cloudImageDir = new File(GlobalConstants.DisplayConstants.TEMP_CLOUD_IMAGE_PATH);
        if (!cloudImageDir.exists() && !cloudImageDir.mkdirs())
        {
            LogUtil.e(TAG, "Can't create dir: " + GlobalConstants.DisplayConstants.TEMP_CLOUD_IMAGE_PATH);
        }
    }
    
    /**
     * 创建并裁剪图片
     * 
     * @param bmp
     *            原图
     * @param w
     *            裁剪宽度
     * @param h
     *            裁剪高度
     */
    public static Bitmap cutPic(Bitmap bmp, int w, int h)
    {
        // Returns null for null input. After an OutOfMemoryError it returns the same object that
        // was passed in, so callers cannot assume they received a new bitmap.
        if (bmp == null)
        {
            return null;
        }
        Bitmap bm = bmp;
        try
        {
            // Only OutOfMemoryError is caught. Other errors raised by transform's bitmap creation
            // propagate to the caller.
            bm = transform(bmp, w, h);
        }
        catch (OutOfMemoryError e)
        {
            LogUtil.e(TAG, "剪裁图片内存溢出，直接返回剪裁前图片", e);
        }
        return bm;
    }
    
    /**
     * 按指定边长采样解码本地图片
     * 
     * @see BitmapFactory
     * @param path
     *            文件路径
     * @param firstWidth
     *            图片边长
     * @param width
     * @return
     */
    public static Bitmap decodeThumbBitmapForFile(String path, int firstWidth,
            int width)
    {
        // Decodes in two passes: the first reads only the dimensions, and the second decodes with
        // a sample factor from computeScale. Only firstWidth limits the size, and the width
        // parameter is not read. Example: 4000x3000 with firstWidth 210 gives rounded ratios of 19
        // and 14, so inSampleSize is 14. Returns null if the file cannot be decoded.
        Bitmap bitmap = null;
        // first decode with inJustDecodeBounds=true to check dimensions
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this call allocates no pixels and only fills outWidth and
        // outHeight in options.
        NBSBitmapFactoryInstrumentation.decodeFile(path, options);
        
        // Calculate inSampleSize
        options.inSampleSize = computeScale(options, firstWidth);
        
        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        // RGB_565 uses half the memory of ARGB_8888 but drops alpha, so transparent images decode
        // with opaque backgrounds.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        
        bitmap = NBSBitmapFactoryInstrumentation.decodeFile(path, options);
        
        return bitmap;
    }
    
    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     * 
     * @param context
     * @param dipValue
     * @return
     */
    public static int dip2px(Context context, float dipValue)
    {
        // The display's density is cached in mDensity, which px2dip and getDensity read
        // later. Example: 10 dp at 3.0 gives 30.5, truncated to 30.
        mDensity = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * mDensity + 0.5f);
    }
    
    /**
     * A null or empty URI bypasses ImageLoader and has Glide show the loading resource as the
     * final image. Any other URI goes to ImageLoader with that resource as the placeholder.
     */
    public static void displayImage(ImageView imageView, String uri, int loadingResId) {
        if (StringUtils.isEmpty(uri)) {
            Glide.with(imageView.getContext())
                    .load(loadingResId)
                    .into(imageView);
        } else {
            ImageLoader.getInstance().displayImage(imageView, uri, loadingResId);
        }
    }
    
    /**
     * Same branching as the three-argument overload. wPx and hPx are passed to ImageLoader as the
     * target size in pixels and are not used on the Glide branch.
     */
    public static void displayImage(ImageView imageView, String uri, int loadingResId, int wPx, int hPx) {
        if (StringUtils.isEmpty(uri)) {
            Glide.with(imageView.getContext())
                    .load(loadingResId)
                    .into(imageView);
        } else {
            ImageLoader.getInstance().displayImage(imageView, uri, loadingResId, wPx, hPx);
        }
    }
    
    /**
     * Drawable转换成Bitmap
     * 
     * @param drawable
     *            drawable
     * @return Bitmap
     */
    public static Bitmap drawable2Bitmap(Drawable drawable)
    {
        if (drawable == null)
            return null;
        // A drawable with no intrinsic size reports -1 here, and Bitmap.createBitmap throws
        // IllegalArgumentException for non-positive dimensions.
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        // Non-opaque drawables get ARGB_8888 so their alpha survives. Opaque ones use the smaller
        // RGB_565.
        Bitmap bitmap = Bitmap.createBitmap(
                width,
                height,
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                        : Bitmap.Config.RGB_565);
        android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
        // setBounds changes the drawable itself, and it keeps these bounds after the method
        // returns.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
    
    /**
     * drawable转换成bitmap
     * 
     * @param drawable
     * @return
     */
    public static Bitmap drawableToBitmapByBD(Drawable drawable)
    {
        // Only BitmapDrawable is accepted, and any other subclass throws ClassCastException. The
        // result is the bitmap held by the drawable, so recycling it also affects the drawable.
        BitmapDrawable bd = (BitmapDrawable) drawable;
        Bitmap bitmap = bd.getBitmap();// 失败点
        return bitmap;
    }
    
    /**
     * <pr>
     * 描 述：获取拍照目录路径，目录不存在时创建。
     * </pr>
     * @return　
     */
    public static String genProjectPath() {
    	// Relies on createPath, which calls mkdir, so the parent of the camera directory must
    	// already exist.
    	String projectPath = GlobalConstants.DisplayConstants.TEMP_CAMARE_PATH;
    	//创建拍照目录
        ImageUtils.createPath(projectPath);
    	return projectPath;
    }
    
    /**
     * Description: 根据相册的图片长宽计算压缩比
     * @param zoomInSample 压缩比例
     * @param width 原图宽度
     * @param height 原图高度
     * @return 新的压缩比例
     */
    private static double getAlbumZoomRatio(double zoomInSample, int width,
            int height) {
    	// 取图片中短边大小
    	int minSize = Math.min(width, height);
    	// zoomInSample is an area ratio, so its square root is the linear shrink factor. The
    	// method finds the first standard short-side length, in descending order, that the shrunk
    	// image still reaches, and then sets the ratio so the short side lands exactly on that
    	// length. If no length fits, the ratio is returned unchanged.
    	int maxSize = Math.max(width, height);
        // 根据长高比取参照物
        int[] sizes = COMMON_OTHER_IMG_LENGTH;
        // A short-to-long ratio within 0.0001 of 9/16 selects the 16:9 table, and one within 0.01
        // of 3/4 selects the 4:3 table. Anything else uses the generic length list.
        double hwRatio = (double)minSize / (double)maxSize;
        if(Math.abs(hwRatio - 9/16d) < 0.0001) {
        	sizes = COMMON_16_9_IMG_SHORT_LENGTH;
        } else if(Math.abs(hwRatio - 3/4d) < 0.01) {
        	sizes = COMMON_4_3_IMG_SHORT_LENGTH;
        } 
        //依次尝试不同的分辨率
        for(int widthOrHeight : sizes) {
        	// Example: a decoded 2000x1500 image with ratio 1 has 1500 >= 1200, so the ratio
        	// becomes (1500/1200)^2 = 1.5625. That is a linear factor of 1.25 and a result of
        	// 1600x1200. With ratio 9 on a 3000 short side, 1000 fails 1200 but passes 960, giving
        	// (3000/960)^2 = 9.765625.
        	if(minSize / Math.sqrt(zoomInSample) >= widthOrHeight) {
        		zoomInSample = Math.pow((double)minSize / (double)widthOrHeight, 2);
        		break;
        	}
        }
        return zoomInSample;
    }
    
    /**
     * 获取bitmap
     * 
     * @param pathFile
     * @param lenWidth 最大像素数
     * @return Bitmap
     */
    public static Bitmap getBitmap(String pathFile, int lenWidth)
    {
        // lenWidth is a pixel-count cap, not a width. A null, empty or nonexistent path returns
        // null before any decoding.
        if(StringUtils.isEmpty(pathFile) || !FileUtil.isFileExist(pathFile)){
        	LogUtil.e(TAG,"不能获取到bitmap,pathFile="+pathFile);
        	return null;
        }
        
        Bitmap bitmap = null;
        try
        {
            int inTry = 1;
            
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;

			NBSBitmapFactoryInstrumentation.decodeFile(pathFile, options);
            
            options.inJustDecodeBounds = false;
            
            // Passing -1 as the minimum side means only the pixel cap limits the sample factor.
            options.inSampleSize = computeSampleSize(options, -1, lenWidth);
            
            LogUtil.i(TAG, "获取bitmap，pathFile=" + pathFile);
            
            do
            {
                // Each retry multiplies the current factor by the attempt number, so the factors
                // compound. Starting from 2, the four attempts use 2, 4, 12 and 48.
                // MAX_TRY_OPEN_IMAGE of 5 allows at most four decodes.
                if (inTry > 1)
                {
                    if (options.inSampleSize < 1)
                    {
                        options.inSampleSize = 1;
                    }
                    options.inSampleSize *= inTry;
                }
                bitmap = getBitmap(pathFile, options);
                
                // The EXIF rotation is applied to the already-subsampled bitmap. rotaingImageView
                // returns a new bitmap whose pixels are upright.
                int degree = readPictureDegree(pathFile);
                if (bitmap != null && (degree % 360) != 0)
                {
                    bitmap = ImageUtils.rotaingImageView(degree, bitmap);
                }
                
                inTry++;
                LogUtil.i(TAG, "尝试打开图片次数，tryCount=" + inTry + ",压缩大小="
                        + options.inSampleSize);
            }
            while (bitmap == null && inTry < MAX_TRY_OPEN_IMAGE);
            
        }
        catch (Exception e)
        {
            // Exceptions end the retries and return whatever bitmap was last assigned. An
            // OutOfMemoryError is not an Exception, so it is not caught here and reaches the
            // caller.
            LogUtil.e(TAG, "不能获取到bitmap,pathFile=" + pathFile + " " + e.getMessage());
            e.printStackTrace();
        }
        
        return bitmap;
    }
    
    /**
     * 生成云文件本地地址
     * 
     * @param info
     * @return filePath 本地文件不存在时为null
     */
    private static String getCloudFilePath(CloudFileInfoModel info)
    {
        // Prefers the downloaded copy and falls back to the uploaded source. Returns null when
        // neither file exists.
        String filePath = null;
        
        // 查找云空间文件本地路径
        if (FileUtil.isFileExist(info.getDownloadPath(true)))
        {
            filePath = info.getDownloadPath(true);
        }
        // 查找上传文件本地路径
        else if (FileUtil.isFileExist(info.getUploadPath()))
        {
            filePath = info.getUploadPath();
        }
        return filePath;
    }
    
    public static float getDensity()
    {
        return mDensity;
    }
    
    /**
     * 获取文件的唯一标识：文件路径加上修改时间的md5
     * 
     * @param pathFile
     * @param lastModifyTime
     * @return
     */
    public static String getItemId(String pathFile, long lastModifyTime)
    {
        // The key is the MD5 of the path followed by the decimal time, so "/a.jpg" with 1000
        // hashes "/a.jpg1000". A change to either value yields a new id.
        return MD5.getMD5String(pathFile + lastModifyTime);
    }
    
    /**
     * 压缩图片处理
     * 
     * @param bmp
     * @return
     */
    public static Bitmap getPic(Bitmap bmp)
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 80, baos);
        int options = 100;
        
        // The first encode at 80 only measures the size. The loop then re-encodes from 100
        // downward in steps of 10 until the integer KB count is at most 30, i.e. under 31 KB,
        // or quality 0 has been tried.
        while ((baos.toByteArray().length / 1024) > 30 && options >= 0)
        {
            baos.reset();
            bmp.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 10;
        }
        
        // The final JPEG bytes are decoded again, so the returned bitmap keeps the original pixel
        // dimensions and only its JPEG quality changes. The input bitmap is not recycled.
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        return NBSBitmapFactoryInstrumentation.decodeStream(isBm, null, null);
    }
    
    /**
     * Description: 获取指定长度的随机字符串
     * @param length 长度
     * @return 生成的随机字符串
     */
    public static String getRandomString(int length){
		// Produces decimal digits only. A length of 0 or less gives an empty string.
		Random random = NumberUtils.getRandom();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < length; i++){
			int number = random.nextInt(10);
			sb.append("0123456789".charAt(number));
		}
		return sb.toString();
	}
    
    /**
     * Stays 0 until getScreenMetrics runs, and is not refreshed afterwards unless that method is
     * called again, for example after a rotation.
     */
    public static float screen_height;
    
    public static float screen_width;
    
    /**
     * 获取屏幕宽度和高度
     * 
     * @param context
     */
    public static void getScreenMetrics(Activity context)
    {
        // Reads the default display's metrics at call time and stores the pixel counts as floats
        // in the static fields.
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        screen_width = dm.widthPixels;
        screen_height = dm.heightPixels;
    }

	public static int[] getSizeFromFile(File file) {
		// Decodes the full image without subsampling only to read its size. When decoding fails,
		// the 1920x1080 default is returned.
		Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeFile(file.getPath());
		int width = 1920;
		int height = 1080;
		if(bitmap != null)
		{
			width = bitmap.getWidth();
			height = bitmap.getHeight();
		}
		return new int[]{width,height};
	}
    
    /**
     * 按文件大小计算inSampleSize，得到压缩后图片
     * 
     * @param imagePath
     *            图片路径
     * @return the decoded bitmap, or null if the image data could not be
     *         decoded
     */
    public static Bitmap getThumbnail(String imagePath)
    {
        if (StringUtils.isEmpty(imagePath))
        {
            return null;
        }

        File imagePathFile = new File(imagePath);
        
        if (!imagePathFile.exists())
        {
            return null;
        }

        BitmapFactory.Options options = null;
        try
        {
            options = new BitmapFactory.Options();
            // Sets inSampleSize to twice the number of whole 300 KB blocks in the file. Example: a
            // 1 MB file (1048576 bytes) contains 3 blocks, giving 6. A file under 300 KB gives 0,
            // which decodes at full size.
            options.inSampleSize = (int) (imagePathFile.length() / (300 * 1024)) * 2;
            Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeFile(imagePath, options);
            return bitmap;
        }
        catch (OutOfMemoryError e)
        {
            // An OutOfMemoryError is logged and the method returns null, the same result as an
            // undecodable file.
            LogUtil.e(TAG, "图片缩略图获取内存溢出", e);
        }
        return null;
    }
    
    /**
     * 获取图片解码后占用的内存大小
     * @return
     */
	public static long getTotalSize(File file) {
		// Decodes the whole file only to measure it, and returns 0 when decoding fails.
		Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeFile(file.getPath());
		if (bitmap == null) {
			return 0;
		}
		// From KitKat on, the allocation size is reported, which can exceed the pixel data for a
		// reused buffer. Older versions use row bytes times height.
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT)
		{
			return bitmap.getAllocationByteCount();
		}
		return bitmap.getRowBytes() * bitmap.getHeight();
	}
    
    public static int getWidthPixels(Activity context)
    {
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

	/***
     * 尺寸压缩
     */
    private static String imageZoom(String srcFilePath, String destFeilPath, 
    		int threshold, int maxNumOfPixels, int quality, int compressQuality) {
		// The class lock serializes all compressions, including their temporary files and
		// full-size decodes.
		synchronized (ImageUtils.class) {
			if(StringUtils.isEmpty(srcFilePath)){
	    		return srcFilePath;
	    	}
			// The result starts as the source path, so a failed decode, a failed write or an
			// OutOfMemoryError returns the original file.
			String destPath = srcFilePath;
			Bitmap bit = null;
	        ByteArrayOutputStream baos = null;
	        try
	        {
	            // Decodes with EXIF rotation already applied and subsamples it to at most
	            // maxNumOfPixels pixels, so later sizes refer to the rotated, sampled bitmap.
	            bit = getBitmap(srcFilePath, maxNumOfPixels);
	            // A failed decode returns the source path, and the finally block then has nothing
	            // to recycle.
	            if (bit == null)
	            {
	                if (bit != null && !bit.isRecycled())
					{
						bit.recycle();
					}
	                return srcFilePath;
	            }
	
	            baos = new ByteArrayOutputStream();
	            // 把压缩后的数据存放到baos中
	            bit.compress(Bitmap.CompressFormat.JPEG, quality, baos);
	            // Measures the JPEG byte size at the target quality without writing a file. Only
	            // this number chooses between rescaling and saving as is.
	            int size = baos.toByteArray().length; 
	            try
	            {
	                baos.close();
	            }
	            catch (IOException ie)
	            {
	                LogUtil.e(TAG, ie.toString(), ie);
	            }
	            // 使用绝缘压缩达到指定阀值
	            double imageScale = 1;
	            
	            // compressQuality holds the level constant here. Album uploads always pass through
	            // the rescale branch, even when they are under the threshold, so their short side
	            // can still be fitted to a standard length.
	            if (size / 1024d > threshold || compressQuality == QUALITY_ALBUM)
	            {
	                if (size / 1024d > threshold)
	                {
	                    // The size excess is treated as an area ratio. Example: 1600000 bytes
	                    // against a 500 KB threshold gives 1600000/512000 = 3.125, a linear factor
	                    // of about 1.768, which turns 2000x1500 into about 1131x848.
	                    imageScale = (double) (size) / (1024 * threshold);
	                }
	                
					int srcWidth = bit.getWidth();
					// 取得图片高度
					int srcHeight = bit.getHeight();
	                // For albums the ratio is then adjusted to a standard short side. A ratio of 1
	                // can still shrink, as in 2000x1500 becoming 1600x1200.
	                if (compressQuality == QUALITY_ALBUM) {
	                	imageScale = getAlbumZoomRatio(imageScale, srcWidth,
	                			srcHeight);
	                }
	                destPath = zoomImage(bit,
	                		srcWidth / Math.sqrt(imageScale),
	                		srcHeight / Math.sqrt(imageScale),
	                		srcFilePath, destFeilPath, quality);
	            }
	            // 保存SDCard中
	            else {
	            	// The image is under the threshold and is not an album upload, so it is saved
	            	// at its decoded size with the chosen JPEG quality.
	            	destPath = saveBitmap(bit, destFeilPath, quality);
	            }
	            // Orientation is not copied because getBitmap has already rotated the pixels.
	            // Copying the tag would make viewers rotate the image a second time.
	            if (destPath != null) {
	                saveExifinfo(srcFilePath, destPath, false);
	            } else {
	                destPath = srcFilePath;
	            }
	        }
	        catch (OutOfMemoryError e)
	        {
	            LogUtil.e(TAG, "压缩图片内存溢出", e);
	        }
	        finally
	        {
	        	// Runs on every path, including the early return, so the decoded bitmap is always
	        	// recycled. zoomImage relies on this because it does not recycle its source.
	        	if (bit != null && !bit.isRecycled()) {
	                bit.recycle();
	            }
	            if (baos != null)
	            {
	                try
	                {
	                    baos.close();
	                }
	                catch (IOException ie)
	                {
	                    LogUtil.e(TAG, ie.toString(), ie);
	                }
	            }
	        }
	        return destPath;
		}   
	}
    
    /**
     * 加载云空间大图缩略图
     * 
     * @param isScroll
     * @param imageView
     * @param info
     */
    public static void loadCloudBigThumbnail(boolean isScroll, ImageView imageView,
            CloudFileInfoModel info, Bitmap loadingBitmap, Bitmap failBitmap,
            ProgressLoadListener listener)
    {
        
        Uri uri;
        
        // Several sources are tried. A cached big thumbnail named fileID_name is used only when it
        // holds at least info.getSize() bytes. Otherwise the method tries the upload path, then
        // the download path, then the big thumbnail URL, then the thumbnail URL. isScroll is not
        // read.
        String imagePath = info.getUploadPath();
        String filePath = info.getDownloadPath(true);
        // Files with the same ID and name share one cache entry.
        String key = info.getFileID() + "_" + info.getName();
        String bigThumbPath = GlobalConstants.DisplayConstants.TEMP_CLOUD_BIG_IMAGE_PATH
                + File.separator + key;
        
        File file = null;
        if (!TextUtils.isEmpty(bigThumbPath))
        {
            file = new File(bigThumbPath);
        }
        
        // A cached file smaller than the reported size is treated as incomplete and is not
        // displayed.
        if (file == null || !file.exists() || info.getSize() > file.length())
        {
            // The upload path is used when it is non-empty, without checking that the file exists.
            if (!TextUtils.isEmpty(imagePath))
            {
                uri = Uri.fromFile(new File(imagePath));
                ImageLoader.getInstance().displayImageWithProcess(imageView,uri, loadingBitmap, failBitmap, listener);
            }
            else if (!TextUtils.isEmpty(filePath))
            {
                uri = Uri.fromFile(new File(filePath));
                // The download path is used only if the file exists. Otherwise this branch falls
                // back to the big thumbnail URL. If every source is empty, nothing is displayed.
                if (!new File(filePath).exists())
                {
                    ImageLoader.getInstance().displayImageWithProcess(imageView,
                            info.getBigThumbnailURL(), loadingBitmap, failBitmap, listener);
                } else {
                	ImageLoader.getInstance().displayImageWithProcess(imageView,uri, loadingBitmap, failBitmap, listener);
                }
                
            }
            else if (!TextUtils.isEmpty(info.getBigThumbnailURL()))
            {
                ImageLoader.getInstance().displayImageWithProcess(imageView,
                        info.getBigThumbnailURL(), loadingBitmap, failBitmap, listener);
            }
            else if (!TextUtils.isEmpty(info.getThumbnailURL()))
            {
                ImageLoader.getInstance().displayImageWithProcess(imageView,
                        info.getThumbnailURL(), loadingBitmap, failBitmap, listener);
            }
            
        }
        else
        {
            uri = Uri.fromFile(new File(bigThumbPath));
            ImageLoader.getInstance().displayImageWithProcess(imageView,uri, loadingBitmap, failBitmap, listener);
        }
    }
    
    /**
     * 加载云端公共缩略图
     * 
     * @param imageView
     * @param model
     * @param loadingBitmap
     */
    public static void loadCloudPubAcc(ImageView imageView, CloudFileInfoModel model,
            String catalogPath, Bitmap loadingBitmap, int resId)
    {
        // Folders with a thumbnail URL are keyed by the MD5 of that URL, and everything else by
        // file ID. loadCloudT does not use the key, so this choice does not affect what is shown.
        String key;
        String uniqueId = model.getFileID();
        if (model.isFolder()
                && !StringUtils.isEmpty(model.getThumbnailURL())
                && !StringUtils.isEmpty(md5(model.getThumbnailURL())))
        {
            String thumbnailUrl = model.getThumbnailURL();
            key = md5(thumbnailUrl);
        }
        else
        {
            key = uniqueId;
        }
        
        // The thumbnail URL is passed in the localT position, which is the only string loadCloudT
        // displays. resId is passed as radius, which ends up as the loading resource id.
        loadCloudT(imageView, getCloudFilePath(model), model.getThumbnailURL(), key,
                model.getContentType(), catalogPath, loadingBitmap, resId);
    }

    /**
     * 加载云空间缩略图
     * 
     * @param imageView
     * @param model
     * @param catalogPath
     * @param loadingBitmap
     * @param radius
     */
    public static void loadCloudT(ImageView imageView, CloudFileInfoModel model,
            String catalogPath, Bitmap loadingBitmap, int radius)
    {
    	// The int named radius is passed to displayImage as its loading resource id. catalogPath
    	// and loadingBitmap are not used.
    	displayImage(imageView, model.getThumbnailURL(), radius);
    }

    /**
     * 加载云空间缩略图
     * 
     * @param imageView
     * @param info
     * @param loadingBitmap
     */
    public static void loadCloudT(ImageView imageView, FileBase info, String catalogPath,
            Bitmap loadingBitmap, int radius)
    {
    	// Shows the big thumbnail URL. An empty URL makes displayImage load the int argument
    	// directly through Glide.
    	displayImage(imageView, info.getBigThumbnailUrl(), radius);
    }

    /**
     * 加载云端缩略图与云端公共相册中缩略图
     * 
     * @param imageView
     * @param cloudT
     * @param localT
     * @param key
     * @param fileType
     * @param catalogPath
     * @param loadingBitmap
     * @param radius
     */
    public static void loadCloudT(ImageView imageView, String cloudT, String localT,
            String key, int fileType, String catalogPath, Bitmap loadingBitmap,
            int radius)
    {

    	// Only localT and the int argument are used, and the int acts as the loading resource id.
    	// cloudT, key, fileType, catalogPath and loadingBitmap are not read.
    	displayImage(imageView, localT, radius);

    }

    /**
     * 加载云端缩略图与云端公共相册中缩略图
     * 
     * @param imageView
     * @param info
     * @param catalogPath
     * @param loadingBitmap
     */
    public static void loadCloudTC(ImageView imageView, FileBase info,
            String catalogPath, Bitmap loadingBitmap, int radius)
    {
    	// info.getModel().getPath() is evaluated even though loadCloudT ignores it, so a FileBase
    	// with a null model throws NullPointerException here.
    	loadCloudT(imageView, info.getModel().getPath(), info.getThumbnailUrl(), info.getId(),
                FileUtil.getFileType(info.getName()), catalogPath, loadingBitmap, radius);
    }

    /**
     * 加载云空间缩略图
     * 
     * @param imageView
     * @param info
     * @param loadingBitmap
     */
    public static void loadCloudThumbnail(ImageView imageView, FileBase info,
            String catalogPath, Bitmap loadingBitmap)
    {

    	// Goes through the Bitmap-placeholder overload, which always uses ImageLoader, so an empty
    	// URL is not handled by Glide here.
    	displayImage(imageView, info.getThumbnailUrl(), loadingBitmap);
    }

    /**
     * 加载云空间缩略图
     * 
     * @param imageView
     * @param info
     * @param loadingResId
     */
    public static void loadCloudThumbnail(ImageView imageView, FileBase info,
            String catalogPath, int loadingResId)
    {
    	// Goes through the int overload, where an empty URL makes Glide show loadingResId.
    	displayImage(imageView, info.getThumbnailUrl(), loadingResId);
    }

    /**
     * Unlike the int overloads, an empty URI is passed straight to ImageLoader.
     */
    public static void displayImage(ImageView imageView, String uri, Bitmap loadingBitmap) {
        ImageLoader.getInstance().displayImage(imageView, uri, loadingBitmap);
    }

    public static void displayImage(ImageView imageView, File file, Bitmap loadingBitmap) {
        ImageLoader.getInstance().displayImage(imageView, file, loadingBitmap);
    }

    public static void displayImage(ImageView imageView, Uri uri, int loadingResId) {
        ImageLoader.getInstance().displayImage(imageView, uri, loadingResId);
    }

    /**
     * 加载云空间缩略图
     * 
     * @param imageView
     * @param model
     * @param catalogPath
     * @param loadingBitmap
     * @param radius
     * @param loadingResId
     */
    public static void loadCloudTL(ImageView imageView, CloudFileInfoModel model,
            String catalogPath, Bitmap loadingBitmap, int radius, int loadingResId)
    {
    	// Displays the thumbnail URL. radius is used as the loading resource id, and loadingResId
    	// is not read.
    	loadCloudTL(imageView, getCloudFilePath(model), model.getThumbnailURL(), model.getFileID(),
                model.getContentType(), catalogPath, loadingBitmap, radius);
    }

    /**
     * 加载云端公共相册中缩略图
     * 
     * @param imageView
     * @param cloudT
     * @param localT
     * @param key
     * @param fileType
     * @param catalogPath
     * @param loadingBitmap
     * @param radius
     */
    public static void loadCloudTL(ImageView imageView, String cloudT, String localT,
            String key, int fileType, String catalogPath, Bitmap loadingBitmap,
            int radius)
    {
    	// Only localT is displayed, with radius as the loading resource id.
    	displayImage(imageView, localT, radius);
    }
    
    /**
     * 本地大图
     * 
     * @param imageView
     * @param filePath
     * @param loadingBitmap
     * 
     */
    public static void loadLocalBigThumbnail(ImageView imageView, String filePath,
            Bitmap loadingBitmap, Bitmap failBitmap, ProgressLoadListener listener )
    {
        // A missing file displays nothing and leaves the view unchanged. A null path throws
        // NullPointerException from the File constructor.
        File file = new File(filePath);
        if (file.exists())
        {
            Uri uri = Uri.fromFile(file);
            ImageLoader.getInstance().displayImageWithProcess(imageView,uri, loadingBitmap, failBitmap, listener);
        }
    }

    /**
     * 加载本地文件系统中的缩略图
     * 
     * @param imageView
     * @param info
     * @param catalogPath
     * @param loadingBitmap
     */

    public static void loadLocalTC(ImageView imageView, FileBase info,
            String catalogPath, Bitmap loadingBitmap, int radius)
    {
    	// The thumbnail URL is what gets displayed. The local path only feeds the file type, which
    	// loadCloudT ignores.
    	loadCloudT(imageView, info.getPath(), info.getThumbnailUrl(), info.getId(),
                FileUtil.getFileType(info.getPath()), catalogPath, loadingBitmap, radius);
    }
    
    public static void loadThumbnail4FileFilter(ImageView imageView, FileModel info,
            Bitmap loadingBitmap, int radius, int loadingResId)
    {
	    	// radius goes to the same ImageLoader overload that displayImage(ImageView, Uri, int)
	    	// feeds a loading resource id. The file is not checked for existence.
	    	String path = info.getPath();
	    	 File file = new File(path);
	 		ImageLoader.getInstance().displayImage(imageView, Uri.fromFile(file), radius);
    }
    
    /**
     * 加载本地文件缩略图
     * 
     * @param imageView
     * @param info
     * @param loadingBitmap
     */
    public static void loadThumbnail(ImageView imageView, FileModel info,
            android.graphics.Bitmap loadingBitmap, int radius, int loadingResId)
    {
    	String path = info.getPath();
		// Same call as loadThumbnail4FileFilter: loadingBitmap and loadingResId are not read, and
		// radius fills the resource-id slot.
		ImageLoader.getInstance().displayImage(imageView, Uri.fromFile(new File(path)), radius);
    }

    /**
     * 加载任务信息缩略图
     * 
     * @param imageView
     * @param info
     * @param catalogPath
     * @param loadingBitmap
     */
    public static void loadTransferTaskThumbnail(ImageView imageView,
            TransferTaskInfo info, String catalogPath, Bitmap loadingBitmap, int radius)
    {
    	// Requests a fixed 120x120 pixel target, and radius acts as the loading resource id.
    	displayImage(imageView, info.getThumbnailUrl(), radius, 120, 120);
    }

    public static void loadUri(ImageView imageView, FileBase info, Bitmap loadingBitmap)
    {
    	// The local path is given to ImageLoader as a URI string, with the bitmap as the
    	// placeholder.
    	displayImage(imageView, info.getPath(), loadingBitmap);
    }
    
    /**
	 * 计算32位的MD5值
	 * 
	 * @param input 原字符串
	 * @return 小写的32位MD5值
	 */
	public static String md5(String input) {
		// Returns null when MD5 or UTF-8 is unavailable, and also for null input, because the
		// NullPointerException is caught by the same handler.
		String result = null;

		MessageDigest messageDigest;
		byte[] data = null;
		// Bytes are hashed as UTF-8, so the same text always gives the same digest on every
		// device.
		try {
			messageDigest = MessageDigest.getInstance("MD5");
			data = messageDigest.digest(input.getBytes("UTF-8")); // 密文
		} catch (Exception e) {
			return result;
		}

		if (data == null || data.length <= 0) {
			return result;
		}

		// 处理密文
		StringBuilder builder = new StringBuilder(data.length * 2);
		for (byte temp : data) {
			// Masking to 0..255 stops negative bytes from sign-extending. For example, -1 becomes
			// 255 and prints as "ff", and 10 prints as "0a" thanks to the zero pad. A 16-byte
			// digest gives 32 lowercase hex characters.
			int tmp = (0x00ff & temp);
			if (tmp < 0x10) {
				builder.append("0");
			}

			builder.append(Integer.toHexString(tmp));
		}

		result = builder.toString();
		return result;
	}

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     * 
     * @param context
     * @param pxValue
     * @return
     */
    public static int px2dip(Context context, float pxValue)
    {
        // Uses the cached mDensity, and the context argument is not read. Example: 30 px at
        // density 3.0 gives 10.5, which truncates to 10. With the initial 160.0f it gives 0.
        return (int) (pxValue / mDensity + 0.5f);
    }
    
    /**
     * 根据手机的字体缩放从 px(像素) 的单位 转成为 sp
     * 
     * @param context
     * @param pxValue
     * @return
     */
    public static int px2sp(Context context, float pxValue)
    {
        // scaledDensity includes the user's font scale. Example: 42 px at 3.0 gives 14.5, which
        // truncates to 14.
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }
    
    /**
     * 通过uri查询图片的绝对路径
     * @param context
     * @param uri
     * @return
     */
    public static String queryImageByUri(Context context, final Uri uri) {
        // Returns an empty path when the query yields no cursor or no rows. The column value
        // itself can still be null.
        String imagePath = "";
        String[] proj = { MediaColumns.DATA };
        Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
        if (cursor == null) {
            return imagePath;
        }
        try {
            if (cursor.moveToFirst()) {
                // Throws IllegalArgumentException if the provider's result has no data column. The
                // finally block still closes the cursor.
                int column_index = cursor.getColumnIndexOrThrow(MediaColumns.DATA);
                imagePath = cursor.getString(column_index);
            }
        } finally {
            cursor.close();
        }
        return imagePath;
    }
    
    /**
     * 以最省内存的方式读取本地资源的图片
     * 
     * @param context
     * @param resId
     * @return
     */
    @SuppressWarnings("deprecation")
    public static Bitmap readBitMap(Context context, int resId)
    {
        // RGB_565 halves memory compared with ARGB_8888 and drops alpha.
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        // These two flags are deprecated and are ignored from Lollipop on, so they only affect
        // older devices.
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        // 获取资源图片
        InputStream is = context.getResources().openRawResource(resId);
        try {
            return NBSBitmapFactoryInstrumentation.decodeStream(is, null, opt);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                LogUtil.e(TAG, e.toString(), e);
            }
        }
    }
    
    /**
     * 判断当前图片是旋转了0 90 180 270度 得到图片旋转的角度
     * 
     * @param path
     * @return
     */
    public static int readPictureDegree(String path) {
        // Only the three plain rotation values map to a degree. Mirrored, transposed and undefined
        // orientations give 0, and so does any read failure.
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Each case needs its break, or 90 would fall through and become 180 or 270.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (Exception e) {
        	LogUtil.e(TAG,"readPictureDegree" , e);
            e.printStackTrace();
        }
        return degree;
    }
    
    /**
     * 转化图片像素大小 根据计算的inSampleSize，得到压缩后图片
     * 
     * @param pathName
     * @return
     * @throws IOException
     */
    public static Bitmap revitionImageSize(String pathName) throws IOException {
        // Opens the file twice, because the bounds pass consumes the first stream.
        BufferedInputStream in = new BufferedInputStream(
                new FileInputStream(new File(pathName)));
        BitmapFactory.Options options = new BitmapFactory.Options();
        // 只解析图片边沿，获取宽高
        options.inJustDecodeBounds = true;
        NBSBitmapFactoryInstrumentation.decodeStream(in, null, options);
        in.close();
        
        // Finds the smallest shift that brings both sides to at most 1000. Example: 4000x3000
        // fails at shift 0 and 1 (2000x1500) but passes at 2 (1000x750), so inSampleSize is 4.
        // After a failed bounds decode the sizes are -1, and the loop stops at 0.
        int i = 0;
        while (true) {
            if (options.outWidth >> i <= 1000 && options.outHeight >> i <= 1000) {
                break;
            }
            i++;
        }
        
        in = new BufferedInputStream(
                new FileInputStream(new File(pathName)));
        // The shift is converted to a power of two, so the factor is always 1, 2, 4 and so on.
        options.inSampleSize = (int) Math.pow(2.0D, i);
        options.inJustDecodeBounds = false;

		try {
			return NBSBitmapFactoryInstrumentation.decodeStream(in, null, options);
		} finally {
			in.close();
		}
    }
    
    /**
     * 选择变换
     * 
     * @param degree
     *            旋转的角度
     * @param bitmap
     *            原始图片
     * @return 旋转变换后的图片
     */
    public static Bitmap rotaingImageView(int degree, Bitmap bitmap) {
        // 旋转图片 动作
        Matrix matrix = new Matrix();
        // For 90 and 270 degrees the result swaps width and height. Filtering smooths the
        // resampling, and the input bitmap is not recycled.
        matrix.postRotate(degree);
        // 创建新的图片
        Bitmap resizedBitmap = Bitmap
                .createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                        matrix, true);
        return resizedBitmap;
    }
    
    /***
     * 保存缩放后的图片并返回路径
     * 
     * @param bit
     * @param fileName
     * @param compressQuality
     * 
     * @return 压缩后的文件路径
     */
    private static String saveBitmap(Bitmap bit
    		, String fileName, int compressQuality) {
        
        // 文件目录不存在则创建
        if (!FileUtil.createDir(DisplayConstants.TEMP_COMPRESS_IMAGE))
        {
            return null;
        }
        // The directory constant and fileName are joined directly, with no separator added, so
        // fileName must fit that form.
        String filePath = DisplayConstants.TEMP_COMPRESS_IMAGE + fileName;
        File out = new File(filePath);
        FileOutputStream file_out = null;
        boolean saved = false;
        try {
            // Opening the stream creates or truncates the file. A compress call that returns
            // false, or a failed close, leaves saved false so the file is removed below.
            file_out = new FileOutputStream(out);
            if (bit.compress(Bitmap.CompressFormat.JPEG,
            		compressQuality, file_out)) {
                file_out.flush();
                saved = true;
            }
        } catch (FileNotFoundException e) {
            LogUtil.e(TAG, e.toString(), e);
        } catch (IOException e) {
            LogUtil.e(TAG, e.toString(), e);
        } finally {
            if (file_out != null) {
                try {
                    file_out.close();
                } catch (IOException e) {
                    // A failed close can mean the data never reached the file, so it counts as a
                    // failed save.
                    saved = false;
                    LogUtil.e(TAG, e.toString(), e);
                }
            }
        }
        
        // A failed write removes the partial file and gives null, as a missing directory does.
        if (!saved) {
            out.delete();
            return null;
        }
        return filePath;
    }
    
    /**
     * 保存缩略图(公共处理)
     * 
     * @param localFile
     *            缩略图文件
     * @param pathFile
     *            原图路径
     * @param firstWidth
     *            缩略图宽度
     * @param width
     *            缩略图高度
     */
    public synchronized static void saveBreviaryPic(File localFile,
            String pathFile, int firstWidth, int width)
    {
        // 若传入为0或-1，则采用默认缩略图的大小
        if (firstWidth == 0 || firstWidth == -1) {
            // Both dimensions take the defaults, even if a height was passed with the 0 or -1
            // width.
            firstWidth = DEFAULT_THUMBNAIL_WIDTH;
            width = DEFAULT_THUMBNAIL_HEIGHT;
        }
        // The area becomes a pixel cap for getBitmap, for example 210*187 = 39270 by default.
        int length = firstWidth * width;
        Bitmap bitmap = null;
        try
        {

            // Example: a 4000x3000 photo against 39270 pixels gives an initial factor of
            // ceil(17.48) = 18, which computeSampleSize rounds to 24. The image is decoded small
            // and rotated upright, but not cropped.
            bitmap = getBitmap(pathFile, length);
            if (bitmap == null) {
                return;
            }
            // The bitmap is recycled only after a successful save. After an exception it is left
            // for garbage collection.
            ImageUtil.saveBitmap(bitmap, localFile.getParent(), localFile.getName());
            
            // 释放bitmap资源
            if (bitmap != null && !bitmap.isRecycled())
            {
                bitmap.recycle();
            }
            
        }
        catch (OutOfMemoryError e)
        {
            LogUtil.e(TAG, "内存溢出: " + e.toString(), e);
        }
        catch (Exception ex)
        {
            LogUtil.e(TAG, "生成缩略图出错: " + ex.toString(), ex);
        }
    }
    
    /**
     * 保存缩略图(公共处理)
     * 
     * @param localFile
     *            缩略图文件
     * @param pathFile
     *            原图路径
     * @param firstWidth
     *            缩略图宽度
     * @param width
     *            缩略图高度
     */
    public synchronized static void saveBreviaryPic2(File localFile,
            String pathFile, int firstWidth, int width)
    {
        // 若传入为0或-1，则采用默认缩略图的大小
        if (firstWidth == 0 || firstWidth == -1) {
            firstWidth = DEFAULT_THUMBNAIL_WIDTH;
            width = DEFAULT_THUMBNAIL_HEIGHT;
        }
        Bitmap bitmap = null;
        try
        {
			// Only firstWidth bounds the decoded size, and the second dimension is not used by
			// decodeThumbBitmapForFile. Unlike saveBreviaryPic, EXIF rotation is not applied.
			bitmap = decodeThumbBitmapForFile(pathFile, firstWidth, width);
            if (bitmap == null) {
                return;
            }
            ImageUtil.saveBitmap(bitmap, localFile.getParent(), localFile.getName());
            
            // 释放bitmap资源
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            
        }
        catch (OutOfMemoryError e)
        {
            LogUtil.e(TAG, "内存溢出: " + e.toString(), e);
        }
        catch (Exception ex)
        {
            LogUtil.e(TAG, "生成缩略图出错: " + ex.toString(), ex);
        }
    }
    
    /**
     * 拷贝Exif信息，以免图片被旋转或丢失
     * @param srcImg 源图片路径
     * @param destImg 目标图片路径
     * @param copyOrientation 是否拷贝方向信息
     */
	private static void saveExifinfo(String srcImg, String destImg, boolean copyOrientation){
    	// Copies selected tags from the source into the written JPEG. It then sets the width and
    	// length tags from the destination's own decoded size and rewrites the destination through
    	// saveAttributes. IOException is only printed, and the destination keeps whatever state it
    	// had.
    	LogUtil.e(TAG, "saveExifinfo:" + srcImg + "TO:" + destImg);
    	ExifInterface oldexif;
		try {
			oldexif = new ExifInterface(srcImg);
			ExifInterface newexif = new ExifInterface(destImg);
        	
        	// The source and destination are both opened before this check, so an unreadable file
        	// still ends in the IOException handler.
        	if (Build.VERSION.SDK_INT < 5) {
    			return;
    		}
        	
        	//所有都拷贝
    		if (oldexif != null) {
    			// Tags are grouped by the API level at which ExifInterface defines them, so each
    			// group is only touched where it exists.
    			if(Build.VERSION.SDK_INT >= 11) {
    				if (oldexif.getAttribute(ExifInterface.TAG_ISO) != null) {
    					newexif.setAttribute(ExifInterface.TAG_ISO,oldexif.getAttribute(ExifInterface.TAG_ISO));
        			}
    	        	if (oldexif.getAttribute(ExifInterface.TAG_APERTURE) != null) {
    	        		newexif.setAttribute(ExifInterface.TAG_APERTURE,oldexif.getAttribute(ExifInterface.TAG_APERTURE));
    	        	}
    	        	if (oldexif.getAttribute(ExifInterface.TAG_EXPOSURE_TIME) != null) {
    	        		newexif.setAttribute(ExifInterface.TAG_EXPOSURE_TIME,oldexif.getAttribute(ExifInterface.TAG_EXPOSURE_TIME));
    	        	}
    			}
    			
    			if(Build.VERSION.SDK_INT >= 9) {
    				if (oldexif.getAttribute(ExifInterface.TAG_GPS_ALTITUDE) != null) {
    					newexif.setAttribute(ExifInterface.TAG_GPS_ALTITUDE,oldexif.getAttribute(ExifInterface.TAG_GPS_ALTITUDE));
    			     }
    			     if (oldexif.getAttribute(ExifInterface.TAG_GPS_ALTITUDE_REF) != null) {
    			    	 newexif.setAttribute(ExifInterface.TAG_GPS_ALTITUDE_REF,oldexif.getAttribute(ExifInterface.TAG_GPS_ALTITUDE_REF));
    			     }
    			}
    			
    			if(Build.VERSION.SDK_INT >= 8) {
    				if (oldexif.getAttribute(ExifInterface.TAG_GPS_PROCESSING_METHOD) != null) {
    					newexif.setAttribute(ExifInterface.TAG_GPS_PROCESSING_METHOD,oldexif.getAttribute(ExifInterface.TAG_GPS_PROCESSING_METHOD));
    				}
    				if (oldexif.getAttribute(ExifInterface.TAG_GPS_DATESTAMP) != null) {
    					newexif.setAttribute(ExifInterface.TAG_GPS_DATESTAMP,oldexif.getAttribute(ExifInterface.TAG_GPS_DATESTAMP));
  	        		}
    				if (oldexif.getAttribute(ExifInterface.TAG_GPS_TIMESTAMP) != null) {
    					newexif.setAttribute(ExifInterface.TAG_GPS_TIMESTAMP,oldexif.getAttribute(ExifInterface.TAG_GPS_TIMESTAMP));
    				}
    				if (oldexif.getAttribute(ExifInterface.TAG_FOCAL_LENGTH) != null) {
    					newexif.setAttribute(ExifInterface.TAG_FOCAL_LENGTH,oldexif.getAttribute(ExifInterface.TAG_FOCAL_LENGTH));  	        		
    				}
    			}

    			if (oldexif.getAttribute(ExifInterface.TAG_DATETIME) != null) {
    				newexif.setAttribute(ExifInterface.TAG_DATETIME,oldexif.getAttribute(ExifInterface.TAG_DATETIME));
    			}
    			if (oldexif.getAttribute(ExifInterface.TAG_FLASH) != null) {
    				newexif.setAttribute(ExifInterface.TAG_FLASH,oldexif.getAttribute(ExifInterface.TAG_FLASH));
	        	}
    			if (oldexif.getAttribute(ExifInterface.TAG_GPS_LATITUDE) != null) {
    				newexif.setAttribute(ExifInterface.TAG_GPS_LATITUDE,oldexif.getAttribute(ExifInterface.TAG_GPS_LATITUDE));
        	     }
        	     if (oldexif.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF) != null) {
        	    	 newexif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF,oldexif.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF));
        	     }
    	         if (oldexif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE) != null) {
    	        	 newexif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE,oldexif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE));
    	         }
    	         if (oldexif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF) != null) {
    	        	 newexif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF,oldexif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF));
    	         }
	        	 // The destination bounds are read so that the dimension tags describe the resized
	        	 // file rather than the original.
	        	 BitmapFactory.Options destBounds = new BitmapFactory.Options();
	        	 destBounds.inJustDecodeBounds = true;
	        	 NBSBitmapFactoryInstrumentation.decodeFile(destImg, destBounds);
	        	 if (oldexif.getAttribute(ExifInterface.TAG_IMAGE_LENGTH) != null && destBounds.outHeight > 0) {
	        		 newexif.setAttribute(ExifInterface.TAG_IMAGE_LENGTH, String.valueOf(destBounds.outHeight));
	        	 }
	        	 if (oldexif.getAttribute(ExifInterface.TAG_IMAGE_WIDTH) != null && destBounds.outWidth > 0) {
	        		 newexif.setAttribute(ExifInterface.TAG_IMAGE_WIDTH, String.valueOf(destBounds.outWidth));
	        	 }
	        	 if (oldexif.getAttribute(ExifInterface.TAG_MAKE) != null) {
	        		 newexif.setAttribute(ExifInterface.TAG_MAKE,oldexif.getAttribute(ExifInterface.TAG_MAKE));
	        	 }
	        	 if (oldexif.getAttribute(ExifInterface.TAG_MODEL) != null) {
	        		 newexif.setAttribute(ExifInterface.TAG_MODEL,oldexif.getAttribute(ExifInterface.TAG_MODEL));
	        	 }
	        	 // Orientation is copied only when the caller asks, because rotated pixels
	        	 // combined with the original tag would be turned again.
	        	 if (copyOrientation) {
		        	 if (oldexif.getAttribute(ExifInterface.TAG_ORIENTATION) != null) {
			        	 newexif.setAttribute(ExifInterface.TAG_ORIENTATION,oldexif.getAttribute(ExifInterface.TAG_ORIENTATION));
		        	}
	        	 }
	        	 if (oldexif.getAttribute(ExifInterface.TAG_WHITE_BALANCE) != null) {
	        		 newexif.setAttribute(ExifInterface.TAG_WHITE_BALANCE,oldexif.getAttribute(ExifInterface.TAG_WHITE_BALANCE));
	        	 }
	         	// Nothing reaches the destination file until this call, and a failure here also
	         	// ends in the IOException handler.
	         	newexif.saveAttributes();
    	     }
		} catch (IOException e) {
			e.printStackTrace();
		}
     }
    
    /**
     * 保存方法
     */
    public static void savePhotoToSDCard(Bitmap bitmap, String path, String photoName)
    {
        // Does nothing when external storage is not mounted read-write.
        if (checkSDCardAvailable())
        {
            File dir = new File(path);
            if (!dir.exists())
            {
                dir.mkdirs();
            }
            
            File photoFile = new File(path, photoName + ".jpg");
            
            FileOutputStream fileOutputStream = null;
            try
            {
                // Opening the stream creates the file before the null check, so a null bitmap
                // leaves an empty .jpg at the path.
                fileOutputStream = new FileOutputStream(photoFile);
                if (bitmap != null)
                {
                    if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream))
                    {
                        fileOutputStream.flush();
                    }
                }
            }
            catch (FileNotFoundException e)
            {
                photoFile.delete();
                e.printStackTrace();
            }
            catch (IOException e)
            {
                photoFile.delete();
                
                e.printStackTrace();
            }
            finally
            {
                if (fileOutputStream != null)
                {
                    try
                    {
                        fileOutputStream.close();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }
        
    }
    
    public static void setDensity(float density)
    {
        // dip2px overwrites this value on its next call with the density reported by the display.
        mDensity = density;
    }
    
    /**
     * Description: 判断是否需要对图片进行进一步处理
     * @param filePath 图片文件路径
     * @param type 上传类型
     * @return 结果
     */
    private static boolean shouldProcessImage(String filePath, int type) {
    	// Only album uploads are examined. Every other type returns false, which leaves the
    	// decision to the file-size threshold in compressImage.
    	if (type == QUALITY_ALBUM) {
			try {
				// 获取图片短边，长边
				int width, height;
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;

				NBSBitmapFactoryInstrumentation.decodeFile(filePath, options);

				width = options.outWidth;
				height = options.outHeight;
				// Example: 1920x1080 gives 0.5625 and selects the 16:9 table, where 1080 is
				// listed, so no processing is needed. 4000x3000 selects the 4:3 table, where 3000
				// is missing, so the result is true.
				double hwRatio = (double) (Math.min(width, height))
						/ (double) (Math.max(width, height));
				int minSize = Math.min(width, height);
				// 默认分辨率
				int[] sizes = COMMON_OTHER_IMG_LENGTH;
				if (Math.abs(hwRatio - 9 / 16d) < 0.0001) {
					sizes = COMMON_16_9_IMG_SHORT_LENGTH;
				} else if (Math.abs(hwRatio - 3 / 4d) < 0.01) {
					sizes = COMMON_4_3_IMG_SHORT_LENGTH;
				}
				// 文件分辨率已经符合标准，不需进行进一步处理
				for (int widthOrHeight : sizes) {
					// Only an exact match counts. A 1079-pixel short side still needs processing.
					if (minSize == widthOrHeight) {
						return false;
					}
				}
				return true;
			} catch (Exception ex) {
				ex.printStackTrace();
				// A failure counts as needing processing, which sends the file through imageZoom.
				// After a failed bounds decode the sizes are -1, matching no table entry, which
				// also gives true.
				return true;
			}
		}
    	return false;
    }
    
    /**
     * 剪裁缩略图
     * 
     * @param bmp
     * @param lenWidth
     * @param lenHeight
     * @return
     */
    private static Bitmap transform(Bitmap bmp, int lenWidth, int lenHeight)
    {
        
        // Center-crops the image. The scale makes the image cover the whole target box, and the
        // overflow is then cut equally from both sides.
        int sourceWidth = bmp.getWidth();
        int sourceHeight = bmp.getHeight();
        float scaleX = lenWidth;
        float scaleY = lenHeight;
        float shrink;
        
        Matrix matrix = new Matrix();
        // A source wider than the target aspect is scaled to the target height, and a narrower one
        // to the target width. Example: 400x300 into 210x187 compares 1.33 > 1.12, so it scales by
        // 187/300 to about 249x187.
        if ((float) sourceWidth / (float) sourceHeight > scaleX / scaleY)
        {
            shrink = scaleY / sourceHeight;
        }
        else
        {
            shrink = scaleX / sourceWidth;
        }
        matrix.setScale(shrink, shrink);
        
        Bitmap scaledBitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(),
                bmp.getHeight(), matrix, true);
        // Continuing the example, 249 - 210 = 39 columns of overflow, so the crop starts at x =
        // 19.
        int cutWidth = Math.max(0, scaledBitmap.getWidth() - lenWidth);
        int cutHeight = Math.max(0, scaledBitmap.getHeight() - lenHeight);
        
        // The crop reads exactly lenWidth by lenHeight pixels from the scaled bitmap, so the
        // scaled size must reach the target in both directions.
        Bitmap cutBitmap = Bitmap.createBitmap(scaledBitmap, cutWidth / 2, cutHeight / 2,
                lenWidth, lenHeight);
        
        // 回收中间缩放结果，原图与返回结果保留
        if (scaledBitmap != cutBitmap && scaledBitmap != bmp)
            scaledBitmap.recycle();
        return cutBitmap;
    }
    
    /**
     * 缩放并生成成本地文件缩略图
     * 
     * @param bmp
     * @param localFile
     * @param lenWidth
     * @param lenHeight
     * @return
     */
    public static Bitmap writePicToFile(Bitmap bmp, File localFile, int lenWidth,
            int lenHeight)
    {
        // 若传入为0或-1，则采用默认缩略图的大小
        if (lenWidth == 0 || lenWidth == -1) {
            // Only a 0 or -1 width triggers the defaults, and the height is then replaced too.
            lenWidth = DEFAULT_THUMBNAIL_WIDTH;
            lenHeight = DEFAULT_THUMBNAIL_HEIGHT;
        }
        if (bmp == null)
        {
            return null;
        }
        float sourceWidth, sourceHeight;
        Bitmap bm = null;
        try
        {
			sourceWidth = bmp.getWidth();
			sourceHeight = bmp.getHeight();
            float scaleX = lenWidth;
            float scaleY = lenHeight;
            float shrink;
            
            Matrix matrix = new Matrix();
            // Uses the same cover scaling as transform but crops nothing, so one side equals the
            // target and the other is at least as large.
            if (sourceWidth / sourceHeight > scaleX / scaleY)
            {
                shrink = scaleY / sourceHeight;
            }
            else
            {
                shrink = scaleX / sourceWidth;
            }
            matrix.setScale(shrink, shrink);
            
            // 获取新的bitmap
            bm = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(),
                    matrix, true);
            
            // The scaled bitmap is saved and also returned, so the caller owns it and the input
            // bitmap stays untouched.
            ImageUtil.saveBitmap(bm, localFile.getParent(), localFile.getName());
        }
        catch (OutOfMemoryError e)
        {
            // An OutOfMemoryError before the scaled bitmap exists returns null. One raised while
            // saving returns the scaled bitmap.
            LogUtil.e(TAG, "剪裁图片内存溢出，直接返回剪裁前图片", e);
        }
        
        return bm;
    }

    /***
     * 修改缩放后图片的宽，高并保存
     * 
     * @param bm
     * @param newWidth
     * @param newHeight
     */
    private synchronized static String zoomImage(Bitmap bm, double newWidth,
            double newHeight, String srcFilePath, String destFeilPath, int quality) throws OutOfMemoryError
    {
        // 得到图片的宽，高
        float width = bm.getWidth();
        // The new size can be non-integer, and createBitmap rounds the scaled dimensions. Example:
        // 2000 wide at a target of 1131.4 gives a factor of about 0.566.
        float height = bm.getHeight();
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        // Separate x and y factors allow an aspect change, although imageZoom always passes both
        // sides divided by the same factor.
        matrix.postScale((float) newWidth / width, (float) newHeight / height);
        // 得到新的图片

        Bitmap newBm = Bitmap.createBitmap(bm, 0, 0, (int) width, (int) height,
                matrix, true);
        // The scaled bitmap is recycled after saving. The source bitmap stays with the caller,
        // which is imageZoom.
        String saveBitmap = saveBitmap(newBm, destFeilPath, quality);
        if (newBm != null && !newBm.isRecycled()) {
            newBm.recycle();
        }
        return saveBitmap;
    }

    /**
     * <pr>
     * 描 述：获取每个文件唯一标识
     * </pr>
     * 
     * @param filePath　
     * @return　
     */
    public static String getItemId(String filePath){
		// An empty input returns an empty id.
		String fileId = "";
		if(TextUtils.isEmpty(filePath)){
			return fileId;
		}
		File file = new File(filePath);
		// Uses the absolute path and the last-modified time, so editing the file produces a new
		// id.
		if(file.exists()){
			return getItemId(file.getAbsolutePath(),file.lastModified());
		}
		// A missing file returns its path unhashed, so ids for missing files look different from
		// the MD5 ids of existing files.
		return filePath;
	}

	public static Bitmap compressImage(Bitmap image) 
    {  
        // The first encode at quality 80 only measures the size. The loop then re-encodes from 100
        // downward in steps of 10.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();  
        image.compress(Bitmap.CompressFormat.JPEG, 80, baos);
        int options = 100;  
          
        // The check uses whole kilobytes, so encodings up to 103423 bytes count as 100 KB and end
        // the loop. The decoded result keeps the original dimensions.
        while ( (baos.toByteArray().length / 1024)> 100 ) {      
            baos.reset();        
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);  
            options -= 10;  
        }  
       
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());  
        return NBSBitmapFactoryInstrumentation.decodeStream(isBm, null, null);
    } 

	public static void loadThumbnail(ImageView imageView, FileBase info2,
			int defaultPicResId) {
		// An existing local file is shown through ImageLoader with the resource as its
		// placeholder.
		String path = info2.getPath();
		if (path != null && new File(path).exists()) {
			LogUtil.d("thumbnail", "加载本地缩略图");
			ImageLoader.getInstance().displayImage(imageView, Uri.fromFile(new File(path)),
					defaultPicResId);
		} else {
			// The empty URI sends displayImage to its Glide branch, which shows defaultPicResId as
			// the final image.
			displayImage(imageView, "", defaultPicResId);
		}
		
	}

    private static Bitmap getBitmap(String pathFile,
            BitmapFactory.Options opt)
	 {
        // Decodes with the caller's options. Returns null for an empty path, a missing file or an
        // OutOfMemoryError, and closes the stream in every case.
        Bitmap bitmap = null;
        InputStream inputStream = null;
        try
        {
            // An empty path skips decoding and returns null without logging anything.
            if (StringUtils.isNotEmpty(pathFile))
            {
                inputStream = new FileInputStream(pathFile);
                bitmap = NBSBitmapFactoryInstrumentation.decodeStream(inputStream, null, opt);
            }
        }
        catch (FileNotFoundException e)
        {
            LogUtil.e(TAG, "没有文件，pathFile=" + pathFile, e);
        }
        catch (OutOfMemoryError e)
        {
            // The log records the sample size and the bytes still unread when memory ran out. The
            // value stays -1 if the stream never opened or could not report it.
            long length = -1;
            if (inputStream != null)
            {
                try
                {
                    length = inputStream.available();
                }
                catch (IOException e1)
                {
                    LogUtil.e(TAG, e1.toString(), e1);
                }
            }
            LogUtil.e(TAG,
                    "获取图片内存溢出，option=" + opt.inSampleSize + ",length=" + length);
        }
        finally
        {
            if (inputStream != null)
            {
                try
                {
                    inputStream.close();
                }
                catch (IOException e)
                {
                    LogUtil.e(TAG, "close InputStream is Error", e);
                }
            }
        }
        return bitmap;
    }

	public static Bitmap getBitmap(String cachePath, int target_w,
			int target_h) {
		// target_w and target_h are not read. The size limit is fixed at 600 pixels per side
		// through computeScale.
		Bitmap bm = null;
		if (StringUtils.isEmpty(cachePath) || !FileUtil.isFileExist(cachePath)){
			return null;
		}
	    try
	    {
	    	BitmapFactory.Options opt = new BitmapFactory.Options();
	    	opt.inJustDecodeBounds = true;
			NBSBitmapFactoryInstrumentation.decodeFile(cachePath, opt);
	    	opt.inJustDecodeBounds = false;
	    	// Example: 4000x3000 gives rounded ratios of 7 and 5, so the smaller is 5, which
	    	// becomes 6 because it is odd.
	    	opt.inSampleSize = computeScale(opt, 600);
			
	    	LogUtil.d(TAG, "获取bitmap，pathFile=" + cachePath);
	    	int tryCount = 1;
	        do
	        {
	            // The retries compound exactly as in getBitmap(String, int). Starting from 6, the
	            // four attempts use 6, 12, 36 and 144.
	            if(tryCount>1){
					if(opt.inSampleSize<1){
						opt.inSampleSize = 1;
					}
					opt.inSampleSize = opt.inSampleSize*tryCount;
				}
				bm = getBitmap(cachePath, opt);
	
		    	// The EXIF orientation is read again on every attempt, and any rotation is applied
		    	// to the subsampled bitmap.
		    	int degree = readPictureDegree(cachePath);
		        if( (degree%360)!=0 )
		        {
		        	bm = ImageUtils.rotaingImageView(degree, bm);
		        }
		        tryCount++;
				LogUtil.d(TAG, "尝试打开图片次数，tryCount=" + tryCount+",压缩大小=" + opt.inSampleSize);
	        } while (bm== null && tryCount < MAX_TRY_OPEN_IMAGE);
		}
	    catch (Exception e)
	    {
	       e.printStackTrace();
	    }
	    return bm;
	}
}
