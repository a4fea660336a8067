package com.obletec.miguread.mine.ui.mgreadminemain;

import android.os.Bundle;

import com.obletec.mgprotocol.MiguModuleServiceManager;
import com.obletec.mgreadsdkbase.preference.LoginPreferences;
import com.obletec.mgsdk.network.base.RequestResultListener;
import com.obletec.mgsdk.network.presenter.ObleTecXmlPresenter;
import com.obletec.miguread.mine.presenter.GetMyselfPagePresenter;
import com.obletec.miguread.mine.response.GetMyselfPageResponse;

import java.util.HashMap;

/**
 * 头像用户名的获取
 */
public class MainDataFromServer {


    /**
     * 个人数据版本号
     */
    public static final String PERSONAL_DATA_VERSION = "6";


    private RequestResultListener mRequestResultListener = null;

    /**
     * 获取数据使用的portalType
     */
    private String portalType = "7";

    /**
     * 获取数据使用的headColor 设置为蓝
     */
    private String headColor = "3e8aff";


    public MainDataFromServer() {
    }

    /**
     * 获取个人模块的更多数据
     */
    public void getPersonalDataFromServer() {
        // 发送网络请求
        ObleTecXmlPresenter myPagePresenter = new GetMyselfPagePresenter(155,mRequestResultListener,GetMyselfPageResponse.class);
        // 设置请求参数
        Bundle requestBundle = new Bundle();
        requestBundle.putString("portalType", portalType);
        requestBundle.putString("headColor", headColor);
        // These are the same three parameters the fragment sends. Keep portalVersion in step with
        // the fragment's own PERSONAL_DATA_VERSION, which is declared separately.
        requestBundle.putString("portalVersion", PERSONAL_DATA_VERSION);

        // When logged out, the request is sent only if the last login type was 4, and it then
        // carries that type in an x-obletec-login-type header. Otherwise nothing is sent.
        if(!MiguModuleServiceManager.isLogin()){
            if(LoginPreferences.getLastLoginType() == 4) {
                HashMap<String,String> headers = new HashMap<String,String>();
                headers.put("x-obletec-login-type", "4");
                requestBundle.putSerializable("headers", headers);
            } else{
                //未登录且上次登录方式不是4时不需要刷数据 直接return
                return;
            }
        }
        
        myPagePresenter.sendRequest(requestBundle);
    }
}
