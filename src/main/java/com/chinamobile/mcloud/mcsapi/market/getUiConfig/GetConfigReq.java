/*
 * Request holder for fetching a user's UI configuration file. It carries the account, the
 * configuration file ID and the version the client already stores locally. Values are set and read
 * through plain accessors with no validation.
 */
package com.chinamobile.mcloud.mcsapi.market.getUiConfig;

public class GetConfigReq {
    /**
     * 用户账号
     */
    private String account;
    /**
     * 用户配置文件的文件编号
     */
    private String configId;
    /**
     * 客户端本地存储的配置文件版本号
     */
    private String version;

    public String getAccount() {
        return this.account;
    }

    public String getConfigId() {
        return this.configId;
    }

    public String getVersion() {
        return this.version;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setConfigId(String configId) {
        this.configId = configId;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
