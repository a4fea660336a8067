/*
 * An EditText that limits input to a set of allowed characters and reports whether each committed
 * chunk of text matches them. setAccepted builds two things from one string: a regex used for
 * checking, and a key listener that filters the hardware and soft-key characters. Every input
 * connection is wrapped, so each commitText from the keyboard runs isAccepted on the committed
 * text before passing it on unchanged. The result goes to the registered OnAcceptedListener; it is
 * never used to block the text.
 */
package com.chinamobile.mcloud.client.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.method.NumberKeyListener;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

import java.util.regex.Pattern;

/**
 * 设置输入框过滤显示内容
 *
 */

@SuppressLint("AppCompatCustomView")
public class LimitEditText extends EditText {
    private Pattern pattern;
    private OnAcceptedListener listener;

    public LimitEditText(Context context) {
        super(context);
    }

    public LimitEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LimitEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Tests only the chunk passed in, not the whole field, and notifies the listener on every
     * call. An empty chunk never matches because the pattern requires at least one character. If
     * setAccepted has not run, the matcher call throws, the catch swallows it, and false is
     * reported.
     */
    private boolean isAccepted(CharSequence s) {
        boolean retVal = false;
        try {
            retVal = pattern.matcher(s).matches();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        if (listener != null) {
            listener.onAccept(retVal, s);
        }
        return retVal;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // The wrapper is created as non-mutable and delegates everything to the default connection
        // except commitText.
        return new InnerInputConnecttion(super.onCreateInputConnection(outAttrs), false);
    }

    /**
     * 以 acceptedString 构造字符类正则，并去掉其中的反斜杠作为键盘可接受的字符
     *
     * @param type           输入类型
     * @param acceptedString 允许输入的字符
     */
    public void setAccepted(final int type, @NonNull final String acceptedString) {
        // The string is used inside a character class, so "a\\-b" gives [a\-b]+, which matches
        // runs made only of 'a', '-' and 'b'.
        this.pattern = Pattern.compile("[" + acceptedString + "]+");
        // Backslashes are only regex escapes, so they are removed for the key list; for "a\\-b"
        // the allowed keys become 'a', '-' and 'b'.
        final String acceptChars = acceptedString.replaceAll("\\\\", "");
        this.setKeyListener(new NumberKeyListener() {

            @Override
            @NonNull
            protected char[] getAcceptedChars() {
                char[] chars = new char[acceptChars.length()];
                acceptChars.getChars(0, acceptChars.length(), chars, 0);
                return chars;
            }

            @Override
            public int getInputType() {
                // Also sets the input type the soft keyboard is asked to show.
                return type;
            }
        });
    }

    public interface OnAcceptedListener {
        void onAccept(boolean isEnable, CharSequence text);
    }

    public void setOnAcceptedListener(OnAcceptedListener listener) {
        this.listener = listener;
    }

    class InnerInputConnecttion extends InputConnectionWrapper implements InputConnection {

        public InnerInputConnecttion(android.view.inputmethod.InputConnection target,
                                     boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean commitText(CharSequence text, int newCursorPosition) {
            // The boolean is ignored; the text is committed whatever the result.
            isAccepted(text);
            return super.commitText(text, newCursorPosition);
        }
    }

}
