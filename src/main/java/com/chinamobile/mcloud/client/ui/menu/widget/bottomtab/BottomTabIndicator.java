/*
 * Builds a fixed bottom navigation bar of three tabs inside an inflated frame and forwards tab
 * clicks to one external listener. The constructor inflates the bar and creates each tab item with
 * this view as its click callback. It stores the items by position in a map that selection, red
 * dots and theme refresh all look up. A click travels from the item's own listener to
 * onTabItemClick and then to the Callback given to setCallback, which receives the tab's TabName.
 * Selection is not changed on click, so the host has to call setSelectedTab.
 */
package com.chinamobile.mcloud.client.ui.menu.widget.bottomtab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.mission.uiCoifig.UiConfigManager;
import com.chinamobile.mcloud.client.logic.mission.uiCoifig.ZipResUtils;
import com.chinamobile.mcloud.client.utils.DensityUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/**
 * Desc: 自定义父类控件
 */

public class BottomTabIndicator extends LinearLayout implements TabItem.TabItemCallback {
    private final String TAG = "BottomTabIndicator";

    private Callback callback;
    /**
     * Position of the highlighted tab; setSelectedTab keeps it within 0..tabCount-1, so it is
     * always a key of tabHashMap once initUI has run.
     */
    private int mSelectedTab;
    private LayoutInflater mInflater;
    private Context context;
    private FrameLayout containerLayout;

    private RotateAnimation addButtonRotateAnimation;
    private final long ROTATE_ANIMATION_DURATION = 250;

    /**
     * Set in initUI from the tab list size; setSelectedTab checks positions against it.
     */
    private int tabCount = 0;
    /**
     * Keyed by row position 0..tabCount-1 in insertion order; updateChildTips uses the same key,
     * so its id argument is a position, not a view id.
     */
    private HashMap<Integer, TabItem> tabHashMap = new HashMap<>();

    public interface Callback {
        /**
         * Receives the TabName of the clicked tab item.
         */
        void onTabClick(TabName tabName);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public enum TabName {
        CLOUD_DISK, FILE, FAMILY, DISCOVER, MY_CENTER, UPDATE_FILE
    }


    public BottomTabIndicator(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        setOrientation(LinearLayout.VERTICAL);
        // Fixed bar height of 48dp, converted to pixels for the device density.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 48f)));
        // Children that extend past the bar's bounds are drawn rather than cut off; the inflated
        // frame does the same in initUI.
        setClipChildren(false);

        // This listener only reports to the analytics hooks, but setting it makes the bar
        // clickable, so clicks that miss a tab are consumed here.
        setOnClickListener(new OnClickListener()
        {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view)
            {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        initUI();
    }

    private void initUI()
    {
        // Passing this as parent with attachToRoot false lets the XML layout params resolve
        // against this LinearLayout before the frame is added explicitly.
        containerLayout = (FrameLayout) mInflater.inflate(R.layout.menu_activity_bottom_bar,
                this,
                false);

        containerLayout.setClipChildren(false);
        addView(containerLayout);

        ArrayList<TabItem> tabList = new ArrayList<>();
        tabList.add(new TabItem(context, TabName.CLOUD_DISK, context.getString(R.string.tab_cloud_store), R.drawable.bottom_tab_cloud, this));
        // This tab has an empty title and shows only its icon.
        tabList.add(new TabItem(context, TabName.UPDATE_FILE, "", R.drawable.update_tabbar_icon, this));
        tabList.add(new TabItem(context, TabName.MY_CENTER, context.getString(R.string.tab_my_center), R.drawable.bottom_tab_mycentre, this));

        tabCount = tabList.size() ;
        int centerTabIndex = tabCount / 2;

        // Width 0 with weight 1 splits the row equally, so the three tabs each get a third; one
        // params instance is shared by every tab.
        LayoutParams layoutParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f);
        LinearLayout tabRow = (LinearLayout) containerLayout.findViewById(R.id.bottom_tab_row);
        for (int i = 0;  i< tabCount; i++) {
            tabRow.addView(tabList.get(i).getView(), layoutParams);
            tabHashMap.put(i,tabList.get(i));
        }

        // mSelectedTab must hold an existing position before setSelectedTab runs, because that
        // call first deselects the current tab; here tab 0 is deselected and then reselected.
        mSelectedTab = 0;
        setSelectedTab(mSelectedTab);
        // Gives the middle tab (index 1, UPDATE_FILE) a fixed id so it can be found with
        // findViewById.
        tabList.get(1).getView().setId( R.id.tab_view_file);
        refreshBg();
    }

    private void refreshBg() {
        // Without an active config the background is left as it is.
        if(UiConfigManager.getInstance().isUseConfig()) {
            setBackgroundColor(ZipResUtils.getParseColor(UiConfigManager.getInstance().getCurrentConfig().botNavBarBgColor,R.color.white));
        }
    }

    // 初始化加号旋转动画
    public void startCenterAddButtonAnimation() {

        // Built lazily once and reused: it rotates from 45 to 0 degrees around the view's center
        // over 250 ms, decelerating, and fillAfter false lets the view return to its own transform
        // afterwards.
        if (addButtonRotateAnimation == null) {
            addButtonRotateAnimation = new RotateAnimation(45, 0,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            addButtonRotateAnimation.setDuration(ROTATE_ANIMATION_DURATION);
            addButtonRotateAnimation.setInterpolator(new DecelerateInterpolator(3));
            addButtonRotateAnimation.setFillAfter(false);
        }
    }


    @Override
    public void onTabItemClick(TabItem tabItem) {
        LogUtil.i(TAG, "onTabItemClick");
        // A null item is logged and ignored, so the callback never receives a null tab.
        if (tabItem == null) {
            LogUtil.e(TAG, "onTabItemClick tabItem null");
            return;
        }
        if (callback != null) {
            callback.onTabClick(tabItem.tabName);
        }
    }

    public void refreshUiConfig() {
        // Each tab re-reads the current config itself; the bar background is refreshed last.
        Set<Integer> set=tabHashMap.keySet();
        if (UiConfigManager.getInstance().isUseConfig()) {
            for (int i : set) {
                tabHashMap.get(i).refreshUiConfig() ;
            }
        }else {
            for (int i : set) {
                tabHashMap.get(i).refreshUiConfig() ;
            }
        }
        refreshBg();
    }

    public void setSelectedTab(int position) {
        LogUtil.i(TAG, "setSelectedTab");
        // With three tabs, positions such as -1 or 3 are logged and ignored, leaving the current
        // selection in place.
        if (position < 0 || position >= tabCount) {
            LogUtil.e(TAG, "setSelectedTab invalid index");
            return;
        }
        // The old tab is cleared before the new one is set; selecting the current position clears
        // it and sets it again.
        tabHashMap.get(mSelectedTab).setSelected(false);
        mSelectedTab = position;
        tabHashMap.get(mSelectedTab).setSelected(true);
    }

    public void updateChildTips(int id, boolean isshow) {
        LogUtil.i(TAG, "updateChildTips");
        // Unknown positions, for example 5 with three tabs, return null and are ignored.
        TabItem tab = tabHashMap.get(id);
        if (tab != null) {
            tab.setRedDotVisibility(isshow);
        }
    }


}
