package com.chinamobile.mcloud.client.view.dialog;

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
 * 仿 iOS 的底部操作菜单：可选标题、若干操作项与单独的“取消”；点中某项回调其位置（不自动关闭）
 */
public class ActionSheetDialog extends BottomBaseDialog<ActionSheetDialog> {

    /**
     * 操作项被点击
     */
    public interface OnOperItemClickL {
        void onOperItemClick(int position);
    }

    private final String[] mItems;

    private OnOperItemClickL mOnOperItemClickL;

    private String mTitle = "";

    private boolean mIsTitleShow = true;

    /** 单项高度（dp） */
    private float mItemHeight = 48F;

    /** 单项文字大小（sp） */
    private float mItemTextSize = 17F;

    private int mItemTextColor = Color.parseColor("#303030");

    private int mCancelTextColor = Color.parseColor("#303030");

    private String mCancelText = "取消";

    public ActionSheetDialog(Context context, String[] items) {
        super(context);
        mItems = items == null ? new String[0] : items;
    }

    public ActionSheetDialog title(String title) {
        mTitle = title;
        return this;
    }

    public ActionSheetDialog isTitleShow(boolean isTitleShow) {
        mIsTitleShow = isTitleShow;
        return this;
    }

    public ActionSheetDialog itemHeight(float itemHeightDp) {
        mItemHeight = itemHeightDp;
        return this;
    }

    public ActionSheetDialog itemTextSize(float itemTextSizeSp) {
        mItemTextSize = itemTextSizeSp;
        return this;
    }

    public ActionSheetDialog itemTextColor(int itemTextColor) {
        mItemTextColor = itemTextColor;
        return this;
    }

    public ActionSheetDialog cancelTextColor(int cancelTextColor) {
        mCancelTextColor = cancelTextColor;
        return this;
    }

    public ActionSheetDialog cancelText(String cancelText) {
        mCancelText = cancelText;
        return this;
    }

    public void setOnOperItemClickL(OnOperItemClickL onOperItemClickL) {
        mOnOperItemClickL = onOperItemClickL;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, mContext.getResources().getDisplayMetrics());
    }

    private GradientDrawable roundBg() {
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(8));
        return bg;
    }

    private TextView newItem(String text, int color) {
        TextView tv = new TextView(mContext);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(color);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, mItemTextSize);
        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(mItemHeight)));
        return tv;
    }

    @Override
    public View onCreateView() {
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        int margin = dp(8);
        root.setPadding(margin, margin, margin, margin);

        LinearLayout items = new LinearLayout(mContext);
        items.setOrientation(LinearLayout.VERTICAL);
        items.setBackground(roundBg());
        if (mIsTitleShow && mTitle != null && mTitle.length() > 0) {
            TextView title = newItem(mTitle, Color.parseColor("#8F8F8F"));
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            items.addView(title);
        }
        for (int i = 0; i < mItems.length; i++) {
            if (items.getChildCount() > 0) {
                View line = new View(mContext);
                line.setBackgroundColor(Color.parseColor("#E5E5E5"));
                items.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
            }
            TextView item = newItem(mItems[i], mItemTextColor);
            final int position = i;
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnOperItemClickL != null) {
                        mOnOperItemClickL.onOperItemClick(position);
                    }
                }
            });
            items.addView(item);
        }
        root.addView(items);

        TextView cancel = newItem(mCancelText, mCancelTextColor);
        cancel.setBackground(roundBg());
        LinearLayout.LayoutParams cancelParams = (LinearLayout.LayoutParams) cancel.getLayoutParams();
        cancelParams.topMargin = margin;
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(cancel, cancelParams);
        return root;
    }

    @Override
    public void setUiBeforeShow() {
    }
}
