/*
 * Shows the images related to a search keyword on top of the character detail screen. start packs
 * keyword, paging flag, search mode and image total into the intent; newP reads them back to build
 * a RelateAlbumImagesPresenter with an AIClusterClass that has empty IDs and URL, type "2" and the
 * image total as size. The presenter, reached through getPresent, handles back press and personal
 * operation results, which arrive either through onPersonalOperationSuccess or from a local
 * broadcast receiver registered in initData and unregistered in onDestroy. The lifecycle overrides
 * wrap the parent calls with NBS instrumentation.
 */
package com.chinamobile.mcloud.client.ui.search.ralate;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;

import com.chinamobile.fakit.business.search.view.IOperationSuccessListener;
import com.chinamobile.fakit.common.broadcast_event.EventTag;
import com.chinamobile.fakit.common.operation.OptionDataBean;
import com.chinamobile.mcloud.client.albumpage.component.character.detail.CharacterDetailActivity;
import com.chinamobile.mcloud.client.albumpage.component.character.detail.CharacterDetailPresenter;
import com.chinamobile.mcloud.mcsapi.ose.icluster.AIClusterClass;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.List;

@NBSInstrumented
public class RelateAlbumImagesActivity extends CharacterDetailActivity implements IOperationSuccessListener{

    public static final String HAS_LOAD_MORE = "has_load_more";
    public static final String KEY_WORD = "key_word";
    public static final String IS_SEARCH_IMAGE = "is_search_image";
    public static final String IMAGES_TOTAL = "images_total";

    public static final int REQUEST_CODE_PERSON_IMAGE_LIST = 0x72;

    public static final String KEY_DELETE_LIST_DATA = "RELATE_DELETE_LIST_DATA";
    public static final String KEY_RENAME_LIST_DATA = "RELATE_RENAME_LIST_DATA";
    public static final String KEY_APPEND_LIST_DATA = "RELATE_APPEND_LIST_DATA";
    public static final String KEY_CONTENT_LIST_DATA = "RELATE_CONTENT_LIST_DATA";

    public static final int TYPE_ALL = 0;
    public static final int TYPE_IMAGE = 1;
    private RefreshFileTabReceiver mRefreshReceiver;

    /**
     * Packs the search arguments into extras that newP reads back, and starts for result with
     * REQUEST_CODE_PERSON_IMAGE_LIST so the caller can react when back press sets RESULT_OK.
     */
    public static void start(Activity activity, String keyword, boolean hasLoadMore, boolean isSearchImage, int images_total) {
        Intent intent = new Intent(activity, RelateAlbumImagesActivity.class);
        intent.putExtra(KEY_WORD, keyword);
        intent.putExtra(HAS_LOAD_MORE, hasLoadMore);
        intent.putExtra(IS_SEARCH_IMAGE, isSearchImage);
        intent.putExtra(IMAGES_TOTAL, images_total);
        // The character_type extra is TYPE_IMAGE, while newP gives the presenter TYPE_ALL.
        intent.putExtra("character_type", TYPE_IMAGE);
        activity.startActivityForResult(intent, REQUEST_CODE_PERSON_IMAGE_LIST);
    }

    @Override
    public CharacterDetailPresenter newP() {
        // Defaults to 0 when started without IMAGES_TOTAL; the same count becomes the cluster's
        // contSize and the presenter's total.
        int images_total = getIntent().getIntExtra(IMAGES_TOTAL, 0);
        AIClusterClass clusterClass = new AIClusterClass();
        clusterClass.classFileID = "";
        clusterClass.classID = "";
        clusterClass.contSize = images_total;
        clusterClass.thingsType = "2";
        clusterClass.classFileUrl = "";

        return new RelateAlbumImagesPresenter(this, TYPE_ALL, clusterClass, getIntent().getStringExtra(KEY_WORD)
                , getIntent().getBooleanExtra(HAS_LOAD_MORE, false)
                , getIntent().getBooleanExtra(IS_SEARCH_IMAGE, false)
                , images_total);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Registered after the parent's setup and unregistered in onDestroy.
        registerBroadcast();
    }

    @Override
    public void onBackPressed() {
        ((RelateAlbumImagesPresenter) getPresent()).cancelLoadMore();
        if (((RelateAlbumImagesPresenter) getPresent()).handleBackPressed()) {
            // Set before super.onBackPressed finishes the activity, because the result is
            // delivered when the activity finishes; the caller sees RESULT_OK for
            // REQUEST_CODE_PERSON_IMAGE_LIST only when handleBackPressed returned true, otherwise
            // the default result.
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRefreshReceiver);
    }

    /**
     * Personal-space operations, including those relayed by the refresh receiver, go to the
     * presenter; the family and group variants below are empty.
     */
    @Override
    public void onPersonalOperationSuccess(int whichView, int type, List<String> catalogIDList, List<String> contentIdList, Object... args) {
        ((RelateAlbumImagesPresenter) getPresent()).handleOperationSuccess(whichView,type,catalogIDList,contentIdList,args);
    }

    @Override
    public void onFamilyOperationSuccess(int whichView, int type, List<String> catalogIDList, List<String> contentIdList, Object... args) {

    }

    @Override
    public void onGroupOperationSuccess(int whichView, int type, List<String> catalogIDList, List<String> contentIdList, Object... args) {

    }

    /**
     * Reacts only to REFRESH_SEARCH_RESULT intents carrying a data extra; ON_ERROR is in the
     * filter but falls through without action.
     */
    private class RefreshFileTabReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (EventTag.REFRESH_SEARCH_RESULT.equals(action)
                    && intent.hasExtra("data")) {
                OptionDataBean operationBean = (OptionDataBean) intent.getParcelableExtra("data");
                // Forwards as a personal operation with whichView 1, passing the bean's content
                // IDs, catalog IDs and name in that order.
                onPersonalOperationSuccess(1, operationBean.getType(), operationBean
                        .getContentIds(), operationBean.getCatalogIds(), operationBean.getName());
            }
        }
    }

    private void registerBroadcast() {
        mRefreshReceiver = new RefreshFileTabReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(EventTag.REFRESH_SEARCH_RESULT);
        filter.addAction(EventTag.ON_ERROR);
        // Local broadcasts only reach receivers in this process.
        LocalBroadcastManager.getInstance(this).registerReceiver(mRefreshReceiver, filter);
    }

	public NBSTraceUnit _nbs_trace;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Records the key press before the parent handles it.
		NBSActionInstrumentation
				.onKeyDownAction(keyCode, RelateAlbumImagesActivity.class.getName());
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Tracing starts before super.onCreate so the parent's setup falls inside the traced span,
		// and creation end is marked after it.
		NBSTraceEngine
				.startTracing(RelateAlbumImagesActivity.class.getName());
		super.onCreate(savedInstanceState);
		NBSAppInstrumentation.activityCreateEndIns();
	}

	@Override
    protected void onRestart() {
        // Begin and end markers bracket the super call, here and in onResume, so its time is
        // captured.
        NBSAppInstrumentation.activityRestartBeginIns(RelateAlbumImagesActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(RelateAlbumImagesActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

	@Override
	protected void onStart() {
		// The state monitor is told of start and stop before the parent's callback runs.
		NBSApplicationStateMonitor.getInstance().activityStarted(RelateAlbumImagesActivity.class.getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}

	@Override
	protected void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(RelateAlbumImagesActivity.class.getName());
		super.onStop();
	}
}
