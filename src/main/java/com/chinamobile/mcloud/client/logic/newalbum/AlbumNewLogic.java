/*
 * Loads photo timelines for three sources (the personal cloud album, the safe box and the family
 * cloud album), groups the items into day sections and month sections, and pushes the result to
 * registered UI dispatchers as messages. Each load calls a network API on a new worker thread. The
 * callback converts the returned items to CloudFileInfoModel, handleCloudListFile groups them into
 * dataList and monthDataList, and then getDataList or sendLoadNullMsg wraps the outcome and
 * scheduleToUI sends it to every dispatcher. The personal album is also cached in a per-user
 * database through mAlbumNewDao, so initUserIdAndAlbumDao must run before doRequest or
 * getCloudFileListFirstNew. The singleton keeps one set of flags and paging cursors (isRefresh,
 * isNetError, the end numbers, mPageNum) for all three sources, and every call overwrites them for
 * callbacks still pending.
 */
package com.chinamobile.mcloud.client.logic.newalbum;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.UiThread;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.chinamobile.core.util.string.StringUtil;
import com.chinamobile.fakit.business.discover.model.DiscoveryDetailModel;
import com.chinamobile.fakit.common.cache.FamilyCloudCache;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.netapi.FamilyAlbumApi;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.mcloud.client.albumpage.component.moment.interfaces.IMsgDispatcher;
import com.chinamobile.mcloud.client.albumpage.component.moment.util.MsgUtil;
import com.chinamobile.mcloud.client.common.CommonMcsCallback;
import com.chinamobile.mcloud.client.common.GlobalConstants;
import com.chinamobile.mcloud.client.common.ISafeBoxMcsCallback;
import com.chinamobile.mcloud.client.common.McloudCallback;
import com.chinamobile.mcloud.client.common.UserData;
import com.chinamobile.mcloud.client.framework.logic.BaseLogic;
import com.chinamobile.mcloud.client.logic.BeanUtils;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.file.FileApi;
import com.chinamobile.mcloud.client.logic.fileManager.file.impl.SyncDirFileLogic;
import com.chinamobile.mcloud.client.logic.newalbum.db.AlbumNewDao;
import com.chinamobile.mcloud.client.logic.newalbum.db.IAlbumNewDao;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.migrate.transfer.model.AlbumNewInfo;
import com.chinamobile.mcloud.client.module.preference.Preferences;
import com.chinamobile.mcloud.client.safebox.util.SafeBoxRequestManager;
import com.chinamobile.mcloud.client.utils.AlbumSortUtil;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.DateUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.view.monthscrollbar.MomentHelper;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.ose.common.ContentInfo;
import com.chinamobile.mcloud.mcsapi.ose.icontent.GetIndividualContentOutput;
import com.chinamobile.mcloud.mcsapi.ose.icontent.GetIndividualContentRsp;
import com.chinamobile.mcloud.mcsapi.ose.iingested.GetTimeLineContentOutput;
import com.chinamobile.mcloud.mcsapi.ose.iingested.GetTimeLineContentRsp;
import com.chinamobile.mcloud.mcsapi.psbo.data.AIAlbum;
import com.chinamobile.mcloud.mcsapi.psbo.data.PageInfo;
import com.chinamobile.mcloud.mcsapi.psbo.request.QueryRecommendReq;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryRecommendRsp;
import com.huawei.mcs.cloud.safebox.bean.SafeBoxGetIndividualContentOutput;
import com.huawei.mcs.cloud.safebox.bean.SafeBoxGetIndividualContentRes;
import com.huawei.mcs.cloud.safebox.request.SafeBoxGetIndividualContent;
import com.huawei.mcs.transfer.base.request.McsRequest;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Singleton holding the grouped display lists, the flat file list and the paging state. Callbacks
 * run on worker threads and write the same fields that UI-thread callers read, so a new call
 * changes what an earlier in-flight request sees.
 */
public class AlbumNewLogic extends BaseLogic implements IAlbumNewLogic {
    /**
     * Tag for LogUtil calls. Most logging here instead uses the fixed "LoadMoreDataFail " tag.
     */
    private final String TAG = AlbumNewLogic.class.getSimpleName();
    private Context mContext;
    private static volatile AlbumNewLogic albumNewLogicInstance;
    /**
     * Flat list of every loaded item in load order, returned by getCloudListFile and used by
     * dealMode. A refresh replaces it and a load-more appends to it.
     */
    private List<CloudFileInfoModel> cloudListFile = new ArrayList<>();

    /**
     * Time of the last doTimeRequest call in milliseconds. Zero means no call yet, so the first
     * call is never throttled.
     */
    private long lastTime = 0;
    /**
     * Copied into the "isPull2Refresh" extra of empty-result messages so the UI can tell a
     * pull-to-refresh from a first load.
     */
    private boolean isPull2Refresh = false;
    /**
     * Personal album sort choice, set by getCloudFileListFirst. It is reused by later load-more
     * calls and by handleCloudListFile, where 0 selects update-time titles.
     */
    private int sortType = 0;

    /**
     * Page size shared by the personal album and the safe box. A page covers end+1 through
     * end+200, for example 201..400 after a page that ended at 200.
     */
    private static final int PAGE_SIZE_LOCAL = 200;

    /**
     * Title used for the section that holds items kept outside the dated groups.
     */
    public static final String SECRET_TIME = "神秘时间";
    public static final int TYPE_PERSONAL_ALBUM = 0;
    public static final int TYPE_SAFE_BOX = 1;
    public static final int TYPE_FAMILY_ALBUM = 2;

    private int safeBoxSortType;//排序规则
    private boolean isRefresh = false;
    /**
     * Per-user DAO, set together with mUserId by initUserIdAndAlbumDao. It is null until one of
     * the entry points has run.
     */
    private IAlbumNewDao mAlbumNewDao;
    private String mUserId;

    /**
     * Stored from the family request but not read anywhere in this class. mFamilySortType is the
     * value the grouping uses.
     */
    private int familyTimeLineSortType;
    /**
     * Family sort type from the last getFamilyTimeLineData call. A value of 1 makes
     * handleCloudListFile title items by upload time, and getFamilyTimeLineMoreData reuses it for
     * the next page.
     */
    private int mFamilySortType;
    private long mObjId = 0;//家庭云相册最后一张相片的objID

    /*用于显示相册数据*/
    private List<AlbumNewInfo> dataList;// 大相册数据数组
    /**
     * Month sections, built in parallel with dataList from the same items and matched on
     * monthTitles rather than timeTitles.
     */
    private List<AlbumNewInfo> monthDataList;//月份相册数据数组
    private int isFinish = 0;//0是未完成，1是完成

    /**
     * Registered UI dispatchers keyed by hashCode. Every message goes to all of them.
     */
    private SparseArray<IMsgDispatcher> sparseArray;
    private boolean isNetError = false;//请求网络异常标记

