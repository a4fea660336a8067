/*
 * Registers the reader module under a router path and maps the module-provider interface onto the
 * reader's own classes. Cache clearing goes to BookChapterCache. Charge and subscription calls are
 * forwarded to the MiguReaderClient singleton only when an instance exists. The launch methods
 * build explicit intents for the reader, chapter-list and product-charge activities. The charge
 * screen always requires a network connection, while the chapter list requires one only when no
 * chapter list is cached for the book.
 */
package com.obletec.sdk.migureader.provider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obletec.mgprotocol.entity.SystemBookmark;
import com.obletec.mgprotocol.service.sub.IModuleReaderProvider;
import com.obletec.mgreadsdkbase.base.ApplicationUtil;
import com.obletec.mgreadsdkbase.utils.ToastUtil;
import com.obletec.mgsdk.network.base.NetState;
import com.obletec.sdk.migureader.MgReadSdkReaderMainActivity;
import com.obletec.sdk.migureader.R;
import com.obletec.sdk.migureader.data.BookChapterCache;
import com.obletec.sdk.migureader.productcharge.MiguReaderClient;
import com.obletec.sdk.migureader.productcharge.ProductChargeActivity;
import com.obletec.sdk.migureader.ui.chapterlist.ChapterListActivity;
import com.obletec.sdk.migureader.ui.chapterlist.ChapterListCache;

import java.io.Serializable;

/**
 * Callers outside the module look this provider up by this path string rather than by the class,
 * so the string is the contract.
 */
@Route(path = "/migureader/reader")
public class MiguReaderProvider implements IModuleReaderProvider {

    @Override
    public void init(Context context) {

    }

    @Override
    public String getModuleName() {
        return "migu_module_reader";
    }

    @Override
    public String getModuleVersion() {
        return null;
    }

    @Override
    public int getModuleVersionCode() {
        return 0;
    }

    @Override
    public Fragment getContentView(FragmentManager mFragmentManager, Bundle mSavedInstanceState) {
        return null;
    }

    @Override
    public void init() {

    }

    /**
     * Delegates entirely, and BookChapterCache alone decides which cached chapters count as
     * belonging to curUserId.
     */
    @Override
    public void clearAllCacheExceptUser(String curUserId) {
        BookChapterCache.clearAllCacheExceptUser(curUserId);
    }

    @Override
    public void doRefresh(boolean clearSelect) {
        // Only a true clearSelect acts, by posting an in-process local broadcast whose receivers
        // must match the action string exactly; false does nothing.
        if (clearSelect){
            LocalBroadcastManager.getInstance(ApplicationUtil.getApplication()).sendBroadcast(new Intent(
                    "AUTHENTICATE_SUCCESScom.ophone.reader.ui"));
        }
    }

    @Override
    public void handleSunshineAndSubscribe2Result(String contentID, boolean isSuccess, String errorDesc, int scanType,
                                                  Object dataSources, Bundle extraData, Serializable serializable) {
        // When no client instance exists yet, the result is not forwarded anywhere.
        if (MiguReaderClient.getInstance() != null) {
            MiguReaderClient.getInstance().handleSunshineAndSubscribe2Result(contentID
                    , isSuccess
                    , errorDesc
                    , scanType
                    , dataSources
                    , extraData, serializable);
        }
    }

    @Override
    public void setSubscribePrice(String price) {
        if (MiguReaderClient.getInstance() != null) {
            MiguReaderClient.getInstance().setSubscribePrice(price);
        }
    }

    @Override
    public int reGetContent(String productID, String data) {
        if (MiguReaderClient.getInstance() != null) {
            // Returns the client's value, or 0 when no client instance exists.
            return MiguReaderClient.getInstance().reGetContent(productID, data);
        }
        return 0;
    }

    @Override
    public void startProductChargeActivityForResult(Context context, Intent intent, int requestCode) {
        // With no network it returns without starting anything or notifying the user, so no
        // activity result follows for requestCode.
        if (!NetState.getInstance().isNetWorkConnected()) {
            return;
        }
        // The caller's intent keeps its extras and only its target class is replaced. context must
        // be an Activity, or the cast throws.
        intent.setClass(context, ProductChargeActivity.class);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    public void notifyActivityResult(int requestCode, int resultCode, Intent data) {
        // The host forwards activity results here so the client can match them to the charge
        // screen started above.
        if (MiguReaderClient.getInstance() != null) {
            MiguReaderClient.getInstance().onProductActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void startReader(Activity context, String mContentID, String mChapterID, int mChapterIndex, String mContentName, String mAuthorName
            , String mContentHZLogoURL, String mContentVLogoURL, boolean mIsNeedLoadBook) {
        Intent readerIntent = new Intent(context, MgReadSdkReaderMainActivity.class);
        // The extra keys are plain strings shared with the reader activity, so renaming one here
        // breaks any code that reads that key; mIsNeedLoadBook travels under from_bookshelf.
        readerIntent.putExtra("CONTENT_ID_TAG", mContentID);
        readerIntent.putExtra("CHAPTER_ID_TAG", mChapterID);
        readerIntent.putExtra("CHAPTER_NUM_TAG", mChapterIndex);
        readerIntent.putExtra("BOOKNAME_TAG", mContentName);
        readerIntent.putExtra("AUTHOR_NAME_TAG", mAuthorName);
        readerIntent.putExtra("BIG_LOGO_TAG", mContentHZLogoURL);
        readerIntent.putExtra("BOOK_COVER_TAG", mContentVLogoURL);
        readerIntent.putExtra("from_bookshelf", mIsNeedLoadBook);
        context.startActivity(readerIntent);
    }

    @Override
    public void startChapterList(Context context, String mContentID, String mContentName, String mAuthorName, String mBigLogoURL) {
        // Offline use is allowed when this book's chapter list is cached; only when both network
        // and cache are missing does it show the error toast and stop.
        if (!NetState.getInstance().isNetWorkConnected() && !ChapterListCache.isChapterListExist(mContentID)) {
            ToastUtil.showMessage(context, context.getString(R.string.network_error_hint));
            return;
        }
        Intent chapterListIntent = new Intent(context, ChapterListActivity.class);
        chapterListIntent.putExtra("CONTENT_ID_TAG", mContentID);
        // The book name goes under BOOK_NAME_TAG here, while startReader uses BOOKNAME_TAG.
        chapterListIntent.putExtra("BOOK_NAME_TAG", mContentName);
        chapterListIntent.putExtra("BIG_LOGO_TAG", mBigLogoURL);
        chapterListIntent.putExtra("AUTHOR_NAME_TAG", mAuthorName);
        // NEW_TASK lets startActivity work when context is not an Activity, for example the
        // application context.
        chapterListIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chapterListIntent);
    }
    @Override
    public void updateAutoSubscribeSwitch(boolean isAutoSubscribe) {
        if (MiguReaderClient.getInstance() != null) {
            MiguReaderClient.getInstance().updateAutoSubscribeSwitch(isAutoSubscribe);
        }
    }

    @Override
    public void readResentlyBook(SystemBookmark bookmark, Context context) {

    }
}
