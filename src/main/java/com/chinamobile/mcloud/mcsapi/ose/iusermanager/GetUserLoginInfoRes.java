package com.chinamobile.mcloud.mcsapi.ose.iusermanager;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementArray;

public class GetUserLoginInfoRes {

    @Element(name = "msisdn", required = false)
    public String msisdn;

    /**
     * totalNum stays raw text; parse it before doing any arithmetic.
     */
    @Element(name = "totalNum", required = false)
    public String totalNum;

    @ElementArray(name = "userLoginInfoList", required = false)
    public UserLoginInfo[] userLoginInfoList;

}
