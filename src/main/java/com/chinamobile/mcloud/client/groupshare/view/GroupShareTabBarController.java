/*
 * Inflates a two-tab bar (news and group file) from a ViewStub at construction and keeps the
 * selected state of the two tabs in step. Tapping the unselected tab flips the selected flags of
 * both tab containers and notifies the delegate. Tapping the tab that is already selected only
 * reports analytics. setShowingTab selects a tab from code and also updates the indicators and
 * text sizes, without calling the delegate. The news tab starts selected.
 */
package com.chinamobile.mcloud.client.groupshare.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class GroupShareTabBarController {

    private static final String TAG = "GroupShareTabBarController";

    /**
     * Public so callers can restyle the tab titles directly.
     */
    public TextView shareNewsText, groupFileText;

    private Context context;
    private ViewStub viewStub;
    private View tabBarContainer;

    private View shareNewsIndicator, groupFileIndicator;

    private RelativeLayout shareNews, groupFile;

    private GroupShareTabBarDelegate delegate;

    /**
     * A ViewStub can be inflated only once, so each stub can back only one controller.
     */
    public GroupShareTabBarController(Context context, ViewStub viewStub) {
        this.context = context;
        this.viewStub = viewStub;

        init();
    }

    private void init() {
        tabBarContainer = viewStub.inflate();
        shareNews = (RelativeLayout) tabBarContainer.findViewById(R.id.group_share_tab_bar_share_news);
        shareNewsText = (TextView) tabBarContainer.findViewById(R.id.group_share_tab_bar_share_news_text);
        shareNewsIndicator = tabBarContainer.findViewById(R.id.group_share_tab_bar_share_news_indicator);
        groupFile = (RelativeLayout) tabBarContainer.findViewById(R.id.group_share_tab_bar_group_file);
        groupFileText = (TextView) tabBarContainer.findViewById(R.id.group_share_tab_bar_group_file_text);
        groupFileIndicator = tabBarContainer.findViewById(R.id.group_share_tab_bar_group_file_indicator);

        // Runs after the views are looked up, because it reads both title TextViews and both
        // indicators.
        initIndicatorWidth();

        shareNews.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // The early return keeps the delegate from firing again for the current tab. The
                // analytics exit calls are repeated here so every enter call is paired.
                if (shareNews.isSelected()) {
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                // The tap path changes only the container selection. Indicator selection and text
                // size change only through setShowingTab.
                shareNews.setSelected(true);
                groupFile.setSelected(false);

                if (null != delegate) {
                    delegate.onNewsTabCallback();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        groupFile.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (groupFile.isSelected()) {
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                shareNews.setSelected(false);
                groupFile.setSelected(true);

                if (null != delegate) {
                    delegate.onGroupFileTabCallback();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // Sets the starting state to news selected without notifying the delegate, since it may
        // not be set yet.
        shareNews.setSelected(true);
        groupFile.setSelected(false);
    }

    /**
     * Sizes each indicator to the pixel width of a tab title string, measured with its TextView's
     * paint, so the underline matches the text width. Each indicator is resized only when it
     * already has layout params.
     */
    private void initIndicatorWidth() {
        String shareNewsStr = context.getResources().getString(R.string.group_tab_news);
        int shareNewsIndicatorWidth = (int) shareNewsText.getPaint().measureText(shareNewsStr);
        ViewGroup.LayoutParams lps = shareNewsIndicator.getLayoutParams();
        if (null != lps) {
            lps.width = shareNewsIndicatorWidth;
            shareNewsIndicator.setLayoutParams(lps);
        }

        String groupFileStr = context.getResources().getString(R.string.group_tab_news);
        int groupFileIndicatorWidth = (int) groupFileText.getPaint().measureText(groupFileStr);
        ViewGroup.LayoutParams lps2 = groupFileIndicator.getLayoutParams();
        if (null != lps2) {
            lps2.width = groupFileIndicatorWidth;
            groupFileIndicator.setLayoutParams(lps2);
        }
    }

    public void setDelegate(GroupShareTabBarDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Accepts "FILE_TAB" or "NEWS_TAB". The chosen tab gets 16sp text and the other gets 14sp. Any
     * other string only logs an error, and a null string throws when switched on.
     */
    public void setShowingTab(String tabName) {
        switch (tabName) {
            case "FILE_TAB":
                shareNews.setSelected(false);
                groupFile.setSelected(true);

                groupFileIndicator.setSelected(true);
                shareNewsIndicator.setSelected(false);

                shareNewsText.setTextSize(14);
                groupFileText.setTextSize(16);
                break;
            case "NEWS_TAB":
                shareNews.setSelected(true);
                groupFile.setSelected(false);

                groupFileIndicator.setSelected(false);
                shareNewsIndicator.setSelected(true);

                shareNewsText.setTextSize(16);
                groupFileText.setTextSize(14);
                break;
            default:
                LogUtil.e(TAG, "switch to default, wrong tab!");
                break;
        }

    }

    /**
     * Implemented by the screen that swaps content when the user taps a tab.
     */
    public interface GroupShareTabBarDelegate {
        void onGroupFileTabCallback();

        void onNewsTabCallback();
    }

}
