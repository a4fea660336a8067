/*
 * Adapts ApiCallback for Retrofit calls, so subclasses get simpler success and failure methods
 * without the Call. Before failure runs, API errors with four particular codes are broadcast as
 * login messages through MessageCenter.
 */
package com.chinamobile.mcloud.client.common;

import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.adapter.ApiCallback;

import retrofit2.Call;

public abstract class McloudCallback<T> implements ApiCallback<T> {

    public static final String TAG = "McloudCallback";
    @Override
    public void fail(Call<T> call, McloudError error, Throwable throwable) {
        //api返回码处理
        try{
            // A null error, or any errorType other than 1, skips the broadcast and goes straight
            // to failure.
            if(error != null && 1 == error.errorType) {
                String errorCode = error.errorCode;
                if ("200000401".equals(errorCode)) {
                    MessageCenter.getInstance().sendEmptyMessage(GlobalMessageType.LoginMessageType.MSG_USER_TOKEN_EXPIRES);
                } else if ("200050432".equals(errorCode)) {
                    MessageCenter.getInstance().sendEmptyMessage(GlobalMessageType.LoginMessageType.MSG_MCLOUD_CLOSE);
                } else if ("200000413".equals(errorCode)) {
                    MessageCenter.getInstance().sendEmptyMessage(GlobalMessageType.LoginMessageType.MSG_HAND_VERTIFY_FAIL);
                } else if ("200000415".equals(errorCode)) {
                    MessageCenter.getInstance().sendEmptyMessage(GlobalMessageType.LoginMessageType.MSG_USER_TARGET_TOKEN_EXPIRES);
                }
            }
        } catch (Exception ex){
            // Errors thrown while matching or broadcasting are logged here, so the subclass's
            // failure still runs.
            LogUtil.e(TAG,"处理200000401返回码出现异常:" + ex.getMessage());
        }

        // This runs whether or not a message was broadcast.
        failure(error, throwable);
    }
    public abstract void failure(McloudError error, Throwable throwable);

    @Override
    public void success(Call<T> call, T o) {
        // The Call is dropped here, so subclasses only see the parsed body.
        success(o);
    }
    public abstract void success(T o);

    protected boolean isNetWorkError(McloudError e) {
        // errorType 3 counts as a network error. A null error returns false.
        return e != null && e.errorType == 3;
    }

}
