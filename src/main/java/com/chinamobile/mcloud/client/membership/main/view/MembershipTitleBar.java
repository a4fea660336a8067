/*
 * A title bar view that inflates its own layout and turns taps on its back, order-list and
 * space-centre buttons into calls on a Callback supplied through setCallback. Each click handler
 * wraps the callback in NBS enter and exit calls, then reports the click to SensorsData. Two
 * methods switch the order-list and space-centre buttons between visible and gone, leaving the
 * title and back button alone.
 */
package com.chinamobile.mcloud.client.membership.main.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class MembershipTitleBar extends FrameLayout {

    private TextView tvTitle;

    private ImageView backButton;

    private ImageView orderListButoon;

    private ImageView ivSpaceCentre;

    /**
     * Null until setCallback is called. Taps before then still pass through the instrumentation
     * calls but reach no callback.
     */
    private Callback callback;

    interface Callback {
        void onBackButtonClick();

        void onOrderListClick();

        void onSpaceCentreClick();
    }

    /**
     * The only constructor takes an AttributeSet, which is the form used when the view is inflated
     * from a layout.
     */
    public MembershipTitleBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // The layout is inflated with this FrameLayout as parent, so the findViewById calls below
        // search its inflated children.
        inflate(getContext(), R.layout.membership_title_bar_layout, this);
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.gray_background));
        tvTitle = (TextView) findViewById(R.id.tv_membership_title);
        backButton = (ImageView) findViewById(R.id.membership_title_bar_back_button);
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The callback field is read on each click rather than captured in init, so
                // setCallback can be called any time after construction.
                if (callback != null) {
                    callback.onBackButtonClick();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        orderListButoon = (ImageView) findViewById(R.id.membership_title_bar_order_list_button);
        orderListButoon.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (callback != null) {
                    callback.onOrderListClick();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        ivSpaceCentre = (ImageView) findViewById(R.id.membership_title_bar_space_centre_button);
        ivSpaceCentre.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (callback != null) {
                    callback.onSpaceCentreClick();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    /**
     * 显示会员中心页面的title
     */
    public void showMemberCentreBar() {
        orderListButoon.setVisibility(View.VISIBLE);
        ivSpaceCentre.setVisibility(View.VISIBLE);
    }

    /**
     * 显示空间中心页面的title
     */
    public void showPurchaseBar() {
        // The back button and title are not touched here, so setTitle is still needed when
        // switching tabs.
        orderListButoon.setVisibility(View.GONE);
        ivSpaceCentre.setVisibility(View.GONE);
    }
}
