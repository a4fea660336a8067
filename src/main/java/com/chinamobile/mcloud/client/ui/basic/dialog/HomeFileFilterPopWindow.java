/*
 * Shows a full-width popup listing filter menu entries below an anchor view, and announces its
 * open and closed state on the default EventBus. The constructor inflates the layout, fills a
 * vertical RecyclerView from FileTabUtil.getFilterMenuList through HomeFileFilterMenuAdapter, and
 * makes the cover view close the popup. The showPopupWindow overloads toggle: when hidden they
 * post and show, when shown they dismiss. On Android N and later the showAsDropDown overrides size
 * the popup to the space from the anchor's visible bottom to the screen bottom.
 */
package com.chinamobile.mcloud.client.ui.basic.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.ui.store.filemanager.adapter.HomeFileFilterMenuAdapter;
import com.chinamobile.mcloud.client.ui.store.filemanager.adapter.OnItemClickListener;
import com.chinamobile.mcloud.client.ui.store.filemanager.util.FileTabUtil;
import com.chinamobile.mcloud.common.data.filterevent.FilterEvent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.greenrobot.eventbus.EventBus;

public class HomeFileFilterPopWindow extends PopupWindow {

    private Activity activity;
    private View view;
    private RecyclerView lvContent;
    private HomeFileFilterMenuAdapter mAdapter;

    public HomeFileFilterPopWindow(Activity context, OnItemClickListener listener) {
        // Delegates with the default filter animation style.
        this(context, R.style.popwin_filter_anim_style, listener);
    }

    @Override
    public void dismiss() {
        // Cover taps and the toggle both close through this override, so they post the closed
        // event before the window is hidden.
        EventBus.getDefault().post(new FilterEvent(0));
        super.dismiss();
    }

    @Override
    public void showAsDropDown(View anchor) {
        // From N on the height is set explicitly: a screen height of 2340 px and a visible anchor
        // bottom of 400 px give 2340 - 400 = 1940 px, reaching the bottom edge. Below N the
        // WRAP_CONTENT height from the constructor is kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            int screenHeight = anchor.getResources().getDisplayMetrics().heightPixels;
            int anchorHeight = screenHeight - visibleFrame.bottom;
            setHeight(anchorHeight);
        }
        super.showAsDropDown(anchor);
    }

    /**
     * Toggles: a second call while showing closes the popup instead of showing it again.
     */
    public void showPopupWindow(View view) {
        if (!this.isShowing()) {
            // Every showPopupWindow overload posts FilterEvent(1) before showing; dismiss posts
            // FilterEvent(0).
            EventBus.getDefault().post(new FilterEvent(1));
            this.showAsDropDown(view);
        } else {
            this.dismiss();
        }
    }

    public HomeFileFilterPopWindow(Activity context, int animation,
                                   OnItemClickListener listener) {
        this.activity = context;
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.popup_home_file, null);
        lvContent = (RecyclerView) this.view
                .findViewById(R.id.recycle_header_file);
        View coverView = view.findViewById(R.id.view_cover);
        coverView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        lvContent.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        // The caller's listener goes straight into the adapter, so item clicks are handled outside
        // this class.
        mAdapter = new HomeFileFilterMenuAdapter(activity, FileTabUtil.getFilterMenuList(activity), listener);
        lvContent.setAdapter(mAdapter);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        update();
        // Outside touches are not used to close; closing from outside the list relies on the cover
        // view tap or a toggle call.
        setOutsideTouchable(false);
        setTouchable(true);
        setAnimationStyle(animation);
    }

    public void showPopupWindow(View view, int x, int y) {
        if (!this.isShowing()) {
            EventBus.getDefault().post(new FilterEvent(1));
            this.showAsDropDown(view, x, y);
        } else {
            this.dismiss();
        }
    }

    /**
     * Applies the same N-and-later height rule as the one-argument override, then passes the
     * offsets through.
     */
    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            int screenHeight = anchor.getResources().getDisplayMetrics().heightPixels;
            int anchorHeight = screenHeight - visibleFrame.bottom;
            setHeight(anchorHeight);
        }
            super.showAsDropDown(anchor, xoff, yoff);
    }


    public void showPopupWindow(View view, int x, int y, int gravity) {
        if (!this.isShowing()) {
            EventBus.getDefault().post(new FilterEvent(1));
            // The showAsDropDown overload with gravity exists only from KitKat; older devices fall
            // back to offsets of 0, ignoring x, y and gravity.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                this.showAsDropDown(view, x, y, gravity);
            } else {// 适配手机4.3以下
                this.showAsDropDown(view, 0, 0);
            }
        } else {
            this.dismiss();
        }
    }

}
