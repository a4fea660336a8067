/*
 * Maps the modification reply. Only the root resultCode attribute is read, and it defaults to 0.
 */
package com.huawei.mcs.cloud.album.request;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class ModUserTagOutput {

    @Attribute(name = "resultCode", required = false)
    public int resultCode;

    public ModUserTagOutput() {
    }
}
