package com.huawei.mcs.cloud.membership;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 用户会员等级信息
 */

@Retention(RetentionPolicy.SOURCE)
public @interface MemberLevel {
    /**
     * 普通会员
     */
    int NORMAL_VIP = 1;

    /**
     * 特级会员
     */
    int SUPER_VIP = 2;

    /**
     * 至尊会员
     */
    int SUPREME_VIP = 3;

    /**
     * 未知用户等级
     */
    int UNKNOW = 0 ;

    /**
     * 非会员
     */
    int UNVIP = -1 ;
}
