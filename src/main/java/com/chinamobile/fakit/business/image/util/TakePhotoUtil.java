/*
 * Starts the system camera from an Activity or a support Fragment. When the capture returns, it
 * has the media scanner index the photo and opens PreviewPictureActivity for it. takePhoto creates
 * the output file and keeps its path in the static cameraPath. Each onActivityResult variant later
 * reads that path, so a capture must begin through takePhoto before its result is handled. The
 * variants differ only in where the cloud ID comes from and which catalog details they forward to
 * the preview.
 */
package com.chinamobile.fakit.business.image.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.chinamobile.fakit.business.image.view.PreviewPictureActivity;
import com.chinamobile.fakit.common.cache.FamilyCloudCache;
import com.chinamobile.fakit.common.util.file.PictureFileUtils;
import com.chinamobile.mcloud.mcsapi.psbo.data.FamilyCloud;

import java.io.File;

/**
 * 功能：调用相机拍照
 */

public class TakePhotoUtil {

    public static final int ENTER_TYPE_FILE_TAB = 1;
    public static final int ENTER_TYPE_FAMILY_TAB = 0;
    public static final int ENTER_TYPE_FAMILY_ALBUM = 2;// 从家庭相册进入
    public static final int ENTER_TYPE_FILE_CATALOG = 3;

    /**
     * Request code used both to start the capture and to recognise its result; every result
     * handler ignores any other code.
     */
    public static final int CAMARE_REQUEST_CODE = 25;
    /**
     * Path of the most recent capture file. It is static, so all callers share it, and the result
     * handlers do nothing while it is empty.
     */
    public static String cameraPath;

    /**
     * Returns a Fragment's host Activity, or the object itself when it is an Activity. Any other
     * type gives null, and then every caller does nothing.
     */
    private static <T> Activity getActivity(T t) {
        Activity act = null;
        if (t instanceof Fragment) {
            act = ((Fragment) t).getActivity();
        }
        if (t instanceof Activity) {
            act = (Activity) t;
        }
        return act;
    }

