/*
 * Shows a screen where the user picks one of three costume cards (red, blue, yellow) and then
 * starts the AR photo flow with the chosen costume id. During setup it initialises the AR SDK and
 * asks the presenter for the account's gifts. queryArGiftsSuc or queryArGiftsFail then unlocks
 * cards through initClothView and sets the per-colour flags that onClick checks. Picking an
 * unlocked card stores its id in clothesColorID, which the camera launch and the
 * permission-granted handlers pass to the SDK. The SDK reports a saved photo through a callback
 * that opens the settings screen, and onDestroy clears that callback.
 */
package com.chinamobile.fakit.business.familyparadise.activity;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.core.util.log.TvLogger;
import com.chinamobile.core.util.sys.SharedPreferenceFamilyUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.familyparadise.dialog.NotClothDialog;
import com.chinamobile.fakit.business.familyparadise.presenter.ARGameActivityPresenter;
import com.chinamobile.fakit.business.familyparadise.view.ARGameActivityView;
import com.chinamobile.fakit.common.base.BaseMVPActivity;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.common.custom.loading.LoadingView;
import com.chinamobile.fakit.common.engine.impl.ImageEngineManager;
import com.chinamobile.fakit.common.permission.MPermission;
import com.chinamobile.fakit.common.permission.annotation.OnMPermissionDenied;
import com.chinamobile.fakit.common.permission.annotation.OnMPermissionGranted;
import com.chinamobile.fakit.common.permission.annotation.OnMPermissionNeverAskAgain;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.chinamobile.mcloud.mcsapi.psbo.data.ArGift;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryArGiftsRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.UploadArGiftRsp;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import org.opencv.admin.face.ArSDKManager;

@NBSInstrumented
public class ARDrawActivity extends BaseMVPActivity<ARGameActivityView, ARGameActivityPresenter> implements ARGameActivityView, View.OnClickListener {

    public NBSTraceUnit _nbs_trace;

    private Button cameraButton;
    private TextView notGetCloth;
    private ImageView clothsImg;
    /**
     * Card containers; a container's background is swapped to the unlocked-cloth resource once its
     * gift is found.
     */
    private RelativeLayout redRl, blueRl, yellowRl;
    /**
     * Animated lock icons, hidden for each card whose gift the account owns.
     */
    private ImageView redLock, blueLock, yellowLock;
    /**
     * "New" markers; one is shown on unlock only until setNewKey records that the card was opened.
     */
    private View redNew, blueNew, yellowNew;
    /**
     * Selection markers; onClick makes exactly one of the three visible at a time.
     */
    private View redSelect, blueSelect, yellowSelect;

    public static final String CLOTH_KEY = "cloth_key";
    /**
     * Preference key prefixes; getNewKey and setNewKey append the account name, so each account
     * keeps its own "new" state per colour.
     */
    public static final String RED_NEW_KEY = "red_new_key";
    public static final String BLUE_NEW_KEY = "blue_new_key";
    public static final String YELLOW_NEW_KEY = "yellow_new_key";


    /**
     * Ownership flags, set only in queryArGiftsSuc; they stay false until that callback runs, so
     * before then any card tap opens NotClothDialog instead of selecting.
     */
    private boolean redIsGet,blueIsGet,yellowIsGet;

    /**
     * Request code passed by startPhotoGraph to requestAuthority; the TAKE_PICTURE-annotated
     * handlers below carry on once the user answers.
     */
    private static final int TAKE_PICTURE = 100;

    //系统读取权限
    private final String STORAGE_PERMISSION = "android.permission.READ_EXTERNAL_STORAGE";
    private final String CAMERA_PERMISSION = "android.permission.CAMERA";
    public static final int PICK_CAMERA = 200;
    public static final int PICK_READ = 300;
    private List<ArGift> data;

    private long switchTime;
    private LoadingView loadingView;
    private View tempLockView;
    /**
     * Used when both permissions are missing, so one request covers both.
     */
    private final String[] STORAGE_AND_CAMERA_PERMISSION = {STORAGE_PERMISSION, CAMERA_PERMISSION};

    ArSDKManager.ReceiveAppFace receivee = null;

    private ObjectAnimator shakeAnimator;

