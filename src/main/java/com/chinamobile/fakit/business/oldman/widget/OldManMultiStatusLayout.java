/*
 * Inflates one layout holding a loading panel, an empty panel with an image, texts and a create
 * button, a refresh panel with an image, text and button, and a placeholder image. It then
 * switches which of them is visible through setStatus. Each setter checks that its view was found
 * before changing it, so a layout lacking an id makes that setter do nothing. The status field
 * only records the last value passed to setStatus and is null before the first call.
 */
package com.chinamobile.fakit.business.oldman.widget;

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

import com.chinamobile.fakit.R;

public class OldManMultiStatusLayout extends FrameLayout {
    private static final String TAG = OldManMultiStatusLayout.class.getSimpleName();
    private ImageView emptyIv;
    private TextView emptyTv;
    private TextView emptyTv1;
    private Button createBtn;
    private ImageView refreshIv;
    private TextView refreshTv;
    private Button refreshBtn;

    private View loadingView;
    private View emptyView;
    private View refreshView;

    private Status status;
    private Context context;
    private ImageView mIvPlaceHolder;
    private TextView emptySecondTv;

    public OldManMultiStatusLayout(@NonNull Context context) {
        this(context, null);
    }

    public OldManMultiStatusLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OldManMultiStatusLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        // Inflating with attachToRoot true makes the inflated views children of this layout, so
        // the lookups below search this hierarchy.
        View view = LayoutInflater.from(context).inflate(R.layout.old_man_multi_status_view, this, true);

        loadingView = view.findViewById(R.id.loading_layout);

        emptyView = view.findViewById(R.id.empty_layout);
        refreshView = view.findViewById(R.id.refresh_layout);

        emptyIv = view.findViewById(R.id.empty_iv);
        emptyTv = view.findViewById(R.id.empty_tv);
        emptyTv1 = view.findViewById(R.id.empty_tv_1);
        createBtn = view.findViewById(R.id.create_btn);

        refreshIv = view.findViewById(R.id.refresh_iv);
        refreshTv = view.findViewById(R.id.refresh_tv);
        refreshBtn = view.findViewById(R.id.refresh_btn);

