/*
 * A screen that lists the files behind a shared outside link in a pull-to-refresh list, with a
 * header view at the top that shows a name, a time and space line, and an avatar. Callers open it
 * through one of the start overloads, which put the link id, the password and some optional extras
 * into the Intent under the public key constants below. The public setHeadView, showFileNotFount,
 * handlePassWorkError and root-path methods let the presenter created in newP update the screen.
 * mViewState is 1 or 2, and both setBottomShow and showBottomBar depend on it. bindUI must run
 * before those methods, because it creates the header view and looks up the error labels.
 */
package com.chinamobile.mcloud.client.ui.share.shareLink;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.store.FileManagerPageModel;
import com.chinamobile.mcloud.client.ui.basic.TitleDelegate;
import com.chinamobile.mcloud.client.ui.store.filemanager.FileManager;
import com.chinamobile.mcloud.client.ui.store.filemanager.activity.AbsFileManagerBaseActivity;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.view.btb.BottomBarItem;
import com.chinamobile.mcloud.client.view.btb.ItemType;
import com.chinamobile.mcloud.client.view.btb.pre.BottomBarItemPre;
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

@NBSInstrumented
public class OutLinkInfoActivity extends AbsFileManagerBaseActivity<OutLinkInfoPresenter> {

    /**
     * Created once in bindUI and added as the list header. showRootPathUi and hideRootPathUi add
     * it again and remove it when moving between levels.
     */
    private ShareLinkDetailHeadView mShareLinkDetailHeadView;

    /**
     * These are Intent extra keys only. The screen and any code that reads the extras must use the
     * same constants.
     */
    public static final String LINK_ID = "link_id";
    public static final String LINK_PASS_WORD = "pass_word";
    public static final String LINK_NAME = "link_name";
    public static final String LINK_PERIOD = "link_period";
    public static final String USER_ID = "user_id";
    public static final String CATEGORY = "category";
    public static final String CATEGORY_NAME = "category_name";
    /**
     * Only the two overloads that take userId and category set this key, and they always set it to
     * true.
     */
    public static final String IS_SHARE_JUMP = "IS_SHARE_JUMP";
    public static final String IS_PUBLIC_LINK_JUMP = "is_public_link_jump";
    public static final String FROM_SHAER_MANAGER  = "from_shaer_manager";
    public static final String PARENT_PATH  = "PARENT_PATH";
    public static final String PARENT_ALL_PATH  = "PARENT_ALL_PATH";
   public static final String IS_CREATER = "IS_CREATER";

    public NBSTraceUnit _nbs_trace;


    //根据链接进入
    public static void start(Context context,String linkId, String passWord){
        Intent intent = new Intent(context,OutLinkInfoActivity.class);
        intent.putExtra(LINK_ID,linkId);
        intent.putExtra(LINK_PASS_WORD,passWord);
        // The public-link flag simply mirrors ConfigUtil.getWhiteVip for the calling context.
        if (ConfigUtil.getWhiteVip(context)){
            intent.putExtra(IS_PUBLIC_LINK_JUMP, true);
        } else {
            intent.putExtra(IS_PUBLIC_LINK_JUMP, false);
        }
        context.startActivity(intent);
    }

    /**
     * This overload sets neither IS_SHARE_JUMP nor IS_PUBLIC_LINK_JUMP, so whatever reads the
     * extras gets its own default for both.
     */
    public static void start(Context context, String linkId, String passWord, String period, String linkName, boolean fromShaerManager){
        Intent intent = new Intent(context,OutLinkInfoActivity.class);
        intent.putExtra(LINK_ID,linkId);
        intent.putExtra(LINK_PASS_WORD,passWord);
        intent.putExtra(LINK_PERIOD,period);
        intent.putExtra(LINK_NAME,linkName);
        intent.putExtra(FROM_SHAER_MANAGER,fromShaerManager);
        context.startActivity(intent);
    }

    /**
     * Behaves like the next overload with isPublicLinkJump fixed to false.
     */
    public static void start(Context context,String linkId, String passWord, String userId, String category, String categoryname){
        Intent intent = new Intent(context,OutLinkInfoActivity.class);
        intent.putExtra(LINK_ID,linkId);
        intent.putExtra(LINK_PASS_WORD,passWord);
        intent.putExtra(USER_ID,userId);
        intent.putExtra(CATEGORY, category);
        intent.putExtra(CATEGORY_NAME,categoryname);
        intent.putExtra(IS_SHARE_JUMP,true);
        intent.putExtra(IS_PUBLIC_LINK_JUMP, false);
        context.startActivity(intent);
    }

