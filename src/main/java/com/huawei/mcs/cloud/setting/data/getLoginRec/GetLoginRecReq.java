/*
 * Builds the XML request for fetching a user's login records. pack() first runs checkInput(),
 * which rejects a missing account or a reversed record range. It then writes account, bNum and
 * eNum, and adds the optional bTime and eTime. Each pack() call builds the string afresh from the
 * public fields.
 */
package com.huawei.mcs.cloud.setting.data.getLoginRec;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.tep.utils.StringUtil;

/**
 *  获取用户登陆信息xml格式请求参数
 * 
 */
public class GetLoginRecReq extends McsInput {
    /**
     * 账号
     */
    public String account;
    
    /**
     * 记录起始数
     */
    public int bNum;
    
    /**
     * 记录截至数
     */
    public int eNum;
    
    /**
     * 起始时间
     */
    public String bTime;
    /**
     * 结束时间
     */
    public String eTime;
    
    /**
     * 校验传入接口的参数信息
     * @throws McsException 
     */
    private void checkInput() throws McsException {
        // The account is the only required text field, so a null or empty value fails here before
        // any XML is built.
        if (StringUtil.isNullOrEmpty(account)) {
            throw new McsException(McsError.IllegalInputParam, "account is null or empty", 0);
        }
        
        // Equal values pass, so bNum 5 and eNum 5 is accepted, but bNum 6 with eNum 5 throws
        // IllegalInputParam.
        if (bNum > eNum) {
            throw new McsException(McsError.IllegalInputParam, "bNum can not be largger than eNum", 0);
        }
    }

    /**
     * 打包xml请求参数
     */
    @Override
    public String pack() throws McsException {
        // Validation runs before the buffer is created, so invalid input throws McsException and
        // no partial XML is returned.
        checkInput();
 
        StringBuffer sBuf = new StringBuffer();
        sBuf.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        sBuf.append("<getLoginRec>");
        sBuf.append("<getLoginRecReq>");
        sBuf.append("<account>");
        sBuf.append(account);
        sBuf.append("</account>");
        sBuf.append("<bNum>");
        sBuf.append(bNum);
        sBuf.append("</bNum>");
        sBuf.append("<eNum>");
        sBuf.append(eNum);
        sBuf.append("</eNum>");
        
        // A null or empty time still produces a self-closing <bTime/>, so the element is always
        // present; eTime below follows the same rule.
        if (StringUtil.isNullOrEmpty(bTime)) {
            sBuf.append("<bTime/>");
        } else {
            sBuf.append("<bTime>");
            sBuf.append(bTime);
            sBuf.append("</bTime>");
        }
        
        if (StringUtil.isNullOrEmpty(eTime)) {
            sBuf.append("<eTime/>");
        } else {
            sBuf.append("<eTime>");
            sBuf.append(eTime);
            sBuf.append("</eTime>");
        }
        sBuf.append("</getLoginRecReq>");
        sBuf.append("</getLoginRec>");
        return sBuf.toString();
    }
}
