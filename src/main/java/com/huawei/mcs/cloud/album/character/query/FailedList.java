/*
 * Maps a failedList element to its size attribute and to the failedInfo children, which are
 * collected inline into failedList.
 */
package com.huawei.mcs.cloud.album.character.query;

import com.huawei.mcs.cloud.album.character.bean.FailedInfo;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false, name = "failedList")
public class FailedList {
	 /**
	  * Taken from the attribute as sent and 0 when the attribute is missing. It is not checked
	  * against the list length.
	  */
	 @Attribute(required = false)
	 public int size;
     
     @ElementList(required = false, inline = true, name = "failedInfo")
     public List<FailedInfo> failedList;
}
