/*
 * Renames or moves a document library entry in a cloud for an account, as a bean on top of
 * BaseJsonBean. Most fields have accessor pairs. The catalog type is fixed at construction.
 */
package com.chinamobile.core.bean.json.request;

import com.chinamobile.core.bean.json.BaseJsonBean;
import com.chinamobile.core.bean.json.data.CommonAccountInfo;

public class ModifyCloudDocReq extends BaseJsonBean
{
    private String path;//云目录ID
    
    private String docLibName;//目录名称
    
    private String docLibraryID;//目录ID
    
    /**
     * This is initialised to 3 and has no getter or setter in this class, so no accessor here ever
     * changes it.
     */
    private int catalogType=3;

    private String cloudID;

    /**
     * The account object is held by reference. A later change to it changes this request too.
     */
    private CommonAccountInfo commonAccountInfo;

    public String getCloudID()
    {
        return cloudID;
    }

    public CommonAccountInfo getCommonAccountInfo()
    {
        return commonAccountInfo;
    }

    public void setCloudID(String cloudID)
    {
        this.cloudID = cloudID;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo)
    {
        this.commonAccountInfo = commonAccountInfo;
    }

    public String getDocLibName()
    {
        return docLibName;
    }

    public String getDocLibraryID()
    {
        return docLibraryID;
    }
    
    public String getPath()
    {
        return path;
    }

    public void setDocLibName(String docLibName)
    {
        this.docLibName = docLibName;
    }

    public void setDocLibraryID(String docLibraryID)
    {
        this.docLibraryID = docLibraryID;
    }
    
    public void setPath(String path)
    {
        this.path = path;
    }
}
