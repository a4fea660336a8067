/*
 * Writes a paging and sort block as a bare pagetoken XML fragment with no declaration, so other
 * inputs can nest it in their own XML. Each of the four ints is always written, 0 when unset.
 */
package com.huawei.mcs.cloud.acc.data;

import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;

public class PageToken extends McsInput {
    /**
     * Unlike GetPubAccInput, there is no -1 sentinel, so every field is always written.
     */
    public int order;
    public int orderField;
    public int startRange;
    public int endRange;

    @Override
    public String pack() throws McsException {
        // checkInput is empty, so pack never rejects any combination of values.
        checkInput();
        StringBuffer buffer = new StringBuffer();
        buffer.append("<pagetoken>");
        buffer.append("<order>");
        buffer.append(this.order);
        buffer.append("</order>");
        buffer.append("<orderField>");
        buffer.append(this.orderField);
        buffer.append("</orderField>");
        buffer.append("<startRange>");
        buffer.append(this.startRange);
        buffer.append("</startRange>");
        buffer.append("<endRange>");
        buffer.append(this.endRange);
        buffer.append("</endRange>");
        buffer.append("</pagetoken>");

        return buffer.toString();
    }

    @Override
    public String toString() {
        return "PageToken [order=" + order + ", orderField=" + orderField + ", startRange=" + startRange + ", endRange=" + endRange + "]";
    }

    private void checkInput() throws McsException {
    }
}
