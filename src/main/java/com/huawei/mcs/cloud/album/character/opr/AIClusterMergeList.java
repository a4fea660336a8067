/*
 * Maps a clusterMergeList element: an optional size attribute and any aiClusterMerge children
 * inlined directly under it. size is taken as given, not counted from the children.
 */
package com.huawei.mcs.cloud.album.character.opr;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "clusterMergeList", strict = false)
public class AIClusterMergeList {

    @Attribute(name = "size", required = false)
    public int size;

    @ElementList(name = "aiClusterMerge", inline = true, required = false)
    public List<AIClusterMerge> aiClusterMergeList;
}
