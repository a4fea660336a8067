/*
 * Drives the two-tab bar that is inflated from a ViewStub as soon as the controller is built.
 * Construction runs init, which inflates the stub, looks up the tab views, styles the receive tab
 * as current and attaches both click listeners. A tab click is ignored if that tab is already
 * selected. Otherwise it restyles both labels through clickType, swaps the selected flags and
 * forwards the event to the delegate, which the owner sets afterwards through setDelegate. The
 * owning screen can later show or hide the whole bar and the unread flag.
 */
package com.chinamobile.mcloud.client.ui.store.fileshare;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.utils.DensityUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

class FileShareTabBarController {
    private Context context;

    /**
     * Receives tab-change events; it stays null until setDelegate is called, so both click
     * handlers check it before calling.
     */
    private FileShareTabBarDelegate delegate;

    private RelativeLayout receiveShare;

    private RelativeLayout sendShare;

    private TextView receiveShareText;

    private TextView sendShareText;

    private View receiveShareIndicator;

    private View sendShareIndicator;

    private ImageView unReadFlag;
    private View bottomDividerView;

    private View tabBarContainer;
    /**
     * Arguments for clickType; any value other than CLICK_RECEIVE_TAB styles the send tab as
     * current.
     */
    private static final int CLICK_RECEIVE_TAB =1;
    private static final int CLICK_SEND_TAB =2;
    private ViewStub viewStub;

    /**
     * Implemented by the owning screen; each method runs only when the user switches to that tab,
     * never on a repeat click of the tab already selected.
     */
    interface FileShareTabBarDelegate {
        void onReceiveShareTabClick();
        void onSentShareTabClick();
    }

    FileShareTabBarController(Context context,ViewStub viewStub) {
        this.context = context;
        this.viewStub = viewStub;
        init();
    }
    /**
     * Gives the current tab a bold 16sp label and the other tab a normal 14sp label; setTextSize
     * with a bare number uses sp units.
     */
    private void clickType(int type){
        if(type==CLICK_RECEIVE_TAB) {
            receiveShareText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            receiveShareText.setTextSize(16);
            sendShareText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            sendShareText.setTextSize(14);
        }else{
            receiveShareText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            receiveShareText.setTextSize(14);
            sendShareText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            sendShareText.setTextSize(16);
        }

    }

    private void init() {
        // A ViewStub can be inflated only once, so each stub supports a single controller; every
        // later lookup goes through the inflated container.
        tabBarContainer = viewStub.inflate();
        receiveShare = (RelativeLayout) tabBarContainer.findViewById(R.id.file_share_tab_bar_receive_share);
        sendShare = (RelativeLayout) tabBarContainer.findViewById(R.id.file_share_tab_bar_send_share);
        receiveShareText = (TextView) tabBarContainer.findViewById(R.id.file_share_tab_bar_receive_share_text);
        sendShareText = (TextView) tabBarContainer.findViewById(R.id.file_share_tab_bar_send_share_text);
        receiveShareIndicator = tabBarContainer.findViewById(R.id.file_share_tab_bar_receive_share_indicator);
        sendShareIndicator = tabBarContainer.findViewById(R.id.file_share_tab_bar_send_share_indicator);
        // The receive tab starts styled as current, matching the selected flag set at the end of
        // init.
        clickType(CLICK_RECEIVE_TAB);
        unReadFlag = (ImageView) tabBarContainer.findViewById(R.id.image_unread);
        bottomDividerView = tabBarContainer.findViewById(R.id.view_bottom_divider);

        initIndicatorWidth();
        receiveShare.setBackgroundColor(ContextCompat.getColor(context, R.color.gray_background));
        sendShare.setBackgroundColor(ContextCompat.getColor(context, R.color.gray_background));
        bottomDividerView.setVisibility(View.GONE);

        receiveShare.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Clicking the tab that is already selected does nothing beyond closing the
                // instrumentation call opened above, which keeps the enter and exit calls paired.
                if (receiveShare.isSelected()) {
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }

                // Styling, selection flags and the delegate callback run in that order, so the
                // delegate runs with the new tab already marked selected.
                clickType(CLICK_RECEIVE_TAB);
                receiveShare.setSelected(true);
                sendShare.setSelected(false);
                if (delegate != null) {
                    delegate.onReceiveShareTabClick();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        sendShare.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (sendShare.isSelected()) {
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }

                clickType(CLICK_SEND_TAB);
                receiveShare.setSelected(false);
                sendShare.setSelected(true);
                if (delegate != null) {
                    delegate.onSentShareTabClick();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // Marks the receive tab selected so that its first click takes the early return instead of
        // notifying the delegate again.
        receiveShare.setSelected(true);
    }



    /**
     * Forces both indicator views to 32dp wide, converted to pixels for the current screen; an
     * indicator without layout params is left as it is.
     */
    private void initIndicatorWidth() {
        ViewGroup.LayoutParams layoutParams = receiveShareIndicator.getLayoutParams();

        if (layoutParams != null) {
            layoutParams.width = DensityUtil.dip2px(context, 32);

            receiveShareIndicator.setLayoutParams(layoutParams);
        }

        layoutParams = sendShareIndicator.getLayoutParams();

        if (layoutParams != null) {
            layoutParams.width = DensityUtil.dip2px(context, 32);

            sendShareIndicator.setLayoutParams(layoutParams);
        }
    }

    void setDelegate(FileShareTabBarDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Hides or shows the whole inflated bar; GONE also frees its layout space.
     */
    void setTabBarVisibility(boolean visible) {
        tabBarContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    void setUnReadFlagVisible(boolean visible) {
        unReadFlag.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
