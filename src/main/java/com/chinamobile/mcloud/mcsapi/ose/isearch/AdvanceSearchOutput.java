/*
 * Result of an advanced search: the BaseOseOutput fields plus an optional advanceSearchRes.
 * Unknown elements are skipped because strict is false.
 */
package com.chinamobile.mcloud.mcsapi.ose.isearch;

import com.chinamobile.mcloud.mcsapi.ose.BaseOseOutput;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict=false)
public class AdvanceSearchOutput extends BaseOseOutput
{
    @Element(name = "advanceSearchRes" ,required =false)
    public AdvanceSearchRes advanceSearchRes;

    @Override
    public String toString()
    {
        // The resultCode printed here is inherited from BaseOseOutput, since this class does not
        // declare it.
        return "AdvanceSearchOutput [resultCode=" + resultCode + ", advanceSearchRes=" + advanceSearchRes + "]";
    }
}
