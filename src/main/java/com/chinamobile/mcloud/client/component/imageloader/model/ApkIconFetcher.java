/*
 * Turns the launcher icon stored inside a local APK file into a PNG byte stream for Glide.
 * loadData reads the archive through getApkIcon, draws the result to a bitmap with
 * drawableToBitmap, encodes it with bitmap2InputStream, then hands the stream to the callback. Any
 * exception on that path goes to onLoadFailed instead. The whole load runs synchronously inside
 * loadData, and neither cleanup nor cancel does anything, so a started load cannot be stopped.
 */
package com.chinamobile.mcloud.client.component.imageloader.model;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;
import com.chinamobile.mcloud.client.utils.LogUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class ApkIconFetcher implements DataFetcher<InputStream> {
    private Context context;
    private ApkIconModel apkIconModel;


    public ApkIconFetcher(Context context, ApkIconModel apkIconModel) {
        this.context = context;
        this.apkIconModel = apkIconModel;
    }

    /**
     * The callback receives exactly one of onDataReady or onLoadFailed, because every step sits
     * inside one try block.
     */
    @Override
    public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super InputStream> callback) {
        try {
            // A null icon throws here and ends in
            // onLoadFailed.
            Bitmap bitmap = drawableToBitmap(getApkIcon(context, apkIconModel.getApkPath()));
             InputStream inputStream = bitmap2InputStream(bitmap);
             callback.onDataReady(inputStream);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onLoadFailed(e);
        }

    }
    @Override
    public void cleanup() {

    }
    @Override
    public void cancel() {

    }

    @NonNull
    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @NonNull
    @Override
    public DataSource getDataSource() {
        // Reports the bytes as read from the device rather than fetched over a network.
        return DataSource.LOCAL;
    }

    /**
     * 将Bitmap转换成InputStream
     */
    private InputStream bitmap2InputStream(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect, and the full encoded image
        // is held in memory.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        InputStream input = new ByteArrayInputStream(baos.toByteArray());
        return input;
    }

    private static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            // Returns the drawable's own bitmap, which compress only reads.
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // getIntrinsicWidth returns -1 for drawables with no natural size, and createBitmap
        // rejects sizes below 1, so a ColorDrawable becomes a 1x1 bitmap.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Without bounds the drawable has an empty area and would leave the bitmap blank.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }



    /**
     * 获取Apk icon
     * @param absPath  apk绝对路径
     */
    public static Drawable getApkIcon(Context context, String absPath) {
        PackageManager pm = context.getPackageManager();
        // Parses the archive file without installing it, and returns null when the file cannot be
        // read as an APK.
        PackageInfo packageInfo = pm.getPackageArchiveInfo(absPath, PackageManager.GET_ACTIVITIES);
        if (packageInfo != null) {
            ApplicationInfo appInfo = packageInfo.applicationInfo;
            // The parsed ApplicationInfo has no source paths, so they point at the archive and
            // loadIcon can resolve the icon from its resources.
            appInfo.sourceDir = absPath;
            appInfo.publicSourceDir = absPath;
            try {
                return appInfo.loadIcon(pm);
            } catch (Exception e) {
                LogUtil.e("ApkIconLoader",e.toString());
            }
        }
        // Null here means parsing failed or loadIcon threw.
        return null;
    }

}
