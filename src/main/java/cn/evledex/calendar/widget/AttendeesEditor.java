/*
 * An edit text that uses the platform auto-complete text view style and offers a Next action on
 * the soft keyboard, with an optional link back to its ComposeRelativeLayout.
 */
package cn.evledex.calendar.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;

import java.lang.ref.WeakReference;

public class AttendeesEditor extends AppCompatEditText {

    public static final String TAG = "RecipientsEditor";

    public WeakReference<ComposeRelativeLayout> layout;

    public AttendeesEditor(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.autoCompleteTextViewStyle);
        setImeOptions(EditorInfo.IME_ACTION_NEXT);
    }

    public void setLayout(ComposeRelativeLayout layout) {
        // A weak reference means this editor does not keep the layout from being garbage
        // collected.
        this.layout = new WeakReference<>(layout);
    }

}
