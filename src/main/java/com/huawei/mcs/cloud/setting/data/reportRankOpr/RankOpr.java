package com.huawei.mcs.cloud.setting.data.reportRankOpr;

/** One operation reported for the user's rank; ReportRankOprReq writes opr. */
public class RankOpr {
    public String opr;
}
