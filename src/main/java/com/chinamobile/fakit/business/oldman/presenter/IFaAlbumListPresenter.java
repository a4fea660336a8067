/*
 * Contract for a presenter that loads a cloud's photo albums by type.
 */
package com.chinamobile.fakit.business.oldman.presenter;

public interface IFaAlbumListPresenter {

    // 查询相册信息列表
    void queryCloudPhoto(String cloudId, int type);
}
