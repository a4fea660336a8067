/*
 * Uses reflection to null out InputMethodManager fields that still hold a View created with the
 * given context. This stops the manager from keeping views of that context alive. Each of the
 * three field names is handled on its own, so a missing field or an access failure is printed and
 * the loop moves on.
 */
package cn.evledex.calendar.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

public class UiUtils {


    public static void fixInputMethodManagerLeak(Context destContext) {
        if (destContext == null) {
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) destContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager == null) {
            return;
        }
        String[] arr = new String[]{"mCurRootView", "mServedView", "mNextServedView"};
        Field f;
        Object obj_get;
        for (int i = 0; i < arr.length; i++) {
            String param = arr[i];
            try {
                f = inputMethodManager.getClass().getDeclaredField(param);
                // Access is forced so that a non-public field can be read and written.
                if (!f.isAccessible()) {
                    f.setAccessible(true);
                }
                obj_get = f.get(inputMethodManager);
                if (obj_get != null && obj_get instanceof View) {
                    View v_get = (View) obj_get;
                    // This is an identity check: only views whose context is this exact object are
                    // cleared.
                    if (v_get.getContext() == destContext) {
                        f.set(inputMethodManager, null);
                    } else {
                        // A field holding a View from another context is left as it is, and
                        // later fields are still checked.
                        continue;
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

}
