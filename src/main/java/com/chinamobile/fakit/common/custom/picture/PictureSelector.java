package com.chinamobile.fakit.common.custom.picture;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.chinamobile.fakit.common.custom.picture.bean.LocalMedia;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 选图入口：PictureSelector.create(页面).openGallery(类型)... .forResult(请求码)；
 * 选完的列表经 obtainMultipleResult 取回，本次上传的描述经 setDescribe / getDescribe 传递
 */
public final class PictureSelector {

    private static String describe;

    private final WeakReference<Activity> activity;
    private final WeakReference<Fragment> fragment;

    private PictureSelector(Activity activity, Fragment fragment) {
        this.activity = new WeakReference<>(activity);
        this.fragment = new WeakReference<>(fragment);
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity, null);
    }

    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(fragment.getActivity(), fragment);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this, mimeType);
    }

    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel(this, mimeType, true);
    }

    /** 选中的媒体；null 时为空列表 */
    public static List<LocalMedia> obtainMultipleResult(List<LocalMedia> result) {
        return result == null ? new ArrayList<LocalMedia>() : result;
    }

    public static String getDescribe() {
        return describe;
    }

    public static void setDescribe(String describe) {
        PictureSelector.describe = describe;
    }

    Activity getActivity() {
        return activity.get();
    }

    Fragment getFragment() {
        return fragment.get();
    }
}