    /**
     * Applies one gift state to the card row. "0" is the no-costume state: it shows the notice and
     * disables the camera button with its greyed background. Each of the three gift ids unlocks
     * one card by swapping its background and hiding its lock, and it shows the "new" marker
     * unless the preference says the card was already opened. Any other value changes nothing.
     * Calls add up, so unlocking one card leaves the others as they were.
     */
    private void initClothView(String clothStatus) {
        if (clothStatus.equals("0")) {
            notGetCloth.setVisibility(View.VISIBLE);
            cameraButton.setEnabled(false);
            cameraButton.setBackgroundResource(R.mipmap.fasdk_photo_graph_btn_un);
        } else if (clothStatus.equals("10000081")) {
            redRl.setBackgroundResource(R.mipmap.fasdk_bg_cloth);
            if (!getNewKey(RED_NEW_KEY)){
                redNew.setVisibility(View.VISIBLE);
            }
            redLock.setVisibility(View.GONE);
        } else if (clothStatus.equals("10000061")) {
            blueRl.setBackgroundResource(R.mipmap.fasdk_bg_cloth);
            if (!getNewKey(BLUE_NEW_KEY)){
                blueNew.setVisibility(View.VISIBLE);
            }
            blueLock.setVisibility(View.GONE);
        } else if (clothStatus.equals("10000071")) {
            yellowRl.setBackgroundResource(R.mipmap.fasdk_bg_cloth);
            if (!getNewKey(YELLOW_NEW_KEY)){
                yellowNew.setVisibility(View.VISIBLE);
            }
            yellowLock.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fasdk_phone_act_ar_draw;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // beforeInitView starts the gift query before the views are looked up. initClothView and
        // onClick use the fields set in initView, so query results must not be applied before
        // initView has run.
        beforeInitView();
        initView();
        afterInitView();
        bindListener();
    }

    public void beforeInitView(){
        initSdk();
        // Created before the query below, so showLoadView has a view ready if the presenter asks
        // for it.
        loadingView = new LoadingView(this);

        // The answer arrives through queryArGiftsSuc or queryArGiftsFail, and the cards stay in
        // their locked layout state until then.
        mPresenter.queryArGifts("20190123", "", UserInfoHelper.getCommonAccountInfo().getAccount(), 1, 99);

    }

    public void initView(){
        yellowRl = (RelativeLayout) findViewById(R.id.clothes_yellow_rl);
        blueRl = (RelativeLayout) findViewById(R.id.clothes_blue_rl);
        redRl = (RelativeLayout) findViewById(R.id.clothes_red_rl);
        cameraButton = (Button) findViewById(R.id.start_camera);
        findViewById(R.id.clothes_back).setOnClickListener(this);
        clothsImg = (ImageView) findViewById(R.id.clothes_img);
        notGetCloth = (TextView) findViewById(R.id.not_get_cloth);

        redRl.setOnClickListener(this);
        blueRl.setOnClickListener(this);
        yellowRl.setOnClickListener(this);
        redLock = (ImageView) findViewById(R.id.clothes_red_lock);
        blueLock = (ImageView) findViewById(R.id.clothes_blue_lock);
        yellowLock = (ImageView) findViewById(R.id.clothes_yellow_lock);
        redNew = findViewById(R.id.clothes_red_new);
        blueNew = findViewById(R.id.clothes_blue_new);
        yellowNew = findViewById(R.id.clothes_yellow_new);
        redSelect = findViewById(R.id.clothes_red_select);
        blueSelect = findViewById(R.id.clothes_blue_select);
        yellowSelect = findViewById(R.id.clothes_yellow_select);
    }

    public void afterInitView(){
        // Passes false, so the status bar is transparent rather than white; the bar's icons are
        // made dark on API 23 and above.
        resetSystemBar(this,false);
        ImageEngineManager.getInstance().getImageEngine().loadGifFromRes(this, R.mipmap.fasdk_squirrel_normol, clothsImg);
        ImageEngineManager.getInstance().getImageEngine().loadGifFromRes(this, R.mipmap.fasdk_icon_cloth_lock, redLock);
        ImageEngineManager.getInstance().getImageEngine().loadGifFromRes(this, R.mipmap.fasdk_icon_cloth_lock, blueLock);
        ImageEngineManager.getInstance().getImageEngine().loadGifFromRes(this, R.mipmap.fasdk_icon_cloth_lock, yellowLock);

        // Shakes the "no costume" notice forever. The animator is kept in a field so onDestroy can
        // cancel it; with RESTART, each 2000 ms cycle begins again from rotation 0.
        ObjectAnimator oa = nope(notGetCloth);
        shakeAnimator = oa;
        oa.setRepeatMode(ValueAnimator.RESTART);
        oa.setRepeatCount(ValueAnimator.INFINITE);
        oa.start();
    }

    public void bindListener(){
        cameraButton.setOnClickListener(this);
    }

    /**
     * Builds a 2000 ms rotation wobble from keyframes at tenths of the duration. For example, at
     * fraction 0.1 (200 ms) the view is at -2 degrees and at 0.2 (400 ms) at +2 degrees. It keeps
     * flipping every 200 ms until 1200 ms, eases back to 0 by 1400 ms and rests there until 2000
     * ms.
     */
    public static ObjectAnimator nope(View view) {
        return ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofKeyframe(View.ROTATION,
                Keyframe.ofFloat(0f, 0),
                Keyframe.ofFloat(.1f, -2),
                Keyframe.ofFloat(.2f, 2),
                Keyframe.ofFloat(.3f, -2),
                Keyframe.ofFloat(.4f, 2),
                Keyframe.ofFloat(.5f, -2),
                Keyframe.ofFloat(.6f, 2),
                Keyframe.ofFloat(.7f, 0),
                Keyframe.ofFloat(1f, 0)
        )).setDuration(2000);
    }

