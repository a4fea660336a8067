/*
 * Shows the device's local albums as a list. onCreate reads the file model, source type and
 * catalog IDs from the launching intent, shows a progress dialog and starts a search through the
 * LocImagesAndVideosManager singleton. initLogics registers this screen's handler with that
 * manager, and handleStateMessage receives the results: the first builds AlbumGroupViewAdapter
 * from the manager's id list and directory map, and later ones refresh it. Tapping an album opens
 * the child album screen with the same extras. The back button, result code 5 or a finish message
 * all close this screen through finish, which unregisters the handler and closes the search.
 */
package com.chinamobile.mcloud.client.ui.store;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.LocImagesAndVideosManager;
import com.chinamobile.mcloud.client.logic.model.AlbumDirectory;
import com.chinamobile.mcloud.client.safebox.entity.CatalogIDsNames;
import com.chinamobile.mcloud.client.ui.adapter.display.AlbumGroupViewAdapter;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.MCloudProgressDialog;
import com.chinamobile.mcloud.client.utils.ImageUtils;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 显示本地图片的分相册界面
 */
@NBSInstrumented
public class DisplayLocImageAndVideoGroupActivity extends BasicActivity implements View.OnClickListener{

    public NBSTraceUnit _nbs_trace;
    protected AlbumGroupViewAdapter adapter;
    protected ListView lvContainer;
    protected CloudFileInfoModel mCloudFileInfoModel;
    private CatalogIDsNames catalogIDsNames;
    private int sourceType;
    private View llNoContent;
    private TextView tvNoContent, tvNoContentImg;
    protected  MCloudProgressDialog loadLocDialog;

    private void initView()
    {
        lvContainer = (ListView)findViewById(R.id.lv_image_group);
        llNoContent = findViewById(R.id.no_content);
        tvNoContent = (TextView)findViewById(R.id.no_content_text);
        tvNoContentImg = (TextView)findViewById(R.id.tv_no_content_img);
        findViewById(R.id.btn_back).setOnClickListener(this);
        if (!isFinishing())
        {
            // Kept so handleStateMessage and onPause can dismiss it; if the activity is already
            // finishing, no dialog is shown and the field stays null.
            loadLocDialog = (MCloudProgressDialog) showProgressSafeDialog("本地相册搜索中...");
        }
    }
    
    private void searchLocImageAndVideo() {
    	// The same 2 is passed to getIdList and getDirectoryMap in setImageAdapter when results
    	// are read back. Results arrive as messages on the handler registered in initLogics.
    	LocImagesAndVideosManager.getInstance().searchLocImageAndVideo(
    			this, getHandler(), 2, 2);
    }
    
    private void setImageAdapter() {
        // Built only once, on the first result message; later results and onResume just call
        // notifyDataSetChanged on this adapter.
        adapter = new AlbumGroupViewAdapter(this,
                LocImagesAndVideosManager.getInstance().getIdList(2),
                LocImagesAndVideosManager.getInstance().getDirectoryMap(2));
        adapter.setOnImageItemClickListener(new AlbumGroupViewAdapter.OnImageItemClickListener() {
            @Override
            public void itemClick(AlbumDirectory directory, int index) {
                Intent intent = new Intent(
                        DisplayLocImageAndVideoGroupActivity.this,
                        DisplayLocImageAndVideoChildActivity.class);
                intent.putExtra("style", 2);
                // The child screen gets the album's position in the list rather than the directory
                // object, plus this screen's launching extras forwarded unchanged.
                intent.putExtra("intent_loc_image_child", index);
                intent.putExtra("intent_loc_child_title", directory.getDirName());
                intent.putExtra("intent_bean", mCloudFileInfoModel);
                intent.putExtra("intent_source_type", sourceType);
                intent.putExtra("CATALOG_IDS_AND_NAMES", catalogIDsNames);

                // onActivityResult never checks request code 1; only the result code decides
                // whether this screen finishes.
                startActivityForResult(intent, 1);
            }

            @Override
            public void itemCheck(AlbumDirectory directory, int index) {
            }
        });
        lvContainer.setAdapter(adapter);
    }

    protected void changeViewByDataChanged() {
        // Runs after each result message and needs adapter to be non-null, which
        // handleStateMessage ensures by building it first.
        if (adapter.getCount() < 1)
        {
            llNoContent.setVisibility(View.VISIBLE);
            lvContainer.setVisibility(View.GONE);
            tvNoContentImg.setBackgroundResource(R.drawable.empty_gallery_img);
            tvNoContent.setText(getString(R.string.no_media_photo));
        }
        else
        {
            llNoContent.setVisibility(View.GONE);
            lvContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void finish() {
        // Every close path here runs through finish, so image requests are cancelled, the handler
        // is unregistered and the search task is closed before the activity ends. onDestroy
        // removes the handler a second time.
        ImageUtils.cancelRequest();
        LocImagesAndVideosManager.getInstance().removeHandler(getHandler());
        LocImagesAndVideosManager.getInstance().closeSeachTask();
        super.finish();
    }

    @Override
    protected void handleStateMessage(Message msg) {
        switch (msg.what) {
            // Search-result message: it closes the progress dialog, creates the adapter on first
            // arrival or refreshes it, then toggles the empty view.
            case 536870998:
                dismissDialog(loadLocDialog);
                if (adapter == null) {
                    setImageAdapter();
                } else {
                    adapter.notifyDataSetChanged();
                }
                changeViewByDataChanged();
                break;
            // This message code closes the screen through finish, with all of finish's teardown.
            case 905969764:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initLogics() {
        // Subscribes this screen to manager messages; finish and onDestroy both remove the same
        // handler.
        LocImagesAndVideosManager.getInstance().addHandler(getHandler());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.i(TAG, "onActivityResult resultCode: " + resultCode);
        // Result code 5 from the child screen closes this screen too; any other result leaves it
        // open.
        if (resultCode == 5)
        {
            finish();
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // The instrumentation enter and exit calls wrap the click handling, and the view-click
        // tracking call runs after them.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v.getId() == R.id.btn_back) {
            finish();
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_loc_group);
        // These extras are forwarded unchanged to the child screen; the object extras stay null if
        // the caller left them out, and sourceType defaults to 0.
        mCloudFileInfoModel = (CloudFileInfoModel) getIntent().getSerializableExtra("intent_bean");

        sourceType = getIntent().getIntExtra("intent_source_type",0);
        catalogIDsNames = (CatalogIDsNames) getIntent().getSerializableExtra("CATALOG_IDS_AND_NAMES");

        initView();
        // The search starts after initView, so the progress dialog is already showing before any
        // result can arrive.
        searchLocImageAndVideo();
        NBSAppInstrumentation.activityCreateEndIns();
    }
    @Override
    protected void onPause() {
        // The dialog is dismissed on pause and is not shown again on return, even if the search is
        // still running.
        if(loadLocDialog != null && loadLocDialog.isShowing()){
            loadLocDialog.dismiss();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
    	NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // Refreshes the album list when the screen comes back, for example from the child screen;
        // skipped until the first result has built the adapter.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
		return super.onKeyDown(keyCode, event);
	}
    @Override
	protected void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}
	@Override 
	protected void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
		super.onStart();
    	NBSAppInstrumentation.activityStartEndIns();
	}
	@Override
	protected void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
		super.onStop();
	}
	@Override
	protected void onDestroy() {
		LocImagesAndVideosManager.getInstance().removeHandler(getHandler());
		super.onDestroy();
	}
    

}
