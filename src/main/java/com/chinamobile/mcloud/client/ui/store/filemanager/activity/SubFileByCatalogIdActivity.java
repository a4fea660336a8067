/*
 * Shows a file list screen for a catalog whose id arrives as an intent extra, with the list logic
 * in SubFileByCatalogIdPresenter and the shared screen behaviour in AbsFileManagerActivity.
 * initData registers an order observer with the CloudFileDao for the current user number, onResume
 * registers it again while it exists, and finish drops it. The picture list, the menu and the
 * upload fly view are kept off, and the search action opens SearchActivity with a root model
 * carrying the current content type. Lifecycle overrides wrap their base calls with
 * instrumentation begin and end hooks.
 */
package com.chinamobile.mcloud.client.ui.store.filemanager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.store.db.cloudFile.CloudFileDao;
import com.chinamobile.mcloud.client.ui.adapter.display.FileManagerListAdapter;
import com.chinamobile.mcloud.client.ui.search.SearchActivity;
import com.chinamobile.mcloud.client.ui.store.filemanager.FileOperate;
import com.chinamobile.mcloud.client.ui.store.filemanager.FileRecord;
import com.chinamobile.mcloud.client.ui.store.filemanager.presenter.SubFileByCatalogIdPresenter;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.PassValueUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

@NBSInstrumented
public class SubFileByCatalogIdActivity extends AbsFileManagerActivity<SubFileByCatalogIdPresenter>{

    public NBSTraceUnit _nbs_trace;

    /**
     * Catalog id taken from the CATALOGID extra in onCreate; it is null when the intent carries no
     * such extra.
     */
    private String mParentCatalogId;

    public final static String CATALOGID="catalogid";


    @Override
    protected boolean enablePictureList() {
        return false;
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(SubFileByCatalogIdActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    /**
     * Subclass setup runs before super.initData, so the observer, the adapter content type and the
     * level listener are already in place when the base class continues.
     */
    @Override
    public void initData(Bundle bundle) {
        mFileManagerOrderObserver = new FileManagerOrderObserverImpl(this);
        CloudFileDao.getInstance(this, getUserNumber()).setFileManagerOrderObserver(mFileManagerOrderObserver);
        ((FileManagerListAdapter)mListAdapter).setContentType(mPosition);
        setDirLevelChangeListener(this);
        // The flag is read twice and cast to boolean, so it must hold a Boolean; it is cleared
        // only when it is true and the position is not 1001, otherwise it stays for a later read.
        if (PassValueUtil.getValue("move_out_from_safe_box_success") != null) {
            if ((boolean) PassValueUtil.getValue("move_out_from_safe_box_success") && mPosition != 1001) {
                getPresent().refreshAfterCheckSyncing();
                PassValueUtil.clearValue("move_out_from_safe_box_success");
            }
        }
        super.initData(bundle);
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        if(mTitleDelegate!=null){
            mTitleDelegate.setUploadFlyViewVisible(false);
            mTitleDelegate.setTransferLayoutVisivility(View.GONE);
        }
    }

    @Override
    public SubFileByCatalogIdPresenter newP() {
        return new SubFileByCatalogIdPresenter();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(SubFileByCatalogIdActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    /**
     * Nulling the field after super.finish makes the null check in onResume skip re-registering
     * this observer.
     */
    @Override
    public void finish() {
        super.finish();
        mFileManagerOrderObserver = null;
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(SubFileByCatalogIdActivity.class.getName());
        super.onStop();
    }


    @Override
    public boolean hasMenu() {
        return false;
    }

    @Override
    protected void onMenuClick() {
        FileOperate.openUploadActivity(this, getPresent().getCloudFileInfoModel(), getPos(), false);
    }

    @Override
    public int getPos() {
        return mPosition;
    }

    /**
     * The argument is ignored: whenever the widget exists it is hidden, so the menu never shows on
     * this screen.
     */
    @Override
    protected void setMenuVisibility(boolean visiable) {
        if (mCemicircleMenuWidget != null){
            mCemicircleMenuWidget.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(SubFileByCatalogIdActivity.class.getName());
        // Read before super.onCreate, so the id is already set for any code that runs inside it.
        mParentCatalogId = getIntent().getStringExtra(CATALOGID);
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }


    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(SubFileByCatalogIdActivity.class.getName());
        // Set again on each resume while the observer exists, so the DAO for this user number
        // points back at this screen whenever it returns to the front.
        if (mFileManagerOrderObserver != null) {
            CloudFileDao.getInstance(this, getUserNumber()).setFileManagerOrderObserver(mFileManagerOrderObserver);
        }
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * The search starts from the root model rather than this catalog, keeps only the current
     * content type, and always passes position 1001 in the data bundle along with the search bar
     * text as the hint.
     */
    @Override
    protected void onSearchClick() {
        FileRecord.dealRecordSearch(mContext, mPosition);
        CloudFileInfoModel cloudFileInfoModel = CloudFileInfoModel.getRootCloudFileInfoModel(this);
        cloudFileInfoModel.setContentType(getPresent().getCloudFileInfoModel().getContentType());
        Bundle bundle = new Bundle();
        bundle.putInt("position", 1001);
        Intent searchIntent = new Intent(mContext, SearchActivity.class);
        searchIntent.putExtra("hint_text", mSearchBarDelegate.getSearchText());
        searchIntent.putExtra("data", bundle);
        searchIntent.putExtra("intent_bean", cloudFileInfoModel);
        startActivity(searchIntent);
    }

    public String getParentCatalogId() {
        return mParentCatalogId;
    }
    /**
     * 显示/隐藏底部删除/下载那一栏
     *

     * @param isShow 是否显示
     */
    @Override
    public void showBottomBar(boolean isShow){
        super.showBottomBar(isShow);
        if(mTitleDelegate!=null){
            // mViewState 1 takes the title out of edit mode and 2 puts it into edit mode; any
            // other value only logs.
            switch (mViewState) {
                case 1:
                    mTitleDelegate.turnToEditMode(false);
                    break;
                case 2:
                    mTitleDelegate.turnToEditMode(true);
                    break;
                default:
                    LogUtil.i(TAG, "showBottomBar");
            }
            if (mCemicircleMenuWidget != null) {
                // The menu widget animates to the opposite of the bottom bar: shown when the bar
                // hides, hidden when it shows.
                mCemicircleMenuWidget.setVisibilityWithAnimation(!isShow);
            }
            // Hidden again after every bar change, matching what bindUI sets up.
            mTitleDelegate.setUploadFlyViewVisible(false);
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key press is reported to instrumentation before the base class decides whether it is
        // handled.
        NBSActionInstrumentation.onKeyDownAction(keyCode, SubFileByCatalogIdActivity.class.getName());
        return super.onKeyDown(keyCode, event) ;
    }
}
