/*
 * Builds the <orderQueryCond> filter fragment that QueryOrdersInput.pack embeds in a query-orders
 * request.
 */
package com.huawei.mcs.custom.membership.data;

import android.text.TextUtils;

import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;

public class OrderQueryCond extends McsInput{

    /*订单ID*/
    public String orderID;

    /*订单状态*/
    public String status;

    /*下单用户ID*/
    public String orderUserID;

    /**
     * orderID, status and orderUserID are each written only when TextUtils.isEmpty is false, that
     * is, when the value is neither null nor zero length. Example: with only status 1 set, the
     * output is <orderQueryCond><status>1</status></orderQueryCond>; with none set, it is an empty
     * <orderQueryCond></orderQueryCond>.
     */
    @Override
    public String pack() throws McsException {
    	 StringBuilder strbuilder = new StringBuilder();
         strbuilder.append("<orderQueryCond>");
         if(!TextUtils.isEmpty(orderID)){
        	 strbuilder.append("<orderID>");
             strbuilder.append(orderID);
             strbuilder.append("</orderID>");
         }
         if(!TextUtils.isEmpty(status)){
        	 strbuilder.append("<status>");
        	 strbuilder.append(status);
             strbuilder.append("</status>"); 
         }
         if(!TextUtils.isEmpty(orderUserID)){
        	 strbuilder.append("<orderUserID>");
        	 strbuilder.append(orderUserID);
             strbuilder.append("</orderUserID>"); 
         }
         strbuilder.append("</orderQueryCond>");
         return strbuilder.toString();
    }
}
