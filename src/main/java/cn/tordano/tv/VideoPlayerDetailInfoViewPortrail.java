package cn.tordano.tv;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 竖屏“详情”面板：与横屏的 VideoPlayerDetailInfoView 内容相同，由 MoreInfoPortraiView 打开和收起
 */
public class VideoPlayerDetailInfoViewPortrail extends VideoPlayerDetailInfoView {

    public VideoPlayerDetailInfoViewPortrail(Context context) {
        super(context);
    }

    public VideoPlayerDetailInfoViewPortrail(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
