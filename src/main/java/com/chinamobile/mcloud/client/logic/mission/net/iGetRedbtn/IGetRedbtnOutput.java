/*
 * Simple XML mapping for the IGetRedbtn reply. strict = false lets unknown elements through, and
 * every element is optional, so any element the reply omits stays null.
 */
package com.chinamobile.mcloud.client.logic.mission.net.iGetRedbtn;

import com.huawei.mcs.custom.market.data.getadvert.AdvertInfo;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class IGetRedbtnOutput {
    @Element(name="resultCode", required = false)
    public String resultCode;

    @Element(name="desc", required = false)
    public String desc;

    @Element(name="advertInfo", required = false)
    public AdvertInfo advertInfo;

    @Element(name="update", required = false)
    public String update;

}
