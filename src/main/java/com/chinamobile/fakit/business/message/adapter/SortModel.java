package com.chinamobile.fakit.business.message.adapter;

/**
 * 通讯录里按首字母排序的一个联系人
 */
public class SortModel {
    private String name;
    private String sortLetters;
    private boolean checked;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
