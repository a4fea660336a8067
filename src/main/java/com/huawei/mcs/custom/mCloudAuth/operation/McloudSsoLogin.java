/*
 * Runs a single-sign-on login against the cloud auth service as an asynchronous operation and
 * reports the outcome to an AuthCallback along with an AuthNode. exec checks the input, then
 * either sends ThirdLogin at once when an HTTPS auth address is configured, or first makes sure a
 * server certificate is cached: GetCert fetches a chain, the chain is validated, and its first
 * certificate is stored in McsConfig, whose public key then encrypts a random client key sent in
 * request headers. The three inner callbacks chain the requests: certificate failures retry
 * GetCert up to twice before falling back to a plain login, and some login error codes start a
 * VerfyCode request whose captcha is returned with the error. Settings and the offline flag are
 * shared through McsConfig and SaveLoginData, and option affects only requests built after it
 * runs.
 */
package com.huawei.mcs.custom.mCloudAuth.operation;

import android.text.TextUtils;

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
import java.security.cert.Certificate;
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
import java.util.UUID;

import javax.crypto.Cipher;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Each instance holds one login attempt; the request fields are replaced each time a step is
 * retried, so cancel and pause reach only the latest request of each kind.
 */
public class McloudSsoLogin extends McsOperation {

    /**
     * Receives every event from callback, always with authNode attached, so the caller reads its
     * results from authNode rather than from a return value.
     */
    private AuthCallback mCallback;

    /**
     * Collects the outcome handed to the caller: offline flag, client version, timeout, result
     * code, extra fields, and a captcha when a verification code was fetched.
     */
    private AuthNode authNode;

    private String account; // 用户手机号码

    /**
     * Default sent as pintype unless option supplies a "pintype" entry.
     */
    private String pintype = "4"; // 密码类型

    /**
     * Sent as dycpwd and also hashed into clientkeyDecrypt; checkInput rejects the login when it
     * is empty.
     */
    private String ssoToken; // 用户密码

    /**
     * Mixed into the MD5 that produces clientkeyDecrypt in setRequest.
     */
    private String ssoKey;  // 求MD5的秘钥

    private String verifyCode; // 验证码

    /**
     * Default sent as loginMode unless option supplies a "loginmode" entry.
     */
    private String loginmode = "0"; // 登录模式

    private String clientType; // clienttype

    private String cpid; // cpid

    private String version; // version

    private String uid;

    /**
     * String form of the reserved map built by CommonUtil.map2Str, copied into every login
     * request.
     */
    private String extInfo;// 携带参数值

    /**
     * Saved from a failed login so VerfyCodeCallBack can report the original login error after
     * fetching the captcha.
     */
    private String errorCode;

    private String desc;

    private GetCert getCertRequest; // 获取证书请求

    private ThirdLogin loginRequest; // 登录请求

    private VerfyCode verfyCodeRequest; // 验证码请求

    /**
     * Counts GetCert retries after a chain fails isValidate; reset only in init, so it caps
     * retries for the whole life of this instance.
     */
    private int checkCerValidateTime = 0; // 证书校验失败请求次数

    /**
     * Counts certificate refetches after the login reports error code "200059509"; kept separately
     * from the validation counter.
     */
    private int getCerFailTime = 0; // 获取证书失败请求次数

    /**
     * Marks the shared login state as offline before init, so exec takes the login path unless
     * that flag changes before exec runs.
     */
    public McloudSsoLogin(Object invoker, AuthCallback callback,
            String account, String ssoToken, String ssoKey,String verifyCode,
            String clientType, String cpid, String version, String channel, Map<String, String> reserved) {

        // 设置当前登录方式为离线
        SaveLoginData.setOffline(true);

        init(invoker, callback, account, ssoToken, ssoKey, verifyCode, clientType, cpid, version, channel, reserved);
    }

    public McloudSsoLogin(Object invoker, AuthCallback callback,
            String account, String ssoToken, String ssoKey, String verifyCode, String clientType,
            String cpid, String version, String channel) {
        this(invoker, callback, account, ssoToken, ssoKey, verifyCode, clientType, cpid, version, channel, null);
    }

