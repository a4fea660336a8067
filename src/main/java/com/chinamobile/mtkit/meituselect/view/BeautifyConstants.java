/*
 * Holds string constants that name beautify options, grouped by name prefix into retouching,
 * reshaping, make-up parts and filters. Most values are Chinese display text. BEAUTIFY_BEAUTY,
 * BEAUTIFY_FACELIFT, BEAUTIFY_FILTER and every BEAUTIFY_MAKEUP_ constant instead hold lowercase
 * English words, and BEAUTIFY_FILTER_E100 holds plain ASCII. Code that compares these against
 * labels or keys must use the exact stored text.
 */
package com.chinamobile.mtkit.meituselect.view;

public class BeautifyConstants {
    /**
     * The constants from here through BEAUTIFY_TEETH name skin and facial-feature retouching
     * options; only this first one holds an English word.
     */
    public static final String BEAUTIFY_BEAUTY ="beauty";
    public static final String BEAUTIFY_SKIN_WHITENING ="美白";
    public static final String BEAUTIFY_MOULTING ="磨皮";
    public static final String BEAUTIFY_SPOT_ACNE ="祛斑祛痘";
    public static final String BEAUTIFY_BLACK_EYES_CIRCLES ="祛黑眼圈";
    public static final String BEAUTIFY_LAW_LINES ="祛法令纹";
    public static final String BEAUTIFY_FACIAL_FEATURES ="五官立体";
    public static final String BEAUTIFY_MAGNIFYING_EYE ="放大眼";
    public static final String BEAUTIFY_LIGHT_SHADOW ="光影平整";
    public static final String BEAUTIFY_BRILLIANT ="亮眼";
    public static final String BEAUTIFY_CLEAR ="清晰";
    public static final String BEAUTIFY_TEETH ="美牙";
    /**
     * The constants from here through BEAUTIFY_CANTHU name face and feature reshaping options;
     * only this first one holds an English word.
     */
    public static final String BEAUTIFY_FACELIFT ="facelift";
    public static final String BEAUTIFY_NARROW_FACE ="窄脸";
    public static final String BEAUTIFY_THIN_FACE ="瘦脸";
    public static final String BEAUTIFY_LITTLE_FACE ="小脸";
    public static final String BEAUTIFY_SHRINKING_FACE ="缩脸";
    public static final String BEAUTIFY_CHIN ="收下巴";
    public static final String BEAUTIFY_THIN_NOSE ="瘦鼻";
    public static final String BEAUTIFY_LONG_NOSE ="长鼻";
    public static final String BEAUTIFY_MOUTH_SHAPE ="嘴型";
    public static final String BEAUTIFY_EYE_DISTANCE ="眼距";
    public static final String BEAUTIFY_CANTHU ="眼角";
    /**
     * Make-up part constants hold lowercase English words rather than display text, so they do not
     * match the Chinese labels used by the other groups.
     */
    public static final String BEAUTIFY_MAKEUP_EYEBROW ="eyebrow";
    public static final String BEAUTIFY_MAKEUP_BLUSHER ="blusher";
    public static final String BEAUTIFY_MAKEUP_EYELINER ="eyeliner";
    public static final String BEAUTIFY_MAKEUP_EYESHADOW ="eyeshadow";
    public static final String BEAUTIFY_MAKEUP_LIPSTICK ="lipstick";
    public static final String BEAUTIFY_MAKEUP_EYELASH ="eyelash";
    public static final String BEAUTIFY_MAKEUP_EYEPUPIL ="eyepupil";
    public static final String BEAUTIFY_MAKEUP_DOUBLEEYELID ="doubleeyelid";
    public static final String BEAUTIFY_MAKEUP_HAIR ="hair";
    public static final String BEAUTIFY_MAKEUP_FOUNDATION ="foundation";
    /**
     * The constants from here to the end name filters. Each one after this first constant is
     * display text, except BEAUTIFY_FILTER_E100.
     */
    public static final String BEAUTIFY_FILTER ="filter";
    public static final String BEAUTIFY_FILTER_MILK ="牛奶";
    public static final String BEAUTIFY_FILTER_SWEETLINE ="甜系";
    public static final String BEAUTIFY_FILTER_WHITESANDALWOOD ="白檀";
    public static final String BEAUTIFY_FILTER_COLDJADE ="冷玉";
    public static final String BEAUTIFY_FILTER_RARE ="半熟";
    public static final String BEAUTIFY_FILTER_SHIMMER ="微光";
    public static final String BEAUTIFY_FILTER_SODA ="苏打";
    public static final String BEAUTIFY_FILTER_TEAMILK ="奶茶";
    public static final String BEAUTIFY_FILTER_MOONLIGHT ="月光";
    public static final String BEAUTIFY_FILTER_E100 ="E100";
}
