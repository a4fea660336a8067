/*
 * Declares one query that takes a content ID and a page number.
 */
package com.chinamobile.fakit.business.album.presenter;

public interface ISelectCurrentAlbumPresenter {
    void queryCloudPhotoInfo(String contentId, int pageNum);
}
