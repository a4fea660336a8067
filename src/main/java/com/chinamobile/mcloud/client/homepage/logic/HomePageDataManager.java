/*
 * Loads and caches home-page content: a paged list of recent daily changes, several advert
 * positions and two group-size settings, and reports all of it through DataCallback. Each
 * change-list request creates a RequestTag. That same tag goes to a database read and a network
 * request that run side by side, and the tag's timestamp and state decide whether each reply is
 * shown, replaced or dropped. Adverts are first read from the local advert tables. A batch network
 * call then rewrites those tables and reports each position again. requestData(false) must run
 * before requestData(true), because load-more reads currentRequestTag's fields.
 */
package com.chinamobile.mcloud.client.homepage.logic;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.common.menuitem.ChequerMenuEntity;
import com.chinamobile.mcloud.client.common.menuitem.ChequerMenuUtil;
import com.chinamobile.mcloud.client.groupshare.logic.GroupSysCfgRepository;
import com.chinamobile.mcloud.client.homepage.allServices.ServicesMenuDateUtils;
import com.chinamobile.mcloud.client.homepage.util.DateUtil;
import com.chinamobile.mcloud.client.logic.fileManager.LocImagesAndVideosManager;
import com.chinamobile.mcloud.client.logic.mission.core.MissionUtils;
import com.chinamobile.mcloud.client.logic.mission.db.DBMissionUtils;
import com.chinamobile.mcloud.client.logic.mission.net.advert.GetAdvertOutput;
import com.chinamobile.mcloud.client.logic.mission.net.advert.MarketAdvertInfo;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.market.MarketApis;
import com.chinamobile.mcloud.client.market.getAdverts.AdPosInfo;
import com.chinamobile.mcloud.client.market.getAdverts.BatchGetAdvert;
import com.chinamobile.mcloud.client.market.getAdverts.GetAdvertsRsp;
import com.chinamobile.mcloud.client.utils.ApkUtils;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.adapter.ApiCallback;
import com.chinamobile.mcloud.mcsapi.ose.ichange.DayChangeInfo;
import com.huawei.mcs.custom.market.data.getadvert.AdvertInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;

