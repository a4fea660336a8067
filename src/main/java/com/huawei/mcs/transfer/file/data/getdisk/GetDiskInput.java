/*
 * Builds the XML body of a getDisk request from public fields that the caller sets before calling
 * pack. pack first runs checkInput, so bad input throws McsException before any text is built. It
 * then writes each field as a child of getDisk in a fixed order, with no XML declaration. Null
 * text fields go out as empty elements, and only contentSuffix is left out when empty.
 */
package com.huawei.mcs.transfer.file.data.getdisk;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.tep.utils.StringUtil;

public class GetDiskInput extends McsInput
{
    private static final int ACCOUNT_MAXLENGHT = 128;

    public String msisdn;
    public String catalogID;
    public String entryShareCatalogID;
    public int filterTyp;
    public int catalogSortType;
    public int contentType;
    public int contentSortType;
    public int sortDirection;
    public int startNumber;
    public int endNumber;
    public String channelList;
    public int catalogType;
    public String path;

    public String contentSuffix;

    /**
     * Only msisdn and the range are checked. msisdn must be non-empty and at most 128 characters,
     * and startNumber must be -1 or at least 1. Unless startNumber is -1, endNumber may not be
     * below it. For example, start 1 with end 20 passes, start 5 with end 3 throws, start 0
     * throws, and start -1 passes with any endNumber.
     */
    protected void checkInput() throws McsException
    {
        if (StringUtil.isNullOrEmpty(msisdn) || msisdn.length() > ACCOUNT_MAXLENGHT)
        {
            throw new McsException(McsError.IllegalInputParam, "GetDisk pack() account is null or error.", 0);
        }
        if (startNumber == 0 || startNumber < -1)
        {
            throw new McsException(McsError.IllegalInputParam, "GetDisk pack() startNumber is error.", 0);
        }
        if (startNumber != -1 && endNumber < startNumber)
        {
            throw new McsException(McsError.IllegalInputParam, "GetDisk pack() endNumber or startNumber is error.", 0);
        }
    }

    @Override
    public String pack() throws McsException
    {
        checkInput();
        StringBuffer getdisk = new StringBuffer();
        getdisk.append("<getDisk>");
        getdisk.append("<MSISDN>");
        getdisk.append(msisdn);
        getdisk.append("</MSISDN>");
        // A null catalogID, entryShareCatalogID or channelList is replaced with an empty string on
        // the object itself, so these fields stay non-null after pack returns.
        if (catalogID == null)
        {
            catalogID = "";
        }
        getdisk.append("<catalogID>");
        getdisk.append(catalogID);
        getdisk.append("</catalogID>");
        if (entryShareCatalogID == null)
        {
            entryShareCatalogID = "";
        }
        getdisk.append("<entryShareCatalogID>");
        getdisk.append(entryShareCatalogID);
        getdisk.append("</entryShareCatalogID>");
        // The filterTyp field is written under the tag filterType.
        getdisk.append("<filterType>");
        getdisk.append(filterTyp);
        getdisk.append("</filterType>");
        getdisk.append("<catalogSortType>");
        getdisk.append(catalogSortType);
        getdisk.append("</catalogSortType>");
        getdisk.append("<contentType>");
        getdisk.append(contentType);
        getdisk.append("</contentType>");
        getdisk.append("<contentSortType>");
        getdisk.append(contentSortType);
        getdisk.append("</contentSortType>");
        getdisk.append("<sortDirection>");
        getdisk.append(sortDirection);
        getdisk.append("</sortDirection>");
        getdisk.append("<startNumber>");
        getdisk.append(startNumber);
        getdisk.append("</startNumber>");
        getdisk.append("<endNumber>");
        getdisk.append(endNumber);
        getdisk.append("</endNumber>");
        if (channelList == null)
        {
            channelList = "";
        }
        getdisk.append("<channelList>");
        getdisk.append(channelList);
        getdisk.append("</channelList>");
        getdisk.append("<catalogType>");
        getdisk.append(catalogType);
        getdisk.append("</catalogType>");
        getdisk.append("<path>");
        // Unlike the fields above, a null path is written as empty without changing the field.
        getdisk.append(path == null ? "" : path);
        getdisk.append("</path>");
        // contentSuffix is the one optional element: when it is null or empty, no contentSuffix
        // tag is written at all.
        if (!StringUtil.isNullOrEmpty(contentSuffix))
        {
            getdisk.append("<contentSuffix>");
            getdisk.append(contentSuffix);
            getdisk.append("</contentSuffix>");
        }
        getdisk.append("</getDisk>");
        return getdisk.toString();
    }
}
