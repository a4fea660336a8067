package com.chinamobile.mcloud.client.albumpage.component.smartalbum.bean;

/**
 * 人物/事物聚类列表的一格：封面图地址、标题与照片张数
 */
public class ClusterItemBean {

    private String url;

    private String title;

    private int num;

    public ClusterItemBean(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
