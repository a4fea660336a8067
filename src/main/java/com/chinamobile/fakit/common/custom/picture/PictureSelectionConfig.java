package com.chinamobile.fakit.common.custom.picture;

import com.chinamobile.fakit.common.custom.picture.bean.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * 选图页的参数，由 PictureSelectionModel 填写，选图页启动时读取
 */
public final class PictureSelectionConfig {

    public int mimeType;
    public boolean camera;
    public String outputCameraPath;
    public int selectionMode = 2;
    public int maxSelectNum = 9;
    public int minSelectNum;
    public int videoQuality = 1;
    public int cropCompressQuality = 90;
    public int videoMaxSecond;
    public int videoMinSecond;
    public int recordVideoSecond = 60;
    public int compressMaxkB = 100 * 1024;
    public int compressMode = 1;
    public int imageSpanCount = 4;
    public int overrideWidth;
    public int overrideHeight;
    public int aspect_ratio_x;
    public int aspect_ratio_y;
    public float sizeMultiplier = 1f;
    public int cropWidth;
    public int cropHeight;
    public int compressWidth;
    public int compressHeight;
    public boolean zoomAnim = true;
    public boolean isCompress;
    public boolean isCamera = true;
    public boolean isGif;
    public boolean enablePreview = true;
    public boolean enPreviewVideo = true;
    public boolean enablePreviewAudio = true;
    public boolean checkNumMode;
    public boolean openClickSound;
    public boolean enableCrop;
    public boolean freeStyleCropEnabled;
    public boolean circleDimmedLayer;
    public boolean showCropFrame = true;
    public boolean showCropGrid = true;
    public boolean hideBottomControls = true;
    public boolean rotateEnabled = true;
    public boolean scaleEnabled = true;
    public boolean previewEggs;
    public boolean isFirstCreate;
    public List<LocalMedia> selectionMedias = new ArrayList<>();

    private static final PictureSelectionConfig INSTANCE = new PictureSelectionConfig();

    private PictureSelectionConfig() {
    }

    public static PictureSelectionConfig getInstance() {
        return INSTANCE;
    }

    /** 取回默认值后的实例 */
    public static PictureSelectionConfig getCleanInstance() {
        INSTANCE.reset();
        return INSTANCE;
    }

    private void reset() {
        PictureSelectionConfig d = new PictureSelectionConfig();
        mimeType = d.mimeType;
        camera = d.camera;
        outputCameraPath = d.outputCameraPath;
        selectionMode = d.selectionMode;
        maxSelectNum = d.maxSelectNum;
        minSelectNum = d.minSelectNum;
        videoQuality = d.videoQuality;
        cropCompressQuality = d.cropCompressQuality;
        videoMaxSecond = d.videoMaxSecond;
        videoMinSecond = d.videoMinSecond;
        recordVideoSecond = d.recordVideoSecond;
        compressMaxkB = d.compressMaxkB;
        compressMode = d.compressMode;
        imageSpanCount = d.imageSpanCount;
        overrideWidth = d.overrideWidth;
        overrideHeight = d.overrideHeight;
        aspect_ratio_x = d.aspect_ratio_x;
        aspect_ratio_y = d.aspect_ratio_y;
        sizeMultiplier = d.sizeMultiplier;
        cropWidth = d.cropWidth;
        cropHeight = d.cropHeight;
        compressWidth = d.compressWidth;
        compressHeight = d.compressHeight;
        zoomAnim = d.zoomAnim;
        isCompress = d.isCompress;
        isCamera = d.isCamera;
        isGif = d.isGif;
        enablePreview = d.enablePreview;
        enPreviewVideo = d.enPreviewVideo;
        enablePreviewAudio = d.enablePreviewAudio;
        checkNumMode = d.checkNumMode;
        openClickSound = d.openClickSound;
        enableCrop = d.enableCrop;
        freeStyleCropEnabled = d.freeStyleCropEnabled;
        circleDimmedLayer = d.circleDimmedLayer;
        showCropFrame = d.showCropFrame;
        showCropGrid = d.showCropGrid;
        hideBottomControls = d.hideBottomControls;
        rotateEnabled = d.rotateEnabled;
        scaleEnabled = d.scaleEnabled;
        previewEggs = d.previewEggs;
        isFirstCreate = d.isFirstCreate;
        selectionMedias = new ArrayList<>();
    }
}