    /*保险箱相关参数*/
    private int safeBoxEndNumber;//保险箱结束序号
    /**
     * Finish flag from the last safe box response. While it is 0, an empty page makes
     * sendLoadNullMsg fetch the next safe box page.
     */
    private int safeBoxFinish = 0;
    private boolean isSafeBoxPull2Refresh = false;
    private boolean isSafeBoxRefresh = false;

    /*家庭云相冊相关参数*/
    private int isFamilyFinish = 0;
    /**
     * Current family page number. It is reset to 1 on a first page or a pull-to-refresh and
     * incremented by getFamilyTimeLineMoreData.
     */
    private int mPageNum;

    private AlbumNewLogic(Context context) {
        this.mContext = context;
        dataList = new ArrayList<>();
        monthDataList = new ArrayList<>();
    }

    /**
     * 获取单例
     */
    public static AlbumNewLogic getInstance(Context context) {
        // An Activity context is swapped for its application context so the long-lived singleton
        // does not hold an Activity. Only the context from the first call is kept, and later
        // calls' contexts are ignored.
        Context appContext = context;
        if (appContext instanceof Activity) {
            appContext = appContext.getApplicationContext();
        }
        // Double-checked creation on the volatile field: the unsynchronized check skips the lock
        // once the instance exists, and the second check inside the lock stops two threads that
        // both saw null from creating two instances.
        if (albumNewLogicInstance == null) {
            synchronized (SyncDirFileLogic.class) {
                if (albumNewLogicInstance == null) {
                    albumNewLogicInstance = new AlbumNewLogic(appContext);
                }
            }
        }
        return albumNewLogicInstance;
    }

    /**
     * 开始获取新版云相册数据
     */
    private void getCloudFileListNew(int sortType) {
        // Requests the next personal page after the end number stored in Preferences by the
        // previous response. For example, a stored end of 200 requests 201..400. With no network a
        // failure message is sent and nothing is requested.
        if (NetworkUtil.checkNetwork(mContext)) {
            doRequest(false, Preferences.getInstance(mContext).getLastEndNumber() + 1, Preferences.getInstance(mContext).getLastEndNumber() + PAGE_SIZE_LOCAL, sortType);
        } else {
            Log.i("LoadMoreDataFail ", "getCloudFileList LOAD_ALBUM_MORE_FAIL");
            scheduleToUI(MsgUtil.createMessage(1157627912));
        }
    }

    /**
     * Groups the models into the day and month sections first, then updates the flat list, and
     * only then snapshots both section lists into a MomentHelper. The order matters because the
     * helper is built from dataList and monthDataList as they stand after grouping.
     */
    private void getDataList(List<CloudFileInfoModel> models, int contType) {
        Log.i("LoadMoreDataFail ", "getDataList");
        handleCloudListFile(contType, models);
        // On a refresh the flat list is replaced. Otherwise the page is appended, which is how
        // load-more keeps earlier pages.
        if (isRefresh) {
            cloudListFile.clear();
        }
        cloudListFile.addAll(models);
        Log.i("LoadMoreDataFail ", "getDataList cloudListFile.addAll");

        MomentHelper momentHelper = MomentHelper.create(mContext, dataList, monthDataList);
        // The message type depends on the source. The first argument is 1 after a network error
        // and 0 otherwise, and the second is the personal isFinish flag for every source. Only the
        // family message also carries isRefresh in a Bundle.
        if (contType == TYPE_SAFE_BOX) {
            scheduleToUI(MsgUtil.createMessage(isNetError ? 1 : 0, isFinish, 1157627917, momentHelper));
        } else if (contType == TYPE_PERSONAL_ALBUM) {
            scheduleToUI(MsgUtil.createMessage(isNetError ? 1 : 0, isFinish, 1157627909, momentHelper));
        } else if (contType == TYPE_FAMILY_ALBUM) {
            Bundle args = new Bundle();
            args.putBoolean("isRefresh", isRefresh);
            Message message = MsgUtil.createMessage(isNetError ? 1 : 0, isFinish, 1660944389, momentHelper);
            message.setData(args);
            scheduleToUI(message);
        }
        Log.i("LoadMoreDataFail ", "LOAD_ALBUM_PARESDATA");
    }

    /**
     * 检查是否和数据库数据一致，
     *
     * @return true:是需要刷新的
     */
    private boolean responseCompareDBData(List<CloudFileInfoModel> cloudListFile, List<CloudFileInfoModel> dbCloudListFile) {
        // Returns true when the fresh first page differs from the cached rows. A null list or an
        // empty cache gives false, a larger response or an empty response gives true, and
        // otherwise only the first and last file IDs of the response are compared with the rows at
        // the same positions.
        Log.i("LoadMoreDataFail ", "responseCompareDBData");
        LogUtil.i(TAG, "start compare data.....");

        if (cloudListFile == null || dbCloudListFile == null) {
            Log.i("LoadMoreDataFail ", "responseCompareDBData dbData is null");
            return false;
        }
        LogUtil.i(TAG, cloudListFile.size() + "....." + dbCloudListFile.size());

        if (dbCloudListFile.size() == 0) {
            Log.i("LoadMoreDataFail ", "dbData.size() == 0");
            return false;
        }
        // This check also keeps the later lookup in range: past it, the response is no larger than
        // the cache, so lastIndex is a valid cache index. For example, 200 fresh items against 350
        // cached rows compares indexes 0 and 199.
        if (cloudListFile.size() > dbCloudListFile.size()) {
            Log.i("LoadMoreDataFail ", "responseData.size() > dbData.size()");
            return true;
        }

        if (cloudListFile.size() == 0) {
            Log.i("LoadMoreDataFail ", "responseData.size() == 0");
            return true;
        }

        // 开始进行比较 ，最后一个id和第一个id不对都视为网络数据比数据库数据多
        int lastIndex = cloudListFile.size() - 1;
        if (cloudListFile.get(0).getFileID().equals(dbCloudListFile.get(0).getFileID())
                && cloudListFile.get(lastIndex).getFileID().equals(dbCloudListFile.get(lastIndex).getFileID())) {
            Log.i("LoadMoreDataFail ", "first and end equals");
            return false;
        } else {
            Log.i("LoadMoreDataFail ", "first and end unEquals");
            return true;
        }
    }

    /**
     * 下拉刷新时，发现最新数据多余数据库中的数据
     */
    private void notifyShowRefreshBtn(List<CloudFileInfoModel> cloudListFile) {
        // Used instead of getDataList when the first pull finds newer data. It groups and stores
        // the page the same way but sends a different message, and it always reports no network
        // error.
        Log.i("LoadMoreDataFail ", "notifyShowRefreshBtn");
        handleCloudListFile(TYPE_PERSONAL_ALBUM, cloudListFile);
        if (isRefresh) {
            this.cloudListFile.clear();
        }
        this.cloudListFile.addAll(cloudListFile);
        Log.i("LoadMoreDataFail ", "cloudListFile.addAll");
        MomentHelper momentHelper = MomentHelper.create(mContext, dataList, monthDataList);
        scheduleToUI(MsgUtil.createMessage(0, isFinish, 1157627914, momentHelper));
        Log.i("LoadMoreDataFail ", "SHOW_REFRESH_BTN");
    }

