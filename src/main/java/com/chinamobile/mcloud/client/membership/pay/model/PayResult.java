package com.chinamobile.mcloud.client.membership.pay.model;

import java.util.Map;

/**
 * 支付宝 payV2 的返回结果：resultStatus 为 "9000" 表示支付成功，"6001" 表示用户取消
 */
public class PayResult {

    private String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
    }

    /**
     * 结果码；返回为空时为 null
     */
    public String getResultStatus() {
        return resultStatus;
    }
}
