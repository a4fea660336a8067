/*
 * Wraps a query for the user's security questions and security mailbox as the child of a
 * qryUserSecQuesAndSecMail root element.
 */
package com.chinamobile.mcloud.mcsapi.ose.isafebox;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 保险箱-查询用户密保问题及安全邮箱
 *
 */
@Root(name = "qryUserSecQuesAndSecMail", strict = false)
public class QryUserSecQuesAndSecMailInput {
    /**
     * Unlike the other wrappers this element is required, so a null request cannot be written.
     */
    @Element(name = "qryUserSecQuesAndSecMailReq", required = true)
    public QryUserSecQuesAndSecMailReq qryUserSecQuesAndSecMailReq;

    /**
     * Stores the given request as is.
     */
    public QryUserSecQuesAndSecMailInput(QryUserSecQuesAndSecMailReq qryUserSecQuesAndSecMailReq) {
        this.qryUserSecQuesAndSecMailReq = qryUserSecQuesAndSecMailReq;
    }
}
