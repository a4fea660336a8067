/*
 * Holds a constant router path for the third-level time view.
 */
package com.chinamobile.fakit.business.family.utils;

public class ARouterConstans {
    /**
     * 三级模块-时光视图
     */
    public static final String AROUTER_FAMILY_TIME_FRAGMENT = "/familyalbum/timefragment";
}
