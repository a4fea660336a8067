/*
 * Stand-in for me.drakeet.support:toastcompat (not served by Maven Central): a Toast that hands every
 * call to a plain android.widget.Toast made by Toast.makeText. Only the members the project calls.
 */
package me.drakeet.support.toast;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

public final class ToastCompat extends Toast {

    private final Toast toast;

    private ToastCompat(Context context, Toast base) {
        super(context);
        toast = base;
    }

    public static ToastCompat makeText(Context context, CharSequence text, int duration) {
        return new ToastCompat(context, Toast.makeText(context, text, duration));
    }

    @Override
    public void show() {
        toast.show();
    }

    @Override
    public void cancel() {
        toast.cancel();
    }

    @Override
    public void setView(View view) {
        toast.setView(view);
    }

    @Override
    public View getView() {
        return toast.getView();
    }

    @Override
    public void setDuration(int duration) {
        toast.setDuration(duration);
    }
}
