/*
 * Builds the getMyselfPage request for the shared XML request base class. setRequestParams copies
 * three portal fields and an optional header map out of a Bundle, getParamsBody wraps the three
 * fields in a GetMyselfPageRequest element, and addCustomHeaders merges the extra headers into the
 * base class's header map. setRequestParams therefore has to run before the body and headers are
 * produced, or the fields are still null.
 */
package com.obletec.miguread.mine.presenter;

import android.os.Bundle;

import com.obletec.mgsdk.network.base.RequestResultListener;
import com.obletec.mgsdk.network.presenter.ObleTecXmlPresenter;

import java.util.HashMap;

/**
 * 获取个人中心信息
 */
public class GetMyselfPagePresenter extends ObleTecXmlPresenter {

    public static final String PERSONAL_DATA_VERSION = "6";

    public String portalType;

    public String headColor;

    public String portalVersion;

    private HashMap<String, String> mParamHeaders;

    @Override
    public String getReqName() {
        return "getMyselfPage";
    }

    @Override
    public String getParamsBody() {
        StringBuilder body = new StringBuilder();
        // Values are appended as they are, so a field left null is written as the text null, for
        // example <portalType>null</portalType>.
        body.append("<Request>")
                .append("<GetMyselfPageRequest>")
                .append("<portalType>")
                .append(portalType)
                .append("</portalType>")
                .append("<headColor>")
                .append(headColor)
                .append("</headColor>")
                .append("<portalVersion>")
                .append(portalVersion)
                .append("</portalVersion>")
                .append("</GetMyselfPageRequest>")
                .append("</Request>");
        return body.toString();
    }

    @Override
    public String getRequestURL() {
        return null;
    }

    public GetMyselfPagePresenter(int requestType, Class<?> cls) {
        super(requestType, cls);
    }

    public GetMyselfPagePresenter(int requestType, RequestResultListener resultListener, Class<?> cls) {
        super(requestType, resultListener, cls);
    }

    @Override
    public void addCustomHeaders() {
        // Either map may be null: mHeaders belongs to the base class, and mParamHeaders stays null
        // until a Bundle carrying headers arrives; same-named entries from the Bundle overwrite
        // existing headers.
        if (mHeaders != null && mParamHeaders != null) {
            mHeaders.putAll(mParamHeaders);
        }
    }

    @Override
    public void setRemoveRspRequest(boolean isRemoveRspRequest) {
        super.setRemoveRspRequest(isRemoveRspRequest);
    }

    @Override
    public void setRequestParams(Bundle bundle) {
        // A null bundle leaves every field with the value it already had.
        if (bundle != null) {
            portalType = bundle.getString("portalType");
            headColor = bundle.getString("headColor");
            portalVersion = bundle.getString("portalVersion");
            // The cast expects the headers entry to be a HashMap; a missing entry gives null, and
            // addCustomHeaders then adds nothing.
            mParamHeaders = (HashMap<String, String>) bundle.getSerializable("headers");
        }
    }

}
