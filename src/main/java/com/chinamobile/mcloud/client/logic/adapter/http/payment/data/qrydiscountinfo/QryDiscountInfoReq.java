/*
 * Builds the XML body of a discount-info query from an account, an unActive number and optional
 * product ids. pack validates first, then writes the fields in a fixed order inside
 * qryDiscountInfo and qryDiscountInfoReq tags.
 */
package com.chinamobile.mcloud.client.logic.adapter.http.payment.data.qrydiscountinfo;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.tep.utils.StringUtil;

import java.util.Arrays;

public class QryDiscountInfoReq extends McsInput
{
	
	public String account;
	
	public int unActive = 0;
	
	public String[] productIds;
	
	public QryDiscountInfoReq()
	{
		super();
	}
	
	/**
	 * Only account is checked. When StringUtil.isNullOrEmpty holds for it, McsException with
	 * IllegalInputParam is thrown before any XML is built.
	 */
	private void checkInput() throws McsException
	{
		if (StringUtil.isNullOrEmpty(account))
		{
			throw new McsException(McsError.IllegalInputParam, "QryDiscountInfoReq pack() account is null", 0);
		}
		
	}
	
	@Override
	public String pack() throws McsException
	{
		checkInput();
		
		StringBuffer buffer = new StringBuffer();
		buffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		buffer.append("<qryDiscountInfo>");
		buffer.append("<qryDiscountInfoReq>");
		
		buffer.append("<account>");
		buffer.append(account);
		buffer.append("</account>");
		
		buffer.append("<unActive>");
		buffer.append(unActive);
		buffer.append("</unActive>");
		
		// Example: ids {"a","b"} give <productIds length=
		// '2'><string>a</string><string>b</string></productIds>. A null array gives the
		// self-closed tag with length 0, while an empty array gives an open and close pair with
		// length 0.
		if(productIds != null)
		{
		    buffer.append("<productIds length= '" + productIds.length + "'>");
	        
	        for (String id : productIds)
	        {
	            buffer.append("<string>");
	            buffer.append(id);
	            buffer.append("</string>");
	        }
	        buffer.append("</productIds>");
		}
		else
		{
		    buffer.append("<productIds length= '0'/>");
		}
		
		buffer.append("</qryDiscountInfoReq>");
		buffer.append("</qryDiscountInfo>");
		return buffer.toString();
	}
	
	@Override
	public String toString()
	{
		return "QryDiscountInfoReq [account=" + account + ", unActive=" + unActive + ", productIds=" + Arrays.toString(productIds) + "]";
	}
	
}
