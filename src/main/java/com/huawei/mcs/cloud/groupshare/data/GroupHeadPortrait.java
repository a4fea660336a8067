/*
 * Serializable group head image with a URL, an ID and a nullable Integer type.
 */
package com.huawei.mcs.cloud.groupshare.data;

import java.io.Serializable;

public class GroupHeadPortrait implements Serializable
{
    public String headUrl;

    public String headID;
    public Integer headType;//圈子头像类型
}
