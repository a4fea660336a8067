/*
 * Builds the XML request body for the user level query: pack() wraps the level field in getLevel
 * and getLevelReq elements under a UTF-8 declaration and returns it as a single string.
 */
package com.huawei.mcs.cloud.setting.data.getLevel;

import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;

/**
 * 查询用户等级接口的输入参数
 * 
 */
public class GetLevelReq extends McsInput {
    /*
     * 等级
     */
    public int level;
    
    /* 
     * 将请求参数转换成xml格式
     */
    @Override
    public String pack() throws McsException { 
		StringBuffer strBuf = new StringBuffer();
		strBuf.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		strBuf.append("<getLevel>");
		strBuf.append("<getLevelReq>");
		strBuf.append("<level>");
		// The int is written in decimal with no range check, so a level of 3 yields
		// <level>3</level>, and an unset level is written as 0.
		strBuf.append(level);
		strBuf.append("</level>");
		strBuf.append("</getLevelReq>");
		strBuf.append("</getLevel>");
		return strBuf.toString();
    }
}
