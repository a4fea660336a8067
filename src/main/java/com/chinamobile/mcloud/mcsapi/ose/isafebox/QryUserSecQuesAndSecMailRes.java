/*
 * Holds the user's security mailbox and custom security questions as returned by the query.
 */
package com.chinamobile.mcloud.mcsapi.ose.isafebox;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Root;

/**
 * 保险箱-查询用户密保问题及安全邮箱
 *
 */
@Root(name = "qryUserSecQuesAndSecMailRes", strict = false)
public class QryUserSecQuesAndSecMailRes {

    /**
     * The element is optional, so this stays null when the reply has no secMail element.
     */
    @Element(name = "secMail", required = false)
    public String secMail;  //否 否 用户的安全邮箱，无安全邮箱，或者安全邮箱未验证通过则为空
    /**
     * The element is optional, so check for null before iterating the array.
     */
    @ElementArray(name = "userSecQuestionList", required = false)
    public SecQuestionInfo[] userSecQuestionList; //否 是 用户自定义密保列表
}
