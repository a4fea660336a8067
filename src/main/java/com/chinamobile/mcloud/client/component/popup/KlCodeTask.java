/*
 * A popup task at priority 1 that shows a KlDialog for the given code detail. The same tag goes
 * both to PopupTask and to the dialog.
 */
package com.chinamobile.mcloud.client.component.popup;

import android.app.Activity;

import com.chinamobile.mcloud.client.ui.share.command.KlDialog;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.mcsapi.market.showKlCode.KlCodeDetail;

public class KlCodeTask extends PopupTask {

    private Activity mContext;
    private KlCodeDetail mKlCodeDetail;
    private String mPopupTaskTag;

    public KlCodeTask(Activity context,
                      KlCodeDetail klCodeDetail,
                      String popupTaskTag) {
        super(popupTaskTag);
        mPopupTaskTag = popupTaskTag;
        mContext = context;
        mKlCodeDetail = klCodeDetail;
        setPriority(1);
    }

    @Override
    public void popup() {
        // The dialog is created and shown only when popup runs, not when the task is constructed.
        KlDialog dialog = new KlDialog(mContext, mKlCodeDetail, mPopupTaskTag);
        dialog.show();
        LogUtil.i("PopupTask", "KlCodeTask popup");
    }
}
