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
 * 详细信息对话框：居中显示，每行为“名称：值”，点取消关闭
 */
public class InfoDialog extends AbsSheetDialog<InfoDialog.Bean> {

    public InfoDialog(Context context, String title, List<Bean> datas) {
        super(context, R.style.pub_dialog_style, true, Gravity.CENTER,
                (int) context.getResources().getDimension(R.dimen.pub_dimen_dialog_width),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        this.title = title;
        this.datas = datas;
        initView(rootView);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.pub_dialog_operation;
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        return new InfoAdapter(context, datas);
    }

    @Override
    protected void initView(View view) {
        initRecyclerList(view, R.id.rv_list, 1);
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

    private static class InfoAdapter extends CommonAdapter<Bean> {

        InfoAdapter(Context context, List<Bean> datas) {
            super(context, datas, R.layout.pub_adapter_dlg_bottom_ver);
        }

        @Override
        public void convert(int position, CommonHolder holder, Bean item) {
            holder.setText(R.id.tv_item, item.key + (item.value == null ? "" : item.value));
        }
    }

    /**
     * 一行信息，如 key 为“名称：”、value 为文件名
     */
    public static class Bean {
        public String key;
        public String value;

        public Bean(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }
}
