/*
 * Starts a message count through `GetMmsCount` on a background `AsyncTask`, choosing the cloud
 * count or the local count from the first parameter. Results are delivered through the `Handler`
 * passed to `GetMmsCount`; this task returns nothing itself.
 */
package com.chinamobile.mcloud.client.logic.backup.sms;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.chinamobile.mcloud.client.utils.ConfigUtil;

public class GetCountSMSTask extends AsyncTask<Integer, Void, Void> {
    private Context mContext;
    private Handler mHandler;

    public GetCountSMSTask(Context c, Handler handler) {
        this.mContext = c;
        mHandler = handler;
    }

    @Override
    protected Void doInBackground(Integer... params) {
        // A null varargs array does nothing; otherwise `params[0]` must exist and be non-null,
        // since it is unboxed for the comparison.
        if (params == null) {
            return null;
        } else {
            if (params[0] == -2147483645) {
                getNetSMSCount();
            } else {
                // The local count runs on yet another thread, so `doInBackground` returns at once.
                new Thread(){
                    @Override
                    public void run() {
                        getLocSMSCount();
                        super.run();
                    }
                }.start();
            }
        }
        return null;
    }

    private void getLocSMSCount() {
        // The boolean `true` selects the local count, and `false` in `getNetSMSCount` the cloud
        // count.
        new GetMmsCount(mContext, ConfigUtil.getPhoneNumber(mContext), mHandler, true).getMsgCountMsc();
    }

    private void getNetSMSCount() {
        new GetMmsCount(mContext, ConfigUtil.getPhoneNumber(mContext), mHandler, false).getMsgCountMsc();
    }

}
