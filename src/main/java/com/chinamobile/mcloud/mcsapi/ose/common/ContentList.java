/*
 * Wraps a list of ContentInfo records: length comes from a required attribute, and contentInfo
 * children sit inline with no wrapper element.
 */
package com.chinamobile.mcloud.mcsapi.ose.common;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "contentList ", strict = false)
public class ContentList {

  @Attribute(name = "length")
  public int length;

  @ElementList(entry = "contentInfo", inline = true, required = false)
  public List<ContentInfo> list;

  /**
   * Returns null whenever length is 0, even if entries were parsed: length 0 with two children
   * gives null, while length 2 returns list as it stands.
   */
  public List<ContentInfo> getList() {
    return this.length == 0 ? null : this.list;
  }

  @Override
  public String toString() {
    return "ContentList [length=" + length + ", list=" + list + "]";
  }
}
