/*
 * Performs the third-party login against tellin/thirdlogin.do and turns the reply into a
 * ThirdLoginResult. Headers may gain a route code built from the msisdn. getRequestBody then packs
 * input and, when clientkeyEncrypt and the x-SKey and x-CertNotBefore headers are all present,
 * AES-encrypts the body with that key into encodeBody. The same three-way test picks the HTTP
 * client, and encodeBody decides both the bytes createHttpRequest sends and how onSuccess decrypts
 * the reply. getRequestBody also writes the password hash and account into McsConfig, and the
 * plain-reply path reads that hash back as its AES key.
 */
package com.huawei.mcs.custom.mCloudAuth.request;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.auth.AuthRequest;
import com.huawei.mcs.auth.AuthUtil;
import com.huawei.mcs.auth.data.AASConstants;
import com.chinamobile.mcloud.mcsapi.aas.common.ClientVersion;
import com.huawei.mcs.custom.mCloudAuth.data.thirdLogin.ThirdLoginInput;
import com.huawei.mcs.custom.mCloudAuth.data.thirdLogin.ThirdLoginResult;
import com.huawei.mcs.transfer.api.patch.HttpClient;
import com.huawei.mcs.transfer.api.patch.Request;
import com.huawei.mcs.transfer.base.McsClient;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.constant.McsResult;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.util.DecodeUtil;
import com.chinamobile.mcloud.mcsapi.tools.XmlCommonParser;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class ThirdLogin extends AuthRequest {
    private static final String TAG = "ThirdLogin";
    public static final String KEY_TRANSFORMATION = "RSA/ECB/PKCS1Padding";
    public static final String BODY_TRANSFORMATION = "AES";
    /**
     * The body is encrypted and the non-https AAS client is used only when clientkeyEncrypt is
     * non-empty and both the x-SKey and x-CertNotBefore headers are present.
     */
    public static final String S_KEY_HEAD_NAME = "x-SKey";
    public static final String CERT_NOT_BEFORE_HEAD_NAME = "x-CertNotBefore";
    public static final String SOURCE_HEAD_NAME = "x-Source";
    /**
     * 输入
     */
    public ThirdLoginInput input;

    /**
     * 输出
     */
	public ThirdLoginResult output;

    // 报文体加解密
    private byte[] encodeBody;
    /**
     * Holds the decrypted reply text that onSuccess sets before parsing; encodeBody above stays
     * null unless encrypting the request body succeeds.
     */
    public String resultString;

    public ThirdLogin(Object caller, McsCallback call) {
        super(caller, call);
    }

    @Override
    protected String getRequestUrl() throws McsException {
        return "tellin/thirdlogin.do";
    }

    @Override
    protected void setRequestHead() throws McsException {
        super.setRequestHead();
        // GZip
        Boolean setting = (Boolean) McsConfig.getObject("Mcs_GZip_Response");
        if (setting) {
            mRequestHeadMap.put("Accept-Encoding", "gzip,deflate");
        }

        // 生成routeCode
        setting = (Boolean) McsConfig.getObject("autoFillRouteCode");
        if (setting) {
            // 检查是否已经填过
            String routeCode = mRequestHeadMap.get("x-ExpRoute-Code");
            // A route code already in the headers is kept; a new one is built only when that
            // header is null or empty.
            if (StringUtil.isNullOrEmpty(routeCode)) {
                String type = null;
                // phonenumber
                if (StringUtil.isNullOrEmpty(input.msisdn)) {
                    throw new McsException(McsError.IllegalInputParam, TAG + " setRequestHead() msisdn is null or empty.", 0);
                }
                String msisdn = input.msisdn;
                int msisdnType = AuthUtil.getMsisdnType(msisdn);
                // Maps the msisdn class to a route type: 1 gives 10, 2 gives 11, 3 gives 5, and
                // any other value leaves type null so no header is added.
                switch (msisdnType) {
                    case 1:
                        type = "10";
                        break;
                    case 2:
                        type = "11";
                        break;
                    case 3:
                        type = "5";
                        break;
                    default:
                        break;
                }

                if (type != null) {
                    // header 信息
                    routeCode = new StringBuffer().append("routeCode").append("=")
                            .append(msisdn).append(",").append("type").append("=")
                            .append(type).toString();
                    mRequestHeadMap.put("x-ExpRoute-Code", routeCode);
                }
            }
        }
    }

    @Override
    protected String getRequestBody() throws McsException {
        if (input == null) {
            throw new McsException(McsError.IllegalInputParam, "Login pack() input is null.", 0);
        }

        String bodyInfo = input.pack();

        Logger.d(TAG, "requestBody packed");
        // Stored before any encryption so that onSuccess can use user_pass_sha as the AES key when
        // the reply is not in the encrypted form; these shared McsConfig values are overwritten
        // each time a body is built.
        McsConfig.setString("user_pass_sha", input.clientkeyDecrypt);
        McsConfig.setString("user_account", input.msisdn);
        if (!StringUtil.isNullOrEmpty(input.clientkeyEncrypt)
                && !StringUtil.isNullOrEmpty(mRequestHeadMap.get(S_KEY_HEAD_NAME))
                && !StringUtil.isNullOrEmpty(mRequestHeadMap.get(CERT_NOT_BEFORE_HEAD_NAME))) {
            try {
                getEncodeReqBody(bodyInfo);
            } catch (Exception e) {
                // On failure both key headers are removed and the plain body is used; because
                // getHttpClient tests the same headers, it then selects the https client.
                Logger.w(TAG, "getEncodeReqBody exception", e);
                mRequestHeadMap.remove(S_KEY_HEAD_NAME);
                mRequestHeadMap.remove(CERT_NOT_BEFORE_HEAD_NAME);
                mRequestBody = bodyInfo;
            }
        } else {
            mRequestBody = bodyInfo;
        }
        return mRequestBody;
    }

    /**
     * 获取httpclient，报文体加密时使用AAS client，否则使用AAS https client
     */
    @Override
    protected HttpClient getHttpClient() throws McsException {
        // This is the getRequestBody condition inverted: a missing key or a missing header means a
        // plain body, which uses the AAS https client.
        if (StringUtil.isNullOrEmpty(input.clientkeyEncrypt)
                || StringUtil.isNullOrEmpty(mRequestHeadMap.get(S_KEY_HEAD_NAME))
                || StringUtil.isNullOrEmpty(mRequestHeadMap.get(CERT_NOT_BEFORE_HEAD_NAME))) {
            return McsClient.getAasHttpsClient();
        } else {
            return McsClient.getAasClient();
        }
    }

    @Override
    protected Request createHttpRequest() throws McsException {
        if (mRequestURL == null) {
            throw new McsException(McsError.IllegalInputParam, "requestURL is null", 0);
        }

        // Builds the request here so that encodeBody, when present, is set as raw bytes; every
        // header in mRequestHeadMap is copied.
        Request request = new Request();
        request.setRequestUrl(mRequestURL);
        request.setRequestMethod(mRequestMethod);

        Set<Entry<String, String>> entrys = mRequestHeadMap.entrySet();
        for (Entry<String, String> entry : entrys) {
            request.addRequestProperty(entry.getKey(), entry.getValue());
        }

        // Encrypted bytes take priority over the text body, and the text is converted with the
        // platform default charset; with neither one set, no body is set.
        if (encodeBody != null) {
            request.setBody(encodeBody);
        } else if (mRequestBody != null) {
            request.setBody(mRequestBody.getBytes());
        }
        return request;
    }

    @Override
    protected int onSuccess() {
        try {
            // The reply form follows the request form. After an encrypted request, byteData is
            // AES-decrypted with the same clientkeyEncrypt key; otherwise the text response is
            // decrypted with the hash that getRequestBody stored.
            if (encodeBody != null) {
                resultString = decodeCerResponse(byteData, input.clientkeyEncrypt.getBytes());
            } else {
                resultString = DecodeUtil.decryptAES(mcsResponse, McsConfig.get("user_pass_sha"));
            }
            output = new ThirdLoginResult();
            XmlCommonParser parser = XmlCommonParser.getInstance();
            Logger.d(TAG, "parse(), response decrypted");
            // The decrypted XML is parsed to a map and copied field by field; a wrong key, bad
            // padding or a non-numeric expiry all end up in the catch below.
            getResultFromMap(output, parser.parse(resultString));
            Logger.d(TAG, "parse(), Parse ThirdLoginResult finish output " + output.toString());
        } catch (Exception e) {
            McsResult result = this.result;
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "parse xml error";
            Logger.e(TAG, "parse() exception", e);
        }

        return 0;
    }

    /**
     * 解密输入(服务器返回的密文)
     *
     * @param plainText 服务器返回的密文
     * @param key 密钥
     * @throws Exception
     */
    private String decodeCerResponse(byte[] plainText, byte[] key) throws Exception {
        Logger.d(TAG, "decodeCerResponse begin");
        // Uses plain AES with the provider's default mode and padding, as getEncodeReqBody does;
        // the key is the raw bytes of clientkeyEncrypt, so it must be 16, 24 or 32 bytes long or
        // init throws.
        Cipher cipher = Cipher.getInstance(BODY_TRANSFORMATION);
        SecretKeySpec newSecretKeySpec = new SecretKeySpec(key, "AES");
        cipher.init(Cipher.DECRYPT_MODE, newSecretKeySpec);
        byte[] cipherText = cipher.doFinal(plainText);
        return new String(cipherText, "UTF8");
    }

    /**
     * @param requestBodyText 请求体string型
     * @throws Exception
     */
    private void getEncodeReqBody(String requestBodyText) throws Exception {
        Logger.d(TAG, "getEncodeReqBody begin ");
        Cipher cipher = Cipher.getInstance(BODY_TRANSFORMATION);
        // Derives the key the same way as decodeCerResponse, so the reply can be decrypted with
        // these bytes; the body text is encoded with the default charset.
        SecretKeySpec newSecretKeySpec = new SecretKeySpec(input.clientkeyEncrypt.getBytes(), "AES");
        cipher.init(Cipher.ENCRYPT_MODE, newSecretKeySpec);
        encodeBody = cipher.doFinal(requestBodyText.getBytes());
    }

    /**
     * Copies known keys from the parsed reply map into result. Missing keys leave fields null,
     * serverinfo and userExtInfo default to empty maps, and clientVersion is created only when the
     * reply has one. The casts expect string leaves and nested maps, so any other value type
     * throws ClassCastException.
     */
    public static void getResultFromMap(ThirdLoginResult result, Map map) {
        result.returnResult = (String) map.get("return");
        result.sbc = (String) map.get("sbc");
        result.imspwd = (String) map.get("imspwd");
        result.token = (String) map.get("token");
        result.loginid = (String) map.get("loginid");
        result.heartime = (String) map.get("heartime");
        result.userid = (String) map.get("userid");
        result.domain = (String) map.get("domain");
        result.svnuser = (String) map.get("svnuser");
        result.svnpwd = (String) map.get("svnpwd");
        result.svnlist = (String) map.get("svnlist");
        result.htslist = (String) map.get("htslist");
        result.serverinfo = (Map<String, String>) map.get(AASConstants.SERVER_INFO);
        if (result.serverinfo == null) {
            result.serverinfo = new HashMap<String, String>();
        }
        result.extSecInfo = (String) map.get("extSecInfo");

        result.account = (String) map.get("account");
        if (StringUtil.isNullOrEmpty(result.account)) {
            Logger.w(TAG, "login success,but phone is null");
        }

        result.deviceId = (String) map.get("deviceid");
        // 认证过期时间
        if (map.get("expiretime") != null) {
            // An absent expiretime leaves the field untouched; a value such as "3600" becomes
            // 3600, and non-numeric text throws NumberFormatException.
            result.expiretime = Integer.parseInt((String) map.get("expiretime"));
        }
        // 用户临时密码
        result.usrPwd = (String) map.get("usrPwd");

        // 临时密码过期时间
        result.expiryDate = (String) map.get(AASConstants.EXPIRY_DATE);

        result.authToken = (String) map.get("authToken");
        result.areaCode = (String) map.get("areaCode");
        result.provCode = (String) map.get("provCode");
        result.funcId = (String) map.get("funcId");
        result.lastloginip = (String) map.get("lastloginip");
        if (map.get("atExpiretime") != null) {
            result.atExpiretime = Integer.parseInt((String) map.get("atExpiretime"));
        }
        result.srvInfoVer = (String) map.get("srvInfoVer");
        result.userExtInfo = (Map<String, Object>) map.get("userExtInfo");

        if (result.userExtInfo == null) {
            result.userExtInfo = new HashMap<String, Object>();
        }
        Map<String, String> clientVersionMap = (Map<String, String>) map.get("clientVersion");
        if (clientVersionMap != null) {
            result.clientVersion = new ClientVersion();
            result.clientVersion.name = clientVersionMap.get("name");
            result.clientVersion.version = clientVersionMap.get("version");
            result.clientVersion.description = clientVersionMap.get("description");
            result.clientVersion.url = clientVersionMap.get("url");
            result.clientVersion.forceupdate = clientVersionMap.get("forceupdate");
            result.clientVersion.md5 = clientVersionMap.get("md5");
            result.clientVersion.size = clientVersionMap.get("size");
            result.clientVersion.updateMode = clientVersionMap.get("updateMode");
        }
        // 添加主设备ID
        String extInfo = (String) map.get("extInfo");
        if (!StringUtil.isNullOrEmpty(extInfo)) {
            Map<String, Object> extInfoMap = new HashMap<String, Object>();
            StringBuilder sb = new StringBuilder();
            // Wrapped in one root element so that a fragment with sibling elements parses as one
            // document, for example <primDevceID>d1</primDevceID> becomes
            // <root><primDevceID>d1</primDevceID></root>.
            sb.append("<root>").append(extInfo).append("</root>");
            try {
                extInfoMap = XmlCommonParser.getInstance().parse(sb.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (extInfoMap != null) {
                result.primDevceID = (String) extInfoMap.get("primDevceID");
                result.logInAuthInfoRecordId = (String) extInfoMap.get("logInAuthInfoRecordId");
                result.protectRecordId = (String) extInfoMap.get("protectRecordId");
                result.recordIdInvalidTime = (String) extInfoMap.get("recordIdInvalidTime");
                result.protectRecIdInvalidTime = (String) extInfoMap.get("protectRecIdInvalidTime");
            }
        }
    }

    @Override
    protected int onError() {
        Logger.d(TAG, "mcsResponse = " + mcsResponse);
        McsResult result = this.result;
        // The error body is parsed without decryption, and only when a result code exists; a parse
        // failure is recorded as in onSuccess, and the method still returns 0.
        if (result != null && result.mcsCode != null) {
            try {
                // parse http response
                output = new XmlParser().parseXmlString(ThirdLoginResult.class, mcsResponse);
                Logger.d(TAG, "parse(), mcsResponse = " + mcsResponse);
            } catch (Exception e) {
                McsResult result1 = this.result;
                result1.mcsError = McsError.IllegalOutputParam;
                result1.mcsDesc = "parse xml error";
                Logger.e(TAG, "parse(), exception = " + e.toString());
            }
        }
        return 0;
    }
}
