/*
 * Reads the system security-question query result from a result element, on top of the fields of
 * the base output.
 */
package com.chinamobile.mcloud.mcsapi.ose.isafebox;

import com.chinamobile.mcloud.mcsapi.ose.BaseOseOutput;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 保险箱-查询系统密码问题
 *
 */
@Root(name = "result", strict = false)
public class QrySysSecQuestionOutput extends BaseOseOutput {
    /**
     * The element is required, so a reply without it fails parsing.
     */
    @Element(name = "qrySysSecQuestionRes", required = true)
    public QrySysSecQuestionRes qrySysSecQuestionRes;
}
