/*
 * Gson-mapped paging options; pageSize and pageNum read as zero when absent from the JSON.
 */
package com.chinamobile.mcloud.mcsapi.commondata;

import com.google.gson.annotations.SerializedName;

public class PageParameter {
    public PageParameter() {
    }

	@SerializedName("pageSize")
    public int pageSize;

	@SerializedName("pageNum")
    public int pageNum;

	@SerializedName("isReturnTotal")
    public String isReturnTotal;
}