    //初始化sdk
    private void initSdk() {
        ArSDKManager.getInstance().initSdk(this);
    }

    /**
     * Launches the SDK photo screen right away only when requestAuthority reports that nothing had
     * to be requested. Otherwise the launch waits for onTakePicturePermissionGranted, which uses
     * the same clothesColorID.
     */
    private void startPhotoGraph() {
        if (!requestAuthority(TAKE_PICTURE)) {
            ArSDKManager.getInstance().startPhotoActivityForAnt(this, clothesColorID);
        }

        // The callback is registered after the launch call. When the SDK reports a saved photo,
        // its path goes to PhotoGrashSettingActivity as the "photo_path" extra. The anonymous
        // class captures this activity, which is why onDestroy sets the callback back to null.
        ArSDKManager.getInstance().setGotoPhotoApp(new ArSDKManager.GotoPhotoApp() {
            @Override
            public void gotoPhotoSave(Activity activity, String photoPath) {
                TvLogger.d("gotoPhotoSave" + photoPath);
                Intent intent = new Intent(ARDrawActivity.this, PhotoGrashSettingActivity.class);
                intent.putExtra("photo_path", photoPath);
                startActivity(intent);
            }
        });
    }

    @Override
    protected ARGameActivityPresenter initAttachPresenter() {
        return new ARGameActivityPresenter();
    }

    @Override
    protected ARGameActivityView initAttachView() {
        return this;
    }

    //check the kay is new
    public boolean getNewKey(String colorKey){
        // True means the card has already been opened by this account. It defaults to false, so a
        // card that has never been opened shows its "new" marker.
        return SharedPreferenceFamilyUtil.getBoolean(colorKey + UserInfoHelper.getCommonAccountInfo().getAccount(), false);
    }

