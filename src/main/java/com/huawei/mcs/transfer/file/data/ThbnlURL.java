/*
 * Pairs a content ID with an array of image URLs; toString prints the array with Arrays.toString.
 */
package com.huawei.mcs.transfer.file.data;

import java.util.Arrays;

public class ThbnlURL {
    public String[] url; // 图片URL
    public String contentID; // 内容ID

    @Override
    public String toString() {
        return "ThbnlURL [contentID=" + contentID + ", url=" + Arrays.toString(url) + "]";
    }
}