    /**
     * 重置神秘时间临时list
     */
    private void resetSecretTimeTempList() {
        // Gives both hidden-section holders new empty lists titled SECRET_TIME. The day holder's
        // list is synchronized, and so is the month holder's.
        mSecretTimeData = new AlbumNewInfo();
        mSecretTimeData.timeTitles = SECRET_TIME;
        mSecretTimeData.albumList = Collections.synchronizedList(new ArrayList<>());

        mSecretTimeMonthData = new AlbumNewInfo();
        mSecretTimeMonthData.timeTitles = SECRET_TIME;
        mSecretTimeMonthData.albumList = Collections.synchronizedList(new ArrayList<>());
    }

    /**
     * 把接口返回的getTimeLineContent集合转换成List<CloudFileInfoModel>
     */
    private List<CloudFileInfoModel> addFileBase(ContentInfo[] content) {
        // Converts each ContentInfo to a CloudFileInfoModel in array order, so the output has the
        // same length and order as the input.
        List<CloudFileInfoModel> cloudFileInfos = new ArrayList<>();

        for (ContentInfo info : content) {
            CloudFileInfoModel mc = BeanUtils.turnContentInfoToCloudFile(info);
            cloudFileInfos.add(mc);
        }

        return cloudFileInfos;
    }


    /**
     * Joins the suffix list for a type code with "|" and drops the trailing separator, so a list
     * {"a","b"} gives "a|b". Codes other than 1, 2, 3, 4, 12 and 15 return an empty string.
     */
    private String getSuffixByType(int type) {
        StringBuffer buffer = new StringBuffer();
        String[] types = null;
        switch (type) {
            case 1:
                types = GlobalConstants.DisplayConstants.VIDIEO_IMAGE_TYPES_SUFFIX;
                break;
            case 2:
                types = GlobalConstants.DisplayConstants.MUSIC_TYPES_SUFFIX;
                break;
            case 3:
                types = GlobalConstants.DisplayConstants.VIDEO_TYPES_SUFFIX;
                break;
            case 4:
                types = GlobalConstants.DisplayConstants.DOCUMENT_TYPES_SUFFIX;
                break;
            case 12:
                types = GlobalConstants.DisplayConstants.SOFTWARE_TYPES_SUFFIX;
                break;
            case 15:
                types = GlobalConstants.DisplayConstants.IMAGE_TYPES_SUFFIX;
                break;
            default:
                break;
        }
        if (types == null) {
            return "";
        }
        for (String suffix : types) {
            buffer.append(suffix);
            buffer.append("|");
        }
        return buffer.toString().substring(0, buffer.toString().length() - 1);
    }

    private AlbumNewInfo mSecretTimeData; //保存神秘时间数据
    private AlbumNewInfo mSecretTimeMonthData;//保存神秘时间月份数据

    /**
     * 处理数据
     */
    private synchronized void handleCloudListFile(int contType, List<CloudFileInfoModel> cloudListFile) {
        // Synchronized because both the cache load and network callbacks on different worker
        // threads call it, and it mutates the shared section lists. A refresh clears those lists
        // even when the new page is empty, so an empty refresh leaves no sections.
        Log.i("LoadMoreDataFail ", "handleCloudListFile");

        if (isRefresh) {
            dataList.clear();
            monthDataList.clear();
        }

        if (cloudListFile == null || cloudListFile.size() <= 0) {
            return;
        }

        List<CloudFileInfoModel> models = cloudListFile;
        AlbumNewInfo cloudMediaAlbumData = new AlbumNewInfo();
        for (CloudFileInfoModel info : models) {
            // Reset to true for every item before the title is worked out.
            shouldAddToData = true;
            boolean sequence = true;

            String timeTitles;
            // Picks the time basis per source. The safe box uses safeBoxSortType == 0, the
            // personal album sortType == 0, and the family album mFamilySortType == 1; when the
            // result is true, titles come from the update or upload time.
            if (contType == TYPE_SAFE_BOX) {
                sequence = safeBoxSortType == 0;
            } else if (contType == TYPE_PERSONAL_ALBUM) {
                sequence = sortType == 0;
            } else {
                sequence = mFamilySortType == 1;
            }
            // Family items take their times from aiAlbum. When sorting by shot time, an empty shot
            // time falls back to the upload time.
            if (contType == TYPE_FAMILY_ALBUM) {
                if (sequence) {
                    timeTitles = DateUtil.formatMomentDate(info.aiAlbum.getUploadTime());
                } else {
                    if (!TextUtils.isEmpty(info.aiAlbum.getShottime())) {
                        timeTitles = DateUtil.formatMomentDate(info.aiAlbum.getShottime());
                    } else {
                        timeTitles = DateUtil.formatMomentDate(info.aiAlbum.getUploadTime());
                    }
                }
            } else {
                if (sequence) {
                    timeTitles = DateUtil.formatMomentDate(DateUtil.formateLogDate3(new Date(info.getUpdateTime())));
                } else {
                    // 创建时间为空时用上传时间补上
                    if (info.getCreateTime() == null) {
                        info.setCreateTime(DateUtil.formateLogDate3(new Date(info.getUploadTime())));
                    }
                    timeTitles = DateUtil.formatMomentDate(info.getCreateTime());
                }
            }

            if (shouldAddToData) {
                boolean timeNull = true;
                if (dataList != null) {
                    // Linear scan for an existing day section with the same title. The first match
                    // gets the item, so items from one day stay in one section across pages.
                    for (int i = 0; i < dataList.size(); i++) {
                        if (dataList.get(i) != null) {
                            if (TextUtils.equals(timeTitles, dataList.get(i).timeTitles)) {
                                dataList.get(i).albumList.add(info);
                                timeNull = false;
                                break;
                            }
                        }

                    }
                }

                if (timeNull) {
                    cloudMediaAlbumData = new AlbumNewInfo();
                    cloudMediaAlbumData.timeTitles = timeTitles;
                    cloudMediaAlbumData.albumList = Collections.synchronizedList(new ArrayList<>());
                    cloudMediaAlbumData.albumList.add(info);
                    // A new section is placed relative to the current last section. A compare
                    // result of 1 inserts it just before that section and -1 appends it after.
                    if (dataList.size() != 0) {
                        int compare = AlbumSortUtil.compare(cloudMediaAlbumData.timeTitles, dataList.get(dataList.size() - 1).timeTitles, false);
                        if (compare == 1) {
                            dataList.add((dataList.size() - 1), cloudMediaAlbumData);
                        } else if (compare == -1) {
                            dataList.add(dataList.size(), cloudMediaAlbumData);
                        }
                    } else {
                        dataList.add(cloudMediaAlbumData);
                    }
                }

            } else {
                if (mSecretTimeData != null && mSecretTimeData.albumList != null) {
                    mSecretTimeData.albumList.add(info);
                }
            }


            /**处理月份*/
            String monthTimeTitles;
            if (contType == TYPE_FAMILY_ALBUM) {
                if (sequence) {
                    monthTimeTitles = DateUtil.formatDateByMonth(info.aiAlbum.getUploadTime());
                } else {
                    if (!TextUtils.isEmpty(info.aiAlbum.getShottime())) {
                        monthTimeTitles = DateUtil.formatDateByMonth(info.aiAlbum.getShottime());
                    } else {
                        monthTimeTitles = DateUtil.formatDateByMonth(info.aiAlbum.getUploadTime());
                    }
                }
            } else {
                if (sequence) {
                    // In update-time order the month title is built from the same update time
                    // used for the day titles above.
                    monthTimeTitles = DateUtil.formatDateByMonth(DateUtil.formateLogDate3(new Date(info.getUpdateTime())));
                } else {
                    // Without a create time the month title is formatted straight from the upload
                    // time with formatTime3, unlike the day title, which first filled in the
                    // create time.
                    if (info.getCreateTime() == null) {
                        monthTimeTitles = DateUtil.formatTime3(info.getUploadTime());
                    } else {
                        monthTimeTitles = DateUtil.formatDateByMonth(info.getCreateTime());
                    }
                }
            }
            if (shouldAddToData) {
                boolean monthTimeNull = true;
                if (monthDataList != null) {
                    // Same first-match scan as for the days, but keyed on monthTitles. New month
                    // sections use a plain ArrayList rather than a synchronized one.
                    for (int i = 0; i < monthDataList.size(); i++) {
                        if (monthDataList.get(i) != null) {
                            if (TextUtils.equals(monthTimeTitles, monthDataList.get(i).monthTitles)) {
                                monthDataList.get(i).albumList.add(info);
                                monthTimeNull = false;
                                break;
                            }
                        }

                    }
                }

                if (monthTimeNull) {
                    cloudMediaAlbumData = new AlbumNewInfo();
                    cloudMediaAlbumData.monthTitles = monthTimeTitles;
                    cloudMediaAlbumData.albumList = new ArrayList<>();
                    cloudMediaAlbumData.albumList.add(info);
                    if (monthDataList.size() != 0) {
                        // The final true argument asks AlbumSortUtil to compare month titles. The
                        // placement rule for 1 and -1 is the same as for day sections.
                        int compare = AlbumSortUtil.compare(cloudMediaAlbumData.monthTitles, monthDataList.get(monthDataList.size() - 1).monthTitles, true);
                        if (compare == 1) {
                            monthDataList.add((monthDataList.size() - 1), cloudMediaAlbumData);
                        } else if (compare == -1) {
                            monthDataList.add(monthDataList.size(), cloudMediaAlbumData);
                        }
                    } else {
                        monthDataList.add(cloudMediaAlbumData);
                    }
                }
            } else {
                if (mSecretTimeMonthData != null && mSecretTimeMonthData.albumList != null) {
                    mSecretTimeMonthData.albumList.add(info);
                }
            }
        }

        if (contType == TYPE_FAMILY_ALBUM && mSecretTimeData != null && mSecretTimeData.albumList != null) {
            mSecretTimeData.albumList.size();
        }
    }

