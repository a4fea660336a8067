/*
 * Declares the request for one page of cloud album images.
 */
package com.chinamobile.mtkit.pic.presenter;

public interface IMtuPicPresenter {

    void getCloudAlbumList(String childCatalogID, int sortype);
}
