/*
 * Maps the ClientInfo element of a login response, holding optional update fields as strings:
 * version, download URL, a must-update flag, a description, a client hash and a popup flag.
 * Authenticate4Rsp.parseData hands an instance to parseData only when the element is present.
 */
package com.obletec.miguread.login.model;

import android.text.TextUtils;

import com.obletec.mgreadsdkbase.entity.abs.AbsModel;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 登录返回 ClientInfo中 包含apk更新信息
 *
 */
@Root(name="ClientInfo", strict = false)
public class ClientInfo extends AbsModel {
    /**
     * 该更新版本是否必须更新
     */
    @Element(required=false)
    public String mustUpdate;

    /**
     * 升级版本号
     */
    @Element(required=false)
    public String updateVersion;
    /**
     * 升级描述
     */
    @Element(required=false)
    public String updateMessage;

    /**
     * 下载新版本的URL
     */
    @Element(required=false)
    public String updateURL;
    /**
     * 客户端标识
     */
    @Element(required=false)
    public String clientHash;
    /**
     * 是否需要弹窗
     */
    @Element(required=false)
    public String isPopUp;

    /**
     * Returns at once on null. When called from Authenticate4Rsp, the response's mHaveUpdateInfo
     * is set before this runs.
     */
    public static void parseData(ClientInfo clientInfo) {

        if (clientInfo == null) {
            return;
        }

        //更新信息解析
        String temp = clientInfo.updateVersion;
        if (TextUtils.isEmpty(temp)) {
        }

        temp = clientInfo.updateURL;
        if (TextUtils.isEmpty(temp)) {
        }

        // 是否需要强制更新，只有在有更新的时候才存在此参数
        temp = clientInfo.mustUpdate;
        if (!TextUtils.isEmpty(temp)) {
            try {
                boolean tempBool = Boolean.parseBoolean(temp);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //更新信息描述,只有在有更新的时候才存在此参数
        temp = clientInfo.updateMessage;
        if (TextUtils.isEmpty(temp)) {
        }

        //客户端MD5摘要
        temp = clientInfo.clientHash;
        if (TextUtils.isEmpty(temp)) {
        }
        //是否需要弹窗，取值为0：不需要弹窗 1：需要弹窗
        temp = clientInfo.isPopUp;
        if (TextUtils.isEmpty(temp)) {
        }

    }
}