    /**
     * Copies the arguments and keeps McsConfig in sync: a non-empty argument is saved there, an
     * empty one is filled from the saved value, so later logins can omit values already supplied
     * once.
     */
    private void init(Object invoker, AuthCallback callback, String account, String ssoToken, String ssoKey, String verifyCode,
            String clientType, String cpid,String version, String channel, Map<String, String> reserved) {

        // When preInit fails, nothing is assigned and authNode stays null.
        if (!preInit()) {
            return;
        }

        authNode = new AuthNode();

        // 初始化作用类
        loginRequest = null;

        verfyCodeRequest = null;

        getCertRequest = null;

        this.mInvoker = invoker;

        this.mCallback = callback;

        this.account = account;

        this.ssoToken = ssoToken;

        this.ssoKey = ssoKey;

        this.verifyCode = verifyCode;

        this.clientType = clientType;

        this.cpid = cpid;

        this.version = version;

        // 将其他参数转化为string值
        extInfo = CommonUtil.map2Str(reserved);

        // Order of fallback for the key: the argument, then the cached "mcloud_login_key", then
        // the literal below; only a non-empty argument overwrites the cache.
        if (!StringUtil.isNullOrEmpty(this.ssoKey)) {
            // 将ssoKey保存至缓存文件中
            McsConfig.setString("mcloud_login_key", this.ssoKey);
        } else {
            if (!StringUtil.isNullOrEmpty(McsConfig.get("mcloud_login_key"))) {
                this.ssoKey = McsConfig.get("mcloud_login_key");
            } else {
                this.ssoKey = "YOUR_SSO_KEY";
            }
        }

        if (!StringUtil.isNullOrEmpty(this.clientType)) {
            McsConfig.setString("applicationClientType",
                    this.clientType);
        } else {
            this.clientType = McsConfig.get("applicationClientType");
        }

        // The first channel stored wins, because an existing "AppChannel" is never overwritten and
        // an empty argument changes nothing.
        if (!StringUtil.isNullOrEmpty(channel)) {
            if (StringUtil.isNullOrEmpty(McsConfig.get("AppChannel"))) {
                McsConfig.setString("AppChannel",
                        channel);
            }
        }

        // A new version also rebuilds the user agent, since McsConfig.initUserAgent runs right
        // after the stored version changes.
        if (!StringUtil.isNullOrEmpty(this.version)) {
            McsConfig.setString("applicationVersion", this.version);
            McsConfig.initUserAgent();
        } else {
            this.version = McsConfig.get("applicationVersion");
        }

        if (!StringUtil.isNullOrEmpty(this.cpid)) {
            McsConfig.setString("mcloud_login_cpid", this.cpid);
        } else {
            this.cpid = McsConfig.get("mcloud_login_cpid");
        }

        // Both retry counters start at zero, which allows at most two extra certificate fetches
        // per path.
        checkCerValidateTime = 0;
        getCerFailTime = 0;
    }

    /**
     * Overrides login settings from the map; absent keys keep their current values, and a
     * "version" entry replaces the constructor's version, which checkInput then tests.
     */
    @Override
    public void option(Map<String, String> map) {
        if (null == map || map.isEmpty()) {
            return;
        }

        if (map.containsKey("pintype")) {
            pintype = map.get("pintype");
        }

        if (map.containsKey("uid")) {
            uid = map.get("uid");
        }

        if (map.containsKey("loginmode")) {
            loginmode = map.get("loginmode");
        }

        if (map.containsKey("version")) {
            version = map.get("version");
        }
    }

    /**
     * Starts a fresh certificate fetch whose result goes to a new GetCertCallBack; used for the
     * retry paths.
     */
    private void invokeGetCerRequest() {
        getCertRequest = new GetCert(mInvoker, new GetCertCallBack());
        getCertRequest.send();
    }

