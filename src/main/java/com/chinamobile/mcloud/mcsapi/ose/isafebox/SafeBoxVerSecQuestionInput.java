/*
 * Outer safeBoxVerSecQuestion element for the security-question check. The constructor fills it
 * with one SafeBoxVerSecQuestionReq, which is written as the nested element.
 */
package com.chinamobile.mcloud.mcsapi.ose.isafebox;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "safeBoxVerSecQuestion",strict=false)
public class SafeBoxVerSecQuestionInput {
    /**
     * Optional on read, so a body without the inner element leaves this field null instead of
     * failing.
     */
    @Element(name = "safeBoxVerSecQuestionReq",required = false)
    public  SafeBoxVerSecQuestionReq safeBoxVerSecQuestionReq;

    public SafeBoxVerSecQuestionInput(SafeBoxVerSecQuestionReq safeBoxVerSecQuestionReq){
        this.safeBoxVerSecQuestionReq = safeBoxVerSecQuestionReq;
    }
}
