package com.huawei.mcs.cloud.safebox.bean;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * Maps the "result" root; a missing resultCode attribute stays 0.
 */
@SuppressWarnings("unused")
@Root(name = "result", strict = false)
public class SafeBoxVerSecQuestionOutput
{
    @Attribute(name = "resultCode", required = false)
    public int resultCode;

}
