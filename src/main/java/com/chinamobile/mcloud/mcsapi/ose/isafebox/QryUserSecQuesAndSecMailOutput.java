/*
 * Reads the user security-question and mailbox query result from a result element, on top of the
 * base output.
 */
package com.chinamobile.mcloud.mcsapi.ose.isafebox;

import com.chinamobile.mcloud.mcsapi.ose.BaseOseOutput;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 保险箱-查询用户密保问题及安全邮箱
 *
 */
@Root(name = "result", strict = false)
public class QryUserSecQuesAndSecMailOutput extends BaseOseOutput {
    /**
     * The element is required, so a reply without it fails parsing.
     */
    @Element(name = "qryUserSecQuesAndSecMailRes", required = true)
    public QryUserSecQuesAndSecMailRes qryUserSecQuesAndSecMailRes;
}
