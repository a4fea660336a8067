/*
 * Builds the album page's root view from a layout and wires its upload, search and transfer
 * controls. It also hands the caller's tab list to the embedded TabContainer. Search and transfer
 * clicks go out through the Callback, while an upload click records an event and posts a message
 * to MessageCenter. The owner attaches the view from getView and forwards show, hide and finish
 * lifecycle calls, which go straight to the TabContainer. The other public methods only toggle
 * visibility or text on the controls found in initView.
 */
package com.chinamobile.mcloud.client.albumpage.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.albumpage.AlbumPageConstant;
import com.chinamobile.mcloud.client.albumpage.base.IAlbumPageTab;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.framework.app.tab.ITab;
import com.chinamobile.mcloud.client.framework.app.tab.TabContainer;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

/**
 * Every view field is set in initView from the constructor, so all other methods assume a fully
 * built instance.
 */
public class AlbumPageViewController {
    private final String TAG = "AlbumPageViewController";

    private View rootContainer;
    private View iv_upload;
    private FrameLayout transferButton;
    private ImageView transferIv;
    private TextView transferCountTV;
    private TabContainer tabContainer;
    private RelativeLayout rl_actionbar_search;
    private ImageView menu_search_iv;
    private TextView tv_message_count;

    private Context context;
    private ArrayList<IAlbumPageTab> tabList;
    private Callback callback;

    /**
     * Throws a RuntimeException, after logging it, when tabList is null or empty, so the
     * TabContainer always gets at least one tab. Building the views at once means the instance is
     * usable as soon as it exists.
     */
    public AlbumPageViewController(@NonNull Context context, @NonNull Callback callback, ArrayList<IAlbumPageTab> tabList) {

        if (tabList == null || tabList.size() == 0) {
            LogUtil.e(TAG, "constructor empty tabList");
            throw new RuntimeException("constructor empty tabList");
        }

        this.context = context;
        this.callback = callback;
        this.tabList = tabList;

        initView();
    }

    private void initView() {
        // The layout is inflated with no parent, so nothing is attached here; the caller must add
        // the view from getView to its own hierarchy.
        rootContainer = LayoutInflater.from(context).inflate(R.layout.album_page_view, null);
        rl_actionbar_search = (RelativeLayout) rootContainer.findViewById(R.id.rl_actionbar_search);
        menu_search_iv = (ImageView) rl_actionbar_search.findViewById(R.id.menu_search_iv);
        tv_message_count = (TextView) rl_actionbar_search.findViewById(R.id.tv_message_count);
        iv_upload = rootContainer.findViewById(R.id.iv_upload);
        iv_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Records the bottom-add event first, then posts an empty message to
                // MessageCenter. The handlers registered for that message do the actual upload
                // flow.
                RecordPackageUtils.getInstance().get("Android.Album.MyAlbum.BottomAdd").finishSimple(context, true);
                MessageCenter.getInstance().sendEmptyMessage(855638059);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The whole search bar container takes the click, not just the icon inside it.
        rl_actionbar_search.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (callback != null) {
                    callback.onSearchButtonClick();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        transferButton = (FrameLayout) rootContainer.findViewById(R.id.transfer_list_layout);
        transferCountTV = (TextView) rootContainer.findViewById(R.id.transfer_list_working);
        transferIv = (ImageView) rootContainer.findViewById(R.id.transfer_list);
        transferButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // tabContainer is read at click time, not when the listener is made. It is
                // assigned further down in initView, before any click can arrive. The callback
                // fires only while the visible tab is an IAlbumPageTab.
                if (tabContainer.getShowingTab() != null && tabContainer.getShowingTab() instanceof IAlbumPageTab) {
                    if (null != callback) {
                        callback.onTransferButtonClick();
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        tabContainer = (TabContainer) rootContainer.findViewById(R.id.album_page_tab_container);
        // Hands the tab list to the container; tab switching and per-tab lifecycle are handled
        // there.
        tabContainer.setTabList(tabList);
    }

    public void finish() {
        LogUtil.i(TAG, "finish");
        tabContainer.finish();
    }

    /**
     * Returns null when the container is not set, instead of throwing.
     */
    public ITab getShowingTab() {
        if (tabContainer != null) {
            return tabContainer.getShowingTab();
        } else {
            return null;
        }
    }

    /**
     * Exposes the transfer icon, not the whole transfer button, to callers that need it.
     */
    public View getTransItemView() {
        return transferIv;
    }

    public View getView() {
        LogUtil.i(TAG, "getView");

        return rootContainer;
    }

    /**
     * Makes the upload, search and transfer controls visible; showFamilyAlbumTab hides the same
     * three.
     */
    public void hideFamilyAlbumTab() {
        iv_upload.setVisibility(View.VISIBLE);
        rl_actionbar_search.setVisibility(View.VISIBLE);
        transferButton.setVisibility(View.VISIBLE);
    }

    public void hideTransferRedDot() {
        transferCountTV.setVisibility(View.INVISIBLE);
    }

    public void hideUploadBtn() {
        iv_upload.setVisibility(View.GONE);
    }

    public void onHideByActivityPaused() {
        LogUtil.i(TAG, "onHideByActivityPaused");

        tabContainer.onHideByActivityPaused();
    }

    public void onHideByPageChanged() {
        LogUtil.i(TAG, "onHideByPageChanged");

        tabContainer.onHideByPageChanged();
    }

    public void onShow() {
        LogUtil.i(TAG, "onShow");

        tabContainer.onShow();
    }

    /**
     * Trace: "3" shows "3"; "0" first shows "0" and then hides the badge; "" or null leaves
     * visibility as it was and logs the parse error. "abc" stays visible showing "abc", and the
     * NumberFormatException is only logged.
     */
    public void setTransferCount(String count) {
        if (!TextUtils.isEmpty(count)) {
            transferCountTV.setText(count);
            transferCountTV.setVisibility(View.VISIBLE);
        }
        int countInt = 0;
        try {
            countInt = Integer.parseInt(count);
            if (countInt <= 0) {
                transferCountTV.setVisibility(View.GONE);
            }
        } catch (NumberFormatException e) {
            LogUtil.e(TAG, e.getMessage());
        }
    }

    public void showFamilyAlbumTab() {
        iv_upload.setVisibility(View.GONE);
        rl_actionbar_search.setVisibility(View.GONE);
        transferButton.setVisibility(View.GONE);
    }

    public void showSearchRedDot(boolean visable) {
        if (visable) {
            tv_message_count.setVisibility(View.VISIBLE);
        } else {
            tv_message_count.setVisibility(View.GONE);
        }
    }

    /**
     * tab must not be null, because its class name is read for the log.
     */
    public void showTab(IAlbumPageTab tab) {
        LogUtil.i(TAG, "showTab: " + tab.getClass().getSimpleName());

        tabContainer.showTab(tab);
    }

    /**
     * Carries the view's user actions back to the owning screen. onTabSelect is declared here but
     * is not called by this controller.
     */
    public interface Callback {
        void onSearchButtonClick();

        void onTransferButtonClick();

        void onTabSelect(AlbumPageConstant.TabIdentifier tabIdentifier);
    }
}
