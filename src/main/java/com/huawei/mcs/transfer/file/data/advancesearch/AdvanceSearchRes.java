/*
 * Holds the result body of an advance search as parsed by Simple XML: a count plus three optional
 * lists of catalog, content and message hits.
 */
package com.huawei.mcs.transfer.file.data.advancesearch;

import com.huawei.mcs.transfer.file.data.simplesearch.SearchMsgInfo;
import com.huawei.mcs.transfer.file.data.simplesearch.SrchCntInfo;
import com.huawei.mcs.transfer.file.data.simplesearch.SrchCtlgInfo;

import java.util.Arrays;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Root;

@Root(strict=false)
public class AdvanceSearchRes {

    @Element(name = "count", required = false)
    public int count;

    /**
     * Each list is a wrapper element whose children use the entry name; a missing wrapper leaves
     * the array null.
     */
    @ElementArray(name = "srchCtlgList", entry = "srchCtlgInfo", required = false)
    public SrchCtlgInfo[] srchCtlgList;

    @ElementArray(name = "srchCntList", entry = "srchCntInfo", required = false)
    public SrchCntInfo[] srchCntList;

    @ElementArray(name = "srchMsgInfoList", entry = "searchMsgInfo", required = false)
    public SearchMsgInfo[] srchMsgInfoList;

    @Override
    public String toString() {
        // Arrays.toString prints a null array as "null", so partial replies print without error.
        return "AdvanceSearchRes [count=" + count + ", srchCtlgList=" + Arrays.toString(srchCtlgList) + ", srchCntList="
                + Arrays.toString(srchCntList) + ", srchMsgInfoList=" + Arrays.toString(srchMsgInfoList) + "]";
    }

}
