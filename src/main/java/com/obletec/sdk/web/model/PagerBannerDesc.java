/*
 * Holds four public int edges; the two-argument constructor sets only mTop and mBottom, leaving
 * mLeft and mRight at zero.
 */
package com.obletec.sdk.web.model;

public class PagerBannerDesc {
    public PagerBannerDesc() {
    }

    public PagerBannerDesc(int aTop, int aBottom) {
        mTop = aTop;
        mBottom = aBottom;
    }

    public int mTop;
    public int mRight;
    public int mBottom;
    public int mLeft;
}
