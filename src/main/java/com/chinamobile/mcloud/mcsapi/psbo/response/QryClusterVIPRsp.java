/*
 * Response bean that adds one VipInfo object to BaseRsp, read and written through a plain getter
 * and setter.
 */
package com.chinamobile.mcloud.mcsapi.psbo.response;

import com.chinamobile.mcloud.mcsapi.psbo.data.VipInfo;

public class QryClusterVIPRsp extends BaseRsp {
    private VipInfo vipInfo;

    public VipInfo getVipInfo() {
        return vipInfo;
    }

    public void setVipInfo(VipInfo vipInfo) {
        this.vipInfo = vipInfo;
    }
}
