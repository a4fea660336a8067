/*
 * Exposes the same four public fields as QueryCloudCityReq (account, cloud ID, province and
 * country) with no accessors or checks.
 */
package com.chinamobile.mcloud.mcsapi.psbo.request;

import com.chinamobile.mcloud.mcsapi.psbo.BaseJsonBean;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;

//query cloud city municipality/state/county
public class QueryCloudRegionReq extends BaseJsonBean {

    public CommonAccountInfo commonAccountInfo;
    public String cloudID;
    public String province;
    public String country;
}
