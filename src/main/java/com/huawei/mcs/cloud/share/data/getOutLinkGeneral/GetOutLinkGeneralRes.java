/*
 * Binds the getOutLinkGeneralRes element with Simple XML into four optional parts: the password
 * flag, the creator details and two nested list responses. Every element is required=false and the
 * root is strict=false, so absent parts stay null.
 */
package com.huawei.mcs.cloud.share.data.getOutLinkGeneral;

import com.huawei.mcs.cloud.share.data.CreatorInfo;
import com.huawei.mcs.cloud.share.data.GetOutLinkGeneralResp;
import com.huawei.mcs.cloud.share.data.GetOutLinkInfoResp;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Fields are bound by element name, not field name: the element getOutLinkInfoResp fills
 * getOutLinkGeneralResp, and getOutLinkGeneralResp fills getOutLinkInfoResp. isPasswd is an
 * Integer, so a missing flag stays null rather than 0.
 */
@Root(name="getOutLinkGeneralRes",strict=false)
public class GetOutLinkGeneralRes {
    /** 外链是否包含有密码 */
    @Element(name="isPasswd",required=false)
    public Integer isPasswd;
    
    /** 分享者信息 */
    @Element(name="creatorInfo",required=false)
    public CreatorInfo creatorInfo;
    
    /** 外链内文件列表信息 */
    @Element(name="getOutLinkInfoResp",required=false)
    public GetOutLinkGeneralResp getOutLinkGeneralResp;

    /** 外链内目录列表信息 */
    @Element(name="getOutLinkGeneralResp",required=false)
    public GetOutLinkInfoResp getOutLinkInfoResp;
    
    @Override
    public String toString() {
        return "GetOutLinkGeneralRes{" +
                "isPasswd=" + isPasswd +
                ", creatorInfo=" + creatorInfo +
                ", getOutLinkGeneralResp=" + getOutLinkGeneralResp +
                ", getOutLinkInfoResp=" + getOutLinkInfoResp +
                '}';
    }
}