    /**
     * With a cached certificate, builds a ThirdLogin carrying the encrypted key headers; without
     * one, fetches the certificate first, and GetCertCallBack calls back into this method once a
     * chain has been validated and stored.
     */
    private void invokeLoginNeedCertificate() {
        Logger.d("McsOperation", "loginNeedCertificate begin");

        // These values are written by GetCertCallBack after validation and cleared to empty
        // strings by ThirdLoginCallBack on error "200059509", which sends control back to the
        // fetch branch.
        String serverCertContent = McsConfig.get("server_cert_content");
        String serverCertNotBefore = McsConfig.get("server_cert_not_before");

        if (StringUtil.isNullOrEmpty(serverCertContent)) {
            Logger.d("McsOperation", " getCertificateInfo begin invoke GetCert");
            // 如果本地服务器证书中的信息是空， 则获取服务器证书并发起请求
            getCertRequest = new GetCert(mInvoker, new GetCertCallBack());

            getCertRequest.send();

        } else { // 无需获取证书信息

            loginRequest = new ThirdLogin(mInvoker, new ThirdLoginCallBack());

            ThirdLoginInput input = new ThirdLoginInput();
            loginRequest.input = input;

            // setRequest must run before setCertificateInfo2Request, because the client key it
            // writes is a separate field and the headers are added to the same request.
            setRequest();

            setCertificateInfo2Request(serverCertContent, serverCertNotBefore);

            loginRequest.send();
        }

    }

    /**
     * Only the account is sent; VerfyCodeCallBack passes the captcha on through authNode.
     */
    private void invokeVerfyCodeRequest() {
        verfyCodeRequest = new VerfyCode(mInvoker, new VerfyCodeCallBack());

        verfyCodeRequest.input = new VerfyCodeInput();
        verfyCodeRequest.input.account = account;

        verfyCodeRequest.send();
    }

    /**
     * Handles the GetCert response: a chain that validates is cached and the login is sent with
     * certificate headers; an invalid chain is fetched again up to twice, and any other outcome
     * falls back to a login without certificate.
     */
    private class GetCertCallBack implements McsCallback {

        // 根据服务器证书得到第一段证书链
        private String getServerFirstCert(String serverCertContent) {
            // Keeps only the first PEM block. The search starts at offset 2 so the header at
            // position 0 is skipped; for content "-----BEGIN CERTIFICATE-----A...-----BEGIN
            // CERTIFICATE-----B..." the result is the text before the second header, and with one
            // block the whole content is returned.
            String firstCert = serverCertContent;

            int secondCertContentBeginIndex = serverCertContent.indexOf("-----BEGIN CERTIFICATE-----", 2);
            if (secondCertContentBeginIndex > 2) {
                firstCert = serverCertContent.substring(0, secondCertContentBeginIndex);
            }

            return firstCert;
        }

