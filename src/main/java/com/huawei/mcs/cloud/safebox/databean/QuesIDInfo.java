/*
 * Holds one question entry, with its ID, content and answer, under quesIDInfo;
 * SecQuestionInfo.quesIDList is an array of these entries.
 */
package com.huawei.mcs.cloud.safebox.databean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@SuppressWarnings("serial")
@Root(name = "quesIDInfo", strict = false)
public class QuesIDInfo implements Serializable {
    /**
     * All three fields are optional, so any missing element stays null; the class is Serializable
     * so instances can be passed as serialized objects.
     */
    @Element(name = "quesID", required = false)
    public String quesID;

    @Element(name = "quesContent", required = false)
    public String quesContent;

    @Element(name = "quesContentAnswer", required = false)
    public String quesContentAnswer;
}
