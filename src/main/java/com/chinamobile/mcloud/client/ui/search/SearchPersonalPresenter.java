/*
 * Runs a personal cloud keyword search for one screen and keeps its results, selection state and
 * search history in step with the view. A new search cancels earlier calls and then sends up to
 * three Retrofit calls: tags (albums), images and files. Each callback updates shared counters and
 * lists under one lock. showSearchResult waits until every call that search needs has answered,
 * then shows results or an error. Later calls page through file results only. Rename and delete
 * results are applied to the cached lists, and a local broadcast receiver plus
 * SearchBottomBarPresenter handle group sharing and footer state. init must run before any other
 * method, and destory undoes its registration.
 */
package com.chinamobile.mcloud.client.ui.search;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.chinamobile.core.bean.json.data.Result;
import com.chinamobile.core.bean.json.data.search.PageShowInfo;
import com.chinamobile.core.bean.json.data.search.PersonalFileContent;
import com.chinamobile.core.bean.json.data.search.PersonalSpecifiedCriteriaContent;
import com.chinamobile.core.bean.json.data.search.PersonalTagContent;
import com.chinamobile.core.bean.json.request.search.FileImgSearchReq;
import com.chinamobile.core.bean.json.request.search.FileSearchReq;
import com.chinamobile.core.bean.json.request.search.SpecifiedCriteriaImgSearchReq;
import com.chinamobile.core.bean.json.request.search.SpecifiedCriteriaSearchReq;
import com.chinamobile.core.bean.json.request.search.TagImgSearchReq;
import com.chinamobile.core.bean.json.request.search.TagSearchReq;
import com.chinamobile.core.bean.json.response.BaseRsp;
import com.chinamobile.core.bean.json.response.search.FileImgSearchRsp;
import com.chinamobile.core.bean.json.response.search.FileSearchRsp;
import com.chinamobile.core.bean.json.response.search.SpecifiedCriteriaImgSearchRsp;
import com.chinamobile.core.bean.json.response.search.SpecifiedCriteriaSearchRsp;
import com.chinamobile.core.bean.json.response.search.TagImgSearchRsp;
import com.chinamobile.core.bean.json.response.search.TagSearchRsp;
import com.chinamobile.core.util.sys.NetworkUtil;
import com.chinamobile.fakit.netapi.FamilyAlbumApi;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.albumpage.component.personalalbum.tagcontent.interf.BaseCallBack;
import com.chinamobile.mcloud.client.albumpage.component.personalalbum.tagcontent.logic.AlbumTagContentNetHelper;
import com.chinamobile.mcloud.client.common.UserData;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.search.SearchHistory;
import com.chinamobile.mcloud.client.mvp.BasePresenter;
import com.chinamobile.mcloud.client.utils.CloudFileOpenUtils;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.view.btb.BottomBar;
import com.chinamobile.mcloud.client.view.btb.pre.BottomBarItemPre;
import com.chinamobile.mcloud.mcsapi.adapter.ICommonCall;
import com.chinamobile.mcloud.mcsapi.ose.common.ContentInfo;
import com.chinamobile.mcloud.mcsapi.ose.itag.QryTagContentOutput;
import com.chinamobile.mcloud.mcsapi.ose.itag.QryTagContentRsp;
import com.huawei.mcs.cloud.album.data.UserTagInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 搜索页面
 */
public class SearchPersonalPresenter extends BasePresenter<SearchPersonalActivity> {
    /**
     * Created in init from the view, and used by queryAlbumInfo to fetch one tag's contents for
     * its cover thumbnails and count.
     */
    private AlbumTagContentNetHelper contentNetHelper;

    /**
     * Read once from config in init and only exposed through isNewline().
     */
    private boolean isNewline;
    /**
     * Keyword of the current search. It is replaced only when searchKeyword starts a new search
     * (isContinue true), so file paging and the rename/delete refreshes reuse it.
     */
    private String lastKeyword;
    /**
     * Account number sent as a condition in every search request and used as the owner key for
     * search history rows.
     */
    private String userPhone;

    /**
     * Set once the matching call has answered or failed. showSearchResult returns early until the
     * flags it needs are set, and cancelSearch resets them.
     */
    private boolean tagSearchRsp = false;
    private boolean imageSearchRsp = false;
    private boolean fileSearchRsp = false;

    /**
     * True only when the response had the expected type, its envelope result was absent or "0",
     * and its own result code was "0". showSearchResult combines these to choose between results
     * and the error view.
     */
    private boolean tagSearchSuccess = false;
    private boolean imageSearchSuccess = false;
    private boolean fileSearchSuccess = false;

    /**
     * Running number of rows received. For files it also sets the next page's start index (count +
     * 1).
     */
    private int tagSearchCount = 0;
    private int imageSearchCount = 0;
    private int fileSearchCount = 0;

    /**
     * Totals reported by the server. They are shown in the view and reduced locally when
     * handleOperationSuccess removes rows.
     */
    private int tagSearchTotal = 0;
    private int imageSearchTotal = 0;
    private int fileSearchTotal = 0;

    /**
     * True while the running count is still below the total, meaning more rows can be paged.
     */
    private boolean tagSearchMore = false;
    private boolean imageSearchMore = false;
    private boolean fileSearchMore = false;

    /**
     * Tag and image searches ask for one default page of this size. File search asks for rows
     * fileSearchCount+1 through fileSearchCount+50.
     */
    public static final int SEARCH_RESULT_PAGE_SIZE = 50;

    /**
     * Tag results; processUserTagInfoList clears and refills this list from each response page.
     */
    private List<UserTagInfo> userTagInfos;
    /**
     * Image results; cleared and refilled per response, and also edited in place by
     * updateImageList and handleOperationSuccess.
     */
    private List<PersonalSpecifiedCriteriaContent> imageContents;
    /**
     * Holds only the latest file page. It is filled by processFileContentList and cleared again
     * after showSearchResult passes it to the view, and by cancelSearch.
     */
    private List<PersonalFileContent> fileContents;

    /**
     * In-flight calls, kept so cancelSearch can cancel them before a new request. The callbacks
     * drop any response whose call was canceled.
     */
    private Call tagSearchCall;
    private Call imageSearchCall;
    private Call fileSearchCall;

    /**
     * Single monitor for all search state. searchKeyword, every callback, showSearchResult and the
     * update and cancel methods synchronize on it.
     */
    private Object lock = new Object();

