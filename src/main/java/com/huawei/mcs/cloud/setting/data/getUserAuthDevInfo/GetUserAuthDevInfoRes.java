/*
 * Holds the result body of the authorized device query. It carries the phone number and an array
 * of authorization records.
 */
package com.huawei.mcs.cloud.setting.data.getUserAuthDevInfo;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class GetUserAuthDevInfoRes {
    /**
     * 手机号码
     */
    @Element(name="msisdn",required = false)
    public String msisdn;

    /**
     * This stays null when the list element is missing.
     */
    @ElementArray(name = "userAuthInfoList", required = false)
    public UserAuthInfo[] userAuthInfoList;
}
