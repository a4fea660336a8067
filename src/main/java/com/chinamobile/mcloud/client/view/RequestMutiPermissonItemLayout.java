/*
 * Shows one permission row made of an icon, a title and a tip line. The constructor inflates a
 * fixed layout into this FrameLayout, then fills the three views from XML attributes. Only the
 * attribute constructor exists, so the view is meant to be created with attributes, typically from
 * a layout file.
 */
package com.chinamobile.mcloud.client.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.utils.ViewHelper;

public class RequestMutiPermissonItemLayout extends FrameLayout {
    public RequestMutiPermissonItemLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    private ImageView ivIcon;
    private TextView tvContent;
    private TextView tvTips;

    private void init(Context context, AttributeSet attrs) {
        // Inflating with a null root drops the layout params of the inflated root, so addView
        // gives it the FrameLayout's default params instead.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_request_mutipart_permisson_item, null);
        addView(view);
        ivIcon = (ImageView) ViewHelper.findView(view, R.id.iv_icon);
        tvContent = (TextView) ViewHelper.findView(view, R.id.tv_content);
        tvTips = (TextView) ViewHelper.findView(view, R.id.tv_tips);
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RequestMutiPermissonItemLayout);
            if (ta != null) {
                // The attributes are read by raw index: 1 is the icon, 0 the content text and 2
                // the tips text. Any missing attribute yields 0.
                int srcId = ta.getResourceId(1, 0);
                int contentId = ta.getResourceId(0, 0);
                int tipsId = ta.getResourceId(2, 0);
                ivIcon.setImageResource(srcId);
                // Text is set only for non-zero ids, so the layout's own text stays when an
                // attribute is absent.
                if (contentId != 0) {
                    tvContent.setText(contentId);
                }
                if (tipsId != 0) {
                    tvTips.setText(tipsId);
                }
                // Returns the TypedArray to the framework, so it must not be read after this call.
                ta.recycle();
            }

        }
    }
}