    /**
     * Footer modes passed to the bottom bar. switchFooterMode sets only VIEW_SHOW or VIEW_OP.
     */
    public static final int VIEW_SHOW = 0x00;
    public static final int VIEW_OP = 0x01;
    public static final int VIEW_OP_ALL_SELECT = 0x02;
    /**
     * Static, so the current footer mode is shared by every instance of this presenter.
     */
    private static int viewType = VIEW_SHOW;
    //底部栏操作
    private SearchBottomBarPresenter searchBottomBarPresenter;

    /**
     * Handles for the two album cover queries, one slot each for isFirst true and false, so
     * cancelQuery can stop them when a new search starts.
     */
    private ICommonCall<QryTagContentOutput> queryyAlbumRequest1 = null;
    private ICommonCall<QryTagContentOutput> queryyAlbumRequest2 = null;

    /**
     * Registered in init and unregistered in destory.
     */
    private BroadcastReceiver shareResultReceiver;

    /**
     * Must run before the other methods. It creates the lists, the helper and the bottom bar
     * presenter, reads the search type from the view at this moment, and registers the broadcast
     * receiver.
     */
    @Override
    public void init() {
        super.init();
        contentNetHelper = new AlbumTagContentNetHelper(getV());

        userPhone = UserData.getInstance(CCloudApplication.getContext()).getUserNumber();
        isNewline = ConfigUtil.getFilenameNewlineShow(CCloudApplication.getContext());

        userTagInfos = new ArrayList<>();
        imageContents = new ArrayList<>();
        fileContents = new ArrayList<>();

        searchBottomBarPresenter = new SearchBottomBarPresenter(this, getV());
        searchBottomBarPresenter.setSearchType(getV().searchType);

        initShareResultReceiver();
    }

