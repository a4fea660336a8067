/*
 * Static factories for the three account actions: logout, token refresh and login. Each method
 * passes its arguments unchanged to the constructor of the matching operation class and returns
 * the new object as an McsOperation, so callers depend only on that base type.
 */
package com.huawei.mcs.custom.mCloudAuth;

import com.huawei.mcs.auth.node.AuthNode;
import com.huawei.mcs.auth.operation.AuthCallback;
import com.huawei.mcs.custom.mCloudAuth.operation.McloudAuthRefresh;
import com.huawei.mcs.custom.mCloudAuth.operation.McloudLogin;
import com.huawei.mcs.custom.mCloudAuth.operation.McloudLogout;
import com.huawei.mcs.transfer.base.operation.McsOperation;

import java.util.Map;

public class MCloudAuthAPI
{
    public static McsOperation mcloudAuthLogout(Object reqId, AuthCallback receiver, Boolean isOnlyCancel)
    {
        return new McloudLogout(reqId, receiver, isOnlyCancel);
    }

    public static McsOperation mcloudAuthRefresh(Object reqId, AuthCallback receiver, Boolean isOnlyCancel)
    {
        return new McloudAuthRefresh(reqId, receiver, isOnlyCancel);
    }

    /**
     * The callback, credentials, client type, password type, auto-login flag and extra-info map go
     * to McloudLogin in the same order they are received.
     */
    public static McsOperation mcsAuthLogin(Object reqId, AuthCallback calllback, String username, String pwd, String clientType, AuthNode.PwdType pwdType, boolean isAutoLogin, Map<String, String> extInfo)
    {
        return new McloudLogin(reqId, calllback, username, pwd, clientType, pwdType, isAutoLogin, extInfo);
    }
}
