/*
 * Wraps the account object for a logout request in a bean on top of BaseJsonBean.
 */
package com.chinamobile.core.bean.json.request;

import com.chinamobile.core.bean.json.BaseJsonBean;
import com.chinamobile.core.bean.json.data.CommonAccountInfo;

public class LogoutRequest extends BaseJsonBean
{
    private CommonAccountInfo commonAccountInfo;
    
    /**
     * The accessors are named getInfo and setInfo, although the field they read and write is
     * commonAccountInfo.
     */
    public CommonAccountInfo getInfo()
    {
        return commonAccountInfo;
    }
    
    public void setInfo(CommonAccountInfo info)
    {
        this.commonAccountInfo = info;
    }
}
