/*
 * Logs a user in against the auth service as a cancellable, pausable operation. exec first reads
 * the shared offline flag and checks the input. It then sends a login request, either plainly or
 * with headers built from a client key encrypted under a cached server certificate; when no
 * certificate is cached, it fetches and validates one first. Three inner callbacks handle the
 * replies and share this object's status, result, authNode and retry counters: they cache the
 * certificate, retry network failures on a timer, ask for a verification code on some error codes,
 * and finally report through the AuthCallback. A constructor runs init, and option and setXSource
 * must be called before exec for their values to reach the request.
 */
package com.huawei.mcs.custom.mCloudAuth.operation;

import android.content.pm.PackageManager;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.auth.data.getCert.GetCertOutput;
import com.huawei.mcs.auth.data.verfyCode.VerfyCodeInput;
import com.huawei.mcs.auth.node.AuthNode;
import com.huawei.mcs.auth.operation.AuthCallback;
import com.huawei.mcs.auth.operation.SaveLoginData;
import com.huawei.mcs.auth.request.GetCert;
import com.huawei.mcs.auth.request.VerfyCode;
import com.huawei.mcs.custom.mCloudAuth.data.thirdLogin.ThirdLoginInput;
import com.huawei.mcs.custom.mCloudAuth.data.thirdLogin.ThirdLoginResult;
import com.huawei.mcs.custom.mCloudAuth.request.ThirdLogin;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.constant.McsStatus;
import com.huawei.mcs.transfer.base.operation.McsOperation;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.base.request.McsRequest;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.mcs.util.DecodeUtil;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.cert.CertPath;
import java.security.cert.CertPathValidator;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.PKIXParameters;
import java.security.cert.TrustAnchor;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class McloudLogin extends McsOperation{

    /**
     * Delays before the first, second and third network retry: 6, 11 and 22 seconds, scheduled on
     * a Timer in ThirdLoginCallBack.
     */
    private static final int FIRST_TRY_INTERVAL = 6 * 1000;
    private static final int SECOND_TRY_INTERVAL = 11 * 1000;
    private static final int THIRD_TRY_INTERVAL = 22 * 1000;

    /**
     * Upper bound on the user name length that checkInput accepts, so names of 1 to 128 characters
     * pass.
     */
    private static final int ACCOUNT_MAXLENGHT = 128;

    private static final String TAG = "McloudLogin";

    private ThirdLogin loginRequest;

    private VerfyCode verfyCodeRequest;

    private GetCert getCertRequest;

    private String userName;

    private String userPass;

    private String verifyCode;

    /**
     * 操作请求结果这里错误码
     */
    private String errorCode;

    /**
     * 操作请求结果这里错误描述
     */
    private String desc;

    private AuthCallback mCallback;

    /**
     * 是否为自动登录
     */
    private boolean isAuto;
    /**
     * Filled only by option from the "versionCode" key and passed into the login request; it stays
     * null if option is not called before exec.
     */
    private String version;
    private AuthNode authNode;

    /**
     * Sent as the x-Source header on every login request and also persisted; setXSource leaves it
     * unchanged when given null.
     */
    private String mXSource;

    private String extInfo;
    /**
     * Number of network retries already done for the login request; ThirdLoginCallBack allows
     * three, and init resets it to 0.
     */
    private int retryTime = 0;
    /**
     * Number of extra certificate fetches made after a fetched certificate failed isValidate; at
     * 2, the login falls back to the no-certificate path.
     */
    private int checkCerValidateTime = 0;
    /**
     * Number of times a login failing with code "200059509" has cleared the cached certificate and
     * refetched it; at 2, it switches to the no-certificate login instead.
     */
    private int getCerFailTime = 0;
    /**
     * Set once the no-certificate path is taken, so that reLogin repeats the same kind of request
     * after a network failure.
     */
    private boolean noNeedCerLogin = false;

    public McloudLogin(Object invoker, AuthCallback callback, String userName, String userPass, String verifyCode,
                       AuthNode.PwdType pwdType, boolean isAuto, String extInfo) {
        // Forcing the offline flag to true makes exec take the login path instead of reporting
        // success at once from an earlier session.
        SaveLoginData.setOffline(true);
        init(invoker, callback, userName, userPass, verifyCode, pwdType, isAuto, extInfo);
    }

    public McloudLogin(Object invoker, AuthCallback callback, String userName, String userPass, String verifyCode,
                       AuthNode.PwdType pwdType, boolean isAuto, Map<String, String> extInfo) {
        SaveLoginData.setOffline(true);
        // The map form is flattened to a string by CommonUtil.map2Str, so both constructors store
        // and send extInfo the same way.
        init(invoker, callback, userName, userPass, verifyCode, pwdType, isAuto, CommonUtil.map2Str(extInfo));
    }

    /**
     * 检查用户输入
     */
    private boolean checkInput(){
        // Rejects a null or empty name and any name longer than 128 characters; failure reports
        // IllegalInputParam through dealError, and exec then stops.
        if(StringUtil.isNullOrEmpty(userName) || userName.length() > ACCOUNT_MAXLENGHT){
            Logger.e(TAG, "AuthLogin checkInput() userName is empty or error.");
            status = McsStatus.failed;
            dealError(McsError.IllegalInputParam, "AuthLogin checkInput() userName is empty or error.");
            return false;

        }
        // Only the dynamic, original, thirdParty and cloudMigrate password types are accepted; any
        // other value, including null, fails here.
        if(authNode.pwdType != AuthNode.PwdType.dynamic && authNode.pwdType != AuthNode.PwdType.original && authNode.pwdType != AuthNode.PwdType.thirdParty && authNode.pwdType != AuthNode.PwdType.cloudMigrate){
            Logger.e(TAG, "AuthLogin checkInput() pwdType is " + authNode.pwdType);
            status = McsStatus.failed;
            dealError(McsError.IllegalInputParam, "AuthLogin checkInput() pwdType must be AuthNode.PwdType.dynamic or AuthNode.PwdType.original or AuthNode.PwdType.thirdParty.");
            return false;
        }
        return true;
    }

    /**
     * 统一处理错误逻辑
     * @param mcsError
     */
    private void dealError(McsError mcsError, String mcsDesc){
        // Every failure path funnels here: it marks the operation failed, records the error in
        // result, resets the shared offline flag to true so a later exec will log in again, and
        // copies that flag into authNode before doError.
        status = McsStatus.failed;
        result.mcsDesc = mcsDesc;
        result.mcsError = mcsError;
        SaveLoginData.setOffline(true);
        authNode.isOffline = SaveLoginData.isOffline();
        doError();
    }

    /**
     * 用服务器证书公钥加密客户端密钥
     * @param publicKey
     *
     */
    private String getSKey(String publicKey,String ClientKeyEncrypt){
        String skey = null;
        ByteArrayInputStream cerpem = null;
        try {
            // The client key is encrypted with RSA PKCS#1 padding under the public key of the PEM
            // server certificate, then written as uppercase hex. For a 1024-bit key the ciphertext
            // is 128 bytes, which gives 256 hex characters. Any parse or cipher exception is
            // logged and yields null.
            byte[] byteArrayKeyEncrypt = ClientKeyEncrypt.getBytes();
            cerpem = new ByteArrayInputStream(publicKey.getBytes());
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            X509Certificate cert = (X509Certificate) cf.generateCertificate(cerpem);
            PublicKey publicKey1024 = cert.getPublicKey();

            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey1024);
            byte[] encryptBytes = cipher.doFinal(byteArrayKeyEncrypt);
            skey = DecodeUtil.bytes2Hex(encryptBytes).toUpperCase();
        } catch (Exception e) {
            Logger.e(TAG, "getSKey failed.", e);
        }finally{
            if(cerpem != null){
                try {
                    cerpem.close();
                } catch (IOException e) {
                    Logger.d(TAG, "cert ByteArrayInputStream close failed.");
                }
            }
        }
        return skey;
    }

    /**
     * 设置证书相关请求头
     */
    private void setCertificateInfo2Request(String serverCert, String certNotBefore){
        // The client key is taken from a random UUID. In the form 8-4-4-4-12, substring(19,23) is
        // the fourth group of 4 hex digits and substring(24) is the last group of 12, so the key
        // is 16 hex characters with no dashes. It is stored in the request input, and its
        // encrypted form goes in the x-SKey header beside x-CertNotBefore.
        String uuid = UUID.randomUUID().toString();
        loginRequest.input.clientkeyEncrypt = uuid.substring(19,23) + uuid.substring(24);
        String sKey = getSKey(serverCert, loginRequest.input.clientkeyEncrypt);
        Map<String,String> head = new HashMap<String, String>();
        head.put("x-SKey", sKey);
        head.put("x-CertNotBefore", certNotBefore);
        loginRequest.addRequestHead(head);
    }

    /**
     * 设置x-Source请求头并保存
     */
    private void setXSource2Request(){
        Map<String,String> head = new HashMap<String, String>();
        head.put("x-Source", mXSource);
        loginRequest.addRequestHead(head);
        // Persisting the source under "user_loginxsource" keeps the value that the last login
        // request used.
        McsConfig.setString("user_loginxsource", mXSource);
    }

    /**
     * 发送获取证书请求
     */
    private void invokeGetCerRequest(){
        // Each call makes a new GetCert, so cancel and pause only reach the most recent
        // certificate request.
        getCertRequest = new GetCert(mInvoker, new GetCertCallBack());
        getCertRequest.send();
    }

    /**
     * 真正发送登录请求
     *
     */
    private void invokeLoginNeedCertificate(){
        Logger.d(TAG, "loginNeedCertificate begin");
        // Certificate and start date come from the config cache that GetCertCallBack fills; an
        // empty cache sends GetCert first, and its callback calls back here once the cache is
        // filled.
        String serverCert = McsConfig.get("server_cert_content");
        String certNotBefore = McsConfig.get("server_cert_not_before");
        if (!StringUtil.isNullOrEmpty(serverCert)) {
            loginRequest = new ThirdLogin(this.mInvoker, new ThirdLoginCallBack());
            loginRequest.input = new ThirdLoginInput();
            // setRequest must run before the header setters, because it fills loginRequest.input,
            // which setCertificateInfo2Request then extends with clientkeyEncrypt.
            setRequest();
            setCertificateInfo2Request(serverCert, certNotBefore);
            setXSource2Request();
            loginRequest.send();
        } else {
            Logger.d(TAG, " getCertificateInfo begin invoke GetCert");
            getCertRequest = new GetCert(mInvoker, new GetCertCallBack());
            getCertRequest.send();
        }
    }
    private void invokeLoginNoNeedCertificate(){
        Logger.d(TAG, "loginNoNeedCertificate begin");
        // The flag is set before sending so that a timed retry through reLogin stays on this path
        // rather than fetching certificates.
        noNeedCerLogin = true;
        loginRequest = new ThirdLogin(this.mInvoker, new ThirdLoginCallBack());
        loginRequest.input = new ThirdLoginInput();
        setRequest();
        setXSource2Request();
        loginRequest.send();
    }

    /**
     * setRequest 设置 请求
     */
    private void setRequest() {
        try {
            // McloudLoginUtil.setRequest fills the login input from the stored credentials, verify
            // code, auto flag, version and extInfo. A missing package version maps to
            // IllegalInputParam and an MD5 failure to sdkInnerError, and both are reported through
            // dealError.
            McloudLoginUtil.setRequest(loginRequest.input, userName, authNode.pwdType, userPass, null, verifyCode, isAuto, version, extInfo);
            Logger.d(TAG,"setRequest:  this.invoker"+this.mInvoker+" loginRequest.input "+loginRequest.input);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(TAG, "get verName exception");
            status = McsStatus.failed;
            dealError(McsError.IllegalInputParam, "get version exception.");
            return;
        } catch (NoSuchAlgorithmException e) {
            Logger.e(TAG, "DecodeUtil.toMD5 exception",e);
            status = McsStatus.failed;
            dealError(McsError.sdkInnerError, "DecodeUtil.toMD5 exception.");
            return;
        }
    }

    /**
     * 调用接口 获取vrfyCode
     */
    private void invokeVerfyCodeRequest(){
        verfyCodeRequest = new VerfyCode(this.mInvoker, new VerfyCodeCallBack());
        verfyCodeRequest.input = new VerfyCodeInput();
        verfyCodeRequest.input.account = userName;
        verfyCodeRequest.send();
    }

    /**
     * 真正发送重新登录请求
     *
     */
    private void reLogin(){
        // Runs from the retry Timer thread, not the caller's thread. If a successful login has
        // cleared the offline flag in the meantime, it reports success instead of sending again.
        status = McsStatus.running;
        if(SaveLoginData.isOffline()){
            if(noNeedCerLogin){
                invokeLoginNoNeedCertificate();
            }else{
                invokeLoginNeedCertificate();
            }
        }else{
            authNode.isOffline = SaveLoginData.isOffline();
            callback(McsEvent.success, result.mcsError, result.mcsDesc, null);
        }
    }

    /**
     * 取消业务
     */
    @Override
    public void cancel(){
        // preCancel decides whether cancelling is allowed in the current state; when it is, all
        // three possible in-flight requests are cancelled and the caller gets a canceled event.
        if(!preCancel()) {
            return;
        }
        if(loginRequest != null) {
            loginRequest.cancel();
        }
        if(verfyCodeRequest != null) {
            verfyCodeRequest.cancel();
        }
        if(getCertRequest != null) {
            getCertRequest.cancel();
        }
        callback(McsEvent.canceled, null, null, null);
    }

    /**
     * 统一回调
     * @param params
     *
     */
    @Override
    protected void callback(McsEvent mcsEvent, McsError errorNo, String errorDesc,
            McsParam params) { if (mcsEvent == McsEvent.error) {
                result.mcsError = errorNo;
                result.mcsDesc = errorDesc;
                }
                 if(mCallback != null) {
                          mCallback.authCallback(this.mInvoker, this, mcsEvent, params, authNode);
                          }
                          Logger.d(TAG, "callback: this.mInvoker"+this.mInvoker+" mcsEvent: "+mcsEvent);
                                   }

    /**
     * 初始化
     * @param pwdType
     *
     */
    public void init(Object invoker, AuthCallback callback, String userName, String userPass, String verifyCode,
                     AuthNode.PwdType pwdType, boolean isAuto, String extInfo) {
        // preInit guards the call; when it passes, all request references, counters and authNode
        // are reset, and the login parameters are written to McsConfig for later use.
        if(!preInit()) {
            return;
        }
        authNode = new AuthNode();
        loginRequest = null;
        verfyCodeRequest = null;
        getCertRequest = null;
        this.mInvoker = invoker;
        mCallback = callback;
        this.userName = userName;
        this.userPass = userPass;
        this.verifyCode = verifyCode;
        this.isAuto = isAuto;
        this.extInfo = extInfo;
        authNode.pwdType = pwdType;
        retryTime = 0;
        checkCerValidateTime = 0;
        getCerFailTime = 0;
        saveLoginParam(userName, userPass, pwdType, this.extInfo);
    }

    /**
     * 执行业务
     */
    @Override
    public void exec() {
        Logger.i(TAG, "exec begin");
        // The offline flag is shared through SaveLoginData. When it is false, an earlier login
        // still holds, so success is reported without a request. When "addr_aas_https" is
        // configured, the certificate exchange is skipped altogether.
        if(!preExec()) {
            return;
        }
        if(SaveLoginData.isOffline()){
            if (!checkInput()) {
                return;
            }
            if (!StringUtil.isNullOrEmpty(McsConfig.get("addr_aas_https"))) {
                invokeLoginNoNeedCertificate();
            } else {
                invokeLoginNeedCertificate();
            }
        }else{
            authNode.isOffline = SaveLoginData.isOffline();
            callback(McsEvent.success, result.mcsError, result.mcsDesc, null);
        }
    }

    /**
     * 设置可选参数
     */
    @Override
    public void option(Map<String, String> options) {
        // Only the "versionCode" key is read; a null or empty map leaves version unchanged.
        if(null != options && !options.isEmpty()){
            if(options.containsKey("versionCode")) {
                version = options.get("versionCode");
            }
        }
    }

    /**
     * 暂停业务
     */
    @Override
    public void pause(){
        // Works like cancel, but is guarded by prePause and reports a paused event instead.
        if(!prePause()) {
            return;
        }
        if(loginRequest != null) {
            loginRequest.cancel();
        }
        if(verfyCodeRequest != null) {
            verfyCodeRequest.cancel();
        }
        if(getCertRequest != null) {
            getCertRequest.cancel();
        }
        callback(McsEvent.paused, null, null, null);
    }

    /**
     * 保存登录参数
     * @param pwdType
     * @param loginExtInfo
     *
     */
    private void saveLoginParam(String accountName, String loginPass, AuthNode.PwdType pwdType, String loginExtInfo) {
        // The password type is stored as text through AuthNode.changePassType2Str;
        // ThirdLoginCallBack later reads it back with changeStr2PassType to decide whether a
        // verification code is needed.
        McsConfig.setString("user_loginname", accountName);
        McsConfig.setString("user_passtype", AuthNode.changePassType2Str(pwdType));
        McsConfig.setString("user_loginpass", loginPass);
        McsConfig.setString("user_loginextinfo", loginExtInfo);
    }

    public void setXSource(String xSource) {
        if (null != xSource) {
            mXSource = xSource;
        }
    }

    /**
     * 获取证书响应函数回调
     *
     */
    private class GetCertCallBack implements McsCallback
    {

        /**
         * When the certificate is valid, it caches only the first PEM block and its start date,
         * then reenters invokeLoginNeedCertificate, which now finds the cache filled. When it is
         * invalid, it refetches twice at most and then logs in without a certificate. A failed
         * fetch goes straight to the no-certificate login.
         */
        @Override
        public int mcsCallback(Object invoker, McsRequest request, McsEvent event, McsParam param)
        {
            Logger.d(TAG, " GetCertCallBack mcsCallback begin event=" + event);
            result = request.result;
            if(event == McsEvent.success){
                GetCertOutput output = ((GetCert) request).output;
                Logger.d(TAG, " GetCertCallBack mcsCallback output" + output.toString());
                if(!isValidate(output)){
                    if(checkCerValidateTime < 2){
                        invokeGetCerRequest();
                        checkCerValidateTime++;
                    }else{
                        invokeLoginNoNeedCertificate();
                    }
                    return 0;
                }
                McsConfig.setString("server_cert_content", getServerFirstCert(output.content));
                McsConfig.setString("server_cert_not_before", output.notBefore);
                invokeLoginNeedCertificate();

                // Server info is saved after the login request has been sent, so it does not delay
                // that request.
                HashMap<String, String> head = new HashMap<String, String>();
                McloudLoginUtil.addServerInfo2Map(head);
                McsConfig.save(head);
            }else{
                invokeLoginNoNeedCertificate();
            }

            return 0;
        }

        /**
         * 判断证书是否有效
         * @param output
         * @return
         *
         */
        private boolean isValidate(GetCertOutput output) {
        // Parses every certificate in the PEM chain, in order. The last one must pass the first
        // system trust manager. Then each certificate i is validated with certificate i+1 as its
        // only trust anchor, with revocation checks off, walking from the tail to index 0. For
        // [leaf, intermediate, root], the root is checked by the system, then the intermediate by
        // the root, then the leaf by the intermediate.
        String content = output.content;
        if(content == null || output.notBefore == null){
            return false;
        }
        ByteArrayInputStream bis = null;
        try
        {
            bis = new ByteArrayInputStream(content.getBytes());
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            List<X509Certificate> certs = new ArrayList<X509Certificate>();
            while (bis.available() > 0)
            {
                certs.add((X509Certificate)cf.generateCertificate(bis));
            }
            // An empty content string parses to no certificates, so certtail is -1 and
            // certs.get(-1) throws; the outer catch turns that into false.
            int certtail = certs.size() - 1;
            CertPathValidator cpValidator = CertPathValidator.getInstance("PKIX");
            X509Certificate[] xcerts = new X509Certificate[]{certs.get(certtail)};
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance("X509");
            trustManagerFactory.init((KeyStore)null);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            // With no trust managers the system check is skipped, and only the chain-link checks
            // below apply.
            if (trustManagers.length > 0)
            {
                X509TrustManager x509TrustManager = (X509TrustManager)trustManagers[0];
                try
                {
                    x509TrustManager.checkServerTrusted(xcerts, "PKIX");
                }
                catch (CertificateException e)
                {
                    Logger.d(TAG, "first step fail", e);
                    return false;
                }
            }

           // A single certificate that passed the system check needs no chain-link validation.
           if (certs.size() == 1)
           {
               Logger.d(TAG, "check Certificate finish certs.size() = 1");
               return true;
           }
           // 逐级用上一张证书校验下一张证书
           for (int i = certs.size() - 2; i > -1; i--)
           {
               List<X509Certificate> ListCerts = new ArrayList<X509Certificate>();
               ListCerts.add(certs.get(i));
               TrustAnchor anchor = new TrustAnchor(certs.get(i + 1), null);
               PKIXParameters params = new PKIXParameters(Collections.singleton(anchor));
               params.setRevocationEnabled(false);
               try
               {
                   CertPath tmpCertPath = cf.generateCertPath(ListCerts);
                   cpValidator.validate(tmpCertPath, params);
               }
               catch (Exception e1)
               {
                   Logger.d(TAG, "second step fail. Use " + (i + 1) + " validate " + String.valueOf(i), e1);
                   return false;
               }

           }
        }
        catch(Exception e)
        {
            Logger.e(TAG, "isValidate exception", e);
            return false;
        }
        finally
        {
            if(bis != null)
            {
                try
                {
                    bis.close();
                }
                catch (IOException e)
                {
                    Logger.d(TAG, "bis.close()");
                }
            }
        }
        return true;
        }

        /**
         * 获取第一张证书内容
         * @param certails
         * @return
         *
         */
        private String getServerFirstCert(String certails) {
        // The search starts at index 2 to skip the marker that opens the first certificate, so it
        // finds where the second one begins. For a two-certificate chain it returns the text
        // before that index; with one certificate indexOf gives -1, and the whole string is
        // returned.
        int firstCetEnd = certails.indexOf("-----BEGIN CERTIFICATE-----", 2);
        if(firstCetEnd > 2){
            return certails.substring(0, firstCetEnd);
        }else{
            return certails;
        }
    }
    }

    /**
     * 第三方登录响应函数回调
     *
     */
    private class ThirdLoginCallBack implements McsCallback
    {

        @Override
        public int mcsCallback(Object invoker, McsRequest request, McsEvent event, McsParam param)
        {
            // Success is accepted only for a non-null output whose returnResult is "0" or one of
            // four listed codes. Any other successful reply is reported as IllegalOutputParam.
            result = request.result;
            if(event == McsEvent.success) {
                ThirdLogin thirdLoginRequest = ((ThirdLogin) request);
                ThirdLoginResult thirdLoginOutput = thirdLoginRequest.output;
                //第三方登录返回成功
                if (thirdLoginOutput != null &&
                        (thirdLoginOutput.returnResult.equals("0") || thirdLoginOutput.returnResult.equals("200059526") ||
                                thirdLoginOutput.returnResult.equals("200059525") || thirdLoginOutput.returnResult.equals("200059537") ||
                                thirdLoginOutput.returnResult.equals("200059540"))) {

                    status = McsStatus.succeed;
                    // Clearing the offline flag marks the session as logged in, so later exec or
                    // reLogin calls report success without sending a request.
                    SaveLoginData.setOffline(false);

                    // 保存相关参数
                    McloudLoginUtil.saveConfigInCache(thirdLoginRequest.resultString, thirdLoginOutput);
                    // The response is cached by saveConfigInCache and then persisted by
                    // saveInDisk, before authNode is filled and the caller is notified.
                    McloudLoginUtil.saveInDisk();

                    authNode.isOffline = SaveLoginData.isOffline();
                    authNode.clientVersion = thirdLoginOutput.clientVersion;
                    authNode.timeout = thirdLoginOutput.atExpiretime;
                    authNode.resultCode = thirdLoginOutput.returnResult;

                    String areaCode = thirdLoginOutput.areaCode;
                    String provCode = thirdLoginOutput.provCode;
                    Map<String, String> extendFields = new HashMap<String, String>();
                    if (!StringUtil.isNullOrEmpty(areaCode)) {
                        extendFields.put("areaCode", areaCode);
                    }

                    if (!StringUtil.isNullOrEmpty(provCode)) {
                        extendFields.put("provCode", provCode);
                    }

                    if (!StringUtil.isNullOrEmpty(thirdLoginOutput.logInAuthInfoRecordId)) {
                        extendFields.put("logInAuthInfoRecordId", thirdLoginOutput.logInAuthInfoRecordId);
                    }

                    if (!StringUtil.isNullOrEmpty(thirdLoginOutput.protectRecordId)) {
                        extendFields.put("protectRecordId", thirdLoginOutput.protectRecordId);
                    }

                    if (!StringUtil.isNullOrEmpty(thirdLoginOutput.recordIdInvalidTime)) {
                        extendFields.put("recordIdInvalidTime", thirdLoginOutput.recordIdInvalidTime);
                    }

                    if (!StringUtil.isNullOrEmpty(thirdLoginOutput.protectRecIdInvalidTime)) {
                        extendFields.put("protectRecIdInvalidTime", thirdLoginOutput.protectRecIdInvalidTime);
                    }

                    // fields is replaced only when at least one optional value came back;
                    // otherwise authNode keeps whatever fields it had.
                    if (!extendFields.isEmpty()) {
                        authNode.fields = extendFields;
                    }

                    /* 统一使用McsEvent.success作为回调返回*/
                    event = McsEvent.success;
                    callback(event, result.mcsError, result.mcsDesc, param);
                } else {
                    McsError error = McsError.IllegalOutputParam;
                    dealError(error, "AasResult is null");
                    Logger.e(TAG, "AasResult is null");
                }
            } else{
                //如果是网络异常就重试三次，如果三次都不回成功再提示网络异常
                McsError error = result.mcsError;
                // Only HttpError and SocketError are retried, and only while retryTime is below 3.
                // retryTime is raised first, so the delays are 6 s, 11 s and then 22 s. The
                // default branch can't be reached because retryTime is 1 to 3 here.
                if((error == McsError.HttpError||error == McsError.SocketError)&&retryTime<3){
                    ++retryTime;
                    int time = 0;
                    switch(retryTime){
                    case 1:
                        time = FIRST_TRY_INTERVAL;
                        break;
                    case 2:
                        time = SECOND_TRY_INTERVAL;
                        break;
                    case 3:
                        time = THIRD_TRY_INTERVAL;
                        break;
                    default:
                        time = 0;
                        break;
                    }

                    // The Timer cancels itself inside its task, so its thread ends after the
                    // single reLogin run.
                    final Timer timer=new Timer();
                    timer.schedule(new java.util.TimerTask() {
                        @Override
                        public void run() {
                            timer.cancel();
                            // 登录
                            reLogin();
                        }
                    }, time);
                    return 0;
                }

                // The code and description are kept in fields because VerfyCodeCallBack puts them
                // back into result after the verification code request has replaced it.
                errorCode = result.mcsCode;
                desc = result.mcsDesc;
                SaveLoginData.setOffline(true);
                authNode.isOffline = SaveLoginData.isOffline();

                // 9441、9442只有非静态码才需要获取验证码
                if (("200059504".equals(errorCode))
                        ||
                        ((("9441".equals(errorCode))
                                || ("9442".equals(errorCode)))
                                && (AuthNode.changeStr2PassType(McsConfig.get("user_passtype")) != AuthNode.PwdType.dynamic))) {
                    invokeVerfyCodeRequest();
                    return 0;
                }

                if ("9434".equals(errorCode)) {
                    // For code "9434", the live-update address and client version are copied from
                    // the failed reply when present; the login still ends in doError below.
                    if (loginRequest.output != null && loginRequest.output.serverinfo != null) {
                        McsConfig.setString("addr_liveupdate", (String) loginRequest.output.serverinfo.get("liveupdateurl"));
                    }
                    if (null != loginRequest.output) {
                        authNode.clientVersion = loginRequest.output.clientVersion;
                    }
                }
                if ("200059509".equals(errorCode))
                {
                    // Clears the cached certificate and refetches it at most twice. At
                    // getCerFailTime 2, it switches to the no-certificate login, which also sets
                    // noNeedCerLogin.
                    if (getCerFailTime < 2) {
                        McsConfig.setString("server_cert_content", "");
                        McsConfig.setString("server_cert_not_before", "");
                        getCerFailTime++;
                        invokeGetCerRequest();
                    } else {
                        invokeLoginNoNeedCertificate();
                    }
                    return 0;
                }
                Map<String, String> extendFields = new HashMap<String, String>();

                // tmpTicket and passID from the failed reply are handed to the caller through
                // authNode.fields before doError.
                if (null != loginRequest.output && null != loginRequest.output.serviceInfo) {
                    String tmpTicket = loginRequest.output.serviceInfo.tmpTicket;
                    String passId = loginRequest.output.serviceInfo.passID;
                    if (!StringUtil.isNullOrEmpty(tmpTicket)) {
                        extendFields.put("tmpTicket", tmpTicket);
                    }

                    if (!StringUtil.isNullOrEmpty(passId)) {
                        extendFields.put("passID", passId);
                    }
                }

                if (!extendFields.isEmpty()) {
                    authNode.fields = extendFields;
                }

                doError();
            }
            return 0;
        }
    }

    /**
     * 获取VerfyCode 响应函数回调
     *
     */
    private class VerfyCodeCallBack implements McsCallback {

        @Override
        public int mcsCallback(Object invoker, McsRequest request, McsEvent event, McsParam param) {
            if(event == McsEvent.success) {
                // A fetched verification code is still reported as an error event. result gets
                // back the login's saved code and description, and the captcha goes in authNode so
                // the caller can show it and try again.
                status = McsStatus.succeed;
                result.mcsCode = errorCode;

                result.mcsDesc = desc;

                SaveLoginData.setOffline(true);
                authNode.captcha = ((VerfyCode) request).output;
                authNode.isOffline = SaveLoginData.isOffline();

                /* 此时的回调是满足条件的特殊错误返回, 在更上一层仍然以失败错误显式提示用户
                 * 使用McsEvent.error 回传values
                 */
                event = McsEvent.error;
                callback(event, result.mcsError, result.mcsDesc, param);
            } else {
                // When the code request fails, its own result replaces the login's, and the
                // captcha is cleared before doError.
                result = request.result;
                SaveLoginData.setOffline(true);

                authNode.captcha = null;
                authNode.isOffline = SaveLoginData.isOffline();
                doError();
            }

            return 0;
        }
    }

    @Override
    public int mcsCallback(Object invoker, McsRequest request, McsEvent event,
            McsParam param) {
        // The requests here are given the inner callback classes, so this operation-level callback
        // does no work and returns 0.
        return 0;
    }
}
