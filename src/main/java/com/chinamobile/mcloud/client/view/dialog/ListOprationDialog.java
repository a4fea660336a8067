/*
 * Lists operation rows under an optional title in a centered dialog. The constructor stores the
 * title and rows in inherited fields and then runs initView. initView sets up the recycler list
 * and shows or hides the title and its top divider together. SheetAdapter draws each row and
 * forwards a tap to the dialog's inherited onItemClick with the row's position and Bean.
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

public class ListOprationDialog extends AbsSheetDialog<ListOprationDialog.Bean> {


    public ListOprationDialog(Context context, String title, List<Bean> datas) {
        super(context, R.style.pub_dialog_style, true, Gravity.CENTER, (int) context.getResources().getDimension(R.dimen.pub_dimen_dialog_width), ViewGroup.LayoutParams.WRAP_CONTENT);
        this.title = title;
        this.datas = datas;
        initView(rootView);
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        // Each call builds a new adapter over the current datas list, with each row inflated from
        // dlg_list_item.
        return new SheetAdapter(context, datas, R.layout.dlg_list_item);
    }

    @Override
    protected void initView(View rootView) {
        initRecyclerList(rootView, R.id.rv_list, 1);
        TextView tvCancel = (TextView) rootView.findViewById(R.id.tv_cancle);
        TextView tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
        View lineTop = rootView.findViewById(R.id.line_top);
        // The title and the divider above the list are shown or hidden as a pair, so an untitled
        // dialog has no stray line.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
            lineTop.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setVisibility(View.GONE);
            lineTop.setVisibility(View.GONE);
        }

    }


    @Override
    protected int getLayoutRes() {
        return R.layout.pub_dialog_listoperation;
    }

    public class SheetAdapter extends CommonAdapter<Bean> {

        SheetAdapter(Context context, List<Bean> list, int layoutId) {
            super(context, list, layoutId);

        }

        @Override
        public void convert(final int position, CommonHolder holder, final Bean item) {
            holder.setText(R.id.tv_item, item.item);
            // item.color is a color resource id resolved through ContextCompat, not a packed ARGB
            // value; a raw color value would not be found as a resource.
            holder.setTextColor(R.id.tv_item, ContextCompat.getColor(mContext, item.color));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // position and item are captured as finals at bind time and passed straight to
                    // the dialog's handler.
                    ListOprationDialog.this.onItemClick(position, item);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * Holds one row: the label shown, the color resource for its text, and a path string carried
     * along with the row.
     */
    public static class Bean {
        public String item;
        public int color;
        public String path;

        public Bean(String item, int color, String path) {
            this.item = item;
            this.color = color;
            this.path = path;
        }
    }
}
