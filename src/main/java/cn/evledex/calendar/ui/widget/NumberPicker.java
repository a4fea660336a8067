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

    /** 取值范围或格式化器改变后，按新格式重新显示 */
    public void notifyValues() {
        setValue(getValue());
        invalidate();
    }
}
