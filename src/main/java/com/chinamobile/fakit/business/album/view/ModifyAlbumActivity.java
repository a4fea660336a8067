/*
 * Shows an album's name and lets the current user rename the album (owner only) or use the
 * delete/exit action (any user), sending each confirmed action to the presenter. initView reads
 * the AlbumInfo passed by start, compares the logged-in account with the album's account to set
 * isAlbumManager, and wires the clicks. The presenter reports back through the IModifyAlbumView
 * callbacks. On success these update the label, the cached current cloud photo and local broadcast
 * listeners, and set a RESULT_OK intent for the caller. photoName is shared state: it is set to
 * the requested name before the rename call, and restored from the label if the call fails.
 */
package com.chinamobile.fakit.business.album.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.album.presenter.ModifyAlbumPresenter;
import com.chinamobile.fakit.business.oldman.dialog.OldManDialogUtil;
import com.chinamobile.fakit.business.oldman.dialog.OldManEditConfirmDialog;
import com.chinamobile.fakit.business.oldman.widget.OldManLoadingView;
import com.chinamobile.fakit.business.oldman.widget.OldManTopTitleBar;
import com.chinamobile.fakit.common.base.BaseMVPActivity;
import com.chinamobile.fakit.common.broadcast_event.EventTag;
import com.chinamobile.fakit.common.cache.FamilyCloudCache;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.common.operation.OptionDataBean;
import com.chinamobile.fakit.common.util.sys.DoubleClickUtils;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.chinamobile.mcloud.mcsapi.psbo.data.AlbumInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.CloudPhoto;
import com.chinamobile.mcloud.mcsapi.psbo.response.ModifyCloudPhotoRsp;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Arrays;

/**
 * Acts as both the screen and the presenter's view; initAttachView hands this instance to the base
 * class.
 */
@NBSInstrumented
public class ModifyAlbumActivity extends BaseMVPActivity<IModifyAlbumView, ModifyAlbumPresenter> implements IModifyAlbumView{

    /**
     * Result extra key for a boolean; only deleteAlbumSuccess sets it, to tell the caller the
     * album is gone.
     */
    public static final String IS_EXIT_ALBUM = "is_exit_album";
    /**
     * Key for the serializable AlbumInfo, both in the launching intent and in the result returned
     * after a successful rename.
     */
    public static final String ALBUM_INFO = "AlbumInfo";
    public NBSTraceUnit _nbs_trace;

    private TextView mTvEdit;
    private OldManTopTitleBar mTopTitleBar;
    /**
     * 标识是否为相册管理者，相册管理者可以删除相册，其他成员只有退出相册
     */
    private boolean isAlbumManager = false;
    private TextView mAlbumNameTv;
    private TextView mDeleteTv;
    private AlbumInfo mAlbumInfo;
    /**
     * Holds the most recently requested album name. During a rename it can differ from the label
     * until a success or failure callback arrives.
     */
    private String photoName;
    private OldManLoadingView mAlbumLoadingView;

