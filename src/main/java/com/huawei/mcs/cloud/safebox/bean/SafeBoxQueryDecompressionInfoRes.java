/*
 * Maps the body of a decompression-info reply: a total count, a path string and a nested list,
 * each optional. toString concatenates all three.
 */
package com.huawei.mcs.cloud.safebox.bean;

import com.huawei.mcs.transfer.file.data.querydecompressioninfo.DecompressionInfoList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "safeBoxQueryDecompressionInfoRes", strict = false)
public class SafeBoxQueryDecompressionInfoRes {
    /**
     * Stays 0 when totalNum is absent, so 0 cannot tell an empty result from a missing element.
     */
    @Element(name = "totalNum", required = false)
    public int                    totalNum;
    @Element(name = "decompressionPath", required = false)
    public String                 decompressionPath;
    
    @Element(name = "decompressionInfoList", required = false)
    public DecompressionInfoList decompressionInfoList;

    @Override
    public String toString() {
        return "SafeBoxQueryDecompressionInfoRes [totalNum=" + totalNum
                + ", decompressionPath=" + decompressionPath
                + ", decompressionInfoList=" + decompressionInfoList + "]";
    }
    
    
}
