/*
 * Declares paged content listing, fetching a file's watch and download URLs, and deleting music by
 * a list of IDs.
 */
package com.chinamobile.fakit.business.cloud.presenter;

import com.chinamobile.mcloud.mcsapi.psbo.data.PageInfo;

import java.util.List;

public interface IMusicPresenter {
    void queryContentList(PageInfo pageInfo);
    void getFileWatchURL(String url);
    void getFileDownLoadURL(String id, String size, String filename, String type);
    void deleteMusic(List<String> musicsid);

}
