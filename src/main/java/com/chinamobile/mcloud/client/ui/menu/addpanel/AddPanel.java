/*
 * Slide-in "add" panel that shows a grid of operation items, an advert image, a rights banner and
 * an upload guide link, and opens and closes itself with fade, slide and rotate animations. The
 * host must call setFrom first. That call creates the presenter and loads the item list for the
 * source, and showAddPanel, hideAddPanel and the advert methods all use that presenter. Clicks on
 * the toggle views go through switchAddPanelStatus, which debounces them and then runs
 * showAddPanel or hideAddPanel. Item clicks are turned into tags and passed to the presenter.
 * While either animation runs, interceptTouchEvent makes this layout take all touches away from
 * its children.
 */
package com.chinamobile.mcloud.client.ui.menu.addpanel;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Build;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.fakit.common.custom.addpanel.GridAnimRecyclerView;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.component.record.core.RecordPackage;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.membership.memberrights.FreeFlowRightsManager;
import com.chinamobile.mcloud.client.membership.memberrights.RightsProvideCenter;
import com.chinamobile.mcloud.client.membership.memberrights.logic.InfiniteRightsLevel;
import com.chinamobile.mcloud.client.my.HelpAndFeedbackActivity;
import com.chinamobile.mcloud.client.utils.AdvertInfoUtil;
import com.chinamobile.mcloud.client.utils.DensityUtil;
import com.chinamobile.mcloud.client.utils.GlidUtils;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mtkit.util.LocalConfigUtil;
import com.github.mmin18.widget.RealtimeBlurView;
import com.huawei.mcs.custom.market.data.getadvert.AdvertInfo;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

/**
 * 操作面板
 */
