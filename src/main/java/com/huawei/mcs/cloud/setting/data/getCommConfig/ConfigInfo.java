package com.huawei.mcs.cloud.setting.data.getCommConfig;

import java.util.HashMap;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementMap;
import org.simpleframework.xml.Root;

/** The server's client configuration: its version and key/value pairs (stored as ComConf_<key>). */
@Root(name = "configInfo", strict = false)
public class ConfigInfo {
    @Element(name = "version", required = false)
    public String version;

    @ElementMap(name = "pairsItemList", entry = "pairsItem", key = "key", value = "value", required = false)
    public HashMap<String, String> pairsItemList;
}
