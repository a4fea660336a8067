package com.obletec.mgreadsdkbase.wideget.indicator;

import android.graphics.RectF;

import java.util.List;

/**
 * 指示器: drawn under the tab titles and moved with the pager.
 */
public interface IPagerIndicator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    /** @param titleBounds where each tab title lies in the navigator */
    void onPositionDataProvide(List<RectF> titleBounds);
}
