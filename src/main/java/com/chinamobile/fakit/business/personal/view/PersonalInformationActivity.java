/*
 * Shows the user's profile screen with head picture, display name and account number, and lets the
 * user replace the head picture or open a screen for editing the name. A new picture comes from
 * the camera or from a gallery picker. A camera shot is written to head.jpg in external storage
 * and cropped by CropActivity. Either way the result intent carries a PATH_URI string that
 * uploadFile sends to the presenter. A local broadcast receiver registered in initData waits for
 * that upload's result, then asks the presenter to save the new image id. setUserInfoSuccess then
 * shows the picture from the path field that uploadFile stored.
 */
package com.chinamobile.fakit.business.personal.view;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.core.constant.Address;
import com.chinamobile.core.util.log.TvLogger;
import com.chinamobile.core.util.sys.NetworkUtil;
import com.chinamobile.core.util.sys.ScreenUtil;
import com.chinamobile.core.util.sys.SharedPreferenceFamilyUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.personal.presenter.PersonalCenterPresenter;
import com.chinamobile.fakit.common.base.BaseMVPActivity;
import com.chinamobile.fakit.common.broadcast_event.EventTag;
import com.chinamobile.fakit.common.broadcast_event.UploadEvent;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.common.custom.CircleImageView;
import com.chinamobile.fakit.common.custom.HeadPopWindows;
import com.chinamobile.fakit.common.custom.TopTitleBar;
import com.chinamobile.fakit.common.custom.loading.LoadingView;
import com.chinamobile.fakit.common.custom.picture.PictureMimeType;
import com.chinamobile.fakit.common.custom.picture.PictureSelector;
import com.chinamobile.fakit.common.custom.picture.activity.CropActivity;
import com.chinamobile.fakit.common.engine.impl.ImageEngineManager;
import com.chinamobile.fakit.common.util.conver.ConvertUtil;
import com.chinamobile.fakit.common.util.file.FileSizeUtil;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.MemberShipInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.ServiceDiskInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.UploadInfoBean;
import com.chinamobile.mcloud.mcsapi.psbo.data.UserInfo;
import com.chinamobile.mcloud.mcsapi.psbo.request.SetUserInfoReq;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.util.List;

/**
 * Acts as the MVP view, so the presenter reports back through setUserInfoSuccess and the other
 * view callbacks. It also serves as the click listener for the head and name rows.
 */
@NBSInstrumented
public class PersonalInformationActivity extends BaseMVPActivity<IPersonalCenterView, PersonalCenterPresenter> implements IPersonalCenterView, View.OnClickListener {

    /**
     * Used as the log tag and also passed to getUploadFile. The receiver only accepts uploads
     * whose group id equals Address.PERSON_ICON_PATH followed by this value, so the two must stay
     * in step.
     */
    private final static String TAG = PersonalInformationActivity.class.getName();
    /**
     * Request codes let onActivityResult tell the camera, crop, gallery and name-editor results
     * apart, so the four values must stay distinct; 100 and 101 play the same role for permission
     * requests.
     */
    private static final int TAKE_PHOTO_REQUESTCODE = 2;
    private static final int CROP_PICTURE_REQUESTCODE = 5;
    public static final int PICK_PHOTO_REQUESTCODE = 4;
    private static final int MODIFY_NAME_REQUESTCODE = 9;
    private static final int PERMISSTION_CAMERA_REQUESTCODE = 100;
    private static final int PERMISSTION_PICK_PHOTO_REQUESTCODE = 101;
    /**
     * Intent extra key that CropActivity receives the camera file's uri under, and that crop and
     * gallery results carry the chosen picture's location under.
     */
    public static final String PATH_URI = "pathUri";
    /**
     * Set to 1 before opening the camera and 2 before opening the gallery; being static and
     * public, the value is shared by every instance and by other classes.
     */
    public static int CROP_FLAG = 1;
    private HeadPopWindows mHeadPopWindows;
    private CircleImageView mHeadIv;
    private TextView mNameTv;
    private TextView mPhoneTv;
    /**
     * Loaded from shared preferences in initData; the upload receiver later reads its account info
     * and notify flag to build the update request.
     */
    private UserInfo userInfo;
    private UpdateUploadInfoReceiver updateUploadInfoReceiver;
    private LoadingView loadingView;
    /**
     * Last file path sent for upload, with any file scheme removed; setUserInfoSuccess reuses it
     * to show and broadcast the new picture.
     */
    private String path = null;

