/*
 * Runs a family-cloud keyword search and feeds the results to the search view. Up to three
 * Retrofit searches run in parallel: catalogs (converted to albums), images through a
 * specified-criteria search, and files. Each search has its own fields for its call, an answered
 * flag, a success flag, a has-more flag, a count and a total, and all of them are guarded by one
 * lock. A refresh with an empty path starts all three searches and shows results only once all
 * have answered; paging, or a search limited to a path, runs only the file search, whose page
 * window follows fileSearchCount. The presenter also keeps per-account search history, applies
 * renames and removals made elsewhere to its cached lists and counters, and loads album cover
 * thumbnails; create() must run first because it builds the lists and reads the account.
 */
package com.chinamobile.fakit.business.search.presenter;

import android.text.TextUtils;

import com.chinamobile.core.bean.json.data.Result;
import com.chinamobile.core.bean.json.data.search.FamilyCatalogContent;
import com.chinamobile.core.bean.json.data.search.FamilyFileContent;
import com.chinamobile.core.bean.json.data.search.FamilySpecifiedCriteriaContent;
import com.chinamobile.core.bean.json.data.search.PageShowInfo;
import com.chinamobile.core.bean.json.request.search.CloudCatalogSearchReq;
import com.chinamobile.core.bean.json.request.search.CloudFileSearchReq;
import com.chinamobile.core.bean.json.request.search.CloudSpecifiedCriteriaSearchReq;
import com.chinamobile.core.bean.json.response.search.CloudCatalogSearchRsp;
import com.chinamobile.core.bean.json.response.search.CloudFileSearchRsp;
import com.chinamobile.core.bean.json.response.search.CloudSpecifiedCriteriaSearchRsp;
import com.chinamobile.core.util.sys.McloudSettingUtils;
import com.chinamobile.core.util.sys.NetworkUtil;
import com.chinamobile.fakit.business.cloud.model.AlbumCoverModel;
import com.chinamobile.fakit.business.search.view.ISearchFamilyView;
import com.chinamobile.fakit.business.search.view.SearchFamilyActivity;
import com.chinamobile.fakit.common.base.BasePresenter;
import com.chinamobile.fakit.common.cache.FamilyCloudCache;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.netapi.FamilyAlbumApi;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.adapter.ICommonCall;
import com.chinamobile.mcloud.mcsapi.psbo.data.AlbumInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.ContentInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.FamilyCloud;
import com.chinamobile.mcloud.mcsapi.psbo.data.GetDiskResult;
import com.chinamobile.mcloud.mcsapi.psbo.data.SearchHistory;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryContentInfoRsp;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every method that touches the search state takes lock, so network callbacks and view calls
 * always see the counters, flags and lists together. Java monitors are reentrant, so the nested
 * synchronized calls, such as cancelSearch inside searchKeyword or showSearchResult inside a
 * callback, do not block the thread that already holds lock.
 */
public class SearchFamilyPresenter extends BasePresenter<ISearchFamilyView> implements ISearchFamilyPresenter{
    /**
     * Sets the size of the first catalog and image page and the width of each file page window.
     * With a size of 50, the second file page asks for rows 51 to 100.
     */
    public static final int SEARCH_RESULT_PAGE_SIZE = 50;
    private AlbumCoverModel albumCoverModel;

    /**
     * Account of the signed-in user, read once in create(). It keys the search history and goes
     * into every search request.
     */
    private String userPhone;
    private boolean isNewline;
    /**
     * Cloud chosen by the latest refresh. Load-more calls keep it and ignore the cloudId and
     * cloudName they are passed.
     */
    private String searchCloudId;
    private String searchCloudName;
    /**
     * Set only on refresh. Paging requests and history entries reuse it, so the keyword argument
     * has no effect when refresh is false.
     */
    private String lastKeyword;

    /**
     * Catalog search state. The Rsp flag means the search has answered, whether it succeeded or
     * failed. Success means the body parsed and both result codes were "0". More is true while
     * count is below total. The image and file groups below follow the same pattern.
     */
    private Call<CloudCatalogSearchRsp> catalogSearchCall;
    private boolean catalogSearchRsp = false;
    private boolean catalogSearchSuccess = false;
    private boolean catalogSearchMore = false;
    private int catalogSearchCount = 0;
    /**
     * Holds the catalog rows converted to AlbumInfo. A catalog response replaces the list, and
     * updateAlbumList replaces the whole object.
     */
    private List<AlbumInfo> albumInfos;
    private int catalogSearchTotal = 0;

    private Call<CloudSpecifiedCriteriaSearchRsp> imageSearchCall;
    private boolean imageSearchRsp = false;
    private boolean imageSearchSuccess = false;
    private boolean imageSearchMore = false;
    private int imageSearchCount = 0;
    private List<FamilySpecifiedCriteriaContent> imageContents;
    private int imageSearchTotal = 0;

