/*
 * Carries the owner number for the user security-question and mailbox query.
 */
package com.chinamobile.mcloud.mcsapi.ose.isafebox;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 保险箱-查询用户密保问题及安全邮箱
 *
 */
@Root(name = "qryUserSecQuesAndSecMailReq", strict = false)
public class QryUserSecQuesAndSecMailReq {

    /**
     * The element is required, so null cannot be written.
     */
    @Element(name = "ownerMSISDN", required = true)
    public String ownerMSISDN; //否 否 用户所有者用户，接入号码
}
