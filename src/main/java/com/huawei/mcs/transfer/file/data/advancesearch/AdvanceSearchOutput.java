/*
 * Holds the parsed reply to an advance search. Simple XML fills resultCode from an attribute and
 * the result body from an element, and ignores unknown content because strict is false.
 */
package com.huawei.mcs.transfer.file.data.advancesearch;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict=false)
public class AdvanceSearchOutput {

    @Attribute(name = "resultCode", required = false)
    public int resultCode;

    @Element(name = "advanceSearchRes", required = false)
    public AdvanceSearchRes advanceSearchRes;

    @Override
    public String toString() {
        return "AdvanceSearchOutput [resultCode=" + resultCode + ", advanceSearchRes=" + advanceSearchRes + "]";
    }

}
