/*
 * Relays keyboard pop, close and scroll events from KeyboardHelper, registered for the activity at
 * construction, to whatever listener the base class holds at the moment each event arrives.
 */
package com.chinamobile.mcloud.client.utils.keyboard;

import android.app.Activity;
import android.graphics.Rect;
import android.widget.EditText;

public class KeyboardPulsManager extends AbsKeyboardManager {
    public KeyboardPulsManager(Activity activity, EditText editText) {
        super(editText);
        init(activity);
    }

    private void init(Activity activity){
        KeyboardHelper.setOnKeyboardEventListener(activity, new KeyboardHelper.OnKeyboardEventListener() {
            @Override
            public void onClose() {
                // Each callback reads the inherited listener afresh into a local, so one set after
                // construction still receives events, the null check and call use the same object,
                // and a null listener simply drops the event.
                KeyboardHelper.OnKeyboardEventListener listener = KeyboardPulsManager.this.listener;
                if(listener != null){
                    listener.onClose();
                }
            }

            @Override
            public void onPop() {
                KeyboardHelper.OnKeyboardEventListener listener = KeyboardPulsManager.this.listener;
                if(listener != null){
                    listener.onPop();
                }
            }

            @Override
            public void onScroll(Rect rect) {
                KeyboardHelper.OnKeyboardEventListener listener = KeyboardPulsManager.this.listener;
                if(listener != null){
                    listener.onScroll(rect);
                }
            }
        });
    }
}