        /**
         * Parses every certificate in the content, checks the last one against the device's
         * default trust store, and then checks each earlier certificate against the next one as
         * its trust anchor.
         */
        private boolean isValidate(GetCertOutput output) {
            boolean result = false;

            String serverCertContent = output.content;

            String serverCertNotBefore = output.notBefore;

            // Both fields are required, because the content is parsed here and the notBefore value
            // is later sent as the x-CertNotBefore header.
            if (serverCertContent == null || serverCertNotBefore == null) {
                result = false;
            } else {
                ByteArrayInputStream cin = null;

                try {
                    cin = new ByteArrayInputStream(serverCertContent.getBytes());

                    CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");

                    List<Certificate> certList = new ArrayList<Certificate>();
                    // Reads certificates one after another until the stream is used up, keeping
                    // their order as sent by the server.
                    while (cin.available() > 0) {
                        Certificate cert = certificateFactory.generateCertificate(cin);
                        certList.add(cert);
                    }

                    // Index of the last certificate. For three certificates certsCount is 2, so
                    // certificate 2 is checked by the system trust store and the loop then checks
                    // 1 against 2 and 0 against 1.
                    int certsCount = certList.size() - 1;
                    CertPathValidator certPathValidator = CertPathValidator.getInstance("PKIX");

                    X509Certificate certA = (X509Certificate) certList.get(certsCount);

                    X509Certificate[] certs = new X509Certificate[1];
                    certs[0] = certA;

                    // 一级，用系统证书校验最后一段证书
                    TrustManagerFactory tmFactory = TrustManagerFactory.getInstance("X509");
                    // A null KeyStore makes the factory load the platform's default trusted
                    // certificates.
                    tmFactory.init((KeyStore) null);

                    TrustManager[] trustManagers = tmFactory.getTrustManagers();
                    // With no trust manager returned, this first check is skipped and validation
                    // goes on to the pairwise checks.
                    if (trustManagers.length > 0) {
                        X509TrustManager tm1 = (X509TrustManager) trustManagers[0];

                        try {
                            tm1.checkServerTrusted(certs, "PKIX");
                        } catch (CertificateException e) {
                            Logger.d("McsOperation", "first step fail", e);
                            return false;
                        }
                    }

                    if (certList.size() == 1) {
                        Logger.d("McsOperation", "check Certificate finish" + " certs.size() = 1");
                        return true;
                    }

                    result = true;

                    // Walks from the certificate before the last down to the first, each path
                    // holding one certificate and anchored on its successor; revocation checking
                    // is off, and the first failure stops the loop with result false.
                    for (int i = certsCount - 1; i >= 0; i--) {
                        X509Certificate certA2 = (X509Certificate) certList.get(i);

                        List<Certificate> certs2 = new ArrayList<Certificate>();
                        certs2.add(certA2);

                        X509Certificate certA3 = (X509Certificate) certList.get(i + 1);

                        TrustAnchor trustAnchor = new TrustAnchor(certA3, null);

                        PKIXParameters pkixParams = new PKIXParameters(Collections.singleton(trustAnchor));

                        pkixParams.setRevocationEnabled(false);

                        try {
                            CertPath certPath = certificateFactory.generateCertPath(certs2);
                            // 二级，用后一段证书校验前一段证书
                            certPathValidator.validate(certPath, pkixParams);
                        } catch (Exception e) {
                            result = false;
                            Logger.d("McsOperation", "second step fail. Use " + (i + 1) + " validate " + i, e);
                            break;
                        }
                    }
                } catch (Exception e) {
                    Logger.e("McsOperation", "isValidate exception", e);
                    result = false;
                } finally {
                    if (null != cin) {
                        try {
                            cin.close();
                        } catch (IOException e) {
                            Logger.d("McsOperation", "bis.close()");
                        }
                    }

                }
            }

            return result;
        }

        /**
         * Copies the request result into the operation first, so later error reports carry the
         * GetCert outcome.
         */
        @Override
        public int mcsCallback(Object invoker, McsRequest req, McsEvent event, McsParam param) {
            Logger.d("McsOperation", " GetCertCallBack mcsCallback begin event=" + event);

            result = req.result;

            if (event == McsEvent.success) {
                GetCertOutput output = ((GetCert) req).output;

                Logger.d("McsOperation", " GetCertCallBack mcsCallback output"+output.toString());
                if (isValidate(output)) {

                    // Only the first certificate is cached, since getSKey later reads a single
                    // certificate from this content.
                    String serverFirstCert = getServerFirstCert(output.content);
                    McsConfig.setString("server_cert_content", serverFirstCert);

                    McsConfig.setString("server_cert_not_before",
                            output.notBefore);
                    // The cached content is now non-empty, so this call takes the branch that
                    // sends the login instead of fetching again.
                    invokeLoginNeedCertificate();

                    HashMap<String, String> configChangeMap = new HashMap<String, String>();
                    McloudLoginUtil.addServerInfo2Map(configChangeMap);
                    McsConfig.save(configChangeMap);

                } else {
                    // Counter is raised after the send: values 0 and 1 each allow one more fetch,
                    // so at most three fetches happen before the login without certificate is
                    // sent.
                    if (checkCerValidateTime < 2) {

                        invokeGetCerRequest();
                        checkCerValidateTime++;
                    } else {
                        invokeLoginNoNeedCertificate();
                    }
                }
            } else {
                invokeLoginNoNeedCertificate();
            }

            return 0;
        }
    }

