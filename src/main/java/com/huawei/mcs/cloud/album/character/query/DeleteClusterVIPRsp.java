/*
 * Empty mapping for a deleteClusterVIPRes element; it carries no fields.
 */
package com.huawei.mcs.cloud.album.character.query;

import org.simpleframework.xml.Root;

@Root(strict = false, name = "deleteClusterVIPRes")
public class DeleteClusterVIPRsp
{
    
}
