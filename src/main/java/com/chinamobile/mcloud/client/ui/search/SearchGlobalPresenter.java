/*
 * Runs a keyword search over three result tabs (0 personal, 1 family, 2 group) for
 * SearchGlobalActivity, sending Retrofit calls built through FamilyAlbumApi and handing normalized
 * rows to the view. searchKeyword and autoSearch cancel stale calls and then dispatch to
 * searchPersonal, searchFamily or searchGroup. Each of those starts up to three requests whose
 * callbacks record a tri-state response flag, paging counters and a processed list, then call the
 * matching show*Result gate, which shows results or an error only once every needed flag has
 * arrived. All mutable state is guarded by one reentrant lock, so the search, process and show
 * steps call each other while holding it. Later renames and deletions reach the cached lists
 * through handleOperationSuccess, updateImageList and updateAlbumList, and a local broadcast
 * receiver passes group-share choices on to SearchGlobalBottomBarPresenter.
 */
package com.chinamobile.mcloud.client.ui.search;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.chinamobile.core.bean.json.data.Result;
import com.chinamobile.core.bean.json.data.search.FamilyCatalogContent;
import com.chinamobile.core.bean.json.data.search.FamilyFileContent;
import com.chinamobile.core.bean.json.data.search.FamilySpecifiedCriteriaContent;
import com.chinamobile.core.bean.json.data.search.GroupContent;
import com.chinamobile.core.bean.json.data.search.GroupFileContent;
import com.chinamobile.core.bean.json.data.search.GroupMember;
import com.chinamobile.core.bean.json.data.search.PageShowInfo;
import com.chinamobile.core.bean.json.data.search.PersonalFileContent;
import com.chinamobile.core.bean.json.data.search.PersonalSpecifiedCriteriaContent;
import com.chinamobile.core.bean.json.data.search.PersonalTagContent;
import com.chinamobile.core.bean.json.request.search.CloudCatalogImgSearchReq;
import com.chinamobile.core.bean.json.request.search.CloudCatalogSearchReq;
import com.chinamobile.core.bean.json.request.search.CloudFileImgSearchReq;
import com.chinamobile.core.bean.json.request.search.CloudFileSearchReq;
import com.chinamobile.core.bean.json.request.search.CloudFileTypeSearchReq;
import com.chinamobile.core.bean.json.request.search.CloudSpecifiedCriteriaImgSearchReq;
import com.chinamobile.core.bean.json.request.search.CloudSpecifiedCriteriaSearchReq;
import com.chinamobile.core.bean.json.request.search.FileImgSearchReq;
import com.chinamobile.core.bean.json.request.search.FileSearchReq;
import com.chinamobile.core.bean.json.request.search.FileTypeSearchReq;
import com.chinamobile.core.bean.json.request.search.GroupFileCatalogSearchReq;
import com.chinamobile.core.bean.json.request.search.GroupFileTypeSearchReq;
import com.chinamobile.core.bean.json.request.search.GroupSearchReq;
import com.chinamobile.core.bean.json.request.search.SpecifiedCriteriaImgSearchReq;
import com.chinamobile.core.bean.json.request.search.SpecifiedCriteriaSearchReq;
import com.chinamobile.core.bean.json.request.search.TagImgSearchReq;
import com.chinamobile.core.bean.json.request.search.TagSearchReq;
import com.chinamobile.core.bean.json.response.BaseRsp;
import com.chinamobile.core.bean.json.response.search.CloudCatalogImgSearchRsp;
import com.chinamobile.core.bean.json.response.search.CloudCatalogSearchRsp;
import com.chinamobile.core.bean.json.response.search.CloudFileImgSearchRsp;
import com.chinamobile.core.bean.json.response.search.CloudFileSearchRsp;
import com.chinamobile.core.bean.json.response.search.CloudFileTypeSearchRsp;
import com.chinamobile.core.bean.json.response.search.CloudSpecifiedCriteriaImgSearchRsp;
import com.chinamobile.core.bean.json.response.search.CloudSpecifiedCriteriaSearchRsp;
import com.chinamobile.core.bean.json.response.search.FileImgSearchRsp;
import com.chinamobile.core.bean.json.response.search.FileSearchRsp;
import com.chinamobile.core.bean.json.response.search.FileTypeSearchRsp;
import com.chinamobile.core.bean.json.response.search.GroupFileCatalogSearchRsp;
import com.chinamobile.core.bean.json.response.search.GroupFileTypeSearchRsp;
import com.chinamobile.core.bean.json.response.search.GroupSearchRsp;
import com.chinamobile.core.bean.json.response.search.SpecifiedCriteriaImgSearchRsp;
import com.chinamobile.core.bean.json.response.search.SpecifiedCriteriaSearchRsp;
import com.chinamobile.core.bean.json.response.search.TagImgSearchRsp;
import com.chinamobile.core.bean.json.response.search.TagSearchRsp;
import com.chinamobile.core.util.sys.NetworkUtil;
import com.chinamobile.fakit.business.cloud.model.AlbumCoverModel;
import com.chinamobile.fakit.netapi.FamilyAlbumApi;
import com.chinamobile.fakit.netapi.FamilyCallback;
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
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.adapter.ICommonCall;
import com.chinamobile.mcloud.mcsapi.ose.common.ContentInfo;
import com.chinamobile.mcloud.mcsapi.ose.itag.QryTagContentOutput;
import com.chinamobile.mcloud.mcsapi.ose.itag.QryTagContentRsp;
import com.chinamobile.mcloud.mcsapi.psbo.data.AlbumInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.GetDiskResult;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryContentInfoRsp;
import com.huawei.mcs.cloud.album.data.UserTagInfo;
import com.huawei.mcs.transfer.base.request.McsRequest;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Presenter bound to SearchGlobalActivity through BasePresenter; getV() returns that activity, and
 * nearly every method reaches the UI only through it, so most public methods assume a view is
 * attached.
 */
public class SearchGlobalPresenter extends BasePresenter<SearchGlobalActivity> {
    /**
     * Footer modes that switchFooterMode passes to the bottom bar presenter together with the
     * current selection.
     */
    public static final int VIEW_SHOW = 0;
    public static final int VIEW_OP = 1;
    public static final int VIEW_OP_ALL_SELECT = 2;
    /**
     * Static, so the current footer mode is one value shared by every instance of this presenter
     * rather than held per screen.
     */
    private static int viewType = VIEW_SHOW;
    /**
     * Account number of the signed-in user, read in init; it is sent as the owner condition of
     * every search request and keys the search history rows in SearchDB.
     */
    private String userPhone;

    /********************************
     * 个人 Start
     *******************************/
    private Boolean personalTagRsp = null;
    /**
     * Like the tag flag above, these Boolean flags are tri-state: null means the request has not
     * answered for the current search, true a success and false any failure.
     * showSearchPersonalResult returns early while a needed flag is still null, and cancelSearch
     * puts them back to null.
     */
    private Boolean personalImageRsp = null;
    private Boolean personalFileRsp = null;
    /**
     * Rows received so far per category. They grow on each successful page, and the file count
     * also sets where the next file page starts (count + 1).
     */
    private int personalTagCount = 0;
    private int personalImageCount = 0;
    private int personalFileCount = 0;
    /**
     * Totals reported by the server; each successful response overwrites them and deletions in
     * handleOperationSuccess subtract from them.
     */
    private int personalTagTotal = 0;
    private int personalImageTotal = 0;
    private int personalFileTotal = 0;
    /**
     * True while count < total, so the server still holds rows that have not been fetched; any
     * failure forces it to false.
     */
    private boolean personalTagMore = false;
    private boolean personalImageMore = false;
    private boolean personalFileMore = false;
    /********************************
     * 个人 End
     *******************************/

    /********************************
     * 家庭 Start
     *******************************/
    private Boolean familyCatalogRsp = null;
    /**
     * Family tab copies of the personal flags for catalogs, images and files, each null from the
     * start of a search until its callback has run.
     */
    private Boolean familyImageRsp = null;
    private Boolean familyFileRsp = null;
    /**
     * Family counterparts of the personal counts, totals and more flags, updated in the same way
     * by the family callbacks.
     */
    private int familyCatalogCount = 0;
    private int familyImageCount = 0;
    private int familyFileCount = 0;
    private int familyCatalogTotal = 0;
    private int familyImageTotal = 0;
    private int familyFileTotal = 0;
    private boolean familyCatalogMore = false;
    private boolean familyImageMore = false;
    private boolean familyFileMore = false;
    /********************************
     * 家庭 End
     *******************************/

    /********************************
     * 群 Start
     *******************************/
    private Boolean groupRsp = null;
    /**
     * The group tab has no image request, so only two flags exist; groupRsp (above) is tri-state
     * like groupFileRsp, but the group callback has no more flag to set.
     */
    private Boolean groupFileRsp = null;
    /**
     * groupCount counts the group rows added by addGoup and is zeroed only in clearAlbumAndImage;
     * groupFileCount and groupFileTotal drive file paging as on the other tabs.
     */
    private int groupCount = 0;
    private int groupFileCount = 0;
    private int groupFileTotal = 0;
    private boolean groupFileMore = false;
    /********************************
     * 群 End
     *******************************/

    private String lastKeyword;
    /**
     * Set once a tab's search has been dispatched. autoSearch skips a tab whose flag is already
     * set, and searchKeyword clears all three when needUpdateAll is true. personalSearch also
     * decides whether getSelectItem checks file suffixes. lastKeyword, above, is the keyword sent
     * by every request.
     */
    private boolean personalSearch = false;
    private boolean familySearch = false;
    private boolean groupSearch = false;
    /**
     * Cached result lists, allocated in init. The file lists hold only the page being shown, while
     * tag, album and image lists are replaced or patched by the process and update methods.
     */
    private List<UserTagInfo> personalUserTagInfos;
    private List<PersonalFileContent> personalFileContents;
    private List<PersonalSpecifiedCriteriaContent> personalImageContents;
    private List<AlbumInfo> familyAlbumInfos;
    private List<FamilySpecifiedCriteriaContent> familyImageContents;
    private List<FamilyFileContent> familyFileContents;
    private List<GroupContent> groupContents;
    private List<GroupFileContent> groupFileContents;
    /**
     * Handles of in-flight Retrofit calls for each tab, kept so cancelSearch can cancel them;
     * every callback checks call.isCanceled() first, so a cancelled call never changes state.
     */
    private Call personalTagCall;
    private Call personalImageCall;
    private Call personalFileCall;
    private Call familyCatalogCall;
    private Call familyImageCall;
    private Call familyFileCall;
    private Call groupCall;
    private Call groupFileCall;
    /**
     * Helpers that queryAlbumInfo uses to fetch cover thumbnails and counts for personal tags and
     * family albums.
     */
    private AlbumTagContentNetHelper contentNetHelper;
    private AlbumCoverModel albumCoverModel;
    /**
     * Single monitor for all mutable state. Java monitors are reentrant, so a method holding it
     * can call the other synchronized blocks here (cancelSearch, clearAlbumAndImage, the show
     * gates) without blocking itself.
     */
    private Object lock = new Object();
    private Map<McsRequest, Boolean> cancelRequests;
    /**
     * Two cover-query slots per tab: personal tag requests here, family album calls below. The
     * first flag of queryAlbumInfo picks the slot, and cancelQuery cancels both slots of a tab.
     */
    private ICommonCall<QryTagContentOutput> queryyAlbumRequest1;
    private ICommonCall<QryTagContentOutput> queryyAlbumRequest2;
    private ICommonCall<QueryContentInfoRsp> queryAlbumCall1;
    private ICommonCall<QueryContentInfoRsp> queryAlbumCall2;
    /**
     * Filename newline display setting, read from ConfigUtil in init and exposed through
     * isNewline.
     */
    private boolean isNewline;
    /**
     * Local broadcast receiver for group-share results and select-mode reset, registered in init
     * and unregistered in destory.
     */
    private BroadcastReceiver shareResultReceiver;
    //分享到群相册
    private SearchGlobalBottomBarPresenter searchGlobalBottomBarPresenter;

    /**
     * Cancels a tab's two pending cover queries: pos 0 cancels the tag-cover requests, any other
     * pos the family album calls. A tag request field is cleared only when a live request was
     * cancelled, while an album call field is cleared even if it was already cancelled.
     */
    private void cancelQuery(int searchPos) {
        synchronized (lock) {
            if (searchPos == 0) {
                if (queryyAlbumRequest1 != null && !queryyAlbumRequest1.isCanceled()) {
                    queryyAlbumRequest1.cancel();
                    queryyAlbumRequest1 = null;
                }
                if (queryyAlbumRequest2 != null && !queryyAlbumRequest2.isCanceled()) {
                    queryyAlbumRequest2.cancel();
                    queryyAlbumRequest2 = null;
                }
            } else {
                if (queryAlbumCall1 != null) {
                    if (!queryAlbumCall1.isCanceled()) {
                        queryAlbumCall1.cancel();
                    }
                    queryAlbumCall1 = null;
                }
                if (queryAlbumCall2 != null) {
                    if (!queryAlbumCall2.isCanceled()) {
                        queryAlbumCall2.cancel();
                    }
                    queryAlbumCall2 = null;
                }
            }
        }
    }

    /**
     * Puts the bottom bar back into show mode with the current selection; see switchFooterMode.
     */
    public void notifyDataChanged() {
        switchFooterMode(false);
    }

