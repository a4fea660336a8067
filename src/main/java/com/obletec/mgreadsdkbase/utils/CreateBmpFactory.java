package com.obletec.mgreadsdkbase.utils;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * 拍照或从相册选图，并在 onActivityResult 中取回图片的本地路径。
 * 拍照的请求码为 20，相册为 21。调用方传入的两个整数（都是 0, 3）这里不用。
 */
public class CreateBmpFactory {

    public static final int REQUEST_CAMERA = 20;

    public static final int REQUEST_GALLERY = 21;

    private final Activity mActivity;

    private String mCameraFilePath;

    public CreateBmpFactory(Activity activity) {
        mActivity = activity;
    }

    public void OpenCamera(Activity activity, int arg1, int arg2) {
        Activity host = activity != null ? activity : mActivity;
        if (host == null) {
            return;
        }
        File file = new File(host.getExternalCacheDir(), "capture_" + System.currentTimeMillis() + ".jpg");
        mCameraFilePath = file.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // a content address from the host's file provider: a file:// one may not leave the app
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(host, host.getPackageName() + ".provider", file));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        host.startActivityForResult(intent, REQUEST_CAMERA);
    }

    public void OpenGallery(Activity activity, int arg1, int arg2) {
        Activity host = activity != null ? activity : mActivity;
        if (host == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        host.startActivityForResult(intent, REQUEST_GALLERY);
    }

    /**
     * @return 所选或所拍图片的路径；取消或非本类的请求时为 null
     */
    public String getBitmapFilePath(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return null;
        }
        if (requestCode == REQUEST_CAMERA) {
            return mCameraFilePath;
        }
        if (requestCode != REQUEST_GALLERY || data == null || data.getData() == null) {
            return null;
        }
        Uri uri = data.getData();
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = mActivity.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
