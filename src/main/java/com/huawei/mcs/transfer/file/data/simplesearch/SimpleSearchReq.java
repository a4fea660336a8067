/*
 * Builds the XML body of a simple search request. A caller fills the public fields and calls pack,
 * which runs checkInput first, so an McsException is thrown before any text is built. pack then
 * writes a flat simpleSearchReq element with the fields in a fixed order. The keyword is passed
 * through CommonUtil.addCDATA, while the other values are appended as they are.
 */
package com.huawei.mcs.transfer.file.data.simplesearch;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.StringUtil;

public class SimpleSearchReq extends McsInput
{
	/**
	 *  unified account (without domain) M
	 */
	public String account;
	
	/**
	 *  Search scope, exactly 16 characters
	 */
	public String scope;
	
	/** 检索字符串
	*/
	public String keyword;
	
	/**  
	 * Starting position. Value -1 indicates that no paging parameters are filled in M
	 */
	public int startNum;
	
	/**
	 * Ending position, M
	 */
	public int endNum;
	
	/**
	 * 检索的目录ID，如果是消息查询则不需要填真实目录ID，需要把文件库ID补上
	 */
	public String prtCtlgID;
	
	private static final int ACCOUNT_MAXLENGHT = 128;
	private static final int MAX_LENGTH_KEYWORD = 512;
	/**
	 * scope must be exactly this length, not at most: a 15- or 17-character scope is rejected.
	 */
	private static final int MAX_LENGTH_SCOPE = 16;
	
	private void checkInput() throws McsException
	{
		if (StringUtil.isNullOrEmpty(account) || (account.length() > ACCOUNT_MAXLENGHT))
		{
			throw new McsException(McsError.IllegalInputParam,
					"SimpleSearchReq pack() account is null or error.", 0);
		}

		if (StringUtil.isNullOrEmpty(scope) || (scope.length() != MAX_LENGTH_SCOPE))
		{
			throw new McsException(McsError.IllegalInputParam,
					"SimpleSearchReq pack() scope is null or error.", 0);
		}
		
		if (StringUtil.isNullOrEmpty(keyword) || (keyword.length() > MAX_LENGTH_KEYWORD))
		{
			throw new McsException(McsError.IllegalInputParam,
					"SimpleSearchReq pack() keyword is null or error.", 0);
		}

		// startNum must be -1 (no paging) or at least 1. For example, 0 and -2 are rejected, while
		// -1 and 1 pass.
		if (startNum == 0 || startNum < -1)
		{
			throw new McsException(McsError.IllegalInputParam,
					"SimpleSearchReq pack() startNumber is error.", 0);
		}

		// With paging on, endNum may equal startNum but not be smaller: 1..1 passes and 5..4
		// fails. When startNum is -1, endNum is not checked.
		if (startNum != -1 && endNum < startNum)
		{
			throw new McsException(McsError.IllegalInputParam,
					"SimpleSearchReq pack() endNumber or startNumber is error.", 0);
		}
	}

	@Override
	public String pack() throws McsException
	{
		checkInput();

		StringBuffer strBuffer = new StringBuffer();
		strBuffer.append("<simpleSearchReq>");

		strBuffer.append("<account>").append(account).append("</account>");
		strBuffer.append("<scope>").append(scope).append("</scope>");
		
		strBuffer.append("<keyword>").append(CommonUtil.addCDATA(keyword)).append("</keyword>");
		strBuffer.append("<startNum>").append(startNum).append("</startNum>");
		strBuffer.append("<endNum>").append(endNum).append("</endNum>");
		// prtCtlgID is the only field that checkInput leaves unchecked.
		strBuffer.append("<prtCtlgID>").append(prtCtlgID).append("</prtCtlgID>");
		
		strBuffer.append("</simpleSearchReq>");

		return strBuffer.toString();
	}
	
	@Override
	public String toString()
	{
		// prtCtlgID is not included in this text.
		return "SimpleSearchReq [account=" + account + ", scope=" + scope 
				+ ", keyword=" + keyword + ", startNum=" + startNum + ", endNum=" + endNum + "]"; 
	}
}
