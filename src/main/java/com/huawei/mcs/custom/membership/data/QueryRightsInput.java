/*
 * Builds the XML body of a rights query from an optional account and an optional list of right
 * IDs. pack writes only what is set: a null account or a null rightIDs list drops that element
 * entirely.
 */
package com.huawei.mcs.custom.membership.data;

import android.text.TextUtils;

import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;

import java.util.List;

public class QueryRightsInput extends McsInput {
    public Account account;

    public List<String> rightIDs;
    @Override
    public String pack() throws McsException {
        StringBuilder sBuilder = new StringBuilder();
        sBuilder.append("<queryRightsReq>");
        // Once account is set, both accountName and accountType are always written.
        if(account!=null){
            sBuilder.append("<account>")
                    .append("<accountName>").append(this.account.accountName).append("</accountName>")
                    .append("<accountType>").append(this.account.accountType).append("</accountType>")
                    .append("</account>");
        }
        // An empty list still gives an empty rightIDs element. Only a null list leaves it out.
        if(rightIDs!=null){
            sBuilder.append("<rightIDs>");
            String value =null;
            for(int index=0;index<rightIDs.size();index++){
                value = rightIDs.get(index);
                // Null or empty IDs are skipped, so the list ["a", "", "b"] gives two rightID
                // elements, for "a" and "b".
                if(!TextUtils.isEmpty(value)){
                    sBuilder.append("<rightID>")
                            .append(value)
                            .append("</rightID>");
                }
            }
            sBuilder.append("</rightIDs>");
        }
        sBuilder.append("</queryRightsReq>");
        return sBuilder.toString();
    }
}
