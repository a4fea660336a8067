/*
 * Fluent builder that records picture-selection options into a PictureSelectionConfig and launches
 * the screens that use them. Every setter writes one or two config fields and returns this so
 * calls can be chained; apart from selectionMedia replacing null, none checks its argument. Each
 * launch method does nothing when DoubleClickUtils reports a fast double click, and returns
 * silently when the selector has no Activity. The target activity is started for a result from the
 * selector's Fragment when there is one, else from the Activity. Of the config, only isFirstCreate
 * is read back, by the forResult methods, so it must be set before they are called.
 */
package com.chinamobile.fakit.common.custom.picture;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.FloatRange;
import android.support.annotation.IntRange;
import android.support.annotation.StyleRes;
import android.support.v4.app.Fragment;

import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.music.view.UploadMusicActivity;
import com.chinamobile.fakit.common.custom.picture.activity.PhotosShowActivity;
import com.chinamobile.fakit.common.custom.picture.activity.UploadSelectPictureActivity;
import com.chinamobile.fakit.common.custom.picture.bean.LocalMedia;
import com.chinamobile.fakit.common.util.sys.DoubleClickUtils;

import java.util.ArrayList;
import java.util.List;

public class PictureSelectionModel {
    /**
     * Request code that, when passed to forResultTwo, also adds the HOME_UPLOAD_MUSIC flag to the
     * Intent.
     */
    public static final int PICK_MUSIC = 2;
    /**
     * Supplies the Activity and the optional Fragment that every launch method starts from.
     */
    private PictureSelector selector;
    /**
     * Obtained in each constructor and written by every setter except theme.
     */
    private PictureSelectionConfig selectionConfig;

    /**
     * Sets only mimeType on the obtained config; the camera field is left as getCleanInstance
     * returns it.
     */
    public PictureSelectionModel(PictureSelector selector, int mimeType) {
        this.selector = selector;
        selectionConfig = PictureSelectionConfig.getCleanInstance();
        selectionConfig.mimeType = mimeType;
    }

    /**
     * Same as the two-argument constructor, but also sets the camera field, which is a different
     * field from isCamera, set by isCamera().
     */
    public PictureSelectionModel(PictureSelector selector, int mimeType, boolean camera) {
        this.selector = selector;
        selectionConfig = PictureSelectionConfig.getCleanInstance();
        selectionConfig.camera = camera;
        selectionConfig.mimeType = mimeType;
    }

    public PictureSelectionModel theme(@StyleRes int theme) {
        //自定义主题未生效，参数被忽略
        return this;
    }

    /**
     * 选择模式
     *
     * @param selectionMode
     * @return
     */
    public PictureSelectionModel selectionMode(int selectionMode) {
        selectionConfig.selectionMode = selectionMode;
        return this;
    }

