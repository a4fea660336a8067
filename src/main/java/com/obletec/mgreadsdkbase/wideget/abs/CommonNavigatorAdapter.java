package com.obletec.mgreadsdkbase.wideget.abs;

import android.content.Context;

import com.obletec.mgreadsdkbase.wideget.indicator.IPagerIndicator;

/**
 * The tabs of a CommonNavigator: how many, the title view of each and the indicator under them.
 */
public abstract class CommonNavigatorAdapter {

    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);
}
