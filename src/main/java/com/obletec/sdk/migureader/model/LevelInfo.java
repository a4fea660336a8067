/*
 * Holds one level entry read from an XML levelInfo element by Simple XML. The three string
 * elements are optional, so any that are absent stay null. The isSelected flag has no annotation,
 * so it is set only in code and defaults to false.
 */
package com.obletec.sdk.migureader.model;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * strict = false lets the parser skip child elements that have no matching field instead of
 * failing.
 */
@Root(name = "levelInfo", strict = false)
public class LevelInfo implements Serializable
{
    @Element(required = false)
    private String levelChapterNum;
    @Element(required = false)
    private String levelDiscountNum;
    @Element(required = false)
    private String levelSort;
    /**
     * Not mapped from XML; it is changed only through setSelected.
     */
    private boolean isSelected;

    public String getLevelChapterNum() {
        return levelChapterNum;
    }

    public String getLevelDiscountNum() {
        return levelDiscountNum;
    }

    public String getLevelSort() {
        return levelSort;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setLevelChapterNum(String levelChapterNum) {
        this.levelChapterNum = levelChapterNum;
    }

    public void setLevelDiscountNum(String levelDiscountNum) {
        this.levelDiscountNum = levelDiscountNum;
    }

    public void setLevelSort(String levelSort) {
        this.levelSort = levelSort;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
