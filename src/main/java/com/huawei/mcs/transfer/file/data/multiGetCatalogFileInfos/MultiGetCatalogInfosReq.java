/*
 * Builds the XML body of a multiGetCatalogFileInfos request for several catalogs and files of one
 * account. pack runs checkInput first, so invalid input throws McsException with IllegalInputParam
 * before any text is built. It then writes the account, the catalog list when present and the file
 * list, and logs the result at debug level.
 */
package com.huawei.mcs.transfer.file.data.multiGetCatalogFileInfos;

import android.util.Log;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.StringUtil;

public class MultiGetCatalogInfosReq extends McsInput
{
    public String      account;

    //目录id列表，最多50个。
    public String[] ctlgIDList;
    
    //文件id列表，最多50个。
    public String[] fileIDList;
    
    /**
     * account must hold 1 to 128 characters, at least one list must be non-empty, and each list
     * may carry at most 50 IDs, so 50 passes and 51 throws even when the other list is empty.
     */
    private void checkInput() throws McsException
    {
		if (StringUtil.isNullOrEmpty(account) || account.length() > 128) {
            throw new McsException(McsError.IllegalInputParam,
                    "msisdn is null or empty or too long.", 0);
        }
		if (CommonUtil.isStrArrayNullOrEmpty(this.ctlgIDList) && CommonUtil.isStrArrayNullOrEmpty(this.fileIDList)) {
			throw new McsException(McsError.IllegalInputParam,
					"ctlgIDList and fileIDList are both empty.", 0);
		}
		if (this.ctlgIDList != null && this.ctlgIDList.length > 50) {
			throw new McsException(McsError.IllegalInputParam,
					"ctlgIDList is out of limit.", 0);
		}
		if (this.fileIDList != null && this.fileIDList.length > 50) {
			throw new McsException(McsError.IllegalInputParam,
					"FileIDList is out of limit.", 0);
		}
    }

    @Override
    public String pack() throws McsException
    {
    	checkInput();
    	StringBuffer bodyBuffer = new StringBuffer();
    	
    	bodyBuffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
    	bodyBuffer.append("<multiGetCatalogFileInfos>");
    	bodyBuffer.append("<multiGetCatalogFileInfosReq>");
        bodyBuffer.append("<account>");
        bodyBuffer.append(this.account);
        bodyBuffer.append("</account>");
        // An empty catalog list is left out, while the file list is always written: three file IDs
        // and no catalogs give only a fileIDList with length 3 and three String entries.
        if(!CommonUtil.isStrArrayNullOrEmpty(ctlgIDList)) {
        	bodyBuffer.append("<ctlgIDList length=\"");
        	bodyBuffer.append(ctlgIDList.length);
        	bodyBuffer.append("\">");
        	for (String ctlgID : this.ctlgIDList) {
        		bodyBuffer.append("<String>");
        		bodyBuffer.append(ctlgID);
        		bodyBuffer.append("</String>");
        	}
            bodyBuffer.append("</ctlgIDList>");
        }
        
        if(!CommonUtil.isStrArrayNullOrEmpty(this.fileIDList)) {
        	bodyBuffer.append("<fileIDList length=\"");
        	bodyBuffer.append(this.fileIDList.length);
        	bodyBuffer.append("\">");
        	for (String fileID : this.fileIDList) {
        		bodyBuffer.append("<String>");
        		bodyBuffer.append(fileID);
        		bodyBuffer.append("</String>");
        	}
        	bodyBuffer.append("</fileIDList>");
        } else {
        	bodyBuffer.append("<fileIDList length=\"0\"/>");
        }
        
        bodyBuffer.append("</multiGetCatalogFileInfosReq>");
        bodyBuffer.append("</multiGetCatalogFileInfos>");
        Log.d("MultiGetCatalogInfosReq", "bodyBuffer:" + bodyBuffer);
        return bodyBuffer.toString();
    }

}
