package com.chinamobile.mcloud.client.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.chinamobile.mcloud.R;

import java.util.List;

/**
 * 列表式选择对话框基类：默认从底部弹出、宽度铺满；点击某项或取消时回调 OnItemClickListener
 */
public abstract class AbsSheetDialog<T> extends Dialog {

    /**
     * position 为 -1、item 为 null 表示点击了取消
     */
    public interface OnItemClickListener<T> {
        void onClick(Dialog dialog, int position, T item);

        void onCancel(Dialog dialog);
    }

    protected Context context;

    protected View rootView;

    protected String title;

    protected List<T> datas;

    protected OnItemClickListener<T> listener;

    public AbsSheetDialog(Context context) {
        this(context, R.style.pub_dialog_style, true, Gravity.BOTTOM,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public AbsSheetDialog(Context context, int themeResId, boolean cancelable, int gravity, int width, int height) {
        super(context, themeResId);
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(getLayoutRes(), null);
        setContentView(rootView);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = gravity;
            params.width = width;
            params.height = height;
            window.setAttributes(params);
        }
    }

    protected abstract int getLayoutRes();

    protected abstract RecyclerView.Adapter getAdapter();

    protected abstract void initView(View rootView);

    /**
     * 以线性布局显示列表
     */
    protected void initRecyclerList(View rootView, int listId, int orientation) {
        RecyclerView list = (RecyclerView) rootView.findViewById(listId);
        list.setLayoutManager(new LinearLayoutManager(context, orientation, false));
        list.setAdapter(getAdapter());
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.listener = listener;
    }

    /**
     * 关闭对话框并回调；position 为 -1 时回调 onCancel
     */
    protected void onItemClick(int position, T item) {
        dismiss();
        if (listener == null) {
            return;
        }
        if (position < 0) {
            listener.onCancel(this);
        } else {
            listener.onClick(this, position, item);
        }
    }
}
