/*
 * A LinearLayout that, from either constructor, inflates the transfer progress bar layout and adds
 * it as a child. Subclasses can override initContext to supply different content.
 */
package com.chinamobile.mcloud.client.ui.transfer.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.chinamobile.mcloud.R;

public class TransferProgressBar extends LinearLayout {

    public TransferProgressBar(Context context){
        super(context);
        initContext(context);
    }
    public TransferProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initContext(context);
    }
    protected void initContext(Context context){
        LayoutInflater inflater=LayoutInflater.from(context);
        // Inflating with a null parent drops the root's layout_* attributes, so addView gives it
        // default layout parameters.
        addView(inflater.inflate(R.layout.adapter_transfer_progress_bar, null));
    }
}
