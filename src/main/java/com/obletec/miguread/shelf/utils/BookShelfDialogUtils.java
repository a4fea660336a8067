/*
 * Shows a delete-confirmation dialog for a shelf item at the bottom of the screen. When the user
 * confirms, it logs the item's ids and sends a request to delete its bookmark.
 * showBookDeleteDialog builds the delete callback and passes it to
 * showDeleteBookDialogWithCallBackOnly, which creates, places and shows the dialog. Both methods
 * return null instead of a dialog when the activity is null or finishing. The caller learns the
 * outcome of the request only through the RequestResultListener it passed in.
 */
package com.obletec.miguread.shelf.utils;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.obletec.mgprotocol.entity.SystemBookmark;
import com.obletec.mgreadsdkbase.constans.ModuleNum;
import com.obletec.mgreadsdkbase.statistics.CMTrackLog;
import com.obletec.mgreadsdkbase.statistics.LogBaseInfo;
import com.obletec.mgreadsdkbase.utils.MgReadApplicationUtils;
import com.obletec.mgreadsdkbase.utils.StringUtil;
import com.obletec.mgsdk.network.base.RequestResultListener;
import com.obletec.mgsdk.network.presenter.ObleTecXmlPresenter;
import com.obletec.miguread.shelf.presenter.DeleteBookmarkPresenter;
import com.obletec.miguread.shelf.ui.recentlyread.LocalBookItemDeleteAlertDialog;

public class BookShelfDialogUtils {


    /**
     * @param item 要删除的item
     */
    public static LocalBookItemDeleteAlertDialog showBookDeleteDialog(Activity activity, final SystemBookmark item, final int position,
                                                                      final RequestResultListener requestListener) {
        // A null or finishing activity gives null instead of a dialog, so callers must check the
        // return value before using it.
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        // delete() runs only when the dialog invokes the callback, and the final parameters are
        // captured for that later call.
        LocalBookItemDeleteAlertDialog dilog = showDeleteBookDialogWithCallBackOnly(activity, new LocalBookItemDeleteAlertDialog.CallBack() {
            @Override
            public void delete() {
                // With a null item, confirming does nothing: nothing is logged and no request is
                // sent.
                if (item != null) {

                    String mBookMarkid = item.getBookmarkId();
                    String mContentID = item.getContentId();
                    String log = ModuleNum.RECENTLYREAD_BLOCK + (ModuleNum.EXCEPTION_CODE_BASE_10000+4);
                    String message = "delete listview item entered: mContentID="
                            + mContentID + ", mBookMarkid=" + mBookMarkid;
                    // The debug entry records both ids under the Service category before any
                    // request is made.
                    CMTrackLog.getInstance().debugLog(MgReadApplicationUtils.getApplication(), new LogBaseInfo("Service", log, null), null, message);

                    // The request is gated on the content id, but the bundle carries the bookmark
                    // id. An item with a bookmark id but an empty content id therefore sends
                    // nothing.
                    if (!StringUtil.isNullOrEmpty(mContentID)) {
                        // A new presenter is built for each confirmation, and requestListener
                        // receives its result.
                        ObleTecXmlPresenter presenter = new DeleteBookmarkPresenter(38, requestListener, null);
                        Bundle bd = new Bundle();
                        bd.putString("bookmarkId", mBookMarkid);
                        presenter.sendRequest(bd);
                    }
                }
            }
        });
        return dilog;
    }

    /**
     * Callers that need their own action can use this method directly with their own CallBack. It
     * anchors the dialog to the bottom gravity and dims the window behind it.
     */
    public static LocalBookItemDeleteAlertDialog showDeleteBookDialogWithCallBackOnly(Activity activity, LocalBookItemDeleteAlertDialog.CallBack mCallBack) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        LocalBookItemDeleteAlertDialog dialog = new LocalBookItemDeleteAlertDialog(activity, mCallBack);
        Window dlgwin = dialog.getWindow();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        dlgwin.setGravity(Gravity.BOTTOM);
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.show();
        // Touching outside the dialog cancels it. This is set after show() has been called.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }
}
