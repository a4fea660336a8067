/*
 * Retrofit callback base that checks each response body for three specific result codes. If the
 * app still holds a token and the given activity is on top, it shows a confirm dialog; tapping OK
 * clears the stored token and calls the shared TokenValidateCallback to go to login. The body is
 * checked by parsing its toString() as JSON into TokenBean, so T's toString must produce JSON with
 * a result.resultCode field for the check to fire. Other responses and onFailure lead to no action
 * in this class.
 */
package com.chinamobile.fakit.common.callback;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.chinamobile.core.util.log.LogUtilsFile;
import com.chinamobile.core.util.sys.SharedPreferenceFamilyUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.common.custom.DialogUtil;
import com.chinamobile.mcloud.mcsapi.psbo.response.TokenBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class TokenCheckCallback<T> implements Callback<T> {


    /**
     * Must be an Activity at runtime, because onResponse casts it for the foreground check and
     * also uses it to build the dialog.
     */
    private Context context;

    public TokenCheckCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        LogUtilsFile.i("TokenCheckCallback", "TokenCheckCallback");
        if (response != null && response.body() != null) {
            // A parse error from Gson is not caught here and propagates out of onResponse.
            TokenBean tokenBean = new Gson().fromJson(response.body().toString(), TokenBean.class);
            // Only these three codes trigger the dialog; a missing result, a null code or any
            // other code is ignored.
            if (tokenBean != null && tokenBean.result != null && tokenBean.result.resultCode != null &&
                    (tokenBean.result.resultCode.equals("1809010036") || tokenBean.result.resultCode.equals("1809111401") || tokenBean.result.resultCode.equals("1809010032"))) {
                LogUtilsFile.i("TokenCheckCallback", "tokenBean.result.resultCode:" + tokenBean.result.resultCode);
                // An empty stored token means the session was already cleared, so no dialog is
                // shown; the dialog is also skipped when the activity is not on top.
                if (!SharedPreferenceFamilyUtil.getString("fasdk_token", "").isEmpty() && isForeground((Activity) context)) {
                    LogUtilsFile.i("TokenCheckCallback", "isForeground");
                    String resultMsg;
                    // The middle code gets the authorization message, and the other two share the
                    // token message.
                    if (tokenBean.result.resultCode.equals("1809111401")) {
                        resultMsg = context.getString(R.string.fasdk_authorization_error);
                    } else {
                        resultMsg = context.getString(R.string.fasdk_token_error);
                    }
                    DialogUtil.showSureDialog(context, context.getString(R.string.fasdk_note), resultMsg, R.string.fasdk_ok, new DialogInterface.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int which) {
                            // Clearing the token first makes the check above fail for later
                            // responses, so responses arriving after the tap show no further
                            // dialog.
                            SharedPreferenceFamilyUtil.putString("fasdk_token", "");
                            SingleTokenCallback.getInstance().jumpToLoginActivity();
                            dialog.dismiss();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    }).show();
                }
            }
        }
    }

    /**
     * Compares the activity's own class name with the top activity of the most recent task.
     */
    public static boolean isForeground(Activity context) {
        return isForeground(context, context.getClass().getName());
    }

    public static boolean isForeground(Context context, String className) {
        if (context == null || TextUtils.isEmpty(className)) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only one task is requested, the one at the front.
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (list != null && list.size() > 0) {
            ComponentName cpn = list.get(0).topActivity;
            // Example: if context is an activity of class A but another activity class is on top,
            // this returns false and no dialog is shown.
            if (className.equals(cpn.getClassName())) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
    }
}
