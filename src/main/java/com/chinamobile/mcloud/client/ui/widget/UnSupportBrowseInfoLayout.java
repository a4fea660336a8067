/*
 * A panel that shows a file name, a file-type icon and an optional tip line. It inflates its
 * layout into itself when built, and each part has its own setter. The tip line hides itself
 * whenever its text is empty.
 */
package com.chinamobile.mcloud.client.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;

public class UnSupportBrowseInfoLayout extends RelativeLayout {
    protected TextView tvFileName;
    protected ImageView ivFileType;
    private TextView tvTips;

    public UnSupportBrowseInfoLayout(Context context) {
        this(context, null);
    }

    public UnSupportBrowseInfoLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UnSupportBrowseInfoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * This is protected and called from the constructor, so a subclass override runs before that
     * subclass's own field initializers. The layout must contain all three ids, or later setters
     * hit a null view.
     */
    protected void init(Context context) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        View v = mInflater.inflate(R.layout.common_layout_unsupport_browse_info, this);
        tvFileName = (TextView) v.findViewById(R.id.tv_file_name);
        ivFileType = (ImageView) v.findViewById(R.id.iv_file_type);
        tvTips = (TextView) v.findViewById(R.id.tv_tips);
    }

    public void setFileName(CharSequence string) {
        tvFileName.setText(string);
    }

    public void setImage(int res) {
        ivFileType.setImageResource(res);
    }

    /**
     * The text is set before the visibility check, so null or empty input also clears stale text
     * and removes the line from layout with GONE. For example, setTips("") collapses the line and
     * setTips("x") shows it again.
     */
    public void setTips(CharSequence string) {
        tvTips.setText(string);
        if (TextUtils.isEmpty(string)) {
            tvTips.setVisibility(GONE);
        } else {
            tvTips.setVisibility(VISIBLE);
        }
    }
}
