/*
 * Formats the two server-option labels by putting a fixed Chinese caption before the chosen server
 * name and writing the result into the matching TextView; it also keeps a context and a Callback
 * for the two option taps.
 */
package com.chinamobile.mcloud.client.auth.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.chinamobile.mcloud.client.utils.LogUtil;

class LoginViewHandler {
    private final String TAG = "LoginViewHandler";

    private final String MCLOUD_SERVER_OPTION_PREFIX = "选择彩云环境: ";
    private final String MARKETING_SERVER_OPTION_PREFIX = "选择营销环境: ";
    private Context context;
    private View serverOptionContainer;
    private TextView mCloudServerOption;
    private TextView marketingServerOption;

    private Callback callback;

    LoginViewHandler(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    void initialize(View parent) {
    }

    /**
     * The label is the prefix joined to the given name as-is, so a null name shows as "null".
     */
    void updateMCloudServerOption(String mCloudServerOption) {
        LogUtil.i(TAG, "updateMCloudServerOption");
        String text = MCLOUD_SERVER_OPTION_PREFIX + mCloudServerOption;
        this.mCloudServerOption.setText(text);
    }

    void updateMarketingServerOption(String marketingServerOption) {
        LogUtil.i(TAG, "updateMarketingServerOption");
        String text = MARKETING_SERVER_OPTION_PREFIX + marketingServerOption;
        this.marketingServerOption.setText(text);
    }

    /**
     * Two click hooks, one per option, held in the callback field.
     */
    interface Callback {
        void onMCloudServerOptionClick();

        void onMarketingServerOptionClick();
    }
}
