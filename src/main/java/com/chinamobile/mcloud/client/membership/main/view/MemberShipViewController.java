/*
 * Links the membership title bar to the tab area. It forwards the bar's three clicks to the owning
 * Callback, registers a member-center and a storage-purchase presenter in a TabPresenterContainer
 * under fixed tags, and switches between them. currentTag records which presenter was last shown,
 * and both onBack and updateTitleBar read it. updateTitleBar must therefore follow a show call for
 * the bar to match the visible tab.
 */
package com.chinamobile.mcloud.client.membership.main.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.framework.app.tabpresenter.TabPresenterContainer;
import com.chinamobile.mcloud.client.membership.member.MemberCenterPresenter;
import com.chinamobile.mcloud.client.membership.storage.StoragePurchasePresenter;
import com.chinamobile.mcloud.client.utils.LogUtil;

public class MemberShipViewController {

    private static final String TAG = "MemberShipViewController";

    public interface Callback {

        void onTitleBarBackButtonClick();

        void onTitleBarOrderListButtonClick();

        void onTitleBarSpaceCentreClick();
    }

    private View rootView;

    private MembershipTitleBar titleBar;

    private Callback callback;

    private Context context;

    private TabPresenterContainer tabPresenterContainer;

    private final String TAB_PRESENTER_TAG_MEMBER_CENTER = "TAB_PRESENTER_TAG_MEMBER_CENTER";

    private final String TAB_PRESENTER_TAG_STORAGE_PURCHASE = "TAB_PRESENTER_TAG_STORAGE_PURCHASE";

    private MemberCenterPresenter memberCenterPresenter;

    private StoragePurchasePresenter storagePurchasePresenter;

    /**
     * Holds the member-center tag even before any presenter is shown, so onBack returns false
     * until showStoragePurchase has been called.
     */
    private String currentTag = TAB_PRESENTER_TAG_MEMBER_CENTER;

    public MemberShipViewController(Context context, View rootView, Callback callback) {
        this.context = context;
        this.rootView = rootView;
        this.callback = callback;
        init();
    }

    private void init() {
        titleBar = rootView.findViewById(R.id.membership_title_bar);
        titleBar.setCallback(new MembershipTitleBar.Callback() {
            @Override
            public void onBackButtonClick() {
                // The Callback given to the constructor may be null; in that case each click is
                // dropped.
                if (callback != null) {
                    callback.onTitleBarBackButtonClick();
                }
            }

            @Override
            public void onOrderListClick() {
                if (callback != null) {
                    callback.onTitleBarOrderListButtonClick();
                }
            }

            @Override
            public void onSpaceCentreClick() {
                if (callback != null) {
                    callback.onTitleBarSpaceCentreClick();
                }
            }
        });

        // Both presenters are added here, but neither is shown until showMemberCenterTab or
        // showStoragePurchase is called.
        tabPresenterContainer = (TabPresenterContainer) rootView.findViewById(R.id.membership_tab_container);
        memberCenterPresenter = new MemberCenterPresenter(context);
        tabPresenterContainer.addPresenter(TAB_PRESENTER_TAG_MEMBER_CENTER, memberCenterPresenter);

        storagePurchasePresenter = new StoragePurchasePresenter(context);
        tabPresenterContainer.addPresenter(TAB_PRESENTER_TAG_STORAGE_PURCHASE, storagePurchasePresenter);
    }

    public void finish() {
        LogUtil.i(TAG, "finish");
        // Teardown is delegated to the container, which holds both presenters.
        tabPresenterContainer.finish();
    }

    public boolean onBack() {
        // Example: with currentTag on the storage tag, this switches to member center, sets the
        // title "会员中心", makes both extra buttons visible and returns true. On member center it
        // returns false and changes nothing.
        if (!TextUtils.equals(TAB_PRESENTER_TAG_MEMBER_CENTER, currentTag)) {
            showMemberCenterTab();
            updateTitleBar();
            return true;
        }

        return false;
    }

    public void refreshMemberCenterlist(){
        memberCenterPresenter.refreshMemberCenterList();
    }

    public void showMemberCenterTab() {
        LogUtil.i(TAG, "showMemberCenterTab");
        currentTag = TAB_PRESENTER_TAG_MEMBER_CENTER;
        tabPresenterContainer.showPresenter(TAB_PRESENTER_TAG_MEMBER_CENTER);
    }

    public void showStoragePurchase() {
        LogUtil.i(TAG, "showStoragePurchase");
        currentTag = TAB_PRESENTER_TAG_STORAGE_PURCHASE;
        tabPresenterContainer.showPresenter(TAB_PRESENTER_TAG_STORAGE_PURCHASE);
    }

    public void updateTitleBar() {
        // Any tag other than member center takes the storage-purchase branch. Each branch sets the
        // title together with its matching button set.
        if (TextUtils.equals(TAB_PRESENTER_TAG_MEMBER_CENTER, currentTag)) {
            titleBar.setTitle("会员中心");
            titleBar.showMemberCentreBar();
        } else {
            titleBar.setTitle("空间扩容");
            titleBar.showPurchaseBar();
        }
    }


}
