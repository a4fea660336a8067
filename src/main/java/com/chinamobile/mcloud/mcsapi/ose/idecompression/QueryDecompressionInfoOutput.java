/*
 * Response to an archive-listing query: the BaseOseOutput fields plus the optional
 * queryDecompressionInfoRes, which stays null when absent.
 */
package com.chinamobile.mcloud.mcsapi.ose.idecompression;

import com.chinamobile.mcloud.mcsapi.ose.BaseOseOutput;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class QueryDecompressionInfoOutput extends BaseOseOutput {
    @Element(name = "queryDecompressionInfoRes", required = false)
    public QueryDecompressionInfoRes queryDecompressionInfoRes;

    @Override
    public String toString() {
        // The nested part comes from QueryDecompressionInfoRes.toString, which in turn prints the
        // entry list.
        return "QueryDecompressionInfoOutput [resultCode=" + resultCode + ", queryDecompressionInfoRes="
                + queryDecompressionInfoRes + "]";
    }

}
