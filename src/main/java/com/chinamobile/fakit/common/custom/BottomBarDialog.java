package com.chinamobile.fakit.common.custom;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 底部菜单：每项一个图标和文字，点击时回调该项的 pos 并关闭
 */
public class BottomBarDialog extends Dialog {

    /** 一个菜单项 */
    public static class MyBean {
        public final int pos;
        public final String name;
        public final int icon;

        public MyBean(int pos, String name, int icon) {
            this.pos = pos;
            this.name = name;
            this.icon = icon;
        }
    }

    /** 菜单项点击 */
    public interface OnItemClick {
        void onItemClick(int pos);
    }

    private final List<MyBean> items;
    private final OnItemClick onItemClick;
    private final String title;

    public BottomBarDialog(Context context, List<MyBean> items, OnItemClick onItemClick) {
        this(context, items, false, null, 1, onItemClick);
    }

    /** showTitle 为 true 时在菜单上方显示 title；lines 为菜单行数（项平均分到各行） */
    public BottomBarDialog(Context context, List<MyBean> items, boolean showTitle, String title, int lines,
                           OnItemClick onItemClick) {
        super(context);
        this.items = items;
        this.onItemClick = onItemClick;
        this.title = showTitle ? title : null;
        this.lines = Math.max(1, lines);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    private final int lines;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        if (title != null) {
            TextView titleView = new TextView(getContext());
            titleView.setText(title);
            titleView.setGravity(Gravity.CENTER);
            root.addView(titleView);
        }
        int perLine = (items.size() + lines - 1) / lines;
        LinearLayout bar = null;
        for (int i = 0; i < items.size(); i++) {
            final MyBean item = items.get(i);
            if (i % Math.max(1, perLine) == 0) {
                bar = new LinearLayout(getContext());
                bar.setOrientation(LinearLayout.HORIZONTAL);
                root.addView(bar);
            }
            TextView tv = new TextView(getContext());
            tv.setText(item.name);
            tv.setGravity(Gravity.CENTER);
            tv.setCompoundDrawablesWithIntrinsicBounds(0, item.icon, 0, 0);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (onItemClick != null) {
                        onItemClick.onItemClick(item.pos);
                    }
                }
            });
            bar.addView(tv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
