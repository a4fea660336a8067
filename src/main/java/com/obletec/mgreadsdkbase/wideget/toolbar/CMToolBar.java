/*
 * Makes a Toolbar's height settable when its layout_height is wrap_content. initView clears the
 * default content insets and checks whether the raw layout_height attribute parses to
 * WRAP_CONTENT. Only in that case does it read the base and extra size attributes. When the view
 * is attached to a window, onAttachedToWindow replaces the layout height with those sizes.
 */
package com.obletec.mgreadsdkbase.wideget.toolbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.obletec.mgreadsdkbase.R;

/**
 * 当layout_height为wrap_content时，按base_height与extra_height属性修改Toolbar高度
 */
public class CMToolBar extends Toolbar {

    private int mBaseHeight;
    private int mExtraHeight;
    private boolean mNeedModifyHeight = false;
    private Context mContext;
    /**
     * Marks a size attribute as absent, so a size of exactly -500 px also reads as absent.
     */
    private int INVALID_VALUE = -500;

    public CMToolBar(Context context) {
        this(context, null);
        initView(context, null);
    }

    public CMToolBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public CMToolBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public void initView(Context context, AttributeSet attrs) {
        mContext = context;
        // 清空toolbar默认边距
        setContentInsetsAbsolute(0, 0);
        String heightStr = attrs == null ? null
                : attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "layout_height");
        try {
            // A compiled layout stores wrap_content as its integer constant, so it parses to
            // WRAP_CONTENT. A dimension such as 48dp, or a null value when attrs is null, throws
            // NumberFormatException, which leaves the flag false.
            int height = Integer.valueOf(heightStr);
            if (height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                mNeedModifyHeight = true;
            }
        } catch (NumberFormatException e) {
        }

        if (mNeedModifyHeight) {
            TypedArray obtain = context.obtainStyledAttributes(attrs, R.styleable.MgReadSdkCommCMToolBar);

            mBaseHeight = obtain.getDimensionPixelSize(R.styleable.MgReadSdkCommCMToolBar_mg_read_sdk_comm_base_height, INVALID_VALUE);
            mExtraHeight = obtain.getDimensionPixelSize(R.styleable.MgReadSdkCommCMToolBar_mg_read_sdk_comm_extra_height, INVALID_VALUE);
            obtain.recycle();
            // With neither size given there is nothing to apply, so the layout height is left
            // untouched.
            if (mBaseHeight == INVALID_VALUE && mExtraHeight == INVALID_VALUE) {
                mNeedModifyHeight = false;
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mNeedModifyHeight) {
            ViewGroup.LayoutParams params = getLayoutParams();
            // Worked cases: base 48 px alone gives 48, extra 24 px alone gives 24, and both give
            // 72. initView guarantees at least one size is set, so the old height is always
            // overwritten and a reattach yields the same value.
            int newHeight = params.height;
            if (mBaseHeight != INVALID_VALUE) {
                newHeight = mBaseHeight;
            }
            if (mExtraHeight != INVALID_VALUE) {
                if (mBaseHeight != INVALID_VALUE) {
                    newHeight = newHeight + mExtraHeight;
                } else {
                    newHeight = mExtraHeight;
                }
            }
            params.height = newHeight;
            setLayoutParams(params);
        }
    }
}
