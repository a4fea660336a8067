/*
 * Hosts a set of tabs as pager pages and tracks which tab is showing, routing show, hide and
 * destroy events to it. setTabList installs the tabs and shares the list with the adapter. showTab
 * and page selection switch the showing tab, hiding the previous one with TabChanged before
 * showing the new one. The public hide and show calls forward pause, page change and re-show to
 * the showing tab, and finish also destroys every tab.
 */
package com.chinamobile.mcloud.client.framework.app.tab;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.chinamobile.mcloud.client.ui.basic.view.CustomViewPager;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;

public class TabContainer extends CustomViewPager {

    private final String TAG = "TabContainer";
    private TabAdapter adapter;
    private ArrayList<ITab> tabList;
    /**
     * Null until the first tab is shown; after that, it is the tab that most recently received
     * onShow from this container.
     */
    private ITab showingTab;

    public TabContainer(Context context) {
        super(context);
        initView();
    }

    public TabContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        adapter = new TabAdapter();
        tabList = new ArrayList<>();
        // The adapter holds this same list object, so there are zero pages until setTabList
        // supplies tabs.
        adapter.setData(tabList);
        setAdapter(adapter);
        setScrollable(false);
        this.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                ITab targetTab = tabList.get(position);
                // Selecting the page of the tab that is already showing does nothing, so this path
                // never shows the same tab twice in a row.
                if (null != targetTab && targetTab != showingTab) {
                    if (null != showingTab) {
                        showingTab.onHide(ITab.HideCause.TabChanged);
                    }
                    showingTab = targetTab;
                    showingTab.onShow();
                }
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    public void finish() {
        LogUtil.i(TAG, "finish");
        if (null != showingTab) {
            showingTab.onHide(ITab.HideCause.Finish);
        }
        // Each tab is destroyed after the hide, so the showing tab receives onHide(Finish) before
        // its onDestroy.
        for (int i = 0; i<tabList.size(); i++) {
            tabList.get(i).onDestroy();
        }
    }

    @Nullable
    public ITab getShowingTab() {
        return showingTab;
    }

    public void onHideByActivityPaused() {
        if (null != showingTab) {
            showingTab.onHide(ITab.HideCause.ActivityPaused);
        }
    }

    public void onHideByPageChanged() {
        if (null != showingTab) {
            showingTab.onHide(ITab.HideCause.PageChanged);
        }
    }

    public void onShow() {
        if (null != showingTab) {
            showingTab.onShow();
        }
    }


    public void setTabList(@NonNull ArrayList inTabList) {
        // A null or empty list throws a RuntimeException. Each element is then checked for ITab
        // one by one, so the error names the first bad index, for example index 2 if the third
        // item is not a tab.
        if (null == inTabList || inTabList.size() == 0) {
            LogUtil.e(TAG, "setTabList empty tabList");
            throw new RuntimeException("setTabList empty tabList");
        }
        LogUtil.i(TAG, "setTabList size:" + inTabList.size());
        for (int i = 0; i<inTabList.size(); i++) {
            if (!(inTabList.get(i) instanceof ITab)) {
                String errorMsg = "setTabList wrong tab type, index: " + i;
                LogUtil.e(TAG, errorMsg);
                throw new RuntimeException(errorMsg);
            }
        }
        tabList = inTabList;
        adapter.setData(tabList);
        adapter.notifyDataSetChanged();
    }

    public void showTab(@NonNull ITab tab) {
        if (null == tab) {
            LogUtil.e(TAG, "showTab tab not exist");
            return;
        }
        LogUtil.i(TAG, tab.getClass().getSimpleName());
        int index = tabList.indexOf(tab);
        if (index < 0) {
            LogUtil.e(TAG, "showTab tab not exist");
            return;
        }
        setCurrentItem(tabList.indexOf(tab));
        // If the tab's page is already the current item, for example index 0 right after
        // setTabList, the pager reports no selection. In that case the first tab is shown here
        // instead.
        if (null == showingTab) {
            showingTab = tab;
            showingTab.onShow();
        }
    }
}
