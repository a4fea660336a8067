/*
 * Carries the advert request parameters and turns them into the getAdvert XML body. pack validates
 * first, then appends advertPos, account and adInfoId as elements. Values are appended as-is,
 * without XML escaping.
 */
package com.chinamobile.mcloud.client.logic.mission.getAdvertNet;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.tep.utils.StringUtil;

public class GetAdvertInfoInput extends McsInput {
    
    public String account;
    public String advertPos;
    
    public String adInfoId;
    
    /**
     * 检查参数
     * 
     * @throws McsException
     */
    private void checkInput() throws McsException{
        // All three fields must be non-empty. They are checked in this order, and the first
        // missing one is reported as IllegalInputParam with its name.
        if (StringUtil.isNullOrEmpty(advertPos)) {
            throw new McsException(McsError.IllegalInputParam,
                    "advertPos is null", 0);
        }
        if (StringUtil.isNullOrEmpty(adInfoId)) {
            throw new McsException(McsError.IllegalInputParam,
                    "adInfoId is null", 0);
        }
        if (StringUtil.isNullOrEmpty(account)) {
            throw new McsException(McsError.IllegalInputParam,
                    "account is null", 0);
        }
    }

    @Override
    public String pack() throws McsException {
        // Throws before anything is built, so invalid input never yields a partial body.
        checkInput();
        // Example: advertPos "A", account "B" and adInfoId "C" give the declaration followed by
        // <getAdvert><advertPos>A</advertPos><account>B</account><adInfoId>C</adInfoId></getAdvert>.
        StringBuffer buffer = new StringBuffer();
        buffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        buffer.append("<getAdvert>");
        buffer.append("<advertPos>");
        buffer.append(advertPos);
        buffer.append("</advertPos>");
        buffer.append("<account>");
        buffer.append(account);
        buffer.append("</account>");
        // checkInput has already rejected an empty adInfoId, so this block runs on every
        // successful pack.
        if(!StringUtil.isNullOrEmpty(adInfoId)){
            buffer.append("<adInfoId>");
            buffer.append(adInfoId);
            buffer.append("</adInfoId>");
        }
        buffer.append("</getAdvert>");
        return buffer.toString();
    }

}
