/*
 * Wraps a system security-question query as the child of a qrySysSecQuestion root element.
 */
package com.chinamobile.mcloud.mcsapi.ose.isafebox;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 保险箱-查询系统密码问题
 *
 */
@Root(name = "qrySysSecQuestion", strict = false)
public class QrySysSecQuestionInput {
    /**
     * The element is optional, so a null request leaves the root element empty.
     */
    @Element(name = "qrySysSecQuestionReq", required = false)
    public QrySysSecQuestionReq qrySysSecQuestionReq;

    /**
     * Stores the given request as is.
     */
    public QrySysSecQuestionInput(QrySysSecQuestionReq qrySysSecQuestionReq) {
        this.qrySysSecQuestionReq = qrySysSecQuestionReq;
    }
}
