/*
 * Result of a simple search: the BaseOseOutput fields plus an optional simpleSearchRes. Unknown
 * elements are skipped because strict is false.
 */
package com.chinamobile.mcloud.mcsapi.ose.isearch;

import com.chinamobile.mcloud.mcsapi.ose.BaseOseOutput;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict=false)
public class SimpleSearchOutput extends BaseOseOutput
{

    @Element(name = "simpleSearchRes" ,required =false)
    public SimpleSearchRes simpleSearchRes;

    @Override
    public String toString()
    {
        // resultCode is inherited from BaseOseOutput; the nested result prints through
        // SimpleSearchRes.toString.
        return "SimpleSearchOutput [resultCode=" + resultCode + ", simpleSearchRes=" + simpleSearchRes + "]";
    }
    
}
