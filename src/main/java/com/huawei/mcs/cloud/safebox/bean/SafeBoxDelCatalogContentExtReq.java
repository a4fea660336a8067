/*
 * Builds the XML body that deletes folders and files from a safe box for one owner number. pack
 * validates the number through checkInput. It then writes the owner element, followed by optional
 * catalogIDs and contentIDs lists, each with a length attribute equal to its entry count.
 */
package com.huawei.mcs.cloud.safebox.bean;

import android.text.TextUtils;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;

/*<?xml version="1.0" encoding="UTF-8"?>
<safeBoxDelCatalogContentExt>
    <safeBoxDelCatalogContentExtReq>
        <ownerMSISDN></ownerMSISDN>
        <catalogIDs length="2">
        	<ID></ID>
        	<ID></ID>
        </catalogIDs>
        <contentIDs length="2">
        	<ID></ID>
        	<ID></ID>
        </contentIDs>
    </safeBoxDelCatalogContentExtReq>
</safeBoxDelCatalogContentExt>
*/

public class SafeBoxDelCatalogContentExtReq extends McsInput {
	public String ownerMSISDN;
	public String[] catalogIDs;
	public String[] contentIDs;
	
    /**
     * Only the owner number is checked: it must be non-empty and at most 128 characters, or
     * IllegalInputParam is thrown. Either ID array may be null or empty.
     */
    private void checkInput() throws McsException {
        if (TextUtils.isEmpty(ownerMSISDN) || ownerMSISDN.length() > 128) {
            throw new McsException(McsError.IllegalInputParam, "account is empty", 0);
        }
        
        //目录和文件都可以是空
    }

    @Override
    public String pack() throws McsException {
        checkInput();
        StringBuffer bufferXml = new StringBuffer();
        bufferXml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        bufferXml.append("<safeBoxDelCatalogContentExt>");
        bufferXml.append("<safeBoxDelCatalogContentExtReq>");
        bufferXml.append("<ownerMSISDN>");
        bufferXml.append(ownerMSISDN);
        bufferXml.append("</ownerMSISDN>");
        // A null or empty array leaves out the whole list element rather than writing length 0.
        // For example, catalogIDs {"c1"} with contentIDs null produce only <catalogIDs
        // length="1"><ID>c1</ID></catalogIDs> after the owner.
        if (catalogIDs != null && catalogIDs.length > 0) {
        	bufferXml.append("<catalogIDs length=\"");
        	bufferXml.append(catalogIDs.length);
        	bufferXml.append("\">");
        	
        	for (int index = 0; index < catalogIDs.length; index++) {
        		bufferXml.append("<ID>");
        		bufferXml.append(catalogIDs[index]);
        		bufferXml.append("</ID>");
        	}
        	
        	bufferXml.append("</catalogIDs>");
        }
        
        // Files follow the same rule, and when both lists are present the file list comes after
        // the folder list.
        if (contentIDs != null && contentIDs.length > 0) {
        	bufferXml.append("<contentIDs length=\"");
        	bufferXml.append(contentIDs.length);
        	bufferXml.append("\">");
        	
        	for (int index = 0; index < contentIDs.length; index++) {
        		bufferXml.append("<ID>");
        		bufferXml.append(contentIDs[index]);
        		bufferXml.append("</ID>");
        	}
        	
        	bufferXml.append("</contentIDs>");
        }
        
        bufferXml.append("</safeBoxDelCatalogContentExtReq>");
        bufferXml.append("</safeBoxDelCatalogContentExt>");
        return bufferXml.toString();
    }
}
