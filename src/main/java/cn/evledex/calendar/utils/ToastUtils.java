package cn.evledex.calendar.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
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
        ComponentName cn = manager.getRunningTasks(1).get(0).topActivity;
        String packageName = cn.getPackageName();
        // Shows nothing unless the top activity of the running task belongs to this app's package.
        if (!context.getPackageName().equals(packageName)) {
            return;
        }

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View toastRoot = inflater.inflate(R.layout.cx_hjl_toast, null);
        TextView message = (TextView) toastRoot.findViewById(R.id.cx_hjl_text);
        message.setText(text);

        Toast toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(toastRoot);
        toast.show();
    }

    public static void showToast(@NonNull Context context, int resId){
        showToast(context, context.getString(resId));
    }

    public static void showToast(@NonNull Context context, String text){
        // Off the UI thread a Looper is prepared so the toast can show. Looper.loop() does not
        // return until that looper quits, so the calling thread blocks here. prepare() throws if
        // the thread already has a looper.
        if(!UiHelper.isRunOnUiThread()){
            Looper.prepare();
            showCustomToast(context, text);
            Looper.loop();
        } else {
            showCustomToast(context, text);
        }
    }

}
