package com.chinamobile.mcloud.client.view.crop;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 头像来源选择框(屏幕底部)：拍照、从相册选择、查看大图、取消
 */
public class ChoosePopDialog extends Dialog {

    private final TextView mTakePicture;
    private final TextView mChoosePicture;
    private final TextView mCheckBigPicture;

    public ChoosePopDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        mTakePicture = addItem(content, "拍照");
        mChoosePicture = addItem(content, "从相册选择");
        mCheckBigPicture = addItem(content, "查看大图");
        addItem(content, "取消").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(content);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private TextView addItem(LinearLayout content, String text) {
        TextView item = new TextView(getContext());
        int padding = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        item.setPadding(padding, padding, padding, padding);
        item.setGravity(Gravity.CENTER);
        item.setTextColor(Color.BLACK);
        item.setText(text);
        content.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return item;
    }

    public void setTakePictureLinstener(View.OnClickListener listener) {
        mTakePicture.setOnClickListener(listener);
    }

    public void setChoosePictureLinstener(View.OnClickListener listener) {
        mChoosePicture.setOnClickListener(listener);
    }

    public void setCheckBigPictureLinstener(View.OnClickListener listener) {
        mCheckBigPicture.setOnClickListener(listener);
    }
}
