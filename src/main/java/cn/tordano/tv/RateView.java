package cn.tordano.tv;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

/**
 * 横屏的清晰度选择面板，选项与竖屏的 ResolutionPortraitView 相同
 */
public class RateView extends ResolutionPortraitView {

    public RateView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public interface RateViewClickListener {
        /**
         * @param isChanged 清晰度地址是否变了（变了才需要重新加载）
         */
        void onRateClick(boolean isChanged);
    }
}
