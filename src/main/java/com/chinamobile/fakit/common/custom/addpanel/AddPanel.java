/*
 * Full-screen overlay with a blurred background that shows a grid of upload options, an optional
 * operation-guide strip and a close icon. setMode picks the option list and column count, show
 * fades the panel in and plays the grid's layout animation, and dismiss fades it out while sliding
 * the grid down. A tapped option is held in optionClick and passed to the outer listener only
 * after the dismiss animation ends and the panel is GONE, followed by the listener's dismiss
 * callback. The grid's layout manager and items are set in setMode, so it should run before show.
 */
package com.chinamobile.fakit.common.custom.addpanel;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chinamobile.fakit.R;
import com.chinamobile.fakit.common.util.Util;
import com.chinamobile.mtkit.util.LocalConfigUtil;
import com.github.mmin18.widget.RealtimeBlurView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class AddPanel extends ConstraintLayout {

    private GridAnimRecyclerView rvOption;
    private OptionAdapter adapter;
    private ImageView ivClose;
    private ImageView ivAdvertisement;

    /**
     * Outer receiver of option, guide and dismiss events; may stay null, in which case option taps
     * still hide the panel but reach no one and the guide strip is never hidden.
     */
    private OnOptionClickLisenter lisenter;
    /**
     * Option tapped while the panel was visible, kept until the dismiss animation ends and reset
     * to null once delivered.
     */
    private Option optionClick;

    /**
     * Column count shared by the grid layout manager and the item decoration; 3 until setMode
     * replaces it.
     */
    private int spanCount = 3;

    private static final int ANIMATION_DURATION = 250;
    /**
     * Rebuilt by createAnimator on every show and dismiss.
     */
    private ObjectAnimator animatorAlpha1, animatorAlpha2;
    private ObjectAnimator animatorRotation;
    private ObjectAnimator animatorTranslationY;

    /**
     * Values accepted by setMode; any other value leaves the options unchanged.
     */
    public static final int MODE_FAMILY_ALBUM = 0;
    public static final int MODE_MCLOUD_ALBUM = 3;
    public static final int MODE_FAMILY_FILE = 1;
    public static final int MODE_FAMILY_MUSIC = 2;

    public AddPanel(Context context) {
        super(context);
        initView();
    }

    public AddPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AddPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Rebuilds the animators for one direction: showing fades the panel and close icon from 0 to 1
     * and turns the icon from -45 to 0 degrees; hiding runs these backwards and also slides the
     * grid down by its current height, which is why animatorTranslationY is null only when
     * showing. Every animator runs for 250 ms.
     */
    private void createAnimator(boolean show) {
        if (show) {
            animatorAlpha1 = ObjectAnimator.ofFloat(this, "alpha", 0, 1);
            animatorAlpha2 = ObjectAnimator.ofFloat(ivClose, "alpha", 0, 1);
            animatorRotation = ObjectAnimator.ofFloat(ivClose, "rotation", -45, 0);
            animatorTranslationY = null;

        } else {
            animatorAlpha1 = ObjectAnimator.ofFloat(this, "alpha", 1, 0);
            animatorAlpha2 = ObjectAnimator.ofFloat(ivClose, "alpha", 1, 0);
            animatorRotation = ObjectAnimator.ofFloat(ivClose, "rotation", 0, -45);
            animatorTranslationY = ObjectAnimator.ofFloat(rvOption, "translationY", 0, rvOption.getHeight());
        }

        animatorAlpha1.setDuration(ANIMATION_DURATION);
        animatorAlpha1.setInterpolator(new LinearInterpolator());
        animatorAlpha2.setDuration(ANIMATION_DURATION);
        animatorAlpha2.setInterpolator(new LinearInterpolator());
        animatorRotation.setDuration(ANIMATION_DURATION);
        animatorRotation.setInterpolator(new DecelerateInterpolator(3));

        if (animatorTranslationY != null) {
            animatorTranslationY.setDuration(ANIMATION_DURATION);
            animatorTranslationY.setInterpolator(new DecelerateInterpolator(2));
        }
    }

    private void initView() {
        // Inflates into this view itself, so the ids looked up below belong to the inflated
        // layout.
        LayoutInflater.from(getContext()).inflate(R.layout.fasdk_add_panel, this);

        setBackgroundColor(Color.TRANSPARENT);
        // Clickable and focusable so touches on empty parts of the overlay are consumed instead of
        // reaching views behind it.
        setClickable(true);
        setFocusable(true);
        final LinearLayout guideLayout = findViewById(R.id.ll_operation_guide_window);

        // The guide strip is shown only while the stored flag allows it; onOperationGuideClick
        // clears that flag.
        if (!LocalConfigUtil.getUploadGuideIsShow(getContext())){
            guideLayout.setVisibility(GONE);
        }

        guideLayout.setOnClickListener(v -> {
            onOperationGuideClick(guideLayout);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        findViewById(R.id.tv_operation_guide_title).setOnClickListener(v -> {
            onOperationGuideClick(guideLayout);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        ((RealtimeBlurView) findViewById(R.id.rbv_background)).setDownsampleFactor(2);
        ((RealtimeBlurView) findViewById(R.id.rbv_background)).setBlurRadius(50);
        ((RealtimeBlurView) findViewById(R.id.rbv_background)).setOverlayColor(0xf2ffffff);


        ivAdvertisement = findViewById(R.id.iv_advertisement);

        rvOption = findViewById(R.id.rv_option);

        // 42 dp gap inserted above every grid row except the first.
        int itemMargin = Util.dip2px(getContext(), 42);

        rvOption.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
                // Adapter position divided by the column count gives the row: with spanCount 4,
                // position 5 is row 1 and gets the top gap, while position 3 is row 0 and gets
                // none.
                if (lp.getViewLayoutPosition() / spanCount > 0) {
                    outRect.set(0, itemMargin, 0, 0);
                } else {
                    super.getItemOffsets(outRect, view, parent, state);
                }
            }
        });
        // Adapter taps arrive here; only onOptionClick does work, storing the option and starting
        // the dismiss so the outer listener hears of it after the panel is hidden. Taps while the
        // panel is not visible are ignored.
        adapter = new OptionAdapter(getContext(), new OnOptionClickLisenter() {
            @Override
            public void dismiss() {

            }

            @Override
            public void onOptionClick(Option option) {
                if (isShowing()) {
                    optionClick = option;
                    AddPanel.this.dismiss();
                }
            }

            @Override
            public void onOperationGuideClick() {

            }
        });
        rvOption.setAdapter(adapter);

        ivClose = findViewById(R.id.iv_close);
    }

    /**
     * Acts only when a listener is set: notifies it, persists the flag so the guide stays hidden
     * in later panels, and hides the strip now.
     */
    private void onOperationGuideClick(LinearLayout guideLayout) {
        if (lisenter != null) {
            lisenter.onOperationGuideClick();
            LocalConfigUtil.setUploadGuideIsShow(getContext(), false);
            guideLayout.setVisibility(GONE);
        }
    }


    public void dismiss() {
        createAnimator(false);
        AnimatorSet set = new AnimatorSet();
        // All four animators run together; createAnimator(false) always creates the translation
        // animator, so it is not null here.
        set.play(animatorAlpha1).with(animatorAlpha2).with(animatorRotation).with(animatorTranslationY);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Hides the panel first, so isShowing is false when the listener reacts; the
                // pending option is delivered before the general dismiss callback and then
                // cleared, so a later plain close does not send it again.
                AddPanel.this.setVisibility(GONE);
                if (optionClick != null) {
                    if (lisenter != null) {
                        lisenter.onOptionClick(optionClick);
                    }
                    optionClick = null;
                }
                if (lisenter != null) {
                    lisenter.dismiss();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        set.start();
    }

    /**
     * Only VISIBLE counts; INVISIBLE and GONE both report not showing.
     */
    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    /**
     * Replaces the column count, the GridLayoutManager and the option list for the chosen mode;
     * for example MODE_FAMILY_FILE gives seven options in four columns, which is two rows. An
     * unknown mode changes none of these, but the close icon's bottom margin is set to 56 dp in
     * every case.
     */
    public void setMode(int mode) {
        if (mode == MODE_FAMILY_ALBUM) {
            ivAdvertisement.setImageResource(R.mipmap.ic_upload_gotone);
            spanCount = 2;
            GridLayoutManager manager = new GridLayoutManager(getContext(), spanCount);
            rvOption.setLayoutManager(manager);
            List<Option> list = new ArrayList<>();
            list.add(new Option(Option.OPTION_PHOTO, "上传图片", null));
            list.add(new Option(Option.OPTION_VIDEO, "上传视频", null));
            adapter.setData(list);
        } else if (mode == MODE_FAMILY_FILE) {
            ivAdvertisement.setImageResource(R.mipmap.ic_upload_gotone);
            spanCount = 4;
            GridLayoutManager manager = new GridLayoutManager(getContext(), spanCount);
            rvOption.setLayoutManager(manager);
            List<Option> list = new ArrayList<>();
            list.add(new Option(Option.OPTION_CAMERA, "拍照上传", null));
            list.add(new Option(Option.OPTION_PHOTO, "图片", null));
            list.add(new Option(Option.OPTION_VIDEO, "视频", null));
            list.add(new Option(Option.OPTION_FILE, "文件", null));
            list.add(new Option(Option.OPTION_MCLOUD, "个人云", null));
            list.add(new Option(Option.OPTION_WECHAT, "微信文件", "(通过小程序上传)"));
            list.add(new Option(Option.OPTION_NEW_FOLDER, "新建文件夹", null));
            adapter.setData(list);
        } else if (mode == MODE_FAMILY_MUSIC) {
            ivAdvertisement.setImageResource(R.mipmap.ic_upload_gotone);
            spanCount = 2;
            GridLayoutManager manager = new GridLayoutManager(getContext(), spanCount);
            rvOption.setLayoutManager(manager);
            List<Option> list = new ArrayList<>();
            list.add(new Option(Option.OPTION_MUSIC, "音乐", null));
            list.add(new Option(Option.OPTION_MCLOUD, "个人云", null));
            adapter.setData(list);
        } else if (mode == MODE_MCLOUD_ALBUM) {
            ivAdvertisement.setImageResource(R.mipmap.ic_upload_gotone);
            spanCount = 1;
            GridLayoutManager manager = new GridLayoutManager(getContext(), spanCount);
            rvOption.setLayoutManager(manager);
            List<Option> list = new ArrayList<>();
            list.add(new Option(Option.OPTION_PHOTO, "上传图片", null));
            adapter.setData(list);
        }

        ViewGroup.MarginLayoutParams lp = (MarginLayoutParams) ivClose.getLayoutParams();
        lp.bottomMargin = Util.dip2px(getContext(), 56);
    }

    public void setOptionClickLisenter(OnOptionClickLisenter lisenter) {
        this.lisenter = lisenter;
    }

    /**
     * Resets the grid offset left by a previous dismiss, makes the panel visible, then schedules
     * the grid's per-item layout animation and starts the fade-in and icon rotation; unlike
     * dismiss it has no end listener.
     */
    public void show() {
        rvOption.setTranslationY(0);
        setVisibility(VISIBLE);
        rvOption.scheduleLayoutAnimation();
        createAnimator(true);
        AnimatorSet set = new AnimatorSet();
        set.play(animatorAlpha1).with(animatorAlpha2).with(animatorRotation);
        set.start();
    }


    /**
     * Callbacks from the panel: onOptionClick after the panel has hidden, onOperationGuideClick
     * when the guide strip or its title is tapped, and dismiss at the end of each dismiss
     * animation.
     */
    public interface OnOptionClickLisenter {
        void onOptionClick(Option option);

        void onOperationGuideClick();

        void dismiss();
    }

}
