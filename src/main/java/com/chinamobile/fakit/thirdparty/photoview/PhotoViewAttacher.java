package com.chinamobile.fakit.thirdparty.photoview;

import android.view.View;

/**
 * 大图的点击回调
 */
public final class PhotoViewAttacher {

    private PhotoViewAttacher() {
    }

    /** 点在图片上；x、y 是在图片内的相对位置（0 到 1） */
    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }

    /** 点在视图上（含图片外的空白）；x、y 是视图坐标 */
    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }
}
