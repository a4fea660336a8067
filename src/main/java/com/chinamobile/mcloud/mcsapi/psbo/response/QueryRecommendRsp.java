/*
 * Response holding one list of AIAlbum entries beyond BaseRsp; the field is declared after its
 * accessors, which changes nothing at runtime.
 */
package com.chinamobile.mcloud.mcsapi.psbo.response;

import com.chinamobile.mcloud.mcsapi.psbo.data.AIAlbum;

import java.util.List;

public class QueryRecommendRsp extends BaseRsp {

    public List<AIAlbum> getAiAlbumList() {
        return aiAlbumList;
    }

    public void setAiAlbumList(List<AIAlbum> aiAlbumList) {
        this.aiAlbumList = aiAlbumList;
    }

    private List<AIAlbum> aiAlbumList;

}
