/*
 * Request body for the remaining-package query; its single public field carries the phone number.
 */
package com.chinamobile.mcloud.mcsapi.csbo.request;

public class SurplusNumRequest {
    /** 手机号 */
    public String phone;

}
