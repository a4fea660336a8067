/*
 * Holds one advert or sub-section entry read from XML by the Simple framework, which AdverInfoUtil
 * converts into display models. Every element is optional and the root is non-strict, so missing
 * elements leave the field defaults in place and unknown elements are ignored.
 */
package com.chinamobile.mcloud.client.discovery.net.getSectionInfo;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "advertInfo",strict = false)
public class AdvertInfo implements Serializable {
    /**
     * Constants for the two linkType values described on that field: local page and H5 page.
     */
    public static final String PATH_LOCAL = "0";
    public static final String PATH_WEB = "1";

    @Element(name = "id",required = false)
    public int id; //否	广告ID/子栏目ID	广告ID/子栏目ID
    @Element(name = "title",required = false)
    public String title; //	是	广告标题
    @Element(name = "imgUrl",required = false)
    public String imgUrl; //	否	图片地址
    @Element(name = "imgDigest",required = false)
    public String imgDigest; //	否	图片MD5
    @Element(name = "content",required = false)
    public String content; //	否	文字描述
    @Element(name = "linkUrl",required = false)
    public String linkUrl; //	否	链接地址
    @Element(name = "sort",required = false)
    public String sort; //	是	排序
    @Element(name = "activeTime",required = false)
    public String activeTime; //	是	生效时间
    @Element(name = "endTime",required = false)
    public String endTime;	//是	失效时间
    @Element(name = "moreUrl",required = false)
    public String moreUrl;	//是	更多链接
    @Element(name = "update",required = false)
    public int update;	//	是	升级标识，0否1是
    @Element(name = "version",required = false)
    public String version; //	是	应用版本号
    @Element(name = "highestVersion",required = false)
    public String highestVersion; //	否	升级提示最高版本号

    /**
     * These four strings start as "0", so an absent element reads as off or as jump type 0.
     * AdverInfoUtil treats only "1" as true for the flags.
     */
    @Element(name = "tips",required = false)
    public String tips = "0"; //是提示更新小红点
    @Element(name = "ssotoken",required = false)
    public String ssotoken = "0"; //是否填充sessionKey
    @Element(name = "enableShare",required = false)
    public String enableShare = "0"; //是否打开分享
    @Element(name = "linkType",required = false)
    public String linkType = "0"; //跳转类型，0：打开本地页面、1：打开h5页面，默认0

    /**
     * Parsed as a nested ClientParams element and later passed on as a ServiceEntry's extra data.
     */
    @Element(name = "clientParams",required = false)
    public ClientParams clientParams;
}
