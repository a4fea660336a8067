package com.chinamobile.mcloud.client.view.crop.helper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 图片裁剪：用系统的裁剪页把源图裁到目标Uri，结果以 {@link #REQUEST_CROP} 回到页面，
 * 由 {@link #getOutput} 取得裁剪后的图片Uri
 */
public final class UCrop {

    public static final int REQUEST_CROP = 69;

    public static final String EXTRA_OUTPUT_URI = "com.chinamobile.mcloud.crop.OutputUri";

    /** 最近一次裁剪的目标，裁剪页的结果里没有输出Uri时用它 */
    private static Uri sLastOutput;

    private final Uri mSource;
    private final Uri mDestination;
    private int mAspectX;
    private int mAspectY;

    private UCrop(Uri source, Uri destination) {
        mSource = source;
        mDestination = destination;
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    public UCrop withAspectRatio(int x, int y) {
        mAspectX = x;
        mAspectY = y;
        return this;
    }

    public void start(Activity activity) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(mSource, "image/*");
        intent.putExtra("crop", "true");
        if (mAspectX > 0 && mAspectY > 0) {
            intent.putExtra("aspectX", mAspectX);
            intent.putExtra("aspectY", mAspectY);
        }
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mDestination);
        intent.putExtra(EXTRA_OUTPUT_URI, mDestination);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        sLastOutput = mDestination;
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    public static Uri getOutput(Intent result) {
        Uri output = result.getParcelableExtra(EXTRA_OUTPUT_URI);
        if (output == null) {
            output = result.getData();
        }
        return output != null ? output : sLastOutput;
    }
}