    /**
     * Builds the intent, but launches only if the tap is not a fast repeat; the caller receives
     * the result under request code 910.
     */
    public static void start(Activity activity, AlbumInfo albumInfo) {
        Intent intent = new Intent();
        intent.setClass(activity, ModifyAlbumActivity.class);
        intent.putExtra(ALBUM_INFO, albumInfo);
        if (!DoubleClickUtils.isFastDoubleClick()) { // fix double click
            activity.startActivityForResult(intent, 910);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fasdk_activity_modify_album;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Relies on the ALBUM_INFO extra being present, which start always puts in.
        mAlbumInfo = (AlbumInfo) getIntent().getExtras().getSerializable(ALBUM_INFO);
        mAlbumLoadingView = new OldManLoadingView(this);

        mTvEdit = (TextView) findViewById(R.id.tv_edit_photo_name);
        mTopTitleBar = (OldManTopTitleBar) findViewById(R.id.modify_album_top_title_bar);
        mAlbumNameTv = (TextView) findViewById(R.id.modify_album_name_tv);
        mDeleteTv = (TextView) findViewById(R.id.modify_album_delete_tv);

        // The current user manages the album only when both account strings are equal; everyone
        // else sees the exit text on the delete button.
        if(UserInfoHelper.getCommonAccountInfo().getAccount().equals(mAlbumInfo.getCommonAccountInfo().getAccount())){
            isAlbumManager = true;
        }else{
            mDeleteTv.setText(getResources().getString(R.string.fasdk_exit_album));
        }
        photoName = mAlbumInfo.getPhotoName();
        mAlbumNameTv.setText(photoName);
        if(!isAlbumManager){
            // For non-managers, a transparent drawable 40 px wide and 0 px high replaces the
            // label's right drawable, so nothing shows there. The label is then disabled, so its
            // click listener no longer fires.
            Drawable drawable = getResources().getDrawable(R.color.fasdk_transparent);
            //右方图片的宽度和高度
            drawable.setBounds(0, 0, 40, 0);
            mAlbumNameTv.setCompoundDrawables(null, null, drawable, null);
            mAlbumNameTv.setEnabled(false);
        }
        // Finishing here sets no result of its own. After a successful rename the earlier
        // RESULT_OK intent is still returned; otherwise the caller gets RESULT_CANCELED.
        mTopTitleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Each handler body sits between the monitoring enter/exit calls, followed by the
                // analytics click event.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mDeleteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Managers and non-managers both go through the same confirmation dialog and
                // presenter call.
                deleteAlbum();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mTvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (!DoubleClickUtils.isFastDoubleClick()) {  // fix double click
                    showEditDialog();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Shares the edit behaviour of mTvEdit. For non-managers only mTvEdit reaches the toast,
        // because this label is disabled.
        mAlbumNameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (!DoubleClickUtils.isFastDoubleClick()) {  // fix double click
                    showEditDialog();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Opens a confirmation dialog with a red confirm button. Confirming sends the cloud ID and
     * photo ID to the presenter; cancel only records the click.
     */
    private void deleteAlbum() {
        // 相册管理者可以删除相册，其他成员只有退出相册
        OldManDialogUtil.makeCommonOprBtnDialog(this, getString(R.string.fasdk_modify_photo_delete_album_title),
                getString(R.string.fasdk_modify_photo_delete_notice)
                ,getString(R.string.old_man_delete_text),
                getString(R.string.old_man_cancel_text),
                R.drawable.old_man_dialog_red_btn_bg,
                new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        mPresenter.deleteAlbum(mAlbumInfo.getCloudID(),mAlbumInfo.getPhotoID());
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                },
                new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // do nothing
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                }
        );
    }

    /**
     * Kept as a field so the confirm listener can dismiss it; showEditDialog creates a new
     * instance each time.
     */
    private OldManEditConfirmDialog mEditNameDialog;
    public static final String MODIFY_NAME_KEY = "modify_photo_name_key";
    /**
     * Request code for a separate rename screen, whose result carries the new name under
     * MODIFY_NAME_KEY.
     */
    public static final int MODIFY_ALBUM_NAME = 100;
    private void showEditDialog() {
        if(isAlbumManager){
            mEditNameDialog = new OldManEditConfirmDialog(this, new OldManEditConfirmDialog.OnEditConfirmListener() {

                @Override
                public void onConfirmClick(String name) {
                    // Empty or unchanged names close the dialog without a request. For example,
                    // confirming "Trip" while photoName is "Trip" ends here.
                    if (TextUtils.isEmpty(name)) {
                        mEditNameDialog.dismiss();
                        return;
                    }
                    if (TextUtils.equals(name, photoName)) {
                        mEditNameDialog.dismiss();
                        return;
                    }
                    // photoName is updated before the request so the success callback can display
                    // it; modifyAlbumFail rolls it back.
                    photoName = name;
                    mEditNameDialog.dismiss();
                    mPresenter.modifyAlbumName(mAlbumInfo.getPhotoID(),photoName, mAlbumInfo.getCloudID());
                }});
            // Prefers the trimmed label text as the prefilled name and keeps photoName if reading
            // the label throws.
            String oldName = photoName;
            try {
                oldName = mAlbumNameTv.getText().toString().trim();
            }catch (Exception e){
                e.printStackTrace();
            }
            mEditNameDialog.setOldName(oldName);
            // Only the dialog's own buttons close it.
            mEditNameDialog.setCanceledOnTouchOutside(false);
            mEditNameDialog.show();
        }else{
            ToastUtil.showInfo(this,getResources().getString(R.string.fasdk_modify_album_only_self_own_album),1);
        }
    }

    /**
     * 编辑相册名称返回
     * @param modifyCloudPhotoRsp
     */
    @Override
    public void modifyAlbumNameSuccess(ModifyCloudPhotoRsp modifyCloudPhotoRsp) {
        // Applies the confirmed name to the label, the AlbumInfo and the cached current cloud
        // photo. The cache is assumed to hold a current photo.
        mAlbumNameTv.setText(photoName);
        mAlbumInfo.setPhotoName(photoName);
        CloudPhoto cloudPhoto = FamilyCloudCache.getCurrentCloudPhoto();
        cloudPhoto.setPhotoName(photoName);
        FamilyCloudCache.setCurrentCloudPhoto(cloudPhoto);
        Intent intent = new Intent(EventTag.REFRESH_SEARCH_RESULT);
        // Tells listeners a one-item rename happened, giving the album's photo ID and its new
        // name.
        intent.putExtra("data",new OptionDataBean(OptionDataBean.TYPE_RENAME, null, Arrays.asList(mAlbumInfo.getPhotoID()), photoName));
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        Intent intentRst = new Intent();
        intentRst.putExtra(ALBUM_INFO, mAlbumInfo);
        // The activity stays open, so the caller receives this result only when the user leaves
        // the screen.
        setResult(RESULT_OK, intentRst);
    }

    @Override
    public void modifyAlbumFail() {
        // The label still shows the last confirmed name, so reading it back undoes the optimistic
        // update to photoName.
        photoName = mAlbumNameTv.getText().toString().trim();
        ToastUtil.showInfo(this, getString(R.string.fasdk_modify_name_fail), 1);
    }

    @Override
    public void deleteAlbumSuccess() {
        // Sends a bare family-dynamic broadcast, then a delete refresh for this album's photo ID.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("family_dynamic_action"));
        Intent intent = new Intent(EventTag.REFRESH_SEARCH_RESULT);
        intent.putExtra("data",new OptionDataBean(OptionDataBean.TYPE_DELETE, null, Arrays.asList(mAlbumInfo.getPhotoID())));
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        Intent intentRst = new Intent();
        intentRst.putExtra(IS_EXIT_ALBUM, true);
        setResult(RESULT_OK, intentRst);
        // The result must be set before finish() for the caller to receive IS_EXIT_ALBUM.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs only for an OK result from the rename screen. It then makes the same presenter call
        // as the dialog path, but without the empty or unchanged name checks.
        if (resultCode == RESULT_OK && requestCode == MODIFY_ALBUM_NAME) {
            photoName = data.getStringExtra(MODIFY_NAME_KEY);
            mPresenter.modifyAlbumName(mAlbumInfo.getPhotoID(),photoName, mAlbumInfo.getCloudID());
        }
    }

    @Override
    protected ModifyAlbumPresenter initAttachPresenter() {
        return new ModifyAlbumPresenter();
    }

    @Override
    protected IModifyAlbumView initAttachView() {
        return this;
    }

    @Override
    public void showNotNetView() {
        ToastUtil.showInfo(this, getResources().getString(R.string.fasdk_upload_not_net), 1);
    }

    @Override
    public void showLoadView(String msg) {
        // Uses the shared loading view created in initView.
        mAlbumLoadingView.showLoading(msg);
    }

    @Override
    public void hideLoadingView(String msg) {
        mAlbumLoadingView.hideLoading();
        // Closes the screen only when the message equals this specific code; any other message
        // just hides the loader.
        if("1809010116".equals(msg)) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the base class's layout and initView are
        // included, and ends right after it.
        NBSTraceEngine.startTracing(ModifyAlbumActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Each lifecycle and key override reports to the monitoring agent around the normal super
        // call, without changing behaviour.
        NBSActionInstrumentation.onKeyDownAction(keyCode, ModifyAlbumActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(ModifyAlbumActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(ModifyAlbumActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(ModifyAlbumActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        // Unlike the other hooks, onStop reports only before super, with no matching end call.
        NBSApplicationStateMonitor.getInstance().activityStopped(ModifyAlbumActivity.class.getName());
        super.onStop();
    }
}
