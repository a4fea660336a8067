/*
 * Callback that receives membership info when a VIP query succeeds.
 */
package com.chinamobile.fakit.support;

import com.chinamobile.mcloud.mcsapi.psbo.data.MemberShipInfo;

public interface GetVipInfoCallBack {
    void getVipInfoSucceed(MemberShipInfo memberShipInfo);
}
