package cn.evledex.calendar.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 系统 NumberPicker，加上在格式化条件变化后重新显示当前值的 notifyValues
 */
public class NumberPicker extends android.widget.NumberPicker {

    public NumberPicker(Context context) {
        super(context);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 值变化监听，回调参数为本类 */
    public interface OnValueChangeListener {
        void onValueChange(NumberPicker picker, int oldVal, int newVal);
    }

    /** 滚动状态监听，回调参数为本类 */
    public interface OnScrollListener {
        void onScrollStateChange(NumberPicker view, int scrollState);
    }

    public void setOnValueChangedListener(final OnValueChangeListener l) {
        super.setOnValueChangedListener(l == null ? null : new android.widget.NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(android.widget.NumberPicker picker, int oldVal, int newVal) {
                l.onValueChange(NumberPicker.this, oldVal, newVal);
            }
        });
    }

    public void setOnScrollListener(final OnScrollListener l) {
        super.setOnScrollListener(l == null ? null : new android.widget.NumberPicker.OnScrollListener() {
            @Override
            public void onScrollStateChange(android.widget.NumberPicker view, int scrollState) {
                l.onScrollStateChange(NumberPicker.this, scrollState);
            }
        });
    }

    /** 取值范围或格式化器改变后，按新格式重新显示 */
    public void notifyValues() {
        int value = getValue();
        setValue(value == getMinValue() ? getMaxValue() : getMinValue());
        setValue(value);
        invalidate();
    }
}