    /**
     * Builds a 16-character client key from a random UUID: in its 8-4-4-4-12 text form, characters
     * 19 to 22 are the fourth group and from 24 on the 12-character last group. The key goes in
     * the body, its RSA encryption goes in the x-SKey header.
     */
    private void setCertificateInfo2Request(String serverCertContent, String serverCertNotBefore) {
        String newC = UUID.randomUUID().toString();
        loginRequest.input.clientkeyEncrypt = newC.substring(19, 23) + newC.substring(24);

        String skey = getSKey(serverCertContent, loginRequest.input.clientkeyEncrypt);

        Map<String, String> headMap = new HashMap<String, String>();
        headMap.put("x-SKey", skey);
        headMap.put("x-CertNotBefore", serverCertNotBefore);
        loginRequest.addRequestHead(headMap);
    }

    /**
     * Sends the login with the plain request fields only, without the certificate headers; this is
     * the final fallback for every certificate failure.
     */
    private void invokeLoginNoNeedCertificate() {
        Logger.d("McsOperation", "loginNoNeedCertificate begin");
        loginRequest = new ThirdLogin(mInvoker, new ThirdLoginCallBack());

        ThirdLoginInput input = new ThirdLoginInput();
        loginRequest.input = input;

        setRequest();

        loginRequest.send();
    }

    /**
     * Encrypts the client key's bytes with the certificate's public key using RSA with PKCS1
     * padding and returns the upper-case hex; any exception is logged and null is returned, which
     * is then put into the x-SKey header.
     */
    private String getSKey(String serverCert, String clientKey) {
        String skey = null;

        ByteArrayInputStream certInputStream = null;

        try {
            byte[] clientKeyBytes = clientKey.getBytes();

            certInputStream = new ByteArrayInputStream(serverCert.getBytes());

            CertificateFactory certificatefactory = CertificateFactory.getInstance("X.509");

            Certificate certificate = certificatefactory.generateCertificate(certInputStream);

            PublicKey publickey = certificate.getPublicKey();

            Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");

            c.init(Cipher.ENCRYPT_MODE, publickey);

            byte[] encryptedBytes = c.doFinal(clientKeyBytes);

            skey = DecodeUtil.bytes2Hex(encryptedBytes).toUpperCase();

        } catch (Exception e) {
            Logger.e("McsOperation", "getSKey failed.", e);
        } finally {
            if (certInputStream != null) {
                try {
                    certInputStream.close();
                } catch (IOException e) {
                    Logger.d("McsOperation", "cert ByteArrayInputStream close failed.");
                }
            }
        }

        return skey;
    }

    /**
     * Copies the current field values into the pending login input, so option calls and fallbacks
     * from init take effect here at send time.
     */
    private void setRequest() {
        loginRequest.input.msisdn = account;

        loginRequest.input.pintype = pintype;

        loginRequest.input.dycpwd = ssoToken;

        loginRequest.input.version = version;

        loginRequest.input.clienttype = clientType;

        loginRequest.input.cpid = cpid;

        loginRequest.input.verfycode = verifyCode;

        loginRequest.input.requestip = CommonUtil.getLocalIpAddress();

        loginRequest.input.loginMode = loginmode;

        loginRequest.input.extInfo = extInfo;

        // 设置uid信息
        if (!StringUtil.isNullOrEmpty(uid)) {
            loginRequest.input.uid = uid;
        }

        try {
            // clientkeyDecrypt is the first 16 characters, upper-cased, of MD5(MD5(ssoToken) +
            // ssoKey); if MD5 is unavailable the operation is failed through dealError.
            String p = DecodeUtil.toMD5(ssoToken);
            loginRequest.input.clientkeyDecrypt = DecodeUtil.toMD5(p + ssoKey).substring(0, 16).toUpperCase();
        } catch (NoSuchAlgorithmException e) {
            Logger.e("McsOperation", "DecodeUtil.toMD5 exception", e);
            status = McsStatus.failed;
            dealError(McsError.sdkInnerError, "DecodeUtil.toMD5 exception.");
            return;
        }

        Logger.d("McsOperation", "setRequest: " + " this.invoker" + mInvoker + " loginRequest.input " + loginRequest.input);
    }

