/*
 * Inner request for a security-question check. It names the owner, the question group, the
 * question ID and the question text, all required when read, plus an optional answer.
 */
package com.chinamobile.mcloud.mcsapi.ose.isafebox;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="safeBoxVerSecQuestionReq",strict=false)
public class SafeBoxVerSecQuestionReq {
    @Element(name="ownerMSISDN",required=true)
    public  String ownerMSISDN;
    @Element(name="quesGroupID",required=true)
    public  String quesGroupID;
    @Element(name="quesID",required=true)
    public  String quesID;
    @Element(name="quesContent",required=true)
    public  String quesContent;
    /**
     * The only optional element here; when it is absent on read, the field stays null.
     */
    @Element(name="quesContentAnswer",required=false)
    public  String quesContentAnswer;
}
