/*
 * Response to the dynamic password request, parsed from the root element shown in the sample. mode
 * is declared here, while resultCode and desc come from AasBaseOutput.
 */
package com.chinamobile.mcloud.mcsapi.aas.dyncpasswd;

import com.chinamobile.mcloud.mcsapi.aas.AasBaseOutput;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/*
<?xml version="1.0" encoding="UTF-8"?>
<root>
<mode>1</mode>
<resultCode>0</resultCode>
<desc><![CDATA[获取动态密码成功]]></desc>
</root>
 */

@Root(strict = false)
public class GetDyncPasswdOutput
        extends AasBaseOutput {

    @Element(name = "mode", required = false)
    public String mode;

    @Override
    public String
    toString() {
        // Prints the inherited returnResult under the label resultCode, the element name seen in
        // the sample.
        return "GetDyncPasswdOutput [resultCode=" + returnResult + ", mode=" + mode + ", desc=" + desc + "]";
    }
}
