/*
 * Binds the qryUserSecQuesAndSecMailReq element, whose only content is the required owner number
 * ownerMSISDN.
 */
package com.huawei.mcs.cloud.safebox.databean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "qryUserSecQuesAndSecMailReq", strict = false)
public class QryUserSecQuesAndSecMailReq {
    @Element(name = "ownerMSISDN", required = true)
    public String ownerMSISDN;
}