    /**
     * Handles the ThirdLogin response: accepted result codes are cached and reported as success,
     * some failures lead to a captcha or certificate refetch, and the rest go to doError.
     */
    private class ThirdLoginCallBack implements McsCallback {

        @Override
        public int mcsCallback(Object invoker, McsRequest req, McsEvent event, McsParam param) {
            String mcsEvent = String.valueOf(event);
            String response = req.mcsResponse;
            Object reqOutput = ((ThirdLogin) req).output;
            Logger.d("McsOperation", "ThirdLoginResult--->" + "event = " + mcsEvent + "request = " + response + "output = " + reqOutput);
            result = req.result;
            if (event == McsEvent.success) {
                ThirdLoginResult aasResult = ((ThirdLogin) req).output;

                // Besides "0", four more result codes are handled as a successful login, with the
                // same caching and callback.
                if (aasResult != null && (aasResult.returnResult.equals("0")
                        || aasResult.returnResult.equals("200059526") || aasResult.returnResult.equals("200059525")
                        || aasResult.returnResult.equals("200059537") || aasResult.returnResult.equals("200059540"))) {
                    // The flag goes online before saving, so authNode.isOffline below reads false.
                    status = McsStatus.succeed;

                    // 设置当前的登录方式为在线登录
                    SaveLoginData.setOffline(false);

                    // 将用户登录相关的信息缓存保存
                    McloudLoginUtil.saveConfigInCache(((ThirdLogin) req).resultString, aasResult);

                    // 将用户登录相关的信息存盘
                    McloudLoginUtil.saveInDisk();

                    authNode.isOffline = SaveLoginData.isOffline();
                    authNode.clientVersion = aasResult.clientVersion;
                    authNode.timeout = aasResult.atExpiretime;
                    authNode.resultCode = aasResult.returnResult;
                    Map<String, String> fields = new HashMap<String, String>();
                    String areaCode = aasResult.areaCode;
                    String provCode = aasResult.provCode;
                    if (!StringUtil.isNullOrEmpty(areaCode)) {
                        fields.put("areaCode", areaCode);
                    }
                    if (!StringUtil.isNullOrEmpty(provCode)) {
                        fields.put("provCode", provCode);
                    }
                    if (!StringUtil.isNullOrEmpty(aasResult.logInAuthInfoRecordId)) {
                        fields.put("logInAuthInfoRecordId",
                                aasResult.logInAuthInfoRecordId);
                    }
                    if (!StringUtil.isNullOrEmpty(aasResult.protectRecordId)) {
                        fields.put("protectRecordId", aasResult.protectRecordId);
                    }
                    if (!StringUtil.isNullOrEmpty(aasResult.recordIdInvalidTime)) {
                        fields.put("recordIdInvalidTime",
                                aasResult.recordIdInvalidTime);
                    }
                    if (!StringUtil.isNullOrEmpty(aasResult.protectRecIdInvalidTime)) {
                        fields.put("protectRecIdInvalidTime",
                                aasResult.protectRecIdInvalidTime);
                    }
                    // fields is set only when at least one value came back, so a caller may find
                    // it left as before.
                    if (!fields.isEmpty()) {
                        authNode.fields = fields;
                    }
                    // Reports the login's own event, error and description, so a success callback
                    // carries the request result.
                    callback(event, result.mcsError, result.mcsDesc, param);
                } else {
                    dealError(McsError.IllegalOutputParam, "AasResult is null");
                    Logger.e("McsOperation", "AasResult is null");
                }
            } else {
                // Kept here because VerfyCodeCallBack reports them after its own request finishes.
                errorCode = result.mcsCode;
                desc = result.mcsDesc;
                SaveLoginData.setOffline(true);
                authNode.isOffline = SaveLoginData.isOffline();
                // Because && binds tighter than ||, "200059504" always asks for a captcha, while
                // "9441" and "9442" ask for one only when the saved password type is not dynamic.
                if ("200059504".equals(errorCode) ||
                        ("9441".equals(errorCode) || "9442".equals(errorCode))
                        && AuthNode.changeStr2PassType(McsConfig.get("user_passtype")) != AuthNode.PwdType.dynamic) {
                    // 需要验证码时先获取验证码
                    invokeVerfyCodeRequest();
                } else {
                    // For "9434" the live update address and client version are recorded, and the
                    // code then falls through to doError below, since it is not "200059509".
                    if ("9434".equals(errorCode)) {
                        ThirdLoginResult output = loginRequest.output;
                        if (output != null) {
                            Map<?, ?> servicemap = output.serverinfo;
                            if (servicemap != null) {
                                String upgradeUrl = (String) servicemap.get("liveupdateurl");
                                McsConfig.setString("addr_liveupdate",
                                        upgradeUrl);
                            }
                            authNode.clientVersion = output.clientVersion;
                        }
                    }
                    // Clears the cached certificate and refetches it up to twice; on the third
                    // occurrence the login is sent without certificate headers.
                    if ("200059509".equals(errorCode)) {

                        if (getCerFailTime < 2) {
                            McsConfig.setString("server_cert_content", "");
                            McsConfig.setString("server_cert_not_before", "");
                            getCerFailTime++;
                            invokeGetCerRequest();
                        } else {
                            invokeLoginNoNeedCertificate();
                        }
                    } else {
                        // On other errors, any temporary ticket and pass ID from the response are
                        // handed to the caller before the error is reported.
                        Map<String, String> fields = new HashMap<String, String>();
                        ThirdLoginResult output = loginRequest.output;
                        if (output != null) {
                            ThirdLoginResult.ServerInfo serviceInfo = output.serviceInfo;
                            if (serviceInfo != null) {
                                String tmpTicket = serviceInfo.tmpTicket;
                                String passId = serviceInfo.passID;
                                if (!StringUtil.isNullOrEmpty(tmpTicket)) {
                                    fields.put("tmpTicket", tmpTicket);
                                }
                                if (!StringUtil.isNullOrEmpty(passId)) {
                                    fields.put("passID", passId);
                                }
                            }
                        }
                        if (!fields.isEmpty()) {
                            authNode.fields = fields;
                        }
                        doError();
                    }
                }
            }

            return 0;
        }
    }

