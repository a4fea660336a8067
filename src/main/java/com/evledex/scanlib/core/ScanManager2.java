/*
 * Process-wide entry point that turns each scan-related service call into a request object and
 * hands it to a shared task dispatcher. Every public method follows the same steps: build a fresh
 * config, build the request from the application context, that config and the caller's callback,
 * attach a params bean built from the arguments, submit the request and return it. The return
 * value is the submitted request itself, not its result; any outcome is delivered through the
 * callback passed in.
 */
package com.evledex.scanlib.core;

import android.content.Context;

import com.evledex.scanlib.http.task.TaskDispatcher;
import com.evledex.scanlib.util.Logger2;

import java.util.List;

public class ScanManager2 {

    private static final String TAG = "b";

    /**
     * Lazily created singleton; the context given to the first getInstance call decides which
     * application context is kept.
     */
    private static ScanManager2 instance;

    /**
     * Holds the application context rather than the caller's context, so the long-lived singleton
     * does not keep an activity reachable.
     */
    private Context appContext;

    private ScanManager2(Context context){
        this.appContext = context.getApplicationContext();
    }

    /**
     * Double-checked creation under the class lock. After the first call, the context argument is
     * ignored and the same instance is returned.
     */
    public static ScanManager2 getInstance(Context context) {
        if (instance == null) {
            synchronized (ScanManager2.class) {
                if (instance == null) {
                    instance = new ScanManager2(context);
                }
            }
        }
        return instance;
    }

    /**
     * 在线分析扫描结果
     * @param content 扫描内容
     * @param codeType 码类型
     * @param callback 结果回调
     */
    public com.evledex.scanlib.http.task.request.AnalyzeRequest analyzeOnline(String content, String codeType, com.evledex.scanlib.http.callback.RequestCallback callback){
        Logger2.debug(TAG, "onlineAnalyzeScanResult called");
        // Each call builds its own config object, so no settings are shared between two analyze
        // requests.
        com.evledex.scanlib.http.task.config.AnalyzeConfig config = new com.evledex.scanlib.http.task.config.AnalyzeConfig();
        com.evledex.scanlib.http.task.request.AnalyzeRequest request = new com.evledex.scanlib.http.task.request.AnalyzeRequest(appContext, config, callback);
        request.setParams(new com.evledex.scanlib.http.task.param.bean.AnalyzeParams(content, codeType));
        // The dispatcher singleton is fetched with the same application context. The request
        // returned is the very object that was submitted.
        TaskDispatcher.getInstance(appContext).submit(request);
        return request;
    }

    /**
     * 验证URL安全性
     * @param urls 地址列表
     * @return 请求对象
     */
    public com.evledex.scanlib.http.task.request.SecurityCheckRequest checkSecurity(List<String> urls, com.evledex.scanlib.http.callback.RequestCallback callback){
        Logger2.debug(TAG, "checkSecurity called");
        com.evledex.scanlib.http.task.config.SecurityCheckConfig config = new com.evledex.scanlib.http.task.config.SecurityCheckConfig();
        com.evledex.scanlib.http.task.request.SecurityCheckRequest request = new com.evledex.scanlib.http.task.request.SecurityCheckRequest(appContext, config, callback);
        // The URL list is handed to the params bean as given; this method makes no check for null
        // or empty lists.
        request.setParams(new com.evledex.scanlib.http.task.param.bean.SecurityCheckParams(urls));
        TaskDispatcher.getInstance(appContext).submit(request);
        return request;
    }

    /**
     * 上报令牌信息(网关登录)
     * @param appKey 应用密钥
     * @param clientId 客户端ID
     * @param token 令牌
     * @param bizKey 业务名
     * @return 请求对象
     */
    public com.evledex.scanlib.http.task.request.ReportTokenRequest reportTokenWithGatewayLogin(String appKey, String clientId, String token,
                                                                  String bizKey, com.evledex.scanlib.http.callback.RequestCallback callback){
        Logger2.debug(TAG, "reportTokenWithGatewayLogin called");
        // Gateway login shares ReportTokenConfig and ReportTokenRequest with reportToken and
        // differs only in its params bean, GatewayLoginParams.
        com.evledex.scanlib.http.task.config.ReportTokenConfig config = new com.evledex.scanlib.http.task.config.ReportTokenConfig();
        com.evledex.scanlib.http.task.request.ReportTokenRequest request = new com.evledex.scanlib.http.task.request.ReportTokenRequest(appContext, config, callback);
        request.setParams(new com.evledex.scanlib.module.gateway.task.GatewayLoginParams(appKey, clientId, token, bizKey));
        TaskDispatcher.getInstance(appContext).submit(request);
        return request;
    }

