/*
 * Parses the XML result of getAdverts and exposes it through IResult, where success means a result
 * code of 0.
 */
package com.chinamobile.mcloud.client.market.getAdverts;

import org.simpleframework.xml.Root;
import com.chinamobile.mcloud.mcsapi.adapter.IResult;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

@Root(name = "result", strict = false)
public class GetAdvertsRsp implements IResult {
    /**
     * A missing resultCode leaves the int at 0, which isSuccess reports as success.
     */
    @Element(name = "resultCode", required = false)
    public int code;

    @Element(name = "desc", required = false)
    public String msg;

    @ElementList(entry = "adPosInfo", name = "adPosInfos",required = false)
    public List<AdPosInfo> adPosInfos;

    @Override
    public boolean isSuccess() {
        return code == 0;
    }

    @Override
    public String getResultCode() {
        // Example: a code of 2 gives "2".
        return "" + code;
    }

    @Override
    public String getResultDesc() {
        return msg;
    }
}
