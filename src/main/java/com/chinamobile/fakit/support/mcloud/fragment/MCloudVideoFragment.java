/*
 * Shows the videos of one cloud catalog in a four-column grid, with full-width date section rows,
 * and lets the user select videos or open them in a preview screen. A refresh, load-more, retry or
 * folder click asks the presenter for a window of items through getDisk, and the presenter answers
 * through getDiskSuccess or getDiskFailed. Those callbacks turn the results into beans in
 * cloudBeanList, which the adapter shares, and move the paging window on. Selection lives in the
 * activity's static selectImageMap and each change is forwarded to an optional listener.
 * onCreateView must find the views before showData builds the grid and binds the listeners.
 */
package com.chinamobile.fakit.support.mcloud.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.fakit.R;
import com.chinamobile.fakit.common.base.LazyLoadFragment;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.common.custom.picture.GridSpacingItemDecoration;
import com.chinamobile.fakit.common.custom.picture.ImagesObservable;
import com.chinamobile.fakit.common.custom.picture.SlidingCheckLayout;
import com.chinamobile.fakit.support.mcloud.MCloudBean;
import com.chinamobile.fakit.support.mcloud.adapter.MCloudAdapter;
import com.chinamobile.fakit.support.mcloud.presenter.SelectPhotoFromMCloudPresenter;
import com.chinamobile.fakit.support.mcloud.view.ISelectPhotoFromMCloudView;
import com.chinamobile.fakit.support.mcloud.view.MCloudPicturePreviewActivity;
import com.chinamobile.fakit.support.mcloud.view.SelectPhotoFromMCloudActivity;
import com.chinamobile.fakit.thirdparty.irecyclerview.IRecyclerView;
import com.chinamobile.fakit.thirdparty.irecyclerview.OnLoadMoreListener;
import com.chinamobile.fakit.thirdparty.irecyclerview.OnRefreshListener;
import com.chinamobile.fakit.thirdparty.irecyclerview.UniversalLoadMoreFooterView;
import com.chinamobile.mcloud.mcsapi.psbo.data.CatalogInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.MCloudContentInfo;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

@NBSInstrumented
public class MCloudVideoFragment extends LazyLoadFragment implements ISelectPhotoFromMCloudView {

    private static final String ARG_PARAM1 = "content";
    private TextView mTvEmptyTips;
    /**
     * Backing list shared with the adapter and read by index in the span lookup, so it is cleared
     * and refilled in place rather than replaced.
     */
    private List<MCloudBean> cloudBeanList = new ArrayList<>();
    private IRecyclerView recyclerView;
    private MCloudAdapter adapter;
    private SlidingCheckLayout scl;
    /**
     * Null until setOnMediaSelectChangedListener is called, and every use checks for null first.
     */
    private MCloudPictureFragment.OnMediaSelectChangedListener mediaSelectChangedListener;

    /**
     * Path and catalog ID of the folder being listed; a folder click replaces both before
     * reloading, and path also prefixes each auto-selected item's absolute path.
     */
    private String path = "00019700101000000001";
    private String currentCatalogId = "00019700101000000001";
    private String mParentCatalogId = "root";
    private int pageSize = 200;
    /**
     * Paging window sent to getDisk; -1 marks a request for the first page, and endNum starts at
     * 200 because pageSize is initialized before it.
     */
    private int startNum = -1;
    private int endNum = pageSize;
    /**
     * isLoadingData keeps load-more from sending a second request while one is pending;
     * isCompletedFlag records the server's isCompleted == 1.
     */
    private boolean isLoadingData = false, isCompletedFlag = false;
    private LinearLayout mEmptyView;
    private LinearLayout mNetErrorView;
    private LinearLayout mHavedata;
    private UniversalLoadMoreFooterView mFooterView;
    private TextView mTvRetry;
    private SelectPhotoFromMCloudPresenter mCloudPresenter;


