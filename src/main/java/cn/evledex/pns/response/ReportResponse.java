/*
 * Result model of a report request with a result code, message, separate code and success flag;
 * only resultCode and resultMsg have setters, while toString prints all four.
 */
package cn.evledex.pns.response;

import cn.evledex.net.model.ResultModel;

public class ReportResponse implements ResultModel {

    private String resultCode;
    private String resultMsg;
    private String code;
    private boolean success;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    @Override
    public String toString() {
        return "ReportResponse{" +
                "resultCode='" + resultCode + '\'' +
                ", resultMsg='" + resultMsg + '\'' +
                ", code='" + code + '\'' +
                ", success=" + success +
                '}';
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }
}
