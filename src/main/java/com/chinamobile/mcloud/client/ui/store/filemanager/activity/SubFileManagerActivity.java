/*
 * Shows a file list by content type through SubFileManagerPresenter, and for position 1005 adds a
 * document filter to the search bar. Picking one of five labels in its popup sets mFilterSuffix
 * and asks the presenter to reload, while the CloudFileDao reads the suffix back through
 * DocumentFilterTypeObserverImpl, which holds this activity only weakly. That observer and the
 * order observer are registered in initData, registered again on resume while they exist, and
 * dropped in finish. Search opens SearchActivity with a root model carrying the current content
 * type, and lifecycle overrides wrap their base calls with instrumentation hooks.
 */
package com.chinamobile.mcloud.client.ui.store.filemanager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.RadioGroup;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.store.db.cloudFile.CloudFileDao;
import com.chinamobile.mcloud.client.logic.store.db.cloudFile.ICloudFileDao;
import com.chinamobile.mcloud.client.ui.adapter.display.FileManagerListAdapter;
import com.chinamobile.mcloud.client.ui.search.SearchActivity;
import com.chinamobile.mcloud.client.ui.store.filemanager.FileOperate;
import com.chinamobile.mcloud.client.ui.store.filemanager.FileRecord;
import com.chinamobile.mcloud.client.ui.store.filemanager.presenter.SubFileManagerPresenter;
import com.chinamobile.mcloud.client.utils.PassValueUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;

@NBSInstrumented
public class SubFileManagerActivity extends AbsFileManagerActivity<SubFileManagerPresenter> {

    public NBSTraceUnit _nbs_trace;

    /**
     * Created only in the 1005 branch of initData, so it stays null in every other mode.
     */
    private DocumentFilterTypeObserverImpl mDocumentFilterTypeObserver;

    /**
     * Starts null, so filterType returns null until a label is picked; the first label sets it to
     * an empty string and the others to a lowercase extension such as ".pdf".
     */
    private String mFilterSuffix;

    @Override
    protected boolean enablePictureList() {
        return false;
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(SubFileManagerActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    /**
     * Subclass setup, including the filter dropdown, runs before super.initData so the base class
     * continues with it in place.
     */
    @Override
    public void initData(Bundle bundle) {
        mFileManagerOrderObserver = new FileManagerOrderObserverImpl(this);
        CloudFileDao.getInstance(this, getUserNumber()).setFileManagerOrderObserver(mFileManagerOrderObserver);
        ((FileManagerListAdapter)mListAdapter).setContentType(mPosition);
        if(mPosition== 1005) {
            // The label order fixes the index kept in mSelectedPositionToClick and must match the
            // labels switchFileType handles; for example index 3 shows "PPT" and yields the suffix
            // ".ppt".
            String[] menuItem = {"全部", "DOC", "XLS", "PPT", "PDF"};
            mSearchBarDelegate.setSearchViewVisible(true);
            mSearchBarDelegate.setSelectViewVisible(true);
            // Shows the label for the remembered index, which is 0 on first entry.
            mSearchBarDelegate.setSelectType(menuItem[mSelectedPositionToClick]);

            // Built on each initData and kept in a field, so every popup opened from the select
            // view routes picks to this one listener.
            selectedClickListener = new AdapterView.OnItemClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    NBSActionInstrumentation.onItemClickEnter(view, position, this);
                    // Tapping the entry that is already selected only closes the popup, with no
                    // reload.
                    if (mSelectedPositionToClick == position) {
                        mSearchBarDelegate.getMenuPopwindow().dismiss();
                        NBSActionInstrumentation.onItemClickExit();
                        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                        return;
                    }

                    // The old entry is deselected before the index is overwritten, because
                    // afterwards its position is no longer known.
                    mSearchBarDelegate.getMenuPopwindow().getmAdapter().setSelected(mSelectedPositionToClick, false);
                    mSelectedPositionToClick = position;
                    mSearchBarDelegate.setSelectType(menuItem[mSelectedPositionToClick]);
                    mSearchBarDelegate.getMenuPopwindow().getmAdapter().setSelected(mSelectedPositionToClick, true);
                    getPresent().modifyClick(false);
                    mSearchBarDelegate.getMenuPopwindow().getmAdapter().notifyDataSetChanged();
                    mSearchBarDelegate.getMenuPopwindow().dismiss();
                    // The popup is already dismissed when the reload runs with the new label; for
                    // example picking index 2 passes "XLS", which sets ".xls".
                    switchFileType(menuItem[mSelectedPositionToClick]);
                    NBSActionInstrumentation.onItemClickExit();
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                }
            };
            mSearchBarDelegate.setSelectedViewClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // The popup opens with the current index marked and sends picks to the
                    // listener stored above.
                    mSearchBarDelegate.showMenuPopuWindow(menuItem, mSelectedPositionToClick, selectedClickListener);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });


