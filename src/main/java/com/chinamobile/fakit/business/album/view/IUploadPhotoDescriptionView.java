/*
 * Defines callbacks for a photo description upload: loading display plus passed or failed content
 * review.
 */
package com.chinamobile.fakit.business.album.view;

import com.chinamobile.fakit.common.base.IBaseView;

public interface IUploadPhotoDescriptionView extends IBaseView {


    void hideLoadingView();

    void contentReviewFail();

    void contentReViewSuc();

    void showLoadingView();
}
