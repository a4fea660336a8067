/*
 * Runs the paged album search behind a family-cloud album list and applies later rename and delete
 * results to it. loadMoreAlbum asks for a 50-row page by keyword or by image search and turns each
 * row into an AlbumInfo appended to albumInfos. It then hands the view only the albums from that
 * page, together with a flag for whether more remain. queryAlbumInfo fetches up to three cover
 * thumbnails and a count for one album. Counters, albumInfos and pending calls are shared between
 * the public methods and the network callbacks, and every one of them takes the same lock.
 * create() must run first, because it builds the lists and reads the user account.
 */
package com.chinamobile.fakit.business.search.presenter;

import android.text.TextUtils;

import com.chinamobile.core.bean.json.data.Result;
import com.chinamobile.core.bean.json.data.search.FamilyCatalogContent;
import com.chinamobile.core.bean.json.data.search.PageShowInfo;
import com.chinamobile.core.bean.json.request.search.CloudCatalogImgSearchReq;
import com.chinamobile.core.bean.json.request.search.CloudCatalogSearchReq;
import com.chinamobile.core.bean.json.response.BaseRsp;
import com.chinamobile.core.bean.json.response.search.CloudCatalogImgSearchRsp;
import com.chinamobile.core.bean.json.response.search.CloudCatalogSearchRsp;
import com.chinamobile.core.util.sys.NetworkUtil;
import com.chinamobile.fakit.business.cloud.model.AlbumCoverModel;
import com.chinamobile.fakit.business.search.view.IFamilyAlbumListView;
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
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryContentInfoRsp;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FamilyAlbumListPresenter extends BasePresenter<IFamilyAlbumListView> implements IAlbumListPresenter {

    /**
     * Source of the per-album content queries made in queryAlbumInfo.
     */
    private AlbumCoverModel albumCoverModel;
    /**
     * The page request in flight. cancelLoadMore cancels it, and its callbacks then see
     * call.isCanceled() and drop the result.
     */
    private Call catalogSearchCall;
    /**
     * The total from the last successful page. Deletes lower it.
     */
    private int catalogSearchTotal = 0;
    /**
     * The number of rows loaded so far. It is set from currentCount when a request starts and
     * raised by each page's count.
     */
    private int catalogSearchCount = 0;
    /**
     * True when the loaded count is still below the total after the last page.
     */
    private boolean catalogSearchMore = false;
    /**
     * Every album the list holds: the initial ones from setAlbumInfos plus each appended page.
     * Deletes are matched against it.
     */
    private List<AlbumInfo> albumInfos;
    private String userPhone;
    /**
     * Cover queries started by queryAlbumInfo, kept so that cancelQuery can stop all of them at
     * once.
     */
    private List<ICommonCall<QueryContentInfoRsp>> queryAlbumCalls;
    /**
     * A single monitor for all shared state. It is entered both by the public methods and by the
     * network callbacks.
     */
    private Object lock = new Object();

    /**
     * Cancels the running page request and resets the running count. catalogSearchTotal and the
     * albums shown (albumInfos) are kept.
     */
    @Override
    public void cancelLoadMore() {
        synchronized (lock) {
            if (catalogSearchCall != null) {
                if (!catalogSearchCall.isCanceled()) {
                    catalogSearchCall.cancel();
                }
                catalogSearchCall = null;
            }
            catalogSearchMore = false;
            catalogSearchCount = 0;
        }
    }

    @Override
    public void cancelQuery() {
        synchronized (lock) {
            if (queryAlbumCalls != null) {
                for (ICommonCall<QueryContentInfoRsp> queryAlbumCall : queryAlbumCalls) {
                    // Cancels each call that is not already canceled, then empties the list so the
                    // next batch starts fresh.
                    if (!queryAlbumCall.isCanceled()) {
                        queryAlbumCall.cancel();
                    }
                }
                queryAlbumCalls.clear();
            }
        }
    }

    @Override
    public void create() {
        albumCoverModel = new AlbumCoverModel();
        // The account is read once here. albumInfos and queryAlbumCalls stay null until create()
        // has run.
        userPhone = UserInfoHelper.getCommonAccountInfo().getAccount();
        queryAlbumCalls = new ArrayList<>();
        albumInfos = new ArrayList<>();
    }

    @Override
    public int getCatalogSearchTotal() {
        return catalogSearchTotal;
    }

    public void handleOperationSuccess(int operation, int type, List<String> ids,
                                       List<String> names, Object... args) {
        synchronized (lock) {
            int count = 0;
            // For type 3 with operation 2, the first id and args[0] as the new name go to the
            // view. This case needs non-empty ids and args.
            if (type == 3) {
                if (operation == 2) {
                    String id = ids.get(0);
                    String name = args[0].toString();
                    mView.rename(id, name);
                }
            } else if (type == 1 || type == 4) {
                if (operation == 2) {
                    // Removes every AlbumInfo whose photo id matches, duplicates included. For
                    // example, deleting ids a and b from a, b, c gives a count of 2, so a total of
                    // 80 becomes 78 and a loaded count of 50 becomes 48.
                    for (String id : ids) {
                        Iterator<AlbumInfo> iterator = albumInfos.iterator();
                        while (iterator.hasNext()) {
                            AlbumInfo info = iterator.next();
                            if (TextUtils.equals(info.getPhotoID(), id)) {
                                iterator.remove();
                                count++;
                            }
                        }
                    }
                    // The view hears about a delete only if at least one album matched.
                    if (count > 0) {
                        catalogSearchTotal -= count;
                        catalogSearchCount -= count;
                        mView.delete(ids);
                    }
                }
            }
        }
    }

    @Override
    public void loadMoreAlbum(String cloudId, String keyword, int currentCount, boolean isImageSearch) {
        synchronized (lock) {
            // Cancels any earlier page request first, so only one is ever live. Java monitors are
            // reentrant, so calling cancelLoadMore inside the lock is allowed.
            cancelLoadMore();
            String cloudIds;
            // Uses the caller's cloud id when given, and otherwise the cached family cloud. With
            // neither, it reports failure without sending a request.
            if (!TextUtils.isEmpty(cloudId)) {
                cloudIds = cloudId;
            } else {
                FamilyCloud cloud = FamilyCloudCache.getFamilyCloud();
                if (cloud == null) {
                    mView.showLoadMoreResult(false, false, false, null);
                    return;
                } else {
                    cloudIds = cloud.getCloudID();
                }
            }
            // Lack of a network is the only case that sets the second flag.
            if (!NetworkUtil.isNetWorkConnected(mContext)) {
                mView.showLoadMoreResult(false, true, false, null);
                return;
            }
            // The page window starts just after the rows already loaded. For example, a
            // currentCount of 50 asks for rows 51 to 100, and 0 asks for rows 1 to 50.
            PageShowInfo pageShowInfo = PageShowInfo.defaultPageShowInfo(50);
            catalogSearchCount = currentCount;
            pageShowInfo.setStartNum(catalogSearchCount + 1);
            pageShowInfo.setStopNum(catalogSearchCount + 50);
            // Image search and keyword search share the same conditions and paging and differ only
            // in the request and response types.
            if (isImageSearch) {
                CloudCatalogImgSearchReq imgSearchReq = new CloudCatalogImgSearchReq();
                imgSearchReq.setConditions(userPhone, keyword, cloudIds);
                imgSearchReq.setShowInfo(pageShowInfo);
                catalogSearchCall = FamilyAlbumApi.cloudCatalogImgSearch(imgSearchReq);
            } else {
                CloudCatalogSearchReq searchReq = new CloudCatalogSearchReq();
                searchReq.setConditions(userPhone, keyword, cloudIds);
                searchReq.setShowInfo(pageShowInfo);
                catalogSearchCall = FamilyAlbumApi.cloudCatalogSearch(searchReq);
            }
            catalogSearchCall.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, Throwable t) {
                    synchronized (lock) {
                        // A canceled call is dropped without touching state or the view.
                        if (call.isCanceled()) {
                            return;
                        }
                        catalogSearchMore = false;
                        mView.showLoadMoreResult(false, false, false, null);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) {
                    synchronized (lock) {
                        if (call.isCanceled()) {
                            return;
                        }
                        BaseRsp baseRsp = (BaseRsp) response.body();
                        String resultCode = null;
                        int searchCount = 0;
                        int searchTotal = 0;
                        List<FamilyCatalogContent> rows = null;
                        // A body of any other type, or a null body, counts as a failure.
                        if (!((baseRsp instanceof CloudCatalogImgSearchRsp) || (baseRsp instanceof CloudCatalogSearchRsp))) {
                            catalogSearchMore = false;
                            mView.showLoadMoreResult(false, false, false, null);
                            return;
                        }
                        Result result = baseRsp.getResult();
                        // There are two checks. The result header, when present, must carry "0",
                        // and the typed result code must be "0" too. A null header skips only the
                        // first check.
                        if (result != null && !"0".equals(result.getResultCode())) {
                            catalogSearchMore = false;
                            mView.showLoadMoreResult(false, false, false, null);
                            return;
                        }
                        if (baseRsp instanceof CloudCatalogImgSearchRsp) {
                            resultCode = String.valueOf(((CloudCatalogImgSearchRsp) baseRsp).getResultCode());
                            searchCount = ((CloudCatalogImgSearchRsp) baseRsp).getCount();
                            searchTotal = ((CloudCatalogImgSearchRsp) baseRsp).getTotal();
                            rows = ((CloudCatalogImgSearchRsp) baseRsp).getRows();
                        } else if (baseRsp instanceof CloudCatalogSearchRsp) {
                            resultCode = String.valueOf(((CloudCatalogSearchRsp) baseRsp).getResultCode());
                            searchCount = ((CloudCatalogSearchRsp) baseRsp).getCount();
                            searchTotal = ((CloudCatalogSearchRsp) baseRsp).getTotal();
                            rows = ((CloudCatalogSearchRsp) baseRsp).getRows();
                        }
                        if (!"0".equals(resultCode)) {
                            catalogSearchMore = false;
                            mView.showLoadMoreResult(false, false, false, null);
                            return;
                        }
                        // For example, a loaded count of 50 with a page of 30 and a total of 80
                        // gives 80 with no more rows. A page of 50 with a total of 200 gives 100
                        // with more rows.
                        catalogSearchCount += searchCount;
                        catalogSearchTotal = searchTotal;
                        catalogSearchMore = catalogSearchCount < catalogSearchTotal;
                        // Records the size before appending so that the sublist covers only the
                        // new page.
                        int shown = albumInfos.size();
                        processAlbumInfoList(rows);
                        // The view gets a copy of the new page alone; albumInfos keeps every album
                        // shown, for later operation results.
                        mView.showLoadMoreResult(true, false, catalogSearchMore, new ArrayList<>(albumInfos.subList(shown, albumInfos.size())));
                    }
                }
            });
        }
    }

    @Override
    public void queryAlbumInfo(final AlbumInfo albumInfo) {
        synchronized (lock) {
            ICommonCall<QueryContentInfoRsp> queryContentInfoRspICommonCall = albumCoverModel.queryContentInfoCall(albumInfo.getPhotoID(), 4);
            queryContentInfoRspICommonCall.enqueue(new FamilyCallback<QueryContentInfoRsp>() {
                @Override
                public void failure(McloudError code, Throwable e) {

                }

                @Override
                public void success(QueryContentInfoRsp result) {
                    synchronized (lock) {
                        GetDiskResult getDiskResult = result.getGetDiskResult();
                        if (getDiskResult != null) {
                            List<ContentInfo> contents = getDiskResult.getContentList();
                            if (contents != null) {
                                // Collect up to three cover thumbnails
                                List<String> photos = new ArrayList<>();
                                for (ContentInfo img : contents) {
                                    String url = img.getThumbnailURL();
                                    // Falls back to the big thumbnail URL. An item with neither
                                    // URL still takes one of the three slots.
                                    if (TextUtils.isEmpty(url)) {
                                        url = img.getBigthumbnailURL();
                                    }
                                    photos.add(url);
                                    if (photos.size() == 3) {
                                        break;
                                    }
                                }
                                // This count is the node count from the disk result, not the
                                // number of URLs collected.
                                int totalCount = getDiskResult.getNodeCount();
                                mView.updateAlbumView(albumInfo.getPhotoID(), totalCount, photos);
                            }
                        }
                    }
                }
            });
            // The call is recorded while the lock is still held. The success callback also takes
            // the lock, so it waits until this add is done.
            queryAlbumCalls.add(queryContentInfoRspICommonCall);
        }
    }

    /**
     * The value is used by getCatalogSearchTotal until the next successful page overwrites it.
     */
    public void setCatalogSearchTotal(int catalogSearchTotal) {
        this.catalogSearchTotal = catalogSearchTotal;
    }

    /**
     * The albums the list opens with; operation results are matched against them too.
     */
    public void setAlbumInfos(List<AlbumInfo> albumInfos) {
        synchronized (lock) {
            // Appends to the existing list rather than replacing it, and needs create() to have
            // run first.
            this.albumInfos.addAll(albumInfos);
        }
    }

    /**
     * Appends one page of rows to albumInfos. Null rows add nothing.
     */
    private void processAlbumInfoList(List<FamilyCatalogContent> catalogContents) {
        // Called from onResponse while the lock is held. It changes the row objects themselves
        // before copying fields from them.
        if (catalogContents != null) {
            for (FamilyCatalogContent catalogContent : catalogContents) {
                // Default account type to "1" and strip the "+86" prefix from such accounts
                if (!TextUtils.isEmpty(catalogContent.getOwnerAccount())) {
                    if (TextUtils.isEmpty(catalogContent.getOwnerAccounttype())) {
                        // For example, owner "+86123" with an empty type becomes type "1" and
                        // account "123". Accounts of any other type keep the prefix.
                        catalogContent.setOwnerAccounttype("1");
                    }
                    if (TextUtils.equals(catalogContent.getOwnerAccounttype(), "1") &&
                            catalogContent.getOwnerAccount().startsWith("+86")) {
                        catalogContent.setOwnerAccount(catalogContent.getOwnerAccount().substring(3));
                    }
                }
                if (!TextUtils.isEmpty(catalogContent.getCreatorAccount())) {
                    if (TextUtils.isEmpty(catalogContent.getCreatorAccounttype())) {
                        catalogContent.setCreatorAccounttype("1");
                    }
                    if (TextUtils.equals(catalogContent.getCreatorAccounttype(), "1") &&
                            catalogContent.getCreatorAccount().startsWith("+86")) {
                        catalogContent.setCreatorAccount(catalogContent.getCreatorAccount().substring(3));
                    }
                }
                AlbumInfo albumInfo = new AlbumInfo();
                albumInfo.setPhotoID(catalogContent.getCatalogID());
                albumInfo.setPhotoName(catalogContent.getCatalogName());
                albumInfo.setCloudID(catalogContent.getCloudID());
                // The creator's account is preferred, and the owner's is used only when the
                // creator account is empty.
                if (!TextUtils.isEmpty(catalogContent.getCreatorAccount())) {
                    CommonAccountInfo accountInfo = new CommonAccountInfo(catalogContent.getCreatorAccount(),
                            catalogContent.getCreatorAccounttype());
                    albumInfo.setCommonAccountInfo(accountInfo);
                } else {
                    CommonAccountInfo accountInfo = new CommonAccountInfo(catalogContent.getOwnerAccount(),
                            catalogContent.getOwnerAccounttype());
                    albumInfo.setCommonAccountInfo(accountInfo);
                }
                albumInfos.add(albumInfo);
            }
        }
    }

}
