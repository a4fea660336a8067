package com.chinamobile.fakit.business.category.utils;

/**
 * 签名用的随机串（同 core 的 RandomUtil）
 */
public class RandomUtil {

    public static String randomAlphanumeric() {
        return com.chinamobile.core.util.sys.RandomUtil.randomAlphanumeric();
    }
}
