/*
 * Shows a paged grid of cloud-drive folders, date section headers and photos, lets the user pick
 * photos, and reports the picks to a host listener. A first page is requested when lazyLoad, a
 * folder tap or the retry button puts the list into its refresh state and the refresh listener
 * calls the presenter. The presenter answers through getDiskSuccess or getDiskFailed. The page
 * window (startNum, endNum) and the isLoadingData and isCompletedFlag flags are shared between the
 * load-more listener and those callbacks. Picks live in the static selectImageMap on
 * SelectPhotoFromMCloudActivity, which the first page of each load rebuilds using
 * MCloudAdapter.hashImageMap.
 */
package com.chinamobile.fakit.support.mcloud.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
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

/**
 * 云空间-选择照片
 */
@NBSInstrumented
public class MCloudPictureFragment extends LazyLoadFragment implements ISelectPhotoFromMCloudView {

    /**
     * Bundle key under which newInstance stores its argument.
     */
    private static final String ARG_PARAM1 = "content";

    public NBSTraceUnit _nbs_trace;

    private SlidingCheckLayout scl;
    private IRecyclerView recyclerView;
    private UniversalLoadMoreFooterView mFooterView;
    private MCloudAdapter adapter;
    private SelectPhotoFromMCloudPresenter mCloudPresenter;
    private List<MCloudBean> cloudBeanList = new ArrayList<>();

    /**
     * path and currentCatalogId are replaced together on a folder tap and are sent with every page
     * request; path also prefixes each selected photo's absolute path.
     */
    private String path = "00019700101000000001";//云空间路径,默认为根目录
    private String currentCatalogId = "00019700101000000001";//云空间默认根目录ID
    /**
     * Overwritten with the parent catalog id from each successful response.
     */
    private String mParentCatalogId = "root";

    private TextView mTvEmptyTips;
    private LinearLayout mHavedata;
    private LinearLayout mEmptyView;
    private LinearLayout mNetErrorView;
    private TextView mTvRetry;

    /**
     * startNum of -1 marks the first page; after a page whose last item number is 200, the next
     * window is 201 to 400.
     */
    private int pageSize = 200;
    private int startNum = -1;
    private int endNum = pageSize;
    private OnMediaSelectChangedListener mediaSelectChangedListener;

    /**
     * Blocks load-more from sending another request while one is pending; the success and failure
     * callbacks clear it.
     */
    private boolean isLoadingData = false;
    private boolean isCompletedFlag;//true表示全部拉取完毕


    /**
     * Stores the given value in the fragment arguments under ARG_PARAM1.
     */
    public static MCloudPictureFragment newInstance(String param1) {
        Bundle args = new Bundle();
        MCloudPictureFragment fragment = new MCloudPictureFragment();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Tracing hooks bracket view creation: begin before any work, end just before returning
        // the view.
        NBSFragmentSession.fragmentOnCreateViewBegin(MCloudPictureFragment.class.getName(),
                "com.chinamobile.fakit.support.mcloud.fragment.MCloudPictureFragment", container);
        // initView looks up views, so it runs after the base call; showData needs those views. The
        // presenter can be created last because the listeners call it only when they fire.
        super.onCreateView(inflater, container, savedInstanceState);
        initView();
        showData();
        mCloudPresenter = new SelectPhotoFromMCloudPresenter(getActivity(), this);
        View contentView = getContentView();
        NBSFragmentSession.fragmentOnCreateViewEnd(MCloudPictureFragment.class.getName(),
                "com.chinamobile.fakit.support.mcloud.fragment.MCloudPictureFragment");
        return contentView;
    }

    @Override
    protected int setContentView() {
        return R.layout.fasdk_fragment_item;
    }

    private void initView() {
        scl = (SlidingCheckLayout) findViewById(R.id.scl);
        recyclerView = (IRecyclerView) findViewById(R.id.photo_recycler_view);
        // The load-more footer belongs to the recycler view; the load-more listener and both
        // result callbacks show and hide it.
        mFooterView = (UniversalLoadMoreFooterView) recyclerView.getLoadMoreFooterView();
        mHavedata = (LinearLayout) findViewById(R.id.ll_have_data);
        mEmptyView = (LinearLayout) findViewById(R.id.ll_empty);
        mTvEmptyTips = (TextView) findViewById(R.id.tv_empty_tips);
        mNetErrorView = (LinearLayout) findViewById(R.id.ll_net_error);
        mTvRetry = (TextView) findViewById(R.id.tv_reload);
    }

