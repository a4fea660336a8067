/*
 * Pages through a user's cloud image content, 200 items per request, and turns each page into a
 * display list. In that list a content-type-9 marker entry opens every new date group, and items
 * without a time are gathered into one trailing group. getCloudAlbumList starts a background fetch
 * guarded by isLoading and hasNextPage. The request callback converts ContentInfo to
 * CloudFileInfoModel, then toConversion wraps those, groups them in adjustListData, moves the
 * timeless group to the end in jointMysteryTimeAlbum and hands the accumulated albumList to the
 * view. Paging indexes, the last group key and the timeless-group list persist between pages, so
 * pages must be fetched one at a time and in order.
 */
package com.chinamobile.mtkit.pic.presenter;

import android.text.TextUtils;

import com.chinamobile.core.util.log.LogUtils;
import com.chinamobile.fakit.common.base.BasePresenter;
import com.chinamobile.fakit.common.util.ThreadRunner;
import com.chinamobile.mcloud.mcsapi.MCloudApis;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.ose.common.ContentInfo;
import com.chinamobile.mcloud.mcsapi.ose.icontent.GetIndividualContentOutput;
import com.chinamobile.mcloud.mcsapi.ose.icontent.GetIndividualContentReq;
import com.chinamobile.mcloud.mcsapi.ose.icontent.GetIndividualContentRsp;
import com.chinamobile.mtkit.pic.callback.McloudCallback;
import com.chinamobile.mtkit.pic.constants.DisplayConstants;
import com.chinamobile.mtkit.pic.model.AlbumSelectedEntity;
import com.chinamobile.mtkit.pic.model.CloudFileInfoModel;
import com.chinamobile.mtkit.pic.view.IMtuPictView;
import com.chinamobile.mtkit.util.BeanUtils;
import com.chinamobile.mtkit.util.DateUtil;
import com.chinamobile.mtkit.util.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public class MtuPicPresenter extends BasePresenter<IMtuPictView> implements IMtuPicPresenter {

    /**
     * Page size: each request asks for an inclusive range of this many positions, e.g. 1..200,
     * then 201..400.
     */
    private final int PAGE_NUM = 200;//设置分页查询缩略图列表条数

    /**
     * One-based start of the next page's range; advanced only after a non-empty page arrives.
     */
    private int startIndex = 1;

    private int endIndex = PAGE_NUM;

    /**
     * Cleared once a page comes back empty; after that getCloudAlbumList only shows the
     * no-more-data tip.
     */
    private boolean hasNextPage = true;

    /**
     * True until the first response, success or failure, has been handled; while true the incoming
     * page replaces albumList instead of being appended to it.
     */
    private boolean isRefresh = true;

    /**
     * Placeholder createTime written into timeless items and their marker when sortType is not 0.
     */
    public static final String MYSTERY_TIME = "神秘时间";
    /**
     * 神秘时间截取
     */
    public static final long MYSTERY_TIME_LONG = -100;
    private static final String TAG = "MtuPicPresenter";
    /**
     * Set before a fetch starts and cleared in both callback branches, so repeated calls during a
     * request do not fetch the same page twice.
     */
    private boolean isLoading=false;
    /**
     * Every entry shown so far, markers included, in display order; passed to the view as this
     * same list object.
     */
    private List<AlbumSelectedEntity> albumList = new ArrayList<>();
    private long inputListMinCreateTime = 0;//浏览相簿数据最早一个拍摄时间
    private long inputListMaxCreateTime = 0;//浏览相簿数据最晚一个拍摄时间
    /**
     * Earliest and latest parsed yyyyMMdd day, in epoch millis, among dated items seen so far; 0
     * means not yet set.
     */
    private long fetchListMinCreateTime = 0;//实际拉取相簿数据最早一个拍摄时间
    private long fetchListMaxCreateTime = 0;//实际拉取相簿数据最晚一个拍摄时间
    /**
     * Consulted by initMysteryTimeAlbumList to preselect timeless items with a matching fileID.
     */
    private List<AlbumSelectedEntity> inputMysteryTimeAlbumList = new ArrayList<>();
    /**
     * Timeless group: one marker entry followed by every timeless item from all pages, re-appended
     * at the end of albumList after each page.
     */
    private List<AlbumSelectedEntity> mysteryTimeAlbumList = new ArrayList<>();
    private String lastCatchAlbumEntityUpdateTime;//记录上次拉取最后一条相簿时间，避免重复添加时间view
    /**
     * Captured at the start of adjustListData so jointMysteryTimeAlbum knows whether earlier pages
     * already appended the group.
     */
    private int tempMysteryTimeCount = 0;//用于记录加载下一页之前神秘时间数据的个数

    @Override
    public void create() {

    }


    /**
     * Maps each raw ContentInfo through BeanUtils, keeping order; the caller only passes a
     * non-empty array.
     */
    private List<CloudFileInfoModel> addFileBase(ContentInfo[] contentList) {
        List<CloudFileInfoModel> cloudFileBaseModel = new ArrayList<>();
        for (int i = 0; i < contentList.length; i++) {
            CloudFileInfoModel file = BeanUtils.turnContentInfoToCloudFile(contentList[i]);
            cloudFileBaseModel.add(file);
        }
        return cloudFileBaseModel;
    }

    @Override
    public void getCloudAlbumList(String childCatalogID, int sortType) {
        // Once paging is exhausted, calls go straight to the tip without touching the network.
        if (hasNextPage) {
            if (isLoading){
                return;
            }
            // Set on the calling thread before the worker starts, so a second call arriving
            // meanwhile returns at the check above.
            isLoading=true;
            ThreadRunner.runInNewThread(() -> {
                fetchCloudAlbumList(childCatalogID, sortType);
            });
        } else {
            mView.showNoMoreDataTip();
        }
    }

    private void fetchCloudAlbumList(String childCatalogID, int sortType) {
        // Requests content type 1 with the image suffix filter, the current inclusive index range,
        // the given sort type and sort direction 1.
        getIndividualContent(
                childCatalogID,
                1,
                StringUtils.getSuffixByType(DisplayConstants.IMAGE_TYPES_SUFFIX),
                startIndex, endIndex, sortType, 1,
                new McloudCallback<GetIndividualContentOutput>() {
                    @Override
                    public void failure(McloudError error, Throwable ex) {
                        // A null error is logged as unknow; the view gets an empty message plus
                        // whether this was the initial load.
                        LogUtils.i("McloudCallback",
                                "AlbumDataPresenter fetch data error:" + (null == error ? "unknow" : error.toString()));
                        isLoading=false;
                        mView.fetchCloudAlbumFailed("", isRefresh);
                        isRefresh = false;
                    }

                    @Override
                    public void success(GetIndividualContentOutput response) {
                        isLoading=false;
                        ContentInfo[] contentList = null;
                        GetIndividualContentRsp individualContentRsp;
                        // A null response, a null rsp or a null or empty contentList all fall
                        // through to the end-of-data branch below.
                        if (null != response && null != (individualContentRsp = response.getIndividualContentRsp)) {
                            contentList = individualContentRsp.contentList;
                        }
                        if (!(contentList == null) && !(contentList.length == 0)) {
                            List<CloudFileInfoModel> fileList = addFileBase(contentList);
                            toConversion(fileList, isRefresh, sortType);
                            // Advances the window by one page: with 200 per page, 1..200 becomes
                            // 201..400.
                            startIndex = endIndex + 1;
                            endIndex = endIndex + PAGE_NUM;
                        } else {
                            // The view receives no fetchCloudAlbumSuccess for this page, so
                            // albumList stays as it was.
                            hasNextPage = false;
                            mView.showNoMoreDataTip();
                        }
                        // Reset only after toConversion, so the first page is handled in refresh
                        // mode and later pages append.
                        isRefresh = false;
                    }
                });

    }

    /**
     * Builds the display slice for one page. Entries whose content type is not 1 are dropped,
     * timeless ones are diverted to mysteryTimeAlbumList, and each dated one is emitted after a
     * new marker whenever its formatted day key differs from the previous dated item's. For
     * example, keys A, A, B yield marker, item, item, marker, item.
     */
    public List<AlbumSelectedEntity> adjustListData(List<AlbumSelectedEntity> fileList, int sortType) {
        List<AlbumSelectedEntity> sortedFiles = new ArrayList<>();
        // Snapshot taken before this page adds timeless items, i.e. how many the group held after
        // previous pages.
        tempMysteryTimeCount = mysteryTimeAlbumList.size();
        for (int i = 0; i < fileList.size(); i++) {
            String createTime;
            // sortType 0 groups by updateTime millis formatted to a date string; any other value
            // uses the stored createTime string.
            if (sortType == 0) {
                createTime = DateUtil.formateLogDate3(new Date(fileList.get(i).getUpdateTime()));
            } else {
                createTime = fileList.get(i).getCreateTime();
            }
            if (fileList.get(i).getContentType() == 1) {
                if (TextUtils.isEmpty(createTime)) {
                    initMysteryTimeAlbumList(fileList.get(i), sortType);
                } else {
                    String catchAlbumEntityUpdateTime = DateUtil.formatMomentDate(createTime);
                    // The comparison key survives across calls, so a day group that continues onto
                    // the next page gets no second marker.
                    if (TextUtils.isEmpty(lastCatchAlbumEntityUpdateTime) || !TextUtils.equals(lastCatchAlbumEntityUpdateTime,catchAlbumEntityUpdateTime)){
                        // If the day cannot be parsed, the item is skipped entirely: neither
                        // marker nor item is added, and the key stays unchanged.
                        try{
                            setFetchListContentTimeRegion(createTime);
                        }catch (Exception e){
                            LogUtils.e(TAG,e.getMessage());
                            continue;
                        }
                        lastCatchAlbumEntityUpdateTime = catchAlbumEntityUpdateTime;
                        AlbumSelectedEntity albumEntity = new AlbumSelectedEntity();
                        albumEntity.setContentType(9);
                        // The marker carries the time of the first item in its group.
                        if (sortType == 0) {
                            albumEntity.setUpdateTime(fileList.get(i).getUpdateTime());
                        } else {
                            albumEntity.setCreateTime(createTime);
                        }
                        albumEntity.setCreateTime(createTime);
                        albumEntity.setSelected(false);
                        sortedFiles.add(albumEntity);
                    }
                    // A dated item follows its new marker, or joins the current group when the key
                    // is unchanged.
                    sortedFiles.add(fileList.get(i));
                }
            }
        }

        return sortedFiles;
    }

    /**
     * Adds one timeless item to the shared group, creating the group's marker only when the group
     * is still empty.
     */
    private void initMysteryTimeAlbumList(AlbumSelectedEntity album, int sortType) {
        if (mysteryTimeAlbumList.size() <= 0) {
            AlbumSelectedEntity selectedEntity = new AlbumSelectedEntity();
            selectedEntity.setContentType(9);
            if (sortType == 0) {
                selectedEntity.setUpdateTime(MYSTERY_TIME_LONG);
            } else {
                selectedEntity.setCreateTime(MYSTERY_TIME);
            }
            selectedEntity.setSelected(false);
            mysteryTimeAlbumList.add(selectedEntity);
        }
        // The item itself is stamped with the same placeholder as the marker, overwriting its time
        // field.
        if (sortType == 0) {
            album.setUpdateTime(MYSTERY_TIME_LONG);
        } else {
            album.setCreateTime(MYSTERY_TIME);
        }
        // Preselects the item when its fileID matches an entry in inputMysteryTimeAlbumList; the
        // first match is enough.
        if (inputMysteryTimeAlbumList.size() > 0) {
            for (AlbumSelectedEntity inAlbum : inputMysteryTimeAlbumList) {
                if (TextUtils.equals(album.getFileID(), inAlbum.getFileID())) {
                    album.setSelected(true);
                    break;
                }
            }
        }
        mysteryTimeAlbumList.add(album);
    }

    /**
     * 判断列表是否存在神秘时间的数据
     */
    private void jointMysteryTimeAlbum(List<AlbumSelectedEntity> newDataList, boolean isRefresh) {
        // Nothing happens until at least one timeless item exists; from then on the whole group is
        // appended to every page so it stays last.
        if (mysteryTimeAlbumList.size() > 0) {
            // On an appended page, drops the copy of the group that the previous page left in
            // albumList, matched by equals on the same entries; tempMysteryTimeCount > 0 means an
            // earlier page appended it.
            if (tempMysteryTimeCount > 0 && albumList.size() >= tempMysteryTimeCount && !isRefresh) {
                albumList.removeAll(mysteryTimeAlbumList);
            }
            if (!isRefresh) { //不是刷新状态的时候才改变，刷新的时候不改变
                // Also removes marker entries carrying the placeholder in createTime or the
                // sentinel in uploadTime.
                for (int i = 0; i < albumList.size(); i++) {
                    String dateStr = albumList.get(i).getCreateTime();
                    if (albumList.get(i).getContentType() == 9
                            && (MYSTERY_TIME.equals(dateStr) || MYSTERY_TIME_LONG == albumList.get(i).getUploadTime())) {
                        LogUtils.i("jointMysteryTimeAlbum", "albumList.remove");
                        albumList.remove(i);
                    }
                }
            }
            // newDataList is modified in place; the caller then appends it to albumList.
            newDataList.addAll(mysteryTimeAlbumList);
        }
    }

    /**
     * Drives one page: wrap, group, reattach the timeless group, then replace or extend albumList
     * and notify the view.
     */
    private void toConversion(List<CloudFileInfoModel> pListData, boolean isRefresh, int sortType) {
        List<AlbumSelectedEntity> list = new ArrayList<>();
        if (pListData != null && pListData.size() != 0) {
            for (int i = 0, size = pListData.size(); i < size; ++i) {
                list.add(new AlbumSelectedEntity(pListData.get(i)));
            }
        }
        //我把相簿根据相簿的格式重新拆分，比如说相簿是2222234的形式
        List<AlbumSelectedEntity> newDataList = adjustListData(list, sortType);
        jointMysteryTimeAlbum(newDataList, isRefresh);
        // On the first load the previous contents are discarded; otherwise the page is appended
        // after the retained entries.
        if (isRefresh) {
            albumList.clear();
        }
        albumList.addAll(newDataList);
        // The view gets a fresh CloudFileInfoModel copy of the whole list alongside albumList
        // itself.
        mView.fetchCloudAlbumSuccess(toConversionList(albumList), albumList, isRefresh);
    }

    /**
     * Copies each entry field by field into a new CloudFileInfoModel, markers included, keeping
     * order and count; the download path is read with getDownloadPath(true).
     */
    public List<CloudFileInfoModel> toConversionList(List<AlbumSelectedEntity> fileInfo) {
        List<CloudFileInfoModel> cloudFileList = new ArrayList<>();
        for (int i = 0, size = fileInfo.size(); i < size; ++i) {
            CloudFileInfoModel model = new CloudFileInfoModel();
            model.setFileID(fileInfo.get(i).getFileID());
            model.setbigThumbnailURL(fileInfo.get(i).getBigThumbnailURL());
            model.setThumbnailURL(fileInfo.get(i).getThumbnailURL());
            model.setPresentURL(fileInfo.get(i).getPresentURL());
            model.setContentType(fileInfo.get(i).getContentType());
            model.setCreateTime(fileInfo.get(i).getCreateTime());
            model.setUploadTime(fileInfo.get(i).getUploadTime());
            model.setDescrition(fileInfo.get(i).getDescrition());
            model.setUpdateTime(fileInfo.get(i).getUpdateTime());
            model.setDigest(fileInfo.get(i).getDigest());
            model.setTombstoned(fileInfo.get(i).getTombstoned());
            model.setMoved(fileInfo.get(i).getMoved());
            model.setSize(fileInfo.get(i).getSize());
            model.setDownloadPath(fileInfo.get(i).getDownloadPath(true));
            model.setName(fileInfo.get(i).getName());
            model.setFullPathName(fileInfo.get(i).getFullPathName());
            model.setFullPath(fileInfo.get(i).getFullPath());
            model.setFullIdPath(fileInfo.get(i).getFullIdPath());
            model.setFullParentCatalogPath(fileInfo.get(i).getFullParentCatalogPath());
            model.setEditable(fileInfo.get(i).isEditable());
            model.setTransferstate(fileInfo.get(i).getTransferstate());
            model.setFromTimeline(fileInfo.get(i).isFromTimeline());
            model.setEtag(fileInfo.get(i).getEtag());
            model.setEtagChangeFlag(fileInfo.get(i).isEtagChangeFlag());
            model.setTotalNum(fileInfo.get(i).getTotalNum());
            model.setItemType(fileInfo.get(i).getItemType());
            model.setFixedDir(fileInfo.get(i).getFixedDir());
            model.setGetFileByType(fileInfo.get(i).isGetFileByType());
            model.setGroupId(fileInfo.get(i).getGroupId());
            model.setIsSafeBox(fileInfo.get(i).isSafeBox());
            model.setModifier(fileInfo.get(i).getModifier());
            model.setModifierNickName(fileInfo.get(i).getModifierNickName());
            model.setMoved(fileInfo.get(i).getMoved());
            model.setTimeSortingNumber(fileInfo.get(i).timeSortingNumber);
            model.setLastUpdateFolderName(fileInfo.get(i).getLastUpdateFolderName());
            model.setFixedDir(fileInfo.get(i).getFixedDir());
            model.setLast(fileInfo.get(i).isLast());
            model.setSelected(fileInfo.get(i).isSelected());
            model.setFirst(fileInfo.get(i).isFirst());
            model.setRecShare(fileInfo.get(i).isRecShare());
            model.setShared(fileInfo.get(i).isShared());
            model.setShareHaveChildFile(fileInfo.get(i).isShareHaveChildFile());
            model.setShareLevel(fileInfo.get(i).getShareLevel());
            model.setSharer(fileInfo.get(i).getSharer());
            model.setShareTime(fileInfo.get(i).getShareTime());
            model.setKeyWords(fileInfo.get(i).getKeyWords());
            model.setTempDownloadPath(fileInfo.get(i).getTempDownloadPath());
            model.setPresentURL(fileInfo.get(i).getPresentURL());
            model.setProductInfo(fileInfo.get(i).getProductInfo());
            model.setPresentURL(fileInfo.get(i).getPresentURL());
            model.setPos(fileInfo.get(i).getPos());
            model.setSimpleSearch(fileInfo.get(i).isSimpleSearch());
            model.setIsFolder(fileInfo.get(i).isFolder());
            model.setShareType(fileInfo.get(i).getShareType());
            model.setReaded(fileInfo.get(i).isReaded());
            model.setSafeState(fileInfo.get(i).getSafeState());
            model.setSuffixUrl(fileInfo.get(i).getSuffixUrl());
            model.setSearchRootId(fileInfo.get(i).getSearchRootId());
            model.setParentCatalogID(fileInfo.get(i).getParentCatalogID());
            cloudFileList.add(model);
        }
        return cloudFileList;
    }

    /**
     * Fills the request from the arguments, writing childCatalogID into MSISDN, and queues it on
     * the network API with the given callback, which receives the result later.
     */
    private void getIndividualContent(String childCatalogID, int contentType, String contentSuffix,
                                      int startNumber, int endNumber, int contentSortType, int sortDirection,
                                      McloudCallback<GetIndividualContentOutput> callback) {
        GetIndividualContentReq getIndividualContentReq = new GetIndividualContentReq();
        getIndividualContentReq.MSISDN = childCatalogID;
        getIndividualContentReq.contentType = contentType;
        getIndividualContentReq.contentSuffix = contentSuffix;
        getIndividualContentReq.contentSortType = contentSortType;
        getIndividualContentReq.sortDirection = sortDirection;
        getIndividualContentReq.startNumber = startNumber;
        getIndividualContentReq.endNumber = endNumber;
        MCloudApis.getNdApi().getIndividualContent(getIndividualContentReq).enqueue(callback);
    }

    /**
     * Widens the running min/max window by one day parsed as yyyyMMdd. A null parse result makes
     * requireNonNull throw, which adjustListData catches. Example: values 500 then 300 leave min
     * 300 and max 500.
     */
    private void setFetchListContentTimeRegion(String firstTime) throws Exception {
        long startTimeValue = Objects.requireNonNull(DateUtil.timeToDate("yyyyMMdd", firstTime)).getTime();
        // Zero or negative means unset, so the first value initializes both ends.
        if (fetchListMinCreateTime <= 0) {
            fetchListMinCreateTime = startTimeValue;
        } else {
            fetchListMinCreateTime = fetchListMinCreateTime > startTimeValue ? startTimeValue : fetchListMinCreateTime;
        }

        if (fetchListMaxCreateTime <= 0) {
            fetchListMaxCreateTime = startTimeValue;
        } else {
            fetchListMaxCreateTime = fetchListMaxCreateTime >= startTimeValue ? fetchListMaxCreateTime : startTimeValue;
        }
    }
}
