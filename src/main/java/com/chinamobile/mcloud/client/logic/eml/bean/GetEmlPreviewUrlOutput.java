/*
 * Holds the preview reply as parsed by the Simple XML framework. strict=false lets unknown
 * elements through, and because every element is optional, an absent one leaves its field at null
 * or 0.
 */
package com.chinamobile.mcloud.client.logic.eml.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class GetEmlPreviewUrlOutput {

    @Element(required = false, name = "resultCode")
    public String code;
    @Element(required = false, name = "summary")
    public String summary;
    @Element(required = false, name = "chgurl")
    public int chgurl;
    @Element(required = false, name = "chgcontent")
    public int chgcontent;
    @Element(required = false, name = "totalpage")
    public int totalpage;
    @Element(required = false, name = "chgpage")
    public int chgpage;
    @Element(required = false, name = "chgscale")
    public int chgscale;

}
