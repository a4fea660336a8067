/*
 * Builds the XML request for the getHomePageGuideConfig call. setRequestParams copies four strings
 * and an optional header map out of a Bundle into fields. getParamsBody later wraps those fields
 * in a Request/GetHomePageGuideConfigReq envelope. addCustomHeaders merges the stored map into the
 * inherited mHeaders. setRequestParams therefore has to run before the body and headers are built,
 * or every field is still null.
 */
package com.obletec.miguread.bookstore.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.obletec.mgsdk.network.base.RequestResultListener;
import com.obletec.mgsdk.network.presenter.ObleTecXmlPresenter;

import java.util.HashMap;
import java.util.Map;

public class GetHomePageGuideConfigPresenter extends ObleTecXmlPresenter{

    /**
     * 偏好
     */
    private String mPreference;
    /**
     * TabBar版本ID
     */
    private String mTabBarVsrsionId;
    /**
     * 版本ID
     */
    private String mVersionId;
    /**
     * 是否已读
     */
    private String mIsRead;
    
    private HashMap<String, String> mParamHeaders;

    /***
     * 切记不要忽略这个构造函数，必须向父类传递requestID以及RequestResultListener监听
     * 
     * @param requestID：请求类型标识，业务侧保证唯一性
     * @param listener：RequestResultListener监听
     */
    public GetHomePageGuideConfigPresenter(int requestID,
            RequestResultListener listener, Class<?> rspBodyClazz) {
        super(requestID, listener, rspBodyClazz);
    }
    
    public GetHomePageGuideConfigPresenter(int requestID, Class<?> rspBodyClazz) {
        super(requestID, rspBodyClazz);
    }
    
    @Override
    public void addCustomHeaders() {
        // Both maps must exist. Entries from the Bundle's map replace any same-named header
        // already in mHeaders, because putAll overwrites existing keys.
        if (mHeaders != null && mParamHeaders != null) {
            mHeaders.putAll(mParamHeaders);
        }
    }
    
    @Override
    public void setRemoveRspRequest(boolean removeRspRequest) {
        super.setRemoveRspRequest(removeRspRequest);
    }
    
    
    /**
     * 设置请求路径
     * 
     * @return 请求路径的标识
     */
    @Override
    public String getReqName() {
        return "getHomePageGuideConfig";
    }

    /**
     * @param params：请求参数
     */
    @Override
    public void setRequestParams(Bundle params) {

        // A null Bundle leaves every field as it was, so the body is built from earlier values or
        // nulls.
        if (params != null) {
            mPreference = params.getString("preference");
            mTabBarVsrsionId = params.getString("tabBarVersionId");
            mVersionId = params.getString("versionId");
            mIsRead = params.getString("isRead");
            // A missing "headers" key gives null, which addCustomHeaders skips. A stored
            // Serializable of another type makes this cast throw ClassCastException.
            mParamHeaders = (HashMap<String, String>) params.getSerializable("headers");
        }
    }

    /**
     * 拼接xml格式的请求体
     */
    @Override
    public String getParamsBody() {

        StringBuilder builder = new StringBuilder();
        builder.append("<Request>");
        builder.append("<GetHomePageGuideConfigReq>");
        builder.append("<isRead>");
        // isRead and versionId are written on every call. preference and tabBarVersionId are left
        // out entirely when they are null or empty.
        builder.append(mIsRead);
        builder.append("</isRead>");
        if (!TextUtils.isEmpty(mPreference)) {
            builder.append("<preference>");
            builder.append(mPreference);
            builder.append("</preference>");
        }
        if (!TextUtils.isEmpty(mTabBarVsrsionId)) {
            builder.append("<tabBarVersionId>");
            builder.append(mTabBarVsrsionId);
            builder.append("</tabBarVersionId>");
        }
        builder.append("<versionId>");
        builder.append(mVersionId);
        builder.append("</versionId>");
        builder.append("</GetHomePageGuideConfigReq>");
        builder.append("</Request>");
        return builder.toString();
    }
}