            mDocumentFilterTypeObserver = new DocumentFilterTypeObserverImpl(this);
            // The DAO receives this observer so it can ask for the current suffix through
            // filterType.
            CloudFileDao.getInstance(this, getUserNumber()).setDocumentFilterTypeObserver(mDocumentFilterTypeObserver);
        }
        setDirLevelChangeListener(this);
        // The flag must hold a Boolean; it is cleared only when it is true and the position is not
        // 1001, otherwise it remains for a later read.
        if (PassValueUtil.getValue("move_out_from_safe_box_success") != null) {
            if ((boolean) PassValueUtil.getValue("move_out_from_safe_box_success") && mPosition != 1001) {
                getPresent().refreshAfterCheckSyncing();
                PassValueUtil.clearValue("move_out_from_safe_box_success");
            }
        }
        super.initData(bundle);
    }

    /**
     * Index into the label array; it survives popup openings and changes only when a different
     * entry is picked.
     */
    protected int mSelectedPositionToClick = 0;

    private AdapterView.OnItemClickListener selectedClickListener;

    private ViewStub mRadioGroupVsb;
    private RadioGroup mRadioGroup;

    /**
     * Maps the label to a tag and the tag to a suffix in two steps; a label outside the five
     * leaves the tag at -1, so the suffix keeps its previous value while the list is still
     * reloaded with type 5.
     */
    private void switchFileType(String fileTypeStr) {
        int fileTypeTag = -1;
        switch(fileTypeStr) {
            case "全部":
                fileTypeTag = 0;
                break;
            case "DOC":
                fileTypeTag = 1;
                break;
            case "XLS":
                fileTypeTag = 2;
                break;
            case "PPT":
                fileTypeTag = 3;
                break;
            case "PDF":
                fileTypeTag = 4;
                break;
            default:
        }
        switch (fileTypeTag) {
            case 0:
                mFilterSuffix = "";
                break;
            case 1:
                mFilterSuffix = ".doc";
                break;
            case 2:
                mFilterSuffix = ".xls";
                break;
            case 3:
                mFilterSuffix = ".ppt";
                break;
            case 4:
                mFilterSuffix = ".pdf";
                break;
        }
        // The suffix is set before the reload is requested, so filterType already returns the new
        // value when asked.
        getPresent().displayCloudFileByType(5, true);
    }

    private void switchToTab(int id) {
        switch (id) {
            case R.id.rb_all:
                mFilterSuffix = "";
                break;
            case R.id.rb_doc:
                mFilterSuffix = ".doc";
                break;
            case R.id.rb_xls:
                mFilterSuffix = ".xls";
                break;
            case R.id.rb_ppt:
                mFilterSuffix = ".ppt";
                break;
            case R.id.rb_pdf:
                mFilterSuffix = ".pdf";
                break;
        }
        getPresent().displayCloudFileByType(5, true);
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(SubFileManagerActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    /**
     * Both observers are nulled after super.finish, so the null checks in onResume skip
     * re-registering them.
     */
    @Override
    public void finish() {
        super.finish();
        mFileManagerOrderObserver = null;
        mDocumentFilterTypeObserver = null;
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(SubFileManagerActivity.class.getName());
        super.onStop();
    }


    @Override
    protected void onMenuClick() {
        FileOperate.openUploadActivity(this, getPresent().getCloudFileInfoModel(), getPos(), false);
    }

    @Override
    public int getPos() {
        return mPosition;
    }

    @Override
    public SubFileManagerPresenter newP() {
        return new SubFileManagerPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(SubFileManagerActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Each resume sets the observers again while they exist, so the DAO for this user number
     * points back at this screen when it returns to the front; the filter observer is set only in
     * 1005 mode.
     */
    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(SubFileManagerActivity.class.getName());
        if (mFileManagerOrderObserver != null) {
            CloudFileDao.getInstance(this, getUserNumber()).setFileManagerOrderObserver(mFileManagerOrderObserver);
        }
        if(mPosition == 1005) {
            if (mDocumentFilterTypeObserver != null) {
                CloudFileDao.getInstance(this, getUserNumber()).setDocumentFilterTypeObserver(mDocumentFilterTypeObserver);
            }
        }
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * The search starts from the root model, keeps only the current content type, and always
     * passes position 1001 plus the search bar text as the hint.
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

    /**
     * Lets the DAO read the selected suffix without a strong link to the activity, so the
     * registration alone does not keep a finished screen in memory.
     */
    static class DocumentFilterTypeObserverImpl implements ICloudFileDao.DocumentFilterTypeObserver {
        WeakReference<SubFileManagerActivity> ref;

        public DocumentFilterTypeObserverImpl(SubFileManagerActivity activity) {
            ref = new WeakReference<>(activity);
        }

        @Override
        public String filterType() {
            // Returns null once the activity has been collected, the same value as before any
            // pick.
            if (ref != null && ref.get() != null) {
                return ref.get().mFilterSuffix;
            }
            return null;
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key presses are reported to instrumentation before the base class handles them.
        NBSActionInstrumentation.onKeyDownAction(keyCode, SubFileManagerActivity.class.getName());
        return super.onKeyDown(keyCode, event) ;
    }
}
