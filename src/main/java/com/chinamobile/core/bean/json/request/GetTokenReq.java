/*
 * Carries an account object and a guid string as a request bean on top of BaseJsonBean. Each field
 * has a plain getter and setter.
 */
package com.chinamobile.core.bean.json.request;

import com.chinamobile.core.bean.json.BaseJsonBean;
import com.chinamobile.core.bean.json.data.CommonAccountInfo;

public class GetTokenReq extends BaseJsonBean {
    private String guid;    //json的转换，属性名不能改变
    /**
     * The account object is stored by reference without a copy.
     */
    private CommonAccountInfo commonAccountInfo;

    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    public String getGuid() {
        return guid;
    }

	public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
		this.commonAccountInfo = commonAccountInfo;
	}

	public void setGuid(String guid) {
        this.guid = guid;
    }
}