    public static void start(Context context,String linkId, String passWord, String userId, String category, String categoryname,boolean isPublicLinkJump){
        Intent intent = new Intent(context,OutLinkInfoActivity.class);
        intent.putExtra(LINK_ID,linkId);
        intent.putExtra(LINK_PASS_WORD,passWord);
        intent.putExtra(USER_ID,userId);
        intent.putExtra(CATEGORY, category);
        intent.putExtra(CATEGORY_NAME,categoryname);
        intent.putExtra(IS_SHARE_JUMP,true);
        intent.putExtra(IS_PUBLIC_LINK_JUMP, isPublicLinkJump);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing brackets super.onCreate: it starts before the base setup runs and the end mark
        // follows it.
        NBSTraceEngine.startTracing(OutLinkInfoActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }


    @Override
    public OutLinkInfoPresenter newP() {
        return new OutLinkInfoPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.out_link_info_activity_layout;
    }

    @Override
    public boolean hasMenu() {
        return false;
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        // Hides the search bar that comes with the base layout, in line with enableSearch
        // returning false.
        findViewById(R.id.common_search_bar).setVisibility(View.GONE);
        // Turns on load-more at the bottom of the list.
        mPullRefreshListView.setIsLoadable(true);
        mLlFileNotFount = findViewById(R.id.ll_not_found_file);
        mShareLinkDetailHeadView = new ShareLinkDetailHeadView(this);
        mPullRefreshListView.addHeaderView(mShareLinkDetailHeadView);

        // These labels must be looked up here. showFileNotFount writes to them, and it would fail
        // with a NullPointerException if bindUI had not run.
        btn_error_cause = (TextView) findViewById(R.id.btn_error_cause);
        share_list_lose_tv = (TextView) findViewById(R.id.share_list_lose_tv);
    }

    private TextView btn_error_cause;
    private TextView share_list_lose_tv;
    @Override
    public void enableTitleDelegate() {
        mTitleDelegate = new TitleDelegate(this);
        mTitleDelegate.setTitleContainerVisible(true);
        mTitleDelegate.setTitle(getString(R.string.file_share_title));
        mTitleDelegate.setSortFlyViewVisible(false);
        mTitleDelegate.setCancelViewVisible(false);
        mTitleDelegate.setAllSelectedFlyViewVisible(false);
        mTitleDelegate.setUploadFlyViewVisible(false);
        mTitleDelegate.setBackBtnImageResource(R.drawable.back_nav_bar_icon);
        mTitleDelegate.setBackFlyClickListener(new View.OnClickListener(){
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The presenter's canGetOutLinkInfoOutput is called before the base back handling,
                // so it runs even if onBackClick leaves the screen.
                getPresent().canGetOutLinkInfoOutput();
                onBackClick();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mTitleDelegate.setCancelClickListener(new View.OnClickListener(){
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                onCancelClick();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mTitleDelegate.setAllSelectedFlyClickListener(new View.OnClickListener(){
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                onSelectClick();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
    @Override
    public boolean enableSearch() {
        return false;
    }

    @Override
    protected void onSelectClick() {
        if (!getPresent().isSelectAll()) {
            mIsClickSelectAll = true;
            getPresent().selectAll();
        } else {
            mIsClickSelectAll = false;
            getPresent().cancelAllSelected();
            showBottomBar(false);
        }
    }

    @Override
    public void setBottomShow() {
        // 仅在编辑状态下显示底部操作栏
        if(mViewState != 2){
            return;
        }
        // With nothing selected the bar is hidden, even in edit state.
        int selectedCount = getPresent().getSelectedCount();
        if (selectedCount == 0) {
            showBottomBar(false);
            return;
        }
        FileManagerPageModel<CloudFileInfoModel> cloudFilePageModel = getPresent().getCloudFilePageModel();
        List<BottomBarItem> listStores = null;
        // The link's creator always gets a single download item with weight 1f. Anyone else gets
        // the items that BottomBarItemPre derives from the currently selected files.
        if(getPresent().isCreater) {
            listStores = new ArrayList<>();
            listStores.add(new BottomBarItem(ItemType.DOWNLOAD, R.drawable.icon_tool_download, R.string.file_operation_menu_download, 1f));
        } else {
            listStores = BottomBarItemPre.getShowItems(FileManager.getSelected(cloudFilePageModel), 8);
        }
        mBottomBar.update(listStores);
        // The bar is shown only when at least one item results. For example, an empty list from
        // getShowItems hides it.
        showBottomBar(listStores.size() > 0);
    }


    @Override
    protected boolean enablePictureList() {
        return false;
    }

    // 链接密码错误时跳转到密码校验页面
    public void handlePassWorkError(String linkId){
        ShareLinkCheckPassWordActivity.start(this,linkId);
        // Finishing here takes this screen off the back stack, so backing out of the password
        // screen does not return to a list that failed to load.
        finish();
    }

    private View mLlFileNotFount;

    /**
     * Only a non-empty String errorCode changes the labels. Each of the three codes compared below
     * sets its own text and visibility. Any other value, including null or a non-String, leaves
     * the labels as they were but still shows the not-found panel. The method then hides the list,
     * leaves edit state and hides the bottom bar.
     */
    public void showFileNotFount(Object errorCode) {

        if(errorCode!=null && errorCode instanceof String){
            String desc = (String) errorCode;
            if(!TextUtils.isEmpty(desc)){
                if("200000733".equals(desc)){
                    // For this code the lose label is hidden and only the cause label is shown.
                    share_list_lose_tv.setVisibility(View.GONE);
                    btn_error_cause.setVisibility(View.VISIBLE);
                    btn_error_cause.setText(getResources().getString(R.string.share_unused));
                } else if("9596".equals(desc)){
                    share_list_lose_tv.setVisibility(View.VISIBLE);
                    share_list_lose_tv.setText(getResources().getString(R.string.share_list_lose));
                    btn_error_cause.setVisibility(View.VISIBLE);
                    btn_error_cause.setText(getResources().getString(R.string.share_fail_reason));
                } else if("200000727".equals(desc)) {
                    share_list_lose_tv.setVisibility(View.VISIBLE);
                    share_list_lose_tv.setText(getResources().getString(R.string.share_list_lose));
                    btn_error_cause.setVisibility(View.VISIBLE);
                    btn_error_cause.setText(getResources().getString(R.string.cacel_share_tip));
                }
            }
        }
        mTitleDelegate.setTitle(getString(R.string.file_share_title));
        showContentView();
        mLlFileNotFount.setVisibility(View.VISIBLE);
        setRefreshListViewVisibility(View.GONE);
        // The state is set to 1 before showBottomBar, so that call takes its non-edit branch and
        // turns the title out of edit mode.
        mViewState = 1;
        showBottomBar(false);
    }

    public void hideFileNotFount() {
        mLlFileNotFount.setVisibility(View.GONE);
    }

    public void setHeadViewName(String name) {
        mShareLinkDetailHeadView.setName(name);
    }

    public void setHeadViewTime(String time,String space) {
        mShareLinkDetailHeadView.setTime(time,space);
    }

    public void setHeadViewAvatar(String avatarUrl) {
        mShareLinkDetailHeadView.setAvatar(avatarUrl);
    }

    /**
     * Called when moving back to the link's top level, so the header reappears above the list.
     * Both this method and hideRootPathUi set the same back icon.
     */
    public void showRootPathUi() {
        mPullRefreshListView.addHeaderView(mShareLinkDetailHeadView);
        mTitleDelegate.setBackBtnImageResource(R.drawable.back_nav_bar_icon);
    }

    public void hideRootPathUi() {
        mPullRefreshListView.removeHeaderView(mShareLinkDetailHeadView);
        mTitleDelegate.setBackBtnImageResource(R.drawable.back_nav_bar_icon);
    }

    /**
     * After the base class shows or hides the bar, the title follows mViewState. State 1 leaves
     * edit mode and hides sort and upload, state 2 enters edit mode, and any other value leaves
     * the title alone. The semicircle menu is visible exactly when the bar is not, and this is
     * skipped entirely when mTitleDelegate is null.
     */
    @Override
    public void showBottomBar(boolean isShow) {
        super.showBottomBar(isShow);
        if (mTitleDelegate != null) {
            switch (mViewState){
                case 1:{
                    mTitleDelegate.turnToEditMode(false);
                    mTitleDelegate.setSortFlyViewVisible(false);
                    mTitleDelegate.setUploadFlyViewVisible(false);
                }break;
                case 2:{
                    mTitleDelegate.turnToEditMode(true);
                }break;
            }
            if(mCemicircleMenuWidget!=null) {
                mCemicircleMenuWidget.setVisibilityWithAnimation(!isShow);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts only to request code 1 coming back with RESULT_OK (-1). An empty catalog path
        // shows a toast asking the user to pick a directory and starts no move. Otherwise the
        // presenter moves the selection into that path.
        if (requestCode == 1
                && resultCode == -1) {
            Bundle bundle = data.getExtras();
            String currentCatalogPath = bundle.getString("key_full_current_catalog_path");
            if (TextUtils.isEmpty(currentCatalogPath)) {
                ToastUtil.showDefaultToast(this, "请选择目录");
                return;
            }
            getPresent().startMoveFile(currentCatalogPath);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, OutLinkInfoActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(OutLinkInfoActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(OutLinkInfoActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(OutLinkInfoActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(OutLinkInfoActivity.class.getName());
        super.onStop();
    }

}
