/*
 * Maps the content-update reply: an int resultCode attribute, 0 when absent, and an optional
 * nested result that stays null when missing.
 */
package com.huawei.mcs.cloud.safebox.bean;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "result", strict = false)
public class SafeBoxUpdateContentInfoOutput {

    @Attribute(name = "resultCode", required = false)
    public int resultCode;
   
    @Element(name = "safeBoxUpdateContentInfoRes", required = false)
    public SafeBoxUpdateContentInfoRes safeBoxUpdateContentInfoRes;

  
}
