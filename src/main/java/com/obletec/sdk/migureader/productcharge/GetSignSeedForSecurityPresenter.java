package com.obletec.sdk.migureader.productcharge;

import android.os.Bundle;

import com.obletec.mgsdk.network.base.RequestResultListener;
import com.obletec.mgsdk.network.presenter.ObleTecXmlPresenter;

/**
 *  描    述：获取订购签名种子（getSignSeedForSecurity），应答为 GetSignSeedForSecurityRsp
 */
public class GetSignSeedForSecurityPresenter extends ObleTecXmlPresenter {
    private static final long serialVersionUID = 1L;

    public String identifyId;

    public GetSignSeedForSecurityPresenter(int requestType, RequestResultListener listener, Class<?> bean) {
        super(requestType, listener, bean);
    }

    @Override
    public String getRequestURL() {
        return identifyId == null ? "" : "?identifyId=" + identifyId;
    }

    @Override
    public String getParamsBody() {
        return null;
    }

    @Override
    public int getRequestType() {
        return 0;
    }

    @Override
    public String getReqName() {
        return "getSignSeedForSecurity";
    }

    @Override
    public void setRequestParams(Bundle bundle) {
        identifyId = bundle.getString("identifyId");
    }
}