public class HomePageDataManager implements HomeLogicNetRequestHelper.RequestListener, MissionUtils.IMarketingListener,
        HomeDBHelper.HomeDBHelperCallback, HomePageSysCfgForISBONetHelper.OnCallback{
    private final String TAG;

    /**
     * REQUEST_DAY_NUM is both the number of days asked for per page and the end-of-data threshold:
     * a reply with fewer entries marks the list complete. SINGLE_DAY_ITEM_NUM is passed through as
     * the per-day item count of the network request.
     */
    private final int REQUEST_DAY_NUM = 6, SINGLE_DAY_ITEM_NUM = 4;

    public interface DataCallback {
        void onNewAd(ArrayList<MarketAdvertInfo> list);
        /**
         * isLocalOrRemote is true when the list came from the database cache and false when it
         * came from the network.
         */
        void onNewInfoList(ArrayList<DayChangeInfo> infoList, boolean isLocalOrRemote, boolean isLoadMore);
        void onGetInfoListNoNetwork();
        void onGetInfoListFail(String errorMessage, boolean isLoadMore);
        void onGetInfoListComplete();
        void onGetHomeCardList(ArrayList<AdvertInfo> advertInfoList);
        void onGetTextAdvert(List<AdvertInfo> advertInfoList);
        void onGetMenuListComplete(ArrayList<ChequerMenuEntity> chequerMenuEntityList);
    }

    private Context context;
    private HomeDBHelper mDBHelper;
    private HomeLogicNetRequestHelper mNetRequestHelper;
    private HomePageSysCfgForISBONetHelper homePageSysCfgForISBONetHelper;
    private String userAccount;
    private DataCallback dataCallback;

    /**
     * The merged change list shown to the user. The date of its last entry is where the next
     * load-more page starts: the day before that date.
     */
    private ArrayList<DayChangeInfo> infoList;
    private boolean isAllDataFetched = false;
    /**
     * The most recently issued request. Replies carrying an older or different tag are discarded.
     */
    private RequestTag currentRequestTag;
    /**
     * When a load-more cache read appends rows before the network answers, these two fields record
     * which request did it and the index where those rows begin. The network result can then cut
     * them out and replace them.
     */
    private RequestTag cacheAppendedTag;
    private int cacheAppendedFrom;

    /**
     * Ensures cached adverts are pushed to the callback only on the first requestAdverts call.
     */
    boolean firstLoadAdverts =true;

    /**
     * 系统推荐的
     */
    private List<AdvertInfo> mRecommendAdvert;

    /**
     * The account is read from local config, or is an empty string when absent. The DB helper is
     * built for that account, and all three helpers report back to this instance.
     */
    public HomePageDataManager(Context context, DataCallback dataCallback) {
        TAG = "HomePageDataManager";
        this.context = context;
        this.dataCallback = dataCallback;
        userAccount = ConfigUtil.LocalConfigUtil.getString(context, "phone_number", "");
        mNetRequestHelper = new HomeLogicNetRequestHelper(this.context, this);
        mDBHelper = new HomeDBHelper(context, userAccount);
        homePageSysCfgForISBONetHelper = new HomePageSysCfgForISBONetHelper(context, this);
    }

    private String getCurrentDayString() {
        Calendar calendar = Calendar.getInstance();
        return DateUtil.getDayString(calendar);
    }

    /**
     * Returns the day before the oldest loaded entry. Returns null when the list is empty, the
     * date is not exactly 8 characters, or parsing throws. The date is read as a 4-digit year, a
     * 2-digit month and a 2-digit day. One is subtracted from the month because Calendar months
     * start at 0. Adding -1 days lets Calendar roll back across month and year ends, so the first
     * of a month becomes the last day of the previous month.
     */
    @Nullable
    private String getMoreDataStartDayString() {
        String moreDataStartDate = null;
        if (infoList == null || infoList.size() == 0) {
            LogUtil.i(TAG, "getMoreDataStartDayString " + "infoList empty, can not get a valid day");
            return moreDataStartDate;
        }

        String oldestDate = infoList.get(infoList.size() - 1).date.trim();
        try {
            if (oldestDate.length() == 8) {
                int year = Integer.parseInt(oldestDate.substring(0, 4));
                int month = Integer.parseInt(oldestDate.substring(4, 6)) - 1;
                int day = Integer.parseInt(oldestDate.substring(6, 8));
                Calendar calendar = Calendar.getInstance();
                calendar.set(year, month, day);
                calendar.add(Calendar.DAY_OF_MONTH, -1);
                moreDataStartDate = DateUtil.getDayString(calendar);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "getMoreDataStartDayString", e);
        }

        return moreDataStartDate;
    }

    /**
     * Builds menu entities from the given adverts combined with mRecommendAdvert. The recommended
     * list must already be set for it to be included.
     */
    private void handlerHomePageSuccess(List<AdvertInfo> data) {
        ArrayList<ChequerMenuEntity> menuAndAdvert = ServicesMenuDateUtils.handlerNetWorkQuestSuccess(data, mRecommendAdvert);
        dataCallback.onGetMenuListComplete(menuAndAdvert);
    }

    //获取首页各广告位的缓存
    private void loadLocalDate() {
        // The cached recommended adverts are only stored, not reported. They are used later, when
        // the menu is built by onResult(19).
        List<AdvertInfo> recommentDate = DBMissionUtils.getAdvert(context, "2208");
        mRecommendAdvert = (ArrayList<AdvertInfo>) recommentDate;

        List<AdvertInfo> textInfoList = DBMissionUtils.getAdvert(context, "2209");
        dataCallback.onGetTextAdvert((ArrayList<AdvertInfo>)textInfoList);

        //顺便回调下：菜单、四格广告位和卡片流
        onResult(19);
        onResult(13);
        onResult(20);
    }


    /**
     * True after a reply with fewer than REQUEST_DAY_NUM entries. Only a refresh resets it.
     */
    public boolean isAllDataFetched() {
        return isAllDataFetched;
    }

    //系统配置
    @Override
    public void onGetHomePageSysCfgForISBODataError(HomePageSysCfgForISBONetHelper.SysCfgOperType type) {
        // Errors are only logged, so the repository keeps whatever value it already had.
        switch (type) {
            case GROUP_MAX_AMOUNT:
                LogUtil.i(TAG, "request isbo.groupMaxAmount error");
                break;
            case GROUP_MEMBER_MAX_AMOUNT:
                LogUtil.i(TAG, "request isbo.groupMemberMaxAmount error");
                break;
            default:
                break;
        }
    }

    @Override
    public void onGetHomePageSysCfgForISBODataSuccess(HomePageSysCfgForISBONetHelper.SysCfgOperType type, String cfgValue) {
        // The raw string value goes into the shared GroupSysCfgRepository singleton. No parsing is
        // done here.
        switch (type) {
            case GROUP_MAX_AMOUNT:
                GroupSysCfgRepository.getInstance().setGroupMaxAmount(cfgValue);
                break;
            case GROUP_MEMBER_MAX_AMOUNT:
                GroupSysCfgRepository.getInstance().setGroupMemberMaxAmount(cfgValue);
                break;
            default:
                break;
        }
    }

    @Override
    public void onGetRecentChangeInfoFail(RequestTag requestTag, HomeLogicNetRequestHelper.RequestListener.FailReason failReason, String errorMessage) {
        LogUtil.i(TAG, "onGetRecentChangeInfoFail, requestTag: " + ((requestTag == null) ? 0 : requestTag.timeTag)
                    + ", failReason: " + failReason);

        // Failures are matched by identity, so only the latest request's failure is reported.
        // Marking it FAIL lets a new load-more start, because requestData blocks only while the
        // state is STILL_REQUESTING.
        if (requestTag != currentRequestTag) {
            LogUtil.i(TAG, "onGetRecentChangeInfoFail requestTag not match");
            return;
        }

        currentRequestTag.state = RequestTag.RequestDateState.FAIL;
        if (dataCallback != null) {
            // INVALID_NETWORK gets its own callback, which carries no isLoadMore flag. Every other
            // reason is reported with the message and the flag.
            switch (failReason) {
                case INVALID_NETWORK:
                    dataCallback.onGetInfoListNoNetwork();
                    break;
                default:
                    dataCallback.onGetInfoListFail(errorMessage, requestTag.isLoadMore);
                    break;
            }
        }
    }

    @Override
    public void onGetRecentChangeInfoSuccess(String moreFlag, ArrayList<DayChangeInfo> infoList, RequestTag requestTag) {
        LogUtil.i(TAG, "onGetRecentChangeInfoSuccess infoList size: " + ((infoList == null) ? 0 : infoList.size())
                + ", requestTag: " + ((requestTag == null) ? 0 : requestTag.timeTag));

        if (requestTag == null) {
            return;
        }

        // Successes are filtered by timestamp, not identity: a tag at least as new as the current
        // one is accepted.
        if (requestTag.timeTag < currentRequestTag.timeTag) {
            LogUtil.e(TAG, "onGetRecentChangeInfoSuccess request too old");
            return;
        }

        // For example, 6 days requested and 4 entries returned means the completion callback
        // fires. The 4 entries are still merged below. A null list also counts as complete.
        if (infoList == null || infoList.size() < REQUEST_DAY_NUM) {
            isAllDataFetched = true;
            if (dataCallback != null) {
                dataCallback.onGetInfoListComplete();
            }
        }

        if (requestTag.isLoadMore) {
            // Worked example: the list had 10 entries and a cache read appended 6, so
            // cacheAppendedFrom is 10. The network reply clears indices 10 to 15 and appends its
            // own entries, so cached rows are not duplicated.
            if (requestTag == cacheAppendedTag) {
                this.infoList.subList(cacheAppendedFrom, this.infoList.size()).clear();
                cacheAppendedTag = null;
            }
            if (infoList != null) {
                this.infoList.addAll(infoList);
            }
            // Saved with the flag false on load-more and true on refresh. A null list is passed to
            // the saver as is.
            mDBHelper.saveDayChangeInfos(infoList, false, this);
        } else { //refresh
            // A refresh replaces the list with the reply's own list object, dropping earlier pages
            // and any cache rows.
            this.infoList = infoList;
            mDBHelper.saveDayChangeInfos(infoList, true, this);
        }

        requestTag.state = RequestTag.RequestDateState.SUCCESS; //数据保存没返回，不影响

        if (dataCallback != null) {
            dataCallback.onNewInfoList(this.infoList, false, requestTag.isLoadMore);
        }
    }




    @Override
    public void onReadError() {
        LogUtil.i(TAG, "onReadError");
    }

    @Override
    public void onReadMenuDataSuccess(ArrayList<AdvertInfo> albumChequersList) {
        LogUtil.i(TAG, "onReadMenuDataSuccess ");
        if (dataCallback != null){
            if (albumChequersList != null && albumChequersList.size() > 0){
                ArrayList<ChequerMenuEntity> menuAndAdvert = ChequerMenuUtil.transAdverToChequer(albumChequersList);
                dataCallback.onGetMenuListComplete(menuAndAdvert);
            }else {
                dataCallback.onGetMenuListComplete(null);
            }
        }
    }

    @Override
    public void onReadSuccess(RequestTag requestTag, List<DayChangeInfo> localDayChangeInfoList) {
        //网络请求已成功时，不需要显示缓存数据
        LogUtil.i(TAG, "onReadSuccess, infoList size: " + ((localDayChangeInfoList == null) ? 0 : localDayChangeInfoList.size())
                    + ", requestTag: " + ((requestTag == null) ? 0 : requestTag.timeTag));
        if (requestTag == null) {
            return;
        }
        // A cache read that lands after the network reply for the same tag is ignored, so it
        // cannot overwrite the fresher data.
        if (requestTag.state == RequestTag.RequestDateState.SUCCESS) {
            LogUtil.i(TAG, "onReadSuccess & RequestDateState.SUCCESS");
            return;
        }
        if (requestTag.timeTag >= currentRequestTag.timeTag) { //否则是旧的缓存，丢弃
            // On load-more, cache rows are appended and their start index is remembered so that a
            // later network success can remove them. On refresh, the cache list replaces infoList.
            if (requestTag.isLoadMore) {
                cacheAppendedTag = requestTag;
                cacheAppendedFrom = infoList.size();
                infoList.addAll(localDayChangeInfoList);
            } else {
                infoList = (ArrayList<DayChangeInfo>)localDayChangeInfoList;
            }
        } else {
            LogUtil.i(TAG, "onReadSuccess old data");
        }

        // Fires even when the read was stale; in that case the list is unchanged.
        if (dataCallback != null) {
            dataCallback.onNewInfoList(this.infoList, true, requestTag.isLoadMore);
        }
    }


    @Override
    public void onResult(int what) {
        LogUtil.i(TAG, "onResult, code:" + what);
        switch (what) {
            case 13:
                ArrayList<MarketAdvertInfo> fourRuleMarks = (ArrayList<MarketAdvertInfo>) DBMissionUtils.getMarket(context, "2904");
                LogUtil.i(TAG, "onResult, ad size:" + ((fourRuleMarks == null) ? 0 : fourRuleMarks.size()));
                // The cached list is filtered by HomePageAdvertCheckUtil.checkTheAdvert before it
                // is reported.
                dataCallback.onNewAd(HomePageAdvertCheckUtil.checkTheAdvert(context, fourRuleMarks));
                break;

            case 19:
                handlerHomePageSuccess(DBMissionUtils.getAdvert(context, "2203"));
                break;

            case 20:
                ArrayList<AdvertInfo> advertInfoList = (ArrayList<AdvertInfo>) DBMissionUtils.getAdvert(context, "2611");
                dataCallback.onGetHomeCardList(advertInfoList);
                break;

            default:
                break;
        }
    }
    @Override
    public void onSaveFail() {
        LogUtil.i(TAG, "onSaveFail");
    }

    @Override
    public void onSaveSuccess() {
        LogUtil.i(TAG, "onSaveSuccess");
    }


    /**
     * 记录用户已关闭首页广告
     */
    public void removeAd() {
        // The flag is stored under a key built by ConfigUtil.mixKeyWithNumber. Nothing in this
        // class reads it.
        LogUtil.i(TAG, "removeAd");
        String name = ConfigUtil.mixKeyWithNumber(context, "is_click_home_adver_delete");
        ConfigUtil.LocalConfigUtil.putBoolean(context, name, true);
    }

    /**
     * Pushes cached adverts once, then asks the network for all positions in a single call.
     */
    public void requestAdverts() {
        if(firstLoadAdverts){
            firstLoadAdverts = false;
            //先加载当前缓存的数据，不然网络请求如果很慢，等的时间太长了
            loadLocalDate();
        }

        final BatchGetAdvert batchGetAdvert = new BatchGetAdvert();
        batchGetAdvert.account = ConfigUtil.getPhoneNumber(context);
        batchGetAdvert.channel = "10232200";
        // The version sent is the app's version name with "mCloud" removed.
        batchGetAdvert.version = ApkUtils.getAppVersionName(context).replace("mCloud","");
        batchGetAdvert.provCode = ConfigUtil.getProvCode(CCloudApplication.getContext());
        // All five positions are requested together as one comma-separated string.
        batchGetAdvert.advertPos = "2208" + "," + "2904" + "," + "2203"
                + "," + "2209" + "," + "2611";

        MarketApis.getMarketApi().getAdverts(batchGetAdvert).enqueue(new ApiCallback<GetAdvertsRsp>() {
            @Override
            public void fail(Call<GetAdvertsRsp> call, McloudError mcloudError, Throwable throwable) {
                LogUtil.i(TAG,"requestAdverts fail");
            }

            @Override
            public void success(Call<GetAdvertsRsp> call, GetAdvertsRsp getAdvertsRsp) {
                // A failure or a nonzero code is only logged, and the data already shown from the
                // cache stays.
                if(getAdvertsRsp != null && getAdvertsRsp.code == 0){
                    List<AdPosInfo> adPosInfoList = getAdvertsRsp.adPosInfos;

                    for(AdPosInfo adPosInfo: adPosInfoList){
                        String posId = adPosInfo.adPosId;
                        List<AdvertInfo> advertInfoList = adPosInfo.advertInfos;
                        // Each returned position's rows are deleted and then reinserted, so the
                        // onResult calls below read fresh data. An empty list for a position
                        // leaves that position empty.
                        DBMissionUtils.delAdverRecord(CCloudApplication.getContext(), posId);
                        DBMissionUtils.insertAdvers(CCloudApplication.getContext(), advertInfoList, posId);

                        switch (posId){
                            case "2208":
                                // Only stored here. The menu build for position 2203 reads it, so
                                // if 2203 comes before 2208 in the reply, the menu uses the
                                // previous recommended list.
                                mRecommendAdvert = advertInfoList;
                                break;

                            case "2904":
                                onResult(13);
                                break;

                            case "2203": //服务图标
                                onResult(19);
                                break;
                            case "2209":
                                dataCallback.onGetTextAdvert(advertInfoList);
                                break;
                            case "2611": //卡片流
                                onResult(20);
                                break;
                        }
                    }
                }
            }
        });
    }

    public void requestCameraNewPartData(final Handler handler)
    {
        // The query runs on a new thread, and LocImagesAndVideosManager delivers its results
        // through the given handler.
        ThreadRunner.runInNewThread(new Runnable() {
            @Override
            public void run() {
                LocImagesAndVideosManager.getInstance().getCameraNewPartListById(handler, 4);
            }
        });
    }

    /**
     * A refresh re-reads from today. A load-more continues from the day before the oldest entry,
     * and is skipped when all data is fetched or another load-more is still running.
     */
    public void requestData(boolean isLoadMore) {
        LogUtil.i(TAG, "requestData isLoadMore: " + isLoadMore);

        RequestTag requestTag = new RequestTag(System.currentTimeMillis(), isLoadMore);

        if (isLoadMore == false) {  //refresh
            // A refresh always replaces the current tag, even while another request is running, so
            // that request's replies become stale.
            currentRequestTag = requestTag;
            isAllDataFetched = false;
            mDBHelper.readDayChangeInfos(currentRequestTag, getCurrentDayString(), REQUEST_DAY_NUM, this);
            // A refresh passes an empty start date to the network, while the cache read starts
            // from today's date.
            mNetRequestHelper.reqRecentChangeList(userAccount, "", REQUEST_DAY_NUM, SINGLE_DAY_ITEM_NUM, currentRequestTag);
            LogUtil.i(TAG, "requestData isLoadMore: " + isLoadMore + ", requestTag: " + requestTag.timeTag);
        } else { //loadmore
            if (isAllDataFetched) {
                LogUtil.i(TAG, "requestData allDataFetched, no need for more");
                if (dataCallback != null) {
                    dataCallback.onGetInfoListComplete();
                }
                return;
            }
            // Only a second load-more is blocked. A refresh in flight does not block load-more,
            // and the load-more then becomes the current tag.
            if (currentRequestTag.isLoadMore && currentRequestTag.state == RequestTag.RequestDateState.STILL_REQUESTING) {
                LogUtil.i(TAG, "requestData loading more, no need for twice");
                return;
            }

            String moreDataStartDate = getMoreDataStartDayString();
            // With no start date nothing is requested and no callback fires, so the caller gets no
            // completion signal.
            if (TextUtils.isEmpty(moreDataStartDate)) {
                LogUtil.e(TAG, "requestData moreDataStartDate nothing");
            } else {
                currentRequestTag = requestTag;
                mDBHelper.readDayChangeInfos(currentRequestTag, moreDataStartDate, REQUEST_DAY_NUM, this);
                mNetRequestHelper.reqRecentChangeList(userAccount, moreDataStartDate, REQUEST_DAY_NUM, SINGLE_DAY_ITEM_NUM, currentRequestTag);
                LogUtil.i(TAG, "requestData isLoadMore: " + isLoadMore + ", requestTag: " + requestTag.timeTag);
            }
        }
    }

    public void requestMenuData() {
        LogUtil.i(TAG, "requestMenuData");
        // Two steps: fetch the recommended adverts, then request the menu adverts with this
        // manager as listener, whether or not the first step succeeded.
        MissionUtils.getInstance().getRecommendAdvert(new MissionUtils.LoadAdvertListener() {
            @Override
            public void onLoadAdvertFailed(String errorMessage) {
                LogUtil.i(TAG, "onLoadAdvertFailed");
                // Cleared so that the menu is built without recommended entries.
                mRecommendAdvert = null;
                MissionUtils.getInstance().getHomepageMenuAdvert(HomePageDataManager.this);
            }

            @Override
            public void onLoadAdvertSuccess(String rspDesc, GetAdvertOutput getAnnoucementOutput) {
                LogUtil.i(TAG, "onLoadAdvertSuccess:  " + getAnnoucementOutput.toString());
                mRecommendAdvert = getAnnoucementOutput.advertInfos;
                MissionUtils.getInstance().getHomepageMenuAdvert(HomePageDataManager.this);
            }
        });
    }

    public void requestSysCfgForISBO() {
        // Sends two independent requests, and their results arrive through the two
        // onGetHomePageSysCfgForISBOData methods.
        homePageSysCfgForISBONetHelper.getGroupMaxAmounForISBO();
        homePageSysCfgForISBONetHelper.getGroupMemberMaxAmountForISBO();
    }
}
