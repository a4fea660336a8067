package com.obletec.mgreadsdkbase.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.obletec.mgreadsdkbase.R;

/**
 * 选择图片来源的底部弹窗：拍照（R.id.capture_layout）、相册（R.id.album_layout）、取消。
 */
public class SelectCapturePickPopupWindow extends PopupWindow {

    public SelectCapturePickPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.mg_read_sdk_select_capture_pick_popup, null);
        view.findViewById(R.id.capture_layout).setOnClickListener(itemsOnClick);
        view.findViewById(R.id.album_layout).setOnClickListener(itemsOnClick);
        view.findViewById(R.id.cancel_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }
}
