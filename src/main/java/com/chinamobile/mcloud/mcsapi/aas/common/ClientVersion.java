/*
 * Holds one software version entry that Simple XML reads from a clientVersion element. Because
 * strict is false, unknown child elements are skipped rather than rejected. The string constants
 * supply the element names used by the field annotations, so an element name changes in one place.
 * Every field is an optional String, so an absent element leaves it null. The name, version,
 * description and url fields are written as CDATA when serialized.
 */
package com.chinamobile.mcloud.mcsapi.aas.common;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 软件版本信息，包含在获取应用新版本列表的输出消息体内
 */
@Root(name = "clientVersion", strict = false)
public class ClientVersion {
    /**
     * 软件名称
     */
    public static final String NAME = "name";
    /**
     * 版本号
     */
    public static final String VERSION = "version";
    /**
     * 版本描述
     */
    public static final String DESCRIPTION = "description";
    /**
     * 软件下载地址
     */
    public static final String URL = "url";
    /**
     * 强制升级标记
     */
    public static final String FORCE_UPDATE = "forceupdate";
    /**
     * 客户端包的MD5校验码
     */
    public static final String MD5 = "md5";
    /**
     * 客户端包的大小，单位：字节
     */
    public static final String SIZE = "size";
    /**
     * 升级模式标志
     */
    public static final String UPDATE_MODE = "updateMode";

    /**
     * 软件名称
     */
    @Element(name = NAME, data = true, required = false)
    public String name;

    /**
     * 软件版本号
     */
    @Element(name = VERSION, data = true, required = false)
    public String version;

    /**
     * 软件描述
     */
    @Element(name = DESCRIPTION, data = true, required = false)
    public String description;

    /**
     * 最新版本下载地址
     */
    @Element(name = URL, data = true, required = false)
    public String url;

    /**
     * 强制升级标记
     */
    @Element(name = FORCE_UPDATE, required = false)
    public String forceupdate;

    /**
     * 客户端包的MD5校验码
     */
    @Element(name = MD5, required = false)
    public String md5;

    /**
     * 客户端包的大小，单位：字节
     */
    @Element(name = SIZE, required = false)
    public String size;

    /**
     * 升级模式标志
     */
    @Element(name = UPDATE_MODE, required = false)
    public String updateMode;

    /**
     * Builds a one-line debug string from all eight fields in declaration order; a missing field
     * prints as the text null.
     */
    @Override
    public String toString() {
        return "name" + name +
                " version:" + version +
                " description:" + description +
                " url:" + url +
                " forceupdate:" + forceupdate +
                " md5" + md5 +
                " size:" + size +
                " updateMode:" + updateMode;
    }
}
