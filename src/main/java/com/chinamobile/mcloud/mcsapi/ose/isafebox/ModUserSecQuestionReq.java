/*
 * Carries the user's custom security questions together with the owner number for an update.
 */
package com.chinamobile.mcloud.mcsapi.ose.isafebox;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Root;

/**
 * 保险箱修改用户密保
 *
 */
@Root(name = "modUserSecQuestionReq", strict = false)
public class ModUserSecQuestionReq {
    /**
     * Written as a secQuestionList element with one child per entry; because it is required, the
     * array must be non-null, although it may be empty.
     */
    @ElementArray(name = "secQuestionList",required = true)
    public SecQuestionInfo[] secQuestionList; //否 用户自定义密保请求列表
    @Element(name = "ownerMSISDN",required = true)
    public String ownerMSISDN;//否 用户所有者用户，接入号码
}
