/*
 * Describes one backed-up app as returned in the backup list and status responses, with its ID,
 * name, version, size, description, icon and download URLs, content ID and state. Every element is
 * optional: absent strings stay null, and an absent state reads as 0, which matches the documented
 * completed value.
 */
package com.chinamobile.mcloud.mcsapi.ose.ibackup;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * AppInfo
 */
@Root(name = "appinfo", strict = false)
public class AppInfo {

    /**
     * 应用ID
     */
    @Element(name = "id", required = false)
    public String id;

    /**
     * 应用名称
     */
    @Element(name = "name", required = false)
    public String name;

    /**
     * 备份时间
     */
    @Element(name = "updateTime", required = false)
    public String updateTime;

    /**
     * 版本号
     */
    @Element(name = "versionName", required = false)
    public String versionName;

    /**
     * 应用大小
     */
    @Element(name = "size", required = false)
    public String size;

    /**
     * 应用简介
     */
    @Element(name = "desc", required = false)
    public String desc;

    /**
     * 图标路径
     */
    @Element(name = "iconURL", required = false)
    public String iconURL;

    /**
     * 备份状态 0:完成 1:备份中 2:应用已不存在
     */
    @Element(name = "state", required = false)
    public int state;

    /**
     * 下载地址
     */
    @Element(name = "downURL", required = false)
    public String downURL;

    /**
     * 内容ID
     */
    @Element(name = "contentID", required = false)
    public String contentID;

    /**
     * Read from a separate ver element, independent of versionName, and left null when absent.
     */
    @Element(name = "ver", required = false)
    public String ver;

    /**
     * 应用通知状态回调地址
     */
    @Element(name = "notifyURL", required = false)
    public String notifyURL;
}
