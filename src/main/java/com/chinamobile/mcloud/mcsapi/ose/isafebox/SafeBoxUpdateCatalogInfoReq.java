/*
 * Request for updating a safe-box catalog; every field is nested inside one
 * safeBoxUpdateCatalogInfoReq element under the safeBoxUpdateCatalogInfo root, with free-text
 * values sent as CDATA.
 */
package com.chinamobile.mcloud.mcsapi.ose.isafebox;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "safeBoxUpdateCatalogInfo", strict = false)
public class SafeBoxUpdateCatalogInfoReq {

    @Path("safeBoxUpdateCatalogInfoReq")
    @Element(required = false, name = "MSISDN")
    public String MSISDN;

    @Path("safeBoxUpdateCatalogInfoReq")
    @Element(required = false, name = "catalogID")
    public String catalogID;

    @Path("safeBoxUpdateCatalogInfoReq")
    @Element(data = true, required = false, name = "catalogName")
    public String catalogName;

    /**
     * Always written because it is a primitive; it goes out as -2 unless the caller sets another
     * value.
     */
    @Path("safeBoxUpdateCatalogInfoReq")
    @Element(name = "catalogType", required = false)
    public int catalogType = -2;

    /**
     * 是否手动改名
     */
    @Path("safeBoxUpdateCatalogInfoReq")
    @Element(name = "manualRename", required = false)
    public int manualRename = 0;

    /**
     * While null, this optional element is left out of the output; the same holds for the other
     * four extension properties below.
     */
    @Path("safeBoxUpdateCatalogInfoReq")
    @Element(data = true, required = false, name = "extProp1")
    private String extProp1;

    @Path("safeBoxUpdateCatalogInfoReq")
    @Element(data = true, required = false, name = "extProp2")
    private String extProp2;

    @Path("safeBoxUpdateCatalogInfoReq")
    @Element(data = true, required = false, name = "extProp3")
    private String extProp3;

    @Path("safeBoxUpdateCatalogInfoReq")
    @Element(data = true, required = false, name = "extProp4")
    private String extProp4;

    @Path("safeBoxUpdateCatalogInfoReq")
    @Element(data = true, required = false, name = "extProp5")
    private String extProp5;

}
