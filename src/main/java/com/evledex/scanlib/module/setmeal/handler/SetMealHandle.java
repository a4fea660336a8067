package com.evledex.scanlib.module.setmeal.handler;

import android.content.Context;

import com.evledex.scanlib.core.ScanManager2;
import com.evledex.scanlib.core.ScanManager3;
import com.evledex.scanlib.core.ServerConfig;
import com.evledex.scanlib.data.bean.ScanGatewayLoginParam;
import com.evledex.scanlib.data.bean.ScanLoginParam;
import com.evledex.scanlib.interfaces.callback.IGetScanParamCallback;
import com.evledex.scanlib.interfaces.listener.LoginResultCallback;
import com.evledex.scanlib.net.callback.ReportCallback;
import com.evledex.scanlib.net.callback.ReportResponse;
import com.evledex.scanlib.net.request.task.ReportTask;
import com.evledex.scanlib.util.Logger2;
import com.evledex.scanlib.util.StringUtils2;

/**
 * Scene 5 ("set meal", a tariff plan ordered by scan): reports the user's token to the scan
 * server, then opens the plan's page, where the server runs the order.
 */
public class SetMealHandle {
    private final Context appContext;
    private final LoginResultCallback loginCallback;

    public SetMealHandle(Context context, LoginResultCallback callback) {
        this.appContext = context.getApplicationContext();
        this.loginCallback = callback;
    }

    public void operateSetMeal(final String url, String sceneId) {
        IGetScanParamCallback callback = ScanManager3.getInstance().getScanParamCallback();
        ScanGatewayLoginParam gateway = callback == null ? null : callback.getScanGatewayLoginParam();
        ScanLoginParam login = callback == null ? null : callback.getScanLoginParam();
        if (gateway == null || login == null || StringUtils2.isEmpty(login.getToken())) {
            Logger2.info("set meal scene without sign-in data");
            loadPage(url);
            return;
        }
        ReportTask task = ScanManager2.getInstance(appContext).reportTokenWithSetMeal(gateway.getUmcAppId(),
                gateway.getUmcAppKey(), sceneId, login.getToken(), StringUtils2.formatPhone(login.getPhoneNumber()),
                new ReportCallback() {
                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        loadPage(url);
                    }

                    @Override
                    public void onSuccess(ReportResponse response) {
                        loadPage(url);
                    }
                });
        if (loginCallback != null) {
            loginCallback.onTaskStarted(task);
        }
    }

    private void loadPage(String url) {
        if (loginCallback != null) {
            loginCallback.onLoadVerifyPage(String.format("%s&appId=%s&platform=Android", url,
                    ServerConfig.getInstance(appContext).getAppId()));
        }
    }
}
