/*
 * Response returning a single config value as a String and a String-to-String map of service
 * settings, both null until set.
 */
package com.chinamobile.core.bean.json.response;

import java.util.Map;

/**
 * 系统参数管理应答
 */
public class SysCfgRsp extends BaseRsp {
    private String cfgValue;

    /**
     * 服务配置相关信息
     */
    private Map<String, String> serviceCfgValue;

    public String getCfgValue() {
        return cfgValue;
    }

    /**
     * Returns the stored map itself, so changes a caller makes to it show up in this object.
     */
    public Map<String, String> getServiceCfgValue() {
        return serviceCfgValue;
    }

    public void setCfgValue(String cfgValue) {
        this.cfgValue = cfgValue;
    }

    public void setServiceCfgValue(Map<String, String> serviceCfgValue) {
        this.serviceCfgValue = serviceCfgValue;
    }
}
