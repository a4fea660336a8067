package com.chinamobile.mcloud.client.view.crop.easyimage;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.view.crop.helper.UCrop;

import java.io.File;

/**
 * 取到图片后按1:1裁剪到 destinationUri；裁剪结果以 {@link UCrop#REQUEST_CROP} 回到页面
 */
public class DefaultCallback implements EasyImage.Callbacks {

    private static final String TAG = "DefaultCallback";

    private final Activity activity;
    private final Intent data;
    private final Uri destinationUri;

    public DefaultCallback(Activity activity, Intent data, Uri destinationUri) {
        this.activity = activity;
        this.data = data;
        this.destinationUri = destinationUri;
    }

    @Override
    public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
        LogUtil.e(TAG, "onImagePickerError: " + e.getMessage());
    }

    @Override
    public void onImagePicked(File imageFile, EasyImage.ImageSource source, int type) {
        UCrop.of(Uri.fromFile(imageFile), destinationUri)
                .withAspectRatio(1, 1)
                .start(activity);
    }

    @Override
    public void onCanceled(EasyImage.ImageSource source, int type) {
        LogUtil.d(TAG, "onCanceled " + source + (data == null ? "" : " " + data.getAction()));
    }
}
