/*
 * Renders one membership order row and wires up its two click targets. bindView first uses the
 * order type to decide whether the row is a member order or a space order and applies the matching
 * style. It then fills the name, capacity and validity texts and shows or hides the unsubscribe
 * button from the order's combo flag and its level and grade. A tap on the button records an
 * analytics event and then goes to UnSubscribeClickListener, while a tap on the row goes to the
 * adapter's IItemClickListener. Because holders are recycled, each bind resets styles, texts,
 * visibility and listeners instead of relying on earlier state.
 */
package com.chinamobile.mcloud.client.membership.order.adatper;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.component.record.core.RecordPackage;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.membership.MemUtils;
import com.chinamobile.mcloud.client.membership.order.data.MembershipInnerOrder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class SimpleOrderViewHolder extends RecyclerView.ViewHolder {
    Context context;
    TextView orderContentTv;
    TextView orderNameTv;
    TextView orderTimeTv;
    Button unsubscribeBtn;
    ImageView orderBg;

    /**
     * Looks up the child views once; bindView reuses them for every order this holder shows.
     */
    public SimpleOrderViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        orderNameTv = itemView.findViewById(R.id.order_name_tv);
        orderContentTv = itemView.findViewById(R.id.order_content_tv);
        orderTimeTv = itemView.findViewById(R.id.order_time_tv);
        unsubscribeBtn = itemView.findViewById(R.id.btn_unsubscribe);
        orderBg = itemView.findViewById(R.id.order_bg);
    }

    /**
     * Both style methods set the same full set of properties, so switching a recycled holder
     * between member and space rows leaves nothing behind from the previous style.
     */
    private void setMemberViewStyle() {
        orderBg.setImageResource(R.drawable.mcloudmember_right_bgcard);
        orderNameTv.setTextSize(18);
        orderNameTv.setTextColor(ContextCompat.getColor(context, R.color.membership_order_title_color));
        orderTimeTv.setTextSize(12);
        orderTimeTv.setTextColor(ContextCompat.getColor(context, R.color.membership_order_desc_color));
        unsubscribeBtn.setTextColor(ContextCompat.getColor(context, R.color.membership_order_title_color));
        unsubscribeBtn.setBackgroundResource(R.drawable.membership_member_unsubscribe_bg);
    }

    private void setSpaceViewStyle() {
        orderBg.setImageResource(R.drawable.membership_space_order_item_bg);
        orderNameTv.setTextSize(18);
        orderNameTv.setTextColor(ContextCompat.getColor(context, R.color.color_3D5167));
        orderTimeTv.setTextSize(12);
        orderTimeTv.setTextColor(ContextCompat.getColor(context, R.color.color_3D5167));
        unsubscribeBtn.setTextColor(ContextCompat.getColor(context, R.color.color_3D5167));
        unsubscribeBtn.setBackgroundResource(R.drawable.membership_member_unsubscribe_bg);
    }

    public void bindView(final MembershipInnerOrder order, final MembershipOrderListAdapter.IItemClickListener iItemClickListener, final UnSubscribeClickListener listener, final int position) {
        // Only the order type string "9" selects the member layout; any other value, including
        // null, takes the space branch.
        boolean isMember = TextUtils.equals(order.getOrderType(), "9");
        if (isMember) {
            setMemberViewStyle();
            orderContentTv.setVisibility(View.GONE);
            orderNameTv.setText(order.getProductName());
            // This test comes before isValidCombo, so an order with both level and grade 3 shows
            // the fixed literal text even when it is a valid combo.
            if (order.getMemberLevel()==3&&order.getGotoneGrade()==3){
                orderTimeTv.setText("有效期与全球通等级同步");
            }else if (order.isValidCombo()) {
                orderTimeTv.setText(R.string.vip_monthly_payment);
            } else {
                // Otherwise the text comes from the string resource, formatted with the remaining
                // days that MemUtils derives from the end time.
                orderTimeTv.setText(context.getString(R.string.vip_only_left, MemUtils.getLeftDays(order.getEndTime())));
            }
            orderTimeTv.setVisibility(View.VISIBLE);

        } else {
            setSpaceViewStyle();
            orderContentTv.setVisibility(View.VISIBLE);
            orderContentTv.setText(order.getCapacityString());
            orderNameTv.setText(order.getProductName());
            if (order.isValidCombo()) {
                orderTimeTv.setText("连续包月");
                orderTimeTv.setVisibility(View.VISIBLE);
                // Unlike the member branch, this override checks only the member level, not the
                // grade, and replaces the monthly text set just above.
                if (order.getMemberLevel() == 3) {
                    orderTimeTv.setText("有效期与全球通等级同步");
                }
            } else {
                // Both timestamps must be positive. Otherwise the text is made INVISIBLE, so the
                // row keeps its height.
                if (order.getStartTime() > 0 && order.getEndTime() > 0) {
                    orderTimeTv.setText(order.getStartTimeString() + "日至" + order.getEndTimeString());
                    orderTimeTv.setVisibility(View.VISIBLE);
                } else {
                    orderTimeTv.setVisibility(View.INVISIBLE);
                }
            }
        }
        // Uses the same level-and-grade test as the member branch. Both the button and its
        // listener are cleared, so a recycled holder can't keep the previous order's handler.
        if (!order.isValidCombo() || (order.getMemberLevel() == 3&&order.getGotoneGrade()==3)) {
            unsubscribeBtn.setVisibility(View.GONE);
            unsubscribeBtn.setOnClickListener(null);
        } else {
            unsubscribeBtn.setVisibility(View.VISIBLE);
            // Type "1" for member orders and "2" for space orders goes into the analytics record.
            final String type = isMember ? "1" : "2";
            unsubscribeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    // Monitoring enter and exit calls bracket the click handling, and the
                    // analytics tracker's click report follows them.
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    // The event is recorded only when a listener is registered, and it is recorded
                    // before the listener runs.
                    if (listener != null) {
                        RecordPackage rp = RecordPackageUtils.getInstance().get("Android.MyInterests.Unsubscribe");
                        rp.builder().setDefault(CCloudApplication.getContext()).setOther("Type: "  + type);
                        rp.finishSimple(context, true);
                        listener.onUnSubscribe(unsubscribeBtn, order, position);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
        // The handler is replaced on every bind, so it always carries the order and position of
        // the current bind.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (iItemClickListener != null) {
                    iItemClickListener.onItemClick(v, order, position);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

}
