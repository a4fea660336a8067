/*
 * Answer to one security question, identified by group and question ID, with the question text and
 * the given answer; reading fails if any of the four elements is missing.
 */
package com.chinamobile.mcloud.mcsapi.ose.isafebox;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "secQuestionVerifyInfo",strict=false)
public class SecQuestionVerifyInfo {
	@Element(name = "quesGroupID", required = true)
	public String quesGroupID;
	@Element(name = "quesID", required = true)
	public String quesID;
	@Element(name = "quesContent", required = true)
	public String quesContent;
	@Element(name = "quesContentAnswer", required = true)
	public String quesContentAnswer;
}
