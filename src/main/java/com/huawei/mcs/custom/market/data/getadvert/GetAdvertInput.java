/*
 * Input for the advert query. pack first runs checkInput, which throws before any XML is built if
 * the fields break its rules, and then writes the fields as a getAdvert XML document. pack also
 * fills account from the stored user account when the caller left it blank, so calling it can
 * change the object's state.
 */
package com.huawei.mcs.custom.market.data.getadvert;

import android.text.TextUtils;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.tep.utils.StringUtil;

/**
 * @ClassName: GetAdvertInput 
 * @Description: 获取营销信息接口输入参数
 */
public class GetAdvertInput extends McsInput{
	
	
	/**
	 * Optional; pack replaces a null or empty value with the configured user_account.
	 */
	public String account;
	public String advertPos;
	public String provCode;
	public String areaCode;
	public String version;
	/**
	 * startNumber must be -1 or at least 1, and when it is not -1, endNumber must be no smaller.
	 * For example, 1..10 passes, 5..3 fails, and -1 passes with any endNumber.
	 */
	public int startNumber;
	public int endNumber;
	
	
	private void checkInput() throws McsException{
		
		// advertPos is the only required string. provCode and areaCode may be empty but may not be
		// longer than 16 characters.
		if(StringUtil.isNullOrEmpty(advertPos))
			throw new McsException(McsError.IllegalInputParam,"advertPos is null or empty",0);
		
		if(!StringUtil.isNullOrEmpty(provCode)&&provCode.length()>16)
			throw new McsException(McsError.IllegalInputParam,"provCode length exceed 16",0);
		
		if(!StringUtil.isNullOrEmpty(areaCode)&&areaCode.length()>16)
			throw new McsException(McsError.IllegalInputParam,"areaCode length exceed 16",0);
		
		//start为0或小于-1时抛出异常
		if ((startNumber==0) || (startNumber<-1))
			throw new McsException(McsError.IllegalInputParam,"GetAdvertInput pack() startNumber is error.",0);

	    // 当start!=-1 且 end<start 时抛出异常
		if ((startNumber!=-1)&&(endNumber<startNumber))
			throw new McsException(McsError.IllegalInputParam,"GetAdvertInput pack() endNumber or startNumber is error.",0);
	}
	
	public String pack() throws McsException {
		
		checkInput();
		
        StringBuffer str = new StringBuffer();
        str.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        str.append("<getAdvert>");
        
        if(StringUtil.isNullOrEmpty(account)){ 
        	account = McsConfig.get("user_account");
        }
        
    	// If neither the caller nor the configuration supplies an account, the account element is
    	// left out entirely.
    	if(!StringUtil.isNullOrEmpty(account))
    	{
        	str.append("<account>").append(account).append("</account>");
    	}
    	
        // advertPos, provCode and areaCode are always written, unlike account and version, which
        // are skipped when blank.
        str.append("<advertPos>").append(advertPos).append("</advertPos>");
        str.append("<provCode>").append(provCode).append("</provCode>");
        str.append("<areaCode>").append(areaCode).append("</areaCode>");
        
        if(!TextUtils.isEmpty(version)){
        	str.append("<version>").append(version).append("</version>");
        }

        str.append("<startNumber>").append(startNumber).append("</startNumber>");
        str.append("<endNumber>").append(endNumber).append("</endNumber>");
        
        str.append("</getAdvert>");
        return str.toString();
    }
	
	
}
