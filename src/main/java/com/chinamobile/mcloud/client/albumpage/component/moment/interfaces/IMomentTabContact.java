/*
 * Defines the contract for the photo timeline tab. IMomentTabView is what the screen exposes,
 * IMomentTabPresenter is what the screen calls to load, page, delete and select cloud files, and
 * ISecondBarPresenter drives the bottom-bar share flow. Because the view extends IMsgDispatcher, a
 * presenter can register it with background logic, and results then come back as Messages through
 * dispatchToUI. The presenter implementation in this document stores display modes for the
 * timeline, the safe box and family time, and reads each back as 1 when nothing was stored.
 */
package com.chinamobile.mcloud.client.albumpage.component.moment.interfaces;

import android.content.Context;

import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.migrate.transfer.model.AlbumNewInfo;
import com.chinamobile.mcloud.client.view.btb.BottomBar;
import com.chinamobile.mcloud.client.view.dialog.FileProgressDialog;

import java.util.List;

public interface IMomentTabContact {
    /**
     * The presenter registers this same object as a message dispatcher when the presenter is built
     * and unregisters it in the presenter's release.
     */
    interface IMomentTabView extends IMsgDispatcher {
        Context getContext();

        void showProcessDialog(FileProgressDialog.OnProcessDialogListener listener, int mode);

        void dismissProcessDialog();

        void loadData(boolean isClear, boolean isRefresh);

        void switchViewMode(int mode);

        void notifyDataChanged();

        void notifyScrollBarChanged();

        void showNetErrorView();

        void dismissMultiView();

        void startDialogProcess();

        void deleteFromCloudFileInfoModels(List<CloudFileInfoModel> remoteDeleteList);

        void deleteCloudFileInfoModel(CloudFileInfoModel cloud);

        BottomBar getBottomBar();

        void switchBottomBarMode(int cloudShare);

        List<AlbumNewInfo> getAlbumInfos();

        List<CloudFileInfoModel> getSelectPhoto();

        void showEmptyView();

        void showLoadingView();

        void showShareToHeAlbumDialog(boolean show);
    }

    interface IMomentTabPresenter {
        /**
         * start begins a fresh load of the timeline and loadMoreData fetches the next batch. The
         * implementation adds the cached user id to both calls.
         */
        void start(boolean isClear, boolean isRefresh, int showMode);

        void loadMoreData();

        void release();

        void dealMode(int mode);

        /**
         * The implementation forwards both arguments unchanged and returns the logic layer's
         * boolean result.
         */
        boolean setDataSelectMode(String mode, int select);

        void deleteCloud(CloudFileInfoModel deleteCloudFileInfoModel);

        /**
         * start, end, the two flags and sortType are forwarded unchanged, and the presenter adds
         * the user id itself.
         */
        void getSafeBoxIndividualContent(int start, int end, boolean isPreFirstLoad, boolean isPull2Refresh, int sortType);

        void getSafeBoxloadMoreData(int pageNumber);

        /**
         * 图库 -> 家庭圈页开 家庭时刻
         */
        void startFamilyTime(boolean isClear, boolean isRefresh, int showMode);

        /**
         * 家庭圈页：（下拉刷新）（接口: 加载家庭云内容 ）
         */
        void loadMoreFamilyTimeData();

        void clearDataSelectMode();

        List<CloudFileInfoModel> getCloudFileInfoModels();

        /**
         * 获取图库Moment模式
         *
         * @return
         */
        public int getMomentShowMode();

        /**
         * 修改最后一次Moment的显示模式
         *
         * @param mode
         */
        public void putMomentShowMode(int mode);


        /**
         * 获取最后一次保险箱图片，视频的显示模式
         *
         * @return
         */
        public int getSafeBoxMomentShowMode();

        /**
         * 修改最后一次保险箱图片，视频的显示模式
         *
         * @param mode
         */
        public void putSafeBoxMomentShowMode(int mode);

        /**
         * 获取图库家庭时刻Moment模式
         *
         * @return
         */
        public int getFamilyShowMode();

        /**
         * 修改最后一次家庭时刻的显示模式
         *
         * @param mode
         */
        public void putFamilyShowMode(int mode);
    }

    interface ISecondBarPresenter {
        void setCloudFileInfoModel();

        void startProcess(FileProgressDialog.OnProcessDialogListener listener);

        List<CloudFileInfoModel> geSelectCloudFiles();

        /**
         * toWhichMode picks the bottom-bar mode, and waitShareCloudFiles travels with it as the
         * files waiting to be shared.
         */
        void switchBottomBarMode(int toWhichMode, List<CloudFileInfoModel> waitShareCloudFiles);

        void dismissShareProcessDialog();

        void shareGroup(List<CloudFileInfoModel> shareCloudFiles, String title, String desc, List<String> thumbPath, List<String> phones);

        void setLoadingStatus(boolean isHandling);

        void release();

        void stopShareToHeAlbum();

        void showShareProcessDialog(String loadingTip, String errorTip, List<String> mThumbPath);
    }
}