    /**
     * 上报令牌信息(运营活动)
     * @param appKey 应用密钥
     * @param clientId 客户端ID
     * @param token 令牌
     * @param bizKey 业务名
     * @param category 类目
     * @return 请求对象
     */
    public com.evledex.scanlib.http.task.request.ReportTokenRequest reportTokenWithOperate(String appKey, String clientId, String token,
                                                             String bizKey, String category, com.evledex.scanlib.http.callback.RequestCallback callback){
        Logger2.debug(TAG, "reportTokenWithOperate called");
        // Builds the same ReportTokenRequest type, but with OperateConfig from the operate module
        // instead of ReportTokenConfig. Only the config and params differ from the other token
        // reports.
        com.evledex.scanlib.module.operate.task.OperateConfig config = new com.evledex.scanlib.module.operate.task.OperateConfig();
        com.evledex.scanlib.http.task.request.ReportTokenRequest request = new com.evledex.scanlib.http.task.request.ReportTokenRequest(appContext, config, callback);
        request.setParams(new com.evledex.scanlib.module.operate.task.OperateParams(appKey, clientId, token, bizKey, category));
        TaskDispatcher.getInstance(appContext).submit(request);
        return request;
    }

    /**
     * 上报令牌信息
     * @param sid 会话ID
     * @param clientId 客户端ID
     * @param token 令牌
     * @param bizKey 业务名
     * @param userAccount 登录账号
     * @param type 类型
     */
    public com.evledex.scanlib.http.task.request.ReportTokenRequest reportToken(String sid, String clientId, String token, String bizKey,
            String userAccount, String type, com.evledex.scanlib.http.callback.RequestCallback callback){
        Logger2.debug(TAG, "reportToken called");
        // The only token report that takes a session id, login account and type; it uses the same
        // config class as the gateway variant.
        com.evledex.scanlib.http.task.config.ReportTokenConfig config = new com.evledex.scanlib.http.task.config.ReportTokenConfig();
        com.evledex.scanlib.http.task.request.ReportTokenRequest request = new com.evledex.scanlib.http.task.request.ReportTokenRequest(appContext, config, callback);
        request.setParams(new com.evledex.scanlib.http.task.param.bean.ReportTokenParams(sid, clientId, token, bizKey, userAccount, type));
        TaskDispatcher.getInstance(appContext).submit(request);
        return request;
    }

    /**
     * 上报令牌信息(套餐)
     * @param appId 应用ID
     * @param appKey 应用密钥
     * @param clientId 客户端ID
     * @param token 令牌
     * @param rsaPhoneNum 手机号
     * @return 请求对象
     */
    public com.evledex.scanlib.http.task.request.ReportTokenRequest reportTokenWithSetMeal(String appId, String appKey, String clientId,
            String token, String rsaPhoneNum, com.evledex.scanlib.http.callback.RequestCallback callback){
        Logger2.debug(TAG, "reportTokenWithSetMeal called");
        // Config and params come from the setmeal module. The phone number argument is passed on
        // unchanged, in whatever form the caller supplies.
        com.evledex.scanlib.module.setmeal.task.SetMealConfig config = new com.evledex.scanlib.module.setmeal.task.SetMealConfig();
        com.evledex.scanlib.http.task.request.ReportTokenRequest request = new com.evledex.scanlib.http.task.request.ReportTokenRequest(appContext, config, callback);
        request.setParams(new com.evledex.scanlib.module.setmeal.task.SetMealParams(appId, appKey, clientId, token, rsaPhoneNum));
        TaskDispatcher.getInstance(appContext).submit(request);
        return request;
    }

    /**
     * 令牌认证
     * @param clientId 客户端ID
     * @param authCode 授权码
     * @return 请求对象
     */
    public com.evledex.scanlib.module.auth.task.AuthTokenRequest authToken(String clientId,
                                                               String authCode, com.evledex.scanlib.http.callback.RequestCallback callback){
        Logger2.debug(TAG, "authToken called");
        // The only call here with its own request class, AuthTokenRequest, which is why its return
        // type differs from the token reports.
        com.evledex.scanlib.module.auth.task.AuthTokenConfig config = new com.evledex.scanlib.module.auth.task.AuthTokenConfig();
        com.evledex.scanlib.module.auth.task.AuthTokenRequest request = new com.evledex.scanlib.module.auth.task.AuthTokenRequest(appContext, config, callback);
        request.setParams(new com.evledex.scanlib.module.auth.task.AuthTokenParams(clientId, authCode));
        TaskDispatcher.getInstance(appContext).submit(request);
        return request;
    }
}
