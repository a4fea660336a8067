/*
 * Request body naming the small-program app id whose whitelist is wanted.
 */
package com.chinamobile.mcloud.client.component.smallProgram.getDomainWhitelist;

import com.chinamobile.mcloud.mcsapi.psbo.BaseJsonBean;

public class GetWhiteListReq extends BaseJsonBean {
    public String mpAppId;
}