    //搜索
    public void searchKeyword(int searchPos, boolean needUpdateAll, boolean needUpdateAlbum, int searchType, String keyword) {
        // needUpdateAll resets and cancels all three tabs and shows their loading views; otherwise
        // only searchPos is cancelled. needUpdateAlbum both stores the new keyword and is passed
        // on as the tab search's needUpdateAll, so true refetches tags or albums and images and
        // restarts file paging at row 1, while false only asks for the next file page with the
        // stored keyword.
        synchronized (lock) {
            if (needUpdateAll) {
                personalSearch = false;
                familySearch = false;
                groupSearch = false;
                // cancelSearch also empties each tab's file list and resets its response flags to
                // null, so callbacks of the old search cannot mix with the new one.
                cancelSearch(0);
                cancelSearch(1);
                cancelSearch(2);
                // Loading views are shown for every tab, but only searchPos is searched now; the
                // other tabs start later through autoSearch, since their searched flags were just
                // cleared.
                getV().showLoadingView(0);
                getV().showLoadingView(1);
                getV().showLoadingView(2);
            } else {
                cancelSearch(searchPos);
            }
            if (needUpdateAlbum) {
                lastKeyword = keyword;
            }
            // History is written with lastKeyword on every call, including load-more calls that
            // pass needUpdateAlbum false and keep the stored keyword; addSearchHistory also
            // reloads the history list in the view.
            addSearchHistory(lastKeyword);
            // The tab is marked as searched before dispatch, so a later autoSearch for the same
            // tab does not start a second full search.
            if (searchPos == 0) {
                personalSearch = true;
                searchPersonal(searchPos, needUpdateAlbum, searchType);
            } else if (searchPos == 1) {
                familySearch = true;
                searchFamily(searchPos, needUpdateAlbum, searchType);
            } else {
                groupSearch = true;
                searchGroup(searchPos, needUpdateAlbum, searchType);
            }
        }
    }

    public void updateSelectModeAndPosition(boolean selectMode, int position) {
        getV().updateSelectModeAndPosition(selectMode, position);
    }

