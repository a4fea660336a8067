/*
 * Builds the XML body of a getMutiCtnThbnlURLs request, asking for thumbnail URLs of a batch of
 * content IDs at the given picture sizes. pack runs checkInput first, then writes an XML
 * declaration, the msisdn, two length-tagged arrays and the scalar options. It logs the finished
 * body and returns it.
 */
package com.huawei.mcs.transfer.file.data.getmutithbnl;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.util.Arrays;

public class GetMutiThbnlURLInput extends McsInput
{
    private static final String TAG = "GetMutiThbnlURLInput";

    private static final int ACCOUNT_MAXLENGHT = 128;
    
    /**
     * Upper bound on how many content IDs one request may carry: 50 passes, 51 throws.
     */
    private static final int CONTENTLIST_MAXLENGHT = 50;

    public String msisdn;

    public String[] contentID;

    public String[] picSize;

    public int cutType;

    public int filterType;

    public String suffix = "";

    public int needType;

    /**
     * Rejects a msisdn that is empty or longer than 128 characters. It also rejects a contentID
     * array that CommonUtil reports null or empty or that has more than 50 entries, and an empty
     * picSize array. picSize has no upper bound.
     */
    private void checkInput() throws McsException
    {
        if (StringUtil.isNullOrEmpty(msisdn) || msisdn.length() > ACCOUNT_MAXLENGHT)
        {
            throw new McsException(McsError.IllegalInputParam, "GetMutiCtnThbnlURLs pack() msisdn is null or error.", 0);
        }
        if(CommonUtil.isStrArrayNullOrEmpty(contentID) || contentID.length > CONTENTLIST_MAXLENGHT)
        {
            throw new McsException(McsError.IllegalInputParam, "GetMutiCtnThbnlURLs pack() ContentID is null or error.", 0);
        }
        if(CommonUtil.isStrArrayNullOrEmpty(picSize))
        {
            throw new McsException(McsError.IllegalInputParam, "GetMutiCtnThbnlURLs pack() PicSize is null.", 0);
        }


    }

    @Override
    public String pack() throws McsException
    {
        checkInput();
        StringBuffer sb = new StringBuffer();
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        sb.append("<getMutiCtnThbnlURLs>");
        sb.append("<msisdn>");
        sb.append(msisdn);
        sb.append("</msisdn>");

        // Each array gives its count in a single-quoted length attribute, followed by one child
        // per entry. For two content IDs this writes an array element with length '2' holding two
        // contentid children. Both arrays use the tag array and differ only in their child tags.
        sb.append("<array length = '" + contentID.length + "'>");
        int index;
        for(index = 0;index<contentID.length;index++)
        {
            sb.append("<contentid>");
            sb.append(contentID[index]);
            sb.append("</contentid>");
        }
        sb.append("</array>");

        sb.append("<array length = '" + picSize.length + "'>");
        for(index = 0;index<picSize.length;index++)
        {
            sb.append("<picSize>");
            sb.append(picSize[index]);
            sb.append("</picSize>");
        }
        sb.append("</array>");

        sb.append("<cutType>");
        sb.append(cutType);
        sb.append("</cutType>");
        
        sb.append("<filterType>");
        sb.append(filterType);
        sb.append("</filterType>");
        // A null suffix is stored back as an empty string, so a suffix element is always written.
        if (suffix == null)
        {
            suffix = "";
        }

        sb.append("<suffix>");
        sb.append(suffix);
        sb.append("</suffix>");
        sb.append("<needType>");
        sb.append(needType);
        sb.append("</needType>");


        sb.append("</getMutiCtnThbnlURLs>");
        // The whole body goes to the debug log, including the msisdn and every content ID.
        Logger.d(TAG, "pack(), body = " + sb.toString());
        return sb.toString();
    }

    @Override
    public String toString()
    {
        return "GetMutiThbnlURLInput [msisdn=" + msisdn + ", contentID=" + Arrays.toString(contentID) + ", picSize="
                + Arrays.toString(picSize) + ", cutType=" + cutType + ", filterType=" + filterType + ", " +
                "suffix=" + suffix + ", needType=" + needType + "]";
    }
    
}
