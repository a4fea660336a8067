/*
 * Response bean for the AR list, made only of public fields: a result code and description, a
 * total count, and a nested payload holding its own total and a list of AR entries.
 */
package com.chinamobile.mcloud.mcsapi.psbo.response;

import java.util.List;

public class QueryArListRsp extends BaseRsp {
    public String resultCode;
    public String resultDesc;
    public int totalCount;

    public DataBean data;

    /**
     * The nested total is separate from the outer totalCount; nothing here keeps the two in step.
     */
    public static class DataBean {
        public int total;
        public List<ArInfoListBean> arInfoList;

        public static class ArInfoListBean {
            public String arId;
            public String arName;
            public String coverURL;
            public String arDesc;
            public String provCode;
            public int sort;
            /**
             * Primitive int like sort, so both read 0 when absent rather than null.
             */
            public int valid;
        }
    }
}
