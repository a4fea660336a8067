package com.chinamobile.fakit.common.custom;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 人物相册的管理菜单：改名、选择文件、设封面、置顶/取消置顶
 */
public class ClassManagementDialog extends Dialog {

    /** 菜单项点击 */
    public interface OnManagementItemClickListener {
        void onEditNameClick();

        void onSelectFileClick();

        void onSetCoverClick();

        void onTopClick(boolean isTop);
    }

    private final OnManagementItemClickListener listener;
    private TextView topItem;
    private boolean isTop;

    public ClassManagementDialog(Context context, OnManagementItemClickListener listener) {
        super(context);
        this.listener = listener;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout menu = new LinearLayout(context);
        menu.setOrientation(LinearLayout.VERTICAL);
        menu.setBackgroundColor(Color.WHITE);
        addItem(menu, "修改名称", new Runnable() {
            @Override
            public void run() {
                ClassManagementDialog.this.listener.onEditNameClick();
            }
        });
        addItem(menu, "选择文件", new Runnable() {
            @Override
            public void run() {
                ClassManagementDialog.this.listener.onSelectFileClick();
            }
        });
        addItem(menu, "设置封面", new Runnable() {
            @Override
            public void run() {
                ClassManagementDialog.this.listener.onSetCoverClick();
            }
        });
        topItem = addItem(menu, "置顶", new Runnable() {
            @Override
            public void run() {
                ClassManagementDialog.this.listener.onTopClick(isTop);
            }
        });
        setContentView(menu);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private TextView addItem(LinearLayout menu, String text, final Runnable action) {
        TextView item = new TextView(getContext());
        item.setText(text);
        item.setGravity(Gravity.CENTER);
        int padding = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        item.setPadding(padding, padding, padding, padding);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    action.run();
                }
            }
        });
        menu.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return item;
    }

    /** isTop 为当前是否已置顶，菜单项相应显示"取消置顶"或"置顶" */
    public void show(boolean isTop) {
        this.isTop = isTop;
        topItem.setText(isTop ? "取消置顶" : "置顶");
        show();
    }
}
