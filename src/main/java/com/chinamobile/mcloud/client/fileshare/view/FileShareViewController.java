/*
 * Assembles the file-sharing screen from three parts: the title bar, a tab presenter container
 * holding the received and sent presenters, and the tab bar whose clicks switch the visible
 * presenter. The constructor builds the title, then the presenters, then the tab bar, so the
 * container exists before any tab callback can reach it. Both the tab bar and the container start
 * on the received tab. onActivityResult and onBackPressed forward to whichever presenter is
 * showing, and the title's back button reports to ViewCallback.
 */
package com.chinamobile.mcloud.client.fileshare.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewStub;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.fileshare.AbstractFileShareTabPresenter;
import com.chinamobile.mcloud.client.fileshare.receivedshare.ReceivedShareTabPresenter;
import com.chinamobile.mcloud.client.fileshare.sentshare.SentShareTabPresenter;
import com.chinamobile.mcloud.client.framework.app.tabpresenter.TabPresenterContainer;
import com.chinamobile.mcloud.client.ui.basic.TitleDelegate;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class FileShareViewController {

    private final String TAG = "FileShareViewController";
    /**
     * The same tag strings both register and select presenters, so a tag used in showPresenter
     * must match the one used in addPresenter.
     */
    private final String TAB_PRESENTER_TAG_RECEIVED_SHARE = "tab_presenter_tag_received_share";
    private final String TAB_PRESENTER_TAG_SENT_SHARE = "tab_presenter_tag_sent_share";

    private Context context;
    private FragmentActivity activity;

    private String userAccount;
    private View rootView;

    private FileShareTabBarController fileShareTabBarController;

    private Fragment mReceiveShareFragment;
    private Fragment mSentShareFragment;

    TitleDelegate titleDelegate;

    private TabPresenterContainer tabPresenterContainer;
    private ReceivedShareTabPresenter receivedShareTabPresenter;
    private SentShareTabPresenter sentShareTabPresenter;

    private ViewCallback viewCallback;


    /**
     * context must be an Activity, because initTitle casts it.
     */
    public FileShareViewController(Context context, View rootView, FragmentActivity activity, ViewCallback viewCallback) {
        this.context = context;
        this.rootView = rootView;
        this.activity = activity;
        // An empty string is the default when no phone number is stored.
        this.userAccount = ConfigUtil.LocalConfigUtil.getString(context, "phone_number", "");
        this.viewCallback = viewCallback;
        initTitle();
        initTab();
        initTabBar();
    }

    /**
     * Hides whichever fragments exist within the given transaction and does not commit it.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (mReceiveShareFragment != null) {
            transaction.hide(mReceiveShareFragment);
        }
        if (mSentShareFragment != null) {
            transaction.hide(mSentShareFragment);
        }
    }

    public Fragment getReceiveShareFragment() {
        return mReceiveShareFragment;
    }

    public Fragment getSentShareFragment() {
        return mSentShareFragment;
    }


    private void initTab() {
        tabPresenterContainer = rootView.findViewById(R.id.file_share_tab_presenter_container);
        // The received presenter is given the activity, while the sent presenter is given the
        // plain context.
        receivedShareTabPresenter = new ReceivedShareTabPresenter(activity);
        tabPresenterContainer.addPresenter(TAB_PRESENTER_TAG_RECEIVED_SHARE, receivedShareTabPresenter);
        sentShareTabPresenter = new SentShareTabPresenter(context);
        tabPresenterContainer.addPresenter(TAB_PRESENTER_TAG_SENT_SHARE, sentShareTabPresenter);
        // Shows the received tab first, matching the tab bar's initial selection.
        tabPresenterContainer.showPresenter(TAB_PRESENTER_TAG_RECEIVED_SHARE);
    }

    private void initTabBar() {
        ViewStub tabBarStub = rootView.findViewById(R.id.file_share_tab_bar_view_stub);
        fileShareTabBarController = new FileShareTabBarController(context, tabBarStub);
        // Each callback only swaps the visible presenter by tag and keeps the other presenter in
        // the container.
        fileShareTabBarController.setDelegate(new FileShareTabBarController.FileShareTabBarDelegate() {
            @Override
            public void onReceiveShareTabClick() {
                LogUtil.i(TAG, "onReceiveShareTabClick");
                tabPresenterContainer.showPresenter(TAB_PRESENTER_TAG_RECEIVED_SHARE);
            }

            @Override
            public void onSentShareTabClick() {
                LogUtil.i(TAG, "onSentShareTabClick");
                tabPresenterContainer.showPresenter(TAB_PRESENTER_TAG_SENT_SHARE);
            }
        });
    }

    private void initTitle() {
        titleDelegate = new TitleDelegate((Activity) context);
        titleDelegate.setTitleContainerVisible(true);
        titleDelegate.setTitle("共享");
        titleDelegate.setBackFlyClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // The back click does nothing if no callback was supplied.
                if (viewCallback != null) {
                    viewCallback.onBackClick();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // Hides the title actions this screen does not offer.
        titleDelegate.setSortFlyViewVisible(false);
        titleDelegate.setCancelViewVisible(false);
        titleDelegate.setAllSelectedFlyViewVisible(false);
        titleDelegate.setUploadFlyViewVisible(false);
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.i(TAG, "onActivityResult");
        // The cast requires the showing presenter to be an AbstractFileShareTabPresenter, and the
        // result is dropped when no presenter is showing.
        if (tabPresenterContainer.getShowingPresenter() != null) {
            ((AbstractFileShareTabPresenter) tabPresenterContainer.getShowingPresenter())
                    .onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * @return true means deal this event
     */
    public boolean onBackPressed() {
        LogUtil.i(TAG, "onBackPressed");
        // Returns the presenter's answer; false when none is showing, so the caller handles the
        // back press itself.
        if (tabPresenterContainer.getShowingPresenter() != null) {
            return ((AbstractFileShareTabPresenter) tabPresenterContainer.getShowingPresenter()).onBackPressed();
        }
        return false;
    }



    public interface ViewCallback {
        void onBackClick();

    }

    private enum TabName {
        RECEIVE_SHARE, SENT_SHARE
    }
}
