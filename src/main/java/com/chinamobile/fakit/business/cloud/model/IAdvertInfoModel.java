/*
 * Declares advert-info and image requests, each returned as an okhttp Call.
 */
package com.chinamobile.fakit.business.cloud.model;

import okhttp3.Call;

public interface IAdvertInfoModel {

    Call getAdvertInfo(String enterIcon, String enterSign);

    Call getAdBitmap(String url);

}
