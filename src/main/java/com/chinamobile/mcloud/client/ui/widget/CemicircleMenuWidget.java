/*
 * Builds a floating plus button that fans five icon buttons out along a half circle and folds them
 * back, and can fade the whole widget in. The plus button's click handler drives each toggle: it
 * calls operateCemicircleMenu, which computes an offset per icon and hands it to showMenu for a
 * 250 ms translate-and-scale animation. It then rotates the plus, flips isOpened, and arms or
 * disarms a tap-to-close listener on the widget itself. isOpening, set by the running animator
 * sets, blocks toggling mid-animation. lastClickTime is shared by the icon click throttle and the
 * skip-only plus handler.
 */
package com.chinamobile.mcloud.client.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PointF;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.ui.store.filemanager.FileRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 半圆形菜单
 */

public class CemicircleMenuWidget extends FrameLayout {
    private ImageView picture;
    private ImageView video;
    private ImageView file;
    private ImageView music;
    private ImageView folder;
    private ImageView add;
    private List<ImageView> imageViews = new ArrayList<>();
    /**
     * True while an icon animator set is running; set by showMenu's listeners and checked by both
     * the plus button and the backdrop to reject toggles mid-animation.
     */
    boolean isOpening = false;
    /**
     * Whether the icons are fanned out; flipped by each toggle right after the animations are
     * started, not when they finish.
     */
    boolean isOpened = false;

    /**
     * showMenu treats any mode value other than OPEN_MODE as closing.
     */
    private static int OPEN_MODE = 1;
    private static int CLOSE_MODE = 2;

    private int ADD_ROTATE_DURATION = 250;
    private Context mContext;
    private View containerView;
    private String containerGravity;

    public CemicircleMenuWidget(@NonNull Context context) {
        this(context, null);
    }

