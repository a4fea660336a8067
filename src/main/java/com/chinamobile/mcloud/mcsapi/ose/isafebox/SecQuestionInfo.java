/*
 * One question group together with its question IDs. Because it implements Serializable, Java
 * object serialization of it also requires every QuesIDInfo entry in the array to be serializable.
 */
package com.chinamobile.mcloud.mcsapi.ose.isafebox;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Root;

@Root(name = "secQuestionInfo",strict=false)
public class SecQuestionInfo implements Serializable{
	@Element(name = "quesGroupID", required = false)
	public String quesGroupID;
	/**
	 * An absent quesIDList element leaves this array null, not empty.
	 */
	@ElementArray(name = "quesIDList", required = false)
	public QuesIDInfo[] quesIDList;
}
