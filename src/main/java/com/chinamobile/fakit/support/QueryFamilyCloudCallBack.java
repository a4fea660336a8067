/*
 * Callback reporting whether the user is a family cloud member.
 */
package com.chinamobile.fakit.support;

/**
 * 查询家庭云信息
 */
public interface QueryFamilyCloudCallBack {
    void queryFamilyCloud(boolean isMember);
}
