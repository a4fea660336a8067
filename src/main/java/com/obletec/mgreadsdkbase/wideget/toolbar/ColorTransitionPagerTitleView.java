/*
 * A pager tab title whose text color follows swipe progress only. The select and deselect
 * callbacks do nothing, and onLeave and onEnter blend between mSelectedColor and mNormalColor,
 * which are inherited from SimplePagerTitleView.
 */
package com.obletec.mgreadsdkbase.wideget.toolbar;

import android.content.Context;

import com.obletec.mgreadsdkbase.utils.ArgbEvaluatorHolder;
import com.obletec.mgreadsdkbase.wideget.indicator.SimplePagerTitleView;

/**
 *
 * 渐变变色的title
 */
public class ColorTransitionPagerTitleView extends SimplePagerTitleView {
    public ColorTransitionPagerTitleView(Context context) {

        super(context);
    }

    @Override
    public void onSelected(int index, int totalCount) {

    }

    @Override
    public void onDeselected(int index, int totalCount) {

    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        // Passes the selected color first and the normal color second, the reverse of onEnter, so
        // a leaving tab and an entering tab move in opposite directions.
        setTextColor(ArgbEvaluatorHolder.eval(leavePercent, mSelectedColor, mNormalColor));
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        setTextColor(ArgbEvaluatorHolder.eval(enterPercent, mNormalColor, mSelectedColor));
    }
}
