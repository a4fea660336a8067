/*
 * Builds the login request and turns its reply into a LoginResult. The request body comes from
 * LoginInput.pack(), and setRequestHead adds optional gzip and route headers based on McsConfig
 * flags and the input's user and usertype. Both onSuccess and onError run the same parse. A reply
 * lacking "return" is first AES-decrypted with the first 16 characters of the input's decrypted
 * client key, then XML-parsed into a map that getResultFromMap copies into output. Parse failures
 * are not thrown out; they set result.mcsError to IllegalOutputParam.
 */
package com.huawei.mcs.auth.request;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.auth.AuthRequest;
import com.huawei.mcs.auth.data.AASConstants;
import com.huawei.mcs.auth.data.login.LoginInput;
import com.huawei.mcs.auth.data.login.LoginResult;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.util.DecodeUtil;
import com.chinamobile.mcloud.mcsapi.tools.XmlCommonParser;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.util.Map;

public class Login extends AuthRequest {
    private static final String TAG = "Login";

    /**
     * Must be set before the request is built: getRequestBody rejects null, and the decrypt and
     * header steps read it too.
     */
    public LoginInput input;
    /**
     * Replaced with a new LoginResult on every parse, so it holds only the latest reply; fields
     * the reply lacks stay null.
     */
    public LoginResult output;

    public Login(Object obj, McsCallback callback) {
        super(obj, callback);
    }

    /**
     * Copies values by fixed key from the parsed XML map. A missing key leaves null, and a value
     * that is not a String raises ClassCastException, which the callers turn into a parse error.
     */
    private void getResultFromMap(LoginResult result, Map data) {
        result.result = (String) data.get("return");
        result.desc = (String) data.get(AASConstants.DESC);
        result.userId = (String) data.get("userid");
        result.token = (String) data.get("token");
        result.loginid = (String) data.get("loginid");
        result.expiretime = (String) data.get("expiretime");
        result.user = (String) data.get("user");
        result.usrPwd = (String) data.get("usrPwd");
        result.expiryDate = (String) data.get(AASConstants.EXPIRY_DATE);
        result.nduid = (String) data.get("nduid");
        result.language = (String) data.get(AASConstants.LANG);
        // serverInfo is a static field shared by all LoginResult instances. It is only overwritten
        // when the reply carries it and otherwise keeps the value from an earlier login.
        if (data.get(AASConstants.SERVER_INFO) != null) {
            LoginResult.serverInfo = (Map) data.get(AASConstants.SERVER_INFO);
        }

        result.loginfirsttime = (String) data.get(AASConstants.LOGIN_FIRST_TIME);
        result.status = (String) data.get(AASConstants.STATUS);
        result.loginFailCount = (String) data.get(AASConstants.LOGIN_FAIL_COUNT);
        result.isTmpPwd = (String) data.get(AASConstants.IS_TMP_PWD);
        result.loginCd = (String) data.get(AASConstants.LOGIN_CD);
        result.globalDirSync = (String) data.get(AASConstants.GLOBAL_DIR_SYNC);

        // The nested clientVersion map is optional; when it is absent, the clientVersion fields
        // are left untouched.
        Map clientversion = (Map) data.get("clientVersion");
        if (clientversion != null) {
            result.clientVersion.name = (String) clientversion.get("name");
            result.clientVersion.version = (String) clientversion.get("version");
            result.clientVersion.description = (String) clientversion.get("description");
            result.clientVersion.url = (String) clientversion.get("url");
            result.clientVersion.forceupdate = (String) clientversion.get("forceupdate");
            result.clientVersion.md5 = (String) clientversion.get("md5");
            result.clientVersion.size = (String) clientversion.get("size");
            result.clientVersion.updateMode = (String) clientversion.get("updateMode");
        }
    }

    private void parseLoginResult(String result) throws Exception {
        output = new LoginResult();
        // a response without "return" is AES-encrypted with the client key
        if (!result.contains("return")) {
            // substring(0, 16) throws if the key is shorter than 16 characters. Like a decryption
            // failure, that surfaces as the parse error set in onSuccess or onError.
            String data = DecodeUtil.decryptAES(result, input.clientkeyDecrypt.substring(0, 16));
            Logger.d(TAG, "data decrypted");
            result = data;
        }
        XmlCommonParser parser = XmlCommonParser.getInstance();
        getResultFromMap(output, parser.parse(result));
    }

    @Override
    protected String getRequestBody() throws McsException {
        if (input == null) {
            throw new McsException(McsError.IllegalInputParam, "Login pack() getLoginInput is null.", 0);
        }
        return input.pack();
    }

    @Override
    protected String getRequestUrl() throws McsException {
        return "/tellin/login.do";
    }

    @Override
    protected int onError() {
        try {
            // The error reply body is parsed the same way, so the server's return code and desc
            // still reach output.
            parseLoginResult(mcsResponse);
            Logger.d(TAG, "parse(), output = " + output);
        } catch (Exception e) {
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "parse xml error";
            Logger.e(TAG, "parse(), exception = " + e.toString());
        }
        return 0;
    }

    @Override
    protected int onSuccess() {
        try {
            parseLoginResult(mcsResponse);
            Logger.d(TAG, "parse(), output = " + output);
        } catch (Exception e) {
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "parse xml error";
            Logger.e(TAG, "parse(), exception = " + e.toString());
        }
        return 0;
    }

    @Override
    protected void setRequestHead() throws McsException {
        super.setRequestHead();

		/* add gzip header */
        boolean gzip = (Boolean) McsConfig.getObject("Mcs_GZip_Response");
        if (gzip) {
            mRequestHeadMap.put("Accept-Encoding", "gzip,deflate");
        }

        boolean autoFillRouteCode = (Boolean)McsConfig.getObject("autoFillRouteCode");
        // Only fills the route header when the caller has not already set one. Example: usertype
        // "10" and user "abc" give "routeCode=abc,type=10", and usertype "0" gives type=2. Any
        // other usertype adds no header.
        if(autoFillRouteCode && StringUtil.isNullOrEmpty(mRequestHeadMap.get("x-ExpRoute-Code"))) {
            String routeCode = input.user;
            String routeType = null;
            if ("0".equals(input.usertype)) {
                routeType = "2";
            } else if ("10".equals(input.usertype)) {
                routeType = "10";
            } else if ("11".equals(input.usertype)) {
                routeType = "11";
            }

            if(routeType != null) {
                StringBuffer xroute = new StringBuffer().append("routeCode=").append(routeCode).append(",").append("type=").append(routeType);
                mRequestHeadMap.put("x-ExpRoute-Code", xroute.toString());
            }
        }
    }
}
