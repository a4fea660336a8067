package com.chinamobile.mcloud.client.my;

import com.chinamobile.mcloud.client.discovery.net.getSectionInfo.ClientParams;

/**
 * Mutable holder for one service entry. jumpType starts at -1 and visible starts false until a
 * builder such as MyGridDataHelper sets them.
 */
public class ServiceEntry {
    public String id;

    public int iconRes;
    public String iconUrl;

    public int jumpType = -1;

    public String name;
    public String url;
    public String content;
    public boolean ssotoken;
    public boolean enableShare;
    public ClientParams ext;

    public String recordKey;

    public boolean visible;

    public String tips;
}
