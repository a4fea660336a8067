/*
 * Response wrapper holding the resultCode attribute and the nested qryChangeDaysRsp element, and
 * either one stays null when absent.
 */
package com.huawei.mcs.transfer.file.data.change;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

public class QryChangeDaysOutput
{
    
    @Attribute(name = "resultCode", required = false)
    public String resultCode;
    @Element(name = "qryChangeDaysRsp", required = false)
    public QryChangeDaysRsp qryChangeDaysRsp;
    
}
