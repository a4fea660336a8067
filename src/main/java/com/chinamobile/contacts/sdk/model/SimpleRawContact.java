package com.chinamobile.contacts.sdk.model;

import com.chinamobile.contacts.sdk.utils.PinyinUtils;

/**
 * 本机联系人的简要信息：raw contact id 与姓名
 */
public class SimpleRawContact {

    private long rawContactId;
    private String name;
    private String pinyin;

    public long getRawContactId() {
        return rawContactId;
    }

    public void setRawContactId(long rawContactId) {
        this.rawContactId = rawContactId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
        this.pinyin = null;
    }

    /** 姓名的拼音，用于排序 */
    public String getPinyin() {
        if (pinyin == null) {
            pinyin = PinyinUtils.getPinyin(name);
        }
        return pinyin;
    }
}
