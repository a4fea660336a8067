/*
 * Reads a qryUserSecQuesAndSecMailRes reply holding a security mail and a list of SecQuestionInfo
 * entries.
 */
package com.huawei.mcs.cloud.safebox.databean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Root;

@Root(name = "qryUserSecQuesAndSecMailRes", strict = false)
public class QryUserSecQuesAndSecMailRes {
    @Element(name = "secMail", required = false)
    public String secMail;

    /**
     * Both fields are optional, so a reply without a mail or without questions leaves that field
     * null; callers must check before use.
     */
    @ElementArray(name = "userSecQuestionList", required = false)
    public SecQuestionInfo[] userSecQuestionList;
}
