/*
 * Simple XML list of NewContent entries written directly under newContentIDList, with their count
 * in a required length attribute; the list stays null when no entries appear.
 */
package com.chinamobile.mcloud.mcsapi.ose.upload;

import com.chinamobile.mcloud.mcsapi.ose.common.NewContent;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "newContentIDList", strict = false)
public class NewContentList {
	@Attribute(name = "length")
	public int length;

	@ElementList(entry = "newContent", inline = true, required = false)
	public List<NewContent> list;

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return "NewContentList [length=" + length + ", list=" + list + "]";
	}
	
}
