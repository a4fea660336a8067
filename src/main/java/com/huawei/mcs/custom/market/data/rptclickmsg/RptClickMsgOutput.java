package com.huawei.mcs.custom.market.data.rptclickmsg;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** Reply of rptClickMsg. */
@Root(strict = false)
public class RptClickMsgOutput {
    @Element(name = "resultCode", required = false)
    public String resultCode;

    @Element(name = "desc", required = false)
    public String desc;
}
