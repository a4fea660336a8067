/*
 * Maps a result root with an optional resultCode attribute and a required qrySysSecQuestionRes
 * element. strict=false skips other content, but a reply without that element fails to parse.
 */
package com.huawei.mcs.cloud.safebox.bean;

import com.huawei.mcs.cloud.safebox.databean.QrySysSecQuestionRes;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "result", strict = false)
public class QrySysSecQuestionOutput {
    @Attribute(name = "resultCode", required = false)
    public int resultCode;

    @Element(name = "qrySysSecQuestionRes", required = true)
    public QrySysSecQuestionRes qrySysSecQuestionRes;
}