    /**
     * Opens UploadSelectPictureActivity. The config's isFirstCreate value is copied into both the
     * is_first_create and IS_HOME extras at launch time.
     */
    public void forResult(int requestCode) {
        // When isFastDoubleClick() returns true, nothing happens at all, not even the transition.
        if (!DoubleClickUtils.isFastDoubleClick()) {
            Activity activity = selector.getActivity();
            // Without an Activity there is nothing to build the Intent from, so the call is
            // dropped without any signal to the caller.
            if (activity == null) {
                return;
            }
            Intent intent = new Intent(activity, UploadSelectPictureActivity.class);
            intent.putExtra("is_first_create", selectionConfig.isFirstCreate);
            intent.putExtra("IS_HOME", selectionConfig.isFirstCreate);
            Fragment fragment = selector.getFragment();
            // Starting from the Fragment delivers the result to the Fragment's onActivityResult;
            // with no Fragment, the Activity receives it.
            if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                activity.startActivityForResult(intent, requestCode);
            }
            // The enter animation is applied through the Activity even when the Fragment started
            // the screen; the exit animation 0 means none.
            activity.overridePendingTransition(R.anim.fasdk_phone_a5, 0);
        }
    }

    /**
     * Works like forResult(int), but also passes isCamera as is_camare and desStr as key_des_str;
     * a null desStr is put as a null extra.
     */
    public void forResult(int requestCode, boolean isCamera, String desStr) {
        if (!DoubleClickUtils.isFastDoubleClick()) {
            Activity activity = selector.getActivity();
            if (activity == null) {
                return;
            }
            Intent intent = new Intent(activity, UploadSelectPictureActivity.class);
            intent.putExtra("is_first_create", selectionConfig.isFirstCreate);
            intent.putExtra("IS_HOME", selectionConfig.isFirstCreate);
            intent.putExtra("is_camare", isCamera);
            intent.putExtra("key_des_str", desStr);
            Fragment fragment = selector.getFragment();
            if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                activity.startActivityForResult(intent, requestCode);
            }
            activity.overridePendingTransition(R.anim.fasdk_phone_a5, 0);
        }
    }

    /**
     * Opens PhotosShowActivity with no extras, using the same double-click, null-Activity and
     * Fragment-first rules as forResult.
     */
    public void geToNext(int requestCode) {
        if (!DoubleClickUtils.isFastDoubleClick()) {
            Activity activity = selector.getActivity();
            if (activity == null) {
                return;
            }
            Intent intent = new Intent(activity, PhotosShowActivity.class);
            Fragment fragment = selector.getFragment();
            if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                activity.startActivityForResult(intent, requestCode);
            }
            activity.overridePendingTransition(R.anim.fasdk_phone_a5, 0);
        }
    }

    /**
     * Opens the picker with is_first_create fixed to false and IS_HOME fixed to true, whatever the
     * config holds. It passes buttomDialog as key_enter_type and the catalog details and cloud id
     * as string extras. Unlike forResult, it overrides no transition.
     */
    public void forResultHome(int requestCode, int buttomDialog, String catalogId, String catalogName,
                              String catalogPath, String catalogAllId, String catalogAllName, String cloudId) {
        if (!DoubleClickUtils.isFastDoubleClick()) {
            Activity activity = selector.getActivity();
            if (activity == null) {
                return;
            }
            Intent intent = new Intent(activity, UploadSelectPictureActivity.class);
            intent.putExtra("is_first_create", false);
            intent.putExtra("IS_HOME", true);
            intent.putExtra("key_enter_type", buttomDialog);
            intent.putExtra("key_catalog_id", catalogId);
            intent.putExtra("key_catalog_name", catalogName);
            intent.putExtra("key_catalog_path", catalogPath);
            intent.putExtra("key_catalog_all_id", catalogAllId);
            intent.putExtra("key_catalog_all_name", catalogAllName);
            intent.putExtra("key_cloud_id", cloudId);

            Fragment fragment = selector.getFragment();
            if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                activity.startActivityForResult(intent, requestCode);
            }
        }
    }

    /**
     * Shorter form of the method above: it sets the same fixed flags and enter type, but no
     * catalog or cloud extras.
     */
    public void forResultHome(int requestCode, int buttomDialog) {
        if (!DoubleClickUtils.isFastDoubleClick()) {
            Activity activity = selector.getActivity();
            if (activity == null) {
                return;
            }
            Intent intent = new Intent(activity, UploadSelectPictureActivity.class);
            intent.putExtra("is_first_create", false);
            intent.putExtra("IS_HOME", true);
            intent.putExtra("key_enter_type", buttomDialog);
            Fragment fragment = selector.getFragment();
            if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                activity.startActivityForResult(intent, requestCode);
            }
        }
    }

    /**
     * Opens UploadMusicActivity instead of the picture picker and passes serviceMusicCount. Only
     * requestCode PICK_MUSIC adds HOME_UPLOAD_MUSIC: code 2 sets it, code 3 does not.
     */
    public void forResultTwo(int requestCode, int serviceMusicCount) {
        if (!DoubleClickUtils.isFastDoubleClick()) {
            Activity activity = selector.getActivity();
            if (activity == null) {
                return;
            }
            Intent intent = new Intent(activity, UploadMusicActivity.class);
            intent.putExtra("serviceMusicCount", serviceMusicCount);
            if (requestCode == PICK_MUSIC) {
                intent.putExtra("HOME_UPLOAD_MUSIC", true);
            }
            Fragment fragment = selector.getFragment();
            if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                activity.startActivityForResult(intent, requestCode);
            }
        }
    }

    /**
     * Picker launch that keeps the config's isFirstCreate value for both flags, unlike
     * forResultHome, and adds the enter type and cloud id.
     */
    public void forResult(int requestCode, int buttomDialog, String cloudId) {
        if (!DoubleClickUtils.isFastDoubleClick()) {
            Activity activity = selector.getActivity();
            if (activity == null) {
                return;
            }
            Intent intent = new Intent(activity, UploadSelectPictureActivity.class);
            intent.putExtra("is_first_create", selectionConfig.isFirstCreate);
            intent.putExtra("IS_HOME", selectionConfig.isFirstCreate);
            intent.putExtra("key_enter_type", buttomDialog);
            intent.putExtra("key_cloud_id", cloudId);
            Fragment fragment = selector.getFragment();
            if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                activity.startActivityForResult(intent, requestCode);
            }
            activity.overridePendingTransition(R.anim.fasdk_phone_a5, 0);
        }
    }

    /**
     * 保存拍照图片路径
     *
     * @param outputCameraPath
     * @return
     */
    public PictureSelectionModel setOutputCameraPath(String outputCameraPath) {
        selectionConfig.outputCameraPath = outputCameraPath;
        return this;
    }

    //==============================
    //******非必须属性设置*******
    //==============================

    /**
     * @param openClickSound 是否开启点击声音
     * @return
     */
    public PictureSelectionModel openClickSound(boolean openClickSound) {
        selectionConfig.openClickSound = openClickSound;
        return this;
    }

    /**
     * @param compress 是否压缩
     * @return
     */
    public PictureSelectionModel compress(boolean compress) {
        selectionConfig.isCompress = compress;
        return this;
    }

    /**
     * 已选中的媒体列表
     *
     * @param selectionMedia
     * @return
     */
    public PictureSelectionModel selectionMedia(List<LocalMedia> selectionMedia) {
        // A null list is replaced by an empty one, so this field is never set to null here. A
        // non-null list is stored as the same reference, so later changes the caller makes to it
        // show through.
        if (selectionMedia == null) selectionMedia = new ArrayList<>();
        selectionConfig.selectionMedias = selectionMedia;
        return this;
    }

    //==============================
    //******压缩设置*******
    //==============================

    /**
     * @param maxKB 压缩上限，单位KB
     * @return
     */
    public PictureSelectionModel compressMaxKB(int maxKB) {
        // Converts KB to bytes, so the stored value is in bytes: 200 becomes 204800. The int
        // product overflows for maxKB above 2097151 and wraps to a negative or wrong value.
        selectionConfig.compressMaxkB = maxKB * 1024;
        return this;
    }

    public PictureSelectionModel compressMode(int compressMode) {
        selectionConfig.compressMode = compressMode;
        return this;
    }

    public PictureSelectionModel compressWH(int compressWidth, int compressHeight) {
        selectionConfig.compressWidth = compressWidth;
        selectionConfig.compressHeight = compressHeight;
        return this;
    }

    public PictureSelectionModel isZoomAnim(boolean zoomAnim) {
        selectionConfig.zoomAnim = zoomAnim;
        return this;
    }

    public PictureSelectionModel circleDimmedLayer(boolean circleDimmedLayer) {
        selectionConfig.circleDimmedLayer = circleDimmedLayer;
        return this;
    }

    public PictureSelectionModel cropCompressQuality(int cropCompressQuality) {
        selectionConfig.cropCompressQuality = cropCompressQuality;
        return this;
    }

    public PictureSelectionModel cropWH(int cropWidth, int cropHeight) {
        selectionConfig.cropWidth = cropWidth;
        selectionConfig.cropHeight = cropHeight;
        return this;
    }

    public PictureSelectionModel enableCrop(boolean enableCrop) {
        selectionConfig.enableCrop = enableCrop;
        return this;
    }

    public PictureSelectionModel enablePreviewAudio(boolean enablePreviewAudio) {
        selectionConfig.enablePreviewAudio = enablePreviewAudio;
        return this;
    }

    public PictureSelectionModel freeStyleCropEnabled(boolean freeStyleCropEnabled) {
        selectionConfig.freeStyleCropEnabled = freeStyleCropEnabled;
        return this;
    }

    public PictureSelectionModel glideOverride(@IntRange(from = 100) int overrideWidth,
                                               @IntRange(from = 100) int overrideHeight) {
        selectionConfig.overrideWidth = overrideWidth;
        selectionConfig.overrideHeight = overrideHeight;
        return this;
    }

    public PictureSelectionModel hideBottomControls(boolean hideBottomControls) {
        selectionConfig.hideBottomControls = hideBottomControls;
        return this;
    }

    public PictureSelectionModel imageSpanCount(int imageSpanCount) {
        selectionConfig.imageSpanCount = imageSpanCount;
        return this;
    }

    public PictureSelectionModel isCamera(boolean isCamera) {
        selectionConfig.isCamera = isCamera;
        return this;
    }

    /**
     * This is the only config value the forResult methods read. It is copied into the
     * is_first_create and IS_HOME extras at launch, so it must be set before they are called.
     */
    public PictureSelectionModel isFirstCreate(boolean isFirstCreate) {
        selectionConfig.isFirstCreate = isFirstCreate;
        return this;
    }

    public PictureSelectionModel isGif(boolean isGif) {
        selectionConfig.isGif = isGif;
        return this;
    }

    /**
     * Stored as given; this builder does not compare it with minSelectNum.
     */
    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        selectionConfig.maxSelectNum = maxSelectNum;
        return this;
    }

    public PictureSelectionModel minSelectNum(int minSelectNum) {
        selectionConfig.minSelectNum = minSelectNum;
        return this;
    }

    public PictureSelectionModel previewEggs(boolean previewEggs) {
        selectionConfig.previewEggs = previewEggs;
        return this;
    }

    public PictureSelectionModel previewImage(boolean enablePreview) {
        selectionConfig.enablePreview = enablePreview;
        return this;
    }

    public PictureSelectionModel previewVideo(boolean enPreviewVideo) {
        selectionConfig.enPreviewVideo = enPreviewVideo;
        return this;
    }

    public PictureSelectionModel recordVideoSecond(int recordVideoSecond) {
        selectionConfig.recordVideoSecond = recordVideoSecond;
        return this;
    }

    public PictureSelectionModel rotateEnabled(boolean rotateEnabled) {
        selectionConfig.rotateEnabled = rotateEnabled;
        return this;
    }

    public PictureSelectionModel scaleEnabled(boolean scaleEnabled) {
        selectionConfig.scaleEnabled = scaleEnabled;
        return this;
    }

    public PictureSelectionModel showCropFrame(boolean showCropFrame) {
        selectionConfig.showCropFrame = showCropFrame;
        return this;
    }

    public PictureSelectionModel showCropGrid(boolean showCropGrid) {
        selectionConfig.showCropGrid = showCropGrid;
        return this;
    }

    public PictureSelectionModel sizeMultiplier(@FloatRange(from = 0.1f) float sizeMultiplier) {
        selectionConfig.sizeMultiplier = sizeMultiplier;
        return this;
    }

    /**
     * @param second 秒，内部按毫秒保存
     * @return
     */
    public PictureSelectionModel videoMaxSecond(int second) {
        // Converts seconds to milliseconds: 15 becomes 15000. The int product overflows for second
        // above 2147483.
        selectionConfig.videoMaxSecond = second * 1000;
        return this;
    }

    /**
     * @param second 秒，内部按毫秒保存
     * @return
     */
    public PictureSelectionModel videoMinSecond(int second) {
        // Same conversion as videoMaxSecond, so 3 becomes 3000. It is stored on its own and never
        // compared with the maximum.
        selectionConfig.videoMinSecond = second * 1000;
        return this;
    }

    public PictureSelectionModel videoQuality(int videoQuality) {
        selectionConfig.videoQuality = videoQuality;
        return this;
    }

    /**
     * Sets both parts of the ratio in one call, x then y; the values are stored as given, without
     * being reduced.
     */
    public PictureSelectionModel withAspectRatio(int aspect_ratio_x, int aspect_ratio_y) {
        selectionConfig.aspect_ratio_x = aspect_ratio_x;
        selectionConfig.aspect_ratio_y = aspect_ratio_y;
        return this;
    }
}
