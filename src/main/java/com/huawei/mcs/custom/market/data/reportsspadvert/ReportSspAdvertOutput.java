/*
 * Maps the ad report response: status fields plus an optional data list of ImpRet entries.
 */
package com.huawei.mcs.custom.market.data.reportsspadvert;

import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

public class ReportSspAdvertOutput {

    @Element(name = "id", required = false)
    public String id;

    @Element(name = "code", required = false)
    public String code;

    @Element(name = "desc", required = false)
    public String desc;

    @Element(name = "resultCode", required = false)
    public String resultCode;

    /**
     * entry names the child tag, so each ImpRes element under data becomes one ImpRet; a missing
     * data element leaves the list null.
     */
    @ElementList(name = "data",entry = "ImpRes",required = false)
    public ArrayList<ImpRet> data;
}
