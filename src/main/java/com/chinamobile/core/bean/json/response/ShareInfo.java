/*
 * Plain holder of share details with public fields and no methods; unlike the responses around it,
 * it does not extend BaseRsp.
 */
package com.chinamobile.core.bean.json.response;

import com.chinamobile.core.bean.json.data.CommonAccountInfo;

public class ShareInfo {

    public String cloudID;
    public String shareID;
    public String catalogID;
    public String shareName;
    /**
     * Numeric fields are boxed, so a missing value stays null instead of 0.
     */
    public Integer shareType;
    public String shareDesc;
    public CommonAccountInfo accountInfo;
    public Long visitCount;
    public Integer status;
    public String createTime;
    public String lastUpdateTime;
    public String effectiveTime;
    public String expiredTime;
    public Integer shareChannel;
    public Integer displayStauts;
}
