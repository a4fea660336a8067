/*
 * Takes a decoded barcode, either passed in or decoded from an image file on a worker thread, and
 * decides what to do with it on a background thread. A blank result produces an error message, and
 * a registered ScanProcessListener may intercept the text. URLs either go straight to scene
 * dispatch or first pass a remote security check, while any other text goes to online analysis.
 * Every UI effect is posted as a numbered message to mainHandler, which forwards it to UiCallback
 * or opens WebActivity. Each network task started here is recorded in pendingTasks so that
 * cancelPendingTasks can cancel the ones still registered.
 */
package com.evledex.scanlib.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.zxing.Result;
import com.evledex.scanlib.R;
import com.evledex.scanlib.net.api.ErrorHelper;
import com.evledex.scanlib.net.api.request.AnalyseTask;
import com.evledex.scanlib.net.api.request.ReportEvent;
import com.evledex.scanlib.net.api.request.ReportTask;
import com.evledex.scanlib.net.api.request.SecurityTask;
import com.evledex.scanlib.net.api.model.response.AnalyseResponse;
import com.evledex.scanlib.net.api.model.response.BaseTokenResponse;
import com.evledex.scanlib.net.api.model.response.SecurityResponse;
import com.evledex.scanlib.net.api.model.response.TokenResponse;
import com.evledex.scanlib.net.protocol.payload.ReportPayload;
import com.evledex.scanlib.net.callback.ReportCallback;
import com.evledex.scanlib.net.callback.ReportResponse;
import com.evledex.scanlib.data.bean.ScanLoginParam;
import com.evledex.scanlib.model.RiskLevel;
import com.evledex.scanlib.interfaces.callback.IGetScanParamCallback;
import com.evledex.scanlib.interfaces.scene.LoginResultCallback;
import com.evledex.scanlib.interfaces.listener.ScanProcessListener;
import com.evledex.scanlib.module.setmeal.handler.SetMealHandle;
import com.evledex.scanlib.module.gateway.login.GatewayLoginHandler;
import com.evledex.scanlib.module.scene.SceneOperateHandle;
import com.evledex.scanlib.module.web.WebActivity;
import com.evledex.scanlib.util.BarcodeDecoder;
import com.evledex.scanlib.util.BarcodeFormats;
import com.evledex.scanlib.util.Logger2;
import com.evledex.scanlib.util.ProgressHelper;
import com.evledex.scanlib.util.StringUtils2;

import java.util.Collections;
import java.util.LinkedList;
import java.util.Set;

/**
 * 处理扫码结果：安全检测、场景分发与云端识别
 */
public class ScanController implements LoginResultCallback {

    /**
     * Receiver of every UI outcome; the public constructor refuses null, so the null checks in the
     * handler only matter if this is cleared later.
     */
    private UiCallback callback;
    private Activity activity;
    private ProgressHelper progressHelper;
    /**
     * Network tasks created here or handed in through addTask. Worker threads and the handler
     * thread both touch the list, so every add, the cancel loop and the clear synchronize on it.
     */
    private LinkedList<ReportEvent> pendingTasks;

    private ScanController() {

    }

    /**
     * Throws NullPointerException when callback is null. The activity is not checked, but later
     * calls such as activity.getString rely on it.
     */
    public ScanController(Activity activity, UiCallback callback) {
        if (callback == null) {
            throw new NullPointerException("IUIEventCallback is not null");
        } else {
            this.callback = callback;
        }
        this.activity = activity;
        progressHelper = new ProgressHelper();
        pendingTasks = new LinkedList<>();
    }

