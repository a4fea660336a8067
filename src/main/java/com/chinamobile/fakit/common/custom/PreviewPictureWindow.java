package com.chinamobile.fakit.common.custom;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.chinamobile.fakit.R;

/**
 * 大图页的评论输入框（输入框和发送按钮）
 */
public class PreviewPictureWindow extends PopupWindow {

    public PreviewPictureWindow(Activity activity, View.OnClickListener listener) {
        super(LayoutInflater.from(activity).inflate(R.layout.fasdk_preview_picture_popup, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        getContentView().findViewById(R.id.act_preveiew_popup_send).setOnClickListener(listener);
    }
}
