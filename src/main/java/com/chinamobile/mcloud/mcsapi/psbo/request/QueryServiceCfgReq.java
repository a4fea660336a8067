/*
 * Request body for looking up a user's cloud service configuration. It carries a configuration
 * domain code, the cloud ID and the account credentials in private fields with plain getters and
 * setters, and it runs no checks.
 */
package com.chinamobile.mcloud.mcsapi.psbo.request;

import com.chinamobile.mcloud.mcsapi.psbo.BaseJsonBean;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;

/**
 * 查询用户云服务配置信息
 */
public class QueryServiceCfgReq extends BaseJsonBean {

    /**
     * 配置信息的域名
     * 00 为SOHO相关业务；
     * 01 为家庭宽带相关业务；
     * 06 为电子资源相关业务；
     * 08 为网盘功能服务；
     * 09 为CMCC.1 相关业务；
     * 10 为COOLPAD.1 相关业务。
     */
    private String cfgType;

    /**
     * 用户的订购信息
     */
    private String cloudID;

    /**
     * 用户认证信息
     */
    private CommonAccountInfo commonAccountInfo;

    public String getCfgType() {
        return cfgType;
    }

    public String getCloudID() {
        return cloudID;
    }

    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    /**
     * The code is kept as a String, so two-digit codes such as "08" keep their leading zero. An
     * int would turn that code into 8.
     */
    public void setCfgType(String cfgType) {
        this.cfgType = cfgType;
    }

    public void setCloudID(String cloudID) {
        this.cloudID = cloudID;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }
}
