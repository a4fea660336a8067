/*
 * Builds the XML request for fetching the whole catalog tree of one owner number.
 */
package com.huawei.mcs.transfer.file.data.getwholecatalog;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.tep.utils.StringUtil;

public class GetWholeCatalogInput extends McsInput
{
	public String ownerMSISDN;

	private static final int ACCOUNT_MAXLENGHT = 128;

	@Override
	public String pack() throws McsException
	{
		// ownerMSISDN must be non-empty and at most 128 characters: 128 passes and 129 throws. The
		// check runs before the buffer is created, so a rejected call builds no text.
		if (StringUtil.isNullOrEmpty(ownerMSISDN) || ownerMSISDN.length() > ACCOUNT_MAXLENGHT)
		{
			throw new McsException(McsError.IllegalInputParam, "GetWholeCatalog pack() ownerMSISDN is null or error.", 0);
		}
		StringBuffer sBuffer = new StringBuffer();
		sBuffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		sBuffer.append("<getWholeCatalog>");
		sBuffer.append("<ownerMSISDN>");
		sBuffer.append(ownerMSISDN);
		sBuffer.append("</ownerMSISDN>");
		sBuffer.append("</getWholeCatalog>");
		return sBuffer.toString();
	}
}
