/*
 * Inflates the contact selector's two-tab bar from a ViewStub and keeps exactly one tab selected:
 * alphabetical order or groups. A tap on the unselected tab swaps the selected state and tells the
 * delegate which ordering was chosen. A tap on the tab that is already selected does nothing more.
 * Each tab's underline indicator is sized to the width of its label text.
 */
package com.chinamobile.mcloud.client.component.contact.selector.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 选择联系人 的 tab bar
 */

class ContactSelectorTabBarController {
    private Context context;
    private ViewStub viewStub;

    private View tabBarContainer;
    private RelativeLayout alphabetTab;
    private RelativeLayout groupTab;
    private TextView alphabetTabText;
    private TextView groupTabText;
    private View receiveShareIndicator;
    private View sendShareIndicator;


    /**
     * Null until setDelegate is called; taps before that still switch tabs but notify no one.
     */
    private ContactSelectorBarDelegate delegate;

    ContactSelectorTabBarController(Context context, ViewStub viewStub) {
        this.context = context;
        this.viewStub = viewStub;
        init();
    }

    /**
     * Runs once, from the constructor. A ViewStub can only be inflated once, so each controller
     * needs its own stub. The layout's receive-share views serve as the alphabet tab, and its
     * send-share views serve as the group tab.
     */
    private void init() {

        tabBarContainer = viewStub.inflate();
        alphabetTab = (RelativeLayout) tabBarContainer.findViewById(R.id.file_share_tab_bar_receive_share);
        groupTab = (RelativeLayout) tabBarContainer.findViewById(R.id.file_share_tab_bar_send_share);
        alphabetTabText = (TextView) tabBarContainer.findViewById(R.id.file_share_tab_bar_receive_share_text);
        alphabetTabText.setText(context.getString(R.string.contact_selector_tab_bar_alphabet));
        groupTabText = (TextView) tabBarContainer.findViewById(R.id.file_share_tab_bar_send_share_text);
        groupTabText.setText(context.getString(R.string.contact_selector_tab_bar_group));
        receiveShareIndicator = tabBarContainer.findViewById(R.id.file_share_tab_bar_receive_share_indicator);
        sendShareIndicator = tabBarContainer.findViewById(R.id.file_share_tab_bar_send_share_indicator);

        initIndicatorWidth();

        //默认
        alphabetTab.setSelected(true);
        groupTab.setSelected(false);

        alphabetTab.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The early return keeps a repeat tap from reloading the same ordering. The
                // instrumentation exit calls are repeated here so that every enter has a matching
                // exit.
                if (alphabetTab.isSelected()) {
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                alphabetTab.setSelected(true);
                groupTab.setSelected(false);
                if (delegate != null) {
                    delegate.orderbyAlphabetTabClick();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        groupTab.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (groupTab.isSelected()) {
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                alphabetTab.setSelected(false);
                groupTab.setSelected(true);
                if (delegate != null) {
                    delegate.orderbyGroupTabClick();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }



    /**
     * Sets each indicator's width to the measured pixel width of its label. The label's own paint
     * is used so the measurement matches its font size. An indicator with no LayoutParams is left
     * unchanged.
     */
    private void initIndicatorWidth() {
        int alphabetTextWidth =
                (int) alphabetTabText.getPaint().measureText(context.getString(R.string.contact_selector_tab_bar_alphabet));

        ViewGroup.LayoutParams alphabetIndicatorLayoutParams = receiveShareIndicator.getLayoutParams();
        if (alphabetIndicatorLayoutParams != null) {
            alphabetIndicatorLayoutParams.width = alphabetTextWidth;
            receiveShareIndicator.setLayoutParams(alphabetIndicatorLayoutParams);
        }

        int groupTextWidth = (int) groupTabText.getPaint().measureText(context.getString(R.string.contact_selector_tab_bar_group));
        ViewGroup.LayoutParams groupIndicatorLayoutParams = sendShareIndicator.getLayoutParams();
        if (groupIndicatorLayoutParams != null) {
            groupIndicatorLayoutParams.width = groupTextWidth;
            sendShareIndicator.setLayoutParams(groupIndicatorLayoutParams);
        }

    }

    /**
     * Uses performClick, so it follows the same path as a real tap, including the early return
     * when the alphabet tab is already selected.
     */
    public void alphabetTabClick() {
        alphabetTab.performClick();
    }

    void setDelegate(ContactSelectorBarDelegate delegate) {
        this.delegate = delegate;
    }


    /**
     * Notified only when the selected tab actually changes.
     */
    interface ContactSelectorBarDelegate {

        void orderbyAlphabetTabClick();

        void orderbyGroupTabClick();
    }
}
