/*
 * Adapts ApiCallback to two abstract methods: success receives only the response, and every fail
 * ends in failure with the original error and throwable. Errors of type 1 carrying one of three
 * codes first log and show a toast asking the user to log in again.
 */
package com.chinamobile.fakit.netapi;

import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.chinamobile.core.FamilyAlbum;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.adapter.ApiCallback;

import retrofit2.Call;

public abstract class FamilyCallback<T> implements ApiCallback<T> {

    public abstract void success(T t);

    public abstract void failure(McloudError error, Throwable ex);

    @Override
    public void success(Call<T> call, T response) {
        success(response);
    }

    @Override
    public void fail(Call<T> call, McloudError dspError, Throwable ex) {
        if (dspError != null && 1 == dspError.errorType) {
            String resultCode = dspError.errorCode;
            if ((resultCode != null) &&
                    (resultCode.equals("1809010036") || dspError.errorCode
                            .equals("1809111401") || dspError.errorCode.equals("1809010032"))) {
                Log.i("拦截器-token失效", " resultCode:" + dspError.errorCode);
                new Thread() {
                    @Override
                    public void run() {
                        // A new Thread has no Looper, which Toast needs; prepare creates one, and
                        // loop keeps the thread running while the toast shows.
                        Looper.prepare();
                        Toast.makeText(FamilyAlbum.context,"您可能修改了密码，请重新登录",Toast.LENGTH_SHORT).show();
                        Looper.loop();
                    }
                }.start();
            }
        }
        failure(dspError, ex);
    }
}
