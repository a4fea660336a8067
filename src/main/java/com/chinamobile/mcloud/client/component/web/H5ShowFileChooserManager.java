package com.chinamobile.mcloud.client.component.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.ValueCallback;

import com.chinamobile.mcloud.client.auth.ui.RegisterWebActivity;
import com.chinamobile.mcloud.client.utils.ImageUtils;

import java.io.File;
import java.util.UUID;

/**
 * H5页面选择文件：保存网页的文件回调和拍照文件路径，按网页要的类型打开选择器
 * (结果以请求码1回到页面的onActivityResult)
 */
public class H5ShowFileChooserManager {

    /** 选择结果的请求码 */
    private static final int FILECHOOSER_RESULTCODE = 1;

    private static H5ShowFileChooserManager instance;

    private ValueCallback uploadMessage;

    private String cameraFilePath;

    private H5ShowFileChooserManager() {
    }

    public static synchronized H5ShowFileChooserManager getInstance() {
        if (instance == null) {
            instance = new H5ShowFileChooserManager();
        }
        return instance;
    }

    public ValueCallback getUploadMessage() {
        return uploadMessage;
    }

    public void setUploadMessage(ValueCallback uploadMessage) {
        this.uploadMessage = uploadMessage;
    }

    public String getCameraFilePath() {
        return cameraFilePath;
    }

    public void setCameraFilePath(String cameraFilePath) {
        this.cameraFilePath = cameraFilePath;
    }

    public void openFileChooser(Activity activity, String acceptType, int chooseMode, String capture) {
        openFileChooser(activity, acceptType, chooseMode, capture, false);
    }

    /**
     * @param acceptType 网页要的类型，多个以";"分隔，如 "image/*;"
     * @param chooseMode 1 表示可多选
     * @param capture    "camera" 时只拍照
     * @param isFromOldCloudApp 旧版页面只选文件，不提供拍照
     */
    public void openFileChooser(Activity activity, String acceptType, int chooseMode, String capture,
                                boolean isFromOldCloudApp) {
        String type = acceptType == null ? "*/*" : acceptType.split(";", -1)[0];
        if (type.length() == 0) {
            type = "*/*";
        }
        cameraFilePath = null;
        boolean image = type.startsWith("image/");
        if (image && "camera".equals(capture) && !isFromOldCloudApp) {
            activity.startActivityForResult(Intent.createChooser(createCameraIntent(), "拍照上传"), FILECHOOSER_RESULTCODE);
            return;
        }
        Intent openable = new Intent(Intent.ACTION_GET_CONTENT);
        openable.addCategory(Intent.CATEGORY_OPENABLE);
        openable.setType(type);
        if (chooseMode == 1) {
            openable.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        Intent chooser = Intent.createChooser(openable, "选择文件上传");
        if (image && !isFromOldCloudApp) {
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{createCameraIntent()});
        }
        activity.startActivityForResult(chooser, FILECHOOSER_RESULTCODE);
    }

    private Intent createCameraIntent() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraFilePath = ImageUtils.genProjectPath() + UUID.randomUUID().toString() + ".jpg";
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraFilePath)));
        return cameraIntent;
    }

    public String getPathByUri4kitkat(Context context, Uri uri) {
        return RegisterWebActivity.getPathByUri4kitkat(context, uri);
    }

    public String getRealFilePath(Context context, Uri uri) {
        return RegisterWebActivity.getRealFilePath(context, uri);
    }
}
