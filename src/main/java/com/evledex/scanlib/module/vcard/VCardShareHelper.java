/*
 * Turns a view into a PNG image and shares it. share draws the view into an ARGB_8888 bitmap and
 * first offers it to the CreateVCardListener from ScanManager3. Only when there is no listener or
 * it returns false is the bitmap written to a timestamped file in the external cache and sent
 * through an ACTION_SEND chooser. On API 24 and above the file goes out as a FileProvider content
 * URI with read permission granted; older versions use a plain file URI.
 */
package com.evledex.scanlib.module.vcard;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.evledex.scanlib.R;
import com.evledex.scanlib.core.ScanManager3;
import com.evledex.scanlib.interfaces.listener.CreateVCardListener;
import com.evledex.scanlib.provider.ScanFileProvider;
import com.evledex.scanlib.util.Logger2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class VCardShareHelper
{
    private CreateVCardActivity activity;

    VCardShareHelper(CreateVCardActivity activity) {
        this.activity = activity;
    }

    /**
     * 将生成的bitmap存储到文件
     * @param bitmap 生成的bitmap
     * @return 返回生成的文件
     */
    private File saveBitmapToFile(Bitmap bitmap) {
        Logger2.log("CreateVCardHelper", "saveBitmapToFile is called");

        String filePath = activity.getExternalCacheDir() + File.separator + "RichScan/imageCache";
        File file = new File(filePath);
        // The cache folder is created on first use.
        if (!file.exists()) file.mkdirs();

        // The file name is the current time in milliseconds, so an existing file with the same
        // name is deleted first.
        String fileName = System.currentTimeMillis() + ".png";
        File mediaFile = new File(file, fileName);
        if (mediaFile.exists()) mediaFile.delete();

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(mediaFile);
            // A false result from compress is turned into an exception so it takes the same
            // cleanup path as a write error.
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)) throw new IOException("compress failed");
            fos.flush();
            fos.close();
        } catch (Exception e) {
            Logger2.log(e);
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception ignored) {
                }
            }
            // On any failure the partial file is removed, so the caller sees a file that does not
            // exist and skips sharing.
            mediaFile.delete();
        } finally {
            // The bitmap is recycled whether or not the save worked, so it must not be used after
            // this call.
            bitmap.recycle();
        }

        Logger2.log("CreateVCardHelper", mediaFile.exists() ? ("save bitmap to file is success,\n fileName:" + fileName + ",size: " + mediaFile.length() / 1024 + "kb") : "saveBitmapToFile is failed");
        return mediaFile;
    }

    //操作系统分享图片
    private void shareBitmap(Bitmap bitmap) {
        Logger2.log("CreateVCardHelper", "dealSystemShare is called");
        File file = saveBitmapToFile(bitmap);

        if (file == null || !file.exists() || !file.isFile()) return;

        try {
            Intent intent = new Intent();
            final Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(activity.getApplicationContext(), ScanFileProvider.getAuthority(activity.getApplicationInfo().packageName), file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(file);
            }
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.setType("image/*");
            activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.sc_share_vcard_title)));
        } catch (Exception e) {
            Logger2.log("CreateVCardHelper", e.getMessage());
        }
    }

    //生成分享图片
    public void share(View contentView) {
        Logger2.log("CreateVCardHelper", "onShare is called");
        if (contentView == null) return;

        Logger2.log("CreateVCardHelper", "starting generate vcard image bitmap");
        Bitmap bitmap = createBitmapFromView(contentView);
        if (bitmap != null) {
            Logger2.log("CreateVCardHelper", "generate vcard image bitmap is success");
            CreateVCardListener listener = ScanManager3.getInstance().getCreateVCardListener();
            // A listener returning true means the app handled the share itself, and the bitmap is
            // not saved or recycled here.
            if (listener == null || !listener.onShareMenuClick(activity, bitmap)) {
                shareBitmap(bitmap);
            } else {
                Logger2.log("CreateVCardHelper", "app is deal share menu click event");
            }
        } else {
            Logger2.log("CreateVCardHelper", "generate vcard image bitmap is failed");
        }
    }

    //根据指定View，生成位图
    public Bitmap createBitmapFromView(View view) {
        // The bitmap takes the view's current width and height; createBitmap throws if either is
        // zero, so the view must already be laid out.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }
}
