/*
 * Reads the copy reply: resultCode inherited from BaseOseOutput plus an optional string array,
 * with unknown elements skipped because strict is false.
 */
package com.chinamobile.mcloud.mcsapi.ose.icatalog;

import com.chinamobile.mcloud.mcsapi.ose.BaseOseOutput;

import java.util.Arrays;

import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class CopyContentCatalogOutput extends BaseOseOutput {
    //失败的ID列表
    @ElementArray(name = "array", required = false)
    public String[] array;

    @Override
    public String toString()
    {
        return "CopyContentCatalogOutput [resultCode=" + resultCode + ", array=" + Arrays.toString(array) + "]";
    }
}
