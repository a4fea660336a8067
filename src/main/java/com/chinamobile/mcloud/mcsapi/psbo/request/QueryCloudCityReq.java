/*
 * Exposes account, cloud ID, province and country as public fields with no accessors, so callers
 * assign them directly.
 */
package com.chinamobile.mcloud.mcsapi.psbo.request;

import com.chinamobile.mcloud.mcsapi.psbo.BaseJsonBean;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;

//query cloud city municipality/state/county
public class QueryCloudCityReq extends BaseJsonBean {

    public CommonAccountInfo commonAccountInfo;
    public String cloudID;
    public String province;
    public String country;
}
