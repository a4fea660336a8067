/*
 * Request for one server-side configuration entry, named by a single key.
 */
package com.chinamobile.mcloud.mcsapi.psbo.request;

import com.chinamobile.mcloud.mcsapi.psbo.BaseJsonBean;

/**
 * 查询服务端配置信息请求信息
 */
public class QuerySysCfgReq extends BaseJsonBean {

    /**
     * Stored as given, and null when never set.
     */
    private String cfgKey;

    public String getCfgKey() {
        return cfgKey;
    }

    public void setCfgKey(String cfgKey) {
        this.cfgKey = cfgKey;
    }
}
