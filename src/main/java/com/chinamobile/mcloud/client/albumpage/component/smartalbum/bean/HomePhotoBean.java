package com.chinamobile.mcloud.client.albumpage.component.smartalbum.bean;

import java.util.List;

/**
 * 相册列表图片接口(queryAlbumListPic)的应答：data 中带相册里各图片的 id
 */
public class HomePhotoBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<String> imageIds;

        public List<String> getImageIds() {
            return imageIds;
        }
    }
}
