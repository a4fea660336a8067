/*
 * Request presenter whose whole address comes from the caller. setRequestParams reads the "url"
 * entry of the Bundle and getRequestURL returns it, while the host and request name are empty
 * strings and no custom headers are added.
 */
package com.obletec.migureadsdk.presenter;

import android.os.Bundle;

import com.obletec.mgsdk.network.base.RequestResultListener;
import com.obletec.mgsdk.network.presenter.ObleTecJsonPresenter;

/**
 * 错误码请求器
 *
 */
public class GetPubErrorCodeTip extends ObleTecJsonPresenter {

    private String url;

    /**
     * 构造函数
     *
     * @param reqID
     * @param clazz
     */
    public GetPubErrorCodeTip(int reqID, Class<?> clazz) {
        super(reqID, clazz);
    }

    /**
     * 构造函数
     *
     * @param reqID
     * @param listener
     * @param clazz
     */
    public GetPubErrorCodeTip(int reqID, RequestResultListener listener, Class<?> clazz) {
        super(reqID, listener, clazz);
    }

    @Override
    public int getRequestType() {
        return 0;
    }

    @Override
    public void addCustomHeaders() {
    }

    @Override
    public String getHost() {
        return "";
    }

    @Override
    public String getReqName() {
        return "";
    }

    /**
     * 获取请求的地址
     *
     */
    @Override
    public String getRequestURL() {
        return url;
    }

    @Override
    public void setRequestParams(Bundle bundle) {
        // A null bundle leaves url unchanged, which is null if it was never set. A bundle without
        // a "url" entry sets url to null, because Bundle.getString returns null for a missing key.
        if(null != bundle) {
            url = bundle.getString("url");
        }
    }
}
