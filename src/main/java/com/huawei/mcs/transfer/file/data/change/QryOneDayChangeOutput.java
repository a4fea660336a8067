/*
 * Response wrapper holding the resultCode attribute and the qryOneDayChangeRsp element, both
 * optional and null when absent.
 */
package com.huawei.mcs.transfer.file.data.change;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

public class QryOneDayChangeOutput
{
    
    @Attribute(name = "resultCode", required = false)
    public String resultCode;
    @Element(name = "qryOneDayChangeRsp", required = false)
    public QryOneDayChangeRsp qryOneDayChangeRsp;
    
}
