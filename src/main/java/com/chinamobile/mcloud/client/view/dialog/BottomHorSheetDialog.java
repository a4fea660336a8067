package com.chinamobile.mcloud.client.view.dialog;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.module.xrv.adapter.CommonAdapter;
import com.chinamobile.mcloud.client.module.xrv.adapter.CommonHolder;

import java.util.List;

/**
 * 底部弹出的横排选项列表，可带标题，点选项或取消后关闭并回调
 */
public class BottomHorSheetDialog extends AbsSheetDialog<BottomHorSheetDialog.Bean> {

    private final int orientation;

    public BottomHorSheetDialog(Context context, String title, List<Bean> datas) {
        this(context, title, datas, 0);
    }

    /**
     * @param orientation 选项列表方向：0 横排，1 竖排
     */
    protected BottomHorSheetDialog(Context context, String title, List<Bean> datas, int orientation) {
        super(context);
        this.title = title;
        this.datas = datas;
        this.orientation = orientation;
        initView(rootView);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.pub_dialog_operation;
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        return new SheetAdapter(context, datas);
    }

    @Override
    protected void initView(View view) {
        initRecyclerList(view, R.id.rv_list, orientation);
        TextView cancelView = view.findViewById(R.id.tv_cancle);
        TextView titleView = view.findViewById(R.id.tv_title);
        View lineTopView = view.findViewById(R.id.line_top);
        boolean hasTitle = !TextUtils.isEmpty(title);
        titleView.setVisibility(hasTitle ? View.VISIBLE : View.GONE);
        lineTopView.setVisibility(hasTitle ? View.VISIBLE : View.GONE);
        titleView.setText(title);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(-1, null);
            }
        });
    }

    private class SheetAdapter extends CommonAdapter<Bean> {

        SheetAdapter(Context context, List<Bean> datas) {
            super(context, datas, R.layout.pub_adapter_dlg_bottom_ver);
        }

        @Override
        public void convert(final int position, CommonHolder holder, final Bean item) {
            holder.setText(R.id.tv_item, item.item);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(position, item);
                }
            });
        }
    }

    /**
     * 一个选项：显示文字 item，type 由调用方自定
     */
    public static class Bean {
        public int type;
        public String item;

        public Bean(int type, String item) {
            this.type = type;
            this.item = item;
        }
    }
}
