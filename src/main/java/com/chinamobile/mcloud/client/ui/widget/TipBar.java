/*
 * A horizontal tip strip that inflates its layout into itself when built, holding a left icon, a
 * text line and a right icon. Callers set the icons and text through setters. Only taps on the
 * right icon are passed on, and only to an OnTipBarClickListener registered with
 * setTipBarClickListener.
 */
package com.chinamobile.mcloud.client.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.view.MarqueeTextView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@NBSInstrumented
public class TipBar extends RelativeLayout implements View.OnClickListener {

    private ImageView leftIv;
    private MarqueeTextView tipContentTv;
    private ImageView rightIv;

    /**
     * This listener is optional. While it is null, right-icon taps do nothing instead of failing.
     */
    private OnTipBarClickListener listener;

    public TipBar(Context context) {
        this(context, null);
    }

    public TipBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor funnels here, so initView runs exactly once per instance, whether the bar
     * is built in code or from XML.
     */
    public TipBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflating with this bar as root attaches the layout's children to the bar itself, so
        // view is this bar and the lookups below search its children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.tip_bar_view_layout, this);
        leftIv = (ImageView) view.findViewById(R.id.tip_left_iv);
        tipContentTv = (MarqueeTextView) view.findViewById(R.id.tip_content_tv);
        rightIv = (ImageView) view.findViewById(R.id.tip_right_iv);
        // Only the right icon gets a click handler; the left icon and the text only display
        // content.
        rightIv.setOnClickListener(this);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // The enter and exit calls bracket the dispatch and must stay paired. The exit and the
        // click tracking run after the switch for every click.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The id is checked so that a click from any other view routed here is ignored.
        switch (v.getId()) {
            case R.id.tip_right_iv:
                if (null != listener) {
                    listener.onRightIvClick();
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * resId must be a drawable resource id. The views are looked up in the constructor, so these
     * setters work any time after construction.
     */
    public void setLeftIv(int resId) {
        leftIv.setImageResource(resId);
    }

    public void setRightIv(int resId) {
        rightIv.setImageResource(resId);
    }

    public void setTipBarClickListener(OnTipBarClickListener listener) {
        this.listener = listener;
    }

    public void setTipContent(String content) {
        this.tipContentTv.setText(content);
    }

    public interface OnTipBarClickListener {
        void onRightIvClick();
    }
}
