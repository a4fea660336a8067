/*
 * Declares the operations an album detail presenter offers: querying cloud photos, batch task
 * details and family cloud spaces, deleting photos, pushing messages, fetching download URLs, and
 * loading an album's content. The three content loaders share one signature of album, page number,
 * page size and a count flag. Implementations report results through their views rather than
 * return values.
 */
package com.chinamobile.fakit.business.album.presenter;

import com.chinamobile.mcloud.mcsapi.psbo.data.AlbumInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.PageInfo;

import java.util.ArrayList;
import java.util.List;

public interface IAlbumDetailPresenter {
    void queryCloudPhoto(String photoID, int pageNum);

    void queryBatchOprTaskDetail(String corpId);

    void queryFamilyCloud(String spaceType, PageInfo pageInfo);

    void deletePhoto(String account, ArrayList<String> contentIDList,
                     ArrayList<String> contentRemoteList, ArrayList<String> contentLocalList, boolean isTryc);

    void pushMessage(final AlbumInfo item, final int msgType, final List<String> accoutList, final String photoID);


    void getDownloadFileUrl(final String fileName, final String shareId, final CommonAccountInfo mcsAccountInfo, final String modifyTime, final int weiDu, final long duration, final String type);

    void loadContentInfo(AlbumInfo ownerinfo, int pageNum, int pageSize, boolean reqCount);

    void loadContentInfoDB(AlbumInfo ownerinfo, int pageNum, int pageSize, boolean reqCount);

    void loadContentInfoCheck(AlbumInfo ownerinfo, int pageNum, int pageSize, boolean reqCount);
}
