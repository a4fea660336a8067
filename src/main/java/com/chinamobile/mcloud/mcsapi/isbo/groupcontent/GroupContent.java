package com.chinamobile.mcloud.mcsapi.isbo.groupcontent;

public class GroupContent
{
    /**父目录ID**/
    public String parentCatalogID;
    
    /** 文件ID **/
    public String contentID;
    
    /**文件名称**/
    public String contentName;
    
    /**文件大小**/
    public long contentSize;
    
    /**文件格式**/
    public String contentSuffix;
    
    /**0:未知 1:图片 2:视频 3:音频**/
    public int contentType;
    
    /** 文件创建时间 **/
    public String createTime;
    
    /**文件更新时间**/
    public String lastUpdateTime;
    
    /** 根据请求返回不同的下载地址. **/
    public String presentURL;
    
    /** 小图URL**/
    public String presentLURL;
    
    /** 收藏的URL. 有效期为1小时 **/
    public String presentHURL;
    
    /** 大图URL，有效期2小时 **/
    public String bigthumbnailURL;
    
}
