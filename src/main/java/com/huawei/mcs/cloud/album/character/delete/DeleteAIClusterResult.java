/*
 * Wraps the delete reply: the root's resultCode attribute as text and an optional
 * deleteAIClusterRsp child, which is null when the server leaves it out.
 */
package com.huawei.mcs.cloud.album.character.delete;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class DeleteAIClusterResult {

    @Attribute(name = "resultCode", required = false)
    public String resultCode;

    @Element(name = "deleteAIClusterRsp", required = false)
    public DeleteAIClusterRsp deleteAIClusterRsp;
}