        mIvPlaceHolder = view.findViewById(R.id.iv_place_holder);
        emptySecondTv = (TextView) view.findViewById(R.id.second_tips);
    }

    public Status getStatus() {
        return status;
    }

    public void setCreateBtnBtnVisible(boolean visible) {
        if (createBtn != null) {
            // Hiding uses GONE rather than INVISIBLE, so the button gives up its space.
            createBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setCreateBtnClickListener(View.OnClickListener clickListener) {
        if (createBtn != null) {
            createBtn.setOnClickListener(clickListener);
        }
    }

    public void setCreateBtnText(String text) {
        if (createBtn != null) {
            createBtn.setText(text);
        }
    }

    public void setEmptyImageResource(int resourceId) {
        if (emptyIv != null) {
            emptyIv.setImageResource(resourceId);
        }
    }

    public void setEmptySecondText(String text) {
        if (emptySecondTv != null) {
            // Null or empty text hides the second tip while still setting its content; any other
            // text shows it.
            if(!TextUtils.isEmpty(text)) {
                emptySecondTv.setVisibility(VISIBLE);
                emptySecondTv.setText(text);
            } else {
                emptySecondTv.setVisibility(GONE);
                emptySecondTv.setText(text);
            }

        }
    }

    public void setEmptySecondTextColor(int resourceId) {
        if (emptySecondTv != null) {
            // setTextColor expects a colour value rather than a resource id, so a colour resource
            // must be resolved before it is passed.
            emptySecondTv.setTextColor(resourceId);
        }
    }

    public void setEmptySecondTextListener(OnClickListener onClickListener) {
        if (emptySecondTv != null) {
            emptySecondTv.setOnClickListener(onClickListener);
        }
    }

    public void setEmptySecondTextSize(float resourceId) {
        if (emptySecondTv != null) {
            // This single-argument setTextSize reads the value as scaled sp, unlike
            // setEmptyTextSize(float), which uses pixels.
            emptySecondTv.setTextSize(resourceId);
        }
    }

    public void setEmptyText(String text) {
        if (emptyTv != null) {
            emptyTv.setText(text);
        }
    }

    public void setEmptyTextColor(int resourceId) {
        if (emptyTv != null) {
            emptyTv.setTextColor(resourceId);
        }
    }

    public void setEmptyTextSize(float emptyTextSize) {
        if (emptyTv != null) {
            // Pixels here; the two-argument overload lets the caller choose the unit.
            emptyTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,emptyTextSize);
        }
    }

    /**
     * Takes a View visibility constant such as VISIBLE, INVISIBLE or GONE and applies it directly.
     */
    public void setEmptyTextVisible(int visibility) {
        if (emptyTv != null) {
            emptyTv.setVisibility(visibility);
        }
    }

    public void setEmptyTv1Text(String s) {
        // Empty or null text is ignored, so this can show the extra line but never hides it or
        // clears earlier text.
        if (emptyTv1 != null && !TextUtils.isEmpty(s)) {
            emptyTv1.setText(s);
            emptyTv1.setVisibility(VISIBLE);
        }
    }

    /**
     * 设置布局的 LayoutParams
     * @param id 布局 id
     * @param layoutParams LayoutParams
     */
    public void setLayoutParams(@IdRes int id, ViewGroup.LayoutParams layoutParams) {
        // Overloads rather than overrides the inherited setLayoutParams: it finds a descendant by
        // id anywhere in this layout and silently skips an id that is absent.
        View view = findViewById(id);
        if (view != null) {
            view.setLayoutParams(layoutParams);
        }
    }

    public void setRefreshBtnClickListener(View.OnClickListener clickListener) {
        if (refreshBtn != null) {
            refreshBtn.setOnClickListener(clickListener);
        }
    }

    public void setRefreshBtnText(String text) {
        if (refreshBtn != null) {
            refreshBtn.setText(text);
        }
    }

    public void setRefreshBtnVisible(boolean visible) {
        if (refreshBtn != null) {
            refreshBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setRefreshImageResource(int resourceId) {
        if (refreshIv != null) {
            refreshIv.setImageResource(resourceId);
        }
    }

    public void setRefreshText(String text) {
        if (refreshTv != null) {
            refreshTv.setText(text);
        }
    }

    /**
     * Every case sets all four views, so nothing from the previous status stays visible; NONE
     * hides all of them.
     */
    public void setStatus(Status status) {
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
            case NONE:
                loadingView.setVisibility(GONE);
                emptyView.setVisibility(GONE);
                refreshView.setVisibility(GONE);
                mIvPlaceHolder.setVisibility(GONE);
                break;
            case GROUP_SHARE_LOADING:
                loadingView.setVisibility(GONE);
                emptyView.setVisibility(GONE);
                refreshView.setVisibility(GONE);
                // Only this status shows the placeholder, and it always uses the fixed group-share
                // loading image.
                mIvPlaceHolder.setVisibility(VISIBLE);
                mIvPlaceHolder.setImageResource(R.mipmap.group_share_entrance_loading);
                break;
            default:
                break;
        }
    }

    /**
     * LOADING, EMPTY and REFRESH each show their own panel alone, while GROUP_SHARE_LOADING shows
     * only the placeholder image.
     */
    public enum Status {
        LOADING,EMPTY,REFRESH,NONE,GROUP_SHARE_LOADING
    }

    /**
     * unit is a TypedValue complex unit such as COMPLEX_UNIT_SP and is passed with the size to
     * TextView.setTextSize.
     */
    public void setEmptyTextSize(int unit,float emptyTextSize) {
        if (emptyTv != null) {
            emptyTv.setTextSize(unit,emptyTextSize);
        }
    }
}
