/*
 * Body of the login-info reply: the total count and msisdn as text, plus an array of login
 * records. Any of them may be absent, and an absent one stays null.
 */
package com.huawei.mcs.cloud.setting.data.getUserLoginInfo;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementArray;

public class GetUserLoginInfoRes {
    @Element(name = "totalNum", required = false) public String totalNum;
    @Element(name = "msisdn", required = false)  public String msisdn;
    @ElementArray(name = "userLoginInfoList", required = false) public UserLoginInfo[] userLoginInfoList;
}
