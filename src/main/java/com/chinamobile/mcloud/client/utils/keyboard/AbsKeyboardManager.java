package com.chinamobile.mcloud.client.utils.keyboard;

import android.widget.EditText;

/**
 * 绑定一个输入框的键盘管理，子类负责在键盘弹出/收起时通知 listener
 */
public abstract class AbsKeyboardManager {

    protected final EditText editText;

    protected KeyboardHelper.OnKeyboardEventListener listener;

    public AbsKeyboardManager(EditText editText) {
        this.editText = editText;
    }

    public void setOnKeyboardEventListener(KeyboardHelper.OnKeyboardEventListener listener) {
        this.listener = listener;
    }

    /**
     * 收起键盘；clearFocus 为 true 时输入框同时失去焦点
     */
    public void dismissEdit(boolean clearFocus) {
        KeyboardHelper.hideKeyboard(editText);
        if (clearFocus && editText != null) {
            editText.clearFocus();
        }
    }
}