    /**
     * Every received intent first clears the bottom bar's loading state. The close-loading and
     * delete-success actions are registered but do nothing beyond that.
     */
    private void initShareResultReceiver() {
        IntentFilter filter;
        shareResultReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                LogUtil.i("BasePresenter", "onReceive");
                // A null intent returns before the loading state is cleared.
                if (null == intent) return;
                searchBottomBarPresenter.setLoadingStatus(false);
                String action = intent.getAction();
                // Group-share success is acted on only while the bottom bar reports it is sharing,
                // so a stray broadcast of this action is ignored.
                if ("action_selected_group_path_succeed".equals(action) && searchBottomBarPresenter.isSharing()) {
                    String groupCatalogPath = intent.getStringExtra("key_selected_group_catalog_path");
                    String groupId = intent.getStringExtra("key_selected_group_id");
                    // With an empty catalog path the method returns before setSharing(false), so
                    // the sharing flag stays set.
                    if (TextUtils.isEmpty(groupCatalogPath)) {
                        ToastUtil.showDefaultToast(context, "共享群目录不能为空");
                        return;
                    }
                    uploadConsToGroCatalogReq(groupCatalogPath, groupId);
                    searchBottomBarPresenter.setSharing(false);
                } else if ("action_cacel_reset_state".equals(action)) {
                    // -1 as the position leaves select mode with no item chosen.
                    updateSelectModeAndPosition(false, -1);
                } else if ("address_album_refresh".equals(action)) {
                    updateSelectModeAndPosition(false, -1);
                    notifyDataChanged();
                }

            }
        };
        filter = new IntentFilter();
        filter.addAction("action_cacel_reset_state");
        filter.addAction("action_selected_group_path_succeed");
        filter.addAction("action_close_loading");
        filter.addAction("action_delete_success");
        filter.addAction("address_album_refresh");
        LocalBroadcastManager.getInstance(getV()).registerReceiver(shareResultReceiver, filter);
    }


    public void updateSelectModeAndPosition(boolean isSelectMode, int selectPosition) {

        getV().updateSelectModeAndPosition(isSelectMode, selectPosition);
    }

    /**
     * After the view refreshes, the footer goes back to show mode, which also rebuilds the bottom
     * bar from the current selection.
     */
    public void notifyDataChanged() {
        if (null != getV()) getV().notifyDataChanged();

        switchFooterMode(false);
    }

    public void switchFooterMode(boolean isSelectMode) {
        if (isSelectMode) {
            viewType = VIEW_OP;
        } else {
            viewType = VIEW_SHOW;
        }

        // The bottom bar gets the new mode together with the selected items, which getSelectItem
        // derives from the view's selected positions.
        searchBottomBarPresenter.switchBottomBarMode(viewType, getSelectItem());
    }

    /**
     * Replaces the tag list outright with the given list. The count is taken from its size and the
     * total and more-flag as given, then the view is refreshed with the current image list and
     * totals.
     */
    public void updateAlbumList(List<UserTagInfo> userTagInfos, boolean tagSearchMore, int tagSearchTotal) {
        synchronized (lock) {
            this.userTagInfos = userTagInfos;
            this.tagSearchTotal = tagSearchTotal;
            this.tagSearchCount = this.userTagInfos.size();
            this.tagSearchMore = tagSearchMore;

            getV().updateResultView(true, lastKeyword, this.userTagInfos, imageContents,
                    this.tagSearchTotal, imageSearchTotal, fileSearchTotal);

        }
    }

    /**
     * Maps one image search row onto the shared file model. The path fills both the local path and
     * the full id path.
     */
    public CloudFileInfoModel convertCloudFileInfoModel(PersonalSpecifiedCriteriaContent content) {
        CloudFileInfoModel bean = new CloudFileInfoModel();

        bean.setName(content.getContName());
        bean.setFileID(content.getContID());
        bean.setParentCatalogID(content.getParentCatalogID());
        bean.setLocalPath(content.getPath());
        bean.setSize(content.getContSize());
        bean.setContentType(content.getContType());
        bean.setFullIdPath(content.getPath());
        bean.setbigThumbnailURL(content.getLargeThumbnail());
        bean.setThumbnailURL(content.getSmallThumbnail());
        // An empty shot time, or one equal to this fixed stamp, is treated as missing, and the
        // creation time is used instead.
        if (TextUtils.isEmpty(content.getShotTm()) || content.getShotTm().equals("19700101000000")) {
            bean.setCreateTime(content.getCrtTm());
        } else {
            bean.setCreateTime(content.getShotTm());
        }
        SimpleDateFormat shotTmSdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        // Update time is parsed as yyyyMMddHHmmss in the default locale and stored as epoch
        // milliseconds. On a parse failure it is left unset and only the stack trace is printed.
        if (!TextUtils.isEmpty(content.getUpdTm())) {
            try {
                bean.setUpdateTime(shotTmSdf.parse(content.getUpdTm()).getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        bean.setPresentHURL(content.getPresentHURL());
        bean.setPresentLURL(content.getPresentLURL());
        bean.setPresentURL(content.getPresentURL());

        return bean;
    }

    /**
     * Merges changes made elsewhere into the cached images in a fixed order: remove deleted ids,
     * apply renames, then append new rows. Rows appended in the same call are therefore never
     * removed or renamed. For example, [A,B,C] with delete [B], rename {C:"x"} and new [D] gives
     * [A, x, D] and a count of 3. The total and more-flag are taken from the arguments, not
     * recomputed.
     */
    public void updateImageList(List newContents, List<String> deleteContIDs, Map<String, String> newContNames, boolean searchMore, int total) {
        synchronized (lock) {
            if (imageContents == null) {
                imageContents = new ArrayList<>();
            }
            if (deleteContIDs != null) {
                Iterator<PersonalSpecifiedCriteriaContent> iterator = imageContents.iterator();
                while (iterator.hasNext()) {
                    PersonalSpecifiedCriteriaContent content = iterator.next();
                    if (deleteContIDs.contains(content.getContID())) {
                        iterator.remove();
                    }
                }
            }
            if (newContNames != null) {
                // Each rename key is checked against every row. Keys with no matching id are
                // ignored, and every matching row is renamed.
                for (String key : newContNames.keySet()) {
                    String value = newContNames.get(key);
                    for (PersonalSpecifiedCriteriaContent item : imageContents) {
                        if (key.equals(item.getContID()))
                            item.setContName(value);
                    }
                }
            }
            if (newContents != null) {
                imageContents.addAll(newContents);
            }
            imageSearchTotal = total;
            imageSearchCount = imageContents.size();
            imageSearchMore = searchMore;

            getV().updateResultView(true, lastKeyword, userTagInfos, imageContents,
                    tagSearchTotal, imageSearchTotal, fileSearchTotal);

        }
    }

    /**
     * Builds the selected beans by matching the view's selected positions against indices of the
     * file list converted from the view's data. Results follow list order, not selection order.
     * Out-of-range positions are ignored, and a position listed twice adds the same bean twice.
     */
    public List<CloudFileInfoModel> getSelectItem()
    {
        List<CloudFileInfoModel> selectList = new ArrayList<>();
        List<Integer> selectItemPostion = new ArrayList<>();
        if (null != getV())
        {
            selectItemPostion.addAll(getV().getSelectPositionList());
        }
        List<CloudFileInfoModel> otherList = convertOtherList();
        if (selectItemPostion.size() > 0 && otherList != null && otherList.size()>0) {

            for (int k = 0; k < otherList.size(); k++) {
                for (int i = 0; i < selectItemPostion.size(); i++) {
                    int position = selectItemPostion.get(i);
                    if (position == k) {
                        CloudFileInfoModel bean = otherList.get(k);
                        String fileName = bean.getName();
                        if (!TextUtils.isEmpty(fileName)) {
                            // The extension is the text after the last dot, lowercased, so
                            // "Report.DOCX" gives "docx". A name with no dot gives the whole name,
                            // since lastIndexOf returns -1 and +1 starts at 0.
                            String extension = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length()).toLowerCase();
                            // PDFs and office types that BottomBarItemPre reports as convertible
                            // to PDF get the personal-search flag. Everything else, including
                            // beans with an empty name, gets false.
                            if ("pdf".equals(extension) || BottomBarItemPre.canOfficeTurnToPdf(extension)) {
                                bean.setPersonalSearch(true);
                            } else {
                                bean.setPersonalSearch(false);
                            }
                        } else {
                            bean.setPersonalSearch(false);
                        }
                        // The collection flag is forced to -1 on every selected bean.
                        bean.setCollectionFlag(-1);
                        selectList.add(bean);
                    }
                }
            }
        }
        return selectList;
    }

    @Override
    public void destory() {
        // The receiver is unregistered through the view's context, then the bottom bar is
        // released, and super.destory runs last, after both.
        if (null != shareResultReceiver) {
            LocalBroadcastManager.getInstance(getV()).unregisterReceiver(shareResultReceiver);
            shareResultReceiver = null;
        }
        if (searchBottomBarPresenter!=null){
            searchBottomBarPresenter.release();
            searchBottomBarPresenter = null;
        }
        super.destory();
    }

    public BottomBar getBottomBar()
    {
        return getV().getBottomBar();
    }

    /**
     * Splits the selected beans into folder ids and content ids, skipping null entries. The share
     * request gets both id lists and the full models. With an empty selection nothing is sent.
     */
    private void uploadConsToGroCatalogReq(String groupCatalogPath, String groupId)
    {
        List<CloudFileInfoModel> fileInfoModels = searchBottomBarPresenter.getSelectCloudFiles();

        List<String> contIds = new ArrayList<>();
        List<String> catalogIds = new ArrayList<>();
        if (fileInfoModels.size() > 0)
        {
            for (int i = 0; i < fileInfoModels.size(); i++)
            {
                if (fileInfoModels.get(i) == null)
                {
                    continue;
                }
                if (fileInfoModels.get(i).isFolder())
                {
                    catalogIds.add(fileInfoModels.get(i).getFileID());
                }
                else
                {
                    contIds.add(fileInfoModels.get(i).getFileID());
                }
            }
            searchBottomBarPresenter.shareGroup(fileInfoModels, groupId, groupCatalogPath, catalogIds, contIds);
        }
    }

    public String getShowKeyword(String keyword) {
        // Null or empty keywords, and keywords of up to 8 characters, come back unchanged. Longer
        // ones keep 8 characters plus "...", so "holidayphotos" becomes "holidayp...".
        if (TextUtils.isEmpty(keyword) || keyword.length() <= 8) return keyword;
        keyword = keyword.substring(0, 8) + "...";
        return keyword;
    }

    /**
     * Maps one file search row onto the shared file model. A row with a null content id is a
     * folder and takes its name, id and type from the catalog fields. Otherwise the content fields
     * are used. It is marked for personal browsing, and CloudFileOpenUtils.initLocalPath runs last
     * so it sees the fully filled bean.
     */
    public CloudFileInfoModel convertCloudFileInfoModel(PersonalFileContent fileContent) {
        CloudFileInfoModel bean = new CloudFileInfoModel();
        String contId = fileContent.getContID();
        boolean isFolder = contId == null ? true : false;
        bean.setIsFolder(isFolder);
        bean.setName(isFolder ? fileContent.getCatalogName() : fileContent.getContName());
        bean.setFileID(isFolder ? fileContent.getCatalogID() : contId);
        bean.setParentCatalogID(fileContent.getParentCatalogID());
        bean.setFullIdPath(fileContent.getPath());
        bean.setPersonalBrower(true);
        bean.setLocalPath(fileContent.getPath());
        bean.setSize(fileContent.getContSize());
        bean.setContentType(isFolder ? fileContent.getCatalogType() : fileContent.getContType());
        bean.setCreateTime(fileContent.getCrtTm());
        SimpleDateFormat updateTmSdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        // Same yyyyMMddHHmmss parsing as the image converter; a parse failure leaves the update
        // time unset.
        if (!TextUtils.isEmpty(fileContent.getUpdTm())) {
            try {
                bean.setUpdateTime(updateTmSdf.parse(fileContent.getUpdTm()).getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        bean.setThumbnailURL(fileContent.getSmallThumbnail());
        bean.setbigThumbnailURL(fileContent.getLargeThumbnail());
        bean.setPresentHURL(fileContent.getPresentHURL());
        bean.setPresentLURL(fileContent.getPresentLURL());
        bean.setPresentURL(fileContent.getPresentURL());
        CloudFileOpenUtils.initLocalPath(getV(), bean);
        return bean;
    }

    /**
     * Loads the current user's history from SearchDB and passes it to the view together with the
     * caller's canUpdate flag.
     */
    public void querySearchHistory(boolean canUpdate) {
        List<SearchHistory> searchHitories = SearchDB.getSearchHistory(getV(), userPhone);
        getV().updateSearchHistory(searchHitories, canUpdate);
    }


    /**
     * isContinue true starts a new search: it stores the keyword, shows loading, clears tag, image
     * and file paging state and, for an all-search, also sends the tag and image calls. isContinue
     * false requests the next file page for lastKeyword. A file call is sent on every path that
     * gets past the network check.
     */
    public void searchKeyword(boolean isContinue, String searchPath, int searchType, String keyword) {
        synchronized (lock) {
            // Earlier calls are canceled first, so their late callbacks return on isCanceled and
            // the response and success flags start from false.
            cancelSearch();
            if (isContinue) {
                lastKeyword = keyword;
            }
            // History is recorded before the network check, so an offline search is still saved.
            addSearchHistory(lastKeyword);

            // When offline, only the error view is shown. No call is sent, and the flags stay as
            // cancelSearch left them.
            if (!NetworkUtil.isNetWorkConnected(getV())) {
                getV().showErrorView(isContinue, true);
                return;
            }

            if (isContinue) {
                // Album cover queries for the previous result set are stopped too.
                cancelQuery();
                getV().showLoadingView();
                clearAlbumAndImage();
                fileSearchCount = 0;
                fileSearchTotal = 0;
            }

            // Type 1 (image search) and type 0 with no path count as all-search. Type 0 with a
            // path is a scoped file search, and tag and image calls are skipped.
            boolean isImgSearch = searchType == 1;
            boolean isAllSearch = false;
            if ((isImgSearch || (searchType == 0 && TextUtils.isEmpty(searchPath)))) {
                isAllSearch = true;
            }

            if (isContinue && isAllSearch) {
                // Each request gets its own page object rather than sharing one.
                PageShowInfo showInfo = PageShowInfo.defaultPageShowInfo(SEARCH_RESULT_PAGE_SIZE);
                PageShowInfo showInfo2 = PageShowInfo.defaultPageShowInfo(SEARCH_RESULT_PAGE_SIZE);
                if (isImgSearch) {
                    TagImgSearchReq req = new TagImgSearchReq();
                    req.setConditions(userPhone, lastKeyword);
                    req.setShowInfo(showInfo);
                    tagSearchCall = FamilyAlbumApi.tagImgSearch(req);

                    SpecifiedCriteriaImgSearchReq req2 = new SpecifiedCriteriaImgSearchReq();
                    req2.setConditions(userPhone, lastKeyword);
                    req2.setShowInfo(showInfo2);
                    imageSearchCall = FamilyAlbumApi.specifiedCriteriaImgSearch(req2);
                } else {
                    TagSearchReq req = new TagSearchReq();
                    req.setConditions(userPhone, lastKeyword);
                    req.setShowInfo(showInfo);
                    tagSearchCall = FamilyAlbumApi.tagSearch(req);

                    SpecifiedCriteriaSearchReq req2 = new SpecifiedCriteriaSearchReq();
                    req2.setConditions(userPhone, lastKeyword);
                    req2.setShowInfo(showInfo2);
                    imageSearchCall = FamilyAlbumApi.specifiedCriteriaSearch(req2);
                }
                final boolean isAllSearch2 = isAllSearch;
                // The tag callback counts as successful only when the body is one of the two tag
                // response types, the envelope result is absent or "0", and the typed result code
                // is "0". Every other outcome sets the flag to failed but still marks the call as
                // answered.
                tagSearchCall.enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {
                        synchronized (lock) {
                            if (call.isCanceled()) return;
                            tagSearchRsp = true;
                            BaseRsp rsp = (BaseRsp) response.body();
                            if (!(rsp instanceof TagImgSearchRsp) && !(rsp instanceof TagSearchRsp)) {
                                tagSearchSuccess = false;
                                tagSearchMore = false;
                            } else {
                                Result result = rsp.getResult();
                                if (result != null && !"0".equals(result.getResultCode())) {
                                    tagSearchSuccess = false;
                                    tagSearchMore = false;
                                } else {
                                    String resultCode = null;
                                    int count = 0;
                                    int total = 0;
                                    List<PersonalTagContent> rows = null;
                                    if (rsp instanceof TagImgSearchRsp) {
                                        resultCode = String.valueOf(((TagImgSearchRsp) rsp).getResultCode());
                                        count = ((TagImgSearchRsp) rsp).getCount();
                                        total = ((TagImgSearchRsp) rsp).getTotal();
                                        rows = ((TagImgSearchRsp) rsp).getRows();
                                    } else if (rsp instanceof TagSearchRsp) {
                                        resultCode = String.valueOf(((TagSearchRsp) rsp).getResultCode());
                                        count = ((TagSearchRsp) rsp).getCount();
                                        total = ((TagSearchRsp) rsp).getTotal();
                                        rows = ((TagSearchRsp) rsp).getRows();
                                    }
                                    if (!"0".equals(resultCode)) {
                                        tagSearchSuccess = false;
                                        tagSearchMore = false;
                                    } else {
                                        tagSearchSuccess = true;
                                        tagSearchCount += count;
                                        tagSearchTotal = total;
                                        // With 50 of 120 rows received this is true; at 120 of 120
                                        // it is false.
                                        tagSearchMore = !(tagSearchCount >= tagSearchTotal);
                                        processUserTagInfoList(rows);
                                    }
                                }
                            }
                            // Each callback reports here, and showSearchResult decides whether
                            // every call it needs has answered yet.
                            showSearchResult(isContinue, isAllSearch2);
                        }
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        synchronized (lock) {
                            if (call.isCanceled()) return;
                            tagSearchRsp = true;
                            tagSearchSuccess = false;
                            tagSearchMore = false;
                            showSearchResult(isContinue, isAllSearch2);
                        }
                    }
                });

                // Image callback with the same checks as the tag callback, applied to the two
                // image response types.
                imageSearchCall.enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {
                        synchronized (lock) {
                            if (call.isCanceled()) return;
                            imageSearchRsp = true;
                            BaseRsp rsp = (BaseRsp) response.body();
                            if (!(rsp instanceof SpecifiedCriteriaImgSearchRsp) && !(rsp instanceof SpecifiedCriteriaSearchRsp)) {
                                imageSearchSuccess = false;
                                imageSearchMore = false;
                            } else {
                                Result result = rsp.getResult();
                                if (result != null && !"0".equals(result.getResultCode())) {
                                    imageSearchSuccess = false;
                                    imageSearchMore = false;
                                } else {
                                    String resultCode = null;
                                    int count = 0;
                                    int total = 0;
                                    List<PersonalSpecifiedCriteriaContent> rows = null;
                                    if (rsp instanceof SpecifiedCriteriaImgSearchRsp) {
                                        resultCode = String.valueOf(((SpecifiedCriteriaImgSearchRsp) rsp).getResultCode());
                                        count = ((SpecifiedCriteriaImgSearchRsp) rsp).getCount();
                                        total = ((SpecifiedCriteriaImgSearchRsp) rsp).getTotal();
                                        rows = ((SpecifiedCriteriaImgSearchRsp) rsp).getRows();
                                    } else if (rsp instanceof SpecifiedCriteriaSearchRsp) {
                                        resultCode = String.valueOf(((SpecifiedCriteriaSearchRsp) rsp).getResultCode());
                                        count = ((SpecifiedCriteriaSearchRsp) rsp).getCount();
                                        total = ((SpecifiedCriteriaSearchRsp) rsp).getTotal();
                                        rows = ((SpecifiedCriteriaSearchRsp) rsp).getRows();
                                    }
                                    if (!"0".equals(resultCode)) {
                                        imageSearchSuccess = false;
                                        imageSearchMore = false;
                                    } else {
                                        imageSearchSuccess = true;
                                        imageSearchCount += count;
                                        imageSearchTotal = total;
                                        imageSearchMore = !(imageSearchCount >= imageSearchTotal);
                                        processImageContentList(rows);
                                    }
                                }
                            }
                            showSearchResult(isContinue, isAllSearch2);
                        }
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        synchronized (lock) {
                            if (call.isCanceled()) return;
                            imageSearchRsp = true;
                            imageSearchSuccess = false;
                            imageSearchMore = false;
                            showSearchResult(isContinue, isAllSearch2);
                        }
                    }
                });
            }
            // Paging by count: with fileSearchCount 0 the request covers rows 1–50, and after 50
            // rows it covers 51–100.
            PageShowInfo showInfo = PageShowInfo.defaultPageShowInfo(null);
            showInfo.setStartNum(fileSearchCount + 1);
            showInfo.setStopNum(fileSearchCount + SEARCH_RESULT_PAGE_SIZE);
            // Image-mode file search sends no path. Only the plain file search is scoped by
            // searchPath.
            if (isImgSearch) {
                FileImgSearchReq req = new FileImgSearchReq();
                req.setConditions(userPhone, lastKeyword);
                req.setShowInfo(showInfo);
                fileSearchCall = FamilyAlbumApi.fileImgSearch(req);
            } else {
                FileSearchReq req = new FileSearchReq();
                req.setConditions(userPhone, lastKeyword, searchPath);
                req.setShowInfo(showInfo);
                fileSearchCall = FamilyAlbumApi.fileSearch(req);
            }
            final boolean isAllSearch2 = isAllSearch;
            // File callback with the same checks. fileSearchCount accumulates across pages, while
            // processFileContentList replaces fileContents with just this page.
            fileSearchCall.enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    synchronized (lock) {
                        if (call.isCanceled()) return;
                        fileSearchRsp = true;
                        BaseRsp rsp = (BaseRsp) response.body();
                        if (!(rsp instanceof FileImgSearchRsp) && !(rsp instanceof FileSearchRsp)) {
                            fileSearchSuccess = false;
                            fileSearchMore = false;
                        } else {
                            Result result = rsp.getResult();
                            if (result != null && !"0".equals(result.getResultCode())) {
                                fileSearchSuccess = false;
                                fileSearchMore = false;
                            } else {
                                String resultCode = null;
                                int count = 0;
                                int total = 0;
                                List<PersonalFileContent> rows = null;
                                if (rsp instanceof FileImgSearchRsp) {
                                    resultCode = String.valueOf(((FileImgSearchRsp) rsp).getResultCode());
                                    count = ((FileImgSearchRsp) rsp).getCount();
                                    total = ((FileImgSearchRsp) rsp).getTotal();
                                    rows = ((FileImgSearchRsp) rsp).getRows();
                                } else if (rsp instanceof FileSearchRsp) {
                                    resultCode = String.valueOf(((FileSearchRsp) rsp).getResultCode());
                                    count = ((FileSearchRsp) rsp).getCount();
                                    total = ((FileSearchRsp) rsp).getTotal();
                                    rows = ((FileSearchRsp) rsp).getRows();
                                }
                                if (!"0".equals(resultCode)) {
                                    fileSearchSuccess = false;
                                    fileSearchMore = false;
                                } else {
                                    fileSearchSuccess = true;
                                    fileSearchCount += count;
                                    fileSearchTotal = total;
                                    fileSearchMore = !(fileSearchCount >= fileSearchTotal);
                                    processFileContentList(rows);
                                }
                            }
                        }
                        showSearchResult(isContinue, isAllSearch2);
                    }
                }

                @Override
                public void onFailure(Call call, Throwable t) {
                    synchronized (lock) {
                        if (call.isCanceled()) return;
                        fileSearchRsp = true;
                        fileSearchSuccess = false;
                        fileSearchMore = false;
                        showSearchResult(isContinue, isAllSearch2);
                    }
                }
            });
        }
    }

    /**
     * Clears the tag list and builds one UserTagInfo per row, copying id, name, description and
     * times. A null rows list leaves it empty.
     */
    private void processUserTagInfoList(List<PersonalTagContent> rows) {
        userTagInfos.clear();
        if (rows != null) {
            for (PersonalTagContent row : rows) {
                if (!TextUtils.isEmpty(row.getOwnerAccount()) && row.getOwnerAccount().startsWith("+86")) {
                    row.setOwnerAccount(row.getOwnerAccount().substring(3));
                }
                UserTagInfo bean = new UserTagInfo();
                bean.setTagID(row.getTagID());
                bean.setTagName(row.getTagName());
                bean.setDescInfo(row.getDescInfo());
                bean.setCreateTime(row.getCrtTm());
                bean.setUpdateTime(row.getUpdTm());
                userTagInfos.add(bean);
            }
        }
    }

    /**
     * Clears the image list and adds each row after normalizing its accounts. An empty account
     * type defaults to "1", and a type-1 account starting with "+86" loses those three characters,
     * so "+86XYZ" becomes "XYZ".
     */
    private void processImageContentList(List<PersonalSpecifiedCriteriaContent> rows) {
        imageContents.clear();
        if (rows != null) {
            for (PersonalSpecifiedCriteriaContent row : rows) {
                if (!TextUtils.isEmpty(row.getOwnerAccount())) {
                    if (TextUtils.isEmpty(row.getOwnerAccounttype())) {
                        row.setOwnerAccounttype("1");
                    }
                    if (TextUtils.equals(row.getOwnerAccounttype(), "1") && row.getOwnerAccount().startsWith("+86")) {
                        row.setOwnerAccount(row.getOwnerAccount().substring(3));
                    }
                }
                if (!TextUtils.isEmpty(row.getUploaderAccount())) {
                    if (TextUtils.isEmpty(row.getUploaderAccounttype())) {
                        row.setUploaderAccounttype("1");
                    }
                    if (TextUtils.equals(row.getUploaderAccounttype(), "1") && row.getUploaderAccount().startsWith("+86")) {
                        row.setUploaderAccount(row.getUploaderAccount().substring(3));
                    }
                }
                imageContents.add(row);
            }
        }
    }

    /**
     * Same account normalization as for images, applied to the owner, uploader and creator
     * accounts. Rows with a catalog name get view type 1, and all others get 2.
     */
    private void processFileContentList(List<PersonalFileContent> rows) {
        fileContents.clear();
        if (rows != null) {
            for (PersonalFileContent row : rows) {
                if (!TextUtils.isEmpty(row.getOwnerAccount())) {
                    if (TextUtils.isEmpty(row.getOwnerAccounttype())) {
                        row.setOwnerAccounttype("1");
                    }
                    if (TextUtils.equals(row.getOwnerAccounttype(), "1") && row.getOwnerAccount().startsWith("+86")) {
                        row.setOwnerAccount(row.getOwnerAccount().substring(3));
                    }
                }
                if (!TextUtils.isEmpty(row.getUploaderAccount())) {
                    if (TextUtils.isEmpty(row.getUploaderAccounttype())) {
                        row.setUploaderAccounttype("1");
                    }
                    if (TextUtils.equals(row.getUploaderAccounttype(), "1") && row.getUploaderAccount().startsWith("+86")) {
                        row.setUploaderAccount(row.getUploaderAccount().substring(3));
                    }
                }
                if (!TextUtils.isEmpty(row.getCreatorAccount())) {
                    if (TextUtils.isEmpty(row.getCreatorAccounttype())) {
                        row.setCreatorAccounttype("1");
                    }
                    if (TextUtils.equals(row.getCreatorAccounttype(), "1") && row.getCreatorAccount().startsWith("+86")) {
                        row.setCreatorAccount(row.getCreatorAccount().substring(3));
                    }
                }
                if (!TextUtils.isEmpty(row.getCatalogName())){
                    row.setViewType(1);
                }else{
                    row.setViewType(2);
                }
                fileContents.add(row);
            }
        }
    }

    /**
     * A new all-search waits for all three calls; every other case waits only for the file call.
     * The all-search succeeds if any one call succeeded, so a failed tag call and a failed file
     * call still show results when the image call succeeded.
     */
    private void showSearchResult(boolean isContinue, boolean isAllSearch) {
        synchronized (lock) {
            if (getV() == null) return;
            if (isContinue && isAllSearch) {
                if (!tagSearchRsp || !imageSearchRsp || !fileSearchRsp) return;
            } else {
                if (!fileSearchRsp) return;
            }
            boolean isSuccess = true;
            if (isContinue && isAllSearch) {
                isSuccess = tagSearchSuccess || imageSearchSuccess || fileSearchSuccess;
            } else {
                isSuccess = fileSearchSuccess;
            }
            if (isSuccess) {
                getV().showSearchResult(isContinue, fileSearchMore, lastKeyword, userTagInfos, imageContents, fileContents, tagSearchTotal, imageSearchTotal, fileSearchTotal);
            } else {
                getV().showErrorView(isContinue, false);
            }
            // Cleared after the view is handed the page, so the next page's processing starts from
            // an empty list.
            fileContents.clear();
        }

    }

    /**
     * Cancels and nulls each album query that is still live. A handle that is already canceled is
     * left in its slot.
     */
    private void cancelQuery() {
        synchronized (lock) {
            if (queryyAlbumRequest1 != null && !queryyAlbumRequest1.isCanceled()) {
                queryyAlbumRequest1.cancel();
                queryyAlbumRequest1 = null;
            }
            if (queryyAlbumRequest2 != null && !queryyAlbumRequest2.isCanceled()) {
                queryyAlbumRequest2.cancel();
                queryyAlbumRequest2 = null;
            }
        }
    }

    /**
     * Only calls and flags are reset here. Counts, totals and the tag and image lists are
     * untouched, so a paging call can continue from the current counts.
     */
    public void cancelSearch() {
        synchronized (lock) {
            fileContents.clear();
            if (tagSearchCall != null) {
                if (!tagSearchCall.isCanceled()) {
                    tagSearchCall.cancel();
                }
                tagSearchCall = null;
            }
            if (imageSearchCall != null) {
                if (!fileSearchCall.isCanceled()) {
                    imageSearchCall.cancel();
                }
                imageSearchCall = null;
            }
            if (fileSearchCall != null) {
                if (!fileSearchCall.isCanceled()) {
                    fileSearchCall.cancel();
                }
                fileSearchCall = null;
            }
            tagSearchRsp = false;
            imageSearchRsp = false;
            fileSearchRsp = false;
            tagSearchSuccess = false;
            imageSearchSuccess = false;
            fileSearchSuccess = false;
            fileSearchMore = false;
        }
    }

    /**
     * Resets tag and image data and their counters. searchKeyword resets the file counters
     * separately.
     */
    public void clearAlbumAndImage() {
        synchronized (lock) {
            userTagInfos.clear();
            imageContents.clear();
            tagSearchCount = 0;
            tagSearchTotal = 0;
            imageSearchCount = 0;
            imageSearchTotal = 0;
        }
    }

    public void handleAlbumListClick() {
        // Passes the cached tag results and paging state to the album list screen.
        getV().showAlbumListActivity(lastKeyword, userTagInfos, tagSearchTotal, tagSearchMore);
    }

    public void handleImagesMoreClick() {
        getV().showImagesRelateActivity(lastKeyword, imageSearchMore, imageSearchTotal);
    }

    /**
     * In select mode, back leaves select mode and refreshes the count instead of closing the
     * screen.
     */
    public void handleBackButtonClick(boolean isSelectMode) {
        if (isSelectMode) {
            getV().updateSelectModeAndPosition(false, -1);
            getV().updateSelectCount();
        } else {
            getV().backActivity();
        }
    }

    public boolean handleCatalogLongClick(boolean isSelectMode, int position) {
        return handleFileLongClick(isSelectMode, position);
    }

    /**
     * Outside select mode, a long press enters it with that item selected and scrolled into view,
     * and returns true. Inside select mode it returns false and changes nothing.
     */
    public boolean handleFileLongClick(boolean isSelectMode, int position) {
        if (!isSelectMode) {
            getV().updateSelectModeAndPosition(true, position);
            getV().updateSelectCount();
            getV().scrollToShowItem(position);
            return true;
        }
        return false;
    }

    public boolean isNewline() {
        return this.isNewline;
    }

    /**
     * Each callback busy-waits in 10 ms sleeps until abSendSuccess is set at the end of this
     * synchronized block. This way the handle is stored in its slot before any callback proceeds
     * to take the lock.
     */
    public void queryAlbumInfo(boolean isFirst, UserTagInfo userTagInfo) {
        synchronized (lock) {
            final AtomicBoolean abSendSuccess = new AtomicBoolean(false);
            ICommonCall<QryTagContentOutput> temp = contentNetHelper.requestAlbumTagContent(userPhone, userTagInfo.getTagID(), "1", -1, 0, 1, new BaseCallBack<QryTagContentRsp>() {
                @Override
                public void onError(Object o) {
                    while (!abSendSuccess.get()) {
                        try {
                            Thread.sleep(10);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }

                @Override
                public void onWeakNetError(Object o) {
                    while (!abSendSuccess.get()) {
                        try {
                            Thread.sleep(10);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }

                @Override
                public void onSuccess(QryTagContentRsp qryTagContentRsp) {
                    while (!abSendSuccess.get()) {
                        try {
                            Thread.sleep(10);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    synchronized (lock) {
                        // A null response, null content or null content list returns without
                        // touching the tag or the view.
                        if (null == qryTagContentRsp || null == qryTagContentRsp.content) return;
                        List<ContentInfo> contentList = qryTagContentRsp.content.contentList;
                        if (null == contentList) return;
                        List<String> urlList = new ArrayList<>();
                        for (ContentInfo contentInfo : contentList) {
                            String url = contentInfo.thumbnailURL;
                            // The small thumbnail is used when present, otherwise the big one. The
                            // URL is added even if both are empty.
                            if (TextUtils.isEmpty(url)) {
                                url = contentInfo.bigthumbnailURL;
                            }
                            urlList.add(url);
                            // At most three cover URLs are kept.
                            if (urlList.size() == 3) break;
                        }
                        int total = qryTagContentRsp.totalNum;
                        userTagInfo.setCount(total);
                        userTagInfo.setCoverURLList(urlList);
                        // The tag info is updated even when the view is gone; only the view
                        // refresh is skipped.
                        if (getV() != null) {
                            getV().updateAlbumView(userTagInfo.getTagID(), total, urlList);
                        }
                    }

                }
            });
            // isFirst chooses the slot, and a later query for the same slot overwrites the stored
            // handle without canceling the earlier one.
            if (isFirst) {
                queryyAlbumRequest1 = temp;
            } else {
                queryyAlbumRequest2 = temp;
            }
            abSendSuccess.set(true);
        }
    }

    public void deleteSearchHistory(String keyword) {
        // A non-empty keyword deletes that single entry, while null or empty clears the user's
        // whole history.
        if (!TextUtils.isEmpty(keyword)) {
            SearchDB.deleteHistory(getV(), userPhone, keyword);
        } else {
            SearchDB.clearHistory(getV(), userPhone);
        }
    }

    /**
     * Stores the keyword with the current time, then reloads the view's history with canUpdate
     * false.
     */
    private void addSearchHistory(String keyword) {
        SearchHistory searchHistory = new SearchHistory();
        searchHistory.setKeyword(keyword);
        searchHistory.setTime(System.currentTimeMillis());
        SearchDB.addKeyword(getV(), userPhone, searchHistory);
        querySearchHistory(false);
    }

    /**
     * Wraps a single bean's id into a content-id or catalog-id list according to its folder flag.
     * The other list stays null, and an empty id gives an empty list. Both are forwarded through
     * the list overload to the view.
     */
    public void onUpdateSuccess(int index, int operation, CloudFileInfoModel bean) {
        if (bean == null) {
            return;
        }
        List<String> contentIds = null;
        List<String> catalogIds = null;
        if (!bean.isFolder()) {
            contentIds = new ArrayList<>();
            if (!TextUtils.isEmpty(bean.getFileID())) {
                contentIds.add(bean.getFileID());
            }
        } else {
            catalogIds = new ArrayList<>();
            if (!TextUtils.isEmpty(bean.getFileID())) {
                catalogIds.add(bean.getFileID());
            }
        }
        onUpdateSuccess(index, operation, contentIds, catalogIds, bean.getName());
    }

    /**
     * index selects the target list (0 the view's file list, 1 images, 2 tags). operation 3
     * renames, and 1 or 4 delete.
     */
    public void handleOperationSuccess(int index, int operation, List<String> contentIds, List<String> catalogIds, Object... objects) {
        synchronized (lock) {
            if (operation == 3) {//重命名
                // A non-null catalogIds list marks a folder. Otherwise the first content id is
                // used, so callers pass exactly one non-null list, and the new name comes from
                // objects[0].
                boolean isFolder = catalogIds != null;
                String id = isFolder ? catalogIds.get(0) : contentIds.get(0);
                String newName = objects[0].toString();
                if (index == 0) {
                    getV().updateData(isFolder, id, newName);
                } else if (index == 1) {
                    // Only the first matching image is renamed, whereas every matching tag below
                    // is renamed and refreshes the view.
                    for (PersonalSpecifiedCriteriaContent content : imageContents) {
                        if (id.equals(content.getContID())) {
                            content.setContName(newName);
                            getV().updateResultView(true, lastKeyword, userTagInfos, imageContents, tagSearchTotal, imageSearchTotal, fileSearchTotal);
                            break;
                        }
                    }
                } else if (index == 2) {
                    for (UserTagInfo tagInfo : userTagInfos) {
                        if (id.equals(tagInfo.getTagID())) {
                            tagInfo.setTagName(newName);
                            getV().updateResultView(true, lastKeyword, userTagInfos, imageContents, tagSearchTotal, imageSearchTotal, fileSearchTotal);
                        }
                    }
                }
            } else if (operation == 1 || operation == 4) {//删除
                int deletedCount = 0;
                if (index == 0) {
                    deletedCount = getV().deleteData(contentIds, catalogIds);
                    if (deletedCount > 0) {
                        getV().updateSelectModeAndPosition(false, -1);
                        getV().updateSelectCount();
                        // Example: count 50 and total 120, deleting 50, gives count 0 and total
                        // 70, so the search reruns from page one. Deleting 3 gives count 47, and
                        // only the view is refreshed.
                        fileSearchCount -= deletedCount;
                        fileSearchTotal -= deletedCount;
                        if (fileSearchCount > 0) {
                            getV().updateResultView(false, lastKeyword, userTagInfos, imageContents, tagSearchTotal, imageSearchTotal, fileSearchTotal);
                        } else if (fileSearchTotal > 0) {
                            // Reruns as a new search with the view's current path and type.
                            searchKeyword(true, getV().searchPath, getV().searchType, lastKeyword);
                        } else {
                            // Nothing remains on the server, so an empty file result is shown
                            // directly.
                            fileSearchMore = false;
                            fileContents.clear();
                            getV().showSearchResult(true, fileSearchMore, lastKeyword, userTagInfos, imageContents, fileContents, tagSearchTotal, imageSearchTotal, fileSearchTotal);
                        }
                    }
                } else if (index == 1) {
                    // Deleted images are matched by content id. Every matching row is removed and
                    // counted.
                    for (String contId : contentIds) {
                        Iterator<PersonalSpecifiedCriteriaContent> iterator = imageContents.iterator();
                        while (iterator.hasNext()) {
                            PersonalSpecifiedCriteriaContent content = iterator.next();
                            if (TextUtils.equals(content.getContID(), contId)) {
                                iterator.remove();
                                deletedCount++;
                            }
                        }
                    }
                    if (deletedCount > 0) {
                        imageSearchTotal -= deletedCount;
                        imageSearchCount -= deletedCount;
                        getV().updateResultView(true, lastKeyword, userTagInfos, imageContents, tagSearchTotal, imageSearchTotal, fileSearchTotal);
                    }
                } else if (index == 2) {
                    // Tag ids to delete are read from contentIds, not catalogIds.
                    for (String tagId : contentIds) {
                        Iterator<UserTagInfo> iterator = userTagInfos.iterator();
                        while (iterator.hasNext()) {
                            UserTagInfo userTagInfo = iterator.next();
                            if (TextUtils.equals(userTagInfo.getTagID(), tagId)) {
                                iterator.remove();
                                deletedCount++;
                            }
                        }
                    }
                    if (deletedCount > 0) {
                        tagSearchTotal -= deletedCount;
                        tagSearchCount -= deletedCount;
                        getV().updateResultView(true, lastKeyword, userTagInfos, imageContents, tagSearchTotal, imageSearchTotal, fileSearchTotal);
                    }
                }
            }
        }
    }

    /**
     * Forwards to the view only while it is attached.
     */
    public void onUpdateSuccess(int index, int operation, List<String> contentIds, List<String> catalogIds, Object... objects) {
        if (getV() != null) {
            getV().onPersonalOperationSuccess(index, operation, contentIds, catalogIds, objects);
        }
    }

    public void delete(List<CloudFileInfoModel> selectList) {

    }

    /**
     * Converts every row of the view's file data in order, so list indices line up with the view
     * positions that getSelectItem matches.
     */
    public List<CloudFileInfoModel> convertOtherList(){
        List<CloudFileInfoModel> otherList = new ArrayList<>();
        List<PersonalFileContent> personalFileContents = getV().getDatas();
        if (null != personalFileContents && personalFileContents.size() > 0) {
            for (int i = 0; i <personalFileContents.size() ; i++) {
                otherList.add(convertCloudFileInfoModel(personalFileContents.get(i)));
            }
        }
        return otherList;
    }

    /**
     * Keeps only rows of the given content type, skipping any row whose getCls() is 4.
     */
    public List<CloudFileInfoModel> convertOtherList(int conType){
        List<CloudFileInfoModel> otherList = new ArrayList<>();
        List<PersonalFileContent> personalFileContents = getV().getDatas();
        if (null != personalFileContents && personalFileContents.size() > 0) {
            for (int i = 0; i <personalFileContents.size() ; i++) {
                if (personalFileContents.get(i).getCls()==4){
                    continue;
                }
                if (conType == personalFileContents.get(i).getContType()){
                    otherList.add(convertCloudFileInfoModel(personalFileContents.get(i)));
                }

            }
        }
        return otherList;
    }

    /**
     * Converts each cached image row with the image overload, keeping list order.
     */
    public List<CloudFileInfoModel> convertImageList(){
        List<CloudFileInfoModel> imageList = new ArrayList<>();
        if (null != imageContents && imageContents.size() >0){
             for (int i = 0; i < imageContents.size(); i++) {
                imageList.add(convertCloudFileInfoModel(imageContents.get(i)));
            }
        }
        return imageList;
    }
}
