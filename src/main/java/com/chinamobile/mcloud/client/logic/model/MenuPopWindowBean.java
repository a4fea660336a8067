package com.chinamobile.mcloud.client.logic.model;

/**
 * 弹出菜单的一项：id 区分点击的是哪一项，label 为显示文字，selected 为选中状态
 */
public class MenuPopWindowBean {

    private int id;

    private String label;

    private boolean selected;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