    private void showData() {
        mTvEmptyTips.setText(getString(R.string.fasdk_mcloud_import_empty_tips));
        // Four columns with a spacing of 1, matching the four-span grid below.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(4, 1, false));
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4);
        // Types 0 and 2 take all four spans, so they fill a whole row. Type 1, the photo cell,
        // takes one span, giving four photos per row. Any other type also takes one span.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                switch (cloudBeanList.get(position).getType()) {
                    case 0:
                    case 2:
                        return 4;
                    case 1:
                        return 1;
                }
                return 1;
            }
        });

        recyclerView.setLayoutManager(gridLayoutManager);
        // The adapter receives the same list object this fragment fills, so clearing or adding
        // here changes what the adapter holds.
        adapter = new MCloudAdapter(getActivity(), cloudBeanList, scl, path, 1);
        adapter.setOnPhotoSelectChangedListener(new MCloudAdapter.OnPhotoSelectChangedListener() {
            @Override
            public void onChange(HashMap<String, MCloudContentInfo> selectedImages) {
                // Relies on the host having called setOnMediaSelectChangedListener before any
                // selection happens.
                mediaSelectChangedListener.onSelectChange(selectedImages);
            }

            @Override
            public void onGetMaxSelectNum() {
                mediaSelectChangedListener.onGetMaxSelectNum();
            }

            @Override
            public void onPictureClick(MCloudContentInfo model, int position) {
                // A photo tap opens the full-screen preview instead of toggling the selection.
                checkPicture(model);
            }
        });
        adapter.setOnFolderItemClickListener(new MCloudAdapter.OnFolderItemClickListener() {
            @Override
            public void onItemClick(CatalogInfo model, int position) {
                // Switching folders replaces the path and catalog. The posted reset then empties
                // the list, so onRefresh's emptiness check passes and the new folder is fetched
                // from its first page.
                path = model.getPath();
                currentCatalogId = model.getCatalogID();
                //重新刷新数据
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        cloudBeanList.clear();
                        adapter.notifyDataSetChanged();
                        // Putting the list into its refresh state is the only route by which a new
                        // folder gets loaded in this class.
                        recyclerView.setStatus(0);
                        recyclerView.setRefreshing(true);
                    }
                });
            }
        });
        recyclerView.setIAdapter(adapter);
        bindListener();
    }

    private void bindListener() {
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh only loads into an empty list; otherwise it returns at once. When it
                // does load, it resets the window to the first page.
                if (!cloudBeanList.isEmpty()) {
                    return;
                }
                startNum = -1;
                endNum = pageSize;
                //请求数据
                mCloudPresenter.getDisk(UserInfoHelper.getCommonAccountInfo().getAccount(), currentCatalogId, 1, path, startNum, endNum);
            }
        });

        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // When everything is loaded, the footer is hidden and no request is sent. Both
                // branches set isLoadingData, so after completion later load-more calls do
                // nothing.
                if (!isLoadingData) {
                    if (isCompletedFlag) {
                        mFooterView.setVisibility(View.GONE);
                        mFooterView.setStatus(UniversalLoadMoreFooterView.Status.GONE);
                    } else {
                        mFooterView.setVisibility(View.VISIBLE);
                        mFooterView.setStatus(UniversalLoadMoreFooterView.Status.LOADING);
                        mCloudPresenter.getDisk(UserInfoHelper.getCommonAccountInfo().getAccount(), currentCatalogId, 1, path, startNum, endNum);
                    }
                    isLoadingData = true;
                }
            }
        });

        mTvRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Instrumentation enter and exit calls wrap the click handling.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Retry reuses the same refresh route as the first load.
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
     * Selection helpers delegate to the adapter, which owns the per-item selected state.
     */
    public void selectAll() {
        adapter.selectAll();
    }

    public void unSelectAll() {
        adapter.unSelectAll();
    }

    public boolean IfAllselected() {
        return adapter.ifAllSelected();
    }

    public void setOnMediaSelectChangedListener(OnMediaSelectChangedListener listener) {
        this.mediaSelectChangedListener = listener;
    }

    /**
     * Implemented by the host to receive the current pick map and the limit-reached signal.
     */
    public interface OnMediaSelectChangedListener {
        void onSelectChange(HashMap<String, MCloudContentInfo> selectedImages);

        void onGetMaxSelectNum();
    }

    @Override
    protected void lazyLoad() {
        // Loads only when nothing is shown yet, so becoming visible again does not refetch the
        // folder.
        if (!cloudBeanList.isEmpty()) {
            return;
        }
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
        // Request code 1001 matches the one used to start the preview. Redrawing picks up
        // selection changes made there.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1001) {
                if (adapter == null) {
                    return;
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void getDiskSuccess(List<CatalogInfo> list, List<MCloudContentInfo> contentInfoList,
                               String parentCatalogId, int completeFlag, int lastNumber) {
        // Any response ends the refresh state and hides both the error and empty views before
        // deciding what to show.
        recyclerView.setRefreshing(false);
        mNetErrorView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        // The empty view appears only for a first page that is complete and has no content items;
        // a later empty page keeps the existing grid.
        if (contentInfoList.size() == 0 && completeFlag == 1 && startNum == -1) {
            mEmptyView.setVisibility(View.VISIBLE);
            mHavedata.setVisibility(View.GONE);
        } else {
            mHavedata.setVisibility(View.VISIBLE);
            // Update times are parsed from yyyyMMddHHmmss and reformatted as a day string, which
            // is the key format hashImageMap is looked up with.
            SimpleDateFormat inFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            SimpleDateFormat outFormat = new SimpleDateFormat("yyyy年MM月dd日");

            // On the first page the static pick map is rebuilt. Because && binds tighter than ||,
            // an entry is dropped when it is a type 1 item whose day is in hashImageMap, or when
            // it is in the new page. The first case is re-added below if it appears. An entry with
            // an unparseable update time is also dropped, since the put is skipped.
            if(startNum == -1) {
                cloudBeanList.clear();
                LinkedHashMap<String, MCloudContentInfo> NewselectImageMap = new LinkedHashMap<>();
                for (MCloudContentInfo info : SelectPhotoFromMCloudActivity.selectImageMap.values()) {
                    try {
                        String datePhoto = outFormat.format(inFormat.parse(info.getUpdateTime()));
                        //重新组装已选中的图片
                        if (MCloudAdapter.hashImageMap.containsKey(datePhoto)
                                && info.getContentType() == 1 || contentInfoList.contains(info)) {
                            continue;
                        }
                        NewselectImageMap.put(info.getContentID(), info);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

                // Cleared and refilled in place rather than replaced, so other holders of this map
                // see the rebuilt contents.
                SelectPhotoFromMCloudActivity.selectImageMap.clear();
                SelectPhotoFromMCloudActivity.selectImageMap.putAll(NewselectImageMap);
            }

            isCompletedFlag = completeFlag == 1 ? true : false;
            mParentCatalogId = parentCatalogId;
            if (contentInfoList != null) {
                for (MCloudContentInfo contentInfo : contentInfoList) {
                    MCloudBean bean = new MCloudBean();
                    // Section entries become full-row headers (type 2); everything else becomes a
                    // single photo cell (type 1).
                    if (contentInfo.isSection()) {
                        bean.setType(2);
                    } else {
                        bean.setType(1);
                        try {
                            String datePhoto = outFormat.format(inFormat.parse(contentInfo.getUpdateTime()));
                            // A photo whose day is in hashImageMap is marked selected and numbered
                            // by the map size after insertion. With 3 picks a new one becomes
                            // number 4; re-adding an id already present leaves the size unchanged.
                            if (MCloudAdapter.hashImageMap.containsKey(datePhoto)) {
                                //增加绝对路径
                                contentInfo.setAbsolutePath(path + "/" + contentInfo.getContentID());
                                //标记为选中
                                SelectPhotoFromMCloudActivity.selectImageMap.put(contentInfo.getContentID(), contentInfo);
                                //图片编号
                                contentInfo.setNum(SelectPhotoFromMCloudActivity.selectImageMap.size());
                            }
                        } catch (Exception e) {
                            // A parse failure leaves the photo unselected but still adds it to the
                            // grid.
                            e.printStackTrace();
                        }
                    }

                    bean.setData(contentInfo);
                    cloudBeanList.add(bean);
                }
                        /*因为存在图片全选，这里得在新数据加载完成后校验*/
                if (startNum != -1 && SelectPhotoFromMCloudActivity.allImageSelected) {
                    selectAll();
                }
                //回调已选中的图片
                if (mediaSelectChangedListener != null) {
                    mediaSelectChangedListener.onSelectChange(SelectPhotoFromMCloudActivity.selectImageMap);
                }
            }

            //绑定数据
            if (cloudBeanList.isEmpty()) {
                mNetErrorView.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.VISIBLE);
                mHavedata.setVisibility(View.GONE);
            } else {
                // Pull-to-refresh is turned off once items are shown; later pages come only
                // through load-more.
                recyclerView.setRefreshEnabled(false);
                adapter.bindingDatas(cloudBeanList, path);
            }

            mFooterView.setVisibility(View.GONE);
            mFooterView.setStatus(UniversalLoadMoreFooterView.Status.GONE);
            // Moves the window past the last returned item number; once complete, the window stays
            // where it is.
            if (!isCompletedFlag) {
                startNum = lastNumber + 1;
                endNum = lastNumber + pageSize;
            }
            isLoadingData = false;
        }
    }


    @Override
    public void getDiskFailed(String msg) {
        // Clearing the flag lets a later load-more try again.
        isLoadingData = false;
        // If items are already shown, a failure only hides the load-more footer. Otherwise any
        // failure, including no network, hides both the data and the empty views and shows the
        // retry view.
        recyclerView.setRefreshing(false);
        if (!cloudBeanList.isEmpty()) {
            mFooterView.setVisibility(View.GONE);
            mFooterView.setStatus(UniversalLoadMoreFooterView.Status.GONE);
            return;
        }
        mNetErrorView.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);
        mHavedata.setVisibility(View.GONE);
    }

    @Override
    public void showNotNetView() {
        // The no-network case shows the same retry view as any other first-page failure.
        getDiskFailed("");
    }

    /**
     * 点击图片，选择放大
     */
    private void checkPicture(MCloudContentInfo model) {
        // Finds the tapped photo's index by content ID; if it is not found, the preview opens at
        // index 0.
        List<MCloudContentInfo> displayList = adapter.getImages();
        int currentIndex = 0;
        for (int i = 0; i < displayList.size(); i++) {
            if (displayList.get(i).getContentID().equals(model.getContentID())) {
                currentIndex = i;
                break;
            }
        }
        try {
            // The full image list goes through the shared ImagesObservable instance; the intent
            // carries only the index, path and ids.
            ImagesObservable.getInstance().saveMCloudContentInfo(adapter.getImages());
            Intent themeIntent = new Intent(getActivity(), MCloudPicturePreviewActivity.class);
            themeIntent.putExtra("position", currentIndex);
            themeIntent.putExtra("fasdk_path", path);
            themeIntent.putExtra("fasdk_path", path);
            themeIntent.putExtra("fasdk_photoid", SelectPhotoFromMCloudActivity.photoID);
            themeIntent.putExtra("key_cloud_id", SelectPhotoFromMCloudActivity.mCloudId);
            // Started from the host activity with request code 1001, the same code
            // onActivityResult checks.
            getActivity().startActivityForResult(themeIntent, 1001);
            getActivity().overridePendingTransition(R.anim.fasdk_phone_a5, 0);
        } catch (Exception e) {
            // Any failure here, including a detached fragment whose getActivity returns null, is
            // caught and only logged.
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing start runs before the base onCreate, and the end marker runs after it.
        NBSTraceEngine.startTracingInFragment(MCloudPictureFragment.class.getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(MCloudPictureFragment.class.getName());
    }

    @Override
    public void onPause() {
        // The pause hook reports whether the fragment is visible at the time of pausing.
        NBSFragmentSession.getInstance().fragmentSessionPause(MCloudPictureFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        // Resume and start are bracketed by begin and end tracing calls around the base call.
        NBSFragmentSession.fragmentSessionResumeBegin(MCloudPictureFragment.class.getName(),
                "com.chinamobile.fakit.support.mcloud.fragment.MCloudPictureFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(MCloudPictureFragment.class.getName(),
                "com.chinamobile.fakit.support.mcloud.fragment.MCloudPictureFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(MCloudPictureFragment.class.getName(),
                "com.chinamobile.fakit.support.mcloud.fragment.MCloudPictureFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(MCloudPictureFragment.class.getName(),
                "com.chinamobile.fakit.support.mcloud.fragment.MCloudPictureFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The visibility change is reported to tracing before the base class handles it.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, MCloudPictureFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
