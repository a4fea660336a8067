package com.chinamobile.fakit.common.util.conver;

import com.chinamobile.fakit.common.util.PinyinUtils;

/**
 * 汉字转全拼（联系人按首字母排序用）
 */
public class CharacterParser {

    private static final CharacterParser INSTANCE = new CharacterParser();

    public static CharacterParser getInstance() {
        return INSTANCE;
    }

    /** 全拼，如 "张三" 为 "zhangsan" */
    public String getSelling(String chs) {
        return PinyinUtils.getInstance(null).getQuanPin(chs);
    }
}
