/*
 * Request body for moving safe-box contents and catalogs to the catalog given by newCatalogID; all
 * fields go inside a safeBoxMoveContentCatalogReq wrapper under the safeBoxMoveContentCatalog
 * root.
 */
package com.chinamobile.mcloud.mcsapi.ose.isafebox;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "safeBoxMoveContentCatalog", strict = false)
public class SafeBoxMoveContentCatalogReq
{
    @Element(name="msisdn",required=false)
    @Path("safeBoxMoveContentCatalogReq")
    public String msisdn;
    
    @Element(name="moveType",required=false)
    @Path("safeBoxMoveContentCatalogReq")
    public String moveType;
    
    /**
     * Each content ID becomes its own ID element inside contentInfoList; the catalog list below
     * uses the same form, and a null array is left out.
     */
    @ElementArray(entry="ID",name="contentInfoList",required=false)
    @Path("safeBoxMoveContentCatalogReq")
    public String [] contentInfoList;
    
    @ElementArray(entry="ID",name="catalogInfoList",required=false)
    @Path("safeBoxMoveContentCatalogReq")
    public String [] catalogInfoList;
    
    @Element(name="newCatalogID",required=false)
    @Path("safeBoxMoveContentCatalogReq")
    public String newCatalogID;
}
