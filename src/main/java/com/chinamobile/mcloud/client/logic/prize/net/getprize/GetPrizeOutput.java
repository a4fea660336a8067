/*
 * Maps a prize claim response to the code, result and msg strings; strict is off, so any of them
 * may be missing and unknown elements are skipped.
 */
package com.chinamobile.mcloud.client.logic.prize.net.getprize;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class GetPrizeOutput {
    @Element(name = "code", required = false)
    public String code;

    @Element(name = "result", required = false)
    public String result;

    @Element(name = "msg", required = false)
    public String msg;
}
