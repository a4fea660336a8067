/*
 * Starts a single sign-on login by wrapping a McloudSsoLogin built with fixed parameters, and
 * passes exec, cancel and pause on to it. init sets a default application release when none is
 * configured, prepares an option map holding pintype "10", and builds the inner login. exec hands
 * that map to the inner login and runs it. This class's own callback and mcsCallback do nothing,
 * so results reach the caller only through the AuthCallback given to the inner login.
 */
package com.huawei.mcs.custom.mCloudAuth.operation;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.auth.operation.AuthCallback;
import com.huawei.mcs.cloud.msg.base.mms.Base64;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.operation.McsOperation;
import com.huawei.mcs.transfer.base.request.McsRequest;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class PassportSsoLogin extends McsOperation {
    private static final String TAG = "PassportSsoLogin";
    private McloudSsoLogin mcloudSsoLogin;

    /**
     * Options given to the inner login on each exec. The map starts with pintype and gains uid and
     * version from option().
     */
    private Map<String, String> newMap;

    public PassportSsoLogin(Object invoker, AuthCallback callback, String uid, String version) {

        init(invoker, callback, uid, version);
    }

    private void init(Object invoker, AuthCallback callback, String uid, String version) {
        if (!preInit()) {
            return;
        }
        // The release is written only when it is empty, and the user agent is rebuilt after that
        // change.
        if (StringUtil.isNullOrEmpty(McsConfig.get("mcs_application_release"))) {
            McsConfig.setString("mcs_application_release", "790");

            McsConfig.initUserAgent();
        }

        // The key is kept Base64-encoded in the source and decoded before it is passed to the
        // inner login.
        String default_key = "a2QmRGYjI2RCc2s=";
        // flag 2: no line wrapping
        default_key = new String(Base64.decode(default_key, 2));

        newMap = new HashMap<String, String>();
        newMap.put("pintype", "10");

        String ver = "102";
        String key = default_key;
        String appID = "481";
        String accountType = "10202600";
        String cuSSOToken = "";

        // The caller's callback goes straight to the inner login, so its events bypass this
        // wrapper.
        mcloudSsoLogin = new McloudSsoLogin(invoker, callback, uid, version, key,
                cuSSOToken, appID, ver, "", accountType);
    }

    @Override
    protected void callback(McsEvent event, McsError mcsError, String mcsDesc,
            McsParam param) {
    }

    @Override
    public void cancel() {
        // The inner login is null if preInit refused initialisation.
        if (mcloudSsoLogin != null) {
            mcloudSsoLogin.cancel();
        }

    }

    @Override
    public void exec() {
        Logger.i(TAG, "exec begin");
        if (!preExec()) {
            return;
        }

        // Options are applied just before exec, so option() calls made after construction still
        // take effect.
        mcloudSsoLogin.option(newMap);
        mcloudSsoLogin.exec();

    }

    @Override
    public int mcsCallback(Object invoker, McsRequest request, McsEvent event,
            McsParam param) {

        return 0;
    }

    @Override
    public void option(Map<String, String> options) {
        // A null or empty map changes nothing. Only the uid and version keys are copied; any other
        // key is ignored.
        if (options == null || options.isEmpty()) {
            return;
        }
        if (options.containsKey("uid")) {
            newMap.put("uid", options.get("uid"));
        }
        if (options.containsKey("version")) {
            newMap.put("version", options.get("version"));
        }
    }

    @Override
    public void pause() {
        if (mcloudSsoLogin != null) {
            mcloudSsoLogin.pause();
        }

    }

}
