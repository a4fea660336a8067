/*
 * Outer verifySecMailAdd element wrapping one VerifySecMailAddReq. The request is passed in
 * through the constructor and written as the nested element.
 */
package com.chinamobile.mcloud.mcsapi.ose.isafebox;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "verifySecMailAdd",strict=false)
public class VerifySecMailAddInput {
    @Element(name = "verifySecMailAddReq",required = false)
    public VerifySecMailAddReq verifySecMailAddReq;

    public VerifySecMailAddInput(VerifySecMailAddReq verifySecMailAddReq){
        this.verifySecMailAddReq = verifySecMailAddReq;
    }

}
