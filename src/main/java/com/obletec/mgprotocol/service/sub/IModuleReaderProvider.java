package com.obletec.mgprotocol.service.sub;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obletec.mgprotocol.entity.SystemBookmark;
import com.obletec.mgprotocol.service.IModuleProvider;

import java.io.Serializable;

public interface IModuleReaderProvider extends IModuleProvider {

    void clearAllCacheExceptUser(String curUserId);

    void handleSunshineAndSubscribe2Result(String contentID, boolean isSuccess, String errorDesc,
            int scanType, Object dataSources, Bundle extraData, Serializable serializable);

    void setSubscribePrice(String price);

    int reGetContent(String productID, String data);

    void startProductChargeActivityForResult(Context context, Intent intent, int requestCode);

    void notifyActivityResult(int requestCode, int resultCode, Intent data);

    void startReader(Activity context, String contentID, String chapterID, int chapterIndex,
            String contentName, String authorName, String contentHZLogoURL, String contentVLogoURL,
            boolean isNeedLoadBook);

    void startChapterList(Context context, String contentID, String contentName, String authorName,
            String bigLogoURL);

    void updateAutoSubscribeSwitch(boolean isAutoSubscribe);

    void readResentlyBook(SystemBookmark bookmark, Context context);
}
