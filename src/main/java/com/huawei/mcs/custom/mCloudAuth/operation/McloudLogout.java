/*
 * Logs the current user out of the cloud account. If the saved login data marks the session
 * offline, the logout happens only on the device; otherwise a ThirdLogout request is sent, built
 * from values held in McsConfig. init creates that request with this operation as its callback,
 * exec validates the account and token, fills the request and sends it, and mcsCallback takes the
 * reply and passes it to the AuthCallback. mWaitTag decides when local user data is wiped: right
 * after sending when false, or only after a successful reply when true.
 */
package com.huawei.mcs.custom.mCloudAuth.operation;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.auth.data.logout.LogoutInput;
import com.huawei.mcs.auth.node.AuthNode;
import com.huawei.mcs.auth.operation.AuthCallback;
import com.huawei.mcs.auth.operation.SaveLoginData;
import com.huawei.mcs.custom.mCloudAuth.request.ThirdLogout;
import com.huawei.mcs.transfer.base.McsRuntime;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.constant.McsStatus;
import com.huawei.mcs.transfer.base.database.UserDBUtils;
import com.huawei.mcs.transfer.base.operation.McsOperation;
import com.huawei.mcs.transfer.base.request.McsRequest;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class McloudLogout extends McsOperation{
    private static final String TAG = "AuthLogout";
    private AuthNode authNode;
    private AuthCallback mCallback;
    private ThirdLogout logout;
    /**
     * Upper bound for the stored account; an account of 129 characters fails checkInput.
     */
    private static final int ACCOUNT_MAXLENGHT = 128;
    private boolean mWaitTag;	// 是否等待注销结果 

    public McloudLogout(Object invoker, AuthCallback callback,boolean waitTag){
        init(invoker, callback, waitTag);
    }
    
    /**
     * Stops at the first failing check, so only one error is reported. A failure leaves status at
     * failed, and exec reads that status before it builds the request.
     */
    private void checkInput(){
        String mccAccount = McsConfig.get("user_account");
        if(StringUtil.isNullOrEmpty(mccAccount) || mccAccount.length() > ACCOUNT_MAXLENGHT){
            Logger.e(TAG, "AuthLogout checkInput() msisdn is empty or error.");
            status = McsStatus.failed;
            dealError(McsError.IllegalInputParam,"AuthLogout checkInput() msisdn is empty or error.");
            return;
        }
        
        String token = McsConfig.get("user_token");
        if(StringUtil.isNullOrEmpty(token)){
            Logger.e(TAG, "AuthLogout checkInput() token is empty.");
            status = McsStatus.failed;
            dealError(McsError.IllegalInputParam,"AuthLogout checkInput() token is empty.");
            return;
        }
        
    }
    
    /**
     * Closes nothing itself. It clears user config and cached login data, then saves the server
     * info that McloudLoginUtil puts into the map, so those entries exist again after the clear.
     */
    private void cleanUserInfo() {
        cleanUserConfig();
        SaveLoginData.cleanCache();
        HashMap<String, String> noticeMap = new HashMap<String, String>();
        McloudLoginUtil.addServerInfo2Map(noticeMap);
        McsConfig.save(noticeMap);
    }
    
    
    private void cleanUserConfig() {
        McsConfig.cleanUserConfig();
    }
    
    /**
     * Stores the error on the shared result, so a later callback carries it, and then hands off to
     * the base class through doError.
     */
    private void dealError(McsError mcsError,String mcsDesc){
        status = McsStatus.failed;
        result.mcsDesc = mcsDesc;
        result.mcsError = mcsError;
        doError();
    }
    
    /**
     * Does no validation, so it must run only after checkInput has passed. For an account value A,
     * the route header becomes "routeCode=A,type=2".
     */
    private void setRequest(){
        
        LogoutInput input = new LogoutInput();
        input.msisdn = McsConfig.get("user_account");
        input.token = McsConfig.get("user_token");
        input.loginid = McsConfig.get("user_loginid");
        input.userid = McsConfig.get("user_sysid");
        
        Map<String, String> headMap = new HashMap<String, String>();
        headMap.put("x-ExpRoute-Code", "routeCode=" + McsConfig.get("user_account") + ",type=2");
        logout.addRequestHead(headMap);
        
        logout.input = input;
        
    }
    
    @Override
    protected void callback(McsEvent event, McsError mcsError, String mcsDesc,
            McsParam param) {
        // mcsError and mcsDesc are not forwarded; the caller reads them from the operation passed
        // as this. A null callback drops every event.
        if (mCallback != null) {
            mCallback.authCallback(mInvoker, this, event, param, authNode);
        }
    }

    @Override
    public void cancel() {
        if (!preCancel()) {
            return;
        }
        // logout is created in init, so it is null only if preInit refused initialisation.
        if(logout != null){
            logout.cancel();
        }
        // Cancelled is reported after the in-flight request is stopped.
        callback(McsEvent.canceled, null, null, null);
    }

    @Override
    public void exec() {
        if (!preExec()) {
            return;
        }
        
        // Offline path: no request is sent, the user data is wiped, and success is reported at
        // once.
        if(SaveLoginData.isOffline()){
            status = McsStatus.succeed;
            UserDBUtils.closeDB(McsRuntime.getContext());
            cleanUserInfo();
            callback(McsEvent.success, result.mcsError, result.mcsDesc, null);
        }else{
            checkInput();
            // checkInput reports failure through status only, so this check is the only thing that
            // stops an invalid logout from being sent.
            if(status != McsStatus.failed){
                setRequest();
                logout.send();
            }
        }
        
        // When not waiting, local data is wiped straight after sending, whatever the server later
        // replies. On the offline path this runs a second wipe.
        if(!mWaitTag){
            Logger.i(TAG, "logout no wait clear user data");
            UserDBUtils.closeDB(McsRuntime.getContext());
            cleanUserInfo();
        }
    }

    public void init(Object invoker, AuthCallback callback,boolean waitTag) {
        if (!preInit()) {
            return;
        }
        this.mInvoker = invoker;
        this.authNode = new AuthNode();
        // The request gets this operation as its callback, so its replies arrive in mcsCallback.
        this.logout = new ThirdLogout(invoker, this);
        this.mCallback = callback;
        this.mWaitTag = waitTag;
    }

    @Override
    public int mcsCallback(Object invoker, McsRequest request, McsEvent event,
            McsParam param) {
        // Takes over the request's result, so the error and description passed on come from the
        // server reply.
        result = request.result;
        if (event == McsEvent.success) {
            status = McsStatus.succeed;
            // When waiting, the wipe happens only on success; a failed logout leaves the user data
            // in place.
            if(mWaitTag){
                Logger.i(TAG, "logout wait success clear user data");
                UserDBUtils.closeDB(McsRuntime.getContext());
                cleanUserInfo();
            }
            
        } 
        
        // ThirdLogout replies are passed on for every event, not only for success.
        if(request instanceof ThirdLogout){
            callback(event, result.mcsError, result.mcsDesc, param);
        } 
        
        return 0;
    }

    @Override
    public void pause() {
        if (!prePause()) {
            return;
        }
        // Pausing cancels the request instead of suspending it, and then reports paused.
        if(logout != null){
            logout.cancel();
        }
        callback(McsEvent.paused, null, null, null);
    }

    
}