    //set the key always not new
    public void setNewKey(String colorKey){
        // Only ever writes true; nothing shown resets a card to "new".
        SharedPreferenceFamilyUtil.putBoolean(colorKey + UserInfoHelper.getCommonAccountInfo().getAccount(), true);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // Taps are blocked after the first one so the SDK screen is not launched twice; onResume
        // makes the button clickable again.
        if (view.getId() == R.id.start_camera) { //启动照相机
            startPhotoGraph();
            cameraButton.setClickable(false);
            TvLogger.d("start_camera");
        } else if (view.getId() == R.id.clothes_back) { //返回上个界面
            finish();
        } else if (view.getId() == R.id.clothes_yellow_rl) { //选中黄色衣服
            // Selecting an owned card sets the costume id and the squirrel preview, shows only
            // this card's selection marker, and marks the card as opened. It also enables the
            // camera button, which undoes the disabled state that initClothView("0") may have set.
            if (yellowIsGet){
                clothesColorID = "CxAnt_ClothesYellow";
                ImageEngineManager.getInstance().getImageEngine().loadGifFromRes(this, R.mipmap.fasdk_squirrel_yellow, clothsImg);
                redSelect.setVisibility(View.GONE);
                blueSelect.setVisibility(View.GONE);
                yellowSelect.setVisibility(View.VISIBLE);
                setNewKey(YELLOW_NEW_KEY);
                yellowNew.setVisibility(View.GONE);
                cameraButton.setBackgroundResource(R.mipmap.fasdk_photo_graph_btn);
                cameraButton.setEnabled(true);
            }else {
                // Locked cards only open a dialog for that costume id and leave the current
                // selection unchanged.
                showClothOff("CxAnt_ClothesYellow");
            }
        } else if (view.getId() == R.id.clothes_red_rl) { //选中红色衣服
            // Same steps as the yellow branch, applied to the red card and its keys.
            if (redIsGet){
                clothesColorID = "CxAnt_ClothesRed";
                ImageEngineManager.getInstance().getImageEngine().loadGifFromRes(this, R.mipmap.fasdk_squirrel_red, clothsImg);
                redSelect.setVisibility(View.VISIBLE);
                blueSelect.setVisibility(View.GONE);
                yellowSelect.setVisibility(View.GONE);
                setNewKey(RED_NEW_KEY);
                redNew.setVisibility(View.GONE);
                cameraButton.setBackgroundResource(R.mipmap.fasdk_photo_graph_btn);
                cameraButton.setEnabled(true);
            }else {
                showClothOff("CxAnt_ClothesRed");
            }
        } else if (view.getId() == R.id.clothes_blue_rl) { //选中蓝色衣服
            // Same steps as the yellow branch, applied to the blue card and its keys.
            if (blueIsGet){
                clothesColorID = "CxAnt_ClothesBlue";
                ImageEngineManager.getInstance().getImageEngine().loadGifFromRes(this, R.mipmap.fasdk_squirrel_blue, clothsImg);
                redSelect.setVisibility(View.GONE);
                blueSelect.setVisibility(View.VISIBLE);
                yellowSelect.setVisibility(View.GONE);
                setNewKey(BLUE_NEW_KEY);
                blueNew.setVisibility(View.GONE);
                cameraButton.setBackgroundResource(R.mipmap.fasdk_photo_graph_btn);
                cameraButton.setEnabled(true);
            }else {
                showClothOff("CxAnt_ClothesBlue");
            }
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 权限处理 android 6.0
     */
    private boolean requestAuthority(int requestCode) {
        // Returns true whenever it had to issue a request, meaning the caller must not launch yet,
        // and false only when both storage read and camera are already granted. Only the missing
        // permissions are requested: both together, or just the one that is absent.
        int systemPermissionResult = ContextCompat.checkSelfPermission(this, STORAGE_PERMISSION);
        int systemPermissionCame = ContextCompat.checkSelfPermission(this, CAMERA_PERMISSION);
        if (systemPermissionResult != PackageManager.PERMISSION_GRANTED && systemPermissionCame != PackageManager.PERMISSION_GRANTED) {
            MPermission.with(this).setRequestCode(requestCode).permissions(STORAGE_AND_CAMERA_PERMISSION).request();
            return true;
        } else if (systemPermissionResult != PackageManager.PERMISSION_GRANTED) {
            MPermission.with(this).setRequestCode(requestCode).permissions(STORAGE_PERMISSION).request();
            return true;
        } else if (systemPermissionCame != PackageManager.PERMISSION_GRANTED) {
            MPermission.with(this).setRequestCode(requestCode).permissions(CAMERA_PERMISSION).request();
            return true;
        }
        return false;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the system result to MPermission, which matches it by request code to the
        // annotated handlers below; without this forward none of them would run.
        MPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Defaults to yellow, so a launch before any card is picked uses the yellow costume id.
     */
    private String clothesColorID = "CxAnt_ClothesYellow";


    private void showClothOff(String clothesID){
        NotClothDialog dialog = new NotClothDialog(this,clothesID);
        dialog.show();
    }


    //重置状态栏
    private static void resetSystemBar(Activity activity, boolean isLightMode) {
        // On API 21+ it lays content out under a status bar painted white or transparent. On 19–20
        // it sets the translucent-status flag instead, and below 19 nothing changes.
        if (android.os.Build.VERSION.SDK_INT >= 21) {//5.0以上状态栏透明
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            if (isLightMode) {
                //设置状态栏颜色
                activity.getWindow().setStatusBarColor(Color.WHITE);
            } else {
                activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
        } else if (android.os.Build.VERSION.SDK_INT >= 19) {//4.4状态栏透明
            WindowManager.LayoutParams localLayoutParams = activity.getWindow().getAttributes();
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
            activity.getWindow().setAttributes(localLayoutParams);
        }
        //6.0才支持
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // setSystemUiVisibility replaces the earlier flags rather than adding to them. On API
            // 23+ the final state is therefore light-status-bar plus layout-fullscreen, with
            // LAYOUT_STABLE no longer set.
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The trace starts before super.onCreate and closes after it, so the base class's creation
        // work falls inside it.
        NBSTraceEngine.startTracing(ARDrawActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, ARDrawActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(ARDrawActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(ARDrawActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(ARDrawActivity.class.getName());
        super.onResume();
        // Restores the taps blocked in onClick once the user comes back, for example from the SDK
        // photo screen.
        cameraButton.setClickable(true);
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(ARDrawActivity.class.getName());
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The animator repeats without end, so it has to be cancelled here or it would keep
        // driving the notice view after the screen is gone.
        if (shakeAnimator != null) {
            shakeAnimator.cancel();
        }
        // Clears the SDK callback, which holds a reference to this activity, before the activity
        // is torn down.
        ArSDKManager.getInstance().setGotoPhotoApp(null);
        super.onDestroy();
    }

    /*************
     * 获取图片回调接口
     *******/
    @OnMPermissionGranted(TAKE_PICTURE)
    public void onTakePicturePermissionGranted() {
        // Runs once the TAKE_PICTURE request is granted and does the launch that startPhotoGraph
        // skipped.
        ArSDKManager.getInstance().startPhotoActivityForAnt(this, clothesColorID);
    }

    @OnMPermissionDenied(TAKE_PICTURE)
    public void onTakePicturePermissionDenied() {
        // Denial and never-ask-again both show the same long toast, and the photo screen is not
        // opened.
        ToastUtil.showInfo(this, getResources().getString(R.string.fasdk_open_camera), Toast.LENGTH_LONG);
    }

    @OnMPermissionNeverAskAgain(TAKE_PICTURE)
    public void onTakePicturePermissionNeverAskAgain() {
        ToastUtil.showInfo(this, getResources().getString(R.string.fasdk_open_camera), Toast.LENGTH_LONG);
    }

    @OnMPermissionGranted(PICK_CAMERA)
    public void onPickCameraPermissionGranted() {
        ArSDKManager.getInstance().startPhotoActivityForAnt(this, clothesColorID);
    }

    @OnMPermissionDenied(PICK_CAMERA)
    public void onPickCameraPermissionDenied() {
        ToastUtil.showInfo(this, getResources().getString(R.string.fasdk_scan), Toast.LENGTH_LONG);
    }

    @OnMPermissionNeverAskAgain(PICK_CAMERA)
    public void onPickCameraPermissionNeverAskAgain() {
        ToastUtil.showInfo(this, getResources().getString(R.string.fasdk_scan), Toast.LENGTH_LONG);
    }

    @OnMPermissionGranted(PICK_READ)
    public void onPickReadPermissionGranted() {
        ArSDKManager.getInstance().startPhotoActivityForAnt(this, clothesColorID);
    }

    @OnMPermissionDenied(PICK_READ)
    public void onPickReadPermissionDenied() {
        ToastUtil.showInfo(this, getResources().getString(R.string.fasdk_download_picture), Toast.LENGTH_LONG);
    }

    @OnMPermissionNeverAskAgain(PICK_READ)
    public void onPickReadPermissionNeverAskAgain() {
        ToastUtil.showInfo(this, getResources().getString(R.string.fasdk_download_picture), Toast.LENGTH_LONG);
    }


    @Override
    public void showLoadView(String textNotice) {
        loadingView.showLoading(getResources().getString(R.string.fasdk_tip_wait_loading));
    }

    @Override
    public void hideLoadingView() {
        loadingView.hideLoading();
    }

    @Override
    public void queryArGiftsFail() {
        // A failed query falls back to the no-costume state: the notice is shown and the camera
        // button is disabled.
        initClothView("0");
    }

    @Override
    public void queryArGiftsSuc(QueryArGiftsRsp rsp) {
        // The list is kept in a field. A null or empty list gets the same no-costume state as a
        // failed query.
        data = rsp.getData().giftList;
        if (null == data || data.size() == 0) {
            initClothView("0");
            return;
        }

        // Each known gift id unlocks its card and sets its flag, and unknown ids are skipped. For
        // example, ids 10000061 and 10000081 unlock blue and red while yellow stays locked. A
        // non-empty list with no known id leaves every card locked without the "0" state.
        for (int i = 0; i < data.size(); i++) {
            if ("10000061".equals(data.get(i).giftId)) {
                initClothView("10000061");
                blueIsGet = true;
            } else if ("10000071".equals(data.get(i).giftId)) {
                initClothView("10000071");
                yellowIsGet = true;
            } else if ("10000081".equals(data.get(i).giftId)) {
                initClothView("10000081");
                redIsGet = true;
            }
        }
    }

    @Override
    public void uploadArGiftSuccess(UploadArGiftRsp rsp) {

    }

    @Override
    public void uploadArGiftFail(String message) {

    }

    @Override
    public void uploadEventSuc(int seq) {

    }

    @Override
    public void uploadEventFail(String desc) {

    }

    @Override
    public void showNotNetView() {
        // Shown when the presenter reports no network; the cards keep whatever state they had.
        ToastUtil.showInfo(getApplicationContext(), R.string.fasdk_net_error);
    }
}