    /**
     * 家庭云时间轴排序神秘时间信息抽取
     */
    private void resetFamilyTimeSecretTime(int contType) {
        // Only acts for the family album. It recreates the hidden-section holders, then moves a
        // trailing section titled SECRET_TIME out of each list into its holder. Both lists must be
        // non-empty here, because the last element is read without a size check.
        if (contType == TYPE_FAMILY_ALBUM) {
            resetSecretTimeTempList();
            if (monthDataList != null && (TextUtils.equals(SECRET_TIME, monthDataList.get(monthDataList.size() - 1).timeTitles))) {
                mSecretTimeMonthData = monthDataList.remove(monthDataList.size() - 1);
            }
            if (dataList != null && (TextUtils.equals(SECRET_TIME, dataList.get(dataList.size() - 1).timeTitles))) {
                mSecretTimeData = dataList.remove(dataList.size() - 1);
            }
        }
    }

    /**
     * get接口请求
     */
    public void doRequest(boolean firstPull, int beginNumber, int endNumber, int sortType) {
        // Maps the caller's sort type to the API's type and direction pair. 0 gives (0, 1), 1
        // gives (1, 0), and any other value gives (5, 1). The request asks for items
        // beginNumber..endNumber.
        Log.i("LoadMoreDataFail ", "doRequest");
        int sortType1;
        int sortDirection;
        switch (sortType) {
            case 0:
                sortType1 = 0;
                sortDirection = 1;
                break;
            case 1:
                sortType1 = 1;
                sortDirection = 0;
                break;
            default:
                sortType1 = 5;
                sortDirection = 1;
                break;
        }
        LogUtil.e("TestAlbum", "doRequest: " + "hasCompareData: " + firstPull + " start: " + beginNumber + " end: " + endNumber);
        FileApi.getTimeLineContent(UserData.getInstance(mContext).getUserNumber(), 1, 15,
                beginNumber, endNumber, sortType1, sortDirection, new McloudCallback<GetTimeLineContentOutput>() {
                    @Override
                    public void success(GetTimeLineContentOutput result) {
                        boolean isUpdateUI = true;
                        Log.i("LoadMoreDataFail ", "mcsCallback success");
                        isNetError = false;
                        /**从数据库根据条件获取数据*/
                        int dbCount = mAlbumNewDao.getCloudFileCount(mUserId, 1);
                        List<CloudFileInfoModel> dbCloud = new ArrayList<>();
                        if (dbCount > 0) {
                            Log.i("LoadMoreDataFail ", "getCloudFileCount");
                            dbCloud = mAlbumNewDao.getCloudFileInfos(mUserId, 1,
                                    0, 1, dbCount + 1);
                        }
                        // A request starting at item 1 is a full reload, so the whole cache table
                        // is dropped before the new page is saved.
                        if (beginNumber == 1) {
                            mAlbumNewDao.clearTableData();
                            Log.i("LoadMoreDataFail ", "clearTableData");
                        }
                        if (result != null && result.getTimeLineContentRsp != null) {
                            GetTimeLineContentRsp data = result.getTimeLineContentRsp;
                            // The finish flag and the end number are stored before the items are
                            // handled. getCloudFileListNew later continues from this end number.
                            isFinish = data.finish;
                            Preferences.getInstance(mContext).putLastEndNumber(data.endNumber);
                            Log.i("LoadMoreDataFail ", "putLastEndNumber");
                            if (data.contentList != null) {
                                List<CloudFileInfoModel> cloudListFile = addFileBase(data.contentList);
                                LogUtil.e("TestAlbum", "doRequest: success: " + data.contentList.length);
                                Log.i("LoadMoreDataFail ", "isUpdateUI");
                                /**是否需要弹窗提示*/
                                if (firstPull) {
                                    Log.i("LoadMoreDataFail ", "isNeedCompare");
                                    boolean isNeedToUpdateUI = responseCompareDBData(cloudListFile, dbCloud);
                                    if (isNeedToUpdateUI) {
                                        isUpdateUI = false;
                                        Log.i("LoadMoreDataFail ", "isUpdateUI");
                                        notifyShowRefreshBtn(cloudListFile);
                                    }
                                }
                                if (isUpdateUI) {
                                    Log.i("LoadMoreDataFail ", "isUpdateUI true");
                                    getDataList(cloudListFile, TYPE_PERSONAL_ALBUM);
                                }

                                //数据库数据更新
                                mAlbumNewDao.saveCloudFileInfos(cloudListFile);
                                // Any page with a content list counts as handled, so the
                                // empty-result path below runs only when the response, its body or
                                // its content list is missing.
                                isUpdateUI = false;
                            }

                        }
                        if (isUpdateUI) {
                            Log.i("LoadMoreDataFail ", "isNull");
                            sendLoadNullMsg(TYPE_PERSONAL_ALBUM);
                        }
                    }

                    @Override
                    public void failure(McloudError error, Throwable cause) {
                        // A failure only sets the error flag and sends the load-failure message.
                        // The stored end number is unchanged, so the next load-more asks for the
                        // same range again.
                        isNetError = true;
                        scheduleToUI(MsgUtil.createMessage(1157627912));
                        Log.i("LoadMoreDataFail ", "LOAD_ALBUM_MORE_FAIL");
                    }
                });
    }

