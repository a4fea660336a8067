/*
 * Filters and pages a content query. It has public fields only, with no accessors, so callers
 * assign them directly.
 */
package com.chinamobile.core.bean.json.request;

import com.chinamobile.core.bean.json.BaseJsonBean;
import com.chinamobile.core.bean.json.data.CommonAccountInfo;

public class IndividualContentReq extends BaseJsonBean
{
    public CommonAccountInfo commonAccountInfo;

    /** 指定返回内容类型 */
    public Integer contentType;

    /** 内容后缀 */
    public String contentSuffix;

    /** 指定开始查询日期（含） */
    public String beginDate;

    /** 指定结束查询日期（含） */
    public String endDate;

    /** 目标结果集的开始序号 */
    public Integer startNumber;

    /** 目标结果集的结束序号 */
    public Integer endNumber;

    /** 排序方式 */
    public Integer contentSortType;
    /** 排序方向 */
    public Integer sortDirection;
}
