/*
 * Response bean that adds a list of AI album classes to BaseRsp; the getter returns the stored
 * list reference itself.
 */
package com.chinamobile.mcloud.mcsapi.psbo.response;

import com.chinamobile.mcloud.mcsapi.psbo.data.AIAlbumClass;

import java.util.List;

public class QueryAiAlbumClassRsp extends BaseRsp{
    private List<AIAlbumClass> aiAlbumClassList;

    public List<AIAlbumClass> getAiAlbumClassList() {
        return aiAlbumClassList;
    }

    public void setAiAlbumClassList(List<AIAlbumClass> aiAlbumClassList) {
        this.aiAlbumClassList = aiAlbumClassList;
    }
}
