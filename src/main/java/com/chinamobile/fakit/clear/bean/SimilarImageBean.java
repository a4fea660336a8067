/*
 * Groups a list of ImageBean items that are treated as similar, together with display and
 * selection state. getSimilarPicSize recomputes the total byte size from the pictures and caches
 * it in the public field that the list adapter reads for its header. deletedImage removes a
 * picture from the group, and the parallel selection lists are left for callers to keep in step.
 */
package com.chinamobile.fakit.clear.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SimilarImageBean implements Serializable {
    public boolean isSelectAll;
    /**
     * 是否是新节点
     */
    public boolean newGroup = false;

    /**
     * 按照日期分组
     */
    private String timeName;
    /**
     * 相似照片大小
     */
    public long similarPicSize;
    /**
     * 下面的图片
     */
    public List<ImageBean> samePics;
    /**
     * 是否选中
     */
    public ArrayList<Boolean> selectList = new ArrayList<>();
    public ArrayList<Integer> selectNo = new ArrayList<>();


    public List<ImageBean> getSamePics() {
        return samePics;
    }

    /**
     * Recomputes the total on each call and overwrites any value set by setSimilarPicSize: two
     * pictures of 100 and 250 give 350. It throws NullPointerException if samePics is null.
     */
    public long getSimilarPicSize() {
        similarPicSize = 0;
        for (ImageBean contentInfo : samePics) {
            similarPicSize += contentInfo.getSize();
        }
        return similarPicSize;
    }

    public String getTimeName() {
        return timeName;
    }

    public void setSamePics(List<ImageBean> samePics) {
        this.samePics = samePics;
    }

    public void setSimilarPicSize(long similarPicSize) {
        this.similarPicSize = similarPicSize;
    }

    public void setTimeName(String timeName) {
        this.timeName = timeName;
    }

    /**
     * contains and remove use equals, which ImageBean does not override, so only the exact same
     * instance is removed, and only its first occurrence. A null list is a no-op.
     */
    public void deletedImage(ImageBean contentInfo) {
        if (samePics != null && samePics.contains(contentInfo)) {
            samePics.remove(contentInfo);
        }
    }

    @Override
    public String toString() {
        return "SimilarImageBean{" +
                "isSelectAll=" + isSelectAll +
                ", newGroup=" + newGroup +
                ", timeName='" + timeName + '\'' +
                ", similarPicSize=" + similarPicSize +
                ", samePics=" + samePics +
                ", selectList=" + selectList +
                ", selectNo=" + selectNo +
                '}';
    }
}
