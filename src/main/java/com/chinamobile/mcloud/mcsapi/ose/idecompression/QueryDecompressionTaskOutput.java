/*
 * Response to a task-status query: the BaseOseOutput fields plus the optional
 * queryDecompressionTaskRes, which stays null when absent.
 */
package com.chinamobile.mcloud.mcsapi.ose.idecompression;

import com.chinamobile.mcloud.mcsapi.ose.BaseOseOutput;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class QueryDecompressionTaskOutput extends BaseOseOutput {
    @Element(name = "queryDecompressionTaskRes", required = false)
    public QueryDecompressionTaskRes queryDecompressionTaskRes;

    @Override
    public String toString() {
        // The nested part comes from QueryDecompressionTaskRes.toString.
        return "QueryDecompressionTaskOutput [resultCode=" + resultCode + ", queryDecompressionTaskRes="
                + queryDecompressionTaskRes + "]";
    }

}