    @SuppressLint("HandlerLeak")
    private Handler mainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after the activity is gone or finishing are dropped, so no
            // dialog or activity start hits a dead window.
            if (activity == null || activity.isFinishing()) {
                Logger2.info("activity is null or isFinishing");
                return;
            }
            switch (msg.what) {
                //扫码结果被拦截
                case 10: {
                    if (callback != null) {
                        callback.onScanInterrupted();
                    }
                    break;
                }

                //显示加载进度
                case 0: {
                    progressHelper.show(activity);
                    break;
                }

                //隐藏加载进度
                case 1: {
                    progressHelper.dismiss();
                    break;
                }

                //打开网页
                case 4: {
                    // Progress is dismissed here rather than by the sender, because URL results
                    // are sent as a single message without a separate code 1.
                    progressHelper.dismiss();
                    String url2 = (String) msg.obj;
                    showWebPage(url2);
                    break;
                }

                //错误提示
                case 2: {
                    String summary = (String) msg.obj;
                    if (callback != null) {
                        callback.onResultMessage(summary);
                    }
                    break;
                }

                //带安全类型的链接
                case 6: {
                    if (msg.getData() == null) {
                        return;
                    }
                    String type = msg.getData().getString("type");
                    String url = msg.getData().getString("url");
                    if (callback != null) {
                        callback.onUrlResult(type, url);
                    }
                    break;
                }

                //文本内容
                case 5: {
                    String content = (String) msg.obj;
                    if (callback != null) {
                        callback.onScanResultText(content);
                    }
                    break;
                }

                //宿主应用未登录
                case 7: {
                    if (callback != null) {
                        callback.onScanStart();
                    }
                    break;
                }

                //网页已打开
                case 8: {
                    if (callback != null) {
                        callback.onScanEnd();
                    }
                    break;
                }

                //记录待取消的请求
                case 9: {
                    Object data = msg.obj;
                    // Only ReportEvent objects are kept. Adding happens on the handler thread,
                    // which is why addTask goes through this message instead of touching the list
                    // directly.
                    if (data != null && data instanceof ReportEvent) {
                        if (pendingTasks != null) {
                            synchronized (pendingTasks) {
                                pendingTasks.add((ReportEvent) msg.obj);
                            }
                        }
                    }
                    break;
                }

                default: {
                    super.handleMessage(msg);
                    break;
                }
            }
        }
    };


    /**
     * Posts msgType with obj as Message.obj; safe to call from any thread because delivery happens
     * on mainHandler's Looper.
     */
    private void sendMessage(int msgType, Object obj) {
        mainHandler.obtainMessage(msgType, obj).sendToTarget();
    }


    /**
     * Decodes an image off the UI thread, hides the progress shown by decodeImage, then hands the
     * result, possibly null, to startScanThread. A null result becomes the scan-fail message.
     */
    private class DecodeThread extends Thread {
        private String path;
        private int maxWidth;
        private int maxHeight;
        private Bitmap bitmap;

        DecodeThread(String path, int maxWidth, int maxHeight) {
            this.path = path;
            this.maxWidth = maxWidth;
            this.maxHeight = maxHeight;
        }

        @Override
        public void run() {
            super.run();
            Result rawResult;
            if (bitmap == null) {
                rawResult = BarcodeDecoder.decodeFile(path, maxWidth, maxHeight);
            } else {
                rawResult = BarcodeDecoder.decodeBitmap(bitmap);
                bitmap.recycle();
            }
            sendMessage(1, null);
            startScanThread(rawResult);

        }
    }

    /**
     * Public entry for results from the camera or from DecodeThread; processing runs on a fresh
     * thread because the later steps may block on callbacks and start network tasks.
     */
    public void startScanThread(final Result rawResult) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                performScanResult(rawResult);
            }
        }, "performScanResultThread").start();
    }

    private void performScanResult(Result rawResult) {
        // Null or blank text ends processing with the sc_scan_fail string sent as code 2; no
        // progress has been shown yet, so none is hidden.
        if (rawResult == null || StringUtils2.isBlank(rawResult.getText())) {
            sendMessage(2, activity.getString(R.string.sc_scan_fail));
            return;
        }
        String text = rawResult.getText();
        Logger2.debug("DealScanResult", "扫描结果：" + text + ",类型：" + rawResult.getBarcodeFormat());
        ScanProcessListener listener = ScanManager3.getInstance().getScanProcessListener();
        // If the listener returns true, it owns the result. Only the interruption notice is sent,
        // and no progress or network work starts.
        if (listener != null && listener.onInterceptScanResult(text, activity)) {
            if (activity != null && !activity.isFinishing()) {
                sendMessage(10, null);
            }
            return;
        }

        //如果展示Dialog的流程中断则此处不应再显示加载toast
        sendMessage(0, null);
        // Progress is shown before branching; every later path is expected to end with code 1, 4
        // or 6, each of which hides it.
        if (StringUtils2.isUrl(text)) {
            handleScanUrl(text, BarcodeFormats.toTypeString(rawResult.getBarcodeFormat()));
        } else {
            analyseBarcode(rawResult);
        }
    }

    /**
     * URLs whose host ServerConfig accepts go straight to scene dispatch; all others are checked
     * remotely first.
     */
    private void handleScanUrl(String text, String type) {
        ServerConfig serverConfig = ServerConfig.getInstance(activity);
        if (serverConfig.isTrustedHost(text)) {
            dispatchUrl(text, type);
        } else {
            checkUrlSecurity(text, type);
        }
    }


    /**
     * On failure, or when the response is not an S_OK SecurityResponse with at least one item, the
     * URL is reported with the OVERTIME risk code. Otherwise only the first item is used: a
     * SECURITY code continues to dispatchUrl, and any other code is reported to the UI with that
     * code.
     */
    private void checkUrlSecurity(final String url, final String type) {
        ReportCallback callback = new ReportCallback() {
            @Override
            public void onFailure(int errorCode, String errorMessage) {
                dispatchTypeUrl(RiskLevel.OVERTIME.getCode(), url);
            }

            @Override
            public void onSuccess(ReportResponse value) {
                ReportPayload mType = ((ReportEvent) value).payload;
                if (mType != null && mType instanceof SecurityResponse) {
                    SecurityResponse response = (SecurityResponse) mType;
                    if (response.status.equals("S_OK")) {
                        Logger2.info("DealScanResult", "MM安全检测成功");
                        // An empty item list does not return here; it falls through to the
                        // OVERTIME dispatch at the end.
                        if (response.getItems() == null || response.getItems().size() <= 0) {
                            Logger2.error("DealScanResult", "The server returned json data illegal");

                        } else {
                            SecurityResponse.SecurityItem item = (SecurityResponse.SecurityItem) response.getItems().get(0);
                            if (!RiskLevel.SECURITY.getCode().equals(item.getSecurityType())) {
                                dispatchTypeUrl(item.getSecurityType(), url);
                            } else {
                                dispatchUrl(url, type);
                            }
                            return;
                        }
                    }

                } else {
                    Logger2.error("DealScanResult", "checkUrlSecurity: mType is null or is not CheckUrlResponse");
                }
                dispatchTypeUrl(RiskLevel.OVERTIME.getCode(), url);
            }
        };
        SecurityTask task = ScanManager2.getInstance(activity).checkSecurity(Collections.singletonList(url), callback);
        synchronized (pendingTasks) {
            pendingTasks.add(task);
        }
    }

    /**
     * Hides progress first, then sends code 6 with type and url in a Bundle, because Message.obj
     * can carry only one object.
     */
    private void dispatchTypeUrl(String type, String url) {
        sendMessage(1, null);
        Message message = mainHandler.obtainMessage(6);
        Bundle data = new Bundle();
        data.putString("type", type);
        data.putString("url", url);
        message.setData(data);
        message.sendToTarget();
    }


    /**
     * Runs on the handler thread; starts the web page and then queues onScanEnd so the UI learns
     * the page is open.
     */
    private void showWebPage(String url) {
        startWebActivity(url);
        sendMessage(8, null);
    }

    /**
     * LoginResultCallback entry used by the scene handlers given this controller; it goes through
     * code 4 so the activity is started on the handler thread and progress is dismissed.
     */
    @Override
    public void showUrl(String url) {
        sendMessage(4, url);
    }

    @Override
    public void addTask(ReportEvent event) {
        sendMessage(9, event);
    }

    /**
     * The non-URL path sends the raw text together with its barcode format as a type string to
     * online analysis.
     */
    private void analyseBarcode(Result result) {
        String url = result.getText();
        String type = BarcodeFormats.toTypeString(result.getBarcodeFormat());
        remoteAnalyseScanResult(url, type);
    }

    /**
     * A response is accepted only as an AnalyseResponse with non-blank data text. If that text is
     * a URL, it is sent as code 4, which opens it and dismisses progress. Otherwise progress is
     * hidden explicitly and the text is delivered as code 5. Any other outcome becomes an error
     * through showError.
     */
    private void remoteAnalyseScanResult(final String url, String type) {

        ReportCallback callback = new ReportCallback() {
            @Override
            public void onFailure(int errorCode, String errorMessage) {
                showError(String.valueOf(errorCode), errorMessage);
            }

            @Override
            public void onSuccess(ReportResponse value) {
                ReportPayload payload = ((ReportEvent) value).payload;
                if (payload == null || !(payload instanceof AnalyseResponse)) {
                    Logger2.error("DealScanResult", "remoteAnalyseScanResult: mType is null or is not AnalyseQRCodeResponse");
                    showError(String.valueOf(999), activity.getString(R.string.sc_internal_error));
                    return;
                }

                //判断解析返回的结果是什么类型
                AnalyseResponse response = (AnalyseResponse) payload;
                if (response.getData() == null || StringUtils2.isBlank(response.getData().getText())) {
                    Logger2.error("DealScanResult", "The server returned json data illegal");
                    showError(String.valueOf(999), "响应数据解析类型不支持");
                } else {
                    Logger2.info("DealScanResult", "云识别成功");
                    int what = 5;
                    String url = response.getData().getText();
                    if (StringUtils2.isUrl(url)) {
                        what = 4;
                    } else {
                        sendMessage(1, null);
                    }
                    sendMessage(what, url);
                }
            }
        };
        AnalyseTask task = ScanManager2.getInstance(activity).analyzeOnline(url, type, callback);
        synchronized (pendingTasks) {
            pendingTasks.add(task);
        }
    }

    /**
     * A missing IGetScanParamCallback counts as not logged in, which hides progress and sends code
     * 7.
     */
    private void handleLoginState(final String url, final String sceneId, final String uuid) {
        IGetScanParamCallback scanParamCallback = ScanManager3.getInstance().getScanParamCallback();
        Logger2.info("DealScanResult", "getAppLoginState will invoke");
        boolean umcLogin = scanParamCallback != null && scanParamCallback.getAppLoginState();
        if (!umcLogin) {
            sendMessage(1, null);
            //宿主应用未登录
            sendMessage(7, null);
            return;
        }
        Logger2.info("DealScanResult", "getScanLoginParam will invoke");
        ScanLoginParam scanLoginParam = scanParamCallback.getScanLoginParam();
        Logger2.info("DealScanResult", "ScanLoginParam:" + (scanLoginParam == null ? null : scanLoginParam.toString()));
        // && binds tighter than ||, so the user qualifies with a non-blank token, or with both
        // passId and uid non-blank. For example, a blank token with a passId and a uid qualifies,
        // but a passId alone does not.
        boolean umc = scanLoginParam != null && (!StringUtils2.isBlank(scanLoginParam.getToken()) || !StringUtils2.isBlank(scanLoginParam.getPassId()) && !StringUtils2.isBlank(scanLoginParam.getUid()));
        if (umc) {
            Logger2.info("DealScanResult", "isUmcLogin");
            reportToken(url, sceneId, uuid, scanLoginParam.getPassId(), scanLoginParam.getUid(),
                    scanLoginParam.getToken(), StringUtils2.formatPhone(scanLoginParam.getPhoneNumber()));
        } else {
            Logger2.info("DealScanResult", "isNotUmcLogin");
            dealNotUmcLogin(url);
        }
    }

    /**
     * Scene 12 is delegated to GatewayLoginHandler, which reports back through showUrl and addTask
     * on this controller.
     */
    private void handleCmccScene(String url, String sceneId, String uuid) {
        Logger2.info("handleCMCCScene called");
        GatewayLoginHandler handler = new GatewayLoginHandler(activity, this);
        handler.startGatewayLogin(url, sceneId, uuid);
    }

    /**
     * Reports the login credentials for sceneId and uuid. On S_OK the scanned URL U is opened as
     * U&appId=A&platform=Android, where A is the configured appId. Any other status goes to
     * showError with that status.
     */
    private void reportToken(final String url, String sceneId, String uuid, String passId, String userId, String token, String phone) {
        ReportCallback callback = new ReportCallback() {
            @Override
            public void onFailure(int errorCode, String errorMessage) {
                showError(String.valueOf(errorCode), errorMessage);
            }

            @Override
            public void onSuccess(ReportResponse value) {
                ReportPayload payload = ((ReportEvent) value).payload;
                if (payload == null || !(payload instanceof TokenResponse)) {
                    Logger2.error("DealScanResult", "handleLoginScene: mType is null or is not ReportTokenResponse");
                    showError(String.valueOf(999), activity.getString(R.string.sc_internal_error));
                    return;
                }
                BaseTokenResponse response = (TokenResponse) payload;
                if (response.status.equals("S_OK")) {
                    String url2 = String.format("%s&appId=%s&platform=Android", url, ServerConfig.getInstance(activity).getAppId());
                    sendMessage(4, url2);
                } else {
                    showError(response.status, response.message);
                }
            }
        };
        ReportTask task = ScanManager2.getInstance(activity).reportToken(sceneId, uuid, passId, userId, token, phone, callback);
        synchronized (pendingTasks) {
            pendingTasks.add(task);
        }
    }

    private void handleOperateScene(String url, String sceneId) {
        Logger2.info("handleOperateScene called");
        SceneOperateHandle handle = new SceneOperateHandle(activity, this);
        handle.operateScene(url, sceneId);
    }

    private void handleSetMealScene(String url, String sceneId) {
        Logger2.info("handleSetMealScene called");
        SetMealHandle setMealHandle = new SetMealHandle(activity, this);
        setMealHandle.operateSetMeal(url, sceneId);
    }


    /**
     * For a logged-in host without usable credentials, the page still opens, with isUmcLogin=2
     * appended after appId and platform.
     */
    private void dealNotUmcLogin(String url) {
        Logger2.info("DealScanResult", "dealNotUmcLogin is called");
        String url2 = String.format("%s&appId=%s&platform=Android&isUmcLogin=2", url, ServerConfig.getInstance(activity).getAppId());
        sendMessage(4, url2);
    }


    /**
     * Routes on the sceneId query parameter: 1 is login, 3 is an operation, 12 is gateway login
     * and 5 is a set meal. A URL without sceneId, or with another value such as 7, falls through
     * to online analysis.
     */
    private void dispatchUrl(String url, String type) {
        if (StringUtils2.isBlank(url)) {
            return;
        }
        Uri uri = Uri.parse(url);
        Set<String> parameterNames = uri.getQueryParameterNames();
        if (parameterNames.contains("sceneId")) {
            String sceneId = uri.getQueryParameter("sceneId");
            String uuid = uri.getQueryParameter("uuid");
            //sceneId=1，登录场景
            if ("1".equals(sceneId)) {
                handleLoginState(url, sceneId, uuid);
                return;
            }
            if ("3".equals(sceneId)) {
                handleOperateScene(url, sceneId);
                return;
            }

            if ("12".equals(sceneId)) {
                handleCmccScene(url, sceneId, uuid);
                return;
            }

            if ("5".equals(sceneId)) {
                handleSetMealScene(url, sceneId);
                return;
            }
        }
        remoteAnalyseScanResult(url, type);
    }

    /**
     * NEW_TASK together with CLEAR_TOP reuses an existing WebActivity on the stack instead of
     * stacking copies; the page URL travels in the "URL" extra.
     */
    private void startWebActivity(String url) {
        Intent intent = new Intent();
        intent.setClass(activity, WebActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("URL", url);
        activity.startActivity(intent);
    }

    /**
     * The shown text comes from ErrorHelper mapping the status code, and message is only logged.
     * Progress is hidden before the error is delivered.
     */
    private void showError(String statues, String message) {
        Logger2.error("DealScanResult", "code:" + statues + ",summary:" + message);
        sendMessage(1, null);
        sendMessage(2, ErrorHelper.getErrorMessage(activity, statues));
    }


    /**
     * Cancels every recorded task and empties the list, so later cancellations start from nothing.
     * Tasks started after this call are recorded again.
     */
    public void cancelPendingTasks() {
        if (pendingTasks == null || pendingTasks.size() <= 0) {
            return;
        }
        synchronized (pendingTasks) {
            for (ReportEvent callback : pendingTasks) {
                callback.cancel();
            }
            pendingTasks.clear();
        }
    }

    /**
     * Implemented by the host screen; all methods are called on mainHandler's thread after the
     * activity liveness check.
     */
    public interface UiCallback {

        void onResultMessage(String message);

        void onUrlResult(String type, String url);

        void onScanResultText(String content);

        void onScanStart();

        void onScanEnd();

        void onScanInterrupted();
    }

    /**
     * Shows progress immediately; DecodeThread hides it once decoding finishes, before result
     * processing starts.
     */
    public void decodeImage(String picPath, int maxWidth, int maxHeight) {
        sendMessage(0, null);
        new DecodeThread(picPath, maxWidth, maxHeight).start();
    }
}
