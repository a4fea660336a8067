/*
 * Shows a long toast with the app's custom layout, but only while this app's package owns the top
 * running task. Calls made off the UI thread are posted to the main looper first.
 */
package cn.evledex.calendar.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.evledex.calendar.R;
import cn.evledex.calendar.util.UiHelper;

public class ToastUtils {

    private static void showCustomToast(Context context, String text){
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the topmost task is requested, and its top activity's package is compared with the
        // context's package. While another app is in front, the toast is dropped.
        ComponentName cn = manager.getRunningTasks(1).get(0).topActivity;
        String packageName = cn.getPackageName();
        if (!context.getPackageName().equals(packageName)) {
            return;
        }

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View toastRoot = inflater.inflate(R.layout.cx_hjl_toast, null);
        TextView message = (TextView) toastRoot.findViewById(R.id.cx_hjl_text);
        message.setText(text);

        // makeText supplies the Toast; its default view is then replaced by the inflated layout,
        // which already holds the text.
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(toastRoot);
        toast.show();
    }

    public static void showToast(@NonNull Context context, int resId){
        // The resource id is resolved with the same context, then follows the string path.
        showToast(context, context.getString(resId));
    }

    public static void showToast(@NonNull final Context context, final String text){
        // Off the UI thread the toast is posted to the main looper, so the calling thread goes on.
        if(!UiHelper.isRunOnUiThread()){
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showCustomToast(context, text);
                }
            });
        } else {
            showCustomToast(context, text);
        }
    }

}
