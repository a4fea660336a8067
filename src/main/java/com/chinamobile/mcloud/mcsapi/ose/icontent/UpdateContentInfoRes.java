/*
 * Reads the update reply: the updateContentInfoRes element becomes an UpdateContentInfoResult
 * beside the inherited resultCode, stays null when absent, and toString prints both values.
 */
package com.chinamobile.mcloud.mcsapi.ose.icontent;

import com.chinamobile.mcloud.mcsapi.ose.BaseOseOutput;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict=false)
public class UpdateContentInfoRes extends BaseOseOutput{
    @Element(name="updateContentInfoRes",required=false)
    public UpdateContentInfoResult updateContentInfoResult;

    @Override
    public String toString()
    {
        return "UpdateContentInfoRes [resultCode=" + resultCode + ", result=" + updateContentInfoResult
                + "]";
    }
}
