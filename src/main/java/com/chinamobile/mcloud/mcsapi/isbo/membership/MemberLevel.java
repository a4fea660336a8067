package com.chinamobile.mcloud.mcsapi.isbo.membership;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 会员类型
 */
@Retention(RetentionPolicy.SOURCE)
public @interface MemberLevel {
    /**
     * 未知
     */
    int UNKNOW = 0;
    /**
     * 普通用户
     */
    int UNVIP = -1;
    /**
     * 会员
     */
    int NORMAL_VIP = 1;
    /**
     * 超级会员
     */
    int SUPER_VIP = 2;
    /**
     * 尊享会员
     */
    int SUPREME_VIP = 3;
}
