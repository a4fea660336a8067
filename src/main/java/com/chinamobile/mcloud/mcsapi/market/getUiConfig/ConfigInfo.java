/*
 * Simple XML mapping of one configInfo element that describes a UI configuration: an id and title,
 * a local-use flag, version fields, a download URL with its MD5, color strings for the bars, page
 * background, search box and text, a ratio and an ad version. With strict = false, unknown child
 * elements are ignored. Every element has required = false, so a missing element leaves its field
 * at the Java default. That default is null for strings and 0 for ints.
 */
package com.chinamobile.mcloud.mcsapi.market.getUiConfig;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="configInfo", strict = false)
public class ConfigInfo {
    /**
     * A missing id element leaves this at 0, which looks the same as an explicit id of 0.
     */
    @Element(name="id", required = false)
    public int id;

    @Element(name="title", required = false)
    public String title;

    /**
     * Kept as an int flag, and a missing element reads as 0.
     */
    @Element(name="useLocal", required = false)
    public int useLocal;

    @Element(name="version", required = false)
    public String version;

    @Element(name="url", required = false)
    public String url;

    /**
     * Kept as raw text next to url; nothing in this class compares it with downloaded content.
     */
    @Element(name="md5", required = false)
    public String md5;

    @Element(name="botNavBarUnChkFcolor", required = false)
    public String botNavBarUnChkFcolor;

    @Element(name="botNavBarBgColor", required = false)
    public String botNavBarBgColor;

    @Element(name="botNavBarChkFcolor", required = false)
    public String botNavBarChkFcolor;

    @Element(name="homePageBgColor", required = false)
    public String homePageBgColor;

    @Element(name="navBarBgColor", required = false)
    public String navBarBgColor;

    @Element(name="navBarTabCkdFcolor", required = false)
    public String navBarTabCkdFcolor;

    @Element(name="navBarTabUnCkdFcolor", required = false)
    public String navBarTabUnCkdFcolor;

    @Element(name="navBarUnderlineColor", required = false)
    public String navBarUnderlineColor;

    @Element(name="moreFcolor", required = false)
    public String moreFcolor;

    @Element(name="searchBgColor", required = false)
    public String searchBgColor;

    @Element(name="sysStatusBarColor", required = false)
    public String sysStatusBarColor;

    @Element(name="statusBarFcolor", required = false)
    public String statusBarFcolor;

    @Element(name="searchFcolor", required = false)
    public String searchFcolor;

    @Element(name="serviceFcolor", required = false)
    public String serviceFcolor;

    @Element(name="nickNameFcolor", required = false)
    public String nickNameFcolor;

    @Element(name="serviceDescFcolor", required = false)
    public String serviceDescFcolor;

    @Element(name="highestVersion", required = false)
    public String highestVersion;

    /**
     * Kept as an unparsed string, so any numeric reading is left to the code that consumes it.
     */
    @Element(name="ratio", required = false)
    public String ratio;

    /**
     * Like the other int fields, this reads 0 when the element is absent.
     */
    @Element(name="adVersion", required = false)
    public int adVersion;
}
