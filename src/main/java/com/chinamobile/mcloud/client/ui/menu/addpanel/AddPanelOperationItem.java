/*
 * Holds one add-panel entry: its icon resource, title, optional description and the tag the
 * presenter uses to decide which operation a click starts.
 */
package com.chinamobile.mcloud.client.ui.menu.addpanel;

import android.text.TextUtils;

public class AddPanelOperationItem {
    int iconResId;
    String titleText;
    String desc = "";
    private AddPanelPresenter.OperationItemTag tag;

    AddPanelOperationItem(int iconResId, String titleText, AddPanelPresenter.OperationItemTag tag) {
        this.iconResId = iconResId;
        this.titleText = titleText;
        this.tag = tag;
    }

    public AddPanelPresenter.OperationItemTag getTag() {
        return tag;
    }

    public void setDesc(String desc) {
        // A null or empty argument keeps the current description, which starts as "", so the
        // adapter hides it.
        if (TextUtils.isEmpty(desc)) return;
        this.desc = desc;
    }
}
