/*
 * Pages through an image search for a keyword and owner account fifty items at a time, and records
 * what the user changes so it can be handed back on exit. loadMoreImage cancels any running
 * request, builds one of two request types and enqueues it; its callback updates the count, total
 * and more-flag, normalises the rows and appends them to appendDatas before passing them to the
 * view. handleOperationSuccess folds renames and deletions into renameDatas and deleteDatas and
 * adjusts the counters, and handleBackPressed publishes all of these through PassValueUtil. One
 * lock object guards this shared state, and create must run first because it allocates the lists.
 */
package com.chinamobile.fakit.business.search.presenter;

import android.text.TextUtils;

import com.chinamobile.core.bean.json.data.Result;
import com.chinamobile.core.bean.json.data.search.FamilySpecifiedCriteriaContent;
import com.chinamobile.core.bean.json.data.search.PageShowInfo;
import com.chinamobile.core.bean.json.request.search.CloudSpecifiedCriteriaImgSearchReq;
import com.chinamobile.core.bean.json.request.search.CloudSpecifiedCriteriaSearchReq;
import com.chinamobile.core.bean.json.response.BaseRsp;
import com.chinamobile.core.bean.json.response.search.CloudSpecifiedCriteriaImgSearchRsp;
import com.chinamobile.core.bean.json.response.search.CloudSpecifiedCriteriaSearchRsp;
import com.chinamobile.core.util.sys.NetworkUtil;
import com.chinamobile.fakit.business.search.view.IRelateImagesView;
import com.chinamobile.fakit.common.base.BasePresenter;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.common.util.PassValueUtil;
import com.chinamobile.fakit.netapi.FamilyAlbumApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RelateImagesPresenter extends BasePresenter<IRelateImagesView> {

    /**
     * Account of the current user, read in create and sent in every search request's conditions.
     */
    private String userPhone;
    /**
     * Every row received by successful load-more calls, in arrival order; published on back press.
     */
    private List<FamilySpecifiedCriteriaContent> appendDatas;
    /**
     * Ids removed by delete or move operations; an id added twice is kept twice.
     */
    private List<String> deleteDatas;
    /**
     * Maps an original id to its new name; a later rename of the same id replaces the earlier
     * entry.
     */
    private Map<String,String> renameDatas;
    /**
     * Scratch list filled by processImageContentList for one response and cleared once the view
     * has it.
     */
    private List<FamilySpecifiedCriteriaContent> imageContents;
    // 当前图片总条数
    private int imageSearchTotal;
    // 当前图片搜索到的条目数
    private int imageSearchCount;
    // 图片是否有更多条目
    private boolean imageSearchMore;
    /**
     * Set once any page loads and never reset, so back press reports a change even without edits.
     */
    private boolean loadMoreSuccess;
    /**
     * Request in flight, kept so cancelLoadMore can cancel it; callbacks check isCanceled to drop
     * stale responses.
     */
    private Call imageSearchCall;
    /**
     * Single monitor for the counters, lists and call; request callbacks and operation handlers
     * all take it.
     */
    private Object lock = new Object();

    public RelateImagesPresenter(){
        imageSearchTotal = 0;
        imageSearchCount = 0;
        imageSearchMore = false;
        loadMoreSuccess = false;
    }

    @Override
    public void create(){
        // The four collections stay null until this runs, so other methods must not be called
        // before create.
        userPhone = UserInfoHelper.getCommonAccountInfo().getAccount();
        imageContents = new ArrayList<>();
        appendDatas = new ArrayList<>();
        deleteDatas = new ArrayList<>();
        renameDatas = new HashMap<>();
    }

    public int getImageSearchTotal(){
        return imageSearchTotal;
    }

    /**
     * Returns true after storing the four values under fixed keys when a page was loaded or any
     * edit made; otherwise stores nothing and returns false.
     */
    public boolean handleBackPressed() {
        if (loadMoreSuccess || appendDatas.size() > 0 || deleteDatas.size() > 0 || renameDatas.size() > 0) {
            PassValueUtil.putValue("RELATE_APPEND_LIST_DATA", appendDatas);
            PassValueUtil.putValue("RELATE_DELETE_LIST_DATA", deleteDatas);
            PassValueUtil.putValue("RELATE_RENAME_LIST_DATA",renameDatas);
            PassValueUtil.putValue("RELATE_IMAGE_TOTAL", imageSearchTotal);
            // 相册有加载更多行为，或有操作行为
            return true;
        } else {
            return false;
        }
    }

    /**
     * Only acts when result is 1. Type 3 records a rename of the first id in nIds to the string
     * form of args[0] and updates that entry in the view. Types 1 and 4 record all ids, and both
     * counters drop by the number the view actually removed: with total 120, count 100 and 3
     * removed, they become 117 and 97 and the title is refreshed; nothing changes when the view
     * removes none.
     */
    public void handleOperationSuccess(int result, int operationType, List<String> nIds, List<String> fileIds, Object... args) {
        synchronized (lock) {
            if (operationType == 3) {
                if(result == 1){
                    // 重命名
                    String old = nIds.get(0);
                    String rename = args[0].toString();
                    renameDatas.put(old,rename);
                    mView.updateData(old,rename);
                }
            } else if (operationType == 1 || operationType == 4) {
                if(result == 1){
                    // 删除、移动
                    deleteDatas.addAll(nIds);
                    int deleteCount = mView.deleteData(nIds);
                    if (deleteCount > 0) {
                        imageSearchTotal -= deleteCount;
                        imageSearchCount -= deleteCount;
                        mView.updateTitle();
                    }
                }
            }
        }
    }

    /**
     * Overwritten by the next successful load-more response.
     */
    public void setImageSearchTotal(int imageSearchTotal) {
        this.imageSearchTotal = imageSearchTotal;
    }

    /**
     * Rebuilds imageContents from rows, changing each row object in place; a null rows list leaves
     * it empty.
     */
    private void processImageContentList(List<FamilySpecifiedCriteriaContent> rows) {
        imageContents.clear();
        if (rows != null) {
            for (FamilySpecifiedCriteriaContent content : rows) {
                // 属主账号去掉+86前缀
                if (!TextUtils.isEmpty(content.getOwnerAccount())) {
                    if (TextUtils.isEmpty(content.getOwnerAccounttype())) {
                        content.setOwnerAccounttype("1");
                    }
                    if (TextUtils.equals(content.getOwnerAccounttype(), "1") && content.getOwnerAccount().startsWith("+86")) {
                        content.setOwnerAccount(content.getOwnerAccount().substring(3));
                    }
                }

                // 上传账号去掉+86前缀
                if (!TextUtils.isEmpty(content.getUploaderAccount())) {
                    if (TextUtils.isEmpty(content.getUploaderAccounttype())) {
                        content.setUploaderAccounttype("1");
                    }
                    if (TextUtils.equals(content.getUploaderAccounttype(), "1") && content.getUploaderAccount().startsWith("+86")) {
                        content.setUploaderAccount(content.getUploaderAccount().substring(3));
                    }
                }
                // Rows whose accounts are empty are still kept, unchanged.
                imageContents.add(content);
            }
        }
    }

    /**
     * nIndex is the number of items already shown; the page asks for items nIndex+1 through
     * nIndex+50, so nIndex 100 requests 101 to 150. isKeywordView picks the image search request,
     * otherwise the general criteria search; both take the same conditions.
     */
    public void loadMoreImage(String key, String ownerAccount, int nIndex, boolean isKeywordView) {
        synchronized (lock) {
            // Drops any earlier request so only the latest page's callback can apply; it also
            // zeroes the count, which nIndex then replaces.
            cancelLoadMore();
            if (!NetworkUtil.isNetWorkConnected(mContext)) {
                //当前网络未连接
                mView.showLoadMoreResult(false, true, false, null);
                return;
            }
            PageShowInfo pageShowInfo = PageShowInfo.defaultPageShowInfo(50);
            imageSearchCount = nIndex;
            pageShowInfo.setStartNum(imageSearchCount + 1);
            pageShowInfo.setStopNum(imageSearchCount + 50);
            if (isKeywordView) {
                CloudSpecifiedCriteriaImgSearchReq request = new CloudSpecifiedCriteriaImgSearchReq();
                request.setConditions(userPhone, ownerAccount, key);
                request.setShowInfo(pageShowInfo);
                imageSearchCall = FamilyAlbumApi.cloudSpecifiedCriteriaImgSearch(request);
            } else {
                CloudSpecifiedCriteriaSearchReq request = new CloudSpecifiedCriteriaSearchReq();
                request.setConditions(userPhone, ownerAccount, key);
                request.setShowInfo(pageShowInfo);
                imageSearchCall = FamilyAlbumApi.cloudSpecifiedCriteriaSearch(request);
            }

            // Callbacks retake the lock, so they cannot interleave with cancelLoadMore or
            // operation handling.
            imageSearchCall.enqueue(new Callback<BaseRsp>() {
                @Override
                public void onResponse(Call<BaseRsp> call, Response<BaseRsp> response) {
                    synchronized (lock) {
                        // A cancelled call leaves state alone, since a newer request or
                        // cancelLoadMore has already reset it.
                        if (call.isCanceled()) {
                            // 该请求已经取消
                            return;
                        }
                        BaseRsp result = response.body();
                        String resultCode = null;
                        int count = 0;
                        int total = 0;
                        List<FamilySpecifiedCriteriaContent> rows = null;
                        // A body of any other type, including a null body, takes the failure
                        // branch below.
                        if (result instanceof CloudSpecifiedCriteriaImgSearchRsp || result instanceof CloudSpecifiedCriteriaSearchRsp) {
                            Result re = result.getResult();
                            // A nonzero code in the shared result object ends paging here; a null
                            // result object falls through to the response's own code.
                            if (re != null && !"0".equals(re.getResultCode())) {
                                imageSearchMore = false;
                                mView.showLoadMoreResult(false, false, false, null);
                                return;
                            }
                            if (result instanceof CloudSpecifiedCriteriaImgSearchRsp) {
                                resultCode = String.valueOf(((CloudSpecifiedCriteriaImgSearchRsp) result).getResultCode());
                                count = ((CloudSpecifiedCriteriaImgSearchRsp) result).getCount();
                                total = ((CloudSpecifiedCriteriaImgSearchRsp) result).getTotal();
                                rows = ((CloudSpecifiedCriteriaImgSearchRsp) result).getRows();
                            } else if (result instanceof CloudSpecifiedCriteriaSearchRsp) {
                                resultCode = String.valueOf(((CloudSpecifiedCriteriaSearchRsp) result).getResultCode());
                                count = ((CloudSpecifiedCriteriaSearchRsp) result).getCount();
                                total = ((CloudSpecifiedCriteriaSearchRsp) result).getTotal();
                                rows = ((CloudSpecifiedCriteriaSearchRsp) result).getRows();
                            }
                            if (!"0".equals(resultCode)) {
                                imageSearchMore = false;
                                mView.showLoadMoreResult(false, false, false, null);
                                return;
                            }
                            // Example: started at 100, server returns count 50 and total 180, so
                            // count becomes 150 and more stays true because 150 < 180.
                            imageSearchCount += count;
                            imageSearchTotal = total;
                            imageSearchMore = imageSearchCount < imageSearchTotal;
                            processImageContentList(rows);
                            // appendDatas takes the row references now because imageContents is
                            // cleared right after the view call.
                            appendDatas.addAll(imageContents);
                            loadMoreSuccess = true;
                            mView.showLoadMoreResult(true, false, imageSearchMore, imageContents);
                            imageContents.clear();
                        } else {
                            imageSearchMore = false;
                            mView.showLoadMoreResult(false, false, false, null);
                        }
                    }
                }

                @Override
                public void onFailure(Call<BaseRsp> call, Throwable t) {
                    synchronized (lock) {
                        if (call.isCanceled()) {
                            return;
                        }
                        // Network or parsing failures end paging the same way as a bad result
                        // code.
                        imageSearchMore = false;
                        mView.showLoadMoreResult(false, false, false, null);
                    }
                }
            });
        }
    }

    /**
     * Also callable with nothing in flight: the null check skips cancelling, and the scratch list
     * and paging state are still reset.
     */
    public void cancelLoadMore() {
        synchronized (lock) {
            imageContents.clear();
            if (imageSearchCall != null) {
                if (!imageSearchCall.isCanceled()) {
                    imageSearchCall.cancel();
                }
                imageSearchCall = null;
            }
            imageSearchCount = 0;
            imageSearchMore = false;
        }
    }
}
