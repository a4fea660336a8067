package com.chinamobile.contacts.sdk.model;

import java.util.HashSet;
import java.util.Set;

import com.chinamobile.contacts.sdk.utils.PinyinUtils;

/**
 * 本机联系人的简要信息：raw contact id、姓名、号码与头像标记
 */
public class SimpleRawContact {

    private long rawContactId;
    private String name;
    private String pinyin;
    private final Set<String> mobile = new HashSet<String>();
    private int hasPhoto;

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

    public Set<String> getMobile() {
        return mobile;
    }

    public int getHasPhoto() {
        return hasPhoto;
    }

    public void setHasPhoto(int hasPhoto) {
        this.hasPhoto = hasPhoto;
    }
}
