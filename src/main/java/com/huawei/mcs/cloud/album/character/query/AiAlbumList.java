/*
 * Maps a classLabelList element to its size attribute and to the classLabelInfo children, which
 * are read into aICluster.
 */
package com.huawei.mcs.cloud.album.character.query;

import com.huawei.mcs.cloud.album.character.bean.AICluster;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false, name = "classLabelList")
public class AiAlbumList
{
    @Attribute(required = false)
    public int size;
    
    /**
     * With inline set, classLabelInfo elements sit directly under classLabelList with no wrapper.
     * When there are none, the list stays null.
     */
    @ElementList(required = false, inline = true, name = "classLabelInfo")
    public List<AICluster> aICluster;
}
