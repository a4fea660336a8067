/*
 * Contract for looking up one cloud picture by id for a phone number.
 */
package com.chinamobile.mtkit.upload.presenter;

import android.content.Context;

public interface ISaveMtuPicPresenter {
    void queryCloudPicList(Context context, String phone, String id);
}
