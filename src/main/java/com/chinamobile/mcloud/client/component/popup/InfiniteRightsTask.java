/*
 * A popup task at priority 5 that shows the rights dialog for a given level. Closing the dialog
 * ends the task through notifyDimissed, and its upload action toggles the add panel when one was
 * supplied. After showing the dialog, it stores false in the per-phone-number preference for this
 * dialog.
 */
package com.chinamobile.mcloud.client.component.popup;

import android.app.Activity;

import com.chinamobile.mcloud.client.membership.memberrights.dialog.InfiniteRightsDialog;
import com.chinamobile.mcloud.client.membership.memberrights.logic.InfiniteRightsLevel;
import com.chinamobile.mcloud.client.module.preference.Preferences;
import com.chinamobile.mcloud.client.ui.menu.addpanel.AddPanel;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;

/*

提醒开通无限容量
* */
public class InfiniteRightsTask extends PopupTask {

  private Activity context;
  AddPanel addPanel;
  InfiniteRightsLevel infiniteRightsLevel;


  public InfiniteRightsTask(Activity context, InfiniteRightsLevel infiniteRightsLevel, AddPanel addPanel){
    super(null);
    this.context = context;
    this.addPanel = addPanel;
    this.infiniteRightsLevel = infiniteRightsLevel;
    setPriority(5);
  }

  @Override
  public void popup() {
    LogUtil.d("PopupTask", "InfiniteRightsTask");
    InfiniteRightsDialog infiniteRightsDialog = new InfiniteRightsDialog(context, infiniteRightsLevel);

    infiniteRightsDialog.setInfiniteRightsDialogListener(new InfiniteRightsDialog.InfiniteRightsDialogListener() {
      @Override
      public void close() {
        notifyDimissed();
      }

      @Override
      public void gotoUpload() {
        // addPanel may be null, and then the upload action does nothing.
        if (addPanel != null) {
          addPanel.switchAddPanelStatus();
        }
      }
    });

    infiniteRightsDialog.show();

    // This is written right after show, so the preference is cleared even if the user never
    // touches the dialog.
    Preferences.getInstance(context).putToShowInfiniteRightsDialog(ConfigUtil.getPhoneNumber(context), false);
  }
}
