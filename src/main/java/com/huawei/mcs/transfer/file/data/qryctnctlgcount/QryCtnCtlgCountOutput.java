/*
 * Reply parsed by Simple XML: resultCode as an int attribute and an optional userCtnCtlg element;
 * when absent the int stays 0 and the element null.
 */
package com.huawei.mcs.transfer.file.data.qryctnctlgcount;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict=false)
public class QryCtnCtlgCountOutput {

	@Attribute(name="resultCode", required=false)
	public int resultCode;
	
	@Element(name="userCtnCtlg", required=false)
	public UserCtnCtlg userCtnCtlg;

    @Override
    public String toString()
    {
        return "QryCtnCtlgCountOutput [resultCode=" + resultCode
                + ", userCtnCtlg=" + userCtnCtlg + "]";
    }
	
	
}
