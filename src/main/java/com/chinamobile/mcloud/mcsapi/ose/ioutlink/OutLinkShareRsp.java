package com.chinamobile.mcloud.mcsapi.ose.ioutlink;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 分享外链详情 （返回结果场景）
 * 注解按xml命名
 */
@Root(name = "outLinkShareRspList", strict = false)
public class OutLinkShareRsp implements Serializable {
    /**
     * 外链id
     */
    @Element(name = "linkID",required = false)
    public String linkID;
    /**
     * 外链分享结果
     */
    @Element(name = "resultCode",required = false)
    public String resultCode ;

    /**
     * 结果描述
     */
    @Element(name = "resultDesc",required = false)
    public String resultDesc;
}
