/*
 * Holds the contentRst array of IdResult entries from the delete reply; it stays null when that
 * element is absent.
 */
package com.huawei.mcs.cloud.album.character.delete;

import com.huawei.mcs.cloud.safebox.bean.IdResult;

import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Root;

@Root(name = "deleteAIClusterRsp", strict = false)
public class DeleteAIClusterRsp {

    @ElementArray(name = "contentRst", required = false)
    public IdResult[] contentRst;
}