    /**
     * Takes the cloud ID from FamilyCloudCache, so no preview opens when no family cloud is
     * cached. RESULT_OK and a live, unfinished Activity are also required.
     */
    public static <T> void onActivityResult(T t, int requestCode, int resultCode, int enter) {
        Activity act = TakePhotoUtil.getActivity(t);
        if (resultCode == Activity.RESULT_OK && act != null
                && !act.isFinishing()) {
            // 拍照
            if (requestCode == TakePhotoUtil.CAMARE_REQUEST_CODE && !TextUtils.isEmpty(cameraPath)) {
                File file = new File(cameraPath);
                Uri photoUri = Uri.fromFile(file);
                // Asks the media scanner to index the new file so that gallery apps can see it.
                Intent scanIntent = new Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, photoUri);
                act.sendBroadcast(scanIntent);
                FamilyCloud cloud = FamilyCloudCache.getFamilyCloud();
                if (cloud != null) {
                    PreviewPictureActivity.startActivity(act, cameraPath, enter,
                            cloud.getCloudID());
                }
            }
        }
    }

    /**
     * 调用系统照相功能
     */
    public static <T> void takePhoto(T t) {
        // Clears the cached upload description before a new capture. Nothing happens when no app
        // can handle the capture intent or the Activity is finishing.
        FamilyCloudCache.uploadDesc = "";
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Activity act = getActivity(t);
        if (act != null && !act.isFinishing()
                && intent.resolveActivity(act.getPackageManager()) != null) {
            File file = PictureFileUtils.createCameraFile(act, 1, "");
            cameraPath = file.getAbsolutePath();
            intent.putExtra(MediaStore.EXTRA_OUTPUT, parseUri(file, act));
            // A Fragment starts the capture itself so that the result is delivered to the Fragment
            // rather than only to its Activity.
            if (t instanceof Fragment) {
                ((Fragment) t).startActivityForResult(intent, CAMARE_REQUEST_CODE);
            } else {
                act.startActivityForResult(intent, CAMARE_REQUEST_CODE);
            }
        }
    }

    /**
     * Works like the cached-cloud version, but uses the given cloudId and opens no preview when it
     * is empty.
     */
    public static <T> void onActivityResult(T t, int requestCode, int resultCode, int enter, String cloudId) {
        Activity act = TakePhotoUtil.getActivity(t);
        if (resultCode == Activity.RESULT_OK && act != null
                && !act.isFinishing()) {
            // 拍照
            if (requestCode == TakePhotoUtil.CAMARE_REQUEST_CODE && !TextUtils.isEmpty(cameraPath)) {
                File file = new File(cameraPath);
                Uri photoUri = Uri.fromFile(file);
                Intent scanIntent = new Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, photoUri);
                act.sendBroadcast(scanIntent);
                if (!TextUtils.isEmpty(cloudId)) {
                    PreviewPictureActivity.startActivity(act, cameraPath, enter,
                            cloudId);
                }
            }
        }
    }

    /**
     * Uses the given cloudId and forwards catalog type, catalog ID, content ID, segsUrl and desc
     * to the preview.
     */
    public static <T> void onActivityResultWithCatalogInfo(T t, int requestCode, int resultCode, int enter, String cloudId, String catalogType,
                                                           String catalogId, String contentID, String segsUrl, String desc) {
        Activity act = TakePhotoUtil.getActivity(t);
        if (resultCode == Activity.RESULT_OK && act != null
                && !act.isFinishing()) {
            // 拍照
            if (requestCode == TakePhotoUtil.CAMARE_REQUEST_CODE && !TextUtils.isEmpty(cameraPath)) {
                File file = new File(cameraPath);
                Uri photoUri = Uri.fromFile(file);
                Intent scanIntent = new Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, photoUri);
                act.sendBroadcast(scanIntent);
                if (!TextUtils.isEmpty(cloudId)) {
                    PreviewPictureActivity.startActivity(act, cameraPath, enter, cloudId, catalogType, catalogId, contentID, segsUrl, desc);
                }
            }
        }
    }

    /**
     * Takes the cloud ID from FamilyCloudCache, like the first handler, and forwards catalog ID,
     * name, type, guid and startTime.
     */
    public static <T> void onActivityResultWithCatalogInfo(T t, int requestCode, int resultCode, int enter, String catalogId, String catalogName, String catalogType, String guid, String startTime) {
        Activity act = TakePhotoUtil.getActivity(t);
        if (resultCode == Activity.RESULT_OK && act != null
                && !act.isFinishing()) {
            // 拍照
            if (requestCode == TakePhotoUtil.CAMARE_REQUEST_CODE && !TextUtils.isEmpty(cameraPath)) {
                File file = new File(cameraPath);
                Uri photoUri = Uri.fromFile(file);
                Intent scanIntent = new Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, photoUri);
                act.sendBroadcast(scanIntent);
                FamilyCloud cloud = FamilyCloudCache.getFamilyCloud();
                if (cloud != null) {
                    PreviewPictureActivity.startActivity(act, cameraPath, enter, cloud.getCloudID(), catalogId,catalogName, catalogType, guid, startTime);
                }
            }
        }
    }

    /**
     * 生成拍照输出文件的Uri，高版本系统使用FileProvider
     */
    private static Uri parseUri(File file, Activity act) {
        // From API 23 the camera app gets a content URI from FileProvider under the authority
        // "<package>.provider", which must be declared as a provider; older versions pass a plain
        // file URI.
        String author = act.getApplication().getPackageName() + ".provider";
		//API 23及以上
        if (Build.VERSION.SDK_INT>=23){
            return FileProvider.getUriForFile(act, author, file);
        }else {
            return Uri.fromFile(file);
        }
    }
}