public class AddPanel extends RelativeLayout
        implements AddPanelOperationItemAdapter.AddPanelOperationAdapterClickListener,
        AddPanelContact.IAddPanelViewer {

    private final String TAG = "AddPanel";
    private Context context;
    private GridAnimRecyclerView operationItemContainer;
    /**
     * 用户权益广告布局
     */
    private LinearLayout decelerateLayout;
    /**
     * 阴影加号
     */
    private ImageView shadowAddButton;
    /**
     * 整个控件的背景
     */
    private FrameLayout switchLayout;

    private ArrayList<AddPanelOperationItem> operationItemList;
    private AddPanelOperationItemAdapter operationItemAdapter;
    private RecyclerView.LayoutManager operationItemLayoutManager;
    private final long SHOW_ANIMATION_DURATION = 250L;
    private final int TRANSLATION_ANIMATION_DURATION = 500;
    /**
     * Source screen, one of the FROM_* constants, set by setFrom. It selects the tracking ids for
     * the advert and the operation list the factory returns.
     */
    private int from;
    /**
     * Grid column count, shared by the item decoration and the layout manager.
     * setOperationListByModel sets it to 1 or 2.
     */
    private int singleRowItemCount = 2;
    /**
     * 是否在展示动画
     */
    private boolean isShowAnimation = false;
    /**
     * 是否点击广告
     */
    private boolean isClickAdvert = false;

    /**
     * True while a show or hide animation runs, and from the moment switchAddPanelStatus accepts a
     * toggle. While it is set, onInterceptTouchEvent takes touches from the children.
     */
    private boolean interceptTouchEvent = false;
    private boolean isAttachedWindow = false;

    //防止快速点击
    private long tempTime = -1;

    /**
     * Model last passed to setOperationListByModel. It also picks the advert placeholder image.
     */
    private int addPanelModel = 1;

    private ImageView advertIv;
    private ImageView rightIv;
    private TextView rightContentTv;
    private TextView tvFreeFlowRight;
    private TextView tvOperationGuideTitle;
    private LinearLayout llOperationGuideWindow;
    private RotateAnimation addButtonHideAnimation;

    private RotateAnimation addButtonShowAnimation;
    private AdvertInfo advertInfo;
    private AddPanelContact.IAddPanelPresenter presenter;

    public AddPanel(Context context) {
        this(context, null);
    }

    /**
     * Views are found in initView before initEvent wires listeners to them. The presenter does not
     * exist yet; setFrom creates it later.
     */
    public AddPanel(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        initEvent();
    }

    /**
     * Only an advert with a non-empty link reacts to a click. The click is marked so that the end
     * of the hide animation opens the advert page instead of reporting a dismiss. The click is
     * then recorded and an empty message with this id is posted through MessageCenter.
     */
    private void clickAdvert() {
        if (advertInfo != null && !TextUtils.isEmpty(advertInfo.linkUrl)) {
            isClickAdvert = true;
            startHideAnimation();
            recordAdvertClicked(advertInfo);
            MessageCenter.getInstance().sendEmptyMessage(536871050);
        }
    }

    /**
     * Builds the presenter around this view and loads the item list for model 1 and the current
     * from value, so from must already be set.
     */
    private void initData(Context context) {
        presenter = new AddPanelPresenter(context, this);
        setOperationListByModel(1);
    }

    private void initEvent() {
        tvOperationGuideTitle.setOnClickListener(view -> {
            onOperationGuideClick(llOperationGuideWindow);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        llOperationGuideWindow.setOnClickListener(view -> {
            onOperationGuideClick(llOperationGuideWindow);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        advertIv.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                clickAdvert();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // A listener with no work of its own still makes the panel clickable. Taps on its
        // background are consumed here rather than reaching views behind it.
        setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // Both the background layout and the shadow plus button toggle the panel through the
        // debounced switchAddPanelStatus.
        switchLayout.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                switchAddPanelStatus();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        shadowAddButton.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                switchAddPanelStatus();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    private void initView() {
        setBackgroundColor(0xFFF9F9F9);
        LayoutInflater.from(context).inflate(R.layout.menu_page_add_panel, this);
        RealtimeBlurView rbvBackground = findViewById(R.id.rbv_background);
        //采样因子 越大越模糊
        rbvBackground.setDownsampleFactor(2);
        //模糊半径
        rbvBackground.setBlurRadius(50);
        rbvBackground.setOverlayColor(0xF2FFFFFF);

        operationItemContainer = findViewById(R.id.operation_item_container);
        // The decoration adds a 42dp top gap to every item outside the first row. With two
        // columns, positions 0 and 1 give 0/2 = 0 and 1/2 = 0 and get no gap, while position 2
        // gives 2/2 = 1 and gets one. With one column, every position from 1 on gets the gap.
        // singleRowItemCount is read at layout time, so the gaps follow later column changes.
        final int itemMargin = DensityUtil.dip2px(context, 42);
        operationItemContainer.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

                int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
                if (position / singleRowItemCount > 0) {
                    outRect.set(0, itemMargin, 0, 0);
                } else {
                    super.getItemOffsets(outRect, view, parent, state);
                }
            }
        });

        operationItemAdapter = new AddPanelOperationItemAdapter(context);
        operationItemAdapter.setAdapterClickListener(this);
        operationItemContainer.setAdapter(operationItemAdapter);

        shadowAddButton = findViewById(R.id.shadow_add_button);

        switchLayout = findViewById(R.id.add_panel_layout);
        advertIv = findViewById(R.id.advert_iv);
        rightIv = findViewById(R.id.right_icon_iv);
        rightContentTv = findViewById(R.id.rights_content_tv);
        decelerateLayout = findViewById(R.id.decelerate_layout);
        tvFreeFlowRight = findViewById(R.id.tv_free_flow_right);
        tvOperationGuideTitle = findViewById(R.id.tv_operation_guide_title);
        llOperationGuideWindow = findViewById(R.id.ll_operation_guide_window);
        // The guide link stays hidden once LocalConfigUtil reports it should not be shown.
        // onOperationGuideClick sets that flag after the guide's first use.
        if(!LocalConfigUtil.getUploadGuideIsShow(getContext()))
        {
            llOperationGuideWindow.setVisibility(GONE);
        }
    }

    /**
     * The view must be attached to a window. On API 17 and above the hosting Activity must also
     * not be destroyed; below 17 Activity.isDestroyed is unavailable, so only attachment is
     * checked. The cast requires the construction context to be an Activity.
     */
    private boolean isActivityAlive() {
        return isAttachedWindow && (Build.VERSION.SDK_INT >= 17 && !((Activity) context).isDestroyed()
                || Build.VERSION.SDK_INT < 17);
    }

    /**
     * Opens the help page on its upload section, then stores that the guide need not be shown
     * again and hides it right away.
     */
    private void onOperationGuideClick(LinearLayout llOperationGuideWindow) {
        Intent intent = new Intent(context, HelpAndFeedbackActivity.class);
        intent.putExtra(HelpAndFeedbackActivity.TYPE, HelpAndFeedbackActivity.HELP_UPLOAD);
        context.startActivity(intent);
        LocalConfigUtil.setUploadGuideIsShow(getContext(), false);
        llOperationGuideWindow.setVisibility(GONE);
    }

    /**
     * The tracking id depends on from. Safebox and shared group have their own ids, while cloud,
     * home, my video and any other value keep the default bottom-add id. For example, from =
     * FROM_SAFEBOX records "Android.Safe.BottomAdd.Ads.Click" with other data "Adsid:" plus the
     * advert id.
     */
    private void recordAdvertClicked(AdvertInfo advertInfo) {
        if (advertInfo != null) {
            String recordId = "Android.BottomAdd.Ads.Click";
            switch (from) {
                case FROM_CLOUD:
                    recordId = "Android.BottomAdd.Ads.Click";
                    break;
                case FROM_SAFEBOX:
                    recordId = "Android.Safe.BottomAdd.Ads.Click";
                    break;
                case FROM_GROUPSHARE:
                    recordId = "Android.SharedGroup.BottomAdd.Ads.Click";
                    break;
                case FROM_HOME:
                case FROM_MY_VIDEO:
                default:
            }
            RecordPackage recordPackage = RecordPackageUtils.getInstance().get(recordId);
            recordPackage.builder().setDefault(context).setOther("Adsid:" + advertInfo.id);
            recordPackage.finish(true);
        }
    }

    /**
     * Same id selection as recordAdvertClicked, but for advert views. It runs each time
     * setAdvertInfo loads an advert image.
     */
    private void recordAdvertShowed(AdvertInfo advertInfo) {
        if (advertInfo != null) {
            String recordId = "Android.BottomAdd.Ads.View";
            switch (from) {
                case FROM_CLOUD:
                    recordId = "Android.BottomAdd.Ads.View";
                    break;
                case FROM_SAFEBOX:
                    recordId = "Android.Safe.BottomAdd.Ads.View";
                    break;
                case FROM_GROUPSHARE:
                    recordId = "Android.SharedGroup.BottomAdd.Ads.View";
                    break;
                case FROM_HOME:
                case FROM_MY_VIDEO:
                default:
            }
            RecordPackage recordPackage = RecordPackageUtils.getInstance().get(recordId);
            recordPackage.builder().setDefault(context).setOther("Adsid:" + advertInfo.id);
            recordPackage.finish(true);
        }
    }

    private void setFreeFlowRight() {
        if (FreeFlowRightsManager.getInstance().hasFreeFlowRights()) {
            tvFreeFlowRight.setVisibility(GONE);
            setGradientColor(tvFreeFlowRight);
        } else {
            tvFreeFlowRight.setVisibility(GONE);
        }
    }

    /**
     * Posting defers the work until after layout, when getWidth returns the real width. The
     * gradient runs horizontally from x = 0 to that width, and CLAMP repeats the end colours
     * beyond it.
     */
    private void setGradientColor(TextView textView) {
        if (textView == null
                || textView.getPaint() == null) {
            return;
        }

        textView.post(() -> {
            int width = textView.getWidth();
            LinearGradient gradient = new LinearGradient(0, 0, width, 0,
                    Color.parseColor("#0060e6"),
                    Color.parseColor("#3fb8ff"),
                    Shader.TileMode.CLAMP);
            textView.getPaint().setShader(gradient);
            textView.invalidate();
        });
    }

    /**
     * Maps the infinite-rights level to its icon and tip text. A null level clears and hides both
     * views, and an unmatched level logs a warning and clears them.
     */
    private void setRightContent() {
        InfiniteRightsLevel infinityLevel = RightsProvideCenter.getInstance().getInfiniteLevel();

        if (infinityLevel == null) {
            rightIv.setImageBitmap(null);
            rightContentTv.setText(null);
            rightIv.setVisibility(GONE);
            rightContentTv.setVisibility(GONE);
            return;
        }

        switch (infinityLevel) {
            case V1:
                rightIv.setImageResource(R.drawable.infinite_v1);
                rightContentTv.setText(getResources().getString(R.string.infinite_v1_tip));

                break;
            case V2:
                rightIv.setImageResource(R.drawable.infinite_v2);
                rightContentTv.setText(getResources().getString(R.string.infinite_v2_tip));

                break;
            case V3:
                rightIv.setImageResource(R.drawable.infinite_v3);
                rightContentTv.setText(getResources().getString(R.string.infinite_v3_tip));
                break;
            default:
                LogUtil.w(TAG, "setRightContent switch to default");
                rightIv.setImageBitmap(null);
                rightContentTv.setText(null);
                break;
        }
        rightIv.setVisibility(GONE);
        rightContentTv.setVisibility(GONE);
    }

    /**
     * Slides the user-rights advert layout down by its own height while fading out the whole panel
     * and the plus button, over 250 ms. At the same time the button rotates from 0 to -45 degrees
     * about its centre. The rotation is built once and reused, and fillAfter keeps the button at
     * its end angle.
     */
    private void startHideAnimation() {
        // The height is read at call time, so a layout that has not been measured yet gives 0 and
        // does not move.
        int translationY = decelerateLayout.getHeight();

        if (addButtonHideAnimation == null) {
            addButtonHideAnimation = new RotateAnimation(0,-45,
                    Animation.RELATIVE_TO_SELF,0.5f,
                    Animation.RELATIVE_TO_SELF,0.5f);
            addButtonHideAnimation.setDuration(SHOW_ANIMATION_DURATION);
            addButtonHideAnimation.setInterpolator(new DecelerateInterpolator(3f));
            addButtonHideAnimation.setFillAfter(true);
        }

        ObjectAnimator decelerateAnimator = ObjectAnimator.ofFloat(decelerateLayout,
                "translationY", 0, translationY);
        decelerateAnimator.setDuration(SHOW_ANIMATION_DURATION);
        decelerateAnimator.setInterpolator(new DecelerateInterpolator(2f));

        ObjectAnimator addAnimator = ObjectAnimator.ofFloat(shadowAddButton,
                "alpha", 1, 0);
        addAnimator.setDuration(SHOW_ANIMATION_DURATION);
        addAnimator.setInterpolator(new LinearInterpolator());

        ObjectAnimator hideAlphaObjectAnimator = ObjectAnimator.ofFloat(this,
                "alpha", 1, 0);
        hideAlphaObjectAnimator.setInterpolator(new LinearInterpolator());
        hideAlphaObjectAnimator.setDuration(SHOW_ANIMATION_DURATION);

        // The listener sits on the panel's own fade, which decides when the panel counts as
        // closed.
        hideAlphaObjectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                interceptTouchEvent = true;
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                interceptTouchEvent = false;
                // Going GONE makes isAddPanelShowing false, so the next toggle shows the panel.
                // After an advert click the advert page opens instead of onPanelDismiss being
                // reported.
                setVisibility(View.GONE);
                if (isClickAdvert) {
                    AdvertInfoUtil.goMarketWebPage(context, advertInfo);
                } else {
                    presenter.onPanelDismiss();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        // play().with() starts all three animators together.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(decelerateAnimator)
                .with(hideAlphaObjectAnimator)
                .with(addAnimator);
        animatorSet.start();

        // clearAnimation drops any rotation still running or held by fillAfter before the new one
        // starts.
        shadowAddButton.clearAnimation();
        shadowAddButton.startAnimation(addButtonHideAnimation);
    }

    /**
     * The panel becomes visible first so the fade from alpha 0 can be seen. The layout translation
     * left by the last hide is reset, and the plus button rotates back from -45 to 0 degrees while
     * the panel and button fade in.
     */
    private void startShowAnimation() {
        setVisibility(View.VISIBLE);
        if (addButtonShowAnimation == null) {
            addButtonShowAnimation = new RotateAnimation(-45, 0,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            addButtonShowAnimation.setDuration(SHOW_ANIMATION_DURATION);
            addButtonShowAnimation.setInterpolator(new DecelerateInterpolator(3f));
            addButtonShowAnimation.setFillAfter(true);
        }
        decelerateLayout.setTranslationY(0);

        ObjectAnimator addAnimator = ObjectAnimator.ofFloat(shadowAddButton, "alpha", 0, 1);
        addAnimator.setDuration(SHOW_ANIMATION_DURATION);
        addAnimator.setInterpolator(new LinearInterpolator());

        ObjectAnimator showAlphaObjectAnimator = ObjectAnimator.ofFloat(this, "alpha" ,0,1);
        showAlphaObjectAnimator.setInterpolator(new LinearInterpolator());
        showAlphaObjectAnimator.setDuration(SHOW_ANIMATION_DURATION);
        // Touch interception ends when the fade-in ends; nothing else runs at that point.
        showAlphaObjectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                interceptTouchEvent = true;
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                interceptTouchEvent = false;
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(showAlphaObjectAnimator).with(addAnimator);
        animatorSet.start();

        shadowAddButton.clearAnimation();
        shadowAddButton.startAnimation(addButtonShowAnimation);
    }

    @Override
    public ArrayList<AddPanelOperationItem> getAddPanelOperationList() {
        return operationItemList;
    }

    public boolean guideWindowIsGone() {
        if (llOperationGuideWindow == null) {
            return false;
        }
        return llOperationGuideWindow.getVisibility() == View.GONE;
    }

    /**
     * Starts the hide animation and notifies the presenter at once with onPanelDismissClick.
     * onPanelDismiss follows only when the animation ends without an advert click. clickAdvert
     * calls startHideAnimation directly, so it does not send onPanelDismissClick.
     */
    @Override
    public void hideAddPanel() {
        startHideAnimation();
        presenter.onPanelDismissClick();
    }

    /**
     * The hide animation sets GONE only at its end, so the panel still counts as showing while it
     * fades out.
     */
    public boolean isAddPanelShowing() {
        return getVisibility() == View.VISIBLE;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        isAttachedWindow = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isAttachedWindow = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While the flag is set, returning true routes all touches to this layout's own
        // onTouchEvent. Items and buttons therefore cannot be tapped mid-animation.
        return interceptTouchEvent || super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onPanelOperationClick(View operationView) {
        // The clicked view's adapter position picks the item, and only the item's tag goes to the
        // presenter.
        int position = operationItemContainer.getChildAdapterPosition(operationView);
        AddPanelOperationItem operationItem = operationItemAdapter.getOperationItem(position);
        presenter.onOperationItemClick(operationItem.getTag());
    }

    @Override
    public void setAddPanelOperationList(ArrayList<AddPanelOperationItem> operationItemList) {
        // Stores and displays a list supplied from outside; the column count stays as it was.
        this.operationItemList = operationItemList;
        setOperationItems(operationItemList);
    }

    public void setAdvertId(String id) {
        // An empty or null id is rejected with IllegalArgumentException before it reaches the
        // presenter.
        if (TextUtils.isEmpty(id)) {
            throw new IllegalArgumentException("Advert Id should not be null");
        }
        presenter.setAdvertId(id);
    }

    @Override
    public void setAdvertInfo(AdvertInfo advertInfo) {
        LogUtil.i(TAG, "setAdvertInfo");
        // Stores the advert for clickAdvert. Then, only while isActivityAlive holds, it loads the
        // advert image with the model's placeholder and records a view. The advert passed in must
        // be non-null.
        this.advertInfo = advertInfo;
        int placeHolder = presenter.getDefaultAdvertPlaceHolder(addPanelModel);
        if (isActivityAlive()) {
            GlidUtils.loadImagesWithDefault(context, this.advertInfo.imgUrl,
                    advertIv, placeHolder);
            recordAdvertShowed(advertInfo);
        }
    }

    public void setFrom(int from) {
        // Must be called before the panel is shown or given advert data. It records the source and
        // creates the presenter and first item list through initData; each call builds a new
        // presenter.
        this.from = from;
        initData(context);
    }

    @Override
    public void setAdvertInfo() {
        // With no advert, only the model's placeholder image is loaded, and only while the
        // Activity is alive.
        if (isActivityAlive()) {
            int placeHolder = presenter.getDefaultAdvertPlaceHolder(addPanelModel);
            GlidUtils.loadImages(context, placeHolder, advertIv);
        }
    }

    public void setGuideWindowGone() {
        if (!LocalConfigUtil.getUploadGuideIsShow(getContext())
                || llOperationGuideWindow != null) {
            llOperationGuideWindow.setVisibility(GONE);
        }
    }

    @Override
    public void setOperationCallBack(AddPanelPresenter.OperationCallBack callBack) {
        presenter.setOperationCallBack(callBack);
    }

    @Override
    public void setOperationItems(ArrayList<AddPanelOperationItem> operationItemList) {
        LogUtil.i(TAG, "setOperationItems");
        this.operationItemList = operationItemList;
        operationItemAdapter.updateItemList(operationItemList);
    }

    public void setOperationListByModel(int operationModel) {
        // Asks AddPanelOperationFactory for the list matching the model and source, then rebuilds
        // the grid to fit it. A one-item list gives singleRowItemCount 1, so the decoration puts
        // every position after 0 in a row of its own.
        addPanelModel = operationModel;
        ArrayList<AddPanelOperationItem> addPanelOperationList = AddPanelOperationFactory
                .getOperationListByModel(operationModel, from);
        // A one-item list switches the grid to one column. Any other list uses two columns.
        if (addPanelOperationList.size() == 1 ) {
            singleRowItemCount = 1;
        } else {
            singleRowItemCount = 2;
        }
        // A new GridLayoutManager is set each time because the column count may have changed.
        operationItemLayoutManager = new GridLayoutManager(context, singleRowItemCount);
        operationItemContainer.setLayoutManager(operationItemLayoutManager);
        setOperationItems(addPanelOperationList);
    }

    @Override
    public void showAddPanel() {
        // Clears the advert-click flag left by the last hide and asks the presenter for an advert,
        // then drops the stored one. It refreshes the rights and free-flow views and replays the
        // grid's layout animation alongside the fade-in.
        isClickAdvert = false;
        presenter.getAddPanelAdvertInfo(context);
        advertInfo = null;
        setRightContent();
        operationItemContainer.scheduleLayoutAnimation();
        startShowAnimation();
        setFreeFlowRight();
    }

    @Override
    public boolean switchAddPanelStatus() {
        // A toggle within 500 ms of the last accepted one is ignored and returns false. Otherwise
        // touches are blocked, the panel toggles and true is returned. For example, with toggles
        // at uptime 1000, 1300 and 1600 ms, 1000 is accepted and 1300 is rejected 300 ms later
        // without moving the mark. 1600 comes 600 ms after 1000 and is accepted.
        if (tempTime < 0) {
            tempTime = SystemClock.uptimeMillis();
        } else {
            //防止快速点击
            if (SystemClock.uptimeMillis() - tempTime < 500) {
                return false;
            } else {
                tempTime = SystemClock.uptimeMillis();
            }
        }
        interceptTouchEvent = true;
        if (isAddPanelShowing()) {
            hideAddPanel();
        } else {
            showAddPanel();
        }
        return true;
    }

    /**
     * Source values for setFrom, tested in the advert tracking switches.
     */
    public static final int FROM_CLOUD = 1;
    public static final int FROM_SAFEBOX = 2;
    public static final int FROM_GROUPSHARE = 3;
    public static final int FROM_HOME = 4;
    //我的视频
    public static final int FROM_MY_VIDEO = 5;
    //我的文件
    public static final int FROM_MY_FILE = 6;

    /**
     * Listener shape for the panel: an item click carries its OperationItemTag, and onPanelDismiss
     * reports that the panel has closed.
     */
    interface AddPanelListener {
        void onOperationItemClick(AddPanelPresenter.OperationItemTag type);
        void onPanelDismiss();
    }
}
