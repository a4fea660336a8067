package com.chinamobile.core.bean.json.request;

import com.chinamobile.core.bean.json.BaseJsonBean;
import com.chinamobile.core.bean.json.data.CommonAccountInfo;

/**
 * <p>
 * Title: 查询家庭云城市
 * </p>
 * <p>
 * Description: 查询家庭云城市
 * </p>
 * 
 */
public class QueryCloudRegionReq extends BaseJsonBean {
    /**
     * Public fields with no accessors. The field set is the same as QueryCloudCityReq.
     */
    public CommonAccountInfo commonAccountInfo;
    public String cloudID;
    public String province;
    public String country;
}
