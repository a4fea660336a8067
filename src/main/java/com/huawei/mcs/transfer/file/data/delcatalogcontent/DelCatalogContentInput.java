/*
 * Builds the XML request that deletes catalogs and contents owned by one account, addressed by
 * catalog IDs, content IDs and content URLs. pack validates first through checkInput. It then
 * writes an XML declaration and the three lists, each always present with a length attribute, plus
 * a fixed catalogType of 0.
 */
package com.huawei.mcs.transfer.file.data.delcatalogcontent;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.StringUtil;

import java.util.Arrays;

public class DelCatalogContentInput extends McsInput
{
    /**
     * Applied to each array separately, so 200 catalog IDs plus 200 content IDs still pass.
     */
    public static final int DELETE_MAX_COUNT = 200;

    public static final int MSISDN_MAX_LENGTH = 128;

    public String ownerMSISDN;

    public String[] catalogIDs;

    public String[] contentIDs;
    
    public String[] contentURLs;

    /**
     * The owner must pass StringUtil.isNullOrEmpty and be at most 128 chars long. Each array may
     * be null but holds at most DELETE_MAX_COUNT entries. The first failure throws, e.g. 201
     * catalog IDs throw "CatalogIDs is error" before contentIDs are looked at.
     */
    private void checkInput() throws McsException
    {
        if (StringUtil.isNullOrEmpty(this.ownerMSISDN) || this.ownerMSISDN.length() > MSISDN_MAX_LENGTH)
        {
            throw new McsException(McsError.IllegalInputParam, "account is error", 0);
        }

        if (this.catalogIDs != null && this.catalogIDs.length > DELETE_MAX_COUNT)
        {
            throw new McsException(McsError.IllegalInputParam, "CatalogIDs is error", 0);
        }

        if (this.contentIDs != null && this.contentIDs.length > DELETE_MAX_COUNT)
        {
            throw new McsException(McsError.IllegalInputParam, "ContentIDs is error", 0);
        }
        
        if (this.contentURLs != null && this.contentURLs.length > DELETE_MAX_COUNT)
        {
            throw new McsException(McsError.IllegalInputParam, "contentURLs is error", 0);
        }
    }

    @Override
    public String pack() throws McsException
    {
        this.checkInput();
        StringBuffer buffer = new StringBuffer();
        buffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");

        buffer.append("<delCatalogContent>");

        buffer.append("<ownerMSISDN>");
        buffer.append(this.ownerMSISDN);
        buffer.append("</ownerMSISDN>");

        // A null array counts as 0, giving an empty element with length="0" instead of leaving the
        // element out.
        int catalogidsCount = this.catalogIDs == null ? 0 : this.catalogIDs.length;
        buffer.append("<catalogIDs length=");
        buffer.append("\"" + catalogidsCount + "\"");
        buffer.append(">");
        for (int i = 0; i < catalogidsCount; i++)
        {
            buffer.append("<ID>");
            buffer.append(this.catalogIDs[i]);
            buffer.append("</ID>");
        }
        buffer.append("</catalogIDs>");

        int contentidsCount = this.contentIDs == null ? 0 : this.contentIDs.length;
        buffer.append("<contentIDs length=");
        buffer.append("\"" + contentidsCount + "\"");
        buffer.append(">");
        for (int i = 0; i < contentidsCount; i++)
        {
            buffer.append("<ID>");
            buffer.append(this.contentIDs[i]);
            buffer.append("</ID>");
        }
        buffer.append("</contentIDs>");
        
        int contentURLsCount = this.contentURLs == null ? 0 : this.contentURLs.length;
        buffer.append("<contentURLs length=");
        buffer.append("\"" + contentURLsCount + "\"");
        buffer.append(">");
        for (int i = 0; i < contentURLsCount; i++)
        {
            buffer.append("<URL>");
            // URLs, unlike IDs, go through CommonUtil.addCDATA before being appended.
            buffer.append(CommonUtil.addCDATA(this.contentURLs[i]));
            buffer.append("</URL>");
        }
        buffer.append("</contentURLs>");
        
        // catalogType is fixed at 0; no field lets a caller change it.
        buffer.append("<catalogType>0</catalogType>");

        buffer.append("</delCatalogContent>");
        return buffer.toString();
    }

    @Override
    public String toString()
    {
        // Arrays.toString prints null for a null array, so a partially filled input can be printed
        // without a NullPointerException.
        return "DelCatalogContentInput [ownerMSISDN=" + ownerMSISDN + ", catalogIDs=" + Arrays.toString(catalogIDs)
                + ", contentIDs=" + Arrays.toString(contentIDs) + ", contentURLs="+ Arrays.toString(contentURLs) +"]";
    }

}