    @Override
    protected PersonalCenterPresenter initAttachPresenter() {
        return new PersonalCenterPresenter();
    }

    @Override
    protected IPersonalCenterView initAttachView() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fasdk_activity_personal_information;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        // The title bar's left button only closes this screen.
        TopTitleBar topTitleBar = findViewById(R.id.personal_top_title_bar);
        topTitleBar.setLeftClickEvent(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Both rows share this activity's onClick, which tells them apart by view id.
        RelativeLayout middleRelative1 = findViewById(R.id.modify_head_rela);
        RelativeLayout middleRelative2 = findViewById(R.id.personal_name_rela);

        middleRelative1.setOnClickListener(this);
        middleRelative2.setOnClickListener(this);

        mHeadIv = findViewById(R.id.personal_head_cv);
        mNameTv = findViewById(R.id.personal_name_tv);
        mPhoneTv = findViewById(R.id.personal_phone_num_tv);

        // Created before initData runs; uploadFile shows it and the upload receiver hides it.
        loadingView = new LoadingView(this);
        // Runs last because it fills the text views looked up above and registers the upload
        // receiver.
        initData();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // The camera was told to write head.jpg, so the same file is rebuilt here and its file uri
        // string goes to CropActivity under PATH_URI. Only a RESULT_OK camera result is cropped.
        if (requestCode == TAKE_PHOTO_REQUESTCODE && resultCode == RESULT_OK) {
            File file = new File(Environment.getExternalStorageDirectory() + "/head.jpg");
            Intent intent1 = new Intent(this, CropActivity.class);
            intent1.putExtra(PATH_URI, Uri.fromFile(file).toString());
            startActivityForResult(intent1, CROP_PICTURE_REQUESTCODE);
        } else if (requestCode == CROP_PICTURE_REQUESTCODE) {
            // Crop and gallery results both go straight to uploadFile without checking resultCode;
            // uploadFile returns at once for a null intent.
            uploadFile(intent);
        } else if (requestCode == PICK_PHOTO_REQUESTCODE) {
            uploadFile(intent);
        } else if (requestCode == MODIFY_NAME_REQUESTCODE) {
            // The name is read back from the fasdk_user_name preference rather than from the
            // result intent, and RESULT_OK is set so whoever opened this screen is told a change
            // may have occurred.
            mNameTv.setText(SharedPreferenceFamilyUtil.getString("fasdk_user_name", null));
            setResult(Activity.RESULT_OK);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);

        if (v.getId() == R.id.modify_head_rela) {

            showPopFromBottom(this);

        } else if (v.getId() == R.id.personal_name_rela) {
            // The base class helper takes the target class and the request code that
            // onActivityResult later matches.
            startActivityForResult(ModifyPersonalNameActivity.class, MODIFY_NAME_REQUESTCODE);
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver that initData registered, so the local broadcast manager keeps
        // no reference to this destroyed activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(updateUploadInfoReceiver);
        super.onDestroy();
    }

    // Returns true when the camera or storage permission is still missing.
    private boolean checkPermission(Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    private void requestPermission(Activity activity, int request) {
        // The request code decides which action onRequestPermissionsResult resumes: 100 resumes
        // the camera, 101 the gallery.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, request);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission is checked again through checkPermission instead of reading grantResults, so
        // the action resumes only if camera and write-storage are now both granted. Otherwise the
        // same toast is shown for either request.
        switch (requestCode) {
            case PERMISSTION_CAMERA_REQUESTCODE:
                if (!checkPermission(this)) {
                    openCamera();
                } else {
                    ToastUtil.showInfo(this, getResources().getString(R.string.fasdk_open_camera), Toast.LENGTH_LONG);
                }
                break;
            case PERMISSTION_PICK_PHOTO_REQUESTCODE:
                if (!checkPermission(this)) {
                    openPictureSelector();
                } else {
                    ToastUtil.showInfo(this, getResources().getString(R.string.fasdk_open_camera), Toast.LENGTH_LONG);
                }
                break;
            default:
                break;
        }
    }

    private void openPictureSelector() {
        // Opens the gallery for all media types in four columns with cropping and compression
        // turned off. It passes PICK_PHOTO_REQUESTCODE, the code that onActivityResult routes to
        // uploadFile.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofAll())
                .imageSpanCount(4)
                .selectionMode(2)
                .previewImage(true)
                .previewVideo(false)
                .enablePreviewAudio(false)
                .isCamera(false)
                .isZoomAnim(true)
                .enableCrop(false)
                .compress(false)
                .glideOverride(160, 160)
                .hideBottomControls(false)
                .isGif(false)
                .freeStyleCropEnabled(false)
                .circleDimmedLayer(false)
                .showCropFrame(false)
                .showCropGrid(false)
                .openClickSound(false)
                .geToNext(PICK_PHOTO_REQUESTCODE);
    }


    private void showPopFromBottom(Activity activity) {
        // A new popup with take-photo, pick-photo and cancel labels is built on every tap of the
        // head row.
        mHeadPopWindows = new HeadPopWindows(this, popClickListener, getResources().getString(R.string.fasdk_picture_photograph),
                getResources().getString(R.string.fasdk_from_picture), getResources().getString(R.string.fasdk_picture_cancel));

        // Dims the screen to half alpha; the dismiss listener restores full alpha, so the popup
        // should be closed through dismiss for the dimming to clear.
        ScreenUtil.setBackgroundAlpha(0.5f, activity);
        mHeadPopWindows.showAtLocation((View) findViewById(R.id.person_linear), Gravity.CENTER, 0, 0);
        mHeadPopWindows.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ScreenUtil.setBackgroundAlpha(1.0f, PersonalInformationActivity.this);
            }
        });
    }

    /**
     * For pick and take, a missing permission starts a request and the action continues in
     * onRequestPermissionsResult; otherwise the gallery or camera opens directly. In both cases
     * CROP_FLAG is set and the popup is closed, even while a permission dialog is pending.
     */
    private View.OnClickListener popClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            if (v.getId() == R.id.btn_pick_photo) {
                if (checkPermission(PersonalInformationActivity.this)) {
                    requestPermission(PersonalInformationActivity.this, PERMISSTION_PICK_PHOTO_REQUESTCODE);
                } else {
                    openPictureSelector();
                }
                CROP_FLAG = 2;
                dismissPopUpWindow();
            } else if (v.getId() == R.id.btn_take_photo) {
                if (checkPermission(PersonalInformationActivity.this)) {
                    requestPermission(PersonalInformationActivity.this, PERMISSTION_CAMERA_REQUESTCODE);
                } else {
                    openCamera();
                }
                CROP_FLAG = 1;
                dismissPopUpWindow();
            } else if (v.getId() == R.id.btn_cancel) {
                dismissPopUpWindow();
            }
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    private void dismissPopUpWindow() {
        // The popup is only created on the first head-row tap, so it can still be null here.
        if (mHeadPopWindows != null) {
            if (mHeadPopWindows.isShowing()) {
                mHeadPopWindows.dismiss();
            }
        }
    }

    private void openCamera() {
        // The camera writes its full-size photo to head.jpg at the root of external storage, the
        // same file that onActivityResult hands to CropActivity.
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        File file = new File(Environment.getExternalStorageDirectory(), "head.jpg");
        Uri imageUri = null;
        // From API 24 on, file uris may not be passed to other apps, so a FileProvider content uri
        // is used with a read grant; its authority, package name plus ".provider", must match a
        // provider the app declares. Older versions use the plain file uri.
        if (Build.VERSION.SDK_INT >= 24) {
            imageUri = FileProvider.getUriForFile(PersonalInformationActivity.this, getApplication().getPackageName() + ".provider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            imageUri = Uri.fromFile(file);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, TAKE_PHOTO_REQUESTCODE);
    }

    private void uploadFile(Intent intent) {
        if (intent == null) {
            return;
        }
        path = intent.getStringExtra(PATH_URI);
        TvLogger.d(TAG, "uploadFile: " + path);

        // A null intent returns early, so nothing is uploaded. The length check guards the
        // substring(0, 4) below. The same field is later shown and broadcast by
        // setUserInfoSuccess.
        if (path != null && path.length() >= 4) {
            // Strip the "file://" scheme to get a plain file path
            if (path.substring(0, 4).equals("file")) {
                path = path.substring(7, path.length());
            }
            // The loading view is shown only when connected, but the upload request is sent either
            // way; the upload receiver hides it.
            if (NetworkUtil.isNetWorkConnected(this)) {
                loadingView.showLoading(getResources().getString(R.string.fasdk_net_loading_please_wait));
            }
            CommonAccountInfo commonAccountInfo = UserInfoHelper.getCommonAccountInfo();
            // The file size is computed twice with the same arguments and rounded to a whole
            // number for two parameters. The account comes from the cached common account info,
            // and Address.PERSON_ICON_PATH and TAG form the group the receiver filters on.
            mPresenter.getUploadFile(FileSizeUtil.getFileName(path), Math.round(FileSizeUtil.getFileOrFilesSize(path, 1)), Math.round(FileSizeUtil.getFileOrFilesSize(path, 1)),
                    commonAccountInfo.getAccount(), "", Address.PERSON_ICON_PATH, path, TAG, "2");
        }
    }

    private void initData() {

        // Read from the fasdk_user_info preference; the lines below dereference it and its common
        // account info directly.
        userInfo = SharedPreferenceFamilyUtil.getObject("fasdk_user_info", UserInfo.class);

        // The remote head image is loaded only when the default-head-picture string is non-empty,
        // with the default head drawable passed for both image-resource arguments.
        if (!TextUtils.isEmpty(userInfo.getIsDefaultHeadPicture())) {
            ImageEngineManager.getInstance().getImageEngine().loadImage(this,
                    R.mipmap.fasdk_headportrait_default, R.mipmap.fasdk_headportrait_default,
                    userInfo.getUserImageURL(), mHeadIv);
        }

        // A stored fasdk_user_name takes priority; the nickname from userInfo is shown only when
        // that preference is absent.
        if (SharedPreferenceFamilyUtil.getString("fasdk_user_name", null) != null) {
            mNameTv.setText(SharedPreferenceFamilyUtil.getString("fasdk_user_name", null));
        } else if (!TextUtils.isEmpty(userInfo.getNickname())) {
            mNameTv.setText(userInfo.getNickname());
        }

        if (!TextUtils.isEmpty(userInfo.getCommonAccountInfo().account)) {
            // The account is passed through ConvertUtil.hintNumber rather than shown as stored.
            mPhoneTv.setText(ConvertUtil.hintNumber(userInfo.getCommonAccountInfo().account));
        }


        // Listens on the local broadcast manager for EventTag.UPDATE_UPLOAD_INFO until onDestroy
        // unregisters it.
        updateUploadInfoReceiver = new UpdateUploadInfoReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(updateUploadInfoReceiver, new IntentFilter(EventTag.UPDATE_UPLOAD_INFO));

    }

    /**
     * Reads an UploadEvent serialized under "data". Events from other upload groups and
     * total-update events are dropped before the loading view is hidden. A fully successful upload
     * leads to a SetUserInfoReq that keeps the account, the trimmed name on screen and the notify
     * flag, sets the uploaded content id and marks the picture as non-default. Any other outcome
     * shows a failure toast.
     */
    private class UpdateUploadInfoReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            UploadEvent uploadEvent = (UploadEvent) intent.getExtras().getSerializable("data");
            TvLogger.d(TAG, "call: " + uploadEvent.isAllSuccess());
            UploadInfoBean uploadInfoBean = uploadEvent.getCurrentUploadInfo();
            TvLogger.d(TAG, "call: " + uploadInfoBean.getContentId());
            if (!uploadInfoBean.getGroupId().equals(Address.PERSON_ICON_PATH + TAG)) {
                return;
            }
            if (uploadEvent.isUpdeteTotal()) {
                return;
            }
            loadingView.hideLoading();
            if (uploadEvent.isAllSuccess()) {
                // Notify is true only when the stored string equals "true" exactly.
                boolean isNotify = userInfo.getIsNotify().equals("true") ? true : false;
                SetUserInfoReq setUserInfoReq = new SetUserInfoReq();
                setUserInfoReq.setCommonAccountInfo(userInfo.getCommonAccountInfo());
                setUserInfoReq.setNickname(mNameTv.getText().toString().trim());
                setUserInfoReq.setUserImageID(uploadEvent.getCurrentUploadInfo().getContentId());
                setUserInfoReq.setDefaultHeadPicture(false);
                setUserInfoReq.setNotify(isNotify);
                mPresenter.setUserInfo(setUserInfoReq);
            } else {
                ToastUtil.showInfo(PersonalInformationActivity.this,
                        getResources().getString(R.string.fasdk_midify_head_fail), Toast.LENGTH_LONG);
            }
        }
    }

    @Override
    public void setUserInfoSuccess(String msg) {
        ToastUtil.showInfo(PersonalInformationActivity.this, msg, Toast.LENGTH_SHORT);
        ImageEngineManager.getInstance().getImageEngine().loadImage(PersonalInformationActivity.this,
                R.mipmap.fasdk_headportrait_default, R.mipmap.fasdk_headportrait_default,
                path, mHeadIv);

        Intent intent = new Intent(EventTag.UPDATE_HEAD_ICON);
        intent.putExtra("data", path);
        LocalBroadcastManager.getInstance(PersonalInformationActivity.this).sendBroadcast(intent);
    }

    @Override
    public void setUserInfoFail(String msg) {
        // Only a long toast is shown; the picture and name on screen stay as they were.
        ToastUtil.showInfo(this, msg, Toast.LENGTH_LONG);
    }

    /**
     * This screen ignores membership, user-info and task-status results, so these view callbacks
     * do nothing.
     */
    @Override
    public void getVipInfoSuccess(List<MemberShipInfo> memberShipInfos) {

    }

    @Override
    public void getUserInfoSuccess(ServiceDiskInfo serviceDiskInfo) {

    }

    @Override
    public void getUserInfoFail(String msg) {

    }

    @Override
    public void checkTaskStatusFail() {

    }

    @Override
    public void checkTaskStatusSuccess(boolean isAllSuccess) {

    }
    /**
     * Holds a tracing handle for the instrumentation; nothing in this class reads it.
     */
    public NBSTraceUnit _nbs_trace;
    @Override protected void onCreate(Bundle savedInstanceState)
    {
        // Tracing starts before super.onCreate, so the work done there falls inside the traced
        // span.
        NBSTraceEngine.startTracing(PersonalInformationActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();

    }


    @Override public boolean onKeyDown(int keyCode,KeyEvent event)
    {

        // The key press is recorded and then handled normally by the superclass.
        NBSActionInstrumentation.onKeyDownAction(keyCode, PersonalInformationActivity.class.getName());
        return super.onKeyDown(keyCode,event);
    }

    @Override
    protected void onRestart()
    {
        // Begin and end markers bracket super.onRestart so its duration is measured.
        NBSAppInstrumentation.activityRestartBeginIns(PersonalInformationActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();

    }

    @Override
    protected void onStart()
    {
        // The start is reported before super.onStart and the end marker after it.
        NBSApplicationStateMonitor.getInstance().activityStarted(PersonalInformationActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();

    }

    @Override
    protected void onResume()
    {
        // Begin and end markers bracket super.onResume.
        NBSAppInstrumentation.activityResumeBeginIns(PersonalInformationActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();

    }

    @Override
    protected void onStop()
    {
        // The stop is reported before super.onStop runs; no end marker follows.
        NBSApplicationStateMonitor.getInstance().activityStopped(PersonalInformationActivity.class.getName());
        super.onStop();
    }
}
