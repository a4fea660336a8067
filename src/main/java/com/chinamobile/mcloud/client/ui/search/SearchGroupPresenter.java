/*
 * Runs the group file search screen and drives SearchGroupActivity. searchKeyword cancels any
 * request in flight, records the keyword in history, checks the network and sends a paged request
 * of up to 50 rows that starts after the rows already loaded. The request's callback sets the
 * response flags, normalises the page through processFileContentList and pushes either results or
 * an error to the view through showSearchResult. The call, the counters, the flags and the page
 * buffer are shared with cancelSearch and handleOperationSuccess under one lock. init must run
 * first, because it sets userPhone and the buffer.
 */
package com.chinamobile.mcloud.client.ui.search;

import android.text.TextUtils;

import com.chinamobile.core.bean.json.data.Result;
import com.chinamobile.core.bean.json.data.search.GroupFileContent;
import com.chinamobile.core.bean.json.data.search.PageShowInfo;
import com.chinamobile.core.bean.json.request.search.GroupFileCatalogSearchReq;
import com.chinamobile.core.bean.json.response.BaseRsp;
import com.chinamobile.core.bean.json.response.search.GroupFileCatalogSearchRsp;
import com.chinamobile.core.util.sys.NetworkUtil;
import com.chinamobile.fakit.netapi.FamilyAlbumApi;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.common.UserData;
import com.chinamobile.mcloud.client.logic.search.SearchHistory;
import com.chinamobile.mcloud.client.mvp.BasePresenter;
import com.chinamobile.mcloud.client.utils.ConfigUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchGroupPresenter extends BasePresenter<SearchGroupActivity> {

    /**
     * Holds the request in flight. Each search replaces it, and cancelSearch cancels it.
     */
    private Call fileSearchCall;
    /**
     * Changes only on a refresh, so loading more pages reuses the current keyword.
     */
    private String lastKeyword;
    /**
     * Holds one page of rows and is emptied after the page is delivered to the view.
     */
    private List<GroupFileContent> fileContents;
    /**
     * Set once the current call has finished, whether it succeeded or failed. Until then,
     * showSearchResult shows nothing.
     */
    private boolean fileSearchRsp = false;
    private boolean fileSearchSuccess = false;
    /**
     * Counts the rows loaded across all pages. The next page starts at this count plus 1.
     */
    private int fileSearchCount = 0;
    private int fileSearchTotal = 0;
    /**
     * True while the server total is still larger than the number of rows loaded.
     */
    private boolean fileSearchMore = false;
    private boolean isNewline;
    private String userPhone;
    /**
     * synchronized is reentrant, so searchKeyword can call cancelSearch and the callbacks can call
     * showSearchResult while already holding this lock.
     */
    private Object lock = new Object();
    public static final int SEARCH_RESULT_PAGE_SIZE = 50;

    @Override
    public void init() {
        super.init();
        userPhone = UserData.getInstance(CCloudApplication.getContext()).getUserNumber();
        isNewline = ConfigUtil.getFilenameNewlineShow(CCloudApplication.getContext());
        fileContents = new ArrayList<>();
    }

    /**
     * Rebuilds the buffer from one page. It sets each row's view type and strips a leading "+86"
     * from the owner, uploader and creator accounts whose type is "1", and an empty type is first
     * set to "1". For example, "+86123" becomes "123".
     */
    private void processFileContentList(List<GroupFileContent> contentList) {
        fileContents.clear();
        if (contentList != null) {
            for (GroupFileContent fileContent : contentList) {
                // 2: catalog item, 3: file item
                if (!TextUtils.isEmpty(fileContent.getCatalogName())) {
                    fileContent.setViewType(2);
                } else {
                    fileContent.setViewType(3);
                }

                if (!TextUtils.isEmpty(fileContent.getOwnerAccount())) {
                    if (TextUtils.isEmpty(fileContent.getOwnerAccounttype())){
                        fileContent.setOwnerAccounttype("1");
                    }
                    if (TextUtils.equals(fileContent.getOwnerAccounttype(),"1")
                            && fileContent.getOwnerAccount().startsWith("+86")) {
                        fileContent.setOwnerAccount(fileContent.getOwnerAccount().substring(3));
                    }
                }
                if (!TextUtils.isEmpty(fileContent.getUploaderAccount())) {
                    if (TextUtils.isEmpty(fileContent.getUploaderAccounttype())){
                        fileContent.setUploaderAccounttype("1");
                    }
                    if (TextUtils.equals(fileContent.getUploaderAccounttype(),"1")
                            && fileContent.getUploaderAccount().startsWith("+86")) {
                        fileContent.setUploaderAccount(fileContent.getUploaderAccount().substring(3));
                    }
                }
                if (!TextUtils.isEmpty(fileContent.getCreatorAccount())) {
                    if (TextUtils.isEmpty(fileContent.getCreatorAccounttype())){
                        fileContent.setCreatorAccounttype("1");
                    }
                    if (TextUtils.equals(fileContent.getCreatorAccounttype(),"1")
                            &&fileContent.getCreatorAccount().startsWith("+86")) {
                        fileContent.setCreatorAccount(fileContent.getCreatorAccount().substring(3));
                    }
                }
                fileContents.add(fileContent);
            }
        }
    }

    /**
     * Only delivers once a response has arrived. The buffer is then emptied so the next page
     * starts empty.
     */
    private void showSearchResult(boolean refresh) {
        synchronized (lock) {
            if (getV() == null) {
                return;
            }

            if (!fileSearchRsp) {
                return;
            }

            if (fileSearchSuccess) {
                getV().showSearchResult(refresh, fileSearchMore, lastKeyword, fileContents, fileSearchTotal);
            } else {
                getV().showErrorView(refresh, false);
            }

            fileContents.clear();
        }
    }

    /**
     * Cuts a keyword longer than 8 characters to its first 8 and adds "...", so "abcdefghij"
     * becomes "abcdefgh...". Shorter, empty and null keywords are returned unchanged.
     */
    public String getShowKeyword(String keyword) {
        final int MAX_SHOW_KEYWORD_LEN = 8;
        if (!TextUtils.isEmpty(keyword) && keyword.length() > MAX_SHOW_KEYWORD_LEN) {
            return keyword.substring(0, MAX_SHOW_KEYWORD_LEN) + "...";
        }

        return keyword;
    }

    /**
     * Enters select mode only from normal mode and returns true to mark the long click as handled.
     * In select mode, it returns false and changes nothing.
     */
    public boolean handleFileLongClick(boolean selectMode, int position) {
        if (selectMode) {
            return false;
        }

        getV().updateSelectModeAndPosition(true, position);
        getV().updateSelectCount();
        getV().scrollToShowItem(position);
        return true;
    }

    public boolean handleCatalogLongClick(boolean selectMode, int position) {
        return handleFileLongClick(selectMode, position);
    }

    /**
     * Back leaves select mode first, and only closes the screen when select mode is off.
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
     * Resets the flags but not the counters, so a later non-refresh search continues from the rows
     * already loaded.
     */
    public void cancelSearch() {
        synchronized (lock) {
            fileContents.clear();

            if (fileSearchCall != null) {
                if (!fileSearchCall.isCanceled()) {
                    fileSearchCall.cancel();
                }
                fileSearchCall = null;
            }

            fileSearchRsp = false;
            fileSearchSuccess = false;
            fileSearchMore = false;
        }
    }

    /**
     * With refresh true, it starts a new search for newKeyword from row 1. With refresh false, it
     * fetches the next page for lastKeyword. History is written on both paths, and addKeyword's
     * de-duplication keeps it to one entry per keyword.
     */
    public void searchKeyword(final boolean refresh, String groupId, String catalogId, String newKeyword) {
        synchronized (lock) {
            cancelSearch();
            if (refresh) {
                lastKeyword = newKeyword;
            }

            addSearchHistory(lastKeyword);
            if (!NetworkUtil.isNetWorkConnected(getV())) {
                getV().showErrorView(refresh, true);
                return;
            }
            if (refresh) {
                getV().showLoadingView();
            }

            if (refresh) {
                fileSearchCount = 0;
                fileSearchTotal = 0;
            }
            // The first page asks for rows 1 to 50. After 50 rows are loaded, the next page asks
            // for rows 51 to 100.
            PageShowInfo showInfo = PageShowInfo.defaultPageShowInfo(null);
            showInfo.setStartNum(fileSearchCount + 1);
            showInfo.setStopNum(fileSearchCount + SEARCH_RESULT_PAGE_SIZE);
            GroupFileCatalogSearchReq groupFileCatalogSearchReq = new GroupFileCatalogSearchReq();
            groupFileCatalogSearchReq.setConditions(userPhone, lastKeyword, groupId, catalogId);
            groupFileCatalogSearchReq.setShowInfo(showInfo);
            fileSearchCall = FamilyAlbumApi.groupFileCatalogSearch(groupFileCatalogSearchReq);
            fileSearchCall.enqueue(new Callback() {

                @Override
                public void onFailure(Call call, Throwable t) {
                    synchronized (lock) {
                        // A cancelled call is ignored, so a request that a newer search replaced
                        // cannot overwrite that search's results.
                        if (call.isCanceled()) {
                            return;
                        }
                        fileSearchRsp = true;
                        fileSearchSuccess = false;
                        fileSearchMore = false;
                        showSearchResult(refresh);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) {
                    synchronized (lock) {
                        if (call.isCanceled()) {
                            return;
                        }
                        fileSearchRsp = true;
                        BaseRsp baseRsp = (BaseRsp) response.body();
                        // A null body, or a body of another type, fails the instanceof test and is
                        // treated as a failed search.
                        if (!(baseRsp instanceof GroupFileCatalogSearchRsp)) {
                            fileSearchSuccess = false;
                            fileSearchMore = false;
                            showSearchResult(refresh);
                            return;
                        }

                        Result result = baseRsp.getResult();
                        // Success needs two checks: the envelope result code, if a result is
                        // present, must be "0", and the response's own result code must also be
                        // "0".
                        if (result != null && !"0".equals(result.getResultCode())) {
                            fileSearchSuccess = false;
                            fileSearchMore = false;
                            showSearchResult(refresh);
                            return;
                        }
                        String code = String.valueOf(((GroupFileCatalogSearchRsp) baseRsp).getResultCode());
                        int count = ((GroupFileCatalogSearchRsp) baseRsp).getCount();
                        int total = ((GroupFileCatalogSearchRsp) baseRsp).getTotal();
                        List<GroupFileContent> news = ((GroupFileCatalogSearchRsp) baseRsp).getRows();

                        if (!"0".equals(code)) {
                            fileSearchSuccess = false;
                            fileSearchMore = false;
                            showSearchResult(refresh);
                            return;
                        }
                        fileSearchSuccess = true;
                        fileSearchCount += count;
                        fileSearchTotal = total;
                        // For example, with a count of 50 and a total of 120, there are more
                        // pages. After the third page, the count reaches 120 and there are no
                        // more.
                        fileSearchMore = fileSearchCount >= fileSearchTotal ? false : true;
                        processFileContentList(news);
                        showSearchResult(refresh);
                    }
                }
            });
        }
    }

    /**
     * After adding the entry, it re-reads the history so the view's list updates without being
     * shown.
     */
    private void addSearchHistory(String keyword) {
        SearchHistory sh = new SearchHistory();
        sh.setKeyword(keyword);
        sh.setTime(System.currentTimeMillis());
        SearchDB.addKeyword(getV(), userPhone, sh);
        querySearchHistory(false);
    }

    public void querySearchHistory(boolean showHistroy) {
        List<SearchHistory> searchHistory = SearchDB.getSearchHistory(getV(), userPhone);
        getV().updateSearchHistory(searchHistory, showHistroy);
    }

    public boolean isNewline() {
        return isNewline;
    }

    /**
     * An empty keyword clears the whole history, while any other keyword deletes just that entry.
     */
    public void deleteSearchHistory(String keyword) {
        if (!TextUtils.isEmpty(keyword)) {
            SearchDB.deleteHistory(getV(), userPhone, keyword);
        } else {
            SearchDB.clearHistory(getV(), userPhone);
        }
    }

    /**
     * For a rename, it updates the item named by the first content UUID, or by the first file name
     * when there are no UUIDs, using args[0]. For a delete or cut, it removes the items from the
     * view and lowers both counters. If rows remain loaded, it only updates the count. If none
     * remain but the server still has matches, it searches again from the start. Otherwise it
     * shows an empty result. For example, with 50 loaded of 120 and 50 deleted, the counters
     * become 0 and 70, so a new search runs.
     */
    public void handleOperationSuccess(int operationId, int fileListType, List<String> fileNames, List<String> contentUuids, Object... args) {
        synchronized (lock) {
            // 3: rename, 1: batch delete, 4: cut
            if (fileListType == 3) {
                // Needs a non-empty list and a non-null args[0].
                String uuid = (contentUuids != null ? contentUuids.get(0) : fileNames.get(0));
                getV().updateData(contentUuids != null, uuid, args[0].toString());
            } else if ((fileListType == 1) || (fileListType == 4)) {
                int deleteCount = getV().deleteData(fileNames, contentUuids);
                if (deleteCount > 0) {
                    getV().updateSelectModeAndPosition(false, -1);
                    getV().updateSelectCount();
                    fileSearchCount -= deleteCount;
                    fileSearchTotal -= deleteCount;
                    if (fileSearchCount > 0) {
                        getV().updateResultView(false, fileSearchTotal);
                    } else if (fileSearchTotal > 0) {
                        SearchGroupActivity activity = getV();
                        searchKeyword(true, activity.groupId, activity.searchPath, lastKeyword);
                    } else {
                        fileSearchMore = false;
                        fileContents.clear();
                        getV().showSearchResult(true, fileSearchMore, lastKeyword, fileContents, fileSearchTotal);
                    }
                }
            }
        }
    }
}
