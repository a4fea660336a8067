/*
 * Response carrying a list of AIAlbum entries on top of BaseRsp; the list is null, not empty,
 * until a setter or the payload fills it.
 */
package com.chinamobile.core.bean.json.response;

import com.chinamobile.core.bean.json.data.AIAlbum;

import java.util.List;

/**
 * @ClassName: QueryRecommendRsp
 * @PackageName: com.chinamobile.core.bean.json.response
 */
public class QueryRecommendRsp extends BaseRsp {
    private List<AIAlbum> aiAlbumList;

    public List<AIAlbum> getAiAlbumList() {
        return aiAlbumList;
    }

    public void setAiAlbumList(List<AIAlbum> aiAlbumList) {
        this.aiAlbumList = aiAlbumList;
    }
}
