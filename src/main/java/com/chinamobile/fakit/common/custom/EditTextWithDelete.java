/*
 * An EditText that shows a clear icon at its right end while it holds text, optionally with a
 * search icon on the left, and clears the text when that icon is tapped. setDrawable picks the
 * icons from the current length and withSearch, and it runs at setup and after every text change.
 * onTouchEvent tests each tap position against the right drawable's area.
 */
package com.chinamobile.fakit.common.custom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.chinamobile.fakit.R;

/**
 * 1. 带删除效果的EditText
 * ------------------
 * 2. 功能:
 * 1)包括搜索图标, withSearch
 * ------------------
 */

public class EditTextWithDelete extends EditText implements View.OnFocusChangeListener {
    private Drawable imgDelete;
    private Drawable imgSearch;
    /**
     * Read only by setDrawable, so setWithSearchIcon takes effect at the next setDrawable call,
     * such as the next text change.
     */
    private boolean  withSearch=false;
    private Context  context;

    public EditTextWithDelete(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context=context;
        init();
    }

    public EditTextWithDelete(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        init();
    }

    public EditTextWithDelete(Context context) {
        super(context);
        this.context=context;
        init();
    }

    private void init() {
        // 加载删除图标和搜索图标
        imgDelete = context.getResources().getDrawable(R.mipmap.fasdk_share_searchbar_icon_close);
        imgSearch=  context.getResources().getDrawable(R.mipmap.fasdk_icon_search);

        setDrawable();

        // 设置输入框里面内容发生改变的监听
        addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                setDrawable();
            }
        });

        setDrawable();
    }

    /**
     * delete与search相关逻辑
     */
    private void setDrawable(){
        // Empty text hides the clear icon; the search icon, if enabled, stays in both cases.
        if(length() == 0){
            this.setCompoundDrawablesWithIntrinsicBounds(withSearch?imgSearch:null, null, null, null);
        }else{
            this.setCompoundDrawablesWithIntrinsicBounds(withSearch?imgSearch:null, null, imgDelete, null);
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            setDrawable();
        } else {
            // On focus loss both icons are removed, leaving a plain field.
            setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

    }

    // 当抬起的位置水平方向在右侧图标区域内、竖直方向在图标高度范围内时，就算点击了删除图标
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (imgDelete != null && event.getAction() == MotionEvent.ACTION_UP) {
            int eventX = (int) event.getX();
            // The x range covers the right drawable and its padding: it lies between the right
            // edge minus the total right padding and the right edge minus the plain padding. With
            // no right drawable the two bounds are equal, so the width test cannot pass.
            boolean isInnerWidth = (eventX > (getWidth() - getTotalPaddingRight()))
                    && (eventX < (getWidth() - getPaddingRight()));

            int height = imgDelete.getBounds().height();

            int y = (int) event.getY();
            // The icon is treated as vertically centered. With a view height of 120 and a 48-pixel
            // icon, distance is 36, and taps with y between 36 and 84 count.
            int distance = (getHeight() - height) / 2;

            boolean isInnerHeight = (y > distance && y < (distance + height));

            if (isInnerWidth && isInnerHeight) {
                this.setText("");
            }
        }

        // The event is always passed on, so normal touch handling still runs after a clear.
        return super.onTouchEvent(event);
    }

    public void setWithSearchIcon(boolean withSearch){
        this.withSearch = withSearch;
    }
}
