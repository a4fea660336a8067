/*
 * Gson request body that names one system configuration key to look up.
 */
package com.chinamobile.mcloud.mcsapi.isbo.serviceconfig;

import com.google.gson.annotations.SerializedName;

public class GetSysCfgReq {

    /**
     * 配置项，比如要查询云空间版本类型的cfgKey:cloudVersionType
     */
    @SerializedName("cfgKey")
    public String cfgKey;
}
