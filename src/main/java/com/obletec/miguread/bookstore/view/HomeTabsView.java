/*
 * Builds a horizontal tab strip over a ViewPager from a list of NodeInfo channels and keeps the
 * two in step. init() inflates the layout, finds the MagicIndicator and wires a navigator adapter
 * that reads the shared mDataList for the tab count, the titles and the indicator line, while a
 * page listener forwards ViewPager scroll events to the indicator. Tapping a title reports its
 * index to HomeTabsCallback, and a page selection saves the tab id and passes the NodeInfo to
 * AdvanceHomeTabsCallback. Subclasses fill the list in initData(), which each constructor calls,
 * and swap channels with updateDataList() followed by updateMagicIndicator().
 */
package com.obletec.miguread.bookstore.view;

import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obletec.mgprotocol.model.NodeInfo;
import com.obletec.mgreadsdkbase.wideget.abs.CommonNavigatorAdapter;
import com.obletec.mgreadsdkbase.wideget.abs.IPagerTitleView;
import com.obletec.mgreadsdkbase.wideget.indicator.CommonNavigator;
import com.obletec.mgreadsdkbase.wideget.indicator.IPagerIndicator;
import com.obletec.mgreadsdkbase.wideget.indicator.LinePagerIndicator;
import com.obletec.mgreadsdkbase.wideget.indicator.MagicIndicator;
import com.obletec.mgreadsdkbase.wideget.toolbar.ColorTransitionPagerTitleView;
import com.obletec.miguread.bookstore.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public abstract class HomeTabsView extends LinearLayout {

    private LifecycleOwner mLifecycleOwner;
    protected ViewPager mViewPager;
    protected HomeTabsCallback mCallback;
    protected ImageView mChannelEntranceBtn;
    /**
     * Shared by the adapter, the page listener and the lookup methods. It is changed in place
     * rather than replaced, so the adapter always reads the current contents. Its initializer runs
     * before any constructor body, so the list exists when initData() fills it.
     */
    private List<NodeInfo> mDataList = new ArrayList<>();
    private MagicIndicator magicIndicator;
    private AdvanceHomeTabsCallback mAdvanceHomeTabsCallback;

    public HomeTabsView(Context context) {
        super(context);
        // initData() runs inside the superclass constructor, before a subclass's own field
        // initializers, so an override must not rely on subclass fields.
        initData();
    }

    public HomeTabsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initData();
    }

    public HomeTabsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initData();
    }

    private int getColor(int id) {
        return getContext().getResources().getColor(id);
    }

    /**
     * Needs magicIndicator and mViewPager to be set already, which init() ensures by assigning
     * them first; without them setNavigator or addOnPageChangeListener throws a
     * NullPointerException.
     */
    private void initTabIndicator() {

        CommonNavigator commonTabNavigator = new CommonNavigator(getContext());
        commonTabNavigator.setScrollPivotX(0.35f);
        commonTabNavigator.setAdjustMode(true);
        commonTabNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {

                if (context == null) {
                    return null;
                }
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(1.6f));
                indicator.setMode(1);
                indicator.setXOffset(context.getResources().getDimension(R.dimen.mg_read_sdk_comm_obletec_dip_1));
                indicator.setLineHeight(context.getResources().getDimension(R.dimen.mg_read_sdk_comm_obletec_dip_4));
                indicator.setRoundRadius(context.getResources().getDimension(R.dimen.mg_read_sdk_comm_indicator_round_radius));
                indicator.setColors(getColor(R.color.colorTabIndicator));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {

                if (context == null) {
                    return null;
                }
                ColorTransitionPagerTitleView titleView = new ColorTransitionPagerTitleView(context);
                // The bounds check still builds a view for an index outside the current list, for
                // example after the list shrank; the title then stays blank, as it does for a null
                // node or an empty name.
                if (mDataList != null && index >= 0 && index < mDataList.size()) {
                    NodeInfo nodeInfo = mDataList.get(index);
                    if (nodeInfo != null) {
                        String title = nodeInfo.getName();
                        if (!TextUtils.isEmpty(title)) {
                            titleView.setText(title);
                        }
                    }
                }
                titleView.setSelectedColor(getColor(R.color.colorTabTextSelected));
                titleView.setNormalColor(getColor(R.color.colorTabText));
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.mg_read_sdk_comm_obletec_dip_15));
                titleView.setOnClickListener(new OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // The index is captured when the view is built, so it is checked again at
                        // click time against the list, which may have changed since. mCallback is
                        // read at click time rather than captured, which lets init() assign it
                        // after wiring the adapter.
                        if (mDataList != null && index >= 0 && index < mDataList.size() && mCallback != null) {
                            mCallback.onPositionSelected(index);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                return titleView;
            }
        });
        magicIndicator.setNavigator(commonTabNavigator);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {

                magicIndicator.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                magicIndicator.onPageSelected(position);
                // The indicator is updated for any position, but only a position inside the list
                // saves its tab id and notifies the advance callback.
                if (mDataList != null && position > -1 && position < mDataList.size()) {
                    NodeInfo nodeInfo = mDataList.get(position);
                    if (nodeInfo != null){
                        saveLatestTopNavigationTab(nodeInfo.getTabId());
                        if (mAdvanceHomeTabsCallback != null) {
                            mAdvanceHomeTabsCallback.onNodeSelected(nodeInfo);
                        }
                    }
                }
                NBSActionInstrumentation.onPageSelectedExit();
            }
        });
    }


    public abstract void changeChannel(String tabId);


    /**
     * Returns the first node whose tab id equals tabId, otherwise the first node of the list. A
     * null tabId throws a NullPointerException, as does a null node reached before a match, and an
     * empty list makes get(0) throw IndexOutOfBoundsException.
     */
    public NodeInfo getNodeInfo(String tabId) {
        for (NodeInfo nodeInfo : mDataList) {
            if (tabId.equals(nodeInfo.getTabId()))
                return nodeInfo;
        }
        return mDataList.get(0);
    }

    /**
     * With tab ids a, b and c, the id c gives 2 and an unknown id gives 0, so a miss can't be told
     * apart from a match on the first tab.
     */
    public int getTabIndex(String tabId) {
        for (int i = 0; i < mDataList.size(); i++) {
            NodeInfo nodeInfo = mDataList.get(i);
            if (tabId.equals(nodeInfo.getTabId()))
                return i;
        }
        return 0;
    }

    /**
     * Returns the live list, not a copy, so edits made through it reach the tabs after
     * updateMagicIndicator().
     */
    public List<NodeInfo> getDataList() {
        return mDataList;
    }

    public MagicIndicator getMagicIndicator() {

        return magicIndicator;
    }

    public ViewPager getViewPager() {

        return mViewPager;
    }

    /**
     * Must be called once before the strip works. The layout is inflated into this view and the
     * indicator is found inside it, then the adapter and page listener are wired, and only after
     * that are the callbacks stored.
     */
    public void init(ViewPager viewPager, LifecycleOwner lifecycleOwner, HomeTabsCallback callback) {

        inflate(getContext(), R.layout.mg_read_sdk_comm_home_tabs_layout, this);

        mViewPager = viewPager;

        magicIndicator = (MagicIndicator) findViewById(R.id.sliding_tab_indicator);

        mChannelEntranceBtn = (ImageView) magicIndicator.findViewById(R.id.iv_channel_entrance);

        initTabIndicator();

        mLifecycleOwner = lifecycleOwner;
        mCallback = callback;
        initChannelEntrance();
        // The returned node is ignored here, so any restore of the last tab has to happen inside
        // the subclass implementation.
        getLatestTopNavigationTab(mCallback, mDataList);
    }

    protected abstract void initChannelEntrance();

    public abstract void initData();

    protected abstract NodeInfo getLatestTopNavigationTab(HomeTabsCallback callback, List<NodeInfo> dataList);

    protected abstract void saveLatestTopNavigationTab(String tabId);

    public abstract void updateChannels(List<NodeInfo> channel, String tabId);

    public interface HomeTabsCallback {
        /**
         * TabView 选中的position回调
         *
         * @param position
         */
        void onPositionSelected(int position);

        /**
         * 修改tab前的动作
         *
         * @param channel
         * @return
         */
        boolean onPreChannelUpdated(List<NodeInfo> channel);

    }

    /**
     * Measures the indicator at exactly its current width and height and lays it out at its
     * current bounds, forcing an immediate pass in place without changing its size or position.
     */
    public void requestLayoutMagicIndicator() {
        magicIndicator.measure(View.MeasureSpec.makeMeasureSpec(
                magicIndicator.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec
                .makeMeasureSpec(magicIndicator.getHeight(), View.MeasureSpec.EXACTLY));
        magicIndicator.layout(magicIndicator.getLeft(), magicIndicator.getTop(), magicIndicator
                .getRight(), magicIndicator.getBottom());
    }

    /**
     * Refills the same list object so the adapter keeps reading it; call updateMagicIndicator()
     * afterwards so the navigator rebuilds from the new count. A null argument throws only after
     * the list has already been cleared.
     */
    public void updateDataList(List<NodeInfo> channels) {

        getDataList().clear();
        getDataList().addAll(channels);
    }

    public void updateMagicIndicator() {
        // Does nothing before init() has set the indicator and its navigator.
        if (magicIndicator != null && magicIndicator.getNavigator() != null) {
            magicIndicator.getNavigator().notifyDataSetChanged();
        }
    }

    public void setAdvanceHomeTabsCallback(AdvanceHomeTabsCallback callback) {

        mAdvanceHomeTabsCallback = callback;
    }

    public interface AdvanceHomeTabsCallback {

        void onNodeSelected(NodeInfo nodeInfo);
    }
}