    /**
     * Finishes a login that needed a captcha: in either case the caller gets an error, with the
     * captcha in authNode when it was fetched.
     */
    private class VerfyCodeCallBack implements McsCallback {

        @Override
        public int mcsCallback(Object invoker, McsRequest req, McsEvent event, McsParam param) {
            if (event == McsEvent.success) {
                status = McsStatus.succeed;
                // Puts back the login's error code and description saved by ThirdLoginCallBack, so
                // the error reported is the login's and not the captcha request's.
                result.mcsCode = errorCode;
                result.mcsDesc = desc;
                SaveLoginData.setOffline(true);
                authNode.captcha = ((VerfyCode) req).output;
                authNode.isOffline = SaveLoginData.isOffline();
                // Sends an error event even though the captcha was fetched, because the login
                // itself has not succeeded.
                callback(McsEvent.error, result.mcsError, result.mcsDesc, param);
            } else {
                result = req.result;
                SaveLoginData.setOffline(true);
                authNode.captcha = null;
                authNode.isOffline = SaveLoginData.isOffline();
                doError();
            }
            return 0;
        }

    }

    /**
     * version, clientType and ssoToken are required and fail the operation through dealError; cpid
     * is filled from the cache and then from the literal "58", so it never blocks the login.
     */
    private boolean checkInput() {
        if (TextUtils.isEmpty(version)) {
            Logger.e("McsOperation", "McloudSsoLogin checkInput() version is empty or error.");
            status = McsStatus.failed;
            dealError(McsError.IllegalInputParam, "McloudSsoLogin checkInput() version is empty or error.");
            return false;
        }
        if (TextUtils.isEmpty(clientType)) {
            Logger.e("McsOperation", "McloudSsoLogin checkInput() clientType is empty or error.");
            status = McsStatus.failed;
            dealError(McsError.IllegalInputParam, "McloudSsoLogin checkInput() clientType is empty or error.");
            return false;
        }
        if (TextUtils.isEmpty(cpid)) {
            cpid = McsConfig.get("mcloud_login_cpid");
        }
        if (TextUtils.isEmpty(cpid)) {
            cpid = "58";
        }

        if (TextUtils.isEmpty(ssoToken)) {
            Logger.e("McsOperation", "McloudSsoLogin checkInput() dycpwd is empty or error.");
            status = McsStatus.failed;
            dealError(McsError.IllegalInputParam, "McloudSsoLogin checkInput() dycpwd is empty or error.");
            return false;
        }

        return true;
    }