    public CemicircleMenuWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CemicircleMenuWidget(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int
            defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        if (null != attrs) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable
                    .CemicircleMenuWidget);
            // Index 0 is the first attribute of the CemicircleMenuWidget styleable; with no
            // attributes containerGravity stays null and the default layout is used.
            containerGravity = array.getString(0);
            array.recycle();
        }
        init(context);
    }


    /**
     * Inflating with this as root attaches the layout and returns this widget, so containerView is
     * the widget itself and the backdrop listener covers its whole area. The list order fixes each
     * icon's angle in operateCemicircleMenu: picture 0°, video 45°, music 90°, file 135°, folder
     * 180°.
     */
    private void init(Context context) {
        if (TextUtils.equals("safe_box", containerGravity)) {
            containerView = LayoutInflater.from(context).inflate(R.layout.view_cemicircle_menu_2, this);
        } else {
            containerView = LayoutInflater.from(context).inflate(R.layout.view_cemicircle_menu, this);
        }

        picture = (ImageView) containerView.findViewById(R.id.iv_menu_item_pic);
        video = (ImageView) containerView.findViewById(R.id.iv_menu_item_video);
        music = (ImageView) containerView.findViewById(R.id.iv_menu_item_music);
        file = (ImageView) containerView.findViewById(R.id.iv_menu_item_file);
        folder = (ImageView) containerView.findViewById(R.id.iv_menu_item_folder);
        add = (ImageView) containerView.findViewById(R.id.iv_menu_item_add);
        imageViews.add(picture);
        imageViews.add(video);
        imageViews.add(music);
        imageViews.add(file);
        imageViews.add(folder);
        setOnMenuItemClickListener();
        setAddOnClickListener();
    }

    private OnCemicircleMenuItemClickListener itemClickListener;
    /**
     * Minimum gap in milliseconds between accepted icon clicks; the skip-only plus handler uses a
     * literal 500 with the same meaning.
     */
    private static final int DOUBLE_CLICK_INTERVAL_TIME = 500;
    private OnAddButtomClickToOnlySkipListener addButtomClickToOnlySkipListener;

    //扇形菜单item点击事件
    public interface OnCemicircleMenuItemClickListener {

        void onPictureClick();

        void onVideoClick();

        void onMusicClick();

        void onFileClick();

        void onFolderClick();
    }

    //点击事件实现
    private OnClickListener listener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Every icon shares this listener and dispatches by view id. Each branch checks the
            // throttle first, so a tap less than 500 ms after the previous tap is dropped.
            // itemClickListener is called without a null check, so it must be set before the first
            // icon tap.
            switch (v.getId()) {
                case R.id.iv_menu_item_pic:
                    //防双击
                    if (isSecondClickTooFast(System.currentTimeMillis())) {
                        return;
                    }
                    itemClickListener.onPictureClick();
                    break;
                case R.id.iv_menu_item_video:
                    //防双击
                    if (isSecondClickTooFast(System.currentTimeMillis())) {
                        return;
                    }
                    itemClickListener.onVideoClick();
                    break;
                case R.id.iv_menu_item_music:
                    //防双击
                    if (isSecondClickTooFast(System.currentTimeMillis())) {
                        return;
                    }
                    itemClickListener.onMusicClick();
                    break;
                case R.id.iv_menu_item_file:
                    //防双击
                    if (isSecondClickTooFast(System.currentTimeMillis())) {
                        return;
                    }
                    itemClickListener.onFileClick();
                    break;
                case R.id.iv_menu_item_folder:
                    //防双击
                    if (isSecondClickTooFast(System.currentTimeMillis())) {
                        return;
                    }
                    itemClickListener.onFolderClick();
                    break;
            }

        }
    };


    /**
     * 点击后是否点击过快
     */
    private boolean isSecondClickTooFast(Long mCurrentTime) {
        // lastClickTime is updated even when the click is rejected, so a steady series of taps 400
        // ms apart keeps being rejected. Example: previous tap at 1000, this one at 1400 gives 400
        // < 500, so true. The very first tap compares against 0 and passes.
        boolean isFast = false;
        long timeInterval = mCurrentTime - lastClickTime;
        if (timeInterval < DOUBLE_CLICK_INTERVAL_TIME) {
            isFast = true;
        }
        lastClickTime = mCurrentTime;
        return isFast;
    }

    /**
     * Armed only while the menu is open: a tap on the widget outside the buttons closes the menu
     * the same way a second tap on the plus does.
     */
    OnClickListener containerClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isOpening) {
                return;
            }
            if (!isOpened) {
                return;
            }
            int radius = (int) mContext.getResources().getDimension(R.dimen.cemicircle_radius);
            operateCemicircleMenu(radius, CLOSE_MODE);
            closeAdd();
            isOpened = false;
            setContainerClickable(isOpened);
        }
    };

    /**
     * 收起加号
     */
    private void closeAdd() {
        // Rotates the plus back from 45 to 0 degrees over 250 ms, undoing openAdd.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(add, "rotation", new float[]{45F, 0F}).setDuration(250);
        objectAnimator.start();
    }

    /**
     * 展开加号
     */
    private void openAdd() {
        // The 45 degree turn shows the plus as a cross while the menu is open.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(add, "rotation", new float[]{0F, 45F}).setDuration(ADD_ROTATE_DURATION);
        objectAnimator.start();
    }

    //记录上次点击时间
    private long lastClickTime = 0l;

    /**
     * 点击加号的事件
     */
    private void setAddOnClickListener() {

        if (add == null) {
            return;
        }
        add.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps during an animation are ignored; otherwise the tap toggles, logging an
                // event only on open. The radius comes from a dimension resource and the cast
                // drops any fractional pixel.
                if (isOpening) {
                    return;
                }
                if (!isOpened) {
                    RecordPackageUtils.getInstance().get("Andriod.AllAdd.Click").finishSimple(mContext,true);
                    int radius = (int) mContext.getResources().getDimension(R.dimen.cemicircle_radius);
                    operateCemicircleMenu(radius, OPEN_MODE);
                    openAdd();
                    isOpened = true;
                    setContainerClickable(isOpened);
                } else {
                    int radius = (int) mContext.getResources().getDimension(R.dimen.cemicircle_radius);
                    operateCemicircleMenu(radius, CLOSE_MODE);
                    closeAdd();
                    isOpened = false;
                    setContainerClickable(isOpened);
                }
            }
        });
    }

    /**
     * Setting a listener also makes the view clickable, but passing null leaves that flag as it
     * was. Clearing it explicitly stops the widget from consuming taps on its empty area while
     * closed.
     */
    private void setContainerClickable(boolean clickable) {
        if (clickable) {
            containerView.setOnClickListener(containerClickListener);
        } else {
            containerView.setOnClickListener(null);
            containerView.setClickable(false);
        }
    }

    public interface OnAddButtomClickToOnlySkipListener {
        void onAddButtomClick();
    }

    private void setOnAddButtomClickToOnlySkipListener(OnAddButtomClickToOnlySkipListener addButtomClickToOnlySkipListener) {
        this.addButtomClickToOnlySkipListener = addButtomClickToOnlySkipListener;
    }

    private void setOnMenuItemClickListener() {
        for (ImageView imageView : imageViews) {
            imageView.setOnClickListener(listener);
        }
    }

    //关闭菜单
    public void closeMenu() {
        // Posting defers the click to the UI thread's queue. performClick runs whatever handler
        // the plus currently has; with the toggle handler it closes the menu unless an animation
        // is still running when the post executes.
        if (isOpened && add != null) {
            add.post(new Runnable() {
                @Override
                public void run() {
                    add.performClick();
                }
            });
        }
    }

    //操作扇形菜单
    public void operateCemicircleMenu(int radius, int mode) {
        // Places the five icons on a half circle of the given radius around their rest position:
        // degree steps by 180 / 4 = 45, x = -sin·radius and y = -cos·radius. So icon 0 goes
        // straight up (0, -r), icon 2 left (-r, 0) and icon 4 straight down (0, r), with the
        // others on the left-hand diagonals. The loop bound 5 must equal the list size, and
        // closing reuses the same offsets as start points.
        PointF mCenterPoint = new PointF();
        for (int i = 0; i < 5; i++) {
            int degree = 180 / (imageViews.size() - 1) * i;
            ImageView imageView = imageViews.get(i);
            double angle = degree * (Math.PI / 180);
            mCenterPoint.x = (float) -Math.sin(angle) * radius;
            mCenterPoint.y = (float) -Math.cos(angle) * radius;
            showMenu(imageView, mCenterPoint.x, mCenterPoint.y, mode);
        }

    }

    /**
     * 显示加号+只有点击跳转的功能
     */
    public void setOnlyClickToSkipMode(OnAddButtomClickToOnlySkipListener addButtomClickToOnlySkipListener) {
        setOnAddButtomClickToOnlySkipListener(addButtomClickToOnlySkipListener);

        // Replaces the toggle handler installed by init, so the plus no longer opens the menu.
        // Instead it calls the listener at most once per 500 ms, measured against the same
        // lastClickTime as the icon throttle, and does nothing if the listener is null.
        add.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (addButtomClickToOnlySkipListener != null && (System.currentTimeMillis() - lastClickTime >= 500)) {
                    FileRecord.recordWithContentId("Andriod.AllAdd.Click");
                    lastClickTime = System.currentTimeMillis();
                    addButtomClickToOnlySkipListener.onAddButtomClick();
                    //防止仍然可以点击蒙版
                    setContainerClickable(false);
                }

            }
        });
    }

    public void setOnCemicircleMenuItemClickListener(OnCemicircleMenuItemClickListener listener) {
        this.itemClickListener = listener;
    }

    private ObjectAnimator mShowAnimation;
    //当前动画是否开始
    private boolean isShowAnimStart;

    /**
     * 延迟后以渐显动画显示控件
     */
    public void setShowAnimation(int duration) {
        // Does nothing for a negative duration or when the widget is already visible. A show
        // animation that is still running is left alone; an earlier one that has finished is
        // cancelled and then replaced.
        if (duration < 0) {
            return;
        }

        if (getVisibility() == VISIBLE) {
            return;
        }

        if (mShowAnimation != null) {
            if (isShowAnimStart) {
                return;
            } else {
                mShowAnimation.cancel();
            }
        }
        
        mShowAnimation = ObjectAnimator.ofFloat(this, "alpha", 0F, 1.0F);
        // The fade always waits a fixed 500 ms before running, whatever duration is passed.
        mShowAnimation.setStartDelay(500);
        mShowAnimation.setDuration(duration);
        mShowAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                // A cancelled fade hides the widget but restores full alpha, so a later plain
                // setVisibility(VISIBLE) shows it fully opaque.
                setAlpha(1.0f);
                setVisibility(GONE);

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The Animator contract also calls onAnimationEnd after a cancel, so this flag
                // clears in both cases and the next setShowAnimation can start.
                isShowAnimStart = false;

            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                setVisibility(VISIBLE);
            }
        });
        mShowAnimation.start();
        isShowAnimStart = true;
    }

    /**
     * true fades the widget in over 500 ms after the 500 ms delay. false cancels any pending fade
     * and hides the widget at once at full alpha.
     */
    public void setVisibilityWithAnimation(boolean isCancel) {
        if (isCancel) {
            setShowAnimation(500);
        } else {
            if (mShowAnimation != null) {
                mShowAnimation.cancel();
            }

            clearAnimation();
            setAlpha(1.0f);
            setVisibility(GONE);

        }

    }


    //操作单个扇形菜单
    public void showMenu(ImageView imageView, float translateX, float translateY, int mode) {
        // In open mode the icon moves from its rest spot to the offset while growing from 60% to
        // full size; close mode runs the same values backwards. OvershootInterpolator carries the
        // icon slightly past its target before it settles.
        ObjectAnimator animator = null;
        ObjectAnimator animator1 = null;
        ObjectAnimator animator2 = null;
        ObjectAnimator animator3 = null;
        if (OPEN_MODE == mode) {
            animator = ObjectAnimator.ofFloat(imageView, "translationX", new float[]{0F, translateX});
            animator1 = ObjectAnimator.ofFloat(imageView, "translationY", new float[]{0F, translateY});

            animator2 = ObjectAnimator.ofFloat(imageView, "scaleX", new float[]{0.6F, 1F});
            animator3 = ObjectAnimator.ofFloat(imageView, "scaleY", new float[]{0.6F, 1F});
        } else {
            animator = ObjectAnimator.ofFloat(imageView, "translationX", new float[]{translateX, 0F});
            animator1 = ObjectAnimator.ofFloat(imageView, "translationY", new float[]{translateY, 0F});

            animator2 = ObjectAnimator.ofFloat(imageView, "scaleX", new float[]{1F, 0.6F});
            animator3 = ObjectAnimator.ofFloat(imageView, "scaleY", new float[]{1F, 0.6F});

        }
        AnimatorSet set = new AnimatorSet();
        set.setDuration(250);
        set.setInterpolator(new OvershootInterpolator());
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Each of the five sets writes this flag. Because all five share a 250 ms duration
                // and start together, the flag clears when they finish together.
                isOpening = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isOpening = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // All four property animators run at once under the set's 250 ms duration.
        set.play(animator).with(animator1).with(animator2).with(animator3);

        set.start();

    }
}
