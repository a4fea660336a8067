/*
 * Holds paging parameters and serializes them as a bare <pageInfo> fragment with no XML
 * declaration, suited to being placed inside a larger request body.
 */
package com.chinamobile.mcloud.client.logic.adapter.http.album.data;

import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.tep.utils.StringUtil;

public class PageInfo extends McsInput {

    public int order;
    public int orderField;
    public String startId;
    /**
     * Defaults to 1 and is sent only when startId is empty.
     */
    public int startRange = 1;
    public int pageSize;

    @Override
    public String pack() throws McsException {
        StringBuffer buff = new StringBuffer();
        buff.append("<pageInfo>");
        buff.append("<order>");
        buff.append(order);
        buff.append("</order>");
        buff.append("<orderField>");
        buff.append(orderField);
        buff.append("</orderField>");
        // startId and startRange exclude each other: startId "a1" yields <startId>a1</startId> and
        // no <startRange>, while a null startId sends <startRange>1</startRange> by default.
        if (!StringUtil.isNullOrEmpty(startId)) {
            buff.append("<startId>");
            buff.append(startId);
            buff.append("</startId>");
        } else {
            buff.append("<startRange>");
            buff.append(startRange);
            buff.append("</startRange>");
        }
        buff.append("<pageSize>");
        buff.append(pageSize);
        buff.append("</pageSize>");
        buff.append("</pageInfo>");
        return buff.toString();
    }

    @Override
    public String toString() {
        return "PageToken [order=" + order + ", orderField=" + orderField + ", startId=" + startId + ", startRange="
                + startRange + ", pageSize=" + pageSize + "]";
    }

}
