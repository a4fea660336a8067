/*
 * Adds the optional qryUserCityContentRes body to the fields inherited from BaseOseOutput; it
 * stays null when the element is missing.
 */
package com.chinamobile.mcloud.mcsapi.ose.iaddress;

import com.chinamobile.mcloud.mcsapi.ose.BaseOseOutput;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class QryUserCityContentResult extends BaseOseOutput {

    /**
     * 查询用户城市内容列表
     */
    @Element(name = "qryUserCityContentRes", required = false)
    public QryUserCityContentRes qryUserCityContentRes;

}
