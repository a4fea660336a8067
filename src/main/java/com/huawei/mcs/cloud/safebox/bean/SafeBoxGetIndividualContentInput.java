/*
 * Describes and serialises a safe-box query that lists a user's content items, filtered by type,
 * suffix, date range and duration. checkInput enforces length and range rules on the public
 * fields, and pack calls it before writing anything. As a result, an invalid field surfaces as
 * McsException with IllegalInputParam instead of becoming a request. Optional filters are written
 * only when set.
 */
package com.huawei.mcs.cloud.safebox.bean;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.tep.utils.StringUtil;

public class SafeBoxGetIndividualContentInput extends McsInput {

	/**
	 * Limits used by checkInput: msisdn may have up to 128 characters, contentSuffix up to 512,
	 * and each date must have exactly 14.
	 */
	private static final int MSISDN_MAX_LENGHT = 128;
	private static final int CONTENT_SUFFIX_MAX_LENGHT = 512;
	private static final int DATE_FIXED_LENGHT = 14;
    
	/**
     * 用户号码
     */
	public String msisdn;
    
    /**
     * 内容类型
     */
    public int contentType;
    
    /**
	 * 内容的过滤属性
	 */
    public String contentSuffix;
    
    /**
     * 排序方式
     */
    public int contentSortType;
    
    /**
     * 排序顺序
     */
    public int sortDirection;
    
    /**
     * 起始序号
     */
    public int startNumber;    
    
    /**
     * 结束序号
     */
    public int endNumber;
   
    /**
     * 路径
     */
    public String path; 
    
    /**
     * 筛选开始时间，长度固定为14位
     */
    public String beginDate;
    
    /**
     * 筛选结束时间，长度固定为14位
     */
    public String endDate;
    
    /**
     * 最小时长
     */
    public long minDuration;
    
    /**
     * 最大时长
     */
    public long maxDuration;

	/**
	 * Fields are checked one after another, and the first rule that fails throws, so later fields
	 * are not examined.
	 */
	protected void checkInput() throws McsException {
		if (StringUtil.isNullOrEmpty(msisdn)
				|| (msisdn.length() > MSISDN_MAX_LENGHT)) {
			throw new McsException(McsError.IllegalInputParam,
					"SafeBoxGetIndividualContent pack() msisdn is null or error.", 0);
		}
		
		if(!StringUtil.isNullOrEmpty(contentSuffix)
				&& contentSuffix.length() > CONTENT_SUFFIX_MAX_LENGHT) {
			throw new McsException(McsError.IllegalInputParam,
					"SafeBoxGetIndividualContent pack() contentSuffix is error.", 0);
		}
		
		// startNumber must be -1 or at least 1: for example, 0 and -2 fail, while -1 and 5 pass.
		if(startNumber == 0 || startNumber < -1) {
			throw new McsException(McsError.IllegalInputParam,
					"SafeBoxGetIndividualContent pack() startNumber is error.", 0);
		}
		
		// With startNumber = -1, endNumber is not compared; otherwise endNumber must not be below
		// it, so 5..3 fails and 5..5 passes.
		if(startNumber != -1 && endNumber < startNumber) {
			throw new McsException(McsError.IllegalInputParam,
					"SafeBoxGetIndividualContent pack() endNumber or startNumber is error.", 0);
		}
		
	     // A date may be left empty, but when given it must have exactly 14 characters; its
	     // content is not checked.
	     if( !(StringUtil.isNullOrEmpty(beginDate) ) && beginDate.length() != DATE_FIXED_LENGHT ){
	    	throw new McsException(McsError.IllegalInputParam,
						"SafeBoxGetIndividualContent pack() beginDate is error.", 0);
	     }
	     
	     if( !(StringUtil.isNullOrEmpty(endDate)) &&  endDate.length() != DATE_FIXED_LENGHT ){
	    	 throw new McsException(McsError.IllegalInputParam,
						"SafeBoxGetIndividualContent pack() endDate is error.", 0);
	     }
	     
	     // The comparison applies only when both durations are positive: min 30 with max 10 fails,
	     // while min 30 with max 0 passes because a max of 0 skips the check.
	     if ( minDuration > 0 && maxDuration > 0 && minDuration >  maxDuration ){
	    	 throw new McsException(McsError.IllegalInputParam,
						"SafeBoxGetIndividualContent pack() minDuration is error.", 0);
	     }
	}

	@Override
	public String pack() throws McsException {
		checkInput();
		StringBuilder xml = new StringBuilder();
		xml.append("<safeBoxGetIndividualContent>");
        xml.append("<safeBoxGetIndividualContentReq>");
		xml.append("<msisdn>").append(msisdn).append("</msisdn>");
		xml.append("<contentType>").append(contentType).append("</contentType>");
		// contentSuffix, the dates and the durations are optional, while contentType, the sort
		// fields and the range are always written, even when they are zero.
		if(!StringUtil.isNullOrEmpty(contentSuffix)) {
			xml.append("<contentSuffix>").append(contentSuffix).append("</contentSuffix>");
		}
		xml.append("<contentSortType>").append(contentSortType).append("</contentSortType>");
		xml.append("<sortDirection>").append(sortDirection).append("</sortDirection>");
		xml.append("<startNumber>").append(startNumber).append("</startNumber>");
		xml.append("<endNumber>").append(endNumber).append("</endNumber>");
		
        if(!(StringUtil.isNullOrEmpty(beginDate))){
        	xml.append("<beginDate>").append(beginDate).append("</beginDate>");
        }
        
        if(!(StringUtil.isNullOrEmpty(endDate))){
        	xml.append("<endDate>").append(endDate).append("</endDate>");
        }
        
        // A duration of 0 or less counts as no bound and leaves its element out, matching the rule
        // in checkInput.
        if(minDuration > 0){
        	xml.append("<minDuration>").append(minDuration).append("</minDuration>");
        }

        if(maxDuration > 0){
        	xml.append("<maxDuration>").append(maxDuration).append("</maxDuration>");
        }
        
        xml.append("</safeBoxGetIndividualContentReq>");
        xml.append("</safeBoxGetIndividualContent>");
		return xml.toString();
	}

}
