/*
 * Asks the server whether a newer client exists. exec builds a CheckVersion request with two named
 * parameters, the client type and a version, and adds a routing header built from an account when
 * one is available. mcsCallback handles a reply only when it comes from the current request and
 * invoker. It copies the server's client version onto authNode and the result code and description
 * into result, then passes success or error to the app. option lets the caller override the
 * version that is sent; otherwise the version comes from McsConfig.
 */
package com.huawei.mcs.auth.operation;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.auth.data.checkVersion.CheckVersionInput;
import com.huawei.mcs.auth.data.checkVersion.CheckVersionOutput;
import com.huawei.mcs.auth.data.checkVersion.NamedParameter;
import com.huawei.mcs.auth.node.AuthNode;
import com.huawei.mcs.auth.request.CheckVersion;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.constant.McsStatus;
import com.huawei.mcs.transfer.base.operation.McsOperation;
import com.huawei.mcs.transfer.base.request.McsRequest;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 检查更新
 * 
 */
public class CheckUpdate extends McsOperation {
    public static final String TAG = "CheckUpdate";

    private AuthNode authNode;

    private AuthCallback mCallback;

    private CheckVersion mRequest;

    /**
     * Account used for the routing header; when it is null or empty, exec falls back to
     * user_account from McsConfig.
     */
    private String mUserAccount;

    //支持动态版本号
    private String clientVersion;


    public CheckUpdate(Object invoker, String userAccount, AuthCallback callback) {
        init(invoker, userAccount, callback);
    }

    /**
     * 回调App
     * 
     * @param event 本operation产生的事件
     * @param error mcs错误码
     * @param desc mcs错误码相应的描述
     * @param param 回调参数
     */
    @Override
    protected void callback(McsEvent event, McsError error, String desc, McsParam param) {
        // An error event also marks the operation failed and stores the error in result before the
        // app is notified.
        if (event == McsEvent.error) {
            status = McsStatus.failed;
            result.mcsDesc = desc;
            result.mcsError = error;
        }
        if (null != mCallback) {
            mCallback.authCallback(mInvoker, this, event, param, authNode);
        }
    }

    @Override
    public void cancel() {
        if (!preCancel()) {// 预处理
            return;
        }

        if (null != mRequest) {
            mRequest.cancel();
        }

        // 取消回调App
        callback(McsEvent.canceled, null, null, null);
    }

    @Override
    public void exec() {
        if (!preExec()) {// 预处理
            return;
        }

        // ///////////// 参数 ////////////////////
        // 软件版本信息
        NamedParameter np1 = new NamedParameter();
        np1.key = "ClientType";
        np1.value = McsConfig.get("applicationClientType");

        NamedParameter np2 = new NamedParameter();
        np2.key = "Version";
        //根据不同版本请求升级接口 支持动态版本号
        if(!StringUtil.isNullOrEmpty(clientVersion)){
            // A version set through option takes precedence, so option with version "5.0" sends
            // "5.0" instead of applicationVersion.
            np2.value = clientVersion;
        } else {
            np2.value = McsConfig.get("applicationVersion");
        }

        // Each exec creates a new request, and mcsCallback ignores replies from any request other
        // than the latest one.
        mRequest = new CheckVersion(mInvoker, this);
        mRequest.input = new CheckVersionInput();
        mRequest.input.namedParameters = new NamedParameter[] {
                np1, np2
        };
        // 添加请求头
        Map<String, String> requestHead = new HashMap<String, String>();
        if (!StringUtil.isNullOrEmpty(mUserAccount)) {
            // With account "abc" the header value is routeCode=abc,type=2. If both accounts are
            // empty, no header is added at all.
            String str = "routeCode=" + mUserAccount + ",type=2";
            requestHead.put("x-ExpRoute-Code", str);
            mRequest.addRequestHead(requestHead);
        }
        else if (!StringUtil.isNullOrEmpty(McsConfig.get("user_account"))) {
            String str = "routeCode=" + McsConfig.get("user_account") + ",type=2";
            requestHead.put("x-ExpRoute-Code", str);
            mRequest.addRequestHead(requestHead);
        }

        mRequest.send();
        Logger.i(TAG, "request upgrade start");
    }

    /**
     * 初始化Operation
     * 
     * @param invoker 发起人
     * @param userAccount 用户账号，用于请求路由头
     * @param callback 结果回调App
     */
    public void init(Object invoker, String userAccount, AuthCallback callback) {
        if (!preInit()) {// 预处理
            return;
        }

        mInvoker = invoker;
        mCallback = callback;
        authNode = new AuthNode();
        mUserAccount = userAccount;
    }

    @Override
    public int mcsCallback(Object invoker, McsRequest request, McsEvent event, McsParam param) {

        // Replies are processed only when both the request and the invoker match the ones this
        // operation holds; others are ignored but still return 0.
        Logger.i(TAG,
                "request upgrade result event:" + ((event == null) ? "" : event));
        // 对比invoker和request的有效性
        if ((request == mRequest) && (invoker == mInvoker)) {
            CheckVersionOutput output = mRequest.output;
            // A reply without output is reported as IllegalOutputParam, and nothing is copied onto
            // authNode.
            if (output == null) {
                result.mcsDesc = "mRequest.output is null";
                result.mcsError = McsError.IllegalOutputParam;
                doError();
                return 0;
            }

            authNode.clientVersion = output.clientVesion;

            // The result code is stored in its string form, so a code of 0 becomes "0".
            result.mcsCode = "" + output.resultCode;
            result.mcsDesc = output.desc;

            switch (event) {
                case success:
                    status = McsStatus.succeed;
                    callback(McsEvent.success, null, output.desc, null);
                    break;
                case error:
                    doError();
                    break;
                // Other events, such as canceled, produce no callback from here.
                default:
                    break;
            }
        }

        return 0;
    }

    @Override
    public void option(Map<String, String> options) {
        // Only the version key is read. Other keys are ignored, and a null or empty map leaves any
        // earlier version in place.
        if (options != null && !options.isEmpty() && options.containsKey("version")) {
            this.clientVersion = options.get("version");
        }
    }

    @Override
    public void pause() {
        if (!prePause()) {// 预处理
            return;
        }

        if (null != mRequest) {
            mRequest.cancel();
        }

        // 暂停回调App
        callback(McsEvent.paused, null, null, null);
    }
}
