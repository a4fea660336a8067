/*
 * Holds the four views of one login-record row, looked up once by id when the row is created. The
 * adapter's convert then writes text to the three TextViews and toggles the image's visibility on
 * each bind, with no further lookups.
 */
package com.chinamobile.mcloud.client.devices.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.fakit.thirdparty.baserecyclerviewadapterhelper.BaseViewHolder;
import com.chinamobile.mcloud.R;

public class SafetyLoginRecordHolder extends BaseViewHolder {
    public ImageView ivRemoteLogin;
    public TextView tvDeviceName;
    public TextView tvLoginTime;
    public TextView tvLoginDesc;
    public SafetyLoginRecordHolder(View itemView) {
        super(itemView);
        tvDeviceName = (TextView) itemView.findViewById(R.id.tv_device_name);
        tvLoginDesc = (TextView) itemView.findViewById(R.id.tv_login_type);
        tvLoginTime = (TextView) itemView.findViewById(R.id.tv_login_date);
        ivRemoteLogin = (ImageView) itemView.findViewById(R.id.tv_login_warning);

    }
}
