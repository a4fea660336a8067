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
 * 大图页的更多菜单：菜单项点击交给 listener（按视图 id 区分）
 */
public class PreviewPictureMenuWindow extends PopupWindow {

    public PreviewPictureMenuWindow(Activity activity, View.OnClickListener listener) {
        super(LayoutInflater.from(activity).inflate(R.layout.fasdk_preview_picture_menu_popup, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        ViewGroup content = (ViewGroup) getContentView();
        for (int i = 0; i < content.getChildCount(); i++) {
            content.getChildAt(i).setOnClickListener(listener);
        }
    }
}
