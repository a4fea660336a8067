/*
 * A PopupWindow that shows a short tip bubble. The caller sets the tip text, background and click
 * listener through setters, then calls prepare to inflate the layout and apply them. After that it
 * is shown with the usual PopupWindow methods.
 */
package com.chinamobile.mcloud.client.albumpage.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chinamobile.mcloud.R;

public class HelperPopupWindow extends PopupWindow {
    private Context context;
    private String tips;
    private int backgroundRes;
    private View.OnClickListener listener;

    public HelperPopupWindow(Context context) {
        super(context);

        this.context = context;
    }

    /**
     * Reads the stored fields only at this point, so setTips, setBackgroundRes and setListener
     * must come first. Calling prepare again inflates a new content view.
     */
    public void prepare() {
        View view = LayoutInflater.from(context).inflate(R.layout.popup_layout_helper, null);
        setContentView(view);

        TextView tipTV = (TextView) view.findViewById(R.id.help_tips_tv);
        // An empty or null tip keeps whatever text the layout defines.
        if (!TextUtils.isEmpty(tips)) {
            tipTV.setText(tips);
        }

        // A resource id of 0 means none was set, so the layout's own background is kept.
        if (backgroundRes != 0) {
            view.setBackground(context.getResources().getDrawable(backgroundRes));
        }

        if (listener != null) {
            view.setOnClickListener(listener);
        }

        // Touches outside the popup are allowed to dismiss it. The window background is cleared so
        // only the content view's background shows.
        setOutsideTouchable(true);
        setBackgroundDrawable(null);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setBackgroundRes(int backgroundRes) {
        this.backgroundRes = backgroundRes;
    }

    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