    /**
     * A long press outside select mode enters select mode at that position, refreshes the selected
     * count and scrolls the item into view, returning true so the press is consumed; in select
     * mode it returns false and changes nothing.
     */
    public boolean handleFileLongClick(boolean selectMode, int position) {
        if (!selectMode) {
            getV().updateSelectModeAndPosition(true, position);
            getV().updateSelectCount();
            getV().scrollToShowItem(position);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Catalog rows share the long-press behaviour of file rows.
     */
    public boolean handleCatalogLongClick(boolean selectMode, int position) {
        return handleFileLongClick(selectMode, position);
    }

    /**
     * Replaces, rather than merges, the personal tag list for type 0 or the family album list for
     * any other type with a list from the caller, stores its total and more flag, and takes the
     * count from the list size. The cast is unchecked: type 0 expects UserTagInfo items and other
     * types AlbumInfo items, and a wrong type fails only when the items are read.
     */
    public void updateAlbumList(int type, List userTagInfoList, boolean more, int total) {
        synchronized (lock) {
            if (type == 0) {
                this.personalUserTagInfos = (List<UserTagInfo>) userTagInfoList;
                personalTagTotal = total;
                personalTagCount = personalUserTagInfos.size();
                personalTagMore = more;
                // The view is redrawn with the other cached lists and totals of the same tab, so
                // only the tag section changes.
                getV().updateResultView(type, true, lastKeyword, personalUserTagInfos, personalImageContents, personalTagTotal, personalImageTotal, personalFileTotal);
            } else {
                this.familyAlbumInfos = (List<AlbumInfo>) userTagInfoList;
                familyCatalogTotal = total;
                familyCatalogCount = familyAlbumInfos.size();
                familyCatalogMore = more;
                getV().updateResultView(type, true, lastKeyword, familyAlbumInfos, familyImageContents, familyCatalogTotal, familyImageTotal, familyFileTotal);
            }
        }
    }

    /**
     * Patches the cached image list in three ordered steps: rows whose ID is in deleteIds are
     * removed, rows listed in renameMap are renamed, then imageContents are appended. Because
     * deleting and renaming come before the append, the new rows are never affected by those
     * edits. Example: cached [a, b], deleteIds [a], renameMap {b: x}, imageContents [c] gives [b
     * named x, c] and a count of 2. Type 0 is personal, anything else family.
     */
    public void updateImageList(int type, List imageContents, List<String> deleteIds, Map<String, String> renameMap, boolean more, int total) {
        synchronized (lock) {
            if (type == 0) {
                // Allocated here if missing, so the update also works when the list has not been
                // created yet.
                if (this.personalImageContents == null) {
                    this.personalImageContents = new ArrayList<>();
                }
                if (deleteIds != null) {
                    // Iterator.remove is used because removing through the list inside a for-each
                    // loop would throw ConcurrentModificationException.
                    Iterator<PersonalSpecifiedCriteriaContent> iterator = this.personalImageContents.iterator();
                    while (iterator.hasNext()) {
                        PersonalSpecifiedCriteriaContent content = iterator.next();
                        if (deleteIds.contains(content.getContID())) {
                            iterator.remove();
                        }
                    }
                }

                if (renameMap != null) {
                    // Every row with a matching ID is renamed, not just the first, and IDs with no
                    // matching row are ignored.
                    for (String id : renameMap.keySet()) {
                        String name = renameMap.get(id);
                        for (PersonalSpecifiedCriteriaContent item : this.personalImageContents) {
                            if (id.equals(item.getContID())) {
                                item.setContName(name);
                            }
                        }
                    }
                }

                if (imageContents != null) {
                    // Null imageContents means only the delete and rename edits are applied.
                    this.personalImageContents.addAll(imageContents);
                }
                // The total comes from the caller, while the count is recomputed from the edited
                // list, so both stay correct after deletions.
                personalImageTotal = total;
                personalImageCount = this.personalImageContents.size();
                personalImageMore = more;
                getV().updateResultView(type, true, lastKeyword, personalUserTagInfos, personalImageContents, personalTagTotal, personalImageTotal, personalFileTotal);
            } else {
                // Same three steps on the family image list, using FamilySpecifiedCriteriaContent
                // rows and the family counters.
                if (this.familyImageContents == null) {
                    this.familyImageContents = new ArrayList<>();
                }

                if (deleteIds != null) {
                    Iterator<FamilySpecifiedCriteriaContent> iterator = this.familyImageContents.iterator();
                    while (iterator.hasNext()) {
                        FamilySpecifiedCriteriaContent content = iterator.next();
                        if (deleteIds.contains(content.getContID())) {
                            iterator.remove();
                        }
                    }
                }

                if (renameMap != null) {
                    for (String id : renameMap.keySet()) {
                        String name = renameMap.get(id);
                        for (FamilySpecifiedCriteriaContent item : this.familyImageContents) {
                            if (id.equals(item.getContID())) {
                                item.setContName(name);
                            }
                        }
                    }
                }

                if (imageContents != null) {
                    this.familyImageContents.addAll(imageContents);
                }
                familyImageTotal = total;
                familyImageCount = this.familyImageContents.size();
                familyImageMore = more;
                getV().updateResultView(type, true, lastKeyword, familyAlbumInfos, familyImageContents, familyCatalogTotal, familyImageTotal, familyFileTotal);
            }
        }
    }

    /**
     * Starts a full search (needUpdateAll true) of one tab with the stored keyword, but only if
     * that tab has not been searched since searchKeyword last cleared the flags, for example when
     * the user first opens another tab after entering a new keyword.
     */
    public void autoSearch(int pos, int searchType) {
        synchronized (lock) {
            if (pos == 0) {
                if (!personalSearch) {
                    personalSearch = true;
                    searchPersonal(pos, true, searchType);
                }
            } else if (pos == 1) {
                if (!familySearch) {
                    familySearch = true;
                    searchFamily(pos, true, searchType);
                }
            } else {
                if (!groupSearch) {
                    groupSearch = true;
                    searchGroup(pos, true, searchType);
                }
            }
        }
    }

    /**
     * Stops a tab's running search: empties its file list, cancels and drops each live call,
     * resets the response flags to null and the file more flag to false. Counts, totals and the
     * tag, album and image lists are kept here; clearAlbumAndImage and the search methods reset
     * those. The file lists are cleared without a null check, so init must have run.
     */
    public void cancelSearch(int pos) {
        synchronized (lock) {
            if (pos == 0) {
                personalFileContents.clear();
                // A call that has already finished or been cancelled is only dropped; cancelling
                // it again is not needed.
                if (personalTagCall != null) {
                    if (!personalTagCall.isCanceled()) {
                        personalTagCall.cancel();
                    }
                    personalTagCall = null;
                }
                if (personalImageCall != null) {
                    if (!personalImageCall.isCanceled()) {
                        personalImageCall.cancel();
                    }
                    personalImageCall = null;
                }

                if (personalFileCall != null) {
                    if (!personalFileCall.isCanceled()) {
                        personalFileCall.cancel();
                    }
                    personalFileCall = null;
                }
                // Null flags make the show gates wait again until the next search's callbacks have
                // set them.
                personalTagRsp = null;
                personalImageRsp = null;
                personalFileRsp = null;
                personalFileMore = false;
            } else if (pos == 1) {
                familyFileContents.clear();
                if (familyCatalogCall != null) {
                    if (!familyCatalogCall.isCanceled()) {
                        familyCatalogCall.cancel();
                    }
                    familyCatalogCall = null;
                }
                if (familyImageCall != null) {
                    if (!familyImageCall.isCanceled()) {
                        familyImageCall.cancel();
                    }
                    familyImageCall = null;
                }
                if (familyFileCall != null) {
                    if (!familyFileCall.isCanceled()) {
                        familyFileCall.cancel();
                    }
                    familyFileCall = null;
                }
                familyCatalogRsp = null;
                familyImageRsp = null;
                familyFileRsp = null;
                familyFileMore = false;
            } else {
                groupFileContents.clear();
                if (groupCall != null) {
                    if (!groupCall.isCanceled()) {
                        groupCall.cancel();
                    }
                    groupCall = null;
                }
                if (groupFileCall != null) {
                    if (!groupFileCall.isCanceled()) {
                        groupFileCall.cancel();
                    }
                    groupFileCall = null;
                }
                groupRsp = null;
                groupFileRsp = null;
                groupFileMore = false;
            }
        }
    }

    /**
     * Empties the tag or album list and the image list of a tab and zeroes their counts and
     * totals; for the group tab it empties the group list and groupCount. File counters are reset
     * separately by the search methods.
     */
    public void clearAlbumAndImage(int pos) {
        synchronized (lock) {
            if (pos == 0) {
                personalUserTagInfos.clear();
                personalImageContents.clear();
                personalTagCount = 0;
                personalTagTotal = 0;
                personalImageCount = 0;
                personalImageTotal = 0;
            } else if (pos == 1) {
                familyAlbumInfos.clear();
                familyImageContents.clear();
                familyCatalogCount = 0;
                familyCatalogTotal = 0;
                familyImageCount = 0;
                familyImageTotal = 0;
            } else {
                groupContents.clear();
                groupCount = 0;
            }
        }
    }

    /**
     * Gate called by every family callback. For a full search (needUpdateAll and searchAll) it
     * waits until the catalog, image and file flags are all non-null, then shows results if any
     * one of them succeeded, or the error view if all three failed. For a file-only page it waits
     * for the file flag alone. Example: catalog true, image false, file false shows results with
     * empty image and file sections rather than an error.
     */
    private void showSearchFamilyResult(int pos, boolean needUpdateAll, boolean searchAll) {
        synchronized (lock) {
            if (getV() == null) {
                return;
            }
            // Each request calls back exactly once and each callback calls this gate, so the view
            // is updated once, when the last expected response of the search has arrived; earlier
            // callbacks return here.
            boolean canShow = (needUpdateAll && searchAll) ? (familyCatalogRsp != null && familyImageRsp != null && familyFileRsp != null) : (familyFileRsp != null);
            if (!canShow) {
                return;
            }
            // Every Boolean read here was proven non-null by canShow just above, so unboxing it
            // cannot throw.
            boolean showResult = (needUpdateAll && searchAll) ? (familyCatalogRsp || familyImageRsp || familyFileRsp) : familyFileRsp;
            if (showResult) {
                if (getV() != null) {
                    getV().showSearchResult(pos, needUpdateAll, familyFileMore, lastKeyword, userPhone, familyAlbumInfos, familyImageContents, familyFileContents, familyCatalogTotal, familyImageTotal, familyFileTotal);
                }
            } else {
                if (getV() != null) {
                    // The false third argument tells the view this error did not come from the
                    // network check; the search methods pass true when there is no connection.
                    getV().showErrorView(pos, needUpdateAll, false);
                }
            }
            // The file list is emptied after the view call, and each page's rows are processed
            // into it from scratch, so the presenter keeps no file rows between pages.
            familyFileContents.clear();
        }
    }

    /**
     * Personal counterpart of the family gate over the tag, image and file flags; the view
     * receives the tag list, image list and current file page together with all three totals.
     */
    private void showSearchPersonalResult(int pos, boolean needUpdateAll, boolean searchAll) {
        synchronized (lock) {
            if (getV() == null) {
                return;
            }
            boolean canShow = (needUpdateAll && searchAll) ? (personalTagRsp != null && personalImageRsp != null && personalFileRsp != null) : (personalFileRsp != null);
            if (!canShow) {
                return;
            }
            boolean showResult = (needUpdateAll && searchAll) ? (personalTagRsp || personalImageRsp || personalFileRsp) : personalFileRsp;
            if (showResult) {
                getV().showSearchResult(pos, needUpdateAll, personalFileMore, lastKeyword, userPhone, personalUserTagInfos, personalImageContents, personalFileContents, personalTagTotal, personalImageTotal, personalFileTotal);
            } else {
                getV().showErrorView(pos, needUpdateAll, false);
            }
            personalFileContents.clear();
        }
    }

    /**
     * Group gate: a full search waits for the group and group-file flags, a file-only page for the
     * file flag alone. The image slots of showSearchResult get null and 0 because the group tab
     * has no image search, and groupCount is passed as the first total.
     */
    private void showSearchGroupResult(int pos, boolean needUpdateAll, boolean searchAll) {
        synchronized (lock) {
            if (getV() == null) {
                return;
            }
            boolean canShow = (needUpdateAll && searchAll) ? (groupRsp != null && groupFileRsp != null) : (groupFileRsp != null);
            if (!canShow) {
                return;
            }
            boolean showResult = (needUpdateAll && searchAll) ? (groupRsp || groupFileRsp) : groupFileRsp;
            if (showResult) {
                getV().showSearchResult(pos, needUpdateAll, groupFileMore, lastKeyword, userPhone, groupContents, null, groupFileContents, groupCount, 0, groupFileTotal);
            } else {
                getV().showErrorView(pos, needUpdateAll, false);
            }
            groupFileContents.clear();
        }
    }

    /**
     * Builds and enqueues the personal tab's requests. With no network it shows the network error
     * view and returns. searchType 0 or 4 counts as searching all categories, and 4 also sets
     * onlyTag, which picks the image-variant endpoints; any other value is a file-only search by
     * type. A full search (needUpdateAll with searchAll) sends tag and image requests of 50 rows
     * alongside the file request; otherwise only the next file page is requested.
     */
    private void searchPersonal(int pos, boolean needUpdateAll, int searchType) {
        synchronized (lock) {
            if (!NetworkUtil.isNetWorkConnected(getV())) {
                getV().showErrorView(pos, needUpdateAll, true);
                return;
            }
            boolean onlyTag = false;
            // A full refresh cancels this tab's cover queries, shows loading, empties the tag and
            // image lists and restarts file paging at zero, so the page window below starts at row
            // 1.
            if (needUpdateAll) {
                cancelQuery(pos);
                getV().showLoadingView(pos);
                clearAlbumAndImage(pos);
                personalFileCount = 0;
                personalFileTotal = 0;
            }
            onlyTag = (searchType == 4);
            boolean searchAll = onlyTag || searchType == 0;
            if (needUpdateAll && searchAll) {
                // Tags and images are fetched as one first page of 50; later rows of these lists
                // reach this presenter only through updateAlbumList and updateImageList.
                PageShowInfo tagImageShowInfo = PageShowInfo.defaultPageShowInfo(50);
                PageShowInfo fileShowInfo = PageShowInfo.defaultPageShowInfo(50);
                if (onlyTag) {
                    TagImgSearchReq tagImgSearchReq = new TagImgSearchReq();
                    tagImgSearchReq.setConditions(userPhone, lastKeyword);
                    tagImgSearchReq.setShowInfo(tagImageShowInfo);
                    // The handles are stored in fields before enqueueing, so cancelSearch can
                    // cancel them at any point from here on.
                    personalTagCall = FamilyAlbumApi.tagImgSearch(tagImgSearchReq);
                    SpecifiedCriteriaImgSearchReq specifiedCriteriaImgSearchReq = new SpecifiedCriteriaImgSearchReq();
                    specifiedCriteriaImgSearchReq.setConditions(userPhone, lastKeyword);
                    specifiedCriteriaImgSearchReq.setShowInfo(fileShowInfo);
                    personalImageCall = FamilyAlbumApi.specifiedCriteriaImgSearch(specifiedCriteriaImgSearchReq);
                } else {
                    TagSearchReq tagSearchReq = new TagSearchReq();
                    tagSearchReq.setConditions(userPhone, lastKeyword);
                    tagSearchReq.setShowInfo(tagImageShowInfo);
                    personalTagCall = FamilyAlbumApi.tagSearch(tagSearchReq);
                    SpecifiedCriteriaSearchReq specifiedCriteriaSearchReq = new SpecifiedCriteriaSearchReq();
                    specifiedCriteriaSearchReq.setConditions(userPhone, lastKeyword);
                    specifiedCriteriaSearchReq.setShowInfo(fileShowInfo);
                    personalImageCall = FamilyAlbumApi.specifiedCriteriaSearch(specifiedCriteriaSearchReq);
                }

                // Copied into a final local so the anonymous callback can capture it; pos and
                // needUpdateAll are effectively final parameters and are captured directly.
                final boolean finalSearchAll = searchAll;
                personalTagCall.enqueue(new retrofit2.Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {
                        synchronized (lock) {
                            // A cancelled call returns without touching state, so a response to an
                            // abandoned search cannot overwrite the current one.
                            if (call.isCanceled()) {
                                return;
                            }
                            // A null body or a body of an unexpected type, for example after a
                            // failed HTTP status where Retrofit gives no body, is treated as a
                            // failure.
                            BaseRsp rsp = (BaseRsp) response.body();
                            if (!(rsp instanceof TagImgSearchRsp) && !(rsp instanceof TagSearchRsp)) {
                                personalTagRsp = false;
                                personalTagMore = false;
                                showSearchPersonalResult(pos, needUpdateAll, finalSearchAll);
                                return;
                            }
                            // When the shared Result is present its code must be 0; the
                            // type-specific result code is checked after it, so both must be 0 for
                            // success.
                            Result result = rsp.getResult();
                            if (result != null) {
                                if (!"0".equals(result.getResultCode())) {
                                    personalTagRsp = false;
                                    personalTagMore = false;
                                    showSearchPersonalResult(pos, needUpdateAll, finalSearchAll);
                                    return;
                                }
                            }
                            String resultCode = null;
                            int count = 0;
                            int total = 0;
                            List<PersonalTagContent> content = null;
                            if (rsp instanceof TagImgSearchRsp) {
                                // The two response types carry the same fields under different
                                // classes, so each is read through its own cast.
                                resultCode = String.valueOf(((TagImgSearchRsp) rsp).getResultCode());
                                count = ((TagImgSearchRsp) rsp).getCount();
                                total = ((TagImgSearchRsp) rsp).getTotal();
                                content = ((TagImgSearchRsp) rsp).getRows();
                            } else if (rsp instanceof TagSearchRsp) {
                                resultCode = String.valueOf(((TagSearchRsp) rsp).getResultCode());
                                count = ((TagSearchRsp) rsp).getCount();
                                total = ((TagSearchRsp) rsp).getTotal();
                                content = ((TagSearchRsp) rsp).getRows();
                            }
                            // A resultCode still null because neither branch matched also fails
                            // this check, since String.valueOf is never applied in that case.
                            if (!"0".equals(resultCode)) {
                                personalTagRsp = false;
                                personalTagMore = false;
                                showSearchPersonalResult(pos, needUpdateAll, finalSearchAll);
                                return;
                            }
                            // Success: the count accumulates and more is count < total, so a count
                            // of 50 against a total of 73 leaves more true; the rows are
                            // normalized into personalUserTagInfos before the gate runs.
                            personalTagRsp = true;
                            personalTagCount += count;
                            personalTagTotal = total;
                            personalTagMore = personalTagCount < personalTagTotal;
                            processPersonalUserTagInfoList(content);
                            showSearchPersonalResult(pos, needUpdateAll, finalSearchAll);
                        }
                    }

                    // A network or parse failure marks the tag part failed, but the gate still
                    // runs, so the tab leaves its loading state once the other parts have
                    // answered.
                    @Override
                    public void onFailure(Call call, Throwable t) {
                        synchronized (lock) {
                            if (call.isCanceled()) {
                                return;
                            }
                            personalTagRsp = false;
                            personalTagMore = false;
                            showSearchPersonalResult(pos, needUpdateAll, finalSearchAll);
                        }
                    }
                });
                final boolean finalSearchAll1 = searchAll;
                // Image callback with the same checks as the tag callback, filling
                // personalImageContents and the image counters.
                personalImageCall.enqueue(new retrofit2.Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {
                        synchronized (lock) {
                            if (call.isCanceled()) {
                                return;
                            }
                            BaseRsp rsp = (BaseRsp) response.body();

                            // The image request may be either the image-variant or the plain
                            // criteria search, so both response types are accepted.
                            if (!(rsp instanceof SpecifiedCriteriaImgSearchRsp) && !(rsp instanceof SpecifiedCriteriaSearchRsp)) {
                                personalImageRsp = false;
                                personalImageMore = false;
                                showSearchPersonalResult(pos, needUpdateAll, finalSearchAll1);
                                return;
                            }
                            Result result = rsp.getResult();
                            if (result != null) {
                                if (!"0".equals(result.getResultCode())) {
                                    personalImageRsp = false;
                                    personalImageMore = false;
                                    showSearchPersonalResult(pos, needUpdateAll, finalSearchAll1);
                                    return;
                                }
                            }
                            String resultCode = null;
                            int count = 0;
                            int total = 0;
                            List<PersonalSpecifiedCriteriaContent> content = null;
                            if (rsp instanceof SpecifiedCriteriaImgSearchRsp) {
                                resultCode = String.valueOf(((SpecifiedCriteriaImgSearchRsp) rsp).getResultCode());
                                count = ((SpecifiedCriteriaImgSearchRsp) rsp).getCount();
                                total = ((SpecifiedCriteriaImgSearchRsp) rsp).getTotal();
                                content = ((SpecifiedCriteriaImgSearchRsp) rsp).getRows();
                            } else if (rsp instanceof SpecifiedCriteriaSearchRsp) {
                                resultCode = String.valueOf(((SpecifiedCriteriaSearchRsp) rsp).getResultCode());
                                count = ((SpecifiedCriteriaSearchRsp) rsp).getCount();
                                total = ((SpecifiedCriteriaSearchRsp) rsp).getTotal();
                                content = ((SpecifiedCriteriaSearchRsp) rsp).getRows();
                            }
                            if (!"0".equals(resultCode)) {
                                personalImageRsp = false;
                                personalImageMore = false;
                                showSearchPersonalResult(pos, needUpdateAll, finalSearchAll1);
                                return;
                            }
                            // Image rows replace the cached image list through
                            // processPersonalImageContentList before the gate shows them.
                            personalImageRsp = true;
                            personalImageCount += count;
                            personalImageTotal = total;
                            personalImageMore = personalImageCount < personalImageTotal;

                            processPersonalImageContentList(content);
                            showSearchPersonalResult(pos, needUpdateAll, finalSearchAll1);
                        }
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        synchronized (lock) {
                            if (call.isCanceled()) {
                                return;
                            }
                            personalImageRsp = false;
                            personalImageMore = false;
                            showSearchPersonalResult(pos, needUpdateAll, finalSearchAll1);
                        }
                    }
                });
            }
            // File page window covering rows count+1 to count+50. Example: after one page of 50,
            // personalFileCount is 50 and the next request asks for 51 to 100; after a full
            // refresh it is 0 and asks for 1 to 50.
            PageShowInfo pageShowInfo = PageShowInfo.defaultPageShowInfo(null);
            pageShowInfo.setStartNum(personalFileCount + 1);
            pageShowInfo.setStopNum(personalFileCount + 50);
            // onlyTag uses the image file search, searchType 0 the plain keyword search with a
            // null third condition, and any other type the typed search, which sends searchType to
            // the server.
            if (onlyTag) {
                FileImgSearchReq fileImgSearchReq = new FileImgSearchReq();
                fileImgSearchReq.setConditions(userPhone, lastKeyword);
                fileImgSearchReq.setShowInfo(pageShowInfo);
                personalFileCall = FamilyAlbumApi.fileImgSearch(fileImgSearchReq);
            } else if (searchAll) {
                FileSearchReq fileSearchReq = new FileSearchReq();
                fileSearchReq.setConditions(userPhone, lastKeyword, null);
                fileSearchReq.setShowInfo(pageShowInfo);
                personalFileCall = FamilyAlbumApi.fileSearch(fileSearchReq);
            } else {
                FileTypeSearchReq fileTypeSearchReq = new FileTypeSearchReq();
                fileTypeSearchReq.setConditions(userPhone, lastKeyword, searchType);
                fileTypeSearchReq.setShowInfo(pageShowInfo);
                personalFileCall = FamilyAlbumApi.fileTypeSearch(fileTypeSearchReq);
            }
            final boolean finalSearchAll2 = searchAll;
            // The file request runs for both full searches and load-more pages; in file-only mode
            // its callback alone decides when the gate passes.
            personalFileCall.enqueue(new retrofit2.Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    synchronized (lock) {
                        if (call.isCanceled()) {
                            return;
                        }
                        BaseRsp rsp = (BaseRsp) response.body();

                        // Any of the three file response types is accepted, matching whichever
                        // endpoint was chosen above.
                        if (!(rsp instanceof FileImgSearchRsp) && !(rsp instanceof FileSearchRsp) && !(rsp instanceof FileTypeSearchRsp)) {
                            personalFileRsp = false;
                            personalFileMore = false;
                            showSearchPersonalResult(pos, needUpdateAll, finalSearchAll2);
                            return;
                        }
                        Result result = rsp.getResult();
                        if (result != null) {
                            if (!"0".equals(result.getResultCode())) {
                                personalFileRsp = false;
                                personalFileMore = false;
                                showSearchPersonalResult(pos, needUpdateAll, finalSearchAll2);
                                return;
                            }
                        }
                        String resultCode = null;
                        int count = 0;
                        int total = 0;
                        List<PersonalFileContent> content = null;
                        if (rsp instanceof FileImgSearchRsp) {
                            resultCode = String.valueOf(((FileImgSearchRsp) rsp).getResultCode());
                            count = ((FileImgSearchRsp) rsp).getCount();
                            total = ((FileImgSearchRsp) rsp).getTotal();
                            content = ((FileImgSearchRsp) rsp).getRows();
                        } else if (rsp instanceof FileSearchRsp) {
                            resultCode = String.valueOf(((FileSearchRsp) rsp).getResultCode());
                            count = ((FileSearchRsp) rsp).getCount();
                            total = ((FileSearchRsp) rsp).getTotal();
                            content = ((FileSearchRsp) rsp).getRows();
                        } else if (rsp instanceof FileTypeSearchRsp) {
                            resultCode = String.valueOf(((FileTypeSearchRsp) rsp).getResultCode());
                            count = ((FileTypeSearchRsp) rsp).getCount();
                            total = ((FileTypeSearchRsp) rsp).getTotal();
                            content = ((FileTypeSearchRsp) rsp).getRows();
                        }
                        if (!"0".equals(resultCode)) {
                            personalFileRsp = false;
                            personalFileMore = false;
                            showSearchPersonalResult(pos, needUpdateAll, finalSearchAll2);
                            return;
                        }
                        // personalFileCount accumulates across pages and personalFileMore tells
                        // the view whether another page exists. E.g. pages of 50 and 50 against a
                        // total of 120 give count 100 and more true; a third page of 20 gives 120
                        // and more false.
                        personalFileRsp = true;
                        personalFileCount += count;
                        personalFileTotal = total;
                        personalFileMore = personalFileCount < personalFileTotal;

                        // processPersonalFileContentList replaces the list with this page only.
                        processPersonalFileContentList(content);
                        showSearchPersonalResult(pos, needUpdateAll, finalSearchAll2);
                    }
                }

                @Override
                public void onFailure(Call call, Throwable t) {
                    synchronized (lock) {
                        if (call.isCanceled()) {
                            return;
                        }
                        // A failed page stops further paging for this search by setting more to
                        // false.
                        personalFileRsp = false;
                        personalFileMore = false;
                        showSearchPersonalResult(pos, needUpdateAll, finalSearchAll2);
                    }
                }
            });
        }
    }

    /**
     * Family counterpart of searchPersonal, with the same network check, searchType rules and
     * 50-row paging, but using the cloud catalog, cloud criteria and cloud file endpoints; the
     * extra null arguments of setConditions are passed as given.
     */
    private void searchFamily(int pos, boolean needUpdateAll, int searchType) {
        synchronized (lock) {
            if (!NetworkUtil.isNetWorkConnected(getV())) {
                getV().showErrorView(pos, needUpdateAll, true);
                return;
            }
            if (needUpdateAll) {
                cancelQuery(pos);
                getV().showLoadingView(pos);
                clearAlbumAndImage(pos);
                familyFileCount = 0;
                familyFileTotal = 0;
            }
            boolean onlyTag = (searchType == 4);
            boolean searchAll = onlyTag || searchType == 0;
            // Album catalogs take the place of personal tags here; their rows are converted to
            // AlbumInfo by processFamilyAlbumInfoList.
            if (needUpdateAll && searchAll) {
                PageShowInfo tagImageShowInfo = PageShowInfo.defaultPageShowInfo(50);
                PageShowInfo fileShowInfo = PageShowInfo.defaultPageShowInfo(50);
                if (onlyTag) {
                    CloudCatalogImgSearchReq cloudCatalogImgSearchReq = new CloudCatalogImgSearchReq();
                    cloudCatalogImgSearchReq.setConditions(userPhone, lastKeyword, null);
                    cloudCatalogImgSearchReq.setShowInfo(tagImageShowInfo);
                    familyCatalogCall = FamilyAlbumApi.cloudCatalogImgSearch(cloudCatalogImgSearchReq);
                    CloudSpecifiedCriteriaImgSearchReq cloudSpecifiedCriteriaImgSearchReq = new CloudSpecifiedCriteriaImgSearchReq();
                    cloudSpecifiedCriteriaImgSearchReq.setConditions(userPhone, lastKeyword, null);
                    cloudSpecifiedCriteriaImgSearchReq.setShowInfo(fileShowInfo);
                    familyImageCall = FamilyAlbumApi.cloudSpecifiedCriteriaImgSearch(cloudSpecifiedCriteriaImgSearchReq);
                } else {
                    CloudCatalogSearchReq cloudCatalogSearchReq = new CloudCatalogSearchReq();
                    cloudCatalogSearchReq.setConditions(userPhone, lastKeyword, null);
                    cloudCatalogSearchReq.setShowInfo(tagImageShowInfo);
                    familyCatalogCall = FamilyAlbumApi.cloudCatalogSearch(cloudCatalogSearchReq);
                    CloudSpecifiedCriteriaSearchReq cloudSpecifiedCriteriaSearchReq = new CloudSpecifiedCriteriaSearchReq();
                    cloudSpecifiedCriteriaSearchReq.setConditions(userPhone, lastKeyword, null);
                    cloudSpecifiedCriteriaSearchReq.setShowInfo(fileShowInfo);
                    familyImageCall = FamilyAlbumApi.cloudSpecifiedCriteriaSearch(cloudSpecifiedCriteriaSearchReq);
                }
                final boolean finalSearchAll = searchAll;
                // Catalog callback: the same validity, result-code and cancellation checks as the
                // personal tag callback, updating the family catalog counters.
                familyCatalogCall.enqueue(new retrofit2.Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {
                        synchronized (lock) {
                            if (call.isCanceled()) {
                                return;
                            }
                            BaseRsp rsp = (BaseRsp) response.body();
                            // Both the image-variant and plain catalog responses are accepted.
                            if (!(rsp instanceof CloudCatalogImgSearchRsp) && !(rsp instanceof CloudCatalogSearchRsp)) {
                                familyCatalogRsp = false;
                                familyCatalogMore = false;
                                showSearchFamilyResult(pos, needUpdateAll, finalSearchAll);
                                return;
                            }
                            Result result = rsp.getResult();
                            if (result != null) {
                                if (!"0".equals(result.getResultCode())) {
                                    familyCatalogRsp = false;
                                    familyCatalogMore = false;
                                    showSearchFamilyResult(pos, needUpdateAll, finalSearchAll);
                                    return;
                                }
                            }
                            String resultCode = null;
                            int count = 0;
                            int total = 0;
                            List<FamilyCatalogContent> content = null;
                            if (rsp instanceof CloudCatalogImgSearchRsp) {
                                resultCode = String.valueOf(((CloudCatalogImgSearchRsp) rsp).getResultCode());
                                count = ((CloudCatalogImgSearchRsp) rsp).getCount();
                                total = ((CloudCatalogImgSearchRsp) rsp).getTotal();
                                content = ((CloudCatalogImgSearchRsp) rsp).getRows();
                            } else if (rsp instanceof CloudCatalogSearchRsp) {
                                resultCode = String.valueOf(((CloudCatalogSearchRsp) rsp).getResultCode());
                                count = ((CloudCatalogSearchRsp) rsp).getCount();
                                total = ((CloudCatalogSearchRsp) rsp).getTotal();
                                content = ((CloudCatalogSearchRsp) rsp).getRows();
                            }
                            if (!"0".equals(resultCode)) {
                                familyCatalogRsp = false;
                                familyCatalogMore = false;
                                showSearchFamilyResult(pos, needUpdateAll, finalSearchAll);
                                return;
                            }
                            // The catalog count accumulates and more compares it with the server
                            // total, just as for personal tags.
                            familyCatalogRsp = true;
                            familyCatalogCount += count;
                            familyCatalogTotal = total;
                            familyCatalogMore = familyCatalogCount < familyCatalogTotal;
                            processFamilyAlbumInfoList(content);
                            showSearchFamilyResult(pos, needUpdateAll, finalSearchAll);
                        }
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        synchronized (lock) {
                            if (call.isCanceled()) {
                                return;
                            }
                            familyCatalogRsp = false;
                            familyCatalogMore = false;
                            showSearchFamilyResult(pos, needUpdateAll, finalSearchAll);
                        }
                    }
                });
                final boolean finalSearchAll1 = searchAll;
                // Family image callback, filling familyImageContents and its counters through
                // processFamilyImageContentList.
                familyImageCall.enqueue(new retrofit2.Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {
                        synchronized (lock) {
                            if (call.isCanceled()) {
                                return;
                            }
                            BaseRsp rsp = (BaseRsp) response.body();

                            if (!(rsp instanceof CloudSpecifiedCriteriaImgSearchRsp) && !(rsp instanceof CloudSpecifiedCriteriaSearchRsp)) {
                                familyImageRsp = false;
                                familyImageMore = false;
                                showSearchFamilyResult(pos, needUpdateAll, finalSearchAll1);
                                return;
                            }
                            Result result = rsp.getResult();
                            if (result != null) {
                                if (!"0".equals(result.getResultCode())) {
                                    familyImageRsp = false;
                                    familyImageMore = false;
                                    showSearchFamilyResult(pos, needUpdateAll, finalSearchAll1);
                                    return;
                                }
                            }
                            String resultCode = null;
                            int count = 0;
                            int total = 0;
                            List<FamilySpecifiedCriteriaContent> content = null;
                            if (rsp instanceof CloudSpecifiedCriteriaImgSearchRsp) {
                                resultCode = String.valueOf(((CloudSpecifiedCriteriaImgSearchRsp) rsp).getResultCode());
                                count = ((CloudSpecifiedCriteriaImgSearchRsp) rsp).getCount();
                                total = ((CloudSpecifiedCriteriaImgSearchRsp) rsp).getTotal();
                                content = ((CloudSpecifiedCriteriaImgSearchRsp) rsp).getRows();
                            } else if (rsp instanceof CloudSpecifiedCriteriaSearchRsp) {
                                resultCode = String.valueOf(((CloudSpecifiedCriteriaSearchRsp) rsp).getResultCode());
                                count = ((CloudSpecifiedCriteriaSearchRsp) rsp).getCount();
                                total = ((CloudSpecifiedCriteriaSearchRsp) rsp).getTotal();
                                content = ((CloudSpecifiedCriteriaSearchRsp) rsp).getRows();
                            }
                            if (!"0".equals(resultCode)) {
                                familyImageRsp = false;
                                familyImageMore = false;
                                showSearchFamilyResult(pos, needUpdateAll, finalSearchAll1);
                                return;
                            }
                            // A successful image response replaces the family image list through
                            // processFamilyImageContentList, so earlier image rows are dropped.
                            familyImageRsp = true;
                            familyImageCount += count;
                            familyImageTotal = total;
                            familyImageMore = familyImageCount < familyImageTotal;

                            processFamilyImageContentList(content);
                            showSearchFamilyResult(pos, needUpdateAll, finalSearchAll1);
                        }
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        synchronized (lock) {
                            if (call.isCanceled()) {
                                return;
                            }
                            familyImageRsp = false;
                            familyImageMore = false;
                            showSearchFamilyResult(pos, needUpdateAll, finalSearchAll1);
                        }
                    }
                });
            }
            // Same window as the personal file page, driven by familyFileCount: rows
            // familyFileCount+1 to familyFileCount+50.
            PageShowInfo pageShowInfo = PageShowInfo.defaultPageShowInfo(null);
            pageShowInfo.setStartNum(familyFileCount + 1);
            pageShowInfo.setStopNum(familyFileCount + 50);
            // As for personal files, onlyTag picks the image variant, searchType 0 the plain
            // search and other types the typed search, here with an extra trailing null condition.
            if (onlyTag) {
                CloudFileImgSearchReq cloudFileImgSearchReq = new CloudFileImgSearchReq();
                cloudFileImgSearchReq.setConditions(userPhone, lastKeyword, null);
                cloudFileImgSearchReq.setShowInfo(pageShowInfo);
                familyFileCall = FamilyAlbumApi.cloudFileImgSearch(cloudFileImgSearchReq);
            } else if (searchAll) {
                CloudFileSearchReq cloudFileSearchReq = new CloudFileSearchReq();
                cloudFileSearchReq.setConditions(userPhone, lastKeyword, null, null);
                cloudFileSearchReq.setShowInfo(pageShowInfo);
                familyFileCall = FamilyAlbumApi.cloudFileSearch(cloudFileSearchReq);
            } else {
                CloudFileTypeSearchReq cloudFileTypeSearchReq = new CloudFileTypeSearchReq();
                cloudFileTypeSearchReq.setConditions(userPhone, lastKeyword, searchType, null);
                cloudFileTypeSearchReq.setShowInfo(pageShowInfo);
                familyFileCall = FamilyAlbumApi.cloudFileTypeSearch(cloudFileTypeSearchReq);
            }

            final boolean finalSearchAll2 = searchAll;
            // Family file callback; its flag is the only one the gate waits for on load-more
            // pages.
            familyFileCall.enqueue(new retrofit2.Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    synchronized (lock) {
                        if (call.isCanceled()) {
                            return;
                        }
                        BaseRsp rsp = (BaseRsp) response.body();

                        if (!(rsp instanceof CloudFileImgSearchRsp) && !(rsp instanceof CloudFileSearchRsp) && !(rsp instanceof CloudFileTypeSearchRsp)) {
                            familyFileRsp = false;
                            familyFileMore = false;
                            showSearchFamilyResult(pos, needUpdateAll, finalSearchAll2);
                            return;
                        }
                        Result result = rsp.getResult();
                        if (result != null) {
                            if (!"0".equals(result.getResultCode())) {
                                familyFileRsp = false;
                                familyFileMore = false;
                                showSearchFamilyResult(pos, needUpdateAll, finalSearchAll2);
                                return;
                            }
                        }
                        String resultCode = null;
                        int count = 0;
                        int total = 0;
                        List<FamilyFileContent> content = null;
                        if (rsp instanceof CloudFileImgSearchRsp) {
                            resultCode = String.valueOf(((CloudFileImgSearchRsp) rsp).getResultCode());
                            count = ((CloudFileImgSearchRsp) rsp).getCount();
                            total = ((CloudFileImgSearchRsp) rsp).getTotal();
                            content = ((CloudFileImgSearchRsp) rsp).getRows();
                        } else if (rsp instanceof CloudFileSearchRsp) {
                            resultCode = String.valueOf(((CloudFileSearchRsp) rsp).getResultCode());
                            count = ((CloudFileSearchRsp) rsp).getCount();
                            total = ((CloudFileSearchRsp) rsp).getTotal();
                            content = ((CloudFileSearchRsp) rsp).getRows();
                        } else if (rsp instanceof CloudFileTypeSearchRsp) {
                            resultCode = String.valueOf(((CloudFileTypeSearchRsp) rsp).getResultCode());
                            count = ((CloudFileTypeSearchRsp) rsp).getCount();
                            total = ((CloudFileTypeSearchRsp) rsp).getTotal();
                            content = ((CloudFileTypeSearchRsp) rsp).getRows();
                        }
                        if (!"0".equals(resultCode)) {
                            familyFileRsp = false;
                            familyFileMore = false;
                            showSearchFamilyResult(pos, needUpdateAll, finalSearchAll2);
                            return;
                        }
                        // Example: a first page of 50 against a total of 50 gives count 50 and
                        // more false, so the view is told that no further page exists.
                        familyFileRsp = true;
                        familyFileCount += count;
                        familyFileTotal = total;
                        familyFileMore = familyFileCount < familyFileTotal;

                        // The page's rows are normalized into familyFileContents and then shown by
                        // the gate, which empties the list again afterwards.
                        processFamilyFileContentList(content);
                        showSearchFamilyResult(pos, needUpdateAll, finalSearchAll2);
                    }
                }

                @Override
                public void onFailure(Call call, Throwable t) {
                    synchronized (lock) {
                        if (call.isCanceled()) {
                            return;
                        }
                        familyFileRsp = false;
                        familyFileMore = false;
                        showSearchFamilyResult(pos, needUpdateAll, finalSearchAll2);
                    }
                }
            });
        }
    }

    /**
     * Group tab search. Only searchType 0 counts as searching all (4 gets no special handling
     * here), so a full search sends a group search of 50 rows plus the group file and catalog
     * search; other types send only the typed group file search.
     */
    private void searchGroup(int pos, boolean needUpdateAll, int searchType) {
        synchronized (lock) {
            if (!NetworkUtil.isNetWorkConnected(getV())) {
                getV().showErrorView(pos, needUpdateAll, true);
                return;
            }
            if (needUpdateAll) {
                cancelQuery(pos);
                getV().showLoadingView(pos);
                clearAlbumAndImage(pos);
                groupFileCount = 0;
                groupFileTotal = 0;
            }
            boolean searchAll = searchType == 0;
            if (needUpdateAll && searchAll) {
                PageShowInfo pageShowInfo = PageShowInfo.defaultPageShowInfo(50);
                GroupSearchReq groupSearchReq = new GroupSearchReq();
                groupSearchReq.setConditions(userPhone, lastKeyword, null);
                groupSearchReq.setShowInfo(pageShowInfo);
                groupCall = FamilyAlbumApi.groupSearch(groupSearchReq);

                final boolean finalSearchAll2 = searchAll;
                // The group callback sets no count or more flag; group rows are fetched once
                // without paging and counted by addGoup.
                groupCall.enqueue(new retrofit2.Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {
                        synchronized (lock) {
                            if (call.isCanceled()) {
                                return;
                            }
                            BaseRsp rsp = (BaseRsp) response.body();

                            // Any body that is not a GroupSearchRsp, null included, fails the
                            // group part.
                            if (!(rsp instanceof GroupSearchRsp)) {
                                groupRsp = false;
                                showSearchGroupResult(pos, needUpdateAll, finalSearchAll2);
                                return;
                            }
                            Result result = rsp.getResult();
                            if (result != null) {
                                if (!"0".equals(result.getResultCode())) {
                                    groupRsp = false;
                                    showSearchGroupResult(pos, needUpdateAll, finalSearchAll2);
                                    return;
                                }
                            }
                            // The direct cast holds because the instanceof check above has already
                            // returned for every other type.
                            String resultCode = String.valueOf(((GroupSearchRsp) rsp).getResultCode());
                            List<GroupContent> content = ((GroupSearchRsp) rsp).getRows();
                            if (!"0".equals(resultCode)) {
                                groupRsp = false;
                                showSearchGroupResult(pos, needUpdateAll, finalSearchAll2);
                                return;
                            }
                            groupRsp = true;
                            // needUpdateAll is passed so processGroupContentList adds its header
                            // row only on a full search.
                            processGroupContentList(needUpdateAll, content);
                            showSearchGroupResult(pos, needUpdateAll, finalSearchAll2);
                        }
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        synchronized (lock) {
                            if (call.isCanceled()) {
                                return;
                            }
                            groupRsp = false;
                            showSearchGroupResult(pos, needUpdateAll, finalSearchAll2);
                        }
                    }
                });
            }
            // Group file window, rows groupFileCount+1 to groupFileCount+50, with groupFileCount
            // reset to zero by a full refresh.
            PageShowInfo pageShowInfo = PageShowInfo.defaultPageShowInfo(null);
            pageShowInfo.setStartNum(groupFileCount + 1);
            pageShowInfo.setStopNum(groupFileCount + 50);
            if (searchAll) {
                GroupFileCatalogSearchReq groupFileCatalogSearchReq = new GroupFileCatalogSearchReq();
                groupFileCatalogSearchReq.setConditions(userPhone, lastKeyword, null, null);
                groupFileCatalogSearchReq.setShowInfo(pageShowInfo);
                groupFileCall = FamilyAlbumApi.groupFileCatalogSearch(groupFileCatalogSearchReq);
            } else {
                GroupFileTypeSearchReq groupFileTypeSearchReq = new GroupFileTypeSearchReq();
                groupFileTypeSearchReq.setConditions(userPhone, lastKeyword, searchType, null);
                groupFileTypeSearchReq.setShowInfo(pageShowInfo);
                groupFileCall = FamilyAlbumApi.groupFileTypeSearch(groupFileTypeSearchReq);
            }

            final boolean finalSearchAll1 = searchAll;
            // Group file callback; it handles both the catalog and typed group file responses.
            groupFileCall.enqueue(new retrofit2.Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    synchronized (lock) {
                        if (call.isCanceled()) {
                            return;
                        }
                        BaseRsp rsp = (BaseRsp) response.body();

                        if (!(rsp instanceof GroupFileCatalogSearchRsp) && !(rsp instanceof GroupFileTypeSearchRsp)) {
                            groupFileRsp = false;
                            groupFileMore = false;
                            showSearchGroupResult(pos, needUpdateAll, finalSearchAll1);
                            return;
                        }
                        Result result = rsp.getResult();
                        if (result != null) {
                            if (!"0".equals(result.getResultCode())) {
                                groupFileRsp = false;
                                groupFileMore = false;
                                showSearchGroupResult(pos, needUpdateAll, finalSearchAll1);
                                return;
                            }
                        }
                        String resultCode = null;
                        int count = 0;
                        int total = 0;
                        List<GroupFileContent> content = null;
                        if (rsp instanceof GroupFileCatalogSearchRsp) {
                            resultCode = String.valueOf(((GroupFileCatalogSearchRsp) rsp).getResultCode());
                            count = ((GroupFileCatalogSearchRsp) rsp).getCount();
                            total = ((GroupFileCatalogSearchRsp) rsp).getTotal();
                            content = ((GroupFileCatalogSearchRsp) rsp).getRows();
                        } else if (rsp instanceof GroupFileTypeSearchRsp) {
                            resultCode = String.valueOf(((GroupFileTypeSearchRsp) rsp).getResultCode());
                            count = ((GroupFileTypeSearchRsp) rsp).getCount();
                            total = ((GroupFileTypeSearchRsp) rsp).getTotal();
                            content = ((GroupFileTypeSearchRsp) rsp).getRows();
                        }
                        if (!"0".equals(resultCode)) {
                            groupFileRsp = false;
                            groupFileMore = false;
                            showSearchGroupResult(pos, needUpdateAll, finalSearchAll1);
                            return;
                        }
                        // groupFileTotal is set before processing because the header row built by
                        // processGroupFileContentList shows it.
                        groupFileRsp = true;
                        groupFileCount += count;
                        groupFileTotal = total;
                        groupFileMore = groupFileCount < groupFileTotal;

                        // On full searches the group file list begins with a header row carrying
                        // groupFileTotal, which is why the total is updated just above.
                        processGroupFileContentList(needUpdateAll, content);
                        showSearchGroupResult(pos, needUpdateAll, finalSearchAll1);
                    }
                }

                @Override
                public void onFailure(Call call, Throwable t) {
                    synchronized (lock) {
                        if (call.isCanceled()) {
                            return;
                        }
                        groupFileRsp = false;
                        groupFileMore = false;
                        showSearchGroupResult(pos, needUpdateAll, finalSearchAll1);
                    }
                }
            });
        }
    }

    /**
     * In select mode Back leaves select mode (position -1 clears the selection) and refreshes the
     * count; otherwise it closes the screen.
     */
    public void handleBackButtonClick(boolean selectMode) {
        if (selectMode) {
            getV().updateSelectModeAndPosition(false, -1);
            getV().updateSelectCount();
        } else {
            getV().backActivity();
        }
    }

    /**
     * Opens the full album list for a tab: pos 0 passes the personal tag list with its total and
     * more flag, any other pos the family album data.
     */
    public void handleAlbumListClick(int pos) {
        getV().showAlbumListActivity(pos, lastKeyword, pos == 0 ? personalUserTagInfos : familyAlbumInfos, pos == 0 ? personalTagTotal : familyCatalogTotal, pos == 0 ? personalTagMore : familyCatalogMore);
    }

    /**
     * Same for images: personal image rows are first converted to CloudFileInfoModel by
     * convertList, while family image rows are passed unchanged.
     */
    public void handleImageListClick(int pos) {
        getV().showImageListActivity(pos, lastKeyword, pos == 0 ? convertList() : familyImageContents, pos == 0 ? personalImageTotal : familyImageTotal, pos == 0 ? personalImageMore : familyImageMore);
    }

    /**
     * Applies a finished operation to cached results. operationType 3 renames, and operationType 1
     * or 4 removes rows. type 0 concerns file rows held by the view, type 1 image rows and type 2
     * tag or album rows. downPath carries file or image IDs and downCatalogID catalog IDs; for a
     * rename other[0] is the new name.
     */
    public void handleOperationSuccess(int pos, int type, int operationType, List<String> downPath, List<String> downCatalogID, Object... other) {
        synchronized (lock) {
            // 重命名
            if (operationType == 3) {
                // A non-null catalog list marks a catalog rename and supplies the ID; otherwise
                // the first file ID is used, so one of the two lists must hold at least one ID.
                boolean isCatalog = downCatalogID != null;
                String id = isCatalog ? downCatalogID.get(0) : downPath.get(0);
                String name = other[0].toString();
                if (type == 0) {
                    // File rows live in the view, so the view renames them itself.
                    getV().updateData(pos, isCatalog, id, name);
                } else if (type == 1) {
                    if (pos == 0) {
                        // Image renames stop at the first matching ID and redraw once, and nothing
                        // is redrawn when no row matches; tag and album renames below change every
                        // match and redraw regardless.
                        for (PersonalSpecifiedCriteriaContent content : personalImageContents) {
                            if (id.equals(content.getContID())) {
                                content.setContName(name);
                                getV().updateResultView(pos, true, lastKeyword, personalUserTagInfos, personalImageContents, personalTagTotal, personalImageTotal, personalFileTotal);
                                break;
                            }
                        }
                    } else if (pos == 1) {
                        for (FamilySpecifiedCriteriaContent content : familyImageContents) {
                            if (id.equals(content.getContID())) {
                                content.setContName(name);
                                getV().updateResultView(pos, true, lastKeyword, familyAlbumInfos, familyImageContents, familyCatalogTotal, familyImageTotal, familyFileTotal);
                                break;
                            }
                        }
                    }
                } else if (type == 2) {
                    if (pos == 0) {
                        for (UserTagInfo info : personalUserTagInfos) {
                            if (id.equals(info.getTagID())) {
                                info.setTagName(name);
                            }
                        }
                        getV().updateResultView(pos, true, lastKeyword, personalUserTagInfos, personalImageContents, personalTagTotal, personalImageTotal, personalFileTotal);
                    } else if (pos == 1) {
                        for (AlbumInfo info : familyAlbumInfos) {
                            if (id.equals(info.getPhotoID())) {
                                info.setPhotoName(name);
                            }
                        }
                        getV().updateResultView(pos, true, lastKeyword, familyAlbumInfos, familyImageContents, familyCatalogTotal, familyImageTotal, familyFileTotal);
                    }
                }
                // 从结果中移除
            } else if ((operationType == 1) || (operationType == 4)) {
                if (type == 0) {
                    // The view removes the rows and reports how many it removed; when that is 0
                    // nothing else changes.
                    int removeCount = getV().deleteData(pos, downPath, downCatalogID);
                    if (removeCount > 0) {
                        if (pos == 0) {
                            // Only the personal branch leaves select mode here.
                            getV().updateSelectModeAndPosition(false, -1);
                            getV().updateSelectCount();
                            // Count and total shrink by the removed rows, then one of three
                            // outcomes follows: rows still loaded are simply redrawn; no rows
                            // loaded while the server still has some starts a fresh search of this
                            // tab; nothing left shows the empty result. Example: count 50, total
                            // 120 and 50 removed give 0 and 70, so the tab is searched again from
                            // row 1.
                            personalFileCount -= removeCount;
                            personalFileTotal -= removeCount;
                            if (personalFileCount > 0) {
                                getV().updateResultView(pos, false, lastKeyword, personalUserTagInfos, personalImageContents, personalTagTotal, personalImageTotal, personalFileTotal);
                            } else {
                                if (personalFileTotal > 0) {
                                    // needUpdateAlbum true turns this into a full refresh of this
                                    // tab alone with the same keyword, refetching tags and images
                                    // as well as the first file page.
                                    searchKeyword(pos, false, true, getV().searchType, lastKeyword);
                                } else {
                                    personalFileMore = false;
                                    // With no rows left the file list is emptied and the more flag
                                    // cleared so the view shows an empty, non-pageable result.
                                    personalFileContents.clear();
                                    getV().showSearchResult(pos, true, personalFileMore, lastKeyword, userPhone, personalUserTagInfos, personalImageContents, personalFileContents, personalTagTotal, personalImageTotal, personalFileTotal);
                                }
                            }
                        } else if (pos == 1) {
                            familyFileCount -= removeCount;
                            familyFileTotal -= removeCount;
                            // The family and group branches follow the same three outcomes without
                            // leaving select mode.
                            if (familyFileCount > 0) {
                                getV().updateResultView(pos, true, lastKeyword, familyAlbumInfos, familyImageContents, familyCatalogTotal, familyImageTotal, familyFileTotal);
                            } else {
                                if (familyFileTotal > 0) {
                                    searchKeyword(pos, false, true, getV().searchType, lastKeyword);
                                } else {
                                    familyFileMore = false;
                                    familyFileContents.clear();
                                    getV().showSearchResult(pos, true, familyFileMore, lastKeyword, userPhone, familyAlbumInfos, familyImageContents, familyFileContents, familyCatalogTotal, familyImageTotal, familyFileTotal);
                                }
                            }
                        } else if (pos == 2) {
                            groupFileCount -= removeCount;
                            groupFileTotal -= removeCount;
                            if (groupFileCount > 0) {
                                getV().updateResultView(pos, true, lastKeyword, groupContents, null, groupCount, 0, groupFileTotal);
                            } else {
                                if (groupFileTotal > 0) {
                                    searchKeyword(pos, false, true, getV().searchType, lastKeyword);
                                } else {
                                    groupFileMore = false;
                                    groupFileContents.clear();
                                    getV().showSearchResult(pos, true, groupFileMore, lastKeyword, userPhone, groupContents, null, groupFileContents, groupCount, 0, groupFileTotal);
                                }
                            }
                        }
                    }
                } else if (type == 1) {
                    if (pos == 0) {
                        int removeCount = 0;
                        // Each ID removes all image rows with that content ID, and each removed
                        // row lowers both count and total by one; the view is redrawn only if
                        // something was removed.
                        for (String id : downPath) {
                            Iterator<PersonalSpecifiedCriteriaContent> iterator = personalImageContents.iterator();
                            while (iterator.hasNext()) {
                                PersonalSpecifiedCriteriaContent content = iterator.next();
                                if (TextUtils.equals(content.getContID(), id)) {
                                    iterator.remove();
                                    removeCount++;
                                }
                            }
                        }
                        if (removeCount > 0) {
                            personalImageTotal -= removeCount;
                            personalImageCount -= removeCount;
                            getV().updateResultView(pos, true, lastKeyword, personalUserTagInfos, personalImageContents, personalTagTotal, personalImageTotal, personalFileTotal);
                        }
                    } else {
                        // Any pos other than 0 edits the family image list.
                        int removeCount = 0;
                        for (String id : downPath) {
                            Iterator<FamilySpecifiedCriteriaContent> iterator = familyImageContents.iterator();
                            while (iterator.hasNext()) {
                                FamilySpecifiedCriteriaContent content = iterator.next();
                                if (TextUtils.equals(content.getContID(), id)) {
                                    iterator.remove();
                                    removeCount++;
                                }
                            }
                        }
                        if (removeCount > 0) {
                            familyImageTotal -= removeCount;
                            familyImageCount -= removeCount;
                            getV().updateResultView(pos, true, lastKeyword, familyAlbumInfos, familyImageContents, familyCatalogTotal, familyImageTotal, familyFileTotal);
                        }
                    }
                } else if (type == 2) {
                    if (pos == 0) {
                        int removeCount = 0;
                        // Tag removals match on tag ID; albums below match on photo ID, each
                        // updating its own count and total.
                        for (String id : downPath) {
                            Iterator<UserTagInfo> iterator = personalUserTagInfos.iterator();
                            while (iterator.hasNext()) {
                                UserTagInfo content = iterator.next();
                                if (TextUtils.equals(content.getTagID(), id)) {
                                    iterator.remove();
                                    removeCount++;
                                }
                            }
                        }
                        if (removeCount > 0) {
                            personalTagTotal -= removeCount;
                            personalTagCount -= removeCount;
                            getV().updateResultView(pos, true, lastKeyword, personalUserTagInfos, personalImageContents, personalTagTotal, personalImageTotal, personalFileTotal);
                        }
                    } else if (pos == 1) {
                        int removeCount = 0;
                        for (String id : downPath) {
                            Iterator<AlbumInfo> iterator = familyAlbumInfos.iterator();
                            while (iterator.hasNext()) {
                                AlbumInfo content = iterator.next();
                                if (TextUtils.equals(content.getPhotoID(), id)) {
                                    iterator.remove();
                                    removeCount++;
                                }
                            }
                        }
                        if (removeCount > 0) {
                            familyCatalogTotal -= removeCount;
                            familyCatalogCount -= removeCount;
                            getV().updateResultView(pos, true, lastKeyword, familyAlbumInfos, familyImageContents, familyCatalogTotal, familyImageTotal, familyFileTotal);
                        }
                    }
                }
            }
        }
    }

    /**
     * Adds one group row to groupContents as viewType 1, strips a leading +86 from the creator and
     * operator accounts (e.g. +86123 becomes 123), increments groupCount and starts a nickname set
     * for the group seeded with this row's nickname. put replaces any set already stored for the
     * same group ID.
     */
    private void addGoup(Map<String, Set<String>> groupMemberMap, GroupContent content) {
        content.setViewType(1);
        if (!TextUtils.isEmpty(content.getCreatorAccount()) && content.getCreatorAccount().startsWith("+86")) {
            content.setCreatorAccount(content.getCreatorAccount().substring(3));
        }
        if (!TextUtils.isEmpty(content.getOperAccount()) && content.getOperAccount().startsWith("+86")) {
            content.setOperAccount(content.getOperAccount().substring(3));
        }
        content.setGroupName(content.getGroupName());
        groupContents.add(content);
        groupCount++;
        Set<String> nickNames = new HashSet<>();
        nickNames.add(content.getGroupNickName());
        groupMemberMap.put(content.getGroupID(), nickNames);
    }

    /**
     * Search rows can repeat a group once per matching member. Rows with an empty group nickname
     * are added as groups directly and collect the nicknames of their listed members; rows with a
     * nickname add the group only on its first ID and later just add their nickname. Example: (A,
     * nick x), (A, nick y), (B, no nick, members m1, m2) give groups A and B, with A's set holding
     * x and y and B's set also holding m1 and m2.
     */
    private void processGroupContentList(boolean needUpdateAll, List<GroupContent> contentList) {
        // The list is rebuilt from each response; groupCount is not reset here but in
        // clearAlbumAndImage, which a full search runs first.
        groupContents.clear();
        if (contentList != null) {
            Map<String, Set<String>> groupMemberMap = new HashMap<>();
            for (GroupContent content : contentList) {
                if (TextUtils.isEmpty(content.getGroupNickName())) {
                    addGoup(groupMemberMap, content);
                    Set<String> nickNames = groupMemberMap.get(content.getGroupID());
                    for (GroupMember member : content.getGroupMembers()) {
                        nickNames.add(member.getNickName());
                    }
                    continue;
                }
                // containsKey keeps a group that appears in several rows from being added twice.
                if (!groupMemberMap.containsKey(content.getGroupID())) {
                    addGoup(groupMemberMap, content);
                }
                Set<String> nickNames = groupMemberMap.get(content.getGroupID());
                nickNames.add(content.getGroupNickName());
                groupMemberMap.put(content.getGroupID(), nickNames);
            }
            // 拼接群成员昵称
            for (GroupContent content : groupContents) {
                StringBuilder builder = new StringBuilder();
                if (groupMemberMap.containsKey(content.getGroupID())) {
                    Set<String> nickNames = groupMemberMap.get(content.getGroupID());
                    nickNames.remove(null);
                    for (String nickName : nickNames) {
                        if (builder.length() != 0) {
                            builder.append("、");
                        }
                        builder.append(nickName);
                    }
                }
                content.setMembers(builder.toString());
            }
            // The header row is inserted after the groups are counted, so its label counts real
            // groups only: 3 groups give a label starting with 3 ahead of 3 group rows.
            if (needUpdateAll && groupContents.size() > 0) {
                GroupContent title = new GroupContent();
                title.setViewType(0);
                title.setGroupName(groupContents.size() + "个相关共享群");
                groupContents.add(0, title);
            }
        }
    }

    /**
     * Rebuilds the group file page: on a full search with rows, a viewType 0 header labeled with
     * groupFileTotal comes first; catalog rows, those with a non-empty catalog name, become
     * viewType 2 and file rows 3. Owner, uploader and creator accounts are normalized: a present
     * account with no type is given type 1, and type 1 accounts lose a leading +86.
     */
    private void processGroupFileContentList(boolean needUpdateAll, List<GroupFileContent> contentList) {
        groupFileContents.clear();
        if (contentList != null) {
            if (needUpdateAll && contentList.size() > 0) {
                GroupFileContent title = new GroupFileContent();
                title.setViewType(0);
                title.setGroupName(groupFileTotal + "个相关群文件");
                groupFileContents.add(title);
            }
            for (GroupFileContent content : contentList) {
                if (!TextUtils.isEmpty(content.getCatalogName())) {
                    content.setViewType(2);
                } else {
                    content.setViewType(3);
                }
                if (!TextUtils.isEmpty(content.getOwnerAccount())) {
                    // Example: owner +86123 with an empty type ends as type 1 and owner 123, while
                    // an account of any other type keeps its prefix.
                    if (TextUtils.isEmpty(content.getOwnerAccounttype())) {
                        content.setOwnerAccounttype("1");
                    }
                    if (TextUtils.equals(content.getOwnerAccounttype(), "1") && content.getOwnerAccount().startsWith("+86")) {
                        content.setOwnerAccount(content.getOwnerAccount().substring(3));
                    }
                }
                if (!TextUtils.isEmpty(content.getUploaderAccount())) {
                    if (TextUtils.isEmpty(content.getUploaderAccounttype())) {
                        content.setUploaderAccounttype("1");
                    }
                    if (TextUtils.equals(content.getUploaderAccounttype(), "1") && content.getUploaderAccount().startsWith("+86")) {
                        content.setUploaderAccount(content.getUploaderAccount().substring(3));
                    }
                }
                if (!TextUtils.isEmpty(content.getCreatorAccount())) {
                    if (TextUtils.isEmpty(content.getCreatorAccounttype())) {
                        content.setCreatorAccounttype("1");
                    }
                    if (TextUtils.equals(content.getCreatorAccounttype(), "1") && content.getCreatorAccount().startsWith("+86")) {
                        content.setCreatorAccount(content.getCreatorAccount().substring(3));
                    }
                }
                groupFileContents.add(content);
            }
        }
    }

    /**
     * Converts family catalog rows into AlbumInfo, the type the album views use: catalog ID
     * becomes photo ID and catalog name the photo name. Accounts are normalized first, as in the
     * group file rows, and the account attached is the creator's when present, else the owner's.
     */
    private void processFamilyAlbumInfoList(List<FamilyCatalogContent> infoList) {
        familyAlbumInfos.clear();
        if (infoList != null) {
            for (FamilyCatalogContent info : infoList) {
                if (!TextUtils.isEmpty(info.getOwnerAccount())) {
                    if (TextUtils.isEmpty(info.getOwnerAccounttype())) {
                        info.setOwnerAccounttype("1");
                    }
                    if (TextUtils.equals(info.getOwnerAccounttype(), "1") && info.getOwnerAccount().startsWith("+86")) {
                        info.setOwnerAccount(info.getOwnerAccount().substring(3));
                    }
                }
                if (!TextUtils.isEmpty(info.getCreatorAccount())) {
                    if (TextUtils.isEmpty(info.getCreatorAccounttype())) {
                        info.setCreatorAccounttype("1");
                    }
                    if (TextUtils.equals(info.getCreatorAccounttype(), "1") && info.getCreatorAccount().startsWith("+86")) {
                        info.setCreatorAccount(info.getCreatorAccount().substring(3));
                    }
                }
                AlbumInfo albumInfo = new AlbumInfo();
                albumInfo.setPhotoID(info.getCatalogID());
                albumInfo.setPhotoName(info.getCatalogName());
                albumInfo.setCloudID(info.getCloudID());
                // The creator is checked after normalization, so the account info stores the
                // number without its prefix.
                if (!TextUtils.isEmpty(info.getCreatorAccount())) {
                    albumInfo.setCommonAccountInfo(new CommonAccountInfo(info.getCreatorAccount(), info.getCreatorAccounttype()));
                } else {
                    albumInfo.setCommonAccountInfo(new CommonAccountInfo(info.getOwnerAccount(), info.getOwnerAccounttype()));
                }
                familyAlbumInfos.add(albumInfo);
            }
        }
    }

    /**
     * Replaces the family image list with the response rows, normalizing owner and uploader
     * accounts with the same type-1 and +86 rules.
     */
    private void processFamilyImageContentList(List<FamilySpecifiedCriteriaContent> contentList) {
        familyImageContents.clear();
        if (contentList != null) {
            for (FamilySpecifiedCriteriaContent content : contentList) {
                if (!TextUtils.isEmpty(content.getOwnerAccount())) {
                    if (TextUtils.isEmpty(content.getOwnerAccounttype())) {
                        content.setOwnerAccounttype("1");
                    }
                    if (TextUtils.equals(content.getOwnerAccounttype(), "1") && content.getOwnerAccount().startsWith("+86")) {
                        content.setOwnerAccount(content.getOwnerAccount().substring(3));
                    }
                }
                if (!TextUtils.isEmpty(content.getUploaderAccount())) {
                    if (TextUtils.isEmpty(content.getUploaderAccounttype())) {
                        content.setUploaderAccounttype("1");
                    }
                    if (TextUtils.equals(content.getUploaderAccounttype(), "1") && content.getUploaderAccount().startsWith("+86")) {
                        content.setUploaderAccount(content.getUploaderAccount().substring(3));
                    }
                }
                familyImageContents.add(content);
            }
        }
    }

    /**
     * Replaces the family file list with this page, normalizing owner, uploader and creator
     * accounts; catalogs get viewType 1 and files 2, unlike the 2 and 3 used for group file rows.
     */
    private void processFamilyFileContentList(List<FamilyFileContent> contentList) {
        familyFileContents.clear();
        if (contentList != null) {
            for (FamilyFileContent content : contentList) {
                if (!TextUtils.isEmpty(content.getOwnerAccount())) {
                    if (TextUtils.isEmpty(content.getOwnerAccounttype())) {
                        content.setOwnerAccounttype("1");
                    }
                    if (TextUtils.equals(content.getOwnerAccounttype(), "1") && content.getOwnerAccount().startsWith("+86")) {
                        content.setOwnerAccount(content.getOwnerAccount().substring(3));
                    }
                }
                if (!TextUtils.isEmpty(content.getUploaderAccount())) {
                    if (TextUtils.isEmpty(content.getUploaderAccounttype())) {
                        content.setUploaderAccounttype("1");
                    }
                    if (TextUtils.equals(content.getUploaderAccounttype(), "1") && content.getUploaderAccount().startsWith("+86")) {
                        content.setUploaderAccount(content.getUploaderAccount().substring(3));
                    }
                }
                if (!TextUtils.isEmpty(content.getCreatorAccount())) {
                    if (TextUtils.isEmpty(content.getCreatorAccounttype())) {
                        content.setCreatorAccounttype("1");
                    }
                    if (TextUtils.equals(content.getCreatorAccounttype(), "1") && content.getCreatorAccount().startsWith("+86")) {
                        content.setCreatorAccount(content.getCreatorAccount().substring(3));
                    }
                }
                if (!TextUtils.isEmpty(content.getCatalogName())) {
                    content.setViewType(1);
                } else {
                    content.setViewType(2);
                }
                familyFileContents.add(content);
            }
        }
    }

    /**
     * Personal file counterpart of processFamilyFileContentList, with the same account rules and
     * viewType 1 for catalogs, 2 for files.
     */
    private void processPersonalFileContentList(List<PersonalFileContent> contentList) {
        personalFileContents.clear();
        if (contentList != null) {
            for (PersonalFileContent content : contentList) {
                if (!TextUtils.isEmpty(content.getOwnerAccount())) {
                    if (TextUtils.isEmpty(content.getOwnerAccounttype())) {
                        content.setOwnerAccounttype("1");
                    }
                    if (TextUtils.equals(content.getOwnerAccounttype(), "1") && content.getOwnerAccount().startsWith("+86")) {
                        content.setOwnerAccount(content.getOwnerAccount().substring(3));
                    }
                }
                if (!TextUtils.isEmpty(content.getUploaderAccount())) {
                    if (TextUtils.isEmpty(content.getUploaderAccounttype())) {
                        content.setUploaderAccounttype("1");
                    }
                    if (TextUtils.equals(content.getUploaderAccounttype(), "1") && content.getUploaderAccount().startsWith("+86")) {
                        content.setUploaderAccount(content.getUploaderAccount().substring(3));
                    }
                }
                if (!TextUtils.isEmpty(content.getCreatorAccount())) {
                    if (TextUtils.isEmpty(content.getCreatorAccounttype())) {
                        content.setCreatorAccounttype("1");
                    }
                    if (TextUtils.equals(content.getCreatorAccounttype(), "1") && content.getCreatorAccount().startsWith("+86")) {
                        content.setCreatorAccount(content.getCreatorAccount().substring(3));
                    }
                }
                if (!TextUtils.isEmpty(content.getCatalogName())) {
                    content.setViewType(1);
                } else {
                    content.setViewType(2);
                }
                personalFileContents.add(content);
            }
        }
    }

    /**
     * Personal image rows get the same owner and uploader normalization and replace the cached
     * list.
     */
    private void processPersonalImageContentList(List<PersonalSpecifiedCriteriaContent> contentList) {
        personalImageContents.clear();
        if (contentList != null) {
            for (PersonalSpecifiedCriteriaContent content : contentList) {
                if (!TextUtils.isEmpty(content.getOwnerAccount())) {
                    if (TextUtils.isEmpty(content.getOwnerAccounttype())) {
                        content.setOwnerAccounttype("1");
                    }
                    if (TextUtils.equals(content.getOwnerAccounttype(), "1") && content.getOwnerAccount().startsWith("+86")) {
                        content.setOwnerAccount(content.getOwnerAccount().substring(3));
                    }
                }
                if (!TextUtils.isEmpty(content.getUploaderAccount())) {
                    if (TextUtils.isEmpty(content.getUploaderAccounttype())) {
                        content.setUploaderAccounttype("1");
                    }
                    if (TextUtils.equals(content.getUploaderAccounttype(), "1") && content.getUploaderAccount().startsWith("+86")) {
                        content.setUploaderAccount(content.getUploaderAccount().substring(3));
                    }
                }
                personalImageContents.add(content);
            }
        }
    }

    /**
     * Converts personal tag rows to UserTagInfo, copying ID, name, description and create and
     * update times. The owner prefix is stripped whatever the account type, unlike the other row
     * types.
     */
    private void processPersonalUserTagInfoList(List<PersonalTagContent> infoList) {
        personalUserTagInfos.clear();
        if (infoList != null) {
            for (PersonalTagContent info : infoList) {
                if (!TextUtils.isEmpty(info.getOwnerAccount())) {
                    if (info.getOwnerAccount().startsWith("+86")) {
                        info.setOwnerAccount(info.getOwnerAccount().substring(3));
                    }
                }
                UserTagInfo userTagInfo = new UserTagInfo();
                userTagInfo.setTagID(info.getTagID());
                userTagInfo.setTagName(info.getTagName());
                userTagInfo.setDescInfo(info.getDescInfo());
                userTagInfo.setCreateTime(info.getCrtTm());
                userTagInfo.setUpdateTime(info.getUpdTm());
                personalUserTagInfos.add(userTagInfo);
            }
        }
    }

    /**
     * Fetches cover thumbnails and item count for one album card. pos 0 takes a UserTagInfo and
     * asks the tag content helper; any other pos takes an AlbumInfo and queries content info
     * through AlbumCoverModel. Up to three cover URLs are collected, each the small thumbnail or,
     * if that is empty, the big one; the count and URLs are stored on the model and sent to
     * updateAlbumView.
     */
    public void queryAlbumInfo(final int pos, final boolean first, Object model) {
        synchronized (lock) {
            if (pos == 0) {
                final UserTagInfo userTagInfo = (UserTagInfo) model;
                // Set only after the request handle has been stored in its slot; the callbacks
                // poll it every 10 ms before doing anything, so none of them runs before the slot
                // is filled.
                final AtomicBoolean abSendSuccess = new AtomicBoolean(false);
                ICommonCall<QryTagContentOutput> queryAlbumRequest = contentNetHelper.requestAlbumTagContent(userPhone, userTagInfo.getTagID(), "1", -1, 0, 1, new BaseCallBack<QryTagContentRsp>() {
                    @Override
                    public void onError(Object errorCode) {
                        // On error the callback only waits for the handle to be stored and then
                        // leaves the card as it is.
                        while (!abSendSuccess.get()) {
                            try {
                                Thread.sleep(10);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onWeakNetError(Object errorCode) {
                        while (!abSendSuccess.get()) {
                            try {
                                Thread.sleep(10);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onSuccess(QryTagContentRsp qryTagContentRsp) {
                        // The poll runs outside the lock, which this thread still holds in
                        // queryAlbumInfo until the flag is set; after that the body takes the lock
                        // to update the model.
                        while (!abSendSuccess.get()) {
                            try {
                                Thread.sleep(10);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        synchronized (lock) {
                            if (qryTagContentRsp != null && qryTagContentRsp.content != null) {
                                List<ContentInfo> contentList = qryTagContentRsp.content.contentList;
                                if (contentList != null) {
                                    List<String> coverURLList = new ArrayList<>();
                                    String thumbnailURL = null;
                                    for (ContentInfo contentInfo : contentList) {
                                        thumbnailURL = contentInfo.thumbnailURL;
                                        if (TextUtils.isEmpty(thumbnailURL)) {
                                            thumbnailURL = contentInfo.bigthumbnailURL;
                                        }
                                        coverURLList.add(thumbnailURL);
                                        // Collection stops at three URLs: 10 items give 3 URLs, 2
                                        // items give 2.
                                        if (coverURLList.size() == 3) {
                                            break;
                                        }
                                    }
                                    // The count is the server total, not the number of URLs
                                    // collected.
                                    int count = qryTagContentRsp.totalNum;//返回个数
                                    userTagInfo.setCount(count);
                                    userTagInfo.setCoverURLList(coverURLList);
                                    if (getV() != null) {
                                        getV().updateAlbumView(pos, userTagInfo.getTagID(), count, coverURLList);
                                    }
                                }
                            }
                        }
                    }
                });
                // first picks which of the two slots holds the request, so two cards can load at
                // once and be cancelled together by cancelQuery.
                if (first) {
                    queryyAlbumRequest1 = queryAlbumRequest;
                } else {
                    queryyAlbumRequest2 = queryAlbumRequest;
                }
                abSendSuccess.set(true);
            } else {
                final AlbumInfo nodeInfo = (AlbumInfo) model;
                // The second argument is passed as given to the cover model.
                ICommonCall<QueryContentInfoRsp> queryAlbumCall = albumCoverModel.queryContentInfoCall(nodeInfo.getPhotoID(), 4);
                queryAlbumCall.enqueue(new FamilyCallback<QueryContentInfoRsp>() {

                    @Override
                    public void success(QueryContentInfoRsp queryContentInfoRsp) {
                        synchronized (lock) {
                            // Nothing is updated when the response or its disk result is null.
                            if (queryContentInfoRsp != null && queryContentInfoRsp.getGetDiskResult() != null) {
                                GetDiskResult getDiskResult = queryContentInfoRsp.getGetDiskResult();
                                List<com.chinamobile.mcloud.mcsapi.psbo.data.ContentInfo> contentList = getDiskResult.getContentList();
                                if (contentList != null) {
                                    List<String> coverURLList = new ArrayList<>();
                                    String thumbnailURL = null;
                                    for (com.chinamobile.mcloud.mcsapi.psbo.data.ContentInfo contentInfo : contentList) {
                                        thumbnailURL = contentInfo.getThumbnailURL();
                                        if (TextUtils.isEmpty(thumbnailURL)) {
                                            thumbnailURL = contentInfo.getBigthumbnailURL();
                                        }
                                        coverURLList.add(thumbnailURL);
                                        if (coverURLList.size() == 3) {
                                            break;
                                        }
                                    }
                                    int count = getDiskResult.getNodeCount();//返回个数
                                    // The node count is stored both as a number and as its string
                                    // form on the album.
                                    nodeInfo.setNodeCount(count);
                                    nodeInfo.setPhotoNumberCount(String.valueOf(count));
                                    if (getV() != null) {
                                        getV().updateAlbumView(pos, nodeInfo.getPhotoID(), count, coverURLList);
                                    }
                                }
                            }
                        }
                    }

                    // A failed cover query leaves the card unchanged.
                    @Override
                    public void failure(McloudError mcloudError, Throwable throwable) {
                    }
                });
                if (first) {
                    queryAlbumCall1 = queryAlbumCall;
                } else {
                    queryAlbumCall2 = queryAlbumCall;
                }
            }
        }
    }

    /**
     * Turns one edited file or folder into the ID lists of the list-based overload: a folder's ID
     * goes into the catalog list and a file's into the file list, the other list stays null, and
     * an empty ID leaves its list empty. The model's name is forwarded as the extra argument.
     */
    public void onUpdateSuccess(int pos, int type, CloudFileInfoModel infoModel) {
        if (infoModel == null) {
            return;
        }
        List<String> downPath = null;
        List<String> downCatalogID = null;
        if (!infoModel.isFolder()) {
            downPath = new ArrayList<>();
            if (!TextUtils.isEmpty(infoModel.getFileID())) {
                downPath.add(infoModel.getFileID());
            }
        } else {
            downCatalogID = new ArrayList<>();
            if (!TextUtils.isEmpty(infoModel.getFileID())) {
                downCatalogID.add(infoModel.getFileID());
            }
        }
        onUpdateSuccess(pos, type, downPath, downCatalogID, infoModel.getName());
    }

    /**
     * Wires the helpers, user number and newline setting, allocates every result list, then
     * creates the bottom bar presenter with the view's search type before registering the share
     * receiver.
     */
    @Override
    public void init() {
        super.init();
        contentNetHelper = new AlbumTagContentNetHelper(getV());
        albumCoverModel = new AlbumCoverModel();
        userPhone = UserData.getInstance(CCloudApplication.getContext()).getUserNumber();
        isNewline = ConfigUtil.getFilenameNewlineShow(CCloudApplication.getContext());
        cancelRequests = new HashMap<>();
        // These lists must exist before any search runs, since cancelSearch, clearAlbumAndImage
        // and the process methods call clear() on them without null checks.
        personalUserTagInfos = new ArrayList<>();
        personalFileContents = new ArrayList<>();
        personalImageContents = new ArrayList<>();
        familyAlbumInfos = new ArrayList<>();
        familyImageContents = new ArrayList<>();
        familyFileContents = new ArrayList<>();
        groupContents = new ArrayList<>();
        groupFileContents = new ArrayList<>();
        searchGlobalBottomBarPresenter = new SearchGlobalBottomBarPresenter(this, getV());
        searchGlobalBottomBarPresenter.setSearchType(getV().searchType);
        initShareResultReceiver();
    }

    /**
     * Every received intent first hides the bottom bar loading. A group path selection proceeds
     * only while the bottom bar presenter reports sharing; an empty catalog path shows a toast and
     * returns with sharing still set. The cancel-reset action leaves select mode. The other
     * registered actions get only the loading reset.
     */
    private void initShareResultReceiver() {
        shareResultReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                LogUtil.i("BasePresenter", "onReceive");
                if (intent != null) {
                    //关闭loading框的显示
                    searchGlobalBottomBarPresenter.setLoadingStatus(false);
                    if ("action_selected_group_path_succeed".equals(intent.getAction()) && searchGlobalBottomBarPresenter.isSharing()) {
                        //在这里相应分享相关的内容
                        String groupCatalogPath = intent.getStringExtra("key_selected_group_catalog_path");
                        String groupId = intent.getStringExtra("key_selected_group_id");
                        if (TextUtils.isEmpty(groupCatalogPath)) {
                            ToastUtil.showDefaultToast(context, "共享群目录不能为空");
                            return;
                        }
                        // Sharing is cleared after the upload has been handed off, so a repeated
                        // selection broadcast is ignored.
                        uploadConsToGroCatalogReq(groupCatalogPath, groupId);
                        searchGlobalBottomBarPresenter.setSharing(false);
                    } else if ("action_cacel_reset_state".equals(intent.getAction())) {
                        updateSelectModeAndPosition(false, -1);
                    }

                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_cacel_reset_state");
        intentFilter.addAction("action_selected_group_path_succeed");
        intentFilter.addAction("action_close_loading");
        intentFilter.addAction("action_delete_success");
        intentFilter.addAction("address_album_refresh");
        // Registered with the view as context; destory unregisters it through the same
        // LocalBroadcastManager.
        LocalBroadcastManager.getInstance(getV()).registerReceiver(shareResultReceiver, intentFilter);
    }

    /**
     * Splits the current bottom bar selection into catalog IDs for folders and file IDs for files,
     * skipping null entries, and asks the bottom bar presenter to share them to the chosen group
     * catalog; with an empty selection nothing is sent.
     */
    private void uploadConsToGroCatalogReq(String groupCatalogPath, String groupId) {
        List<CloudFileInfoModel> cloudFileInfoModels = searchGlobalBottomBarPresenter.getSelectCloudFiles();
        List<String> groupCatalogList = new ArrayList<>();
        List<String> groupFileList = new ArrayList<>();
        if (cloudFileInfoModels.size() > 0) {
            for (int i = 0; i < cloudFileInfoModels.size(); i++) {
                if (cloudFileInfoModels.get(i) != null) {
                    if (cloudFileInfoModels.get(i).isFolder()) {
                        groupCatalogList.add(cloudFileInfoModels.get(i).getFileID());
                    } else {
                        groupFileList.add(cloudFileInfoModels.get(i).getFileID());
                    }
                }
            }
            searchGlobalBottomBarPresenter.shareGroup(cloudFileInfoModels, groupId, groupCatalogPath, groupCatalogList, groupFileList);
        }
    }

    public boolean isNewline() {
        return isNewline;
    }

    /**
     * Unregisters the receiver and releases the bottom bar presenter before super.destory runs;
     * the unregister call takes its context from getV().
     */
    @Override
    public void destory() {
        if (shareResultReceiver != null) {
            LocalBroadcastManager.getInstance(getV()).unregisterReceiver(shareResultReceiver);
            shareResultReceiver = null;
        }
        if (searchGlobalBottomBarPresenter != null) {
            searchGlobalBottomBarPresenter.release();
            searchGlobalBottomBarPresenter = null;
        }
        super.destory();
    }

    /**
     * Maps the view's selected positions onto models built by convertOtherList from the view's
     * file rows; a position is added once for each time it is listed. When personalSearch is set,
     * a model is marked for personal search only if its name's suffix is pdf or one
     * BottomBarItemPre says can be turned into PDF. Every returned model gets collection flag -1.
     */
    public List<CloudFileInfoModel> getSelectItem() {
        List<Integer> selectData = new ArrayList<>();
        if (getV() != null) {
            selectData.addAll(getV().getSelectPositionList());
        }
        List<CloudFileInfoModel> models = new ArrayList<>();
        List<CloudFileInfoModel> allList = convertOtherList();
        if (selectData.size() > 0 && allList != null && allList.size() > 0) {
            for (int i = 0; i < allList.size(); i++) {
                for (int j = 0; j < selectData.size(); j++) {
                    // selectData.get(j) is an Integer compared with an int, so it is unboxed and
                    // compared by value.
                    if (selectData.get(j) == i) {
                        CloudFileInfoModel model = allList.get(i);
                        if (personalSearch) {
                            String fileFullName = model.getName();
                            if (!TextUtils.isEmpty(fileFullName)) {
                                // The suffix is the text after the last dot, lower-cased:
                                // Report.PDF gives pdf. A name with no dot yields the whole name,
                                // because lastIndexOf returns -1.
                                String suffix = fileFullName.substring(fileFullName.lastIndexOf(".") + 1, fileFullName.length()).toLowerCase();
                                if ("pdf".equals(suffix) || BottomBarItemPre.canOfficeTurnToPdf(suffix)) {
                                    model.setPersonalSearch(true);
                                } else {
                                    model.setPersonalSearch(false);
                                }
                            } else {
                                model.setPersonalSearch(false);
                            }
                        } else {
                            model.setPersonalSearch(false);
                        }
                        model.setCollectionFlag(-1);
                        models.add(model);
                    }
                }
            }
        }
        return models;
    }

    public BottomBar getBottomBar() {
        return getV().getBottomBar();
    }

    /**
     * Sets the static footer mode and hands it to the bottom bar together with the current
     * selection; the bottom bar presenter exists only between init and destory.
     */
    public void switchFooterMode(boolean selectMode) {
        if (selectMode) {
            viewType = VIEW_OP;
        } else {
            viewType = VIEW_SHOW;
        }
        searchGlobalBottomBarPresenter.switchBottomBarMode(viewType, getSelectItem());
    }

    /**
     * Converts the personal image rows to CloudFileInfoModel in list order, returning an empty
     * list when there are none.
     */
    public List<CloudFileInfoModel> convertList() {
        List<CloudFileInfoModel> cloudFileInfoModels = new ArrayList<>();
        List<PersonalSpecifiedCriteriaContent> personalSpecifiedCriteriaContents = personalImageContents;
        if (personalSpecifiedCriteriaContents != null && personalSpecifiedCriteriaContents.size() > 0) {
            for (int i = 0; i < personalSpecifiedCriteriaContents.size(); i++) {
                CloudFileInfoModel model = convertCloudFileInfoModel(personalSpecifiedCriteriaContents.get(i));
                cloudFileInfoModels.add(model);
            }
        }
        return cloudFileInfoModels;
    }

    /**
     * Builds a model for a personal image row. Create time is the shot time unless that is empty
     * or equals the fixed value checked here, in which case the create time of the row is used.
     * The path feeds both the local path and the full ID path.
     */
    public CloudFileInfoModel convertCloudFileInfoModel(PersonalSpecifiedCriteriaContent item) {
        CloudFileInfoModel cloudFileInfoModel = new CloudFileInfoModel();
        cloudFileInfoModel.setName(item.getContName());
        cloudFileInfoModel.setFileID(item.getContID());
        cloudFileInfoModel.setParentCatalogID(item.getParentCatalogID());
        cloudFileInfoModel.setLocalPath(item.getPath());
        cloudFileInfoModel.setSize(item.getContSize());
        cloudFileInfoModel.setContentType(item.getContType());
        if (!TextUtils.isEmpty(item.getShotTm()) && !item.getShotTm().equals("19700101000000")) {
            cloudFileInfoModel.setCreateTime(item.getShotTm());
        } else {
            cloudFileInfoModel.setCreateTime(item.getCrtTm());
        }
        cloudFileInfoModel.setFullIdPath(item.getPath());
        // A new SimpleDateFormat is built per call because it carries parse state and should not
        // be shared across threads. updTm is read in yyyyMMddHHmmss form and stored as epoch
        // milliseconds; a parse failure leaves the update time unset.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        if (!TextUtils.isEmpty(item.getUpdTm())) {
            try {
                cloudFileInfoModel.setUpdateTime(format.parse(item.getUpdTm()).getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        cloudFileInfoModel.setThumbnailURL(item.getSmallThumbnail());
        cloudFileInfoModel.setbigThumbnailURL(item.getLargeThumbnail());
        return cloudFileInfoModel;
    }

    public List<FamilySpecifiedCriteriaContent> getFamilyImageContents() {
        return familyImageContents;
    }

    /**
     * Converts the file rows held by the view, not this presenter's personalFileContents, which
     * the gate empties after each page is shown.
     */
    public List<CloudFileInfoModel> convertOtherList() {
        List<CloudFileInfoModel> personalFileContentModels = new ArrayList<>();
        List<PersonalFileContent> personalFileContents = getV().getDatas();
        if (personalFileContents != null && personalFileContents.size() > 0) {
            for (int i = 0; i < personalFileContents.size(); i++) {
                CloudFileInfoModel model = convertCloudFileInfoModel(personalFileContents.get(i));
                personalFileContentModels.add(model);
            }
        }
        return personalFileContentModels;
    }

    /**
     * Keeps only the view's file rows whose content type equals type, skipping rows whose cls is
     * 4, and converts them in order.
     */
    public List<CloudFileInfoModel> convertOtherList(int type) {
        List<CloudFileInfoModel> personalFileContentModels = new ArrayList<>();
        List<PersonalFileContent> personalFileContents = getV().getDatas();
        if (personalFileContents != null && personalFileContents.size() > 0) {
            for (int i = 0; i < personalFileContents.size(); i++) {
                PersonalFileContent personalFileContent = personalFileContents.get(i);
                if (personalFileContent.getCls() == 4){
                    continue;
                }
                if (type == personalFileContent.getContType()) {
                    CloudFileInfoModel model = convertCloudFileInfoModel(personalFileContents.get(i));
                    personalFileContentModels.add(model);
                }
            }
        }
        return personalFileContentModels;
    }

    /**
     * A null content ID marks a catalog row: the model becomes a folder and takes the catalog
     * name, ID and type instead of the content fields. The model is flagged as a personal browse
     * item, receives thumbnail and present URLs, and CloudFileOpenUtils.initLocalPath is applied
     * to it with the view as context.
     */
    public CloudFileInfoModel convertCloudFileInfoModel(PersonalFileContent item) {
        CloudFileInfoModel cloudFileInfoModel = new CloudFileInfoModel();
        String contentId = item.getContID();
        cloudFileInfoModel.setIsFolder(contentId == null);
        cloudFileInfoModel.setName(contentId == null ? item.getCatalogName() : item.getContName());
        cloudFileInfoModel.setFileID(contentId == null ? item.getCatalogID() : contentId);
        cloudFileInfoModel.setParentCatalogID(item.getParentCatalogID());
        cloudFileInfoModel.setLocalPath(item.getPath());
        cloudFileInfoModel.setSize(item.getContSize());
        cloudFileInfoModel.setFullIdPath(item.getPath());
        cloudFileInfoModel.setPersonalBrower(true);
        cloudFileInfoModel.setContentType(contentId == null ? item.getCatalogType() : item.getContType());
        cloudFileInfoModel.setCreateTime(item.getCrtTm());
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        if (!TextUtils.isEmpty(item.getUpdTm())) {
            try {
                cloudFileInfoModel.setUpdateTime(format.parse(item.getUpdTm()).getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        cloudFileInfoModel.setThumbnailURL(item.getSmallThumbnail());
        cloudFileInfoModel.setbigThumbnailURL(item.getLargeThumbnail());
        cloudFileInfoModel.setPresentHURL(item.getPresentHURL());
        cloudFileInfoModel.setPresentLURL(item.getPresentLURL());
        cloudFileInfoModel.setPresentURL(item.getPresentURL());
        CloudFileOpenUtils.initLocalPath(getV(), cloudFileInfoModel);
        return cloudFileInfoModel;
    }

    /**
     * A non-empty keyword deletes that one history entry for the user; null or empty clears the
     * user's whole history.
     */
    public void deleteSearchHistory(String keyword) {
        if (!TextUtils.isEmpty(keyword)) {
            SearchDB.deleteHistory(getV(), userPhone, keyword);
        } else {
            SearchDB.clearHistory(getV(), userPhone);
        }
    }

    /**
     * Loads the user's history and passes it to the view, with the delete flag passed through
     * unchanged.
     */
    public void querySearchHistory(boolean delete) {
        List<SearchHistory> historyList = SearchDB.getSearchHistory(getV(), userPhone);
        getV().updateSearchHistory(historyList, delete);
    }

    /**
     * Shortens keywords longer than 8 characters to their first 8 followed by three dots, so a
     * 10-character keyword shows 8 characters and the dots; keywords of 8 or fewer characters,
     * null or empty, come back unchanged.
     */
    public String getShowKeyword(String keyword) {
        if (!TextUtils.isEmpty(keyword)) {
            if (keyword.length() > 8) {
                keyword = keyword.substring(0, 8) + "...";
            }
        }
        return keyword;
    }

    public void delete(List<CloudFileInfoModel> list) { }

    /**
     * Stores the keyword with the current time for this user, then reloads the history into the
     * view in non-delete mode.
     */
    private void addSearchHistory(String keyword) {
        SearchHistory searchHistory = new SearchHistory();
        searchHistory.setKeyword(keyword);
        searchHistory.setTime(System.currentTimeMillis());
        SearchDB.addKeyword(getV(), userPhone, searchHistory);
        querySearchHistory(false);
    }

    /**
     * 操作成功后更新UI
     *
     * @param pos         0个人，1家庭，2群相册
     * @param type        0名称,1图片，2相册
     * @param nameList    文件ID列表
     * @param catalogList 目录ID列表
     * @param other       附加参数，如新名称
     */
    public void onUpdateSuccess(int pos, int type, List<String> nameList, List<String> catalogList, Object... other) {
        // Forwards to the view only while one is attached; with no view the update is dropped.
        if (getV() != null) {
            getV().onPersonalOperationSuccess(pos, type, nameList, catalogList, other);
        }
    }

}
