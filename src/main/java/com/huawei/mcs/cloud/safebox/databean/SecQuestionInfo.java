/*
 * Groups questions: an optional quesGroupID plus an optional array of QuesIDInfo entries read from
 * quesIDList. It is Serializable, and missing elements leave the fields null.
 */
package com.huawei.mcs.cloud.safebox.databean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Root;

@SuppressWarnings("serial")
@Root(name = "secQuestionInfo", strict = false)
public class SecQuestionInfo implements Serializable {
    @Element(name = "quesGroupID", required = false)
    public String quesGroupID;

    @ElementArray(name = "quesIDList", required = false)
    public QuesIDInfo[] quesIDList;
}