    private Call<CloudFileSearchRsp> fileSearchCall;
    private boolean fileSearchRsp = false;
    private boolean fileSearchSuccess = false;
    private boolean fileSearchMore = false;
    private int fileSearchCount = 0;
    /**
     * Holds only the latest file page. showSearchResult hands it to the view and then clears it,
     * so accumulating rows across pages is left to the view, while fileSearchCount keeps the
     * running number of rows loaded.
     */
    private List<FamilyFileContent> fileContents;
    private int fileSearchTotal = 0;

    /**
     * Slots for the two album cover queries, chosen by the isFirst flag in queryAlbumInfo. A
     * refresh cancels both through cancelQuery.
     */
    private ICommonCall<QueryContentInfoRsp> queryAlbumCall1;
    private ICommonCall<QueryContentInfoRsp> queryAlbumCall2;

    private Object lock = new Object();

    @Override
    public void create() {
        // The lists are created here and never null afterwards, except that updateAlbumList can
        // swap in a list supplied by the caller.
        albumCoverModel = new AlbumCoverModel();
        userPhone = UserInfoHelper.getCommonAccountInfo().getAccount();
        isNewline = McloudSettingUtils.isNewline();

        albumInfos = new ArrayList<>();
        imageContents = new ArrayList<>();
        fileContents = new ArrayList<>();
    }

    @Override
    public boolean isNewline() {
        return isNewline;
    }

    @Override
    public void querySearchHistory(boolean force) {
        // Reads the stored history for the current account and passes it on with the force flag.
        // addSearchHistory calls this with false after each new entry.
        List<SearchHistory> searchHistories = McloudSettingUtils.querySearchHistory(userPhone);
        mView.updateSearchHistory(searchHistories, force);
    }

    @Override
    public void deleteSearchHistory(String item) {
        McloudSettingUtils.deleteSearchHistory(userPhone, item);
    }

    @Override
    public String getShowKeyword(String keyword) {
        // Shortens long keywords for display. A 10-character keyword becomes its first 8
        // characters plus "...". Keywords of 8 characters or fewer, empty strings and null are
        // returned unchanged.
        if (!TextUtils.isEmpty(keyword) && keyword.length() > 8) {
            return keyword.substring(0, 8) + "...";
        }
        return keyword;
    }

