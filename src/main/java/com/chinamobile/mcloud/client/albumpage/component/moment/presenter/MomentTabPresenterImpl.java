/*
 * Implements the timeline tab presenter as a thin layer over AlbumNewLogic. Each load, paging,
 * delete and selection call is forwarded, with the current user id added where the logic needs it.
 * The view is registered as a message dispatcher on construction and unregistered in release, so
 * in between, results reach the screen through dispatchToUI. Display modes for the timeline,
 * family time and safe box are kept in SharedPreferences across two files and read back with a
 * default of 1.
 */
package com.chinamobile.mcloud.client.albumpage.component.moment.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.chinamobile.fakit.common.cache.FamilyCloudCache;
import com.chinamobile.mcloud.client.albumpage.component.moment.interfaces.IMomentTabContact;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.newalbum.AlbumNewLogic;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.common.data.sp.SharedPreferenceUtil;
import com.chinamobile.mcloud.mcsapi.psbo.data.PageInfo;

import java.util.List;

public class MomentTabPresenterImpl implements IMomentTabContact.IMomentTabPresenter {
    private IMomentTabContact.IMomentTabView iMomentTabView;
    private AlbumNewLogic mAlbumNewLogic;
    private Context context;
    /**
     * Cached by getUserId, which fills it from local config and reads it again only while it is
     * still null or empty.
     */
    private String userId;

    public MomentTabPresenterImpl(IMomentTabContact.IMomentTabView iMomentTabView) {
        this.iMomentTabView = iMomentTabView;
        this.context = iMomentTabView.getContext();
        // The context must be taken from the view before initLogic runs, because initLogic reads
        // it.
        initLogic();
    }

    private void initLogic() {
        mAlbumNewLogic = AlbumNewLogic.getInstance(context.getApplicationContext());
        // Pairs with release. Without that call, the view stays registered with the logic object
        // after the screen goes away.
        mAlbumNewLogic.registerDispatcher(iMomentTabView);
    }


    @Override
    public void clearDataSelectMode() {
        mAlbumNewLogic.clearDataSelectMode();
    }

    @Override
    public void dealMode(int mode) {
        mAlbumNewLogic.dealMode(mode);
    }

    @Override
    public void deleteCloud(CloudFileInfoModel data) {
        mAlbumNewLogic.deleteCloud(data, getUserId());
    }

    @Override
    public List<CloudFileInfoModel> getCloudFileInfoModels() {
        return mAlbumNewLogic.getCloudListFile(true);
    }

    @Override
    public int getFamilyShowMode() {
        // A new SharedPreferenceUtil is built on each call. The timeline and family modes share
        // the moment_shared_prefs file under different keys, and 1 is returned until a mode has
        // been stored.
        return new SharedPreferenceUtil(context, "moment_shared_prefs").getInt("KEY_LAST_FAMILY_SHOW_MODE", 1);
    }

    @Override
    public int getMomentShowMode() {
        return new SharedPreferenceUtil(context, "moment_shared_prefs").getInt("KEY_LAST_MOMENT_SHOW_MODE", 1);
    }

    @Override
    public void getSafeBoxIndividualContent(int start, int end, boolean isPreFirstLoad, boolean isPull2Refresh, int sortType) {
        mAlbumNewLogic.getSafeBoxIndividualContent(start, end, isPreFirstLoad, isPull2Refresh, sortType, getUserId());
    }

    @Override
    public int getSafeBoxMomentShowMode() {
        return new SharedPreferenceUtil(context, "safebox_picture_shared_prefs").getInt("key_last_safebox_show_mode", 1);
    }

    @Override
    public void getSafeBoxloadMoreData(int pageNumber) {
        LogUtil.i("getSafeBoxloadMoreData","getSafeBoxloadMoreData");
        mAlbumNewLogic.getSafeBoxloadMoreData(getUserId(), pageNumber);
    }


    public String getUserId() {
        // An empty or missing stored id is not cached, so each call reads the local config again
        // until a value is found.
        if (TextUtils.isEmpty(userId)) {
            userId = ConfigUtil.LocalConfigUtil.getString(context, "user_nd_id");
        }
        return userId;
    }

    @Override
    public void loadMoreData() {
        Log.i("LoadMoreDataFail ", "MomentTabPresenterImpl");
        mAlbumNewLogic.getCloudFileList(getUserId());
    }

    @Override
    public void loadMoreFamilyTimeData() {
        // Reads the family cloud id from FamilyCloudCache at call time, so the request uses
        // whatever family cloud the cache holds at that moment.
        mAlbumNewLogic.getFamilyTimeLineMoreData(FamilyCloudCache.getFamilyCloud().getCloudID(), getUserId());
    }

    @Override
    public void putFamilyShowMode(int mode) {
        new SharedPreferenceUtil(context, "moment_shared_prefs").putIntAsyn("KEY_LAST_FAMILY_SHOW_MODE", mode);
    }

    @Override
    public void putMomentShowMode(int mode) {
        new SharedPreferenceUtil(context, "moment_shared_prefs").putIntAsyn("KEY_LAST_MOMENT_SHOW_MODE", mode);
    }

    @Override
    public void putSafeBoxMomentShowMode(int mode) {
        new SharedPreferenceUtil(context, "safebox_picture_shared_prefs").putIntAsyn("key_last_safebox_show_mode", mode);
    }

    @Override
    public void release() {
        mAlbumNewLogic.unregisterDispatcher(iMomentTabView);
    }

    @Override
    public boolean setDataSelectMode(String mCameraDirectory, int selectMode) {
        return mAlbumNewLogic.setDataSelectMode(mCameraDirectory, selectMode);
    }

    @Override
    public void start(boolean isClear, boolean isRefresh, int showMode) {
        mAlbumNewLogic.getCloudFileListFirst(isClear, isRefresh, showMode, getUserId());
    }

    @Override
    public void startFamilyTime(boolean isClear, boolean isRefresh, int showMode) {
        // The PageInfo is built afresh on each call with fixed arguments, and the call also passes
        // a fixed 1. loadMoreFamilyTimeData, by contrast, passes no page info of its own.
        PageInfo pageInfo = new PageInfo(50, 1, null);
        mAlbumNewLogic.getFamilyTimeLineData(FamilyCloudCache.getFamilyCloud().getCloudID(),
                pageInfo, showMode, 1, isClear, isRefresh, getUserId());
    }
}
