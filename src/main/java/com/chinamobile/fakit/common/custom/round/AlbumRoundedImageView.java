package com.chinamobile.fakit.common.custom.round;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 相册详情里的圆角缩略图
 */
public class AlbumRoundedImageView extends RoundedImageView {

    public AlbumRoundedImageView(Context context) {
        super(context);
    }

    public AlbumRoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlbumRoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
