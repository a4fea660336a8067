/*
 * A contract for an album presenter: a paged photo query by page number, AI-class, thing-class and
 * city lookups for a cloud, plus upload and more actions.
 */
package com.chinamobile.fakit.business.family.presenter;

import android.content.Context;

public interface IAlbumPresenter {
    void queryCloudPhoto(String cloudId,int currentPage);
    void queryAIClass(Context context, int type, String cloudId);
    void queryThingsClass(String cloudID, int classificationType);
    void queryCloudCity(String cloudID, String startDate, String endDate);
    void toUpload();
    void toMore();
}
