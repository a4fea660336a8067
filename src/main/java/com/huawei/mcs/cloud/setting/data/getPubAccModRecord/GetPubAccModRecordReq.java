/*
 * Builds the XML request for a third-party account's operation records. pack() writes each of
 * pubaccount, pagetoken and fileNum only when it is set. The paging token supplies its own XML
 * through its pack() method.
 */
package com.huawei.mcs.cloud.setting.data.getPubAccModRecord;

import com.huawei.mcs.cloud.acc.data.PageToken;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.tep.utils.StringUtil;

/**
 * 获取第三方账号操作记录请求参数
 * 
 */
public class GetPubAccModRecordReq extends McsInput {
  /**
     * 第三方账号
     */
    public String pubaccount;
    
    /**
     * 分页标记
     */
    public PageToken pagetoken;
    
    /**
     * 记录数，为-1时不传
     */
    public int fileNum;
    
    @Override
    public String pack() throws McsException {
        StringBuffer strBuf = new StringBuffer();
        strBuf.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        strBuf.append("<getPubAccModRecord>");
        strBuf.append("<getPubAccModRecordReq>");
        // A null or empty pubaccount leaves the element out rather than writing an empty tag.
        if (!StringUtil.isNullOrEmpty(pubaccount)) {
            strBuf.append("<pubaccount>");
            strBuf.append(pubaccount);
            strBuf.append("</pubaccount>");
        }
        // The nested token's pack() output is spliced in directly, in the position after
        // pubaccount.
        if (null != pagetoken) {
            strBuf.append(pagetoken.pack());
        }
        // -1 is the only value that omits fileNum, so 0 is still written as <fileNum>0</fileNum>.
        if (-1 != fileNum) {
            strBuf.append("<fileNum>");
            strBuf.append(fileNum);
            strBuf.append("</fileNum>");       
        }
        strBuf.append("</getPubAccModRecordReq>");
        strBuf.append("</getPubAccModRecord>");
        return strBuf.toString();
    }

    @Override
    public String toString() {
        // Only pubaccount and fileNum are shown, and the page token is not included.
        String str = "GetPubAccModRecordReq [pubaccount=" + pubaccount + ", fileNum=" + fileNum + "]";
        return str;
    }
    
}
