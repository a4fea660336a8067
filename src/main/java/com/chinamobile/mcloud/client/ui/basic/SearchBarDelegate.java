/*
 * Drives a shared search bar inside the given activity. The constructor looks up its views by ID
 * and prepares two arrow rotations, and most setters do nothing when their view was not found. The
 * delegate also owns two popups: a type menu under the select view and a filter popup under the
 * filter view. Showing either popup flips its arrow up, and each popup's dismiss listener flips it
 * back down. ivDropStatus and ivFilterDropStatus record each arrow's current direction.
 */
package com.chinamobile.mcloud.client.ui.basic;

import android.app.Activity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.model.MenuPopWindowBean;
import com.chinamobile.mcloud.client.ui.basic.dialog.HomeFileFilterPopWindow;
import com.chinamobile.mcloud.client.ui.basic.dialog.NewMenuPopwindow;
import com.chinamobile.mcloud.client.ui.store.filemanager.adapter.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class SearchBarDelegate {
    /**
     * These are the arrow directions passed to the rotate setters. Any value other than
     * DROP_DOWN_IV_DOWN is treated as up.
     */
    private static final int DROP_DOWN_IV_DOWN = 0;
    private static final int DROP_DOWN_IV_UP = 1;
    private RotateAnimation animDown;
    private RotateAnimation animUP;
    private Activity activity;
    /**
     * With a null activity every view field stays null, so the guarded setters become no-ops.
     */
    private void init() {
        if (activity == null) {
            return;
        }
        this.searchContainer = activity.findViewById(R.id.common_search_bar);
        this.searchView = activity.findViewById(R.id.common_search_fly);
        this.selectView = activity.findViewById(R.id.common_select_fly);
        this.searchTv = (TextView) activity.findViewById(R.id.common_search_tv);
        this.selectType = (TextView) activity.findViewById(R.id.common_type_tv);
        this.filterView = activity.findViewById(R.id.fl_filter);
        this.imgDropDownIv = (ImageView) activity.findViewById(R.id.common_drop_down_iv);
        this.ivFilter = (ImageView) activity.findViewById(R.id.iv_filter);
        // Menu popup width is 100 dp converted to pixels, for example 300 px at a density of 3.
        mPopuWindowWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, activity.getResources().getDisplayMetrics());
        initAnim();
    }
    private void initAnim() {
        // Both rotations pivot on the icon centre and take 10 ms, so the flip is effectively
        // instant. fillAfter keeps the end angle, leaving the arrow at 180 degrees after animUP
        // until animDown turns it back to 0.
        animDown = new RotateAnimation(180, 0,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        animDown.setDuration(10);
        animDown.setFillAfter(true);

        animUP = new RotateAnimation(0, 180,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        animUP.setDuration(10);
        animUP.setFillAfter(true);

    }
    public SearchBarDelegate(Activity activity) {
        this.activity = activity;
        init();
    }

    public void dismissFilterPopWindow() {
        if (filterPopWindow != null && filterPopWindow.isShowing()) {
            filterPopWindow.dismiss();
        }
    }
    public void dismissMenuPopwindow() {
        if (menuPopwindow != null && menuPopwindow.isShowing()) {
            menuPopwindow.dismiss();
        }
    }
    public HomeFileFilterPopWindow getFilterPopWindow() {
        return filterPopWindow;
    }

    public View getFilterView() {
        return filterView;
    }

    public NewMenuPopwindow getMenuPopwindow() {
        return menuPopwindow;
    }
    public String getSearchText() {
        return searchTv.getText().toString();
    }

    private View filterView;
    private View selectView;
    private View searchView;
    private View searchContainer;
    private int  mPopuWindowWidth;
    private TextView searchTv;
    private TextView selectType;
    private ImageView imgDropDownIv;
    private ImageView ivFilter;
    /**
     * Both arrows start as down, matching the unrotated icon.
     */
    private int ivDropStatus = 0;
    private int ivFilterDropStatus = 0;
    private NewMenuPopwindow menuPopwindow;
    private HomeFileFilterPopWindow filterPopWindow;

    public void setDropDownIvRotate(int dropStatus) {
        if (imgDropDownIv != null) {
            // Skipping an unchanged direction keeps a repeated request from replaying the
            // animation from its start angle.
            if (dropStatus == this.ivDropStatus) {
                return;
            }
            imgDropDownIv.clearAnimation();
            if (dropStatus == DROP_DOWN_IV_DOWN) {
                imgDropDownIv.startAnimation(animDown);
            } else {
                imgDropDownIv.startAnimation(animUP);
            }
            this.ivDropStatus = dropStatus;
        }
    }

    /**
     * Same logic as setDropDownIvRotate, applied to the filter icon and its own recorded
     * direction.
     */
    public void setFilterDropDownIvRotate(int dropStatus) {
        if (ivFilter != null) {
            if (dropStatus == this.ivFilterDropStatus) {
                return;
            }
            ivFilter.clearAnimation();
            if (dropStatus == DROP_DOWN_IV_DOWN) {
                ivFilter.startAnimation(animDown);
            } else {
                ivFilter.startAnimation(animUP);
            }
            this.ivFilterDropStatus = dropStatus;
        }
    }

    public void setFilterViewClickListener(View.OnClickListener listener) {
        if (this.filterView != null) {
            this.filterView.setOnClickListener(listener);
        }
    }

    public void setFilterViewVisible(boolean visible) {
        if (this.filterView != null) {
            this.filterView.setVisibility(visible ? View.VISIBLE : View.GONE);
            // The container is laid out again so the rest of the bar resizes around the shown or
            // removed filter view.
            searchContainer.requestLayout();
        }
    }

    public void setSearchContainerVisible(boolean visible) {
        if (this.searchContainer != null) {
            this.searchContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setSearchTv(String text) {
        // Null or empty text is ignored, so this setter cannot clear the label.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (this.searchTv != null) {
            this.searchTv.setText(text);
        }
    }

    public void setSearchViewClickListener(View.OnClickListener listener) {
        // A null listener is ignored instead of clearing the existing one.
        if (this.searchView == null || listener == null) {
            return;
        }
        this.searchView.setOnClickListener(listener);
    }

    public void setSearchViewVisible(boolean visible) {
        if (this.searchView != null) {
            this.searchView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setSelectType(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (this.selectType != null) {
            this.selectType.setText(text);
        }
    }

    public void setSelectViewVisible(boolean visible) {
        if (this.selectView != null) {
            this.selectView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setSelectedViewClickListener(View.OnClickListener listener) {
        if (this.selectView == null || listener == null) {
            return;
        }
        this.selectView.setOnClickListener(listener);
    }

    /**
     * 筛选弹框
     */
    public void showFilterPopuWindow(OnItemClickListener mOnItemClickListener) {
        // The popup and its item listener are built on the first call only, and listeners passed
        // on later calls are ignored. Each call then toggles the popup: it dismisses an open
        // popup, or it flips the arrow up and shows the popup under the filter view.
        if (this.filterPopWindow == null) {
            this.filterPopWindow = new HomeFileFilterPopWindow(activity, mOnItemClickListener);
            this.filterPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setFilterDropDownIvRotate(DROP_DOWN_IV_DOWN);
                }
            });
        }

        if (this.filterPopWindow.isShowing()) {
            this.filterPopWindow.dismiss();
        } else {
            setFilterDropDownIvRotate(DROP_DOWN_IV_UP);
            this.filterPopWindow.showPopupWindow(filterView);
        }
    }

    public void showMenuPopuWindow(String[] strings, int selIndex, AdapterView.OnItemClickListener listener) {
        List<MenuPopWindowBean> menuBeans = new ArrayList<>();
        // The item at selIndex is marked selected. An index outside the array leaves every item
        // unselected.
        for (int i = 0; i < strings.length; i++) {
            MenuPopWindowBean bean = new MenuPopWindowBean();
            bean.setLabel(strings[i]);
            bean.setSelected(i == selIndex);
            menuBeans.add(bean);
        }
        // A non-empty label array replaces the menu popup with a new one wired to the given
        // listener, width and dismiss handler. An empty array keeps the previous popup, and if
        // there was none the method returns.
        if (menuBeans.size() > 0) {
            this.menuPopwindow = new NewMenuPopwindow(activity, menuBeans);
            this.menuPopwindow.setOnItemClick(listener);
            this.menuPopwindow.setWindowWidth(mPopuWindowWidth);
            this.menuPopwindow.setIndicatorPosition(1);
            this.menuPopwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setDropDownIvRotate(DROP_DOWN_IV_DOWN);
                }
            });
        }

        if (this.menuPopwindow == null) {
            return;
        }
        if (this.menuPopwindow.isShowing()) {
            this.menuPopwindow.dismiss();
        } else {
            setDropDownIvRotate(DROP_DOWN_IV_UP);
            // The popup is anchored under the select view and shifted 8 dp left, for example -16
            // px at a density of 2.
            this.menuPopwindow.showPopupWindow(this.selectView, -(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, activity.getResources().getDisplayMetrics()), 0);
        }
    }
}
