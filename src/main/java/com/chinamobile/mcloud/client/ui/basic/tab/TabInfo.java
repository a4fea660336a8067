package com.chinamobile.mcloud.client.ui.basic.tab;

/**
 * 页签信息：编号、标题、图标、页签对应的 Fragment 类与是否显示提示红点
 */
public class TabInfo {

    private final int id;

    private String name;

    private int icon;

    private final Class<?> fragmentClass;

    public boolean hasTips;

    /** 提示数字 */
    private int tipNum;

    public TabInfo(int id, String name, Class<?> fragmentClass) {
        this.id = id;
        this.name = name;
        this.fragmentClass = fragmentClass;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public Class<?> getFragmentClass() {
        return fragmentClass;
    }

    public int getTipNum() {
        return tipNum;
    }

    public void setTipNum(int tipNum) {
        this.tipNum = tipNum;
    }

    public void setHasTips(boolean hasTips) {
        this.hasTips = hasTips;
    }
}