    /**
     * Records the error in result, forces the offline flag, and reports it through doError, which
     * the base class supplies.
     */
    private void dealError(McsError mcsError, String mcsDesc) {
        status = McsStatus.failed;
        result.mcsDesc = mcsDesc;
        result.mcsError = mcsError;
        SaveLoginData.setOffline(true);
        authNode.isOffline = SaveLoginData.isOffline();
        doError();
    }

    /**
     * Logs in only while the shared flag is offline; otherwise the login already done is reported
     * as success straight away, without any request.
     */
    @Override
    public void exec() {
        Logger.i("McsOperation", "exec begin");

        if (!preExec()) {
            return;
        }

        if (SaveLoginData.isOffline()) {
            if (checkInput()) {
                // 已配置https地址时无需证书直接登录
                if (!StringUtil.isNullOrEmpty(McsConfig.get("addr_aas_https"))) {
                    invokeLoginNoNeedCertificate();
                } else {
                    invokeLoginNeedCertificate();
                }

            }
        } else {

            authNode.isOffline = SaveLoginData.isOffline();

            callback(McsEvent.success, result.mcsError, result.mcsDesc, null);
        }

    }

    /**
     * Cancels whatever requests have been created in this attempt and then reports canceled; the
     * flow is left where it stopped.
     */
    @Override
    public void cancel() {
        if (!preCancel()) {
            return;
        }

        if (loginRequest != null) {
            loginRequest.cancel();
        }

        if (verfyCodeRequest != null) {
            verfyCodeRequest.cancel();
        }

        if (getCertRequest != null) {
            getCertRequest.cancel();
        }

        callback(McsEvent.canceled, null, null, null);
    }

    /**
     * Does the same as cancel but reports paused; no state is kept for resuming, so exec must be
     * called again and the flow restarts from the beginning.
     */
    @Override
    public void pause() {
        if (!prePause()) {
            return;
        }

        if (loginRequest != null) {
            loginRequest.cancel();
        }

        if (verfyCodeRequest != null) {
            verfyCodeRequest.cancel();
        }

        if (getCertRequest != null) {
            getCertRequest.cancel();
        }

        callback(McsEvent.paused, null, null, null);

    }

    /**
     * Unused by this operation: each request is given its own inner callback instead.
     */
    @Override
    public int mcsCallback(Object invoker, McsRequest request, McsEvent event, McsParam param) {
        return 0;
    }

    /**
     * Only error events overwrite the result's error and description; other events pass through
     * with result unchanged.
     */
    @Override
    protected void callback(McsEvent mcsEvent, McsError mcsError, String errorDesc, McsParam mcsParam) {
        if (mcsEvent == McsEvent.error) {
            result.mcsError = mcsError;
            result.mcsDesc = errorDesc;
        }
        if (mCallback != null) {
            mCallback.authCallback(mInvoker, this, mcsEvent, mcsParam, authNode);
        }
        Logger.d("McsOperation", "callback: " + "this.mInvoker" + mInvoker + " mcsEvent: " + mcsEvent);
    }
}
