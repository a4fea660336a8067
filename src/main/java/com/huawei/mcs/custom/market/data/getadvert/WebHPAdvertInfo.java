package com.huawei.mcs.custom.market.data.getadvert;

import org.simpleframework.xml.Root;

/** An advert of the web home page; only carried along in GetAdvertOutput. */
@Root(name = "webHPAdvertInfo", strict = false)
public class WebHPAdvertInfo {
}
