/*
 * Builds the undo-event XML body from three required strings, nested in undoEvent and undoEventReq
 * elements. pack() validates before building, so invalid input throws before any text is built and
 * never yields partial XML.
 */
package com.huawei.mcs.cloud.setting.data.undoEvent;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.tep.utils.StringUtil;

public class UndoEventReq extends McsInput {
    /**
     * 手机号
     */
    public String account;
    /**
     * 事件所属用户
     */
    public String eventOwner;
    /**
     * 事件ID
     */
    public String eventID;
    
    /***
     * 判断入参是否为空，抛出异常
     * 
     * @throws McsException
     */
    private void checkInput() throws McsException {
        // Checks run in field order, so only the first failing field is reported; for example,
        // with account and eventID both empty the message names account.
        if (StringUtil.isNullOrEmpty(account)) {
            throw new McsException(McsError.IllegalInputParam,
                    "account is null or empty", 0);
        }
        if (StringUtil.isNullOrEmpty(eventOwner)) {
            throw new McsException(McsError.IllegalInputParam,
                    "eventOwner is null or empty", 0);
        }
        if (StringUtil.isNullOrEmpty(eventID)) {
            throw new McsException(McsError.IllegalInputParam,
                    "eventID is null or empty", 0);
        }
    }
    
    @Override
    public String pack() throws McsException {
        checkInput();
        
        StringBuffer data = new StringBuffer();
        // Starts with an XML declaration and then writes account, eventOwner and eventID in that
        // fixed order, each inside its own element.
        data.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        data.append("<undoEvent>");
        data.append("<undoEventReq>");
        
        data.append("<account>");
        data.append(account);
        data.append("</account>");
        
        data.append("<eventOwner>");
        data.append(eventOwner);
        data.append("</eventOwner>");
        
        data.append("<eventID>");
        data.append(eventID);
        data.append("</eventID>");
        
        data.append("</undoEventReq>");
        data.append("</undoEvent>");
        return data.toString();
    }
}
