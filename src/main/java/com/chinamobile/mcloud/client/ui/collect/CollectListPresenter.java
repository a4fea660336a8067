/*
 * Loads the user's favorites page by page for CollectListActivity and turns the results into view
 * updates. refreshData and loadMoreData both call qryCollectionLists. It sets a 1-based index
 * range of 200 items and asks CollectMCloudModel for it. In the callback, each CollectionInfo is
 * converted to a CloudFileInfoModel, which either replaces or extends the shared dataList. All
 * failure paths go through showGetCollectDataFail, which rolls back the range after a failed
 * load-more and picks an error or data view by network state.
 */
package com.chinamobile.mcloud.client.ui.collect;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.chinamobile.mcloud.client.logic.BeanUtils;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.transfer.utils.ActivityUtils;
import com.chinamobile.mcloud.client.ui.store.dateAndCategory.DateAndCategoryBasePresenter;
import com.chinamobile.mcloud.client.utils.CloudFileOpenUtils;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.adapter.ApiCallback;
import com.chinamobile.mcloud.mcsapi.ose.icollection.CollectionInfo;
import com.chinamobile.mcloud.mcsapi.ose.icollection.QryCollectionListRes;
import com.chinamobile.mcloud.mcsapi.ose.icollection.QryCollectionListResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import retrofit2.Call;

public class CollectListPresenter extends DateAndCategoryBasePresenter<CollectListActivity> {
    private static final String TAG = CollectListPresenter.class.getSimpleName();
    private CollectMCloudModel model;

    private final int LOADING_FOR_FIRST = 1;
    /**
     * Page size: each request covers this many items.
     */
    private final int LOADING_COUNT = 200;
    /**
     * Inclusive 1-based bounds of the last requested page, kept between calls so load-more can
     * continue from loadEndIndex.
     */
    private int loadStartIndex;
    private int loadEndIndex;

    @Override
    public void refreshData(boolean isPullToRefresh)
    {
        // The argument is ignored; every refresh restarts from item 1.
        qryCollectionLists(true);
    }

    @Override
    public void loadMoreData(String path, int offset)
    {
        // Path and offset are ignored; the next page comes from loadEndIndex.
        qryCollectionLists(false);
    }


    @Override
    public void openPicture(Activity activity,CloudFileInfoModel item,List<CloudFileInfoModel> dataList)
    {
        // Filters a copy, so the caller's list is unchanged, keeping only non-folder entries whose
        // content type is 1; the viewer then pages through just those.
        List<CloudFileInfoModel> showList = new ArrayList<>(dataList);
        Iterator<CloudFileInfoModel> itr = showList.iterator();
        while (itr.hasNext()) {
            CloudFileInfoModel type = itr.next();
            if (type.getContentType() != 1 || type.isFolder()) {
                itr.remove();
            }
        }
        CloudFileOpenUtils.openCloudBigThumbnail(activity, item, showList,null,20);
    }

