/*
 * Binds secQuestionVerifyInfo with an answer, group ID, question ID and question content, each
 * marked required, so Simple rejects a document missing any of them.
 */
package com.huawei.mcs.cloud.safebox.databean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "secQuestionVerifyInfo", strict = false)
public class SecQuestionVerifyInfo {
    @Element(name = "quesContentAnswer", required = true)
    public String quesContentAnswer;

    @Element(name = "quesGroupID", required = true)
    public String quesGroupID;

    @Element(name = "quesID", required = true)
    public String quesID;

    @Element(name = "quesContent", required = true)
    public String quesContent;
}
