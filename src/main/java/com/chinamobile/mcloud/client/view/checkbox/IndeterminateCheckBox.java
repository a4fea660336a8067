package com.chinamobile.mcloud.client.view.checkbox;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.AttributeSet;

/**
 * 三态复选框：选中、未选中，以及 setState(null) 的不确定状态（显示为半透明的未选中）
 */
public class IndeterminateCheckBox extends AppCompatCheckBox {

    private boolean mIndeterminate;

    public IndeterminateCheckBox(Context context) {
        this(context, null);
    }

    public IndeterminateCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * null 为不确定状态
     */
    public void setState(Boolean state) {
        if (state == null) {
            mIndeterminate = true;
            super.setChecked(false);
        } else {
            mIndeterminate = false;
            super.setChecked(state);
        }
        setAlpha(mIndeterminate ? 0.5F : 1F);
    }

    public Boolean getState() {
        return mIndeterminate ? null : isChecked();
    }

    @Override
    public void setChecked(boolean checked) {
        mIndeterminate = false;
        setAlpha(1F);
        super.setChecked(checked);
    }
}
