/*
 * Builds a title bar from an inflated layout with a left area (icon and text), a centre title and
 * a right side that is either a text button or a pair of icons with a red-dot label. The
 * constructor reads the title attribute and then inflates and looks up the children, hiding the
 * right side. After that, callers either set single parts through the setters and getters, or call
 * setStatus, which maps a status constant to one of three layouts and hands the given listeners to
 * it by position. mCurrentStatus is shared by the three show methods so a layout is applied only
 * when the status changes.
 */
package com.chinamobile.fakit.business.oldman.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.fakit.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class OldManTopTitleBar extends RelativeLayout {

    private View mRootView;
    private TextView mTvLeft;
    private ImageView mIvLeft;
    private String mTitleText;
    private TextView mTvCenterTitle;
    private TextView mTvRight;
    /**
     * Starts at -1, which matches none of the status constants, so the first setStatus call always
     * applies its layout.
     */
    private int mCurrentStatus = -1;

    private LinearLayout mLlLeftContainer;

    private ImageView mIvRightFirst;
    private ImageView mIvRightSecond;
    private TextView mTvRightSecondRedPoint;
    private RelativeLayout mRlRightIconContainer;
    private RelativeLayout mRlRoot;
    /**
     * The values setStatus switches on; any other value makes setStatus do nothing.
     */
    public static final int NORMAL_STATUS = 0;
    public static final int CHOOSE_STATUS = 1;
    public static final int NORMAL_WITH_RIGHT_ICON_STATUS = 2;

    /**
     * 定义状态值的注解
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TITLE_BAR_STATUS {
    }

    public OldManTopTitleBar(Context context) {
        this(context, null);
    }

    public OldManTopTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OldManTopTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
        initViews();
    }

    /**
     * Only the centre title text is read from XML; it stays null when the attribute is absent.
     */
    private void initAttrs(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
                R.styleable.FaSDK_OldManTopTitleBar);
        mTitleText = typedArray.getString(R.styleable.FaSDK_OldManTopTitleBar_omttb_center_title_text);
        typedArray.recycle();
    }

    private void initViews() {
        mRootView = LayoutInflater.from(getContext()).inflate(R.layout.fasdk_old_man_top_title_bar, this, true);
        mRlRoot = mRootView.findViewById(R.id.rl_root);
        mTvLeft = mRootView.findViewById(R.id.tv_left_text);
        mTvCenterTitle = mRootView.findViewById(R.id.tv_center_title);
        mTvRight = mRootView.findViewById(R.id.tv_right_text);
        mIvLeft = mRootView.findViewById(R.id.iv_left_icon);
        mLlLeftContainer = mRootView.findViewById(R.id.ll_left_container);

        mRlRightIconContainer = mRootView.findViewById(R.id.rl_right_iv_container);
        mIvRightFirst = mRootView.findViewById(R.id.iv_right_first_icon);
        mIvRightSecond = mRootView.findViewById(R.id.iv_right_second_icon);
        mTvRightSecondRedPoint = mRootView.findViewById(R.id.iv_right_second_red_point);

        // Until a status or setRightText says otherwise, the right text is INVISIBLE (its space is
        // kept) and the right icon group is GONE (no space).
        mTvRight.setVisibility(INVISIBLE);
        mRlRightIconContainer.setVisibility(GONE);

        // A missing or empty attribute leaves the layout's own title text in place.
        if (mTvCenterTitle != null && !TextUtils.isEmpty(mTitleText)) {
            mTvCenterTitle.setText(mTitleText);
        }
    }

    public TextView getCenterTextView() {
        return mTvCenterTitle;
    }

    public ImageView getLeftIcon() {
        return mIvLeft;
    }

    public TextView getLeftText() {
        return mTvLeft;
    }

    public ImageView getRightFirstIcon() {
        return mIvRightFirst;
    }

    public ImageView getRightSecondIcon() {
        return mIvRightSecond;
    }

    public TextView getRightSecondRedPointTextView() {
        return mTvRightSecondRedPoint;
    }

    public TextView getRightTextView() {
        return mTvRight;
    }

    /**
     * Colours the inner root layout instead of this view; when mRlRoot is still null, as before
     * initViews has run, the call does nothing.
     */
    @Override
    public void setBackgroundColor(int color) {
        if (mRlRoot != null) {
            mRlRoot.setBackgroundColor(color);
        }
    }

    /**
     * A null title is ignored, while an empty one is applied and still makes the title visible.
     */
    public void setCenterTitle(CharSequence title) {
        if (mTvCenterTitle != null && title != null) {
            mTvCenterTitle.setVisibility(VISIBLE);
            mTvCenterTitle.setText(title);
        }
    }

    /**
     * Sets the listener on the whole left container, so taps on the icon or the text both reach
     * it; the show methods replace it on each status change.
     */
    public void setLeftClickListener(OnClickListener listener) {
        if (mLlLeftContainer != null) {
            mLlLeftContainer.setOnClickListener(listener);
        }
    }

    /**
     * Loads the drawable through the Resources of this view, which throws
     * Resources.NotFoundException for an unknown id.
     */
    public void setLeftIconDrawable(int drawableId) {
        if (mIvLeft != null) {
            mIvLeft.setImageDrawable(getResources().getDrawable(drawableId));
        }
    }

    public void setLeftText(CharSequence text) {
        if (mTvLeft != null && text != null) {
            mTvLeft.setVisibility(VISIBLE);
            mTvLeft.setText(text);
        }
    }

    /**
     * Only reaches the right text view, which NORMAL_WITH_RIGHT_ICON_STATUS sets to GONE; the
     * right icons get their listeners through setStatus instead.
     */
    public void setRightClickListener(OnClickListener listener) {
        if (mTvRight != null) {
            mTvRight.setOnClickListener(listener);
        }
    }

    public void setRightFirstImageViewSrc(int drawableId) {
        if (mIvRightFirst != null) {
            mIvRightFirst.setImageDrawable(getResources().getDrawable(drawableId));
        }
    }

    public void setRightSecondImageViewSrc(int drawableId) {
        if (mIvRightSecond != null) {
            mIvRightSecond.setImageDrawable(getResources().getDrawable(drawableId));
        }
    }

    /**
     * Like setLeftText, a null text is ignored and any other value also makes the view visible.
     */
    public void setRightText(CharSequence text) {
        if (mTvRight != null && text != null) {
            mTvRight.setVisibility(VISIBLE);
            mTvRight.setText(text);
        }
    }

    /**
     * 外部直接调用 传入状态值和对应的view即可
     * <p>
     * 每种状态会有不同的图标，但是不需要单独控制这些图标的可视和隐藏
     * 已经在对应status下的show中控制好了
     * <p>
     * 使用可变参数传入view
     *
     * @param status 为建议传入 Status标识的各种状态
     */
    public void setStatus(@NonNull int status, @Nullable View.OnClickListener... views) {

        // Copies the varargs in order, null entries included, so listener positions match the show
        // method arguments: index 0 is the left container, then right text or the right icons.
        List<View.OnClickListener> onClickListeners = new ArrayList<>();
        if (views != null && views.length > 0) {
            for (View.OnClickListener onClickListener : views) {
                onClickListeners.add(onClickListener);
            }
        }
        // For example setStatus(CHOOSE_STATUS, back) gives the left container back and the right
        // text a null listener, since index 1 is missing.
        switch (status) {
            case NORMAL_STATUS:
                //正常模式 左返回icon+文字，右什么都没有，中间title文字
                showNormalStatus(status, checkListenerNotNull(onClickListeners, 0));
                break;
            case CHOOSE_STATUS:
                //选择模式 左为取消，右为全选，中间title文字
                showChooseStatus(status, checkListenerNotNull(onClickListeners, 0), checkListenerNotNull(onClickListeners, 1));
                break;
            case NORMAL_WITH_RIGHT_ICON_STATUS:
                //正常模式 右图标和小点
                showNormalWithRightIconStatus(status, checkListenerNotNull(onClickListeners, 0), checkListenerNotNull(onClickListeners, 1), checkListenerNotNull(onClickListeners, 2));
                break;
        }
    }

    /**
     * 判断listener不为空，返回对应的listener，若为空，则返回null
     *
     * @param onClickListeners 需要注册v的listeners
     * @param index            具体第几个listener，从0开始计算
     */
    @Nullable
    private View.OnClickListener checkListenerNotNull(List<View.OnClickListener> onClickListeners, int index) {
        // Returns null for a null list or an index past the end, so callers may pass fewer
        // listeners than a status uses.
        if (onClickListeners == null) {
            return null;
        }
        if (onClickListeners.size() > index) {
            return onClickListeners.get(index);
        }
        return null;

    }

    /**
     * 展示正常模式 左返回icon+文字，右什么都没有，中间title文字
     *
     * @param status 传入status 为Status标识的各种状态
     */
    private void showNormalStatus(@NonNull int status, @Nullable View.OnClickListener listener) {
        //状态要发生改变时才改变
        if (mCurrentStatus != status) {
            // Because of the status check, repeating setStatus with the same status but new
            // listeners changes nothing; switching to another status and back does reapply them.
            mCurrentStatus = status;
            mTvLeft.setVisibility(VISIBLE);
            mIvLeft.setVisibility(VISIBLE);
            mTvCenterTitle.setVisibility(VISIBLE);
            mTvRight.setVisibility(View.INVISIBLE);
            mRlRightIconContainer.setVisibility(View.GONE);

            // The left text is overwritten on each entry into this status, replacing any text set
            // earlier through setLeftText.
            mTvLeft.setText("返回");

            mLlLeftContainer.setOnClickListener(listener);
        }

    }

    /**
     * 展示选择模式 左为取消，右为全选，中间title文字
     *
     * @param status 传入status 为建议传入 Status标识的各种状态
     */
    private void showChooseStatus(@NonNull int status, @Nullable View.OnClickListener leftListener, @Nullable View.OnClickListener rightListener) {
        //状态要发生改变时才改变
        if (mCurrentStatus != status) {
            // Hides the left icon, leaving only the text, and shows the right text as a button.
            mCurrentStatus = status;
            mTvLeft.setVisibility(VISIBLE);
            mIvLeft.setVisibility(GONE);
            mTvCenterTitle.setVisibility(VISIBLE);
            mTvRight.setVisibility(VISIBLE);
            mRlRightIconContainer.setVisibility(View.GONE);

            //修改显示数据
            mTvLeft.setText("取消");
            // Listeners from setRightClickListener are replaced here by rightListener, which may
            // be null.
            mTvRight.setText("全选");

            //注册事件
            mLlLeftContainer.setOnClickListener(leftListener);
            mTvRight.setOnClickListener(rightListener);
        }
    }

    private void showNormalWithRightIconStatus(@NonNull int status, @Nullable View.OnClickListener listener, @Nullable View.OnClickListener rightFirstListener, @Nullable View.OnClickListener rightSecondListener) {
        //状态要发生改变时才改变
        if (mCurrentStatus != status) {
            // Swaps the right text for the icon group: the text becomes GONE and the icons take
            // their listeners from positions 1 and 2.
            mCurrentStatus = status;
            mTvLeft.setVisibility(VISIBLE);
            mIvLeft.setVisibility(VISIBLE);
            mTvCenterTitle.setVisibility(VISIBLE);
            // GONE rather than INVISIBLE, so the hidden right text does not take space next to the
            // icon container.
            mTvRight.setVisibility(View.GONE);
            mRlRightIconContainer.setVisibility(View.VISIBLE);

            mTvLeft.setText("取消");

            mLlLeftContainer.setOnClickListener(listener);
            mIvRightFirst.setOnClickListener(rightFirstListener);
            mIvRightSecond.setOnClickListener(rightSecondListener);

        }

    }


}