    @Override
    public void getCloudFileList(String userId) {
        // Load-more for the personal album: isRefresh is false so the new page is appended, and
        // the sort type is the one stored by the last getCloudFileListFirst.
        Log.i("LoadMoreDataFail ", "getCloudFileList");
        initUserIdAndAlbumDao(userId);
        isRefresh = false;
        ThreadRunner.runInNewThread(new Runnable() {
            @Override
            public void run() {
                Log.i("LoadMoreDataFail ", "getCloudFileList in new Thread");
                getCloudFileListNew(sortType);
            }
        });
    }

    /**
     * 首页第一次拉取数据
     */
    @Override
    public void getCloudFileListFirst(final boolean hasCompareData, final boolean pull2Refresh, int sortType, String userId) {
        // The sort type and refresh flag are stored before the thread starts because
        // handleCloudListFile and sendLoadNullMsg read them later. On the worker thread the cached
        // rows are shown first, then the first page 1..200 is requested.
        LogUtil.e("TestAlbum", "getCloudFileListFirst");
        initUserIdAndAlbumDao(userId);
        this.isPull2Refresh = pull2Refresh;
        this.sortType = sortType;
        isRefresh = true;
        ThreadRunner.runInNewThread(new Runnable() {
            @Override
            public void run() {
                AlbumNewLogic.this.getCloudFileListFirstNew(sortType);
                AlbumNewLogic.this.doRequest(hasCompareData, 1, PAGE_SIZE_LOCAL, sortType);
            }
        });
    }

    /**
     * Shows the cached personal album before the network answers. The count from the first query
     * bounds the second read, and nothing is sent when the cache is empty.
     */
    public void getCloudFileListFirstNew(int sortType) {
        int dbCount = mAlbumNewDao.getCloudFileCount(mUserId, 1);
        LogUtil.e("TestAlbum", "getCloudFileListFirstNew=>" + "dbCount = " + dbCount);
        if (dbCount > 0) {
            List<CloudFileInfoModel> dbCloud = mAlbumNewDao.getCloudFileInfos(mUserId, 1,
                    0, 1, dbCount + 1);
            handleCloudListFile(TYPE_PERSONAL_ALBUM, dbCloud);
            // The flat list is replaced by the cached rows rather than appended to, whatever
            // isRefresh is.
            if (cloudListFile != null && cloudListFile.size() > 0) {
                cloudListFile.clear();
            }
            cloudListFile.addAll(dbCloud);

            MomentHelper momentHelper = MomentHelper.create(mContext, dataList, monthDataList);
            scheduleToUI(MsgUtil.createMessage(isNetError ? 1 : 0, isFinish, 1157627909, momentHelper));

        }
    }

    /**
     * 下一页数据
     */
    public void doTimeRequest(int beginNumber, int endNumber) {

        // Throttles calls to one per 500 ms. For example, a call at t=1000 followed by one at
        // t=1300 makes the second return at once, while one at t=1600 goes through.
        if (System.currentTimeMillis() - lastTime < 500 && lastTime != 0) {
            return;
        }
        lastTime = System.currentTimeMillis();

        LogUtil.e("TestAlbum", "doTimeRequest: " + " start: " + beginNumber + " end: " + endNumber);
        // Fixed sort arguments 5 and 1 are used here whatever the album's sort setting is.
        FileApi.getIndividualContent(UserData.getInstance(mContext).getUserNumber(),
                1, 15, beginNumber, endNumber, 5, 1, new McloudCallback<GetIndividualContentOutput>() {
                    @Override
                    public void success(GetIndividualContentOutput result) {
                        if (result != null && result.getIndividualContentRsp != null) {
                            GetIndividualContentRsp data = result.getIndividualContentRsp;
                            if (data.contentList != null) {
                                LogUtil.e("TestAlbum", "doTimeRequest: success: " + data.contentList.length);
                                addFileBase(data.contentList);
                                // The only lasting effect of a success is the stored end number. A
                                // response without a content list stores 0, so the next
                                // getTimeListFirst starts again at 1.
                                Preferences.getInstance(mContext).putPreAlbumThumbnailEndNumber(data.endNumber);
                            } else {
                                Preferences.getInstance(mContext).putPreAlbumThumbnailEndNumber(0);
                            }
                        }
                    }

                    @Override
                    public void failure(McloudError error, Throwable cause) {
                    }
                });

    }


    /**
     * 加载天数更多
     */
    public void getTimeListFirst() {
        // Requests the next 200 items after the stored thumbnail end number on a new worker
        // thread.
        ThreadRunner.runInNewThread(new Runnable() {
            @Override
            public void run() {
                doTimeRequest(Preferences.getInstance(mContext).getPreAlbumThumbnailndNumber() + 1, Preferences.getInstance(mContext).getPreAlbumThumbnailndNumber() + PAGE_SIZE_LOCAL);
            }
        });
    }

    /**
     * Decides for each item whether it joins the dated sections or the hidden section holders.
     * handleCloudListFile sets it per item.
     */
    private boolean shouldAddToData;//是否添加到dataList（解析神秘时间的时候需要）

    /**
     * 分发消息到UI
     */
    private void scheduleToUI(@NonNull Message message) {
        // Sends the same Message object to every registered dispatcher in key order. With none
        // registered the message is dropped.
        if (sparseArray != null && sparseArray.size() > 0) {
            for (int i = 0; i < sparseArray.size(); i++) {
                IMsgDispatcher msgDispatcher = sparseArray.valueAt(i);
                if (msgDispatcher != null) {
                    msgDispatcher.dispatchToUI(message);
                }
            }
        }
    }

