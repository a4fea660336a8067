/*
 * Holds the copy result read by Simple XML: an int resultCode attribute that is 0 when absent, and
 * a string array from the array element that is null when absent. Any other content is ignored.
 */
package com.huawei.mcs.transfer.file.data.copycontentcatalog;

import java.util.Arrays;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Root;

/**
 * 复制内容或者目录返回结果
 *
 */
@Root(strict = false)
public class CopyContentCatalogOutput
{
    @ElementArray(name = "array",  required = false)
    public String[] array;
    @Attribute(name = "resultCode", required = false)
    public int resultCode;

    @Override
    public String toString()
    {
        return "CopyContentCatalogOutput [resultCode=" + resultCode + ", array="
                + Arrays.toString(array) + "]";
    }
    
    
    
}
