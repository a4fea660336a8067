/*
 * Builds the XML request that changes the contents of a virtual directory: an account, the target
 * virtual catalog ID, lists of catalog and content IDs, and an operation code. pack runs
 * checkInput first, so invalid fields throw McsException before any text is built. It then writes
 * every element in a fixed order and logs the finished body at debug level. toString gives a
 * one-line dump of the same fields.
 */
package com.huawei.mcs.transfer.file.data.mgtvirdirinfo;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.util.Arrays;

public class MgtVirDirInput extends McsInput
{
    private static final String TAG = "MgtVirDirInput";

    /**
     * Shared length cap for both account and virCatalogID: 128 characters pass and 129 throw.
     */
    private static final int ACCOUNT_MAXLENGHT = 128;

    /**
     * Upper bound applied separately to each ID list: 200 entries pass and 201 throw.
     */
    private static final int LIST_MAXLENGHT = 200;

    public String account;

    public String virCatalogID;

    public String[] catalogIDList;

    public String[] contentIDList;

    /**
     * 操作类型，为3时不校验catalogIDList和contentIDList
     */
    public int opr;

    /**
     * Checks run in order and the first failing one throws, so an overlong account is reported
     * even if the lists are also bad.
     */
    private void checkInput() throws McsException
    {
        String errDescription = "MgtVirDirInfo pack()";
        if (StringUtil.isNullOrEmpty(account) || account.length() > ACCOUNT_MAXLENGHT)
        {
            throw new McsException(McsError.IllegalInputParam, errDescription + " account is null or error.", 0);
        }
        if (StringUtil.isNullOrEmpty(virCatalogID) || virCatalogID.length() > ACCOUNT_MAXLENGHT)
        {
            throw new McsException(McsError.IllegalInputParam, errDescription + " virCatalogID is null or error.", 0);
        }
        // With opr 3, both lists may be null or oversized and still pass. Otherwise at least one
        // list must be non-null, though an empty array counts as present.
        if (opr != 3)
        {
            if (contentIDList == null && catalogIDList == null)
            {
                throw new McsException(McsError.IllegalInputParam, errDescription + " contentIDList and catalogIDList is null", 0);
            }
            if (contentIDList != null && contentIDList.length > LIST_MAXLENGHT)
            {
                throw new McsException(McsError.IllegalInputParam, errDescription + " contentIDList is more than " + LIST_MAXLENGHT + ".", 0);
            }
            if (catalogIDList != null && catalogIDList.length > LIST_MAXLENGHT)
            {
                throw new McsException(McsError.IllegalInputParam, errDescription + " catalogIDList is more than " + LIST_MAXLENGHT + ".", 0);
            }
        }
    }

    @Override
    public String pack() throws McsException
    {
        checkInput();
        StringBuffer sBuffer = new StringBuffer();
        sBuffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        sBuffer.append("<mgtVirDirInfo>");
        sBuffer.append("<mgtVirDirInfoReq>");
        sBuffer.append("<account>");
        sBuffer.append(account);
        sBuffer.append("</account>");
        sBuffer.append("<virCatalogID>");
        sBuffer.append(virCatalogID);
        sBuffer.append("</virCatalogID>");
        // A null list is still sent, as an empty element with length='0'. With catalog IDs x and y
        // the output is <catalogIDList
        // length='2'><catalogID>x</catalogID><catalogID>y</catalogID></catalogIDList>; attributes
        // here use single quotes.
        if (catalogIDList != null)
        {
            sBuffer.append("<catalogIDList length='").append(catalogIDList.length).append("'>");
            for (int i = 0; i < catalogIDList.length; i++)
            {
                sBuffer.append("<catalogID>").append(catalogIDList[i]).append("</catalogID>");
            }
            sBuffer.append("</catalogIDList>");
        }
        else
        {
            sBuffer.append("<catalogIDList length='0'>");
            sBuffer.append("</catalogIDList>");
        }
        // Same shape as the catalog list, with contentID entries; both list elements are always
        // present in the body.
        if (contentIDList != null)
        {
            sBuffer.append("<contentIDList length='").append(contentIDList.length).append("'>");
            for (int i = 0; i < contentIDList.length; i++)
            {
                sBuffer.append("<contentID>").append(contentIDList[i]).append("</contentID>");
            }
            sBuffer.append("</contentIDList>");
        }
        else
        {
            sBuffer.append("<contentIDList length='0'>");
            sBuffer.append("</contentIDList>");
        }
        // opr is written last inside mgtVirDirInfoReq, after both lists.
        sBuffer.append("<opr>");
        sBuffer.append(opr);
        sBuffer.append("</opr>");
        sBuffer.append("</mgtVirDirInfoReq>");
        sBuffer.append("</mgtVirDirInfo>");
        Logger.d(TAG,"pack(), body = "+sBuffer.toString());
        return sBuffer.toString();
    }

    @Override
    public String toString()
    {
        // Arrays.toString prints a null array as null and the others element by element, so the
        // dump shows the IDs themselves.
        return "MgtVirDirInput [account=" + account + ", virCatalogID=" + virCatalogID + ", catalogIDList=" + Arrays.toString(catalogIDList) + ", contentIDList=" + Arrays.toString(contentIDList) + ", opr=" + opr + "]";
    }
}
