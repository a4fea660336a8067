/*
 * Base for OSE XML replies that maps the resultCode and desc attributes and adapts them to the
 * IResult contract.
 */
package com.chinamobile.mcloud.mcsapi.ose;

import com.chinamobile.mcloud.mcsapi.adapter.IResult;

import org.simpleframework.xml.Attribute;

public class BaseOseOutput implements IResult {
    @Attribute(name = "resultCode", required = false)
    public int resultCode;
    @Attribute(name = "desc", required = false)
    public String desc;


    @Override
    public String getResultCode() {
        // Concatenating with an empty string turns the int into text, so 0 becomes "0".
        return "" + resultCode;
    }

    @Override
    public String getResultDesc() {
        return desc;
    }

    @Override
    public boolean isSuccess() {
        // Only code 0 counts as success, and a missing resultCode attribute also leaves 0.
        return resultCode == 0;
    }
    public int getResultIntCode(){
        return resultCode;
    }
}
