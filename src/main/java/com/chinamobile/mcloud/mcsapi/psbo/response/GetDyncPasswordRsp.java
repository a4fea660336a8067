/*
 * Response bean for a dynamic password request: it holds a mode, an object number, a registration
 * flag, a remaining-count value and a verification code on top of BaseRsp. Each field has a plain
 * getter and setter with no checks.
 */
package com.chinamobile.mcloud.mcsapi.psbo.response;

public class GetDyncPasswordRsp extends BaseRsp {
    private String mode;
    private String objNumber;
    private String regFlag;
    /**
     * Declared as a primitive int, so it reads 0 when the setter was never called; a caller cannot
     * tell that case from a real zero.
     */
    private int remainGetTimes;
    private String verifyCode;

    public String getMode() {
        return this.mode;
    }

    public String getObjNumber() {
        return this.objNumber;
    }

    public String getRegFlag() {
        return this.regFlag;
    }

    public int getRemainGetTimes() {
        return this.remainGetTimes;
    }

    public String getVerifyCode() {
        return this.verifyCode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setObjNumber(String objNumber) {
        this.objNumber = objNumber;
    }

    public void setRegFlag(String regFlag) {
        this.regFlag = regFlag;
    }

    public void setRemainGetTimes(int remainGetTimes) {
        this.remainGetTimes = remainGetTimes;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }
}
