/*
 * Holds two static text helpers. One makes an EditText consume the keyboard's done and send
 * actions and Enter key presses. The other cuts a substring by code point positions so that
 * surrogate pairs such as emoji are not split.
 */
package com.chinamobile.fakit.business.oldman.utils;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

public class OldManStringUtils {

    /**
     * 禁掉EditText的确定按钮操作，防止回车键换行
     */
    public static final void disableEditTextDoneAction(EditText editText) {
        if (editText == null) {
            return;
        }
        // Setting the done action gives the keyboard a done key, which the listener below then
        // consumes.
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // 拦截键盘的完成、发送按钮以及回车按下事件
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Returning true marks the action as handled, so no newline or default action
                // follows; all other actions return false and keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    //处理键盘完成按钮点击或点击回车事件
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 字符串截取, 防止出现字符编码有多种情况，截取过程中出错
     * @param str
     * @param start
     * @param endNum
     * @return
     */
    public static String helpSubString(String str, int start, int endNum) {
        final String subLine;
        try {
            // Example: for a letter, an emoji and a letter (4 chars, 3 code points), start 1 and
            // endNum 5 clamp to 3, map to chars 1 to 4, and give the emoji plus the last letter.
            int codePointCount = str.codePointCount(0, str.length());
            if (endNum >= codePointCount) {
                endNum = codePointCount;
            }
            subLine = str.substring(str.offsetByCodePoints(0, start), str.offsetByCodePoints(0, endNum));
        } catch (Exception e) {
            // On any failure, such as start beyond the code point count, the same numbers are
            // reused as plain char indices.
            final String ex = str.substring(start, endNum);
            return ex;
        }
        return subLine;
    }
}
