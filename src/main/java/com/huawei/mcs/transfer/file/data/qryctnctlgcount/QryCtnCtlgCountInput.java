/*
 * Builds the qryCtnCtlgCount request body from msisdn, catalogID and contentType; pack validates
 * with checkInput before writing anything.
 */
package com.huawei.mcs.transfer.file.data.qryctnctlgcount;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.tep.utils.StringUtil;

public class QryCtnCtlgCountInput extends McsInput {

	/**
	 * msisdn may hold 1 to 21 characters; a 22-character value makes checkInput throw
	 * IllegalInputParam.
	 */
	private final static int MAX_LENGTH_MSISDN = 21;
	public String msisdn;
    public String catalogID;
	public int contentType;
	
	private void checkInput() throws McsException
    {
        if (StringUtil.isNullOrEmpty(msisdn) || msisdn.length() > MAX_LENGTH_MSISDN) {
            throw new McsException(McsError.IllegalInputParam,
                    "QryCtnCtlgCountInput pack() msisdn is null or error.", 0);
        }
    }

	@Override
	public String pack() throws McsException
	{
        checkInput();
		StringBuffer buf = new StringBuffer();
		buf.append("<qryCtnCtlgCount>");
		{
			buf.append("<msisdn>");
			buf.append(msisdn);
			buf.append("</msisdn>");
			// A null or empty catalogID is still sent, as an empty catalogID element.
			if (StringUtil.isNullOrEmpty(catalogID)) {
				buf.append("<catalogID/>");
			} else {
				buf.append("<catalogID>");
				buf.append(catalogID);
				buf.append("</catalogID>");
			}
			
			// contentType is an int, so it is always written, as 0 when never set.
			buf.append("<contentType>");
			buf.append(contentType);
			buf.append("</contentType>");
		}
		buf.append("</qryCtnCtlgCount>");
		return buf.toString();
	}

    @Override
    public String toString()
    {
        return "QryCtnCtlgCountInput [msisdn=" + msisdn + ", catalogID="
                + catalogID + ", contentType=" + contentType + "]";
    }
	
	
}
