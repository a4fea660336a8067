/*
 * Maps the response's dates element to a string array, which stays null when dates is missing.
 */
package com.huawei.mcs.transfer.file.data.change;

import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Root;

@Root(name = "QryChangeDaysRsp", strict = false)
public class QryChangeDaysRsp
{
    @ElementArray(name = "dates", required = false)
    public String[] dates;
    
}
