/*
 * Holds one process-wide list of similar-image rows, shared between the scanning screen and the
 * detail screen. setSimilarImageBeanList rebuilds the list from groups and splits any group of
 * more than four pictures into rows of at most four. getSimilarImageList returns that same list
 * object, and clear empties it in place.
 */
package com.chinamobile.fakit.clear;

import com.chinamobile.fakit.clear.bean.ImageBean;
import com.chinamobile.fakit.clear.bean.SimilarImageBean;

import java.util.ArrayList;
import java.util.List;

public class SimilarImageCache {
    private static SimilarImageCache INSTANCE;
    private List<SimilarImageBean> similarImageBeanList;

    /**
     * Creates the single instance on the first call.
     */
    public static SimilarImageCache getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new SimilarImageCache();
        }
        return INSTANCE;
    }

    private SimilarImageCache() {
    }

    /**
     * Empties the current list object rather than dropping it, so a reference obtained earlier
     * from getSimilarImageList also becomes empty.
     */
    public void clear() {
        if (null != similarImageBeanList) {
            similarImageBeanList.clear();
        }
    }

    public List<SimilarImageBean> getSimilarImageList() {
        return similarImageBeanList;
    }

    public void setSimilarImageBeanList(List<SimilarImageBean> similarImageBeanList) {
        // Each call installs a new list. Incoming beans with four or fewer pictures are added as
        // they are, and larger groups are copied into new row beans.
        this.similarImageBeanList = new ArrayList<>();
        for (SimilarImageBean imageBean : similarImageBeanList) {
            // Example with 10 pictures: i=0 opens a row marked newGroup with similarPicSize 10,
            // and i=1..3 join it. i=4 and i=8 each open a row marked not new, giving rows of 4, 4
            // and 2. Only the first row carries the group size.
            if (imageBean.getSamePics().size() > 4) {
                SimilarImageBean tempBean = null;
                for (int i = 0; i < imageBean.getSamePics().size(); i++) {
                    ImageBean bean = imageBean.getSamePics().get(i);
                    if (tempBean == null && i == 0) {
                        tempBean = new SimilarImageBean();
                        tempBean.newGroup = true;
                        tempBean.samePics = new ArrayList<>();
                        tempBean.selectList.add(false);
                        tempBean.selectNo.add(0);
                        tempBean.samePics.add(bean);
                        tempBean.similarPicSize = imageBean.getSamePics().size();
                        this.similarImageBeanList.add(tempBean);
                    } else if (i >= 4 && i % 4 == 0) {
                        tempBean = new SimilarImageBean();
                        tempBean.newGroup = false;
                        tempBean.samePics = new ArrayList<>();
                        tempBean.selectList.add(false);
                        tempBean.selectNo.add(0);
                        tempBean.samePics.add(bean);
                        this.similarImageBeanList.add(tempBean);
                    } else {
                        // Appends to the row opened most recently, which is the last list entry
                        // because rows are added in order.
                        tempBean = this.similarImageBeanList.get(this.similarImageBeanList.size() - 1);
                        tempBean.selectList.add(false);
                        tempBean.selectNo.add(0);
                        tempBean.samePics.add(bean);
                    }
                }
            } else {
                // One false selection flag and one zero entry are added per picture, so both lists
                // line up with samePics by index.
                for (ImageBean imageBean1 : imageBean.getSamePics()) {
                    imageBean.selectList.add(false);
                    imageBean.selectNo.add(0);
                }
                imageBean.similarPicSize = imageBean.getSamePics().size();
                imageBean.newGroup = true;
                this.similarImageBeanList.add(imageBean);
            }
        }
    }

}