    @Override
    public void searchKeyword(final boolean refresh, String cloudId, String cloudName, String path, String keyword) {
        synchronized (lock) {
            // Cancels the previous searches first, so their late callbacks find isCanceled set and
            // drop their results instead of overwriting the new state.
            cancelSearch();

            if (refresh) {
                searchCloudId = cloudId;
                searchCloudName = cloudName;
                // With no cloud given, the cached family cloud is used. If there is none, the
                // error view is shown and nothing is stored, so neither the keyword nor the
                // history changes.
                if (TextUtils.isEmpty(searchCloudId)) {
                    FamilyCloud familyCloud = FamilyCloudCache.getFamilyCloud();
                    if (familyCloud == null) {
                        mView.showErrorView(refresh, false);
                        return;
                    }
                    searchCloudId = familyCloud.getCloudID();
                    searchCloudName = familyCloud.getCloudName();
                }

                lastKeyword = keyword;
            }

            // Adds a history entry on every call, including load-more pages, always with
            // lastKeyword rather than the argument.
            addSearchHistory(lastKeyword);

            // The history entry is already saved when the offline check fails, and the error view
            // receives true for this no-network case.
            if (!NetworkUtil.isNetWorkConnected(mContext)) {
                mView.showErrorView(refresh, true);
                return;
            }

            if (refresh) {
                // A refresh drops pending album cover queries and clears the album and image
                // results. It also zeroes the file counters so the next file window starts at row
                // 1.
                cancelQuery();
                mView.showLoadingView();

                clearAlbumAndImage();
                fileSearchCount = 0;
                fileSearchTotal = 0;
            }

            final String pathOnly = path;
            // An empty path means a search across the whole cloud. Only then are the catalog and
            // image searches started, and only on a refresh; paging never repeats them.
            final boolean searchAll = TextUtils.isEmpty(pathOnly);

            if (refresh && searchAll) {
                // The catalog and image searches always ask for the first default page of 50.
                // Further pages of those lists come back through updateAlbumList and
                // updateImageList.
                PageShowInfo catalogPageShowInfo = PageShowInfo.defaultPageShowInfo(SEARCH_RESULT_PAGE_SIZE);
                PageShowInfo imagePageShowInfo = PageShowInfo.defaultPageShowInfo(SEARCH_RESULT_PAGE_SIZE);
                CloudCatalogSearchReq catalogSearchReq = new CloudCatalogSearchReq();
                catalogSearchReq.setConditions(userPhone, lastKeyword, searchCloudId);
                catalogSearchReq.setShowInfo(catalogPageShowInfo);
                catalogSearchCall = FamilyAlbumApi.cloudCatalogSearch(catalogSearchReq);

                CloudSpecifiedCriteriaSearchReq imageSearchReq = new CloudSpecifiedCriteriaSearchReq();
                imageSearchReq.setConditions(userPhone, lastKeyword, searchCloudId);
                imageSearchReq.setShowInfo(imagePageShowInfo);
                imageSearchCall = FamilyAlbumApi.cloudSpecifiedCriteriaSearch(imageSearchReq);

                catalogSearchCall.enqueue(new Callback<CloudCatalogSearchRsp>() {
                    @Override
                    public void onResponse(Call<CloudCatalogSearchRsp> call, Response<CloudCatalogSearchRsp> response) {
                        synchronized (lock) {
                            // A cancelled call means a newer search has replaced this one, and its
                            // state may already be reset, so the callback must not touch it.
                            if (call.isCanceled()) {
                                return;
                            }

                            // Marked answered before validation, so a failure still counts towards
                            // the wait in showSearchResult and cannot leave the screen loading
                            // forever.
                            catalogSearchRsp = true;

                            CloudCatalogSearchRsp rsp = response.body();
                            if (rsp == null) {
                                catalogSearchSuccess = false;
                                catalogSearchMore = false;
                                showSearchResult(refresh, searchAll);
                                return;
                            }

                            // A missing Result object does not count as failure here. The
                            // top-level result code is checked separately below, and both must be
                            // "0".
                            Result result = rsp.getResult();
                            if (result != null && !"0".equals(result.getResultCode())) {
                                catalogSearchSuccess = false;
                                catalogSearchMore = false;
                                showSearchResult(refresh, searchAll);
                                return;
                            }

                            if (!"0".equals(String.valueOf(rsp.getResultCode()))) {
                                catalogSearchSuccess = false;
                                catalogSearchMore = false;
                                showSearchResult(refresh, searchAll);
                                return;
                            }

                            catalogSearchSuccess = true;
                            // Counts accumulate across responses. For example, a first page of 50
                            // with a total of 120 leaves more true.
                            catalogSearchCount += rsp.getCount();
                            catalogSearchTotal = rsp.getTotal();
                            catalogSearchMore = catalogSearchCount < catalogSearchTotal;

                            // Replaces albumInfos with this page's converted rows, then tries to
                            // show the results. Showing returns early unless the image and file
                            // searches have answered too.
                            processAlbumInfoList(rsp.getRows());
                            showSearchResult(refresh, searchAll);
                        }
                    }

                    @Override
                    public void onFailure(Call<CloudCatalogSearchRsp> call, Throwable t) {
                        synchronized (lock) {
                            if (call.isCanceled()) {
                                return;
                            }

                            catalogSearchRsp = true;
                            // A transport failure is recorded like a bad response: answered,
                            // unsuccessful and with nothing more to load.
                            catalogSearchSuccess = false;
                            catalogSearchMore = false;
                            showSearchResult(refresh, searchAll);
                        }
                    }
                });

                // Image search callbacks mirror the catalog ones but write only the image fields
                // and imageContents.
                imageSearchCall.enqueue(new Callback<CloudSpecifiedCriteriaSearchRsp>() {
                    @Override
                    public void onResponse(Call<CloudSpecifiedCriteriaSearchRsp> call, Response<CloudSpecifiedCriteriaSearchRsp> response) {
                        synchronized (lock) {
                            if (call.isCanceled()) {
                                return;
                            }

                            imageSearchRsp = true;

                            CloudSpecifiedCriteriaSearchRsp rsp = response.body();
                            if (rsp == null) {
                                imageSearchSuccess = false;
                                imageSearchMore = false;
                                showSearchResult(refresh, searchAll);
                                return;
                            }

                            Result result = rsp.getResult();
                            if (result != null && !"0".equals(result.getResultCode())) {
                                imageSearchSuccess = false;
                                imageSearchMore = false;
                                showSearchResult(refresh, searchAll);
                                return;
                            }

                            if (!"0".equals(String.valueOf(rsp.getResultCode()))) {
                                imageSearchSuccess = false;
                                imageSearchMore = false;
                                showSearchResult(refresh, searchAll);
                                return;
                            }

                            imageSearchSuccess = true;
                            // Same accumulation as the catalogs. imageSearchMore tells the image
                            // list screen whether it can page further.
                            imageSearchCount += rsp.getCount();
                            imageSearchTotal = rsp.getTotal();
                            imageSearchMore = imageSearchCount < imageSearchTotal;

                            processImageContentList(rsp.getRows());
                            showSearchResult(refresh, searchAll);
                        }
                    }

                    @Override
                    public void onFailure(Call<CloudSpecifiedCriteriaSearchRsp> call, Throwable t) {
                        synchronized (lock) {
                            if (call.isCanceled()) {
                                return;
                            }

                            imageSearchRsp = true;
                            imageSearchSuccess = false;
                            imageSearchMore = false;
                            showSearchResult(refresh, searchAll);
                        }
                    }
                });
            }

            // The file window is set explicitly from the running count. With fileSearchCount at
            // 50, the request covers rows 51 to 100; after a refresh it covers 1 to 50.
            PageShowInfo filePageShowInfo = PageShowInfo.defaultPageShowInfo(null);
            filePageShowInfo.setStartNum(fileSearchCount + 1);
            filePageShowInfo.setStopNum(fileSearchCount + SEARCH_RESULT_PAGE_SIZE);
            CloudFileSearchReq fileSearchReq = new CloudFileSearchReq();
            // Unlike the catalog and image searches, the file search carries the path, which
            // limits it to one folder when set.
            fileSearchReq.setConditions(userPhone, lastKeyword, searchCloudId, pathOnly);
            fileSearchReq.setShowInfo(filePageShowInfo);
            fileSearchCall = FamilyAlbumApi.cloudFileSearch(fileSearchReq);

            fileSearchCall.enqueue(new Callback<CloudFileSearchRsp>() {
                @Override
                public void onResponse(Call<CloudFileSearchRsp> call, Response<CloudFileSearchRsp> response) {
                    synchronized (lock) {
                        // Same cancellation guard as the catalog callback. A newer searchKeyword
                        // or cancelSearch has already nulled fileSearchCall.
                        if (call.isCanceled()) {
                            return;
                        }

                        fileSearchRsp = true;

                        CloudFileSearchRsp rsp = response.body();
                        if (rsp == null) {
                            fileSearchSuccess = false;
                            fileSearchMore = false;
                            showSearchResult(refresh, searchAll);
                            return;
                        }

                        Result result = rsp.getResult();
                        if (result != null && !"0".equals(result.getResultCode())) {
                            fileSearchSuccess = false;
                            fileSearchMore = false;
                            showSearchResult(refresh, searchAll);
                            return;
                        }

                        if (!"0".equals(String.valueOf(rsp.getResultCode()))) {
                            fileSearchSuccess = false;
                            fileSearchMore = false;
                            showSearchResult(refresh, searchAll);
                            return;
                        }

                        fileSearchSuccess = true;

                        // Example: pages of 50, 50 and 20 against a total of 120 bring the count
                        // to 50, 100 and 120, and more turns false only after the third page.
                        fileSearchCount += rsp.getCount();
                        fileSearchTotal = rsp.getTotal();
                        fileSearchMore = fileSearchCount < fileSearchTotal;

                        // fileContents now holds just this page. The view appends it, and
                        // showSearchResult clears it afterwards.
                        processFileContentList(rsp.getRows());
                        showSearchResult(refresh, searchAll);
                    }
                }

                @Override
                public void onFailure(Call<CloudFileSearchRsp> call, Throwable t) {
                    synchronized (lock) {
                        if (call.isCanceled()) {
                            return;
                        }

                        fileSearchRsp = true;
                        fileSearchSuccess = false;
                        fileSearchMore = false;
                        showSearchResult(refresh, searchAll);
                    }
                }
            });
        }
    }

