/*
 * Root wrapper for the title or cover reply, reading only the root's resultCode attribute.
 */
package com.huawei.mcs.cloud.album.character.opr;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class SetAIClusterTitleOrCoverResult {
    @Attribute(name = "resultCode", required = false)
    public String resultCode;
}
