/*
 * Hosts the create-album screen and hands its work to a presenter. launch puts the photo list in
 * PassValueUtil rather than in the intent, and onCreate reads and clears it, builds the presenter,
 * uses the presenter's view as content, passes it the list and calls onShow. When the add-more
 * page returns with request code 1 and RESULT_OK, the new selection is read the same way from
 * another key and passed to the presenter. The NBS calls wrap each lifecycle step for monitoring.
 */
package com.chinamobile.mcloud.client.albumpage.component.personalalbum.create;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.PassValueUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.List;

@NBSInstrumented
public class CreateAlbumActivity extends BasicActivity {

    private static final String KEY_BUNDLE_CONTENT_LIST = "key_bundle_content_list";
    private static final String TAG = "CreateAlbumActivity";

    public NBSTraceUnit _nbs_trace;
    private CreateAlbumPresenter createAlbumPresenter;
    public static final int ADD_MORE_REQUEST_CODE = 1;

    private void initView() {
        // This is an unchecked cast. The value is null if the activity was started without launch,
        // and that null goes to the presenter unchanged.
        List<CloudFileInfoModel> photoLists = (List<CloudFileInfoModel>) PassValueUtil.getValue(KEY_BUNDLE_CONTENT_LIST);
        // Cleared right after reading, so the shared store does not keep the list alive or pass it
        // to a later launch.
        PassValueUtil.clearValue(KEY_BUNDLE_CONTENT_LIST);
        // Created before setContentView because the content is the presenter's own view. onDestroy
        // dereferences this field.
        createAlbumPresenter = new CreateAlbumPresenter(this);
        setContentView(createAlbumPresenter.getView());
        createAlbumPresenter.setPhotoList(photoLists, false);
        createAlbumPresenter.onShow();
    }

    public static void launch(Context context, List<CloudFileInfoModel> photoList) {
        Intent intent = new Intent(context, CreateAlbumActivity.class);
        // use put value, instead of intent
        PassValueUtil.putValue(KEY_BUNDLE_CONTENT_LIST, photoList);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The returned Intent is ignored; the selection comes only from the shared PassValueUtil
        // key.
        if (ADD_MORE_REQUEST_CODE == requestCode && RESULT_OK == resultCode) {
            LogUtil.i(TAG, "onActivityResult, get data from add more page");
            List<CloudFileInfoModel> photoList =
                    (List<CloudFileInfoModel>) PassValueUtil.getValue("output_selected_album_list");
            PassValueUtil.clearValue("output_selected_album_list");
            // A null or empty selection leaves the current list unchanged, but the key is already
            // cleared.
            if (null != photoList && !photoList.isEmpty()) {
                createAlbumPresenter.setPhotoList(photoList, true);
                createAlbumPresenter.onShow();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate, and the end mark comes after initView, so the
        // measured time covers building the view.
        NBSTraceEngine.startTracing(CreateAlbumActivity.class.getName());
        super.onCreate(savedInstanceState);
        LogUtil.i(TAG, "onCreateAlbum");
        initView();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        // The presenter is hidden and then destroyed, both before the superclass tears down the
        // activity.
        createAlbumPresenter.onHide();
        createAlbumPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,CreateAlbumActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(CreateAlbumActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(CreateAlbumActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(CreateAlbumActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(CreateAlbumActivity.class.getName());
        super.onStop();
    }
}
