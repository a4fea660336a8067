/*
 * Declares one operation that takes a URL and a name to create a cloud photo entry.
 */
package com.chinamobile.fakit.business.album.presenter;

public interface ICreateAlbumPresenter {


    void createCloudPhoto(String url, String photoName);
}
