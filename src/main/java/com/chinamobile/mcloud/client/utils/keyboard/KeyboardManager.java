/*
 * Detects the soft keyboard opening or closing by watching layout changes of the activity root.
 * When the bottom edge moves up by more than a third of the screen height it reports onPop, and
 * when it moves down by more than that it reports onClose to the inherited listener.
 */
package com.chinamobile.mcloud.client.utils.keyboard;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.chinamobile.mcloud.client.common.GlobalConstants;
import com.chinamobile.mcloud.client.utils.ULog;
import com.chinamobile.mcloud.client.utils.ViewHelper;

public class KeyboardManager extends AbsKeyboardManager implements View.OnLayoutChangeListener {

    private int keyHeight=GlobalConstants.SCREEN_HEIGHT/3;//软件盘高度,超过屏幕的1/3则认为是弹出了键盘
    public KeyboardManager(Activity activity, EditText editText) {
        super(editText);
        ViewHelper.getActivityRoot(activity).addOnLayoutChangeListener(this);
    }

    /**
     * Example: with a 1920-pixel screen the threshold is 640, so a bottom going from 1920 to 1000
     * shrinks by 920 and counts as a pop, while a change of 300 reports nothing.
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right,
                               int bottom, int oldLeft, int oldTop, int oldRight,
                               int oldBottom) {
        //oldBottom在初始化时为0,后期手机系统一般也不会为0,所以过滤此时的情况
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyHeight)) {
            ULog.d("devuser-onLayoutChangeP:soft keyboard pop...");
            KeyboardHelper.OnKeyboardEventListener listener = this.listener;
            if(listener != null){
                listener.onPop();
            }
        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyHeight)) {
            ULog.d("devuser-onLayoutChangeP:soft keyboard close...");
            KeyboardHelper.OnKeyboardEventListener listener = this.listener;
            if(listener != null){
                listener.onClose();
            }
        }
    }
}
