/*
 * Response wrapper holding the resultCode attribute and the qryResentChangeRsp element, each
 * optional and null when missing.
 */
package com.huawei.mcs.transfer.file.data.change;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

public class QryResentChangeOutput
{
    
    @Attribute(name = "resultCode", required = false)
    public String resultCode;
    @Element(name = "qryResentChangeRsp", required = false)
    public QryResentChangeRsp qryResentChangeRsp;
    
}
