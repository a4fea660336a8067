/*
 * Builds a custom title bar that inflates its children into itself and switches between two modes.
 * Normal mode shows the back button and the operation group; selection mode shows a cancel button
 * and a selection label. Taps on back, cancel, the selection label, sort and transfer all go to
 * one internal dispatcher, which forwards them to the OnClickListener the host registers. The sort
 * menu is a popup created on the first showMenuPopupWindow call and reused later, and setSortBy
 * keeps its highlighted item in step with the sortBy field. A badge on the transfer button shows a
 * count, or hides when the count is empty or "0".
 */
package com.chinamobile.mcloud.client.safebox.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.model.MenuPopWindowBean;
import com.chinamobile.mcloud.client.ui.basic.TransFrameLayout;
import com.chinamobile.mcloud.client.ui.basic.dialog.NewMenuPopwindow;
import com.chinamobile.mcloud.client.utils.ViewHelper;
import com.chinamobile.mcloud.client.view.OvalMessageTextView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class SafeBoxTitleLayout extends RelativeLayout {

    /**
     * Host callbacks. Each one called from this class matches one tapped view in the dispatcher at
     * the bottom of the file.
     */
    public interface OnClickListener {
        void onBackClick();
        void onCancelClick();
        void onSelectClick();
        void onSortClick(int type);
        void onSortBrowseClick();
        void onTransferClick();
    }

    private TransFrameLayout flBack;
    private TransFrameLayout flSort;
    private TransFrameLayout flTransfer;
    private TransFrameLayout flAdd;
    private TextView tvCancel;
    private TextView tvTitle;
    private TextView tvSelect;
    private LinearLayout llOperation;
    private Context mContext;
    /**
     * Stays null until setOnTitleLayoutClickListener is called; taps before that are ignored.
     */
    private SafeBoxTitleLayout.OnClickListener mOnClickListener;

    /**
     * Set only when the context is an Activity; without it showMenuPopupWindow cannot build the
     * menu and returns.
     */
    private Activity mActivity;
    private RelativeLayout titleBarLayout;
    private String[] sortStrs = { "按文件名称排序", "按时间倒序排序" };
    /**
     * Index of the selected sort item, kept in step with the popup adapter by setSortBy.
     */
    private int sortBy;
    /**
     * Null until the first showMenuPopupWindow call; afterwards the same instance is shown again.
     */
    private NewMenuPopwindow menuPopwindow;
    private OvalMessageTextView tvTransferCount;
    public SafeBoxTitleLayout(Context context) {
        this(context, null);
    }

    public SafeBoxTitleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SafeBoxTitleLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        if (mContext instanceof Activity) {
            mActivity = (Activity) mContext;
        }
        initView();
    }

    private void initView() {
        // The last argument true attaches the inflated children directly to this RelativeLayout,
        // so no extra add is needed.
        View view = LayoutInflater.from(mContext).inflate(R.layout.common_safe_box_title_layout, this,true);
        titleBarLayout = ViewHelper.findView(view, R.id.title_bar_layout);
        flBack = ViewHelper.findView(view, R.id.fl_back);
        tvCancel = ViewHelper.findView(view, R.id.tv_cancel);
        tvTitle = ViewHelper.findView(view, R.id.tv_title);
        tvSelect = ViewHelper.findView(view, R.id.tv_select);
        llOperation = ViewHelper.findView(view, R.id.ll_operation);
        flAdd = ViewHelper.findView(view, R.id.tf_add);
        flSort = ViewHelper.findView(view, R.id.tf_sort);
        flTransfer = ViewHelper.findView(view, R.id.tf_transfer);
        tvTransferCount = ViewHelper.findView(view,R.id.transfer_list_count);

        // Every listed view shares one listener, which branches on the view id.
        ViewHelper.setOnClick(view, R.id.fl_back, onClickListener);
        ViewHelper.setOnClick(view, R.id.tv_cancel, onClickListener);
        ViewHelper.setOnClick(view, R.id.tv_select, onClickListener);
        ViewHelper.setOnClick(view, R.id.tf_sort, onClickListener);
        ViewHelper.setOnClick(view, R.id.tf_transfer, onClickListener);
    }
    /**
     * 获取选择状态下显示的文本
     *
     * @return
     */
    public String getSelectText() {
        return (String) tvSelect.getText();
    }

    public void setAddImageResource(int resID) {
        // The image is looked up inside flAdd; if it is missing, the call does nothing.
        ImageView add = flAdd.findViewById(R.id.tf_add_iv);
        if (add != null) {
            add.setImageResource(resID);
        }
    }

    public void setAddLayoutVisible(boolean show) {
        flAdd.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setBackBtnVisible(boolean show) {
        flBack.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * The caller picks which child of flBack receives the drawable; an unknown id is ignored.
     */
    public void setBackImageResource(int viewResID, int drawResID) {
        ImageView back = flBack.findViewById(viewResID);
        if (back != null) {
            back.setImageResource(drawResID);
        }
    }

    public void setCancelBtnVisible(boolean show) {
        tvCancel.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setOnTitleLayoutClickListener(SafeBoxTitleLayout.OnClickListener listener) {
        mOnClickListener = listener;
    }

    /**
     * 设置选择状态下显示的文本内容和显示状态（如果传空则为普通状态）
     *
     * @param text
     */
    public void setSelectText(String text) {
        // Null or empty text restores normal mode. The old selection text stays in tvSelect but is
        // hidden.
        if (TextUtils.isEmpty(text)) {
            tvCancel.setVisibility(View.GONE);
            flBack.setVisibility(View.VISIBLE);
            tvSelect.setVisibility(View.GONE);
            llOperation.setVisibility(View.VISIBLE);
        } else {
            tvCancel.setVisibility(View.VISIBLE);
            flBack.setVisibility(View.GONE);
            tvSelect.setText(text);
            tvSelect.setVisibility(View.VISIBLE);
            llOperation.setVisibility(View.GONE);
        }
    }

    /**
     * When the popup exists, the old index is unselected before the new one is selected, so only
     * one item stays marked. Otherwise the value is just stored; showMenuPopupWindow marks items
     * from its own selectSort argument, not from this field.
     */
    public void setSortBy(int selectSort) {
        //刷新排序选项popwindow
        if(menuPopwindow != null && menuPopwindow.getmAdapter() != null){
            menuPopwindow.getmAdapter().setSelected(sortBy,false);
            this.sortBy = selectSort;
            menuPopwindow.getmAdapter().setSelected(sortBy,true);
        }else {
            sortBy = selectSort;
        }
    }

    public void setSortImageResource(int resID) {
        ImageView sort = flSort.findViewById(R.id.tf_sort_iv);
        if (sort != null) {
            sort.setImageResource(resID);
        }
    }

    /**
     * Graying both swaps the icon and disables flSort, so sort taps stop reaching the dispatcher.
     */
    public void setSortLayoutGray(boolean isGray) {
        if (isGray) {
            setSortImageResource(R.drawable.sort_nav_bar_disabled_icon);
            flSort.setEnabled(false);
        } else {
            setSortImageResource(R.drawable.sort_nav_bar_normal_icon);
            flSort.setEnabled(true);
        }
    }

    public void setSortLayoutVisible(boolean show) {
        flSort.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setTilteType(Typeface tf) {
        tvTitle.setTypeface(tf);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setTitleBarColor(int resColor) {
        if (titleBarLayout != null) {
            titleBarLayout.setBackgroundColor(resColor);
        }
    }

    public void setTitleColor(int resColor) {
        tvTitle.setTextColor(resColor);
    }

    public void setTranImageResource(int resID) {
        ImageView tran = flTransfer.findViewById(R.id.transfer_list);
        if (tran != null) {
            tran.setImageResource(resID);
        }
    }

    /**
     * The value is passed straight to setVisibility, so it must be a View visibility constant.
     */
    public void setTransFerVisible(int visible) {
        flTransfer.setVisibility(visible);
    }
    //右上角转存列表显示数量,如果是0就不显示
    public void setTransferCount(String count){
        // Only an empty string, null or the exact text "0" hides the badge; "00" or " 0" would be
        // shown.
        if(TextUtils.isEmpty(count) || TextUtils.equals("0",count)){
            tvTransferCount.setVisibility(GONE);
        }else{
            tvTransferCount.setVisibility(VISIBLE);
            tvTransferCount.setText(count);
        }
    }
    /**
     * Once a menu exists, this only shows it again; later sortStr, selectSort and listener
     * arguments are ignored. With no Activity and no existing menu it returns silently.
     */
    public void showMenuPopupWindow(final String[] sortStr, int selectSort, AdapterView.OnItemClickListener listener) {
        if (menuPopwindow != null) {
            menuPopwindow.showPopupWindow(flSort, -6, 6, Gravity.BOTTOM
                    | Gravity.RIGHT);
            return;
        }
        if (mActivity == null) {
            return;
        }
        // The popup is one third of the default display width, using integer division; for example
        // 1080 gives 360.
        int screenWidth = mActivity.getWindowManager().getDefaultDisplay().getWidth();

        List<MenuPopWindowBean> beanList = new ArrayList<MenuPopWindowBean>();
        for (int i = 0; i < sortStr.length; i++) {
            MenuPopWindowBean bean = new MenuPopWindowBean();
            bean.setLabel(sortStr[i]);
            // Only the item at selectSort is marked selected; an index outside the array marks
            // none.
            if (i == selectSort) {
                bean.setSelected(true);
            } else {
                bean.setSelected(false);
            }
            beanList.add(bean);
        }

        menuPopwindow = new NewMenuPopwindow(mActivity,R.style.popwin_anim_down_style,beanList);
        menuPopwindow.setOnItemClick(listener);
        menuPopwindow.setWindowWidth(screenWidth/3);
        menuPopwindow.setIndicatorPosition(2);
        final int leftPdding = mContext.getResources().getDimensionPixelSize(
                R.dimen.common_title_btn_left_padding);
        menuPopwindow.showPopupWindow(flSort, -6, 6,
                Gravity.BOTTOM | Gravity.RIGHT);
    }
    /**
     * Dispatcher for the title bar taps. Each branch null-checks the host listener, so taps are
     * dropped safely until one is registered.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @SensorsDataInstrumented
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            switch (v.getId()) {
                case R.id.fl_back:
                    if (mOnClickListener != null) {
                        mOnClickListener.onBackClick();
                    }
                    break;
                case R.id.tv_cancel:
                    if (mOnClickListener != null) {
                        mOnClickListener.onCancelClick();
                    }
                    break;
                case R.id.tv_select:
                    if (mOnClickListener != null) {
                        mOnClickListener.onSelectClick();
                    }
                    break;
                case R.id.tf_sort:
                    if (mOnClickListener != null) {
                        // A tap on the sort button fires onSortBrowseClick; this dispatcher never
                        // calls onSortClick(int).
                        mOnClickListener.onSortBrowseClick();
                    }
                    break;
                case R.id.tf_transfer:
                    if (mOnClickListener != null) {
                        mOnClickListener.onTransferClick();
                    }
                    break;
                // Any other id does nothing, but the instrumentation exit and tracking calls below
                // still run.
                default:
                    break;
            }
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };
}
