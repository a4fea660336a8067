/*
 * Declares one operation that submits a description string for content review.
 */
package com.chinamobile.fakit.business.album.presenter;

public interface IUploadPhotoDescriptionPresenter {
    void contentReView(String descriptUrl);
}
