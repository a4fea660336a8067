/*
 * Outer verSecMailIdenCode element that wraps one VerSecMailIdenCodeReq. The constructor sets the
 * request, which is then written as the nested element.
 */
package com.chinamobile.mcloud.mcsapi.ose.isafebox;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "verSecMailIdenCode",strict=false)
public class VerSecMailIdenCodeInput {
    @Element(name = "verSecMailIdenCodeReq",required = false)
    public VerSecMailIdenCodeReq verSecMailIdenCodeReq;

    public VerSecMailIdenCodeInput(VerSecMailIdenCodeReq verSecMailIdenCodeReq){
            this.verSecMailIdenCodeReq = verSecMailIdenCodeReq;
        }
}
