/*
 * Maps the inner element of the top reply into an optional successList and failedList. Either is
 * null when the reply omits it.
 */
package com.huawei.mcs.cloud.album.character.opr;

import com.huawei.mcs.cloud.album.character.query.FailedList;
import com.huawei.mcs.cloud.album.character.query.SuccessList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 运营相册AI类簇对象【置顶】 返回参数.
 */
@Root(name = "oprAIClusterTopRes", strict = false)
public class OprAIClusterTopRsp {

    @Element(name = "successList", required = false)
    public SuccessList successList;

    @Element(name = "failedList", required = false)
    public FailedList failedList;
}