    /**
     * Listeners reach mCloudPresenter only when they fire, so it may be created after this runs,
     * but it must exist before the first refresh.
     */
    private void bindListener() {
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // When items are shown, refresh requests the current window again. Otherwise it
                // resets the window to the first page, from -1 to pageSize.
                if (!cloudBeanList.isEmpty()) {
                    isLoadingData = true;
                    mCloudPresenter.getDisk(UserInfoHelper.getCommonAccountInfo().getAccount(), currentCatalogId, 3, path, startNum, endNum);
                    return;
                }
                startNum = -1;
                endNum = pageSize;
                mCloudPresenter.getDisk(UserInfoHelper.getCommonAccountInfo().getAccount(), currentCatalogId, 3, path, startNum, endNum);
            }
        });

        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Ignore load-more while a request is still open; the success and failure
                // callbacks clear the flag.
                if (isLoadingData) return;
                // Once the server has reported the last page, only hide the footer and send no
                // request.
                if (isCompletedFlag) {
                    mFooterView.setVisibility(View.GONE);
                    mFooterView.setStatus(UniversalLoadMoreFooterView.Status.GONE);
                } else {
                    mFooterView.setVisibility(View.VISIBLE);
                    mFooterView.setStatus(UniversalLoadMoreFooterView.Status.LOADING);
                    mCloudPresenter.getDisk(UserInfoHelper.getCommonAccountInfo().getAccount(), currentCatalogId, 3, path, startNum, endNum);
                }
                isLoadingData = true;
            }
        });

        mTvRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Posting runs the refresh on the list's next UI pass, the same way lazyLoad and
                // folder clicks start a load.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.setStatus(0);
                        recyclerView.setRefreshing(true);
                    }
                });
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Finds the tapped item's index by content ID, falling back to 0 if the list is null or has no
     * match, and opens the preview there. Any exception is printed and swallowed, so no preview
     * starts.
     */
    private void checkPicture(MCloudContentInfo contentInfo) {
        try {
            //需要打开的位置
            int actualPos = 0;
            List<MCloudContentInfo> mCloudContentInfoList = this.adapter.getImages();
            if (mCloudContentInfoList != null) {
                for (int i = 0; i < mCloudContentInfoList.size(); i++) {
                    if (mCloudContentInfoList.get(i).getContentID().equals(contentInfo.getContentID())) {
                        actualPos = i;
                        break;
                    }
                }
            }
            // The intent carries only the index, so the whole list is handed to the shared
            // ImagesObservable for the preview to read.
            ImagesObservable.getInstance().saveMCloudContentInfo(this.adapter.getImages());
            // 预览图片
            Intent mcloudIntent = new Intent(getActivity(), MCloudPicturePreviewActivity.class);
            mcloudIntent.putExtra("position", actualPos);
            mcloudIntent.putExtra("fasdk_path", path);
            mcloudIntent.putExtra("fasdk_photoid", SelectPhotoFromMCloudActivity.photoID);
            mcloudIntent.putExtra("key_cloud_id", SelectPhotoFromMCloudActivity.mCloudId);
            // Request code 1001 is the one onActivityResult checks before rebinding.
            getActivity().startActivityForResult(mcloudIntent, 1001);
            getActivity().overridePendingTransition(R.anim.fasdk_phone_a5, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getDiskFailed(String resultDesc) {
        // Clearing the flag lets a later load-more or retry send a new request.
        isLoadingData = false;
        recyclerView.setRefreshing(false);
        mNetErrorView.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);
        mHavedata.setVisibility(View.GONE);
    }

    /**
     * Handles one page of results: shows the empty view for an empty first page, rebuilds the
     * selection on a first page, and appends beans. It then rebinds the adapter, hides the footer
     * and moves the window on unless the server reported completion.
     */
    @Override
    public void getDiskSuccess(List<CatalogInfo> catalogInfos,
                               List<MCloudContentInfo> contentInfos, String parentCatalogID,
                               int isCompleted, int nextPageNum) {
        recyclerView.setRefreshing(false);
        mNetErrorView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        // Empty only for a first-page request that returned nothing and is complete, e.g. an empty
        // folder; later empty pages fall through and keep the rows already shown.
        if (contentInfos.size() == 0 && isCompleted == 1 && startNum == -1) {
            mEmptyView.setVisibility(View.VISIBLE);
            mHavedata.setVisibility(View.GONE);
            return;
        }

        mHavedata.setVisibility(View.VISIBLE);
        // mParser reads the server's update time; sdf turns it into the day string compared
        // against the keys of MCloudAdapter.hashVideoMap.
        SimpleDateFormat mParser = new SimpleDateFormat("yyyyMMddHHmmss");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日"); // 2017年07月12日
        // On a first page, selections of content type 3 from a day found in hashVideoMap are
        // dropped, because the loop below selects them again. Entries whose time fails to parse
        // are also dropped, since put is skipped for them.
        if (startNum == -1) {
            cloudBeanList.clear();
            LinkedHashMap<String, MCloudContentInfo> _temp = new LinkedHashMap<String, MCloudContentInfo>();
            for (MCloudContentInfo mfo : SelectPhotoFromMCloudActivity.selectImageMap.values()) {
                try {
                    String temp = sdf.format(mParser.parse(mfo.getUpdateTime()));
                    if (MCloudAdapter.hashVideoMap.containsKey(temp) && mfo.getContentType() == 3) continue;
                    _temp.put(mfo.getContentID(), mfo);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            // Clearing and refilling keeps the same map object the activity holds, in the
            // LinkedHashMap's insertion order.
            SelectPhotoFromMCloudActivity.selectImageMap.clear();
            SelectPhotoFromMCloudActivity.selectImageMap.putAll(_temp);
        }

        isCompletedFlag = isCompleted == 1;
        mParentCatalogId = parentCatalogID;
        if (contentInfos != null) {
            for (MCloudContentInfo contentInfo : contentInfos) {
                MCloudBean<MCloudContentInfo> mMCloudBean = new MCloudBean<>();
                mMCloudBean.setData(contentInfo);
                // Section rows get type 2 and span all four columns; media items get type 1 and
                // take one cell.
                if (contentInfo.isSection()) {
                    mMCloudBean.setType(2);
                } else {
                    mMCloudBean.setType(1);
                    try {
                        // An item whose day string is in hashVideoMap is auto-selected. setNum
                        // stores the map size after the put as its order: with 2 entries already
                        // in the map, a new ID makes the size 3 and num 3, while an ID already
                        // present keeps the size unchanged.
                        if (MCloudAdapter.hashVideoMap.containsKey(sdf.format(mParser.parse(contentInfo.getUpdateTime())))) {
                            contentInfo.setAbsolutePath(path + "/" + contentInfo.getContentID());
                            SelectPhotoFromMCloudActivity.selectImageMap.put(contentInfo.getContentID(), contentInfo);
                            contentInfo.setNum(SelectPhotoFromMCloudActivity.selectImageMap.size());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                cloudBeanList.add(mMCloudBean);
            }
            // Only later pages need this: when every video was selected, newly loaded items are
            // selected too.
            if (startNum != -1 && SelectPhotoFromMCloudActivity.allVideoSelected) selectAll();
            // Sent even when nothing changed, so the listener sees the rebuilt first-page
            // selection.
            if (mediaSelectChangedListener != null) {
                mediaSelectChangedListener.onSelectChange(SelectPhotoFromMCloudActivity.selectImageMap);
            }
        }

        if (cloudBeanList.isEmpty()) {
            mNetErrorView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
            mHavedata.setVisibility(View.GONE);
        } else {
            // Pull-to-refresh is turned off once items are shown. onRefresh then requests the
            // current window again instead of the first page.
            recyclerView.setRefreshEnabled(false);
            // The list passed is the one the adapter already holds, now refilled, and path goes
            // with it.
            adapter.bindingDatas(cloudBeanList, path);
        }
        mFooterView.setVisibility(View.GONE);
        mFooterView.setStatus(UniversalLoadMoreFooterView.Status.GONE);
        // The window moves past the server's page number: with nextPageNum 200 and pageSize 200
        // the next request covers 201 to 400. After completion it stays as it was.
        if (!isCompletedFlag) {
            startNum = nextPageNum + 1;
            endNum = nextPageNum + pageSize;
        }
        isLoadingData = false;
    }

    /**
     * All views come from the fragment's content layout; the footer is taken from the recycler
     * view rather than found by ID.
     */
    private void initView() {
        scl = (SlidingCheckLayout) findViewById(R.id.scl);
        recyclerView = (IRecyclerView) findViewById(R.id.photo_recycler_view);
        mFooterView = (UniversalLoadMoreFooterView) recyclerView.getLoadMoreFooterView();
        mHavedata = (LinearLayout) findViewById(R.id.ll_have_data);
        mEmptyView = (LinearLayout) findViewById(R.id.ll_empty);
        mTvEmptyTips = (TextView) findViewById(R.id.tv_empty_tips);
        mNetErrorView = (LinearLayout) findViewById(R.id.ll_net_error);//网络错误
        mTvRetry = (TextView) findViewById(R.id.tv_reload);
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param jsonData JsonData
     * @return A new instance of fragment MCloudVideoFragment.
     */
    public static MCloudVideoFragment newInstance(String jsonData) {
        // Storing the string in the arguments bundle keeps it across Android's re-creation of the
        // fragment.
        Bundle args = new Bundle();
        MCloudVideoFragment fragment = new MCloudVideoFragment();
        args.putString(ARG_PARAM1, jsonData);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int setContentView() {
        return R.layout.fasdk_fragment_item;
    }

    private void showData() {
        // The empty-state text is set here, once, and does not change when the shown folder
        // changes.
        mTvEmptyTips.setText(getString(R.string.fasdk_mcloud_import_empty_tips2));
        recyclerView.setLayoutManager(new LinearLayoutManager
                (getActivity()));
        // The spacing decoration uses 4 like the grid's span count below.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(4, 1, false));
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                //type 0、2 占满一行，其余每项占一格
                int type = cloudBeanList.get(position).getType();
                if (type == 0 || type == 2) return 4;
                else return 1;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        // The adapter receives the same cloudBeanList, the shared selection layout and the current
        // path; 2 is passed as it stands.
        adapter = new MCloudAdapter(getActivity(), cloudBeanList, scl, path, 2);
        adapter.setOnPhotoSelectChangedListener(new MCloudAdapter.OnPhotoSelectChangedListener() {
            @Override
            public void onChange(HashMap<String, MCloudContentInfo> selectedMediaList) {
                if (mediaSelectChangedListener != null) {
                    mediaSelectChangedListener.onSelectChange(selectedMediaList);
                }
            }

            @Override
            public void onGetMaxSelectNum() {
                if (mediaSelectChangedListener != null) {
                    mediaSelectChangedListener.onGetMaxSelectNum();
                }
            }

            @Override
            public void onPictureClick(MCloudContentInfo media, int position) {
                // The position is not used; checkPicture finds the item again by content ID.
                checkPicture(media);
            }
        });

        adapter.setOnFolderItemClickListener(new MCloudAdapter.OnFolderItemClickListener() {
            @Override
            public void onItemClick(CatalogInfo itemCatalog, int position) {
                // The new path and catalog ID are in place before the posted refresh, so the
                // request uses the new folder.
                path = itemCatalog.getPath();
                currentCatalogId = itemCatalog.getCatalogID();
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.setStatus(0);
                        recyclerView.setRefreshing(true);
                    }
                });
            }
        });
        recyclerView.setIAdapter(adapter);
        bindListener();
    }

    /**
     * 是否选中了所有的视频
     */
    public boolean IfAllselected() {
        // Works only after onCreateView, because the adapter is created in showData.
        return adapter.ifAllSelected();
    }

    @Override
    protected void lazyLoad() {
        // Only the first visible load starts a refresh; once rows exist, becoming visible again
        // reuses them.
        if (!cloudBeanList.isEmpty()) return;
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                recyclerView.setStatus(0);
                recyclerView.setRefreshing(true);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Rebinding shows selection changes made in the preview.
        if (resultCode == Activity.RESULT_OK && requestCode == 1001) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(MCloudVideoFragment.class.getName(), "com.chinamobile.fakit.support.mcloud.fragment.MCloudVideoFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        // initView must run before showData, because showData and bindListener use the views it
        // finds.
        initView();
        showData();
        // The presenter gets this fragment as its view, so its results come back through
        // getDiskSuccess and getDiskFailed.
        mCloudPresenter = new SelectPhotoFromMCloudPresenter(getActivity(), this);
        View contentView = getContentView();
        NBSFragmentSession.fragmentOnCreateViewEnd(MCloudVideoFragment.class.getName(), "com.chinamobile.fakit.support.mcloud.fragment.MCloudVideoFragment");
        return contentView;
    }

    public void selectAll() {
        // The adapter marks the selection; for pages loaded later getDiskSuccess calls this again
        // when allVideoSelected is set.
        adapter.selectAll();
    }

    public void setOnMediaSelectChangedListener(MCloudPictureFragment.OnMediaSelectChangedListener onMediaSelectChangedListener) {
        this.mediaSelectChangedListener = onMediaSelectChangedListener;
    }

    @Override
    public void showNotNetView() {
        // Having no network is shown with the same error view as a failed request, and the loading
        // flag is cleared the same way.
        getDiskFailed("");
    }

    public void unSelectAll() {
        adapter.unSelectAll();
    }

    public NBSTraceUnit _nbs_trace;

    /**
     * This override and the ones below wrap the super call in performance-monitoring session hooks
     * and change nothing else in the lifecycle.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(MCloudVideoFragment.class.getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(MCloudVideoFragment.class.getName());
    }


    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(MCloudVideoFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(MCloudVideoFragment.class.getName(), "com.chinamobile.fakit.support.mcloud.fragment.MCloudVideoFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(MCloudVideoFragment.class.getName(), "com.chinamobile.fakit.support.mcloud.fragment.MCloudVideoFragment");
    }



    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(MCloudVideoFragment.class.getName(), "com.chinamobile.fakit.support.mcloud.fragment.MCloudVideoFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(MCloudVideoFragment.class.getName(), "com.chinamobile.fakit.support.mcloud.fragment.MCloudVideoFragment");

    }



    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The monitoring hook is told about the visibility change before the base class handles
        // it.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, MCloudVideoFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
