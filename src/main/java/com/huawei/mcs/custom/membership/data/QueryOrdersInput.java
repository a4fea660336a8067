/*
 * Builds the query-orders request XML and embeds the filter that OrderQueryCond.pack produces.
 * Integer fields use null to mean omit, strings are checked with TextUtils.isEmpty, and the paging
 * ints are always sent.
 */
package com.huawei.mcs.custom.membership.data;

import android.text.TextUtils;

import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;

public class QueryOrdersInput extends McsInput {
	
	//谁发的请求
	public Integer who;
	
	//应用ID
	public String appID;
	
	//订单类型，只发送1或2
	public Integer orderType;
	
	//对象类型
	public String objectType;
	public OrderQueryCond orderQueryCond;
	
    public String isDisplayToUser;
    public int pageNum;

    public int pageSize;

    /**
     * The output is a <queryOrdersReq> fragment with no XML declaration, in a fixed order: who,
     * appID, orderType, objectType, the filter, isDisplayToUser, pageNum, pageSize.
     */
    @Override
    public String pack() throws McsException {
    	 StringBuilder strbuilder = new StringBuilder();
         strbuilder.append("<queryOrdersReq>");
         if(who != null){
        	 strbuilder.append("<who>");
        	 strbuilder.append(who);
        	 strbuilder.append("</who>"); 
         }        
        if(!TextUtils.isEmpty(appID)){
        	strbuilder.append("<appID>");
        	strbuilder.append(appID);
            strbuilder.append("</appID>"); 
        }
        if(orderType != null){
        	// Values other than 1 and 2 are dropped without error: orderType 3 produces no
        	// <orderType> element at all.
        	if(orderType.intValue() == 1 || orderType.intValue() == 2){
        		strbuilder.append("<orderType>");
        		strbuilder.append(orderType);
                strbuilder.append("</orderType>");
        	}
        }
        if(!TextUtils.isEmpty(objectType)){
        	strbuilder.append("<objectType>");
        	strbuilder.append(objectType);
            strbuilder.append("</objectType>");   
        }
        if(orderQueryCond != null){
        	strbuilder.append(orderQueryCond.pack());
        } 
        // Only null is skipped here; an empty string still writes
        // <isDisplayToUser></isDisplayToUser>.
        if(isDisplayToUser != null){
        	strbuilder.append("<isDisplayToUser>");
        	strbuilder.append(isDisplayToUser);
        	strbuilder.append("</isDisplayToUser>");
        }
        
        // pageNum and pageSize are primitives, so they are always sent, as 0 when the caller never
        // set them.
        strbuilder.append("<pageNum>");
        strbuilder.append(pageNum);
        strbuilder.append("</pageNum>"); 
        
        strbuilder.append("<pageSize>");
        strbuilder.append(pageSize);
        strbuilder.append("</pageSize>");
        strbuilder.append("</queryOrdersReq>");
        return strbuilder.toString();
    }
}
