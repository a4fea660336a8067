/*
 * Declares a BaseJsonBean subtype whose only state is a private ownerAccountInfo field with no
 * accessors.
 */
package com.chinamobile.mcloud.mcsapi.psbo.request;

import com.chinamobile.mcloud.mcsapi.psbo.BaseJsonBean;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;

public class DeleteCommentsReq extends BaseJsonBean {
    private CommonAccountInfo ownerAccountInfo;
}
