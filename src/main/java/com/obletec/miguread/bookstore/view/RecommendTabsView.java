/*
 * Recommendation-page tab strip built on HomeTabsView. Its channels come from HomePageGuideConfig
 * at construction, and the tab id is written to MgReadBookStorePreference whenever a listed page
 * is selected. Channel switches and channel-list updates are reported through
 * HomeTabsCallback.onPositionSelected rather than by moving the ViewPager directly, and the
 * channel entrance button is hidden.
 */
package com.obletec.miguread.bookstore.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.obletec.mgprotocol.model.NodeInfo;
import com.obletec.mgreadsdkbase.constans.ModuleNum;
import com.obletec.mgreadsdkbase.statistics.CMTrackLog;
import com.obletec.miguread.bookstore.config.HomePageGuideConfig;
import com.obletec.miguread.bookstore.config.MgReadBookStorePreference;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class RecommendTabsView extends HomeTabsView {

    public RecommendTabsView(Context context) {
        super(context);
    }

    public RecommendTabsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RecommendTabsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void changeChannel(String tabId) {

        // Does nothing until init() has supplied the ViewPager and the callback.
        if (mViewPager == null || mCallback == null) {
            return;
        }

        int tabIndex = 0;
        // The first node whose tab id equals tabId wins and null nodes are skipped. An empty
        // tabId, an empty list or no match leaves position 0.
        if (!TextUtils.isEmpty(tabId) && getDataList().size() > 0) {
            for (int i = 0; i < getDataList().size(); i++) {
                if (getDataList().get(i) != null && tabId.equals(getDataList().get(i).getTabId())) {
                    tabIndex = i;
                    break;
                }
            }
        }

        mCallback.onPositionSelected(tabIndex);
    }

    @Override
    protected void initChannelEntrance() {
        // Runs from init(), after construction, so mChannelOnClickLister is already assigned even
        // though it is a subclass field.
        if (mChannelEntranceBtn != null) {
            mChannelEntranceBtn.setVisibility(GONE);
            mChannelEntranceBtn.setOnClickListener(mChannelOnClickLister);
        }
    }

    /**
     * Its body only calls the tracking helpers around the click and starts no navigation.
     */
    private OnClickListener mChannelOnClickLister = new OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    @Override
    public void initData() {

        // Called from the superclass constructor while this class's own fields are still unset, so
        // it touches only the inherited list.
        List<NodeInfo> dataList = HomePageGuideConfig.getMyChannels(true);
        if (dataList != null && dataList.size() > 0) {
            getDataList().addAll(dataList);
        }
    }

    @Override
    protected NodeInfo getLatestTopNavigationTab(HomeTabsCallback callback, List<NodeInfo> dataList) {
        // Returning null means init() restores no tab.
        return null;
    }

    @Override
    protected void saveLatestTopNavigationTab(String tabId) {
        // Exceptions are swallowed so a preference error can't break page selection.
        try {
            MgReadBookStorePreference.setSelectTopChannel(tabId);
        } catch (Exception e) {

        }
    }

    @Override
    public void updateChannels(List<NodeInfo> channel, String tabId) {
        // Null or empty channel lists are ignored, keeping the current tabs.
        if (mCallback == null || mViewPager == null || channel == null || channel.size() <= 0) {
            return;
        }

        try {
            // Returning false from the callback vetoes the update and leaves the list and
            // indicator untouched. Otherwise, with tabId b and channels a and b, position 1 is
            // selected; an unknown id selects 0, and an empty tabId selects nothing.
            if (mCallback.onPreChannelUpdated(channel)) {
                updateDataList(channel);
                updateMagicIndicator();
                if (!TextUtils.isEmpty(tabId)) {
                    for (int i = 0; i < channel.size(); i++) {
                        NodeInfo nodeInfo = channel.get(i);
                        if (nodeInfo != null && tabId.equals(nodeInfo.getTabId())) {
                            mCallback.onPositionSelected(i);
                            return;
                        }
                    }
                    mCallback.onPositionSelected(0);
                }
            }
        } catch (Exception e) {
            // Any exception in the update, including one thrown by the callback, is logged under
            // the channel-update module number instead of propagating.
            CMTrackLog.getInstance().eMsgLog(ModuleNum.HOME_BOOK_CHANNEL_UPDATE, e.getMessage());
        }

    }
}
