/*
 * Risk levels for a URL check, each tied to a fixed string code read through getCode, from "-1"
 * (timeout) to "2" (unknown).
 */
package com.evledex.scanlib.model;

/**
 * 风险等级
 */
public enum  RiskLevel {
    /**
     * 超时
     */
    OVERTIME("-1"),
    /**
     * 风险URL
     */
    DANGER("0"),
    /**
     * 安全URL
     */
    SECURITY("1"),
    /**
     * 未知风险等级
     */
    UNKNOWN("2");

    private RiskLevel(String code){
        this.code = code;
    }

    String code;

    public String getCode() {
        return code;
    }
}
