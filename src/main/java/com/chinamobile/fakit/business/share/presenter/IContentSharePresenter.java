/*
 * Declares the one call that starts sharing album contents, taking the model's share fields
 * without the callback.
 */
package com.chinamobile.fakit.business.share.presenter;

import com.chinamobile.mcloud.mcsapi.psbo.data.AlbumInfo;

import java.util.List;

public interface IContentSharePresenter {
    void contentShare(AlbumInfo albumInfo, String ownerContentName, String ownerAccount, List<String> contentIDList, Integer shareType, Integer period);
}
