/*
 * Builds the XML body that copies contents and catalogs into a target catalog. pack validates the
 * account, the two ID lists and the target ID, then covertToString writes them in a fixed order.
 * stringArray2String renders each list as a group of ID elements carrying a length attribute. A
 * failed check throws McsException, and no XML is produced.
 */
package com.huawei.mcs.transfer.file.data.copycontentcatalog;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.StringUtil;

import java.util.Arrays;

/**
 * 复制内容或者目录接口
 * 
 */
public class CopyContentCatalogInput extends McsInput
{
    @Override
    public String pack() throws McsException
    {
        checkInput();
        return covertToString();
    }
    
    /**
     * 合法性校验
     * @throws McsException 
     * 
     * */
    private void checkInput() throws McsException{
        if(StringUtil.isNullOrEmpty(msisdn) || msisdn.length() > 128)
            throw new McsException(McsError.IllegalInputParam, "account is error", 0);
        
        // At least one of the two lists must hold IDs, but either one may be null or empty on its
        // own.
        if(CommonUtil.isStrArrayNullOrEmpty(contentInfoList) && CommonUtil.isStrArrayNullOrEmpty(catalogInfoList))
            throw new McsException(McsError.IllegalInputParam, "contentInfoList and catalogInfoList is null or empty error", 0);
        
        // Each list is capped at 200 entries, so 201 throws; a null list skips this cap.
        if(contentInfoList!=null && contentInfoList.length > 200)
            throw new McsException(McsError.IllegalInputParam, "contentInfoList is error", 0);
        
        if(catalogInfoList != null && catalogInfoList.length > 200)
            throw new McsException(McsError.IllegalInputParam, "catalogInfoList is error", 0);
        
        if(StringUtil.isNullOrEmpty(newCatalogID))
            throw new McsException(McsError.IllegalInputParam,"newCatalogID is error", 0);
    }
    
    private String covertToString(){
        StringBuffer sb = new StringBuffer();
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        sb.append("<copyContentCatalog>");
        
        sb.append("<msisdn>").append(msisdn).append("</msisdn>");
        // Both list nodes are always written, even when a list is null or empty.
        sb.append(stringArray2String(contentInfoList, CONTENT_LIST_NODE));
        
        sb.append(stringArray2String(catalogInfoList, CATALOG_LIST_NODE));
        sb.append("<newCatalogID>").append(newCatalogID).append("</newCatalogID>");
        
        sb.append("</copyContentCatalog>");
        return sb.toString();
    }
    
    private String stringArray2String(String[] array, String tagName){
        StringBuilder sb = new StringBuilder();
        // A null or empty list still produces a node with length 0 that holds a single empty ID
        // element.
        if(CommonUtil.isStrArrayNullOrEmpty(array)){
            sb.append("<"+tagName+" length=\"0\">");
            sb.append("<ID>").append("").append("</ID>");
        }
        else
        {
            // For the array a, b under contentInfoList, this produces a contentInfoList node with
            // length 2 and two ID elements holding a and b.
            sb.append("<"+tagName+" length=\"").append(array.length).append("\">");
            for(int i=0; i<array.length; i++){
                sb.append("<ID>");
                sb.append(array[i]);
                sb.append("</ID>");
            }
        }
        
        sb.append("</"+tagName+">");
        
        return sb.toString();
    }

    @Override
    public String toString()
    {
        // Arrays.toString prints a null list as null instead of throwing.
        return "CopyContentCatalogInput [msisdn=" + msisdn
                + ", contentInfoList=" + Arrays.toString(contentInfoList)
                + ", catalogInfoList=" + Arrays.toString(catalogInfoList)
                + ", newCatalogID=" + newCatalogID + "]";
    }

    public String msisdn;
    public String[] contentInfoList;
    public String[] catalogInfoList;
    public String newCatalogID;
    /**
     * These tag names are used for the two list nodes, and each matches the name of the field it
     * renders.
     */
    private static final String CATALOG_LIST_NODE = "catalogInfoList";
    private static final String CONTENT_LIST_NODE = "contentInfoList";

}
