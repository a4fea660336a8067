/*
 * Lays a frame over a list or page and shows one of several state panels in it: loading, empty,
 * refresh, or a group-share placeholder image, all inflated together from one layout. setStatus
 * records the current state and toggles visibility so that at most one of them shows. The setters
 * customise the images, texts and buttons of the empty and refresh panels and work in any state,
 * because they act on views found at construction. Each setter checks its view for null, so a call
 * does nothing if the layout lacks that id.
 */
package com.chinamobile.mcloud.common.ui.statuslayout;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.mcloud.common.R;

/**
 * 功能描述:
 * 网络请求中的动画，界面的呈现状态
 *
 */

public class CommonMultiStatusLayout extends FrameLayout {

    private static final String TAG = CommonMultiStatusLayout.class.getSimpleName();
    private Context context;
    private View loadingView;
    private View emptyView;
    private View refreshView;

    private ImageView emptyIv;
    private TextView emptyTv;
    private TextView emptyTv1;
    private TextView emptySecondTv;
    private Button createBtn;
    private ImageView refreshIv;
    private TextView refreshTv;
    private Button refreshBtn;
    private ImageView mIvPlaceHolder;

    /**
     * Last value passed to setStatus. It is null until the first call, and until then the panels
     * keep the visibility the inflated layout gives them.
     */
    private Status status;

    public enum Status {
        /**
         * GROUP_SHARE_LOADING shows a fixed placeholder image instead of the loading panel; NONE
         * hides all four views.
         */
        LOADING, EMPTY, REFRESH, NONE, GROUP_SHARE_LOADING

//        LOADING:正在加载
//        EMPTY:数据为空
//        REFRESH：需要或者正在刷新
//        NONE:没有任何显示
    }

    public CommonMultiStatusLayout(@NonNull Context context) {
        this(context, null);
    }

