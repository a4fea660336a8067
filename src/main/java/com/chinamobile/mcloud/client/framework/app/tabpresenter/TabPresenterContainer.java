/*
 * ViewPager that hosts tab presenters registered under string tags and drives their lifecycle.
 * Pages come from a presenter list shared with the adapter. When a page is selected, the previous
 * presenter is hidden, the new one shown, and an optional listener told. showPresenter selects a
 * tag's page, and finish hides the current page and destroys every presenter.
 */
package com.chinamobile.mcloud.client.framework.app.tabpresenter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.chinamobile.mcloud.client.ui.basic.view.CustomViewPager;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class TabPresenterContainer extends CustomViewPager {

    private final String TAG = "TabPresenterContainer";

    private TabPresenterHashList presenterList;
    private TabPresenterAdapter adapter;
    /**
     * Currently visible presenter; null until the first page is shown.
     */
    private ITabPresenter showingPresenter;
    private OnTabChangeListener listener;

    public TabPresenterContainer(Context context) {
        super(context);
        initView();
    }

    public TabPresenterContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        adapter = new TabPresenterAdapter();

        presenterList = new TabPresenterHashList();

        adapter.setData(presenterList);

        setAdapter(adapter);

        setScrollable(false);

        addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                ITabPresenter presenter = presenterList.get(position);
                // Selecting the page already showing, or an index with no presenter, leaves the
                // lifecycle unchanged, though the listener is still called below with the current
                // presenter.
                if (presenter != null && presenter != showingPresenter) {
                    if (showingPresenter != null) {
                        showingPresenter.onHide();
                    }
                    showingPresenter = presenter;
                    showingPresenter.onShow();
                }

                if (listener != null) {
                    listener.onTabChange(showingPresenter);
                }
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

        });
    }

    public void addPresenter(String tag, ITabPresenter presenter) {
        LogUtil.i(TAG, "addPresenter");
        presenterList.add(tag, presenter);
        // Refreshes the page count so the new view can be instantiated.
        adapter.notifyDataSetChanged();
    }

    public void addTabChangeListener(OnTabChangeListener listener) {
        // Holds one listener; a later call replaces the earlier one.
        this.listener = listener;
    }

    public void finish() {
        LogUtil.i(TAG, "finish");
        if (showingPresenter != null) {
            showingPresenter.onHide();
        }

        // Destroys presenters in the order they were added, after the visible one has been hidden.
        for (int i = 0; i < presenterList.size(); i++) {
            presenterList.get(i).onDestroy();
        }
    }

    public interface OnTabChangeListener {
        void onTabChange(ITabPresenter presenter);
    }

    @Nullable
    public ITabPresenter getShowingPresenter() {
        return showingPresenter;
    }

    public void showPresenter(String tag) {
        LogUtil.i(TAG, "showPresenter" + tag);
        ITabPresenter presenter = presenterList.get(tag);
        if (presenter == null) {
            LogUtil.e(TAG, "showPresenter presenter not exist");
            return;
        }
        // ViewPager dispatches no page-selected event when the index is unchanged, e.g. showing
        // the first tag (index 0) right after setup, so the null check below shows it directly.
        setCurrentItem(presenterList.indexOf(presenter));
        if (showingPresenter == null) {
            showingPresenter = presenter;
            showingPresenter.onShow();
        }
    }

}
