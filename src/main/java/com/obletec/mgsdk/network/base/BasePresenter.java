/*
 * Holds per-request settings for network presenters, which the request layer reads back through
 * getters: headers, an absolute URL, a cancellation tag, cache max age, a retry policy, the
 * If-None-Match flag and a single-thread flag. Subclasses supply setRequestParams;
 * addDefaultHeader fills mHeaders and cancleRequest cancels by tag.
 */
package com.obletec.mgsdk.network.base;

import android.os.Bundle;

import com.android.volley.DefaultRetryPolicy;
import com.obletec.mgprotocol.MiguModuleServiceManager;
import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.mgreadsdkbase.utils.PhoneState;

import java.util.HashMap;
import java.util.Map;

public abstract class BasePresenter {
    private static final String TAG = "BasePresenter";

    /**
     * 头
     */
    protected Map<String, String> mHeaders;

    /**
     * 如果有完整URL优先解析完整URL
     */
    protected String mAbsoluteURL;

    private Object mTag;

    private long mMaxAge;

    private DefaultRetryPolicy mRetryPolicy;

    private boolean mIfNoneMatch; // 是否启用If-None-Match字段进行校验

    private boolean mIsSignleThread;

    /**
     * Static, so one value is shared by every presenter instance.
     */
    public static boolean mIsUseUIHandler;

    /**
     * Defaults: no headers, empty absolute URL, max age 0, no custom retry policy, If-None-Match
     * on, single-thread off.
     */
    public BasePresenter() {
        mHeaders = new HashMap<String, String>();
        mAbsoluteURL = "";
        mMaxAge = 0;
        mRetryPolicy = null;
        mIfNoneMatch = true;
        mIsSignleThread = false;
    }

    /**
     * 设置是否使用rsphandler
     * @param isUse
     */
    public static void setUseUIHandlerFlag(boolean isUse) {
        mIsUseUIHandler = isUse;
    }

    public abstract void setRequestParams(Bundle param);

    /**
     * 添加默认头，已加默认header不用重写
     */
    public void addDefaultHeader() {
        // put overwrites, so a same-named header added earlier is replaced.
        mHeaders.put("x-client-id", PhoneState.Instance().getEncodeAID());
        //易迹登录接口 不需要加osType字段
        if (!MiguModuleServiceManager.isFromYiJiLogin()) {
            mHeaders.put("osType", "4");
        }
    }

    /**
     * 停止当前请求
     */
    public void cancleRequest() {
        // With no tag there is nothing to cancel by, so setTag must have been called before this
        // does anything.
        if (this.mTag != null) {
            NetWorkManager.getInstance().cancelAll(mTag);
        }
    }

    /**
     * 销毁
     */
    public void destroy() {

    }

    public boolean getIfNoneMatch() {
        return mIfNoneMatch;
    }

    public long getMaxAge() {
        return mMaxAge;
    }

    public DefaultRetryPolicy getRetryPolicy() {
        return mRetryPolicy;
    }

    public Object getTag() {
        return mTag;
    }

    public boolean isSignleThread() {
        return mIsSignleThread;
    }

    public void setAbsoluteURL(String absoluteURL) {
        this.mAbsoluteURL = absoluteURL;
    }

    public void setIfNoneMatch(boolean ifNoneMatch) {
        this.mIfNoneMatch = ifNoneMatch;
    }

    public void setIsSignleThread(boolean signleThread) {
        this.mIsSignleThread = signleThread;
    }

    public void setMaxAge(long maxAge) {
        // Negative ages are logged and clamped to 0, the same as the constructor default.
        if (maxAge < 0) {
            NLog.e(TAG, "setMaxAge maxAge < 0");
            this.mMaxAge = 0;
            return;
        }
        this.mMaxAge = maxAge;
    }

    /**
     * 设置请求的超時
     *
     * @param initialTimeOut
     */
    public void setRetryPolicy(final int initialTimeOut) {
        // One retry with backoff 1.0; Volley grows the timeout by timeout times multiplier per
        // retry, so a 5000 ms request retries once with 10000 ms.
        this.mRetryPolicy = new DefaultRetryPolicy(initialTimeOut, 1, 1.0F);
    }

    /**
     * 设置请求的超時
     *
     * @param initialTimeOut
     */
    public void setRetryPolicy(final int initialTimeOut, final int maxNumRetries) {
        this.mRetryPolicy = new DefaultRetryPolicy(initialTimeOut, maxNumRetries, 1.0F);
    }

    /**
     * 设置请求的超時
     *
     * @param initialTimeOut
     */
    public void setRetryPolicy(final int initialTimeOut, final int maxNumRetries, final float backoffMultiplier) {
        this.mRetryPolicy = new DefaultRetryPolicy(initialTimeOut, maxNumRetries, backoffMultiplier);
    }

    /**
     * 设置重试策略
     *
     * @param retryPolicy
     */
    public void setRetryPolicy(final DefaultRetryPolicy retryPolicy) {
        // Replaces any policy set before; the last setRetryPolicy call wins.
        this.mRetryPolicy = retryPolicy;
    }

    public void setTag(Object tag) {
        this.mTag = tag;
    }

}
