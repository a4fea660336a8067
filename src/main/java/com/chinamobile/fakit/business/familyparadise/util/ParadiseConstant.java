/*
 * Holds string constants for the family paradise feature: flag keys, a tag string, two AR ids and
 * several gift ids. They are public static final fields, so callers read them without an instance.
 */
package com.chinamobile.fakit.business.familyparadise.util;

public class ParadiseConstant {
    /**
     * Callers receive the string value, not the field name. Editing a value changes the text they
     * work with, while renaming a field changes nothing at run time.
     */
    public static final String IS_AGREE_FAMILYPARADISE_DISCLAIMER = "is_agree_familyparadise_disclaimer";
    public static final String UPLOAD_SETTING_FLAG = "uoload_setting_flag";
    public static final String PHONEALBUMDETAILACTIVITY_TAG = "PhoneAlbumDetailAct";
    //聪明小松鼠
    public static final String SMART_SQUIRREL_AR_ID = "20190710";
    //热情小松鼠
    public static final String ENTHUSIASTIC_SQUIRREL_AR_ID = "20190123";

    public static final String GIFT_CLOTHES_BLUE_ID = "10000061";
    public static final String GIFT_CLOTHES_THREE_SKIRT_ID = "10000002";
    public static final String GIFT_CLOTHES_TWO_COTTA_ID = "10000001";
    //白色连体服
    public static final String GIFT_CLOTHES_ONE_ROMPERS_ID = "10000003";
    //墨镜
    public static final String GIFT_DECORATION_TWO_GLASSES_ID = "10000005";
    //大棒棒糖
    public static final String GIFT_DECORATION_ONE_LOLLIPOP_ID = "10000004";
    //气球
    public static final String GIFT_DECORATION_THREE_BALLOON_ID = "10000006";

    //黄色连衣裙
    public static final String GIFT_CLOTHES_YELLOW_ID = "10000071";
    //红色马甲
    public static final String GIFT_CLOTHES_RED_ID = "10000081";

    //是否关闭AR的tips弹窗提示
    public static final String HAS_CLOSED_AR_TIPS_FLAG = "has_closed_ar_tips_flag";
}
