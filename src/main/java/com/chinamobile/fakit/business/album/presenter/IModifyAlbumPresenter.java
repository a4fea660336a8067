/*
 * Declares deleting an album and renaming it, both keyed by account and content ID.
 */
package com.chinamobile.fakit.business.album.presenter;

public interface IModifyAlbumPresenter {
    void deleteAlbum(String account,String contentID);

    void modifyAlbumName(String account, String contentID, String newAlbumName);
}
