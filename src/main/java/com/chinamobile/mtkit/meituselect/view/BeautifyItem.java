/*
 * A mutable record for one beautify option. It holds a display name, two icon resource ids,
 * numeric params and alpha, three string identifiers (key, config and arFeatureKey), a type code,
 * and the original and selected flags. With only the implicit default constructor, each field
 * starts at null, 0, 0.0 or false until set, and toString prints all eleven fields for logging.
 * BeautifyAdatpter reads type, original and selected to style a row and writes selected when a row
 * is tapped, so one instance is shared between the list and its row.
 */
package com.chinamobile.mtkit.meituselect.view;

public class BeautifyItem {
    private String name;
    private int resId;
    /**
     * The adapter shows this icon only for face-type items while they are selected; other types
     * always show resId.
     */
    private int resIdSelected;
    private int params;
    private float alpha;
    private String key;
    private String config;
    private String arFeatureKey;
    private int type;
    /**
     * In the adapter, non-face items with this flag get a 16 dp left margin instead of 4 dp.
     */
    private boolean isOriginal;
    /**
     * Written by the adapter's click handler, which leaves exactly one item of its list selected
     * after each tap.
     */
    private boolean isSelected;

    public float getAlpha() {
        return alpha;
    }

    public String getArFeatureKey() {
        return arFeatureKey;
    }

    public String getConfig() {
        return config;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public int getParams() {
        return params;
    }

    public int getResId() {
        return resId;
    }

    public int getResIdSelected() {
        return resIdSelected;
    }

    public int getType() {
        return type;
    }

    public boolean isOriginal() {
        return isOriginal;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public void setArFeatureKey(String arFeatureKey) {
        this.arFeatureKey = arFeatureKey;
    }

    public void setConfig(String config) {
        this.config = config;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOriginal(boolean original) {
        isOriginal = original;
    }

    public void setParams(int params) {
        this.params = params;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public void setResIdSelected(int resIdSelected) {
        this.resIdSelected = resIdSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "BeautifyItem{" +
                "name='" + name + '\'' +
                ", resId=" + resId +
                ", resIdSelected=" + resIdSelected +
                ", params=" + params +
                ", alpha=" + alpha +
                ", key='" + key + '\'' +
                ", config='" + config + '\'' +
                ", arFeatureKey='" + arFeatureKey + '\'' +
                ", type=" + type +
                ", isOriginal=" + isOriginal +
                ", isSelected=" + isSelected +
                '}';
    }
}
