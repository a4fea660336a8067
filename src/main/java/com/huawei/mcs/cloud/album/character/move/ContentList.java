/*
 * Maps a contentList XML element: an optional length attribute and any idRspInfo children inlined
 * under it, with unknown content ignored since strict is false.
 */
package com.huawei.mcs.cloud.album.character.move;

import com.huawei.mcs.transfer.file.data.moveContentCatalog.IdRspInfo;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "contentList", strict = false)
public class ContentList {
    @Attribute(name = "length", required = false)
    public int length;

    @ElementList(name = "idRspInfo", inline = true, required = false)
    public List<IdRspInfo> idRspInfo;
}
