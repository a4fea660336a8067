/*
 * Describes one app entry sent in an update backup list request, with its ID, name, version, size
 * as a long, state, content ID and type. All elements are optional, and an unset type serializes
 * as 0, the documented full (non-incremental) value.
 */
package com.chinamobile.mcloud.mcsapi.ose.ibackup;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * UpdateApp
 */
@Root(name = "updateApp", strict = false)
public class UpdateApp {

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
     * 版本号
     */
    @Element(name = "versionName", required = false)
    public String versionName;

    /**
     * 应用大小
     */
    @Element(name = "size", required = false)
    public long size;

    /**
     * 备份状态 0完成，1备份中,2应用不存在
     */
    @Element(name = "state", required = false)
    public int state;

    /**
     * Written as its own ver element, separate from versionName.
     */
    @Element(name = "ver", required = false)
    public String ver;

    /**
     * 内容ID
     */
    @Element(name = "contentID", required = false)
    public String contentID;

    /**
     * 是否增量，1增量，0全量
     */
    @Element(name = "type", required = false)
    public int type;

}
