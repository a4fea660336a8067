/*
 * Common result fields for XML responses, reporting success when the return code is 0.
 */
package com.chinamobile.mcloud.mcsapi.aas;

import com.chinamobile.mcloud.mcsapi.adapter.IResult;

import org.simpleframework.xml.Element;

public class AasBaseOutput implements IResult {

    /**
     * An absent return element leaves the int at 0, which isSuccess treats as success; a return of
     * 5 gives result code "5".
     */
    @Element(required = false, name = "return")
    public int returnResult;

    @Element(name = "desc", required = false)
    public String desc;

    @Override
    public boolean isSuccess() {
        return returnResult == 0;
    }

    @Override
    public String getResultCode() {
        return returnResult + "";
    }

    @Override
    public String getResultDesc() {
        return desc;
    }
}