    @Override
    public void cancelSearch() {
        synchronized (lock) {
            // Only file results and file paging are reset here. Album and image lists, their
            // counters and their more flags stay, which is why a refresh also calls
            // clearAlbumAndImage.
            fileContents.clear();
            if (catalogSearchCall != null) {
                if (!catalogSearchCall.isCanceled()) {
                    catalogSearchCall.cancel();
                }
                // Nulling the references lets the next search start clean. Any callback of the old
                // call still sees isCanceled and returns.
                catalogSearchCall = null;
            }

            if (imageSearchCall != null) {
                if (!imageSearchCall.isCanceled()) {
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

            // Clearing the answered flags makes showSearchResult wait for the answers of the next
            // search rather than reuse the old ones.
            catalogSearchRsp = false;
            imageSearchRsp = false;
            fileSearchRsp = false;

            catalogSearchSuccess = false;
            imageSearchSuccess = false;
            fileSearchSuccess = false;

            fileSearchMore = false;
        }
    }

    @Override
    public void handleAlbumListClick() {
        // Hands the cached albums and their paging state to the album list screen. Any albums it
        // loads come back through updateAlbumList.
        mView.showAlbumListActivity(lastKeyword, albumInfos, catalogSearchTotal, catalogSearchMore);
    }

    @Override
    public void handleImageListClick() {
        mView.showImageListActivity(lastKeyword, imageContents, imageSearchTotal, imageSearchMore);
    }

    @Override
    public void handleBackButtonClick(boolean inSelectMode) {
        // In select mode, back leaves select mode and refreshes the count instead of closing the
        // screen.
        if (inSelectMode) {
            mView.updateSelectModeAndPosition(false, -1);
            mView.updateSelectCount();
        } else {
            mView.backActivity();
        }
    }

    @Override
    public boolean handleFileLongClick(boolean inSelectMode, int pos) {
        // Returns true, meaning the long click was handled, only when it enters select mode with
        // the pressed item. Long clicks while already selecting return false.
        if (!inSelectMode) {
            mView.updateSelectModeAndPosition(true, pos);
            mView.updateSelectCount();
            mView.scrollToShowItem(pos);
            return true;
        }
        return false;
    }

    @Override
    public boolean handleCatalogLongClick(boolean inSelectMode, int pos) {
        // Catalog rows share the file list and its select mode, so their long clicks are handled
        // the same way.
        return handleFileLongClick(inSelectMode, pos);
    }

    public List<FamilySpecifiedCriteriaContent> getImageContents() {
        return imageContents;
    }

    @Override
    public void handleOperationSuccess(int type, int name, List<String> oldUids, List<String> newUids, Object... args) {
        synchronized (lock) {
            // type: 0 file, 1 image, 2 album; name: 3 rename, 1 or 4 removal
            if (name == 3) {
                // A rename takes the first new uid if one was supplied, otherwise the first old
                // uid. args[0] holds the new name.
                String uid = newUids != null ? newUids.get(0) : oldUids.get(0);
                String rename = args[0].toString();
                if (type == 0) {
                    mView.updateData(newUids != null, uid, rename);
                } else if (type == 1) {
                    // Only the first image with a matching id is renamed, and the view is
                    // refreshed once.
                    for (FamilySpecifiedCriteriaContent item : imageContents) {
                        if (uid.equals(item.getContID())) {
                            item.setContName(rename);
                            mView.updateResultView(true, searchCloudName, lastKeyword, albumInfos, imageContents, catalogSearchTotal, imageSearchTotal, fileSearchTotal);
                            break;
                        }
                    }
                } else if (type == 2) {
                    // Every album with a matching id is renamed, and the view is refreshed after
                    // each match.
                    for (AlbumInfo item : albumInfos) {
                        if (uid.equals(item.getPhotoID())) {
                            item.setPhotoName(rename);
                            mView.updateResultView(true, searchCloudName, lastKeyword, albumInfos, imageContents, catalogSearchTotal, imageSearchTotal, fileSearchTotal);
                        }
                    }
                }
            } else if (name == 1 || name == 4) {
                if (type == 0) {
                    // The view removes the matching file rows and reports how many it removed.
                    // Nothing changes here when the count is zero.
                    int count = ((ISearchFamilyView)mView).deleteData(oldUids, newUids);
                    if (count > 0) {
                        mView.updateSelectModeAndPosition(false, -1);
                        mView.updateSelectCount();

                        // Example: 50 rows loaded out of 120, then 50 removed, leaves a count of 0
                        // and a total of 70.
                        fileSearchCount -= count;
                        fileSearchTotal -= count;
                        // If rows remain, only the headers refresh. If none are loaded but the
                        // server still has rows, the search is rerun. If the total is zero, an
                        // empty result is shown.
                        if (fileSearchCount > 0) {
                            ((ISearchFamilyView)mView).updateResultView(false, searchCloudName, lastKeyword, albumInfos, imageContents, catalogSearchTotal, imageSearchTotal, fileSearchTotal);
                        } else if (fileSearchTotal > 0){
                            SearchFamilyActivity activity = (SearchFamilyActivity) mView;
                            // The rerun is a full refresh using the cloud and path held by the
                            // activity, so it resets every counter and starts again from row 1.
                            searchKeyword(true, activity.cloudId, activity.cloudName, activity.searchPath, lastKeyword);
                        } else {
                            fileSearchMore = false;
                            fileContents.clear();
                            ((ISearchFamilyView)mView).showSearchResult(true, fileSearchMore, searchCloudName, lastKeyword, userPhone, albumInfos, imageContents, fileContents, catalogSearchTotal, imageSearchTotal, fileSearchTotal);
                        }
                    }
                } else if (type == 1) {
                    int count = 0;
                    // Each old uid removes every matching image, and count adds one per removal,
                    // so duplicates in the list are all dropped.
                    for (String uid : oldUids) {
                        for (Iterator<FamilySpecifiedCriteriaContent> iterator = imageContents.iterator(); iterator.hasNext();) {
                            FamilySpecifiedCriteriaContent item = iterator.next();
                            if (TextUtils.equals(item.getContID(), uid)) {
                                iterator.remove();
                                ++count;
                            }
                        }
                    }
                    if (count > 0) {
                        // Both counters shrink by the number removed, so paging on the image
                        // screen stays in step with what was deleted.
                        imageSearchTotal -= count;
                        imageSearchCount -= count;
                        mView.updateResultView(true, searchCloudName, lastKeyword, albumInfos, imageContents, catalogSearchTotal, imageSearchTotal, fileSearchTotal);
                    }
                } else if (type == 2) {
                    int count = 0;
                    for (String uid : oldUids) {
                        for (Iterator<AlbumInfo> iterator = albumInfos.iterator(); iterator.hasNext();) {
                            AlbumInfo item = iterator.next();
                            if (TextUtils.equals(item.getPhotoID(), uid)) {
                                iterator.remove();
                                ++count;
                            }
                        }
                    }
                    if (count > 0) {
                        // Album removals adjust the catalog counters in the same way as image
                        // removals.
                        catalogSearchTotal -= count;
                        catalogSearchCount -= count;
                        mView.updateResultView(true, searchCloudName, lastKeyword, albumInfos, imageContents, catalogSearchTotal, imageSearchTotal, fileSearchTotal);
                    }
                }
            }
        }
    }

    private void addSearchHistory(String keyword) {
        // Each entry records the keyword, the account and the current time, and the history list
        // is then reloaded into the view without force.
        SearchHistory searchHistory = new SearchHistory();
        searchHistory.setKeyword(keyword);
        searchHistory.setUserPhone(userPhone);
        searchHistory.setLastTime(System.currentTimeMillis());
        McloudSettingUtils.addSearchHistory(searchHistory);

        querySearchHistory(false);
    }

    private void processFileContentList(List<FamilyFileContent> fileContents) {
        // Rebuilds the page in place on the presenter's list. A null response list leaves it
        // empty.
        this.fileContents.clear();
        if (fileContents != null) {
            for (FamilyFileContent fileContent : fileContents) {
                // An owner account with no type is given type "1". For type "1", a leading "+86"
                // is removed, so an account written as "+86" plus digits keeps just the digits.
                // Uploader and creator accounts get the same treatment.
                if (!TextUtils.isEmpty(fileContent.getOwnerAccount())) {
                    if (TextUtils.isEmpty(fileContent.getOwnerAccounttype())) {
                        fileContent.setOwnerAccounttype("1");
                    }
                    if (TextUtils.equals(fileContent.getOwnerAccounttype(), "1") && fileContent.getOwnerAccount().startsWith("+86")) {
                        fileContent.setOwnerAccount(fileContent.getOwnerAccount().substring(3));
                    }
                }
                if (!TextUtils.isEmpty(fileContent.getUploaderAccount())) {
                    if (TextUtils.isEmpty(fileContent.getUploaderAccounttype())) {
                        fileContent.setUploaderAccounttype("1");
                    }
                    if (TextUtils.equals(fileContent.getUploaderAccounttype(), "1") && fileContent.getUploaderAccount().startsWith("+86")) {
                        fileContent.setUploaderAccount(fileContent.getUploaderAccount().substring(3));
                    }
                }
                if (!TextUtils.isEmpty(fileContent.getCreatorAccount())) {
                    if (TextUtils.isEmpty(fileContent.getCreatorAccounttype())) {
                        fileContent.setCreatorAccounttype("1");
                    }
                    if (TextUtils.equals(fileContent.getCreatorAccounttype(), "1") && fileContent.getCreatorAccount().startsWith("+86")) {
                        fileContent.setCreatorAccount(fileContent.getCreatorAccount().substring(3));
                    }
                }
                // Rows with a catalog name get view type 1, and all other rows get view type 2, so
                // the view can tell catalog rows from file rows.
                if (!TextUtils.isEmpty(fileContent.getCatalogName())) {
                    fileContent.setViewType(1);
                } else {
                    fileContent.setViewType(2);
                }
                this.fileContents.add(fileContent);
            }
        }
    }

    /**
     * Image rows are normalized like file rows, but only owner and uploader accounts are handled,
     * and no view type is set.
     */
    private void processImageContentList(List<FamilySpecifiedCriteriaContent> imageContents) {
        this.imageContents.clear();
        if (imageContents != null) {
            for (FamilySpecifiedCriteriaContent imageContent : imageContents) {
                if (!TextUtils.isEmpty(imageContent.getOwnerAccount())) {
                    if (TextUtils.isEmpty(imageContent.getOwnerAccounttype())) {
                        imageContent.setOwnerAccounttype("1");
                    }
                    if (TextUtils.equals(imageContent.getOwnerAccounttype(), "1") && imageContent.getOwnerAccount().startsWith("+86")) {
                        imageContent.setOwnerAccount(imageContent.getOwnerAccount().substring(3));
                    }
                }
                if (!TextUtils.isEmpty(imageContent.getUploaderAccount())) {
                    if (TextUtils.isEmpty(imageContent.getUploaderAccounttype())) {
                        imageContent.setUploaderAccounttype("1");
                    }
                    if (TextUtils.equals(imageContent.getUploaderAccounttype(), "1") && imageContent.getUploaderAccount().startsWith("+86")) {
                        imageContent.setUploaderAccount(imageContent.getUploaderAccount().substring(3));
                    }
                }
                this.imageContents.add(imageContent);
            }
        }
    }

    /**
     * Converts each catalog row to an AlbumInfo: the catalog id becomes the photo id and the
     * catalog name becomes the photo name.
     */
    private void processAlbumInfoList(List<FamilyCatalogContent> albumInfos) {
        this.albumInfos.clear();
        if (albumInfos != null) {
            for (FamilyCatalogContent albumInfo : albumInfos) {
                if (!TextUtils.isEmpty(albumInfo.getOwnerAccount())) {
                    if (TextUtils.isEmpty(albumInfo.getOwnerAccounttype())) {
                        albumInfo.setOwnerAccounttype("1");
                    }
                    if (TextUtils.equals(albumInfo.getOwnerAccounttype(), "1") && albumInfo.getOwnerAccount().startsWith("+86")) {
                        albumInfo.setOwnerAccount(albumInfo.getOwnerAccount().substring(3));
                    }
                }
                if (!TextUtils.isEmpty(albumInfo.getCreatorAccount())) {
                    if (TextUtils.isEmpty(albumInfo.getCreatorAccounttype())) {
                        albumInfo.setCreatorAccounttype("1");
                    }
                    if (TextUtils.equals(albumInfo.getCreatorAccounttype(), "1") && albumInfo.getCreatorAccount().startsWith("+86")) {
                        albumInfo.setCreatorAccount(albumInfo.getCreatorAccount().substring(3));
                    }
                }

                AlbumInfo album = new AlbumInfo();
                album.setPhotoID(albumInfo.getCatalogID());
                album.setPhotoName(albumInfo.getCatalogName());
                album.setCloudID(albumInfo.getCloudID());
                // The album's account comes from the creator when one is present, otherwise from
                // the owner. Both have been normalized just above.
                if (!TextUtils.isEmpty(albumInfo.getCreatorAccount())) {
                    album.setCommonAccountInfo(new CommonAccountInfo(albumInfo.getCreatorAccount(), albumInfo.getCreatorAccounttype()));
                } else {
                    album.setCommonAccountInfo(new CommonAccountInfo(albumInfo.getOwnerAccount(), albumInfo.getOwnerAccounttype()));
                }
                this.albumInfos.add(album);
            }
        }
    }

    /**
     * Cancels any album cover queries still in flight and clears both slots, so a fresh search
     * does not receive covers from the last one.
     */
    private void cancelQuery() {
        synchronized (lock) {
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

    private void showSearchResult(boolean refresh, boolean searchAll) {
        synchronized (lock) {
            // The view can be detached before a late callback arrives, and then nothing is shown.
            if (mView == null) {
                return;
            }

            if (refresh && searchAll) {
                // wait until all three searches have answered
                if (!catalogSearchRsp || !imageSearchRsp || !fileSearchRsp) {
                    return;
                }

                // One successful search is enough to show results. The lists of the failed
                // searches were cleared at refresh, so they show as empty; the error view appears
                // only when all three failed.
                boolean success = catalogSearchSuccess || imageSearchSuccess || fileSearchSuccess;
                if (success) {
                    mView.showSearchResult(refresh, fileSearchMore, searchCloudName, lastKeyword, userPhone, albumInfos, imageContents, fileContents, catalogSearchTotal, imageSearchTotal, fileSearchTotal);
                } else {
                    mView.showErrorView(refresh, false);
                }
                // The page has been handed to the view, so it is cleared to keep it from being
                // shown again by a later call.
                fileContents.clear();
            }
            else {
                // Paging and path-only searches depend only on the file search, so its answer
                // alone decides between the results and the error view.
                if (!fileSearchRsp) {
                    return;
                }

                boolean success = fileSearchSuccess;
                if (success) {
                    mView.showSearchResult(refresh, fileSearchMore, searchCloudName, lastKeyword, userPhone, albumInfos, imageContents, fileContents, catalogSearchTotal, imageSearchTotal, fileSearchTotal);
                } else {
                    mView.showErrorView(refresh, false);
                }
                fileContents.clear();
            }
        }
    }

    @Override
    public void clearAlbumAndImage() {
        synchronized (lock) {
            // Used on refresh together with the file counter reset, so catalog and image paging
            // start from zero again.
            albumInfos.clear();
            imageContents.clear();
            catalogSearchCount = 0;
            catalogSearchTotal = 0;
            imageSearchCount = 0;
            imageSearchTotal = 0;
        }
    }

    @Override
    public void updateAlbumList(List<AlbumInfo> albumInfos, boolean catalogSearchMore, int catalogSearchTotal) {
        synchronized (lock) {
            // Keeps the caller's list object itself, and takes the count from its size so the next
            // page continues from there.
            this.albumInfos = albumInfos;
            this.catalogSearchTotal = catalogSearchTotal;
            catalogSearchCount = this.albumInfos.size();
            this.catalogSearchMore = catalogSearchMore;
            mView.updateResultView(true, searchCloudName, lastKeyword, this.albumInfos, imageContents, this.catalogSearchTotal, imageSearchTotal, fileSearchTotal);
        }
    }

    @Override
    public void updateImageList(List<FamilySpecifiedCriteriaContent> imageContents, List<String> deleteds, Map<String, String> renameds, boolean imageSearchMore, int imageSearchTotal) {
        synchronized (lock) {
            // Images deleted on the image list screen are removed by id before the new items are
            // appended.
            if (deleteds != null) {
                for (Iterator<FamilySpecifiedCriteriaContent> iterator = this.imageContents.iterator(); iterator.hasNext();) {
                    FamilySpecifiedCriteriaContent item = iterator.next();
                    if (deleteds.contains(item.getContID())) {
                        iterator.remove();
                    }
                }
            }
            // Renames are applied to every cached image whose id matches a key in the map.
            if (renameds != null) {
                for (String key : renameds.keySet()) {
                    String name = renameds.get(key);
                    for (FamilySpecifiedCriteriaContent item : this.imageContents) {
                        if (key.equals(item.getContID())) {
                            item.setContName(name);
                        }
                    }
                }
            }
            // New images are appended after the deletions and renames. The count is then
            // recomputed from the list size, not from the total.
            if (imageContents != null) {
                this.imageContents.addAll(imageContents);
            }
            this.imageSearchTotal = imageSearchTotal;
            imageSearchCount = this.imageContents.size();
            this.imageSearchMore = imageSearchMore;
            mView.updateResultView(true, searchCloudName, lastKeyword, albumInfos, this.imageContents, catalogSearchTotal, this.imageSearchTotal, fileSearchTotal);
        }
    }

    @Override
    public void queryAlbumInfo(boolean isFirst, final AlbumInfo albumInfo) {
        synchronized (lock) {
            // The album's photo id and the constant 4 are passed unchanged to the model. The
            // returned call is kept below so it can be cancelled.
            ICommonCall<QueryContentInfoRsp> call = albumCoverModel.queryContentInfoCall(albumInfo.getPhotoID(), 4);
            call.enqueue(new FamilyCallback<QueryContentInfoRsp>() {
                @Override
                public void success(QueryContentInfoRsp rsp) {
                    synchronized (lock) {
                        // Nothing is updated unless both the disk result and its content list are
                        // present.
                        if (rsp.getGetDiskResult() != null) {
                            GetDiskResult getDiskResult = rsp.getGetDiskResult();
                            if (getDiskResult.getContentList() != null) {
                                List<ContentInfo> contentInfos = getDiskResult.getContentList();
                                List<String> thumbnailURL = new ArrayList<>();
                                for (ContentInfo contentInfo : contentInfos) {
                                    // Uses the small thumbnail, falling back to the big one. An
                                    // entry is added even when both are empty, and at most three
                                    // are collected.
                                    String url = contentInfo.getThumbnailURL();
                                    if (TextUtils.isEmpty(url)) {
                                        url = contentInfo.getBigthumbnailURL();
                                    }
                                    thumbnailURL.add(url);
                                    // at most three covers
                                    if (thumbnailURL.size() == 3){
                                        break;
                                    }
                                }
                                // The node count is written into the album itself, so the cached
                                // albumInfos also show the new count.
                                int nodeCount = getDiskResult.getNodeCount();
                                albumInfo.setNodeCount(nodeCount);
                                albumInfo.setPhotoNumberCount(String.valueOf(nodeCount));
                                // The view may already be detached when the cover query returns.
                                if (mView != null) {
                                    mView.updateAlbumView(albumInfo.getPhotoID(), nodeCount, thumbnailURL);
                                }
                            }
                        }
                    }
                }

                @Override
                public void failure(McloudError error, Throwable e) {
                }
            });
            // isFirst picks which slot stores the call. Only the latest call in each slot is kept
            // for cancelQuery.
            if (isFirst) {
                queryAlbumCall1 = call;
            } else {
                queryAlbumCall2 = call;
            }
        }
    }
}
