/*
 * A popup task that opens the protocol screen through the application context when the popup
 * manager runs it.
 */
package com.chinamobile.mcloud.client.component.popup;

import android.app.Activity;

import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.ui.logo.ProtocolActivity;

public class AgreementDialogTask extends PopupTask {


    private final Activity activity;

    public AgreementDialogTask(Activity activity) {
        super(ProtocolActivity.class.getSimpleName());
        this.activity = activity;
        setPriority(-1);
    }

    @Override
    public void popup() {
        // The static isActive flag keeps a second protocol screen from opening while one is
        // already showing.
        if(!ProtocolActivity.isActive){
            ProtocolActivity.start(CCloudApplication.getContext());
        }
    }

}
