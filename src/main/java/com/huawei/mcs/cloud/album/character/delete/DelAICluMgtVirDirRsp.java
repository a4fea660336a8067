/*
 * Reads only the resultCode attribute of the reply's root element; an absent attribute leaves it
 * 0, and toString shows it for logging.
 */
package com.huawei.mcs.cloud.album.character.delete;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class DelAICluMgtVirDirRsp {

    @Attribute(name = "resultCode", required = false)
    public int resultCode;

    @Override
    public String toString() {
        return "DelAICluMgtVirDirRsp [resultCode=" + resultCode + "]";
    }
}
