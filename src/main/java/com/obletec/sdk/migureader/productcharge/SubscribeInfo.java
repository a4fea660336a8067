package com.obletec.sdk.migureader.productcharge;

import java.io.Serializable;

/**
 * What a subscription was asked for: the book, the chapter and where in it the reader was, and
 * the product bought.
 */
public class SubscribeInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String contentId;
    public String chapterId;
    public int pageIndex;
    public int offset;
    public String productId;

    public SubscribeInfo(String contentId, String chapterId, int pageIndex, int offset, String productId) {
        this.contentId = contentId;
        this.chapterId = chapterId;
        this.pageIndex = pageIndex;
        this.offset = offset;
        this.productId = productId;
    }
}
