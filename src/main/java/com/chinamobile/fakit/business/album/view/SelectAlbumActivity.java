/*
 * Lets the user pick one cloud album from a list and returns the choice to the caller through the
 * activity result. The caller launches it with start, passing the currently chosen album and an
 * entry type. initView(Bundle) reads those extras, builds the views, attaches the listeners and
 * asks for the first page. Each successful page is appended to cloudPhotos, and the next page is
 * requested until the running total reaches the server's count. The merged list is then shown with
 * one album marked as selected. Tapping an album or going back returns cloudPhoto, and a newly
 * created album either closes the screen or reloads the list, depending on enterType.
 */
package com.chinamobile.fakit.business.album.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.chinamobile.core.util.log.LogUtilsFile;
import com.chinamobile.core.util.sys.NetworkUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.album.adapter.SelectCurrentAlbumAdapter;
import com.chinamobile.fakit.business.album.presenter.SelectCurrentAlbumPresenter;
import com.chinamobile.fakit.common.base.BaseMVPActivity;
import com.chinamobile.fakit.common.cache.FamilyCloudCache;
import com.chinamobile.fakit.common.custom.TopTitleBar;
import com.chinamobile.fakit.common.util.sys.DoubleClickUtils;
import com.chinamobile.fakit.common.util.sys.StatusBarUtil;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.chinamobile.fakit.thirdparty.irecyclerview.IRecyclerView;
import com.chinamobile.mcloud.mcsapi.psbo.data.CloudPhoto;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryCloudPhotoRsp;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 云相册选择器
 */

@NBSInstrumented
public class SelectAlbumActivity extends BaseMVPActivity<ISelectCurrentCloudAlbumView, SelectCurrentAlbumPresenter> implements ISelectCurrentCloudAlbumView {

    /**
     * Request code for CreateAlbumActivity; onActivityResult only reacts to results that carry
     * this code.
     */
    private static final int REQUEST_CREATE_ALBUM = 1;


    private IRecyclerView recyclerView;
    private SelectCurrentAlbumAdapter adapter;
    private TopTitleBar topTitleBar;
    /**
     * Album returned to the caller. It starts as the one passed in, may be set to the first listed
     * album, and is replaced when an item is clicked.
     */
    private CloudPhoto cloudPhoto;
    /**
     * Cloud whose albums are listed; every query in this class uses it.
     */
    private String cloudID;
    private View mNoNetView;

    /**
     * Collects albums across pages. It is created on the first success and cleared whenever page 1
     * arrives.
     */
    private List<CloudPhoto> cloudPhotos;
    /**
     * Page to request next. It is reset to 1 before each full reload and advanced in the success
     * handler.
     */
    private int pageIndex = 1;

    private RelativeLayout mBtnRefresh;
    /**
     * Read from key_enter_type with a default of 0; onActivityResult uses it to decide whether
     * creating an album closes this screen.
     */
    private int enterType;


