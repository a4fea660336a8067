/*
 * Maps a userTagList element: the length attribute fills count, and each inline userTagInfo child
 * becomes a UserTagInfo. count is taken from the attribute, not computed from the list.
 */
package com.huawei.mcs.cloud.album.request;

import com.huawei.mcs.cloud.album.data.UserTagInfo;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;

public class TagList {
    @Attribute(name = "length", required = false)
    public int count;

    /**
     * userTagInfo
     */
    @ElementList(entry = "userTagInfo", inline = true, required = false)
    public List<UserTagInfo> userTagList;

    public TagList() {
        super();
    }
}
