/*
 * Reads a qrySysSecQuestionRes reply into an array of SecQuestionInfo entries taken from the
 * required sysSecQuestionList element.
 */
package com.huawei.mcs.cloud.safebox.databean;

import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Root;

@Root(name = "qrySysSecQuestionRes", strict = false)
public class QrySysSecQuestionRes {
    @ElementArray(name = "sysSecQuestionList", required = true)
    public SecQuestionInfo[] sysSecQuestionList;
}
