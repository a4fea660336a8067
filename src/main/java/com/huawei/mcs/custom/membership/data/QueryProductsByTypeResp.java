/*
 * Holds the list of contracts from a product query reply.
 */
package com.huawei.mcs.custom.membership.data;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class QueryProductsByTypeResp {
    /**
     * Because the list is inline, each contractAllInfoList element sits directly under the reply
     * element with no wrapper. The list stays null if none appear.
     */
    @ElementList(entry = "contractAllInfoList", required = false, inline = true)
    public List<ContractAllInfo> contractAllInfoList;
}
