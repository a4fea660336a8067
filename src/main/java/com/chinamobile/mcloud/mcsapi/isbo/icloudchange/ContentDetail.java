package com.chinamobile.mcloud.mcsapi.isbo.icloudchange;

import java.util.Map;

/**
 * 小组资源信息
 */
public class ContentDetail {
    /**
     * 	资源ID
     */
    public String contentID;
    /**
     * 资源名称
     */
    public String contentName;
    /**
     * 资源大小
     */
    public String contentSize;
    /**
     * 	资源父路径
     */
    public String path;
    /**
     * 扩展信息
     */
    public Map<String, String> extInfo;
    /**
     * digest 资源摘要
     */
    public String digest;
    /**
     * createTime 创建时间
     */
    public String createTime;
    /**
     *  updateTime 修改时间
     */
    public String updateTime;
}
