/*
 * Maps a bind-info query response with five optional string fields; unlike the other models it
 * uses strict root parsing and implements Serializable instead of extending AbsModel.
 */
package com.obletec.miguread.login.model;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 绑定信息查询返回
 *
 */
@Root(name = "BindInfoRsp")
public class BindInfoRsp implements Serializable {

    @Element(required = false)
    public String thirdpartyType;

    @Element(required = false)
    public String accountName;

    @Element(required = false)
    public String emailName;

    @Element(required = false)
    public String mobile;

    @Element(required = false)
    public String openid;
}
