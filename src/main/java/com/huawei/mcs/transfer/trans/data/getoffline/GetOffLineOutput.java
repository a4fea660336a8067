/*
 * Holds the getOffLine response as read by Simple XML: an optional resultCode attribute and an
 * optional element named array that holds Offline entries. The array stays null when absent, and
 * toString then prints it through Arrays.toString as null.
 */
package com.huawei.mcs.transfer.trans.data.getoffline;

import com.huawei.mcs.transfer.trans.data.Offline;

import java.util.Arrays;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class GetOffLineOutput
{
    @Attribute(required = false)
    public int resultCode;
    @ElementArray(name="array", required = false)
    public Offline[] offline;

    public String toString()
    {
        return "GetOffLineOutput [resultCode=" + this.resultCode + ", offLineArray="
                + Arrays.toString(this.offline) + "]";
    }
}
