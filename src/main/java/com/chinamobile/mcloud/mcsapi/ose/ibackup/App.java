package com.chinamobile.mcloud.mcsapi.ose.ibackup;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * App
 */
@Root(name = "app", strict = false)
public class App {

    /**
     * 应用包名
     */
    @Element(name = "id", required = false)
    public String id;

    /**
     * 版本号
     */
    @Element(name = "ver", required = false)
    public String ver;
}
