package com.chinamobile.mcloud.client.component.web;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.client.view.dialog.base.BottomBaseDialog;

/**
 * H5 页面右上角“更多”菜单（底部弹出）：分享（needShare 时才有）、刷新、在线客服与取消；
 * 点某项先关闭菜单再回调
 */
public class H5WebMoreDiaglog extends BottomBaseDialog<H5WebMoreDiaglog> {

    /**
     * 菜单项被点击
     */
    public interface OnItemClick {
        void onShareClick();

        void onRefreshClick();

        void onServiceClick();
    }

    private final boolean mDarkMode;

    private final boolean mNeedShare;

    private OnItemClick mOnItemClick;

    /**
     * @param darkMode  深色样式
     * @param needShare 是否显示“分享”
     */
    public H5WebMoreDiaglog(Context context, boolean darkMode, boolean needShare) {
        super(context);
        mDarkMode = darkMode;
        mNeedShare = needShare;
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        mOnItemClick = onItemClick;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, mDisplayMetrics);
    }

    private TextView item(String text, final Runnable action) {
        TextView tv = new TextView(mContext);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setTextColor(mDarkMode ? Color.parseColor("#E6FFFFFF") : Color.parseColor("#000A18"));
        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(52)));
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (action != null && mOnItemClick != null) {
                    action.run();
                }
            }
        });
        return tv;
    }

    @Override
    public View onCreateView() {
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(mDarkMode ? Color.parseColor("#1F1F1F") : Color.WHITE);
        float r = dp(12);
        bg.setCornerRadii(new float[]{r, r, r, r, 0, 0, 0, 0});
        root.setBackground(bg);
        if (mNeedShare) {
            root.addView(item("分享", new Runnable() {
                @Override
                public void run() {
                    mOnItemClick.onShareClick();
                }
            }));
        }
        root.addView(item("刷新", new Runnable() {
            @Override
            public void run() {
                mOnItemClick.onRefreshClick();
            }
        }));
        root.addView(item("在线客服", new Runnable() {
            @Override
            public void run() {
                mOnItemClick.onServiceClick();
            }
        }));
        View gap = new View(mContext);
        gap.setBackgroundColor(mDarkMode ? Color.parseColor("#141414") : Color.parseColor("#F5F5F5"));
        root.addView(gap, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(8)));
        root.addView(item("取消", null));
        return root;
    }

    @Override
    public void setUiBeforeShow() {
    }
}
