/*
 * Shows a squirrel character that the user dresses with one clothing item and one decoration, then
 * opens an AR photo screen with that pair. Startup runs beforeInitView, which initialises the AR
 * SDK and asks the presenter for the account's gifts. The presenter answers through
 * queryArGiftsSuc or queryArGiftsFail, which unlock matching slots through initClothView and set
 * the per-slot "Get" flags. Clicks on unlocked slots set mCurClothes or mCurDecoration.
 * changeSmartSquirrelAppearance then picks a Lottie asset from that pair, and
 * changeCameraButtonStatus decides canTakePhoto. The camera button checks permissions, launches
 * the SDK photo activity and registers a callback that opens PhotoGrashSettingActivity with the
 * saved photo id.
 */
package com.chinamobile.fakit.business.familyparadise.activity;

import android.Manifest;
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
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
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

/**
 * Serves as both the presenter's view and the click listener for every slot, so all state for the
 * six slots lives in parallel fields of this one activity. Each lifecycle override wraps its super
 * call with tracing calls and adds no other behaviour except onResume and onDestroy.
 */
@NBSInstrumented
public class ARSmartSquirrelActivity extends BaseMVPActivity<ARGameActivityView, ARGameActivityPresenter>
        implements ARGameActivityView, View.OnClickListener {

    public NBSTraceUnit _nbs_trace;

    /**
     * Created in beforeInitView, so showLoadView and hideLoadingView depend on beforeInitView
     * having run first.
     */
    private LoadingView loadingView;

    private Button cameraButton;

    /**
     * Request codes passed to MPermission and matched by the annotated granted, denied and
     * never-ask-again handlers below; onClick uses TAKE_PICTURE.
     */
    private static final int TAKE_PICTURE = 100;
    public static final int PICK_CAMERA = 200;
    public static final int PICK_READ = 300;

    private LottieAnimationView mLavSmartSquirrel;

    /**
     * Preference key prefixes for the "new" badge of each slot; setNewKey and getNewKey append the
     * current account, so each user's badge state is stored separately.
     */
    private static final String CLOTHES_ONE_KEY = "clothes_one_key";
    private static final String CLOTHES_TWO_KEY = "clothes_two_key";
    private static final String CLOTHES_THREE_KEY = "clothes_three_key";
    private static final String DECORATION_ONE_KEY = "decoration_one_key";
    private static final String DECORATION_TWO_KEY = "decoration_two_key";
    private static final String DECORATION_THREE_KEY = "decoration_three_key";

    private RelativeLayout mRlClothesOne;
    private RelativeLayout mRlClothesTwo;
    private RelativeLayout mRlClothesThree;
    private ImageView mIvClothesOneLock;
    private ImageView mIvClothesTwoLock;
    private ImageView mIvClothesThreeLock;
    private ImageView mIvClothesOneNew;
    private ImageView mIvClothesTwoNew;
    private ImageView mIvClothesThreeNew;
    private ImageView mIvClothesOneSelect;
    private ImageView mIvClothesTwoSelect;
    private ImageView mIvClothesThreeSelect;
    private RelativeLayout mRlDecorationOne;
    private RelativeLayout mRlDecorationTwo;
    private RelativeLayout mRlDecorationThree;
    private ImageView mIvDecorationOneLock;
    private ImageView mIvDecorationTwoLock;
    private ImageView mIvDecorationThreeLock;
    private ImageView mIvDecorationOneNew;
    private ImageView mIvDecorationTwoNew;
    private ImageView mIvDecorationThreeNew;
    private ImageView mIvDecorationOneSelect;
    private ImageView mIvDecorationTwoSelect;
    private ImageView mIvDecorationThreeSelect;

    private TextView notGetCloth;

    /**
     * Wobble animation on the not-got tip, started in afterInitView with infinite repeat and
     * cancelled in onDestroy.
     */
    private ObjectAnimator animator;

    /**
     * Ownership flags filled by queryArGiftsSuc and read by onClick to choose between selecting a
     * slot and opening NotClothDialog; they default to false, so after a failed query every slot
     * stays locked.
     */
    private boolean isClothesOneGet;
    private boolean isClothesTwoGet;
    private boolean isClothesThreeGet;
    private boolean isDecorationOneGet;
    private boolean isDecorationTwoGet;
    private boolean isDecorationThreeGet;

    private View tempLockView;

    private long switchTime;

    private final String STORAGE_PERMISSION = Manifest.permission.READ_EXTERNAL_STORAGE;
    private final String CAMERA_PERMISSION = Manifest.permission.CAMERA;
    private final String[] STORAGE_AND_CAMERA_PERMISSION = new String[] {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA
    };

    ArSDKManager.ReceiveAppFace receivee = null;
    /**
     * Gift list from the last successful query; it can be null when the response carries no list.
     */
    private List<ArGift> data;

    /**
     * Current selections as appearance names such as "CxBoat_Rompers"; both start empty, meaning
     * nothing chosen, and each is only replaced by another name in onClick, never cleared.
     */
    private String mCurClothes = "";
    private String mCurDecoration = "";

    /**
     * True only after changeCameraButtonStatus sees both selections set; initClothView("0") forces
     * it back to false.
     */
    private boolean canTakePhoto = false;

    /**
     * Runs after every selection change, so photo capture needs a clothing item and a decoration.
     * For example, clothes "CxBoat_Cotta" with no decoration yet leaves canTakePhoto false. When
     * both are set, the no-cloth tip is also hidden.
     */
    private void changeCameraButtonStatus() {
        if (!TextUtils.isEmpty(mCurClothes) && !TextUtils.isEmpty(mCurDecoration)) {
            cameraButton.setBackgroundResource(R.mipmap.fasdk_photo_graph_btn);
            canTakePhoto = true;
            notGetCloth.setVisibility(View.GONE);
        } else {
            canTakePhoto = false;
            cameraButton.setBackgroundResource(R.mipmap.fasdk_photo_graph_btn);
        }
    }

    /**
     * Chooses one of sixteen Lottie assets. The clothing name picks the case, and the decoration
     * picks the asset within it; an empty or unknown name falls to the default case or final else.
     * For example, "CxBoat_Skirt" with "CxFruit_Balloon" loads smart_squirrel_skirt_balloon.json.
     * playAnimation follows every swap so the new asset is shown playing.
     */
    private void changeSmartSquirrelAppearance() {
        switch (mCurClothes) {
            case "CxBoat_Rompers":
                if (TextUtils.equals(mCurDecoration, "CxFruit_Lollipop")) {
                    mLavSmartSquirrel.setAnimation("smart_squirrel_rompers_lollipop.json");
                } else if (TextUtils.equals(mCurDecoration, "CxFruit_Glasses")) {
                    mLavSmartSquirrel.setAnimation("smart_squirrel_rompers_glasses.json");
                } else if (TextUtils.equals(mCurDecoration, "CxFruit_Balloon")) {
                    mLavSmartSquirrel.setAnimation("smart_squirrel_rompers_balloon.json");
                } else {
                    mLavSmartSquirrel.setAnimation("smart_squirrel_rompers.json");
                }
                mLavSmartSquirrel.playAnimation();
                break;
            case "CxBoat_Cotta":
                if (TextUtils.equals(mCurDecoration, "CxFruit_Lollipop")) {
                    mLavSmartSquirrel.setAnimation("smart_squirrel_cotta_lollipop.json");
                } else if (TextUtils.equals(mCurDecoration, "CxFruit_Glasses")) {
                    mLavSmartSquirrel.setAnimation("smart_squirrel_cotta_glasses.json");
                } else if (TextUtils.equals(mCurDecoration, "CxFruit_Balloon")) {
                    mLavSmartSquirrel.setAnimation("smart_squirrel_cotta_balloon.json");
                } else {
                    mLavSmartSquirrel.setAnimation("smart_squirrel_cotta.json");
                }
                mLavSmartSquirrel.playAnimation();
                break;
            case "CxBoat_Skirt":
                if (TextUtils.equals(mCurDecoration, "CxFruit_Lollipop")) {
                    mLavSmartSquirrel.setAnimation("smart_squirrle_skirt_lollipop.json");
                } else if (TextUtils.equals(mCurDecoration, "CxFruit_Glasses")) {
                    mLavSmartSquirrel.setAnimation("smart_squirrel_skirt_glasses.json");
                } else if (TextUtils.equals(mCurDecoration, "CxFruit_Balloon")) {
                    mLavSmartSquirrel.setAnimation("smart_squirrel_skirt_balloon.json");
                } else {
                    mLavSmartSquirrel.setAnimation("smart_squirrel_skirt.json");
                }
                mLavSmartSquirrel.playAnimation();
                break;
            default:
                if (TextUtils.equals(mCurDecoration, "CxFruit_Lollipop")) {
                    mLavSmartSquirrel.setAnimation("smart_squirrel_lollipop.json");
                } else if (TextUtils.equals(mCurDecoration, "CxFruit_Glasses")) {
                    mLavSmartSquirrel.setAnimation("smart_squirrel_glasses.json");
                } else if (TextUtils.equals(mCurDecoration, "CxFruit_Balloon")) {
                    mLavSmartSquirrel.setAnimation("smart_squirrel_balloon.json");
                } else {
                    mLavSmartSquirrel.setAnimation("normal_smart_squirrel.json");
                }
                mLavSmartSquirrel.playAnimation();
                break;
        }
    }

    /**
     * Takes "0" as the no-gift case used by both query callbacks: it shows the tip, blocks photos
     * and swaps the camera button to its other image. Any other id unlocks one slot: 10000003,
     * 10000001 and 10000002 map to clothes one, two and three; 10000004 to 10000006 map to
     * decorations one to three. Unlocking swaps the slot background and hides its lock. Unknown
     * ids change nothing, and id must not be null because equals is called on it.
     */
    private void initClothView(String id) {
        if (id.equals("0")) {
            notGetCloth.setVisibility(View.VISIBLE);
            canTakePhoto = false;
            cameraButton.setBackgroundResource(R.mipmap.fasdk_photo_graph_btn_un);
        } else if (id.equals("10000003")) {
            mRlClothesOne.setBackgroundResource(R.mipmap.fasdk_bg_cloth);
            // getNewKey stays false until the slot is first selected in onClick, so the badge
            // appears on every unlock until the user picks that item once.
            if (!getNewKey(CLOTHES_ONE_KEY)) {
                mIvClothesOneNew.setVisibility(View.VISIBLE);
            }
            mIvClothesOneLock.setVisibility(View.GONE);
        } else if (id.equals("10000001")) {
            mRlClothesTwo.setBackgroundResource(R.mipmap.fasdk_bg_cloth);
            if (!getNewKey(CLOTHES_TWO_KEY)) {
                mIvClothesTwoNew.setVisibility(View.VISIBLE);
            }
            mIvClothesTwoLock.setVisibility(View.GONE);
        } else if (id.equals("10000002")) {
            mRlClothesThree.setBackgroundResource(R.mipmap.fasdk_bg_cloth);
            if (!getNewKey(CLOTHES_THREE_KEY)) {
                mIvClothesThreeNew.setVisibility(View.VISIBLE);
            }
            mIvClothesThreeLock.setVisibility(View.GONE);
        } else if (id.equals("10000004")) {
            mRlDecorationOne.setBackgroundResource(R.mipmap.fasdk_bg_cloth);
            if (!getNewKey(DECORATION_ONE_KEY)) {
                mIvDecorationOneNew.setVisibility(View.VISIBLE);
            }
            mIvDecorationOneLock.setVisibility(View.GONE);
        } else if (id.equals("10000005")) {
            mRlDecorationTwo.setBackgroundResource(R.mipmap.fasdk_bg_cloth);
            if (!getNewKey(DECORATION_TWO_KEY)) {
                mIvDecorationTwoNew.setVisibility(View.VISIBLE);
            }
            mIvDecorationTwoLock.setVisibility(View.GONE);
        } else if (id.equals("10000006")) {
            mRlDecorationThree.setBackgroundResource(R.mipmap.fasdk_bg_cloth);
            if (!getNewKey(DECORATION_THREE_KEY)) {
                mIvDecorationThreeNew.setVisibility(View.VISIBLE);
            }
            mIvDecorationThreeLock.setVisibility(View.GONE);
        }
    }

    /**
     * Runs first in beforeInitView, before any view lookup or gift query, so the SDK is ready
     * before the camera button can be pressed.
     */
    private void initSdk() {
        ArSDKManager.getInstance();
        ArSDKManager.initSdk(this);
    }

    /**
     * Builds a rotation shake over 2000 ms. The angle alternates between -2 and +2 degrees at
     * every tenth of the run, so every 200 ms up to the 60% mark. It returns to 0 by 70% (1400 ms)
     * and holds still for the last 600 ms. The caller sets repeat behaviour.
     */
    public static ObjectAnimator nope(View view) {
        PropertyValuesHolder pvhRotation =
                PropertyValuesHolder.ofKeyframe(View.ROTATION, Keyframe.ofFloat(.0f, .0f),
                        Keyframe.ofFloat(.10f, -2f), Keyframe.ofFloat(.20f, 2f),
                        Keyframe.ofFloat(.30f, -2f), Keyframe.ofFloat(.40f, 2f),
                        Keyframe.ofFloat(.50f, -2f), Keyframe.ofFloat(.60f, 2f),
                        Keyframe.ofFloat(.70f, 0f), Keyframe.ofFloat(1f, 0f));
        return ObjectAnimator.ofPropertyValuesHolder(view, pvhRotation).setDuration(2000);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fasdk_phone_act_ar_draw_smart_squirrel;
    }

    /**
     * The no-arg initView has to run before afterInitView and bindListener, because both use the
     * view fields it fills; beforeInitView creates loadingView and starts the gift query.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        beforeInitView();
        initView();
        afterInitView();
        bindListener();
    }

    /**
     * Returns true when a permission request was started, so the caller must wait for the
     * annotated callback for that code; false means both permissions are already held and the
     * caller may proceed at once. If both are missing, one combined request is made; otherwise
     * each missing permission is requested separately, all with the same request code.
     */
    private boolean requestAuthority(int type) {
        boolean flag = false;
        int hasStoragePermission = ContextCompat.checkSelfPermission(this, STORAGE_PERMISSION);
        int hasCameraPermission = ContextCompat.checkSelfPermission(this, CAMERA_PERMISSION);
        if (hasStoragePermission != PackageManager.PERMISSION_GRANTED
                && hasCameraPermission != PackageManager.PERMISSION_GRANTED) {
            MPermission.with(this).setRequestCode(type).permissions(STORAGE_AND_CAMERA_PERMISSION)
                    .request();
            flag = true;
        } else {
            if (hasStoragePermission != PackageManager.PERMISSION_GRANTED) {
                MPermission.with(this).setRequestCode(type).permissions(STORAGE_PERMISSION)
                        .request();
                flag = true;
            }
            if (hasCameraPermission != PackageManager.PERMISSION_GRANTED) {
                MPermission.with(this).setRequestCode(type).permissions(CAMERA_PERMISSION)
                        .request();
                flag = true;
            }
        }
        return flag;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        // MPermission routes the result to the method annotated with the matching request code and
        // outcome.
        MPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation
                .activityResumeBeginIns(ARSmartSquirrelActivity.class.getName());
        super.onResume();
        // onClick disables the camera button after launching the photo flow; re-enabling it here
        // lets the user start another photo after coming back.
        cameraButton.setClickable(true);
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * On API 21 and up, the layout extends under the status bar, which turns white when dark is
     * true and transparent otherwise. API 19 and 20 use the translucent-status flag instead.
     */
    private static void resetSystemBar(Activity context, boolean dark) {
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            context.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    // 全屏展示
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            if (dark) {
                //白色
                context.getWindow().setStatusBarColor(Color.WHITE);
            } else {
                //透明
                context.getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
        } else if (android.os.Build.VERSION.SDK_INT >= 19) {
            // 19及以上
            WindowManager.LayoutParams winParams = context.getWindow().getAttributes();
            winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            context.getWindow().setAttributes(winParams);
        }
        // setSystemUiVisibility replaces the whole flag set, so on API 23 and up this call
        // overrides the earlier one: LAYOUT_STABLE is dropped and the light-status-bar flag makes
        // status icons dark.
        if (Build.VERSION.SDK_INT >= 23) {
            // 23及以上修改文字颜色
            context.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            // 状态栏字体设置为深色，SYSTEM_UI_FLAG_LIGHT_STATUS_BAR 为SDK23增加
                            | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * Passes dark=false for a transparent status bar and loads the same default asset that
     * changeSmartSquirrelAppearance uses when nothing is selected. It loads the lock GIF into all
     * six lock views; initClothView later hides the ones for owned gifts. The tip shake repeats
     * until onDestroy cancels it.
     */
    public void afterInitView() {
        resetSystemBar(this, false);
        mLavSmartSquirrel.setAnimation("normal_smart_squirrel.json");
        ImageEngineManager.getInstance().getImageEngine()
                .loadGifFromRes(this, R.mipmap.fasdk_icon_cloth_lock, mIvClothesOneLock);
        ImageEngineManager.getInstance().getImageEngine()
                .loadGifFromRes(this, R.mipmap.fasdk_icon_cloth_lock, mIvClothesTwoLock);
        ImageEngineManager.getInstance().getImageEngine()
                .loadGifFromRes(this, R.mipmap.fasdk_icon_cloth_lock, mIvClothesThreeLock);
        ImageEngineManager.getInstance().getImageEngine()
                .loadGifFromRes(this, R.mipmap.fasdk_icon_cloth_lock, mIvDecorationOneLock);
        ImageEngineManager.getInstance().getImageEngine()
                .loadGifFromRes(this, R.mipmap.fasdk_icon_cloth_lock, mIvDecorationTwoLock);
        ImageEngineManager.getInstance().getImageEngine()
                .loadGifFromRes(this, R.mipmap.fasdk_icon_cloth_lock, mIvDecorationThreeLock);
        animator = nope(notGetCloth);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
    }

    /**
     * The query arguments are passed exactly as written along with the current account; the
     * outcome arrives later in queryArGiftsSuc or queryArGiftsFail.
     */
    public void beforeInitView() {
        initSdk();
        loadingView = new LoadingView(ARSmartSquirrelActivity.this);
        mPresenter.queryArGifts("20190710", "", UserInfoHelper.getCommonAccountInfo().getAccount(),
                1, 99);
    }

    /**
     * The back button's listener is already set in initView, so only the camera button and the six
     * slots are bound here.
     */
    public void bindListener() {
        cameraButton.setOnClickListener(this);
        mRlClothesOne.setOnClickListener(this);
        mRlClothesTwo.setOnClickListener(this);
        mRlClothesThree.setOnClickListener(this);
        mRlDecorationOne.setOnClickListener(this);
        mRlDecorationTwo.setOnClickListener(this);
        mRlDecorationThree.setOnClickListener(this);
    }

    /**
     * Fills every view field; the other methods assume these are non-null, so it must run before
     * any of them touch the views.
     */
    public void initView() {
        cameraButton = (Button) findViewById(R.id.start_camera);
        findViewById(R.id.clothes_back).setOnClickListener(this);
        mLavSmartSquirrel = (LottieAnimationView) findViewById(R.id.lav_smart_squirrel);
        notGetCloth = (TextView) findViewById(R.id.not_get_cloth);
        mRlClothesOne = (RelativeLayout) findViewById(R.id.rl_smart_squirrel_clothes_one);
        mRlClothesTwo = (RelativeLayout) findViewById(R.id.rl_smart_squirrel_clothes_two);
        mRlClothesThree = (RelativeLayout) findViewById(R.id.rl_smart_squirrel_clothes_three);
        mIvClothesOneLock = (ImageView) findViewById(R.id.iv_clothes_one_lock);
        mIvClothesTwoLock = (ImageView) findViewById(R.id.iv_clothes_two_lock);
        mIvClothesThreeLock = (ImageView) findViewById(R.id.iv_clothes_three_lock);
        mIvClothesOneNew = (ImageView) findViewById(R.id.iv_clothes_one_new);
        mIvClothesTwoNew = (ImageView) findViewById(R.id.iv_clothes_two_new);
        mIvClothesThreeNew = (ImageView) findViewById(R.id.iv_clothes_three_new);
        mIvClothesOneSelect = (ImageView) findViewById(R.id.iv_clothes_one_select);
        mIvClothesTwoSelect = (ImageView) findViewById(R.id.iv_clothes_two_select);
        mIvClothesThreeSelect = (ImageView) findViewById(R.id.iv_clothes_three_select);
        mRlDecorationOne = (RelativeLayout) findViewById(R.id.rl_smart_squirrel_decoration_one);
        mRlDecorationTwo = (RelativeLayout) findViewById(R.id.rl_smart_squirrel_decoration_two);
        mRlDecorationThree = (RelativeLayout) findViewById(R.id.rl_smart_squirrel_decoration_three);
        mIvDecorationOneLock = (ImageView) findViewById(R.id.iv_decoration_one_lock);
        mIvDecorationTwoLock = (ImageView) findViewById(R.id.iv_decoration_two_lock);
        mIvDecorationThreeLock = (ImageView) findViewById(R.id.iv_decoration_three_lock);
        mIvDecorationOneNew = (ImageView) findViewById(R.id.iv_decoration_one_new);
        mIvDecorationTwoNew = (ImageView) findViewById(R.id.iv_decoration_two_new);
        mIvDecorationThreeNew = (ImageView) findViewById(R.id.iv_decoration_three_new);
        mIvDecorationOneSelect = (ImageView) findViewById(R.id.iv_decoration_one_select);
        mIvDecorationTwoSelect = (ImageView) findViewById(R.id.iv_decoration_two_select);
        mIvDecorationThreeSelect = (ImageView) findViewById(R.id.iv_decoration_three_select);
    }

    /**
     * Marks a slot's badge as seen for the current account under the key prefix plus account, for
     * example "decoration_two_key" followed by the account string.
     */
    public void setNewKey(String key) {
        SharedPreferenceFamilyUtil
                .putBoolean(key + UserInfoHelper.getCommonAccountInfo().getAccount(), true);
    }

    /**
     * Defaults to false, so a slot this account has never selected is treated as new.
     */
    public boolean getNewKey(String key) {
        return SharedPreferenceFamilyUtil.getBoolean(
                key + UserInfoHelper.getCommonAccountInfo().getAccount(), false);
    }

    /**
     * Each granted handler launches the same SDK photo activity, passing the decoration first and
     * the clothing second.
     */
    @OnMPermissionGranted(TAKE_PICTURE)
    public void onTakePicturePermissionGranted() {
        ArSDKManager.getInstance().startPhotoActivityForAppleShip(ARSmartSquirrelActivity.this,
                mCurDecoration, mCurClothes);
    }

    @OnMPermissionGranted(PICK_CAMERA)
    public void onPickCameraPermissionGranted() {
        ArSDKManager.getInstance().startPhotoActivityForAppleShip(ARSmartSquirrelActivity.this,
                mCurDecoration, mCurClothes);
    }

    @OnMPermissionGranted(PICK_READ)
    public void onPickReadPermissionGranted() {
        ArSDKManager.getInstance().startPhotoActivityForAppleShip(ARSmartSquirrelActivity.this,
                mCurDecoration, mCurClothes);
    }

    /**
     * Each denied handler shows a different resource string per request code; the never-ask-again
     * handlers below reuse the same three strings.
     */
    @OnMPermissionDenied(TAKE_PICTURE)
    public void onTakePicturePermissionDenied() {
        ToastUtil.showInfo(ARSmartSquirrelActivity.this, getResources().getString(R.string.fasdk_open_camera), 1);
    }

    @OnMPermissionDenied(PICK_CAMERA)
    public void onPickCameraPermissionDenied() {
        ToastUtil.showInfo(ARSmartSquirrelActivity.this, getResources().getString(R.string.fasdk_scan), 1);
    }

    @OnMPermissionDenied(PICK_READ)
    public void onPickReadPermissionDenied() {
        ToastUtil.showInfo(ARSmartSquirrelActivity.this, getResources().getString(R.string.fasdk_download_picture), 1);
    }

    @OnMPermissionNeverAskAgain(TAKE_PICTURE)
    public void onTakePicturePermissionNeverAskAgain() {
        ToastUtil.showInfo(ARSmartSquirrelActivity.this, getResources().getString(R.string.fasdk_open_camera), 1);
    }

    @OnMPermissionNeverAskAgain(PICK_CAMERA)
    public void onPickCameraPermissionNeverAskAgain() {
        ToastUtil.showInfo(ARSmartSquirrelActivity.this, getResources().getString(R.string.fasdk_scan), 1);
    }

    @OnMPermissionNeverAskAgain(PICK_READ)
    public void onPickReadPermissionNeverAskAgain() {
        ToastUtil.showInfo(ARSmartSquirrelActivity.this, getResources().getString(R.string.fasdk_download_picture), 1);
    }

    /**
     * The base class attaches the view returned by initAttachView to this presenter, so presenter
     * callbacks such as queryArGiftsSuc arrive on this activity.
     */
    @Override
    protected ARGameActivityPresenter initAttachPresenter() {
        return new ARGameActivityPresenter();
    }

    @Override
    protected ARGameActivityView initAttachView() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(ARSmartSquirrelActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void showLoadView(String msg) {
        // Shows the fixed wait-loading text from resources rather than the text passed in.
        loadingView.showLoading(getResources().getString(R.string.fasdk_tip_wait_loading));
    }

    /**
     * A null or empty list is handled like a failed query. Otherwise each gift id is compared with
     * the six known ids; duplicates unlock the same slot again, and unknown ids are skipped. For
     * example, ids 10000001 and 10000005 unlock clothes two and decoration two. A non-empty list
     * with no known ids leaves all slots locked without showing the tip. resp.getData() must not
     * be null.
     */
    @Override
    public void queryArGiftsSuc(QueryArGiftsRsp resp) {
        data = resp.getData().giftList;
        if (data == null || data.size() == 0)
            initClothView("0");
        else {
            for (int i = 0; i < data.size(); i++) {
                if ("10000003".equals(data.get(i).giftId)) {
                    initClothView("10000003");
                    isClothesOneGet = true;
                } else if ("10000001".equals(data.get(i).giftId)) {
                    initClothView("10000001");
                    isClothesTwoGet = true;
                } else if ("10000002".equals(data.get(i).giftId)) {
                    initClothView("10000002");
                    isClothesThreeGet = true;
                } else if ("10000004".equals(data.get(i).giftId)) {
                    initClothView("10000004");
                    isDecorationOneGet = true;
                } else if ("10000005".equals(data.get(i).giftId)) {
                    initClothView("10000005");
                    isDecorationTwoGet = true;
                } else if ("10000006".equals(data.get(i).giftId)) {
                    initClothView("10000006");
                    isDecorationThreeGet = true;
                }
            }
        }
    }

    @Override
    public void showNotNetView() {
        // Only shows a toast; the slots keep whatever state they already had.
        ToastUtil.showInfo(getApplicationContext(), R.string.fasdk_net_error);
    }

    @Override
    public void queryArGiftsFail() {
        // A failed query is handled like an empty gift list: the tip shows and photos stay
        // blocked.
        initClothView("0");
    }

    @Override
    public void uploadArGiftSuccess(UploadArGiftRsp rsp) {

    }

    @Override
    public void uploadArGiftFail(String msg) {

    }

    @Override
    public void hideLoadingView() {
        loadingView.hideLoading();
    }

    @Override
    public void uploadEventSuc(int errorCode) {}

    @Override
    public void uploadEventFail(String msg) {}

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(ARSmartSquirrelActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(ARSmartSquirrelActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(ARSmartSquirrelActivity.class.getName());
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Stops the infinite tip shake so it does not keep running after the activity is gone.
        if (animator != null) {
            animator.cancel();
        }
        // Clears the SDK callback registered in onClick, since that anonymous class refers to this
        // activity.
        ArSDKManager.getInstance().setGotoPhotoApp(null);
        super.onDestroy();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, ARSmartSquirrelActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Dispatches on the clicked view's id; the tracing enter and exit calls wrap the whole body,
     * and the click is reported for tracking at the end.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v.getId() == R.id.start_camera) {
            if (canTakePhoto) {
                // If requestAuthority returns false, both permissions are held and the photo
                // activity starts here; otherwise the annotated granted handler for TAKE_PICTURE
                // starts it after the user grants.
                if (!requestAuthority(TAKE_PICTURE)) {
                    ArSDKManager.getInstance().startPhotoActivityForAppleShip(
                            ARSmartSquirrelActivity.this, mCurDecoration, mCurClothes);
                }
                // Registered on every press and replacing any earlier callback. When the SDK
                // reports a saved photo, its id is passed to PhotoGrashSettingActivity under
                // "photo_path".
                ArSDKManager.getInstance().setGotoPhotoApp(new ArSDKManager.GotoPhotoApp() {
                    @Override
                    public void gotoPhotoSave(Activity activity, String photoId) {

                        TvLogger.d("gotoPhotoSave" + photoId);
                        Intent intent =
                                new Intent(ARSmartSquirrelActivity.this,
                                        PhotoGrashSettingActivity.class);
                        intent.putExtra("photo_path", photoId);
                        startActivity(intent);
                    }
                });
                // Stays disabled until onResume runs again, so repeated taps cannot launch the
                // photo flow twice.
                cameraButton.setClickable(false);
                TvLogger.d("start_camera");

            } else {
                // Shows the one-more-item tip only when exactly one of the two selections is set;
                // with neither set, this press does nothing.
                if ((TextUtils.isEmpty(mCurClothes) && !TextUtils.isEmpty(mCurDecoration))
                        || (!TextUtils.isEmpty(mCurClothes) && TextUtils.isEmpty(mCurDecoration))) {
                    notGetCloth.setVisibility(View.VISIBLE);
                    notGetCloth.setBackground(
                            getResources().getDrawable(R.mipmap.fasdk_get_one_more_cloth_tip));
                }
            }
        } else if (v.getId() == R.id.clothes_back) {
            finish();
        } else if (v.getId() == R.id.rl_smart_squirrel_clothes_one) {
            // Every slot follows the same pattern. An owned slot that is not already current
            // becomes the selection, refreshes the animation and moves the select marker to
            // itself. It then stores and hides the "new" badge and recomputes the camera button.
            // Tapping the current slot again does nothing, and a locked slot opens NotClothDialog
            // with that slot's appearance name.
            if (isClothesOneGet) {
                if (!TextUtils.equals(mCurClothes, "CxBoat_Rompers")) {
                    mCurClothes = "CxBoat_Rompers";
                    changeSmartSquirrelAppearance();
                    mIvClothesTwoSelect.setVisibility(View.GONE);
                    mIvClothesThreeSelect.setVisibility(View.GONE);
                    mIvClothesOneSelect.setVisibility(View.VISIBLE);
                    setNewKey(CLOTHES_ONE_KEY);
                    mIvClothesOneNew.setVisibility(View.GONE);
                    changeCameraButtonStatus();
                }
            } else {
                showClothOff("CxBoat_Rompers");
            }
        } else if (v.getId() == R.id.rl_smart_squirrel_clothes_two) {
            if (isClothesTwoGet) {
                if (!TextUtils.equals(mCurClothes, "CxBoat_Cotta")) {
                    mCurClothes = "CxBoat_Cotta";
                    changeSmartSquirrelAppearance();
                    mIvClothesOneSelect.setVisibility(View.GONE);
                    mIvClothesThreeSelect.setVisibility(View.GONE);
                    mIvClothesTwoSelect.setVisibility(View.VISIBLE);
                    setNewKey(CLOTHES_TWO_KEY);
                    mIvClothesTwoNew.setVisibility(View.GONE);
                    changeCameraButtonStatus();
                }
            } else {
                showClothOff("CxBoat_Cotta");
            }
        } else if (v.getId() == R.id.rl_smart_squirrel_clothes_three) {
            if (isClothesThreeGet) {
                if (!TextUtils.equals(mCurClothes, "CxBoat_Skirt")) {
                    mCurClothes = "CxBoat_Skirt";
                    changeSmartSquirrelAppearance();
                    mIvClothesOneSelect.setVisibility(View.GONE);
                    mIvClothesTwoSelect.setVisibility(View.GONE);
                    mIvClothesThreeSelect.setVisibility(View.VISIBLE);
                    setNewKey(CLOTHES_THREE_KEY);
                    mIvClothesThreeNew.setVisibility(View.GONE);
                    changeCameraButtonStatus();
                }
            } else {
                showClothOff("CxBoat_Skirt");
            }
        } else if (v.getId() == R.id.rl_smart_squirrel_decoration_one) {
            // Decoration slots follow the clothing pattern but write mCurDecoration, so any
            // decoration can pair with whichever clothing is current.
            if (isDecorationOneGet) {
                if (!TextUtils.equals(mCurDecoration, "CxFruit_Lollipop")) {
                    mCurDecoration = "CxFruit_Lollipop";
                    changeSmartSquirrelAppearance();
                    mIvDecorationTwoSelect.setVisibility(View.GONE);
                    mIvDecorationThreeSelect.setVisibility(View.GONE);
                    mIvDecorationOneSelect.setVisibility(View.VISIBLE);
                    setNewKey(DECORATION_ONE_KEY);
                    mIvDecorationOneNew.setVisibility(View.GONE);
                    changeCameraButtonStatus();
                }
            } else {
                showClothOff("CxFruit_Lollipop");
            }
        } else if (v.getId() == R.id.rl_smart_squirrel_decoration_two) {
            if (isDecorationTwoGet) {
                if (!TextUtils.equals(mCurDecoration, "CxFruit_Glasses")) {
                    mCurDecoration = "CxFruit_Glasses";
                    changeSmartSquirrelAppearance();
                    mIvDecorationOneSelect.setVisibility(View.GONE);
                    mIvDecorationThreeSelect.setVisibility(View.GONE);
                    mIvDecorationTwoSelect.setVisibility(View.VISIBLE);
                    setNewKey(DECORATION_TWO_KEY);
                    mIvDecorationTwoNew.setVisibility(View.GONE);
                    changeCameraButtonStatus();
                }
            } else {
                showClothOff("CxFruit_Glasses");
            }
        } else if (v.getId() == R.id.rl_smart_squirrel_decoration_three) {
            if (isDecorationThreeGet) {
                if (!TextUtils.equals(mCurDecoration, "CxFruit_Balloon")) {
                    mCurDecoration = "CxFruit_Balloon";
                    changeSmartSquirrelAppearance();
                    mIvDecorationTwoSelect.setVisibility(View.GONE);
                    mIvDecorationOneSelect.setVisibility(View.GONE);
                    mIvDecorationThreeSelect.setVisibility(View.VISIBLE);
                    setNewKey(DECORATION_THREE_KEY);
                    mIvDecorationThreeNew.setVisibility(View.GONE);
                    changeCameraButtonStatus();
                }
            } else {
                showClothOff("CxFruit_Balloon");
            }
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Receives an appearance name such as "CxBoat_Skirt", not a numeric gift id, and shows a new
     * dialog on each call.
     */
    private void showClothOff(String giftId) {
        NotClothDialog notClothDialog = new NotClothDialog(this, giftId);
        notClothDialog.show();
    }

}