    public void qryCollectionLists(final boolean isPullToRefresh)
    {
        LogUtil.i(TAG, "isPullToRefresh = " + isPullToRefresh);
        // A detached view means nothing is requested and the indices stay as they were.
        if (getV() == null)
        {
            return;
        }
        // 刷新
        if (isPullToRefresh)
        {
            loadStartIndex = 1;
            loadEndIndex = LOADING_COUNT;
        } else
        {
            // Load-more continues after the previous page: 1..200 becomes 201..400, then 401..600.
            // If no refresh has run yet, loadEndIndex is 0 and this gives 1..200.
            loadStartIndex = loadEndIndex + 1;
            loadEndIndex = loadEndIndex + LOADING_COUNT;
        }
        // The model is created on first use and then reused.
        if(model==null){
            model = new CollectMCloudModel();
        }
        model.qryCollectionLists(loadStartIndex, loadEndIndex, 2, 2, new ApiCallback<QryCollectionListResult>() {

            @Override
            public void fail(Call<QryCollectionListResult> call, McloudError error, Throwable t) {
                if (getV() == null)
                {
                    return;
                }
                showGetCollectDataFail(isPullToRefresh);
            }

            @Override
            public void success(Call<QryCollectionListResult> call, QryCollectionListResult rsp) {
                if (rsp != null)
                {
                    // resultCode 是 0 ，成功
                    String code = rsp.getResultCode();
                    LogUtil.i(TAG, "requestCollectListDatas code = " + code);
                    // Only result code "0" counts as success. Any other code, a null response or a
                    // null body goes to the failure handler.
                    if ("0".equals(code))
                    {
                        QryCollectionListRes qryCollectionListRes = rsp.qryCollectionListRes;
                        List<CloudFileInfoModel> list = new ArrayList<CloudFileInfoModel>();
                        if (qryCollectionListRes != null)
                        {
                            if (getV() == null)
                            {
                                return;
                            }
                            // 获取到收藏列表数据
                            List<CollectionInfo> collectionList = qryCollectionListRes.collectionList;
                            if (collectionList != null && collectionList.size() > 0)
                            {
                                for (int i = 0; i < collectionList.size(); i++)
                                {
                                    list.add(BeanUtils.turnCollectionInfoToCloudFile((collectionList.get(i))));
                                }
                                // totalNum is the total count reported in the response. If it is
                                // missing, num stays 0, so no further pages are offered.
                                int num = 0;
                                if (!TextUtils.isEmpty(qryCollectionListRes.totalNum))
                                {
                                    num = Integer.parseInt(qryCollectionListRes.totalNum);
                                }
                                // 刷新
                                if (isPullToRefresh)
                                {
                                    dataList.clear();
                                    dataList.addAll(list);
                                    // More pages are offered while the loaded count is below the
                                    // total, e.g. 200 loaded of 450 gives true.
                                    getV().finishRefresh(true, dataList.size() < num ? true : false);
                                    getV().setData(dataList);
                                    getV().showDataView();
                                } else
                                // 加载更多
                                {
                                    // hasMore counts the new items before dataList grows. With 200
                                    // held and 200 new of 450, 400 < 450 leaves more to load. With
                                    // 50 new on the next call, 450 is not below 450 and loading
                                    // stops.
                                    getV().finishLoadMore(true, (dataList.size() + list.size()) < num ? true : false);

                                    dataList.addAll(list);
                                    // In mode 102, where everything is selected, newly appended
                                    // items are marked selected too, and the title counts the
                                    // whole list.
                                    if (102 == getV().getShowModeType()) {
                                        for (CloudFileInfoModel info : list)
                                        {
                                            info.setSelected(true);
                                        }
                                        if (getV().mTitle != null)
                                        {
                                            getV().mTitle.setTitle("已选中" + dataList.size() + "项");
                                        }
                                    }
                                    getV().setData(dataList);
                                    getV().showDataView();
                                }
                            }else{
                                // An empty page on refresh clears the list and shows the empty
                                // view. On load-more it only ends loading with no more pages, and
                                // the advanced indices are kept.
                                if (isPullToRefresh)
                                {
                                    dataList.clear();
                                    getV().setData(dataList);
                                    getV().showEmptyView(-1);
                                    getV().finishRefresh(true, false);
                                } else
                                // 加载更多
                                {
                                    getV().finishLoadMore(true, false);

                                }
                            }
                        } else
                        // 数据为空
                        {
                            showGetCollectDataFail(isPullToRefresh);
                        }
                    } else
                    {
                        showGetCollectDataFail(isPullToRefresh);
                    }
                } else
                {
                    showGetCollectDataFail(isPullToRefresh);
                }
            }
        });
    }

    /**
     * Shared failure path for refresh and load-more; it does nothing once the view is detached.
     */
    private void showGetCollectDataFail(boolean isPullToRefresh)
    {
        if (getV() == null)
        {
            return;
        }
        if (!isPullToRefresh)
        {
            // Undoes the index advance so the failed page is asked for again: a failed 201..400
            // goes back to 1..200, and the next load-more retries 201..400.
            loadStartIndex -= LOADING_COUNT;
            loadEndIndex -= LOADING_COUNT;
            getV().finishLoadMore(false, true);
        }
        // With the network up, a refresh just stops the refresh indicator. A load-more shows the
        // empty view if the adapter holds nothing, otherwise the data view, and shows a retry
        // message.
        if (NetworkUtil.checkNetworkV2(getV()))
        {
            if (isPullToRefresh)
            {
                getV().finishRefresh(false, false);
            } else
            {
                if (getV().mAdapter != null)
                {
                    if (getV().mAdapter.getDatas().isEmpty())
                    {
                        dataList.clear();
                        getV().setData(dataList);
                        getV().showEmptyView(-1);
                    } else
                    {
                        getV().showDataView();
                    }
                    ActivityUtils.showMsg("数据获取失败，请稍后再试。");
                }
            }
        } else {
            // Without network, a refresh stops the indicator and shows the network error view. A
            // load-more keeps showing data if any is held. Both show a network-unavailable
            // message.
            if (isPullToRefresh)
            {
                getV().finishRefresh(false, false);
                getV().setData(dataList);
                getV().showNetErrorView();
            } else
            {
                if (dataList != null && dataList.size() > 0)
                {
                    getV().showDataView();
                } else
                {
                    getV().setData(dataList);
                    getV().showNetErrorView();
                }

            }
            ActivityUtils.showMsg("网络不可用，请稍后再试");
        }
    }


    public void selectedGroupPathSuccess(Intent data)
    {
        // Passes the picked group path to the bottom-bar helper unless the view is detached.
        if (getV() == null)
        {
            return;
        }
        dateAndCategoryBottomBarImpl.selectedGroupPathSuccess(data);

    }

}
