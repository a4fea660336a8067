/*
 * Builds the received/sent tab bar by inflating a ViewStub as soon as it is constructed. It widens
 * each tab's indicator to the measured width of its label and keeps exactly one tab selected. A
 * click on the already selected tab returns early; otherwise the selection flips and the delegate
 * hears which tab was chosen. The receive tab starts selected without any delegate call, so the
 * owner must show the matching content itself. Because the click handlers read the delegate field
 * when a click happens, setDelegate may be called after construction.
 */
package com.chinamobile.mcloud.client.fileshare.view;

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

class FileShareTabBarController {

    private Context context;

    /**
     * Root of the inflated stub layout; every child view below is found inside it.
     */
    private View tabBarContainer;

    @SuppressWarnings("FieldCanBeLocal")
    private RelativeLayout receiveShare;

    @SuppressWarnings("FieldCanBeLocal")
    private RelativeLayout sendShare;

    @SuppressWarnings("FieldCanBeLocal")
    private TextView receiveShareText;


    @SuppressWarnings("FieldCanBeLocal")
    private View receiveShareIndicator;

    @SuppressWarnings("FieldCanBeLocal")
    private View sendShareIndicator;

    private FileShareTabBarDelegate delegate;
    private ViewStub viewStub;

    /**
     * The stub is inflated here, and a ViewStub can be inflated only once, so each stub supports a
     * single controller.
     */
    FileShareTabBarController(Context context, ViewStub viewStub) {
        this.context = context;
        this.viewStub = viewStub;
        init();
    }

    private void init() {
        tabBarContainer = viewStub.inflate();
        receiveShare = tabBarContainer.findViewById(R.id.file_share_tab_bar_receive_share);
        sendShare = tabBarContainer.findViewById(R.id.file_share_tab_bar_send_share);
        receiveShareText = tabBarContainer.findViewById(R.id.file_share_tab_bar_receive_share_text);
        receiveShareIndicator = tabBarContainer.findViewById(R.id.file_share_tab_bar_receive_share_indicator);
        sendShareIndicator = tabBarContainer.findViewById(R.id.file_share_tab_bar_send_share_indicator);

        initIndicatorWidth();
        receiveShare.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Every exit path calls onClickEventExit and trackViewOnClick, including the early
                // return; keep these calls paired when adding returns.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Tapping the selected tab again neither changes state nor notifies the delegate.
                if (receiveShare.isSelected()) {
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                receiveShare.setSelected(true);
                sendShare.setSelected(false);
                // Clicks before setDelegate still switch the selection but tell no one.
                if (delegate != null) {
                    delegate.onReceiveShareTabClick();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        sendShare.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (sendShare.isSelected()) {
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                receiveShare.setSelected(false);
                sendShare.setSelected(true);
                if (delegate != null) {
                    delegate.onSentShareTabClick();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The initial selection is set after the listeners are attached but triggers no callback,
        // because setSelected does not fire click listeners.
        receiveShare.setSelected(true);
        sendShare.setSelected(false);
    }

    /**
     * 需要根据字体的宽度计算指示条的宽度
     */
    private void initIndicatorWidth() {
        // Measuring with the label's own paint makes the indicator as wide as the rendered text in
        // pixels; the cast truncates, for example 83.7 becomes 83.
        int receive = (int) receiveShareText.getPaint().
                measureText(context.getString(R.string.file_share_tab_bar_receive));

        ViewGroup.LayoutParams receiveIndicatorParams = receiveShareIndicator.getLayoutParams();
        // Resizing is skipped if the view has no layout params yet.
        if (receiveIndicatorParams != null) {
            receiveIndicatorParams.width = receive;
            receiveShareIndicator.setLayoutParams(receiveIndicatorParams);
        }

        // The send label is measured with the same paint as the receive label.
        int sent = (int) receiveShareText.getPaint().
                measureText(context.getString(R.string.file_share_tab_bar_send));
        ViewGroup.LayoutParams sentIndicatorParams = sendShareIndicator.getLayoutParams();
        if (sentIndicatorParams != null) {
            sentIndicatorParams.width = sent;
            sendShareIndicator.setLayoutParams(sentIndicatorParams);
        }
    }


    void setDelegate(FileShareTabBarDelegate delegate) {
        this.delegate = delegate;
    }


    interface FileShareTabBarDelegate {
        void onReceiveShareTabClick();

        void onSentShareTabClick();
    }
}
