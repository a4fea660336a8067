/*
 * Binds the modUserSecQuestionReq element, holding an owner number and a SecQuestionInfo under
 * secQuestionList, with both marked required for Simple XML.
 */
package com.huawei.mcs.cloud.safebox.databean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Root;

@Root(name = "modUserSecQuestionReq", strict = false)
public class ModUserSecQuestionReq {
    @Element(name = "ownerMSISDN",required = true)
    public String ownerMSISDN;

    @ElementArray(name = "secQuestionList", required = true)
    public SecQuestionInfo secQuestionList;
}
