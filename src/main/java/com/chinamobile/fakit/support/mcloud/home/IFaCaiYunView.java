/*
 * Contract for the home screen that tabs and presenters rely on. It hands out the showing tab,
 * both presenters, the root view, context and add panel, sets drawable icons on three right-side
 * buttons, shows or hides a loading view and forwards activity results.
 */
package com.chinamobile.fakit.support.mcloud.home;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.view.View;

import com.chinamobile.fakit.common.custom.addpanel.AddPanel;

public interface IFaCaiYunView {
    IHomeTab getShowingTab();

    IFaCaiYunPresenter getFaPresenter();

    ITitlePresenter getTitlePresenter();

    void refreshLocalFamilyInfo();

    void setRight1stOperationButtonContent(@DrawableRes int iconRes);

    void setRight2ndOperationButtonContent(@DrawableRes int iconRes);

    void setRight3rdOperationButtonContent(@DrawableRes int iconRes);

    View getRootView();

    Context getContext();

    void showLoadingView(@StringRes int resource);

    void hideLoadingView();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    AddPanel getAddPanel();
}
