/*
 * Holds the XML preview response as read by Simple XML. strict = false skips elements that have no
 * matching field, and with required = false an absent element leaves its field at 0 or null.
 */
package com.chinamobile.fakit.business.file.view.eml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class GetEmlPreviewUrlOutput {
    @Element(name = "chgcontent" , required = false)
    public int chgcontent;
    @Element(name = "chgpage" , required = false)
    public int chgpage;
    @Element(name = "summary" , required = false)
    public String summary;
    @Element(name = "chgscale" , required = false)
    public int chgscale;
    @Element(name = "resultCode" , required = false)
    public String code;
    @Element(name = "chgurl" , required = false)
    public int chgurl;
    @Element(name = "totalpage" , required = false)
    public int totalpage;
}
