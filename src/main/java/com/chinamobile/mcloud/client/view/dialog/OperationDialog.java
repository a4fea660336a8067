/*
 * Shows a centered list dialog of text options, each with its own text color, plus an optional
 * title and a cancel control. getAdapter chooses the row layout from the initial data: if any Bean
 * starts checked, the list switches to a check-mark layout and the dialog enters single-selection
 * mode. The isChecked field carries that mode to SheetAdapter. Row taps and the cancel control all
 * report through onItemClick: rows pass their position and Bean, and cancel passes -1 and null.
 */
package com.chinamobile.mcloud.client.view.dialog;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.module.xrv.adapter.CommonAdapter;
import com.chinamobile.mcloud.client.module.xrv.adapter.CommonHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class OperationDialog extends AbsSheetDialog<OperationDialog.Bean>{

    /**
     * Set to true by getAdapter when some item starts checked, and SheetAdapter reads it to decide
     * whether a tap moves the check mark. Nothing in this class sets it back to false.
     */
    private boolean isChecked;

    public OperationDialog(Context context, String title, List<Bean> datas) {
        super(context, R.style.pub_dialog_style, true, Gravity.CENTER,
                (int) context.getResources().getDimension(R.dimen.pub_dimen_dialog_width),
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // title and datas are assigned before initView, because initView reads title and
        // getAdapter reads datas.
        this.title = title;
        this.datas = datas;

        initView(rootView);
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        int layoutResId = R.layout.pub_adapter_dlg_bottom_ver;
        // A null or empty list keeps the plain layout and leaves selection mode off.
        if(null != datas && datas.size() > 0){
            int index = -1;
            // Only the first checked item matters. For items [A unchecked, B checked, C checked],
            // index becomes 1 and the loop stops, which is enough to switch to the check layout.
            for (int i = 0, len = datas.size(); i < len; i++) {
                if(datas.get(i).isChecked){
                    index = i;
                    break;
                }
            }
            if(index != -1){
                isChecked = true;
                layoutResId = R.layout.pub_adapter_dlg_bottom_ver_check;
            }
        }

        return new SheetAdapter(context, datas, layoutResId);
    }

    @Override
    protected void initView(View view) {
        initRecyclerList(view, R.id.rv_list, 1);

        TextView cancelView = view.findViewById(R.id.tv_cancle);
        TextView titleView = view.findViewById(R.id.tv_title);
        View lineTopView = view.findViewById(R.id.line_top);
        if (!TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
            lineTopView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
            lineTopView.setVisibility(View.GONE);
        }
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Cancel reports position -1 with a null item, so the click handler can tell it
                // apart from a real row.
                onItemClick(-1, null);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.pub_dialog_operation;
    }

    public class SheetAdapter extends CommonAdapter<Bean> {

        SheetAdapter(Context context, List<Bean> datas, int layoutResId) {
            super(context, datas, layoutResId);
        }

        @Override
        public void convert(final int position, CommonHolder holder, Bean item) {
            holder.setText(R.id.tv_item, item.item);
            // color holds a color resource id, which ContextCompat resolves to an actual color
            // here.
            holder.setTextColor(R.id.tv_item, ContextCompat.getColor(mContext, item.color));
            // The check icon follows each item's own flag, so the redraw after a tap moves the
            // mark to the tapped row.
            holder.setViewVisibility(R.id.iv_check, item.isChecked ? View.VISIBLE : View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // In check mode the clicked item is flagged and the list redrawn before the
                    // callback runs. Flags on other items are cleared.
                    if(OperationDialog.this.isChecked){
                        for (Bean bean : OperationDialog.this.datas) {
                            bean.isChecked = false;
                        }
                        item.isChecked = true;
                        notifyDataSetChanged();
                    }
                    // Runs in both modes, with the position that was captured when the row was
                    // bound.
                    onItemClick(position, item);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * One option row. item is the label text, color is a color resource id for that label, and
     * isChecked controls whether the row shows the check mark. The fields are public and are
     * changed in place by taps in selection mode.
     */
    public static class Bean {
        public String item;
        public int color;
        public boolean isChecked;

        public Bean(String item, int color, boolean isChecked) {
            this.item = item;
            this.color = color;
            this.isChecked = isChecked;
        }
    }
}
