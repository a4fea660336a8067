/*
 * Records a user's capability subscription as read from a vipInfo element: the account, four
 * timestamps and three capability flags. Every field is an optional string, so any element missing
 * from the response leaves its field null, and callers check for null before parsing.
 */
package com.chinamobile.mcloud.mcsapi.ose.icluster;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "vipInfo",strict = false)
public class UserClusterVIPInfo {

    @Element(name = "account" ,required = false)
    public String account;

    /**
     * Timestamps are kept as raw strings; nothing here parses or checks their format.
     */
    @Element(name = "insertTime" ,required = false)
    public String insertTime; /*插入时间*/

    @Element(name = "efectiveTime" ,required = false)
    public String efectiveTime; /*生效时间*/

    @Element(name = "expirationTime" ,required = false)
    public String expirationTime;/*过期时间*/

    @Element(name = "lastUpdateTime" ,required = false)
    public String lastUpdateTime;/*最后一次更新时间*/

    /**
     * The capability flags are strings, so compare them with "0" or "1" and not as numbers; a
     * missing flag is null.
     */
    @Element(name = "faceDatection" ,required = false)
    public String faceDatection;/*0：没有人脸检测的能力 1：有人脸识别的能力*/

    @Element(name = "repetitiveRemoval" ,required = false)
    public String repetitiveRemoval;/*0：没有重复识别的能力 1：有重复识别的能力*/

    @Element(name = "thingsClassification" ,required = false)
    public String thingsClassification;/*0：没有以图识图分类能力 1：有以图识图分类能力*/
}
