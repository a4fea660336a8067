/*
 * Builds the XML request that moves content items and catalogs into another catalog. pack calls
 * checkInput first, so bad fields throw McsException and nothing is built. It then writes msisdn,
 * both ID lists and the destination catalog, in that order.
 */
package com.huawei.mcs.transfer.file.data.moveContentCatalog;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.StringUtil;

public class MoveContentCatalogInput extends McsInput
{
	public String msisdn;
	public String[] contentInfoList;
	public String[] catalogInfoList;
	public String newCatalogID;

	/**
	 * Every message has an empty prefix, so the text names only the field.
	 */
	private void checkInput() throws McsException
	{
        String errDescription = "";
		if (StringUtil.isNullOrEmpty(msisdn) || msisdn.length() > 128)
        {
            throw new McsException(McsError.IllegalInputParam, errDescription + "msisdn is null or empty or too long", 0);
        }
		// At least one list must hold an ID; either may be empty if the other is not. Each list
		// holds at most 200 entries: 200 passes and 201 throws.
		if(CommonUtil.isStrArrayNullOrEmpty(contentInfoList) && CommonUtil.isStrArrayNullOrEmpty(catalogInfoList)){
			throw new McsException(McsError.IllegalInputParam, errDescription + "contentInfoList and catalogInfoList are both empty.", 0);
		}
		if (contentInfoList != null && contentInfoList.length > 200)
        {
            throw new McsException(McsError.IllegalInputParam, errDescription + "contentInfoList is out of limit.", 0);
        }
		if (catalogInfoList != null && catalogInfoList.length > 200)
        {
            throw new McsException(McsError.IllegalInputParam, errDescription + "catalogInfoList is out of limit.", 0);
        }
		// The destination catalog is checked for presence only, with no length cap, unlike the 128
		// limit on msisdn.
		if (StringUtil.isNullOrEmpty(newCatalogID))
		{
			throw new McsException(McsError.IllegalInputParam, errDescription + "newCatalogID is null or empty", 0);
		}
	}
	
	@Override
	public String pack() throws McsException
	{
        checkInput();
        StringBuffer sbBuffer = new StringBuffer();
        sbBuffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        sbBuffer.append("<moveContentCatalog>");
        sbBuffer.append("<msisdn>").append(msisdn).append("</msisdn>");
        // With content IDs a and b this writes <contentInfoList
        // length="2"><ID>a</ID><ID>b</ID></contentInfoList>. Both lists use the same ID entry tag
        // and are told apart only by their parent element.
        if (!CommonUtil.isStrArrayNullOrEmpty(contentInfoList)) {
            sbBuffer.append("<contentInfoList length=\"").append(contentInfoList.length).append("\">");
            for (String id : contentInfoList) {
                sbBuffer.append("<ID>").append(id).append("</ID>");
            }
            sbBuffer.append("</contentInfoList>");
        }else{
            //空列表时输出空节点
            sbBuffer.append("<contentInfoList length=\"0\"/>");
        }
        if (!CommonUtil.isStrArrayNullOrEmpty(catalogInfoList)) {
            sbBuffer.append("<catalogInfoList length=\"").append(catalogInfoList.length).append("\">");
            for (String id : catalogInfoList) {
                sbBuffer.append("<ID>").append(id).append("</ID>");
            }
            sbBuffer.append("</catalogInfoList>");
        }else{
            //空列表时输出空节点
            sbBuffer.append("<catalogInfoList length=\"0\"/>");
        }
        // The destination is written last, after both lists.
        sbBuffer.append("<newCatalogID>" + newCatalogID + "</newCatalogID>");
        sbBuffer.append("</moveContentCatalog>");
		return sbBuffer.toString();
	}
}