    public CommonMultiStatusLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonMultiStatusLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Inflation happens in the three-argument constructor, which the others chain into, so
        // views are bound once per instance.
        initView();

    }

    private void initView() {
        // attachToRoot true adds the inflated children to this frame, and the returned view is
        // this layout, so the lookups search its children.
        View layout = LayoutInflater.from(context).inflate(R.layout.comm_multi_status_view, this, true);
        loadingView = layout.findViewById(R.id.loading_layout);
        emptyView = layout.findViewById(R.id.empty_layout);
        refreshView = layout.findViewById(R.id.refresh_layout);

        emptyIv = layout.findViewById(R.id.empty_iv);
        emptyTv = layout.findViewById(R.id.empty_tv);
        emptyTv1 = layout.findViewById(R.id.empty_tv_1);
        createBtn = layout.findViewById(R.id.create_btn);

        refreshIv = layout.findViewById(R.id.refresh_iv);
        refreshTv = layout.findViewById(R.id.refresh_tv);
        refreshBtn = layout.findViewById(R.id.refresh_btn);

        mIvPlaceHolder = layout.findViewById(R.id.iv_place_holder);
        // An id that is not found leaves its field null. setStatus uses the three panels and the
        // placeholder without checks, so the layout must contain those ids.
        emptySecondTv = layout.findViewById(R.id.second_tips);
    }

    public Status getStatus() {
        return status;
    }

    /**
     * 设置创建按钮是否显示
     *
     * @param visible
     */
    public void setCreateBtnBtnVisible(boolean visible) {
        if (createBtn != null) {
            // Hiding uses GONE, so the button takes no space in the empty panel.
            createBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 设置创建按钮的监听
     *
     * @param onClickListener
     */
    public void setCreateBtnClickListener(OnClickListener onClickListener) {
        if (createBtn != null) {
            createBtn.setOnClickListener(onClickListener);
        }
    }

    /**
     * 设置创建按钮文本内容
     *
     * @param text
     */
    public void setCreateBtnText(String text) {
        if (createBtn != null) {
            createBtn.setText(text);
        }
    }

    /**
     * 设置空布局里的图片
     */
    public void setEmptyImageResource(int resource) {
        if (emptyIv != null) {
            emptyIv.setImageResource(resource);
        }
    }

    /**
     * 设置二级提示文本
     *
     * @param text
     */
    public void setEmptySecondText(String text) {
        if (emptySecondTv != null) {
            // Null or empty text hides the second tip, and any other text shows it. The text is
            // set in both branches, so no earlier text lingers.
            if (!TextUtils.isEmpty(text)) {
                emptySecondTv.setVisibility(VISIBLE);
                emptySecondTv.setText(text);
            } else {
                emptySecondTv.setVisibility(GONE);
                emptySecondTv.setText(text);
            }
        }
    }

    /**
     * 设置二级提示文本颜色
     *
     * @param color
     */
    public void setEmptySecondTextColor(int color) {
        if (emptySecondTv != null) {
            emptySecondTv.setTextColor(color);
        }
    }

    /**
     * 设置二级提示文本的监听
     *
     * @param listener
     */
    public void setEmptySecondTextListener(OnClickListener listener) {
        if (emptySecondTv != null) {
            emptySecondTv.setOnClickListener(listener);
        }
    }

    /**
     * 设置二级提示文本大小
     *
     * @param size
     */
    public void setEmptySecondTextSize(float size) {
        if (emptySecondTv != null) {
            emptySecondTv.setTextSize(size);
        }
    }

    /**
     * 设置提示文本内容
     *
     * @param text
     */
    public void setEmptyText(String text) {
        if (emptyTv != null) {
            emptyTv.setText(text);
        }
    }

    /**
     * 设置提示文本颜色
     *
     * @param color
     */
    public void setEmptyTextColor(int color) {
        if (emptyTv != null) {
            emptyTv.setTextColor(color);
        }
    }

    /**
     * 设置提示文本大小
     *
     * @param size
     */
    public void setEmptyTextSize(float size) {
        if (emptyTv != null) {
            // This overload takes pixels, unlike TextView.setTextSize(float), which takes sp. For
            // example, 42f here is 42 px, which is 14 sp at a scaled density of 3.0; use the
            // two-argument form for other units.
            emptyTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    public void setEmptyTextSize(int unit, float size) {
        if (emptyTv != null) {
            emptyTv.setTextSize(unit, size);
        }
    }

    /**
     * 设置提示文本显隐
     *
     * @param visibility
     */
    public void setEmptyTextVisible(int visibility) {
        // Takes View.VISIBLE, INVISIBLE or GONE rather than a boolean.
        if (emptyTv != null) {
            emptyTv.setVisibility(visibility);
        }
    }

    public void setEmptyTv1Text(String text) {
        // Null or empty text is ignored entirely: the previous text and visibility stay, and this
        // method never hides the view.
        if (emptyTv1 != null && !TextUtils.isEmpty(text)) {
            emptyTv1.setText(text);
            emptyTv1.setVisibility(VISIBLE);
        }
    }

    /**
     * Looks the id up anywhere in this layout's hierarchy, so any inner view can be resized, and
     * unknown ids are ignored. This overloads View.setLayoutParams rather than overriding it.
     */
    public void setLayoutParams(@IdRes int id, ViewGroup.LayoutParams params) {
        View layout = findViewById(id);
        if (layout == null) {
            return;
        }
        layout.setLayoutParams(params);
    }


    /**
     * 设置刷新按钮监听
     *
     * @param onClickListener
     */
    public void setRefreshBtnClickListener(OnClickListener onClickListener) {
        if (refreshBtn != null) {
            refreshBtn.setOnClickListener(onClickListener);
        }
    }

    /**
     * 设置刷新按钮文本内容
     *
     * @param text
     */
    public void setRefreshBtnText(String text) {
        if (refreshBtn != null) {
            refreshBtn.setText(text);
        }
    }

    /**
     * 设置刷新按钮是否显示
     *
     * @param visible
     */
    public void setRefreshBtnVisible(boolean visible) {
        if (refreshBtn != null) {
            refreshBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 设置刷新图片
     *
     * @param resource
     */
    public void setRefreshImageResource(int resource) {
        if (refreshIv != null) {
            refreshIv.setImageResource(resource);
        }
    }

    /**
     * 设置刷新文本内容
     *
     * @param text
     */
    public void setRefreshText(String text) {
        if (refreshTv != null) {
            refreshTv.setText(text);
        }
    }

    public void setStatus(Status status) {
        // The status is stored before the switch, so getStatus reflects the call even for values
        // the switch ignores; a null status throws when switched on.
        this.status = status;
        switch (status) {
            case LOADING:
                loadingView.setVisibility(VISIBLE);
                emptyView.setVisibility(GONE);
                refreshView.setVisibility(GONE);
                mIvPlaceHolder.setVisibility(GONE);
                break;

            case EMPTY:
                loadingView.setVisibility(GONE);
                emptyView.setVisibility(VISIBLE);
                refreshView.setVisibility(GONE);
                mIvPlaceHolder.setVisibility(GONE);
                break;

            case REFRESH:
                loadingView.setVisibility(GONE);
                emptyView.setVisibility(GONE);
                refreshView.setVisibility(VISIBLE);
                mIvPlaceHolder.setVisibility(GONE);
                break;
            case GROUP_SHARE_LOADING:
                loadingView.setVisibility(GONE);
                emptyView.setVisibility(GONE);
                refreshView.setVisibility(GONE);
                mIvPlaceHolder.setVisibility(VISIBLE);
                // The placeholder image is set again on each switch to this state; the other
                // states only hide it and leave its image in place.
                mIvPlaceHolder.setImageResource(R.mipmap.group_share_entrance_loading);
                break;
            case NONE:
                loadingView.setVisibility(GONE);
                emptyView.setVisibility(GONE);
                refreshView.setVisibility(GONE);
                mIvPlaceHolder.setVisibility(GONE);
                break;
            default:
                break;
        }

    }

}
