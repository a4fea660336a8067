/*
 * A PopupWindow whose only constructor shows the given view at the given size and makes the window
 * focusable.
 */
package com.chinamobile.mcloud.client.migrate.logic.model;

import android.view.View;
import android.widget.PopupWindow;

public class CustomPopupWindow extends PopupWindow {

    public CustomPopupWindow(View view, int width, int height) {
        super(view,width,height,true);
    }
}