    /**
     * 发送空数据和错误提示的通知
     */
    private void sendLoadNullMsg(int contType) {
        // Handles an empty result. While the server reports more data, the personal album and the
        // safe box request the next page instead of reporting empty, so empty pages are skipped
        // until items arrive or the finish flag is set.
        Log.i("LoadMoreDataFail ", "sendLoadNullMsg isRefresh = " + isRefresh);
        if (isRefresh) {
            dataList.clear();
            monthDataList.clear();
        }
        if (contType == TYPE_PERSONAL_ALBUM) {
            // isFinish 0 means the server has more, so the next personal page after the stored end
            // number is fetched and no message is sent.
            if (isFinish == 0) {
                Log.i("LoadMoreDataFail ", "isFinish == 0");
                getCloudFileListNew(sortType);
                return;
            }
        }
        if (contType == TYPE_SAFE_BOX) {
            // For the safe box the load continues after safeBoxEndNumber as a load-more, which
            // sets isRefresh to false.
            if (safeBoxFinish == 0) {
                // The safe box continuation reads its user ID from local config rather than from
                // mUserId.
                String userID = ConfigUtil.LocalConfigUtil.getString(mContext, "user_nd_id");
                LogUtil.i("LoadMoreDataFail ", "safeBoxFinish == 0");
                getSafeBoxIndividualContent(safeBoxEndNumber + 1, safeBoxEndNumber + PAGE_SIZE_LOCAL, false, false, safeBoxSortType, userID);
                return;
            }
        }

        Bundle args = new Bundle();
        args.putBoolean("isPull2Refresh", isPull2Refresh);
        args.putBoolean("isRefresh", isRefresh);
        args.putBoolean("isNetError", isNetError);
        if (contType == TYPE_SAFE_BOX) {
            // The finish extra comes from the flag belonging to the source being reported.
            args.putBoolean("isFinish", safeBoxFinish == 1 ? true : false);
        } else if (contType == TYPE_PERSONAL_ALBUM) {
            args.putBoolean("isFinish", isFinish == 1 ? true : false);
        } else if (contType == TYPE_FAMILY_ALBUM) {
            args.putBoolean("isFinish", isFamilyFinish == 1 ? true : false);
        }

        if (isRefresh) {
            Log.i("LoadMoreDataFail ", "sendLoadNullMsg isRefresh");
            dataList.clear();
            monthDataList.clear();
        }
        Log.i("LoadMoreDataFail ", "LOAD_ALBUM_NULL");
        if (contType == TYPE_SAFE_BOX) {
            scheduleToUI(MsgUtil.createMessage(1157627918, args));
        } else if (contType == TYPE_PERSONAL_ALBUM) {
            scheduleToUI(MsgUtil.createMessage(1157627908, args));
        } else if (contType == TYPE_FAMILY_ALBUM) {
            scheduleToUI(MsgUtil.createMessage(1660944388, args));
        }
    }

    @Override
    public List<CloudFileInfoModel> getCloudListFile(boolean clearUnTypeData) {
        // Returns the live shared list, not a copy. The parameter is not used.
        return cloudListFile;
    }

    @Override
    public void updateShareType(List<CloudFileInfoModel> cloudFileInfoModels, String userId, int share) {
        // Collects the file IDs in list order so the DAO can update the share type of all of them
        // in one call.
        IAlbumNewDao albumNewDao = AlbumNewDao.getInstance(userId);
        String[] fileIds = new String[cloudFileInfoModels.size()];
        for (int i = 0; i < cloudFileInfoModels.size(); i++) {
            fileIds[i] = cloudFileInfoModels.get(i).getFileID();
        }
        albumNewDao.updateShareType(fileIds, share);
    }

    public void registerDispatcher(IMsgDispatcher dispatcher) {
        // The map is created lazily. Keys are hash codes, so a dispatcher whose hashCode equals an
        // existing one replaces it.
        if (sparseArray == null) {
            sparseArray = new SparseArray<>();
        }
        if (dispatcher != null) {
            sparseArray.put(dispatcher.hashCode(), dispatcher);
        }
    }

    public void unregisterDispatcher(IMsgDispatcher dispatcher) {
        // Removal is by hash code, matching how registerDispatcher stored the dispatcher.
        if (sparseArray != null && dispatcher != null) {
            sparseArray.delete(dispatcher.hashCode());
        }
    }

    public void unregisterDispatcher() {
        // Drops all dispatchers and the map itself. A later registerDispatcher creates a new map.
        if (sparseArray != null) {
            sparseArray.clear();
            sparseArray = null;
        }
    }

    @Override
    public List<AlbumNewInfo> getParseList() {
        // Returns the live day-section list that handleCloudListFile mutates, not a copy.
        return dataList;
    }

    @Override
    public int getAlbumCount(String userId) {
        // Counts cached rows for the given user through that user's DAO, with the same second
        // argument 1 that the personal album queries use.
        IAlbumNewDao albumNewDao = AlbumNewDao.getInstance(userId);
        int cloudFileCount = albumNewDao.getCloudFileCount(userId, 1);
        return cloudFileCount;
    }

    @Override
    public void deleteCloud(CloudFileInfoModel cloudFileInfoModels, String userId) {
        // Deletes one cached row by its file ID and passes null as the second DAO argument.
        IAlbumNewDao albumNewDao = AlbumNewDao.getInstance(userId);
        String[] fileIds = new String[1];
        fileIds[0] = cloudFileInfoModels.getFileID();
        albumNewDao.deleteCloudFileInfos(fileIds, null);
    }

    @Override
    public void deleteCloud(List<CloudFileInfoModel> cloudFileInfoModels, String userId) {
        // A null list returns before anything is deleted. An empty list still reaches the DAO with
        // an empty ID array.
        IAlbumNewDao albumNewDao = AlbumNewDao.getInstance(userId);
        if (cloudFileInfoModels == null) return;
        String[] fileIds = new String[cloudFileInfoModels.size()];
        for (int i = 0; i < cloudFileInfoModels.size(); i++) {
            fileIds[i] = cloudFileInfoModels.get(i).getFileID();
        }
        albumNewDao.deleteCloudFileInfos(fileIds, null);
    }

    @Override
    public void renameCloud(CloudFileInfoModel cloudFileInfoModels, String userId, String newName) {
        // Renames the cached row by file ID only. The in-memory models keep their old name.
        IAlbumNewDao albumNewDao = AlbumNewDao.getInstance(userId);
        albumNewDao.updateName(cloudFileInfoModels.getFileID(), newName);
    }

    @Override
    public void clearTableDatas(String userId) {
        // Clears the whole cache table of the given user's DAO.
        IAlbumNewDao albumNewDao = AlbumNewDao.getInstance(userId);
        albumNewDao.clearTableData();
    }

