/*
 * Gson-mapped result code and description pair from a JSON response.
 */
package com.chinamobile.mcloud.mcsapi.commondata;

import com.google.gson.annotations.SerializedName;

public class Result {

	@SerializedName("resultCode")
    public String resultCode;

	@SerializedName("resultDesc")
    public String resultDesc;
}
