/*
 * Holds a parsed product query reply: a result code and description, plus the nested reply that
 * carries the contract list. The root is not strict, so unknown elements are ignored.
 */
package com.huawei.mcs.custom.membership.data;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class QueryProductsByTypeOutput {

    @Element(name = "resultCode", required = false)
    public String resultCode;

    @Element(name = "resultDesc", required = false)
    public String resultDesc;

    @Element(name = "queryProductsByTypeResp", required = false)
    public QueryProductsByTypeResp queryProductsByTypeResp;

    /**
     * totalCnt has no Simple XML annotation, so parsing does not fill it from the reply.
     */
    public int totalCnt;
}