    @Override
    public void getSafeBoxIndividualContent(int start, int end, boolean isPreFirstLoad, boolean isPull2Refresh, int sortType, String userId) {
        // The flags are set on the calling thread before the request starts. isPreFirstLoad
        // decides whether the result replaces the sections (refresh) or is appended to them.
        initUserIdAndAlbumDao(userId);
        this.isPull2Refresh = isPull2Refresh;
        this.safeBoxSortType = sortType;
        if (isPreFirstLoad) {
            isRefresh = true;
        } else {
            isRefresh = false;
        }
        ThreadRunner.runInNewThread(new Runnable() {
            @Override
            public void run() {
                int sortDirection;
                // Sort types 0 and 5 request direction 1, and all other types request direction 0.
                if (sortType == 0 || sortType == 5) {
                    sortDirection = 1;
                } else {
                    sortDirection = 0;
                }
                LogUtil.i(TAG, "getSafeBoxIndividualContent: isPreFirstLoad: " + isPreFirstLoad + " isPull2Refresh: " + isPull2Refresh + " sortType: " + sortType + " sortDirection =" + sortDirection);
                SafeBoxRequestManager.getIndividualContent("", UserData.getInstance(mContext).getUserNumber(), 1, null, sortType, sortDirection, start, end, null, null, 0, 0,
                        new CommonMcsCallback(new ISafeBoxMcsCallback() {
                            @Override
                            public void onSuccess(McsRequest request) {
                                isNetError = false;
                                SafeBoxGetIndividualContent output = (SafeBoxGetIndividualContent) request;
                                SafeBoxGetIndividualContentOutput rs = output.output;
                                // A response without a body returns without any message, so the UI
                                // gets neither data nor an empty notice.
                                if (rs == null || rs.safeBoxGetIndividualContentRes == null) {
                                    return;
                                }
                                boolean isNull = false;
                                SafeBoxGetIndividualContentRes res = rs.safeBoxGetIndividualContentRes;
                                List<CloudFileInfoModel> cloudFileInfoModels = new ArrayList<>();
                                if (res != null) {
                                    if (res.contentList != null && res.contentList.length > 0) {
                                        ContentInfo[] contentInfos = res.contentList;
                                        for (ContentInfo contentInfo : contentInfos) {
                                            CloudFileInfoModel cloudFileInfoModel = BeanUtils.turnContentInfoToCloudFile(contentInfo);
                                            cloudFileInfoModels.add(cloudFileInfoModel);
                                        }
                                    } else {
                                        isNull = true;
                                    }
                                    //刷新safeBoxEndNumber
                                    LogUtil.i(TAG, "res.endNumber = " + res.endNumber);
                                    // The end number and finish flag are saved before getDataList
                                    // so a following load-more or empty-page continuation starts
                                    // after this page.
                                    safeBoxEndNumber = res.endNumber;
                                    safeBoxFinish = res.finish;
                                    // getDataList runs even for an empty page, so the UI gets the
                                    // current sections before the empty handling below may fetch
                                    // the next page.
                                    getDataList(cloudFileInfoModels, TYPE_SAFE_BOX);
                                } else {
                                    isNull = true;
                                }
                                if (isNull) {
                                    LogUtil.i("getSafeBoxIndividualContent", "isNull");
                                    sendLoadNullMsg(TYPE_SAFE_BOX);
                                }
                            }

                            @Override
                            public void onError(McsRequest request, boolean force, boolean netWork) {
                                // A network error sends the safe box failure message and leaves
                                // safeBoxEndNumber as it was, so a retry asks for the same range.
                                isNetError = true;
                                scheduleToUI(MsgUtil.createMessage(1157627916));
                                LogUtil.i("getSafeBoxIndividualContent", "LOAD_SAFEBOX_PICTURE_FAIL");
                            }
                        }));

            }
        });
    }

    //保险箱加载下一页数据
    @Override
    public void getSafeBoxloadMoreData(String userId, int sortType) {
        // Continues after the last safe box end number. For example, an end of 200 requests
        // 201..400.
        initUserIdAndAlbumDao(userId);
        int start = safeBoxEndNumber + 1;
        int end = safeBoxEndNumber + PAGE_SIZE_LOCAL;

        // The lists are cleared only when the request is made. The UI then holds only the new
        // page.
        if (NetworkUtil.checkNetwork(mContext)) {
            cloudListFile.clear();
            dataList.clear();
            monthDataList.clear();
            LogUtil.i(TAG, "start = " + start + " end = " + end);
            getSafeBoxIndividualContent(start, end, false, false, sortType, userId);
        } else {
            LogUtil.i("getSafeBoxloadMoreData", "getSafeBoxloadMoreData LOAD_ALBUM_MORE_FAIL");
            scheduleToUI(MsgUtil.createMessage(1157627916));
        }
    }

    /**
     * Sets the user ID and the matching DAO together. doRequest and getCloudFileListFirstNew rely
     * on both being set by an earlier entry point.
     */
    private void initUserIdAndAlbumDao(String userId) {
        mUserId = userId;
        mAlbumNewDao = AlbumNewDao.getInstance(userId);
    }

    /**
     * 清空标题或缩略图选择状态
     */
    public void clearDataSelectMode() {
        // Forgets every remembered selection state, so a later dealMode(1) resets every item to
        // state 1.
        dataSelectModes.clear();
    }

    /**
     * Remembered selection state per file ID. Only state 2 is stored, and any other mode removes
     * the entry.
     */
    private HashMap<String, Integer> dataSelectModes = new HashMap<>();

