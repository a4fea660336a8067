/*
 * Request bean holding one system configuration key; the setter stores it and the getter returns
 * it. The notes say the service matches the key exactly, with no fuzzy matching.
 */
package com.chinamobile.core.bean.json.request;

import com.chinamobile.core.bean.json.BaseJsonBean;

public class QuerySysCfgReq extends BaseJsonBean {

    /**
     * 1、cfgKey，String，系统配置，指定key记录值获取，例如：获取IAP支付远程业务配置, cfg.iap.api_address
     * 获取云对讲后台地址，cfg.websocket.wsaddress
     * 后台接口不支持模糊匹配。
     *
     */
    private String cfgKey;

    public String getCfgKey() {
        return cfgKey;
    }

    public void setCfgKey(String cfgKey) {
        this.cfgKey = cfgKey;
    }

}
