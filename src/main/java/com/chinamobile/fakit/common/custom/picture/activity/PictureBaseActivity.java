/*
 * Base for the picture-selection screens. It copies settings from the PictureSelectionConfig
 * singleton into protected fields that subclasses read, and provides a launch helper that ignores
 * fast repeated taps. A subclass must call getPictureSelectionConfig before reading any of the
 * fields; until then they hold Java defaults (false, 0 or null). getLayoutId returns 0 and
 * initView does nothing, so subclasses supply their own layout and views.
 */
package com.chinamobile.fakit.common.custom.picture.activity;

import android.content.Intent;
import android.os.Bundle;

import com.chinamobile.fakit.common.base.BaseActivity;
import com.chinamobile.fakit.common.custom.picture.PictureSelectionConfig;
import com.chinamobile.fakit.common.custom.picture.bean.LocalMedia;
import com.chinamobile.fakit.common.util.sys.DoubleClickUtils;

import java.util.ArrayList;
import java.util.List;

public class PictureBaseActivity extends BaseActivity {
    /**
     * 是否可预览视频
     */
    protected boolean enPreviewVideo;
    /**
     * 是否可预览图片
     */
    protected boolean enablePreview;

    /**
     * 是否可裁剪
     */
    protected boolean enableCrop;
    /**
     * 是否可裁剪压缩
     */
    protected boolean isCompress;
    /**
     * 开启拍照功能
     */
    protected boolean isCamera;
    /**
     * 单选or多选
     */
    protected int selectionMode;
    /**
     * gif图片
     */
    protected boolean isGif;
    /**
     * 点击音效
     */
    protected boolean openClickSound;
    /**
     * 自由裁剪
     */
    protected boolean freeStyleCropEnabled;
    /**
     * 是否查看数等
     */
    protected boolean checkNumMode;
    /**
     * 显示每行数量
     */
    protected int spanCount;
    /**
     * 多少秒
     */
    protected int recordVideoSecond;

    /**
     * 压缩质量 0-100
     */
    protected int compressQuality;

    /**
     * 录视频的质量 0-1
     */
    protected int videoQuality;
    /**
     * 最大录制时间
     */
    protected int videoMaxSecond;
    /**
     * 最小录制时间
     */
    protected int videoMinSecond;

    /**
     * 压缩最大值
     */
    protected int compressMaxKB;

    /**
     * 压缩图片方式
     */
    protected int compressMode;

    /**
     * 自定义压缩使用->压缩目标宽
     */
    protected int compressWidth;

    /**
     * 自定义压缩使用->压缩目标高
     */
    protected int compressHeight;


    /**
     * 裁剪比例X
     */
    protected int aspect_ratio_x;

    /**
     * 裁剪比例Y
     */
    protected int aspect_ratio_y;

    /**
     * 裁剪框宽高度
     */
    protected int cropWidth, cropHeight;

    /**
     * 圆形裁剪模式or方形裁剪模式
     */
    protected boolean circleDimmedLayer;

    /**
     * 是否显示裁剪框
     */
    protected boolean showCropFrame;
    /**
     * 是否显示裁剪网格
     */
    protected boolean showCropGrid;
    /**
     * 获取图片集合
     */
    protected List<LocalMedia> selectionMedias;

    /**
     * 获取拍照录制视频的输入路径
     */
    protected String cameraPath;

    /**
     * 裁剪是否可旋转图片
     */
    protected boolean rotateEnabled;
    /**
     * 裁剪是否可放大缩小图片
     */
    protected boolean scaleEnabled;
    /**
     * 最大图片选择数量
     */
    protected int maxSelectNum;
    /**
     * 最小选择数量
     */
    protected int minSelectNum;
    /**
     * 显示隐藏底部控件
     */
    protected boolean hideBottomControls;

    /**
     * 选择图片的类型
     */
    protected int mimeType;

    protected boolean numComplete;

    /**
     * 状态栏字体
     */
    protected boolean statusFont;

    protected boolean previewEggs;

    /**
     * 相机路径需要继续传递,
     */
    protected String outputCameraPath;
    /**
     * 相机
     */
    protected boolean camera;

    /**
     * Null until getPictureSelectionConfig runs.
     */
    protected PictureSelectionConfig config;

    /**
     * 禁止双击用这个方法  个别需要双击的采用其他方式添加
     */
    protected void startActivity(Class activity, Bundle bundle, int code) {
        // Returns without launching when the helper reports a fast repeat tap, so a double tap
        // opens only one screen.
        if (DoubleClickUtils.isFastDoubleClick()) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this, activity);
        intent.putExtras(bundle);
        // The started screen's answer arrives in onActivityResult with the given code.
        startActivityForResult(intent, code);
    }

    @Override
    protected int getLayoutId() {
        // No layout of its own; subclasses are expected to override this.
        return 0;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    /**
     * 配置Config
     */
    protected void getPictureSelectionConfig() {
        // The config must be set before initConfig runs, because initConfig reads from it on every
        // line.
        config = PictureSelectionConfig.getInstance();
        initConfig();
    }

    /**
     * init config
     */
    protected void initConfig() {
        // Calling this directly before config is set throws a NullPointerException on the first
        // read.
        camera = config.camera;
        outputCameraPath = config.outputCameraPath;
        // 获取图片资源类型
        mimeType = config.mimeType;
        //获取选中图片
        selectionMedias = config.selectionMedias;
        // A missing selection becomes an empty list, so subclasses can iterate it without a null
        // check. Otherwise the field refers to the config's own list, so changes made through it
        // are also seen through config.
        if (null == selectionMedias) {
            selectionMedias = new ArrayList<>();
        }
        // 单选或多选
        selectionMode = config.selectionMode;
        // Mode 1 drops any configured selection for a new empty list. For example, a config with 3
        // selected items and mode 1 leaves selectionMedias empty.
        if (selectionMode == 1)
            selectionMedias = new ArrayList<>();
        spanCount = config.imageSpanCount;
        isGif = config.isGif;
        isCamera = config.isCamera;
        freeStyleCropEnabled = config.freeStyleCropEnabled;
        maxSelectNum = config.maxSelectNum;
        minSelectNum = config.minSelectNum;
        enablePreview = config.enablePreview;
        enPreviewVideo = config.enPreviewVideo;
        openClickSound = config.openClickSound;
        videoMaxSecond = config.videoMaxSecond;
        videoMinSecond = config.videoMinSecond;
        // 裁剪
        enableCrop = config.enableCrop;
        // 压缩
        isCompress = config.isCompress;
        // The field name differs from its source: compressQuality is filled from
        // cropCompressQuality.
        compressQuality = config.cropCompressQuality;
        // Filled from compressMaxkB, whose name differs only in the case of the k.
        compressMaxKB = config.compressMaxkB;
        compressMode = config.compressMode;
        compressWidth = config.compressWidth;
        compressHeight = config.compressHeight;
        recordVideoSecond = config.recordVideoSecond;
        videoQuality = config.videoQuality;
        cropWidth = config.cropWidth;
        cropHeight = config.cropHeight;
        aspect_ratio_x = config.aspect_ratio_x;
        aspect_ratio_y = config.aspect_ratio_y;
        circleDimmedLayer = config.circleDimmedLayer;
        showCropFrame = config.showCropFrame;
        showCropGrid = config.showCropGrid;
        rotateEnabled = config.rotateEnabled;
        scaleEnabled = config.scaleEnabled;
        previewEggs = config.previewEggs;
        hideBottomControls = config.hideBottomControls;
    }
}
