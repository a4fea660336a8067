/*
 * Simple XML mapping of the update-content-info response: the resultCode attribute and an optional
 * updateContentInfoRes child parsed into UpdateContentInfoResult. Parsing is non-strict, and
 * absent parts leave 0 or null.
 */
package com.huawei.mcs.transfer.file.data.updatecontentinfo;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * UpdateContentInfo response entity class.
 */
@Root(strict = false)
public class UpdateContentInfoRes {
    @Attribute(name = "resultCode", required = false)
    public int resultCode;

    @Element(name = "updateContentInfoRes", required = false)
    public UpdateContentInfoResult updateContentInfoResult;

    @Override
    public String toString() {
        return "UpdateContentInfoRes [resultCode=" + resultCode + ", result=" + updateContentInfoResult + "]";
    }

}
