package com.chinamobile.core.bean.json.request;

import com.chinamobile.core.bean.json.BaseJsonBean;
import com.chinamobile.core.bean.json.data.CommonAccountInfo;

/**
 * <p>
 * Title: 查询家庭云地址
 * </p>
 * <p>
 * Description: 查询家庭云地址
 * </p>
 * 
 */
public class QueryCloudCityReq extends BaseJsonBean {

    /**
     * Public fields with no accessors. The field set is the same as QueryCloudRegionReq.
     */
    public CommonAccountInfo commonAccountInfo;
    public String cloudID;
    public String province;
    public String country;
}
