/*
 * Builds the phone-type query body as hand-written XML. pack() writes a queryPhoneTypeReq root
 * that holds the account and extInfo sections only when each is set.
 */
package com.huawei.mcs.custom.echannel;

import com.huawei.mcs.auth.data.checkVersion.NamedParameter;
import com.huawei.mcs.custom.membership.data.Account;
import com.huawei.mcs.custom.membership.data.NamedParameterList;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;

/**
 * Description:根据手机型号查询品牌等级接口的请求参数
 */

public class QueryBrandLevelReq extends McsInput {

    public Account account;
    public NamedParameterList extInfo;

    @Override
    public String pack() throws McsException {
        StringBuilder builder = new StringBuilder();
        builder.append("<queryPhoneTypeReq>");
        // A null account omits the whole account element. The name and type are appended as given,
        // without escaping, so a null field prints as the text null.
        if(account != null){
            builder.append("<account>");
            builder.append("<accountName>").append(account.accountName).append("</accountName>");
            builder.append("<accountType>").append(account.accountType).append("</accountType>");
            builder.append("</account>");
        }
        if(extInfo != null){
            builder.append("<extInfo>");
            // An extInfo whose list is null or empty still writes an empty extInfo element.
            // Otherwise each parameter becomes one entry: key k with value v gives
            // <namedParameters><key>k</key><value>v</value></namedParameters>.
            if(extInfo.namedParameters != null && !extInfo.namedParameters.isEmpty()){
                for (NamedParameter namedParameter : extInfo.namedParameters) {
                    builder.append("<namedParameters>");
                    builder.append("<key>").append(namedParameter.key).append("</key>");
                    builder.append("<value>").append(namedParameter.value).append("</value>");
                    builder.append("</namedParameters>");
                }
            }
            builder.append("</extInfo>");
        }
        builder.append("</queryPhoneTypeReq>");
        return builder.toString();
    }
}
