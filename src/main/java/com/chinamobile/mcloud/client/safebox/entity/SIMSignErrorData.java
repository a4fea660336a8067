/*
 * Serializable carrier of an error code and its description as public string fields.
 */
package com.chinamobile.mcloud.client.safebox.entity;

import java.io.Serializable;

public class SIMSignErrorData implements Serializable {
    public String errorCode;
    public String errorDesc;
}