    /**
     * The context must be an Activity because it is cast to start for a result. The caller's
     * requestCode identifies the result, whose cloud_album_info extra carries the chosen album.
     */
    public static void start(Context context, CloudPhoto cloudPhoto, int requestCode, int enterType) {
        Intent intent = new Intent(context, SelectAlbumActivity.class);
        intent.putExtra("cloud_album_info", cloudPhoto);
        intent.putExtra("key_enter_type", enterType);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * Must run after initView(), which creates the adapter, title bar and refresh button that
     * these listeners attach to.
     */
    public void bindListener() {
        adapter.setOnItemClickListener(new SelectCurrentAlbumAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // A quick repeat tap is dropped here.
                if (DoubleClickUtils.isFastDoubleClick()) {
                    return;
                }
                cloudPhoto = adapter.getCloudPhotos().get(position);
                // Stores the choice in the shared cache and then leaves through onBackPressed,
                // which puts cloudPhoto into the result intent.
                FamilyCloudCache.setCurrentCloudPhoto(cloudPhoto);
                onBackPressed();
            }
        });
        topTitleBar.setLeftClickEvent(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                onBackPressed();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        topTitleBar.setRightTextClickEvent(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Opens the create-album screen for the same cloud with is_home set to false; its
                // result comes back in onActivityResult under REQUEST_CREATE_ALBUM.
                Intent intent = new Intent(SelectAlbumActivity.this, CreateAlbumActivity.class);
                intent.putExtra("is_home", false);
                intent.putExtra("cloud_id", cloudID);
                startActivityForResult(intent, REQUEST_CREATE_ALBUM);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mBtnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (NetworkUtil.checkNetwork(SelectAlbumActivity.this)) {
                    // Restarts paging from the first page so the reload replaces cloudPhotos
                    // instead of extending it.
                    pageIndex = 1;
                    mPresenter.queryCloudPhotoInfo(cloudID, pageIndex);
                } else {
                    ToastUtil.showInfo(SelectAlbumActivity.this, getString(R.string.fasdk_net_error), Toast.LENGTH_LONG);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fasdk_activity_select_album;
    }

    /**
     * Without a network no request is made, and only the error view with its refresh button is
     * shown.
     */
    public void initData() {
        if (NetworkUtil.checkNetwork(this)) {
            pageIndex = 1;
            mPresenter.queryCloudPhotoInfo(cloudID, pageIndex);
        } else
            mNoNetView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            StatusBarUtil.setColor(this, getResources().getColor(R.color.fasdk_activity_bg), 0);
            StatusBarUtil.setLightMode(this);
        }
        // This may be null. In that case the current family's albums are listed and the success
        // handler selects the first album returned.
        cloudPhoto = (CloudPhoto) getIntent().getSerializableExtra("cloud_album_info");
        // Lists the albums of the passed album's cloud, or of the current family cloud from the
        // cache when no album was passed.
        cloudID = cloudPhoto != null ? cloudPhoto.getCloudID() : FamilyCloudCache.getFamilyCloud().getCloudID();

        if (cloudPhoto != null) {
            LogUtilsFile.i("SelectAlbumActivity", "cloudPhoto:" + cloudPhoto.toString());
        }
        enterType = getIntent().getIntExtra("key_enter_type", 0);
        // Order matters: the views and adapter must exist before listeners are bound, and both
        // must exist before the query, whose callbacks touch the adapter and the error view.
        initView();
        bindListener();
        initData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the create-album screen is handled; a cancelled creation
        // changes nothing.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CREATE_ALBUM) {
            // For entry types 0 and 2 the screen closes with RESULT_OK and no data intent, so no
            // album is passed back. Other types reload the list so it shows the new album.
            if (enterType == 0 || enterType == 2){
                setResult(RESULT_OK);
                finish();
            }else {
                pageIndex = 1;
                mPresenter.queryCloudPhotoInfo(cloudID, pageIndex);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Whether the user taps an item, the title-bar back button or the system back key, the
        // result is RESULT_OK carrying cloudPhoto. That value may still be null if nothing loaded.
        Intent it = new Intent();
        it.putExtra("cloud_album_info", cloudPhoto);
        setResult(RESULT_OK, it);
        super.onBackPressed();
    }

    @Override
    public void onQueryCloudPhotoInfoSuccess(QueryCloudPhotoRsp rsp) {

        // A null list is ignored, leaving the paging state and the adapter unchanged.
        if (rsp.getCloudPhotoList() == null) {
            return;
        }
        // Each page is shown at once while later pages are still loading; the merged list replaces
        // it at the end.
        adapter.setCloudPhotos(rsp.getCloudPhotoList());
        adapter.notifyDataSetChanged();
        if (cloudPhotos == null)
            cloudPhotos = new ArrayList<>();

        if (pageIndex == 1) {
            cloudPhotos.clear();
        }
        // An empty first page stops paging, leaving the adapter empty and no album selected.
        if (pageIndex == 1 && rsp.getCloudPhotoList() != null && rsp.getCloudPhotoList().size() == 0) {
            return;
        }

        cloudPhotos.addAll(rsp.getCloudPhotoList());

        // Keeps requesting while the server's total is larger than what has been gathered. For
        // example, with a total of 45 and 20 albums per page, pages 1 and 2 bring the count to 40,
        // page 3 brings it to 45, and the loop ends.
        if (rsp.getTotalCount() > cloudPhotos.size()) {
            pageIndex++;
            mPresenter.queryCloudPhotoInfo(cloudID, pageIndex);
        } else {
            // The response list is refilled with every collected album, so the selection step
            // below works on the whole set.
            rsp.getCloudPhotoList().clear();
            rsp.getCloudPhotoList().addAll(cloudPhotos);

            List<CloudPhoto> results = rsp.getCloudPhotoList();
            if (results != null && results.size() > 0) {
                // Marks the album whose photo ID matches the passed one; if none matches, nothing
                // is marked.
                if (cloudPhoto != null) {
                    for (CloudPhoto photo :
                            results) {
                        if (photo.getPhotoID().equals(cloudPhoto.getPhotoID())) {
                            photo.setSelected(true);
                            break;
                        }
                    }
                } else {
                    // When no album was passed in, the first listed album is marked selected and
                    // also becomes the value returned to the caller.
                    results.get(0).setSelected(true);
                    cloudPhoto = results.get(0);
                }
                adapter.setCloudPhotos(results);
                mNoNetView.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
            }

        }

    }

    @Override
    public void noNetWork() {
    }

    @Override
    public void onQueryCouldPhotoInfoFail() {
        // The error view only appears when the list is empty; if earlier data is shown, a failed
        // request leaves it visible.
        if (adapter.getCloudPhotos().size() <= 0) {
            mNoNetView.setVisibility(View.VISIBLE);
        } else
            mNoNetView.setVisibility(View.GONE);
    }

    @Override
    protected SelectCurrentAlbumPresenter initAttachPresenter() {
        return new SelectCurrentAlbumPresenter();
    }

    public void initView() {
        adapter = new SelectCurrentAlbumAdapter(this);
        recyclerView = (IRecyclerView) findViewById(R.id.recycler_view);
        topTitleBar = (TopTitleBar) findViewById(R.id.top_title_bar);
        mNoNetView = findViewById(R.id.select_album_network_error);
        mBtnRefresh = (RelativeLayout) mNoNetView.findViewById(R.id.refresh_data_button);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadMoreEnabled(false);
    }

    @Override
    protected ISelectCurrentCloudAlbumView initAttachView() {
        return this;
    }

    public NBSTraceUnit _nbs_trace;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The NBS calls around these lifecycle overrides report to the monitoring agent. Apart
        // from those calls, each override just defers to the superclass.
        NBSTraceEngine.startTracing(SelectAlbumActivity.class.getName());

        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, SelectAlbumActivity.class.getName());

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(SelectAlbumActivity.class.getName());

        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();

    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(SelectAlbumActivity.class.getName());

        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();

    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(SelectAlbumActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();

    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(SelectAlbumActivity.class.getName());

        super.onStop();

    }


}
