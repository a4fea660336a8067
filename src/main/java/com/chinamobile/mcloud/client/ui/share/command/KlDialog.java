/*
 * Shows a dialog with the activity description from a KlCodeDetail and two buttons. The jump
 * button opens the detail's activityUrl in a web page that carries an SSO token, records one event
 * and closes the dialog. The close button records a different event and closes it. Every dismissal
 * goes through onDismiss, which reports the popup task tag to PopupManager when one was given.
 */
package com.chinamobile.mcloud.client.ui.share.command;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.component.popup.PopupManager;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.component.web.WebEntry;
import com.chinamobile.mcloud.mcsapi.market.showKlCode.KlCodeDetail;

public class KlDialog extends Dialog implements View.OnClickListener, DialogInterface.OnDismissListener {

    /**
     * Shows activityDesc; set once in init.
     */
    private TextView mTvMsg;
    /**
     * Used both to launch the web page and to record events; kept from whichever constructor ran.
     */
    private Context mContext;
    private KlCodeDetail mKlCodeDetail;
    /**
     * Set only by the Activity constructor; otherwise null, which makes onDismiss do nothing.
     */
    private String mPopupTaskTag;

    public KlDialog(@NonNull Context context, KlCodeDetail klCodeDetail) {
        super(context, R.style.dialog);
        mContext = context;
        mKlCodeDetail = klCodeDetail;
        init();
    }

    /**
     * Runs at the end of both constructors, after the fields are assigned, because it reads
     * mKlCodeDetail to fill the message text.
     */
    private void init() {
        setContentView(R.layout.dialog_command);
        mTvMsg = (TextView) findViewById(R.id.tv_msg);
        mTvMsg.setText(mKlCodeDetail.activityDesc);
        findViewById(R.id.btn_jump).setOnClickListener(this);
        findViewById(R.id.btn_colse).setOnClickListener(this);
        // Tapping outside does not close the dialog, so it closes through a button or a cancel;
        // each of these reaches onDismiss through the registered listener.
        setCanceledOnTouchOutside(false);
        setOnDismissListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_jump:
                KlCodeDetail klCodeDetail = mKlCodeDetail;
                if (klCodeDetail == null) {
                    return;
                }
                String url = klCodeDetail.activityUrl;
                // With no URL or no context the method returns early. Nothing is recorded and the
                // dialog stays open.
                if (TextUtils.isEmpty(url) || mContext == null) {
                    return;
                }
                WebEntry.newBuilder()
                        .url(url)
                        .needSsoToken(true)
                        .build()
                        .go(mContext);
                RecordPackageUtils
                        .getInstance()
                        .get("Android.Share.ActivityLinks.InstantView")
                        .finishSimple(mContext, true);
                // Dismissed only after the page is launched and the event recorded.
                dismiss();
                break;
            case R.id.btn_colse:
                RecordPackageUtils
                        .getInstance()
                        .get("Android.Share.ActivityLinks.CancelView")
                        .finishSimple(mContext, true);
                dismiss();
                break;
        }
    }

    /**
     * Only this constructor stores a task tag, so only dialogs built here report their dismissal
     * to PopupManager.
     */
    public KlDialog(Activity context, KlCodeDetail klCodeDetail, String taskTag) {
        super(context, R.style.dialog);
        mContext = context;
        mKlCodeDetail = klCodeDetail;
        mPopupTaskTag = taskTag;
        init();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // An empty or null tag skips the notification.
        if (!TextUtils.isEmpty(mPopupTaskTag)) {
            PopupManager.getInstance().notifyTaskDismissed(mPopupTaskTag);
        }
    }
}