    /**
     * 根据当前状态更改数据的选择状态
     */
    @UiThread
    public void dealMode(int selectMode) {
        // Works on a shallow copy of the flat list. The models themselves are shared, so setState
        // changes the items the UI holds. Mode 0 changes nothing.
        List<CloudFileInfoModel> fileListBackup = new ArrayList<>();
        //取出当前的数据
        if (cloudListFile != null && cloudListFile.size() > 0) {
            fileListBackup.addAll(cloudListFile);
        }

        switch (selectMode) {
            case 0:
                break;
            case 1: {
                //根据用户传入的模式去恢复数据的显示模式
                for (CloudFileInfoModel fileInfo : fileListBackup) {
                    if (fileInfo == null) {
                        continue;
                    }
                    // Restores each item from the map and uses 1 for files with no stored state.
                    fileInfo.setState(dataSelectModes.get(fileInfo.getFileID()) == null ? 1 : dataSelectModes.get(fileInfo.getFileID()));
                }
                break;
            }

            case 2: {
                for (CloudFileInfoModel cloudFileInfoModel : fileListBackup) {
                    if (cloudFileInfoModel == null) {
                        continue;
                    }
                    /*还要保持以前的状态，用于恢复*/
                    if (setDataSelectMode(cloudFileInfoModel.getFileID(), 2)) {
                        cloudFileInfoModel.setState(2);
                    }
                    cloudFileInfoModel.setState(dataSelectModes.get(cloudFileInfoModel.getFileID()) == null ? 1 : dataSelectModes.get(cloudFileInfoModel.getFileID()));
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Always returns true. Mode 2 is stored and any other mode clears the entry, which reads back
     * as state 1 in dealMode.
     */
    public boolean setDataSelectMode(String id, int mode) {
        if (mode != 2) {
            dataSelectModes.remove(id);
            return true;
        }
        dataSelectModes.put(id, mode);
        return true;
    }

    /*------------------------------------------------------------家庭云-------------------------------------------------------------------------------*/
    public void getFamilyTimeLineData(final String familyCloudId, PageInfo pageInfo, final Integer sortType, final Integer sortDirection, boolean isFirstPage, boolean pull2Refresh, String userId) {
        // Checks the network before touching any shared state, so an offline call sends the family
        // failure message and leaves the paging and refresh flags unchanged.
        initUserIdAndAlbumDao(userId);
        if (!NetworkUtil.checkNetworkV2(mContext)) {
            /*联网状态不佳*/
            Log.i("LoadMoreDataFail ", "getCloudFileList LOAD_ALBUM_MORE_FAIL");
            scheduleToUI(MsgUtil.createMessage(1660944392));
            return;
        }

        this.isPull2Refresh = pull2Refresh;
        this.familyTimeLineSortType = sortType;
        // A first page or pull-to-refresh restarts paging at 1 and replaces the sections, and any
        // other call appends.
        if (isFirstPage || pull2Refresh) {
            mPageNum = 1;
            isRefresh = true;
        } else {
            isRefresh = false;
        }
        mFamilySortType = sortType;

        // Builds the request on the calling thread, with upload times limited to the recent-all
        // section and the content type fixed to 1. Only the network call runs on the worker
        // thread.
        DiscoveryDetailModel discoveryDetailModel = new DiscoveryDetailModel();
        final QueryRecommendReq queryRecommendReq = new QueryRecommendReq();
        queryRecommendReq.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
        queryRecommendReq.setUploadtimeSection(discoveryDetailModel.getRecentAll());
        queryRecommendReq.setPageInfo(pageInfo);
        queryRecommendReq.setContType(1);
        queryRecommendReq.setCloudID(familyCloudId);
        queryRecommendReq.setSortType(sortType);
        queryRecommendReq.setSortDirection(sortDirection);
        ThreadRunner.runInNewThread(new Runnable() {
            @Override
            public void run() {
                FamilyAlbumApi.queryRecommend(queryRecommendReq, new FamilyCallback<QueryRecommendRsp>() {
                    @Override
                    public void success(QueryRecommendRsp result) {
                        if (result == null) {
                            return;
                        }
                        boolean isNull = false;
                        isNetError = false;
                        if (result != null && result.getAiAlbumList() != null && result.getAiAlbumList().size() > 0) {
                            List<AIAlbum> aiAlbumList = result.getAiAlbumList();
                            List<CloudFileInfoModel> cloudFileInfoModels = new ArrayList<>();
                            /*记录最后一张相片的objID*/
                            if (aiAlbumList.get(aiAlbumList.size() - 1) != null) {
                                // Remembers the object ID of the last item in the page when that
                                // item is not null.
                                mObjId = aiAlbumList.get(aiAlbumList.size() - 1).getObjectID();
                            }
                            for (AIAlbum aiAlbum : aiAlbumList) {
                                CloudFileInfoModel cloudFileInfoModel = BeanUtils.turnAIAlbumToCloudFile(aiAlbum);
                                cloudFileInfoModels.add(cloudFileInfoModel);
                            }
                            // A non-empty page marks the family album as not finished, and an
                            // empty one marks it finished. The finish flag is not taken from the
                            // server.
                            isFamilyFinish = 0;
                            getDataList(cloudFileInfoModels, TYPE_FAMILY_ALBUM);
                        } else {
                            isNull = true;
                        }
                        if (isNull) {
                            LogUtil.i("getSafeBoxIndividualContent", "isNull");
                            isFamilyFinish = 1;
                            sendLoadNullMsg(TYPE_FAMILY_ALBUM);
                        }
                    }

                    @Override
                    public void failure(McloudError error, Throwable cause) {
                        /*特定错误码时切换到下一个家庭云*/
                        if (error != null && error.errorType == 1) {
                            String errCode = error != null ? error.errorCode : "";
                            if ("1809012303".equals(errCode) || "1809011501".equals(errCode)) {
                                /**还有下一个云id */
                                String familyCloud = FamilyCloudCache.getNextFamilyCloud(familyCloudId);
                                if (!StringUtil.isEmpty(familyCloud) && FamilyCloudCache.getFamilyCloud() != null
                                        && !StringUtil.isEmpty(FamilyCloudCache.getFamilyCloud().getCloudID())
                                        && !familyCloud.equals(FamilyCloudCache.getFamilyCloud().getCloudID())) {
                                    FamilyCloudCache.refreshCurrentFamilyCloud(familyCloud);
                                    Intent action = new Intent();
                                    action.setAction("fasdk_change_family_cloud");
                                    action.putExtra("change_title_bar", true);
                                    mContext.sendBroadcast(action);
                                }
                            }
                            LogUtil.i("getSafeBoxIndividualContent", "isNull");
                            isFamilyFinish = 1;
                            sendLoadNullMsg(TYPE_FAMILY_ALBUM);
                        } else {
                            // Any other error is reported as a network failure, and isFamilyFinish
                            // keeps its value.
                            isNetError = true;
                            scheduleToUI(MsgUtil.createMessage(1660944392));
                            Log.i("LoadMoreDataFail ", "LOAD_ALBUM_MORE_FAIL");
                        }
                    }
                });
            }
        });
    }

    /**
     * Loads the next family page of 50 items with direction 1 and the stored sort type. isRefresh
     * is false, so the page is appended.
     */
    public void getFamilyTimeLineMoreData(String familyCloudId, String userId) {
        initUserIdAndAlbumDao(userId);
        isRefresh = false;
        ThreadRunner.runInNewThread(new Runnable() {
            @Override
            public void run() {
                if (NetworkUtil.checkNetwork(mContext)) {
                    // The page number is increased before the request and kept even if the request
                    // then fails, so the next call moves on to the following page.
                    mPageNum++;
                    PageInfo pageInfo = new PageInfo();
                    pageInfo.setPageSize(50);
                    pageInfo.setObjectID(null);
                    pageInfo.setPageNum(mPageNum);
                    getFamilyTimeLineData(familyCloudId, pageInfo, mFamilySortType, 1, false
                            , false, userId);
                } else {
                    Log.i("LoadMoreDataFail ", "getCloudFileList LOAD_ALBUM_MORE_FAIL");
                    scheduleToUI(MsgUtil.createMessage(1660944392));
                }
            }
        });
    }

    /**
     * Restricts annotated ints to the three source constants. Source retention means the check
     * exists only for tooling at build time.
     */
    @IntDef({TYPE_PERSONAL_ALBUM, TYPE_SAFE_BOX, TYPE_FAMILY_ALBUM})
    @Retention(RetentionPolicy.SOURCE)
    public @interface LogicType {

    }
}
