/*
 * Binds each SafetyDevicesInfo to a row of the adapter_safety_devices_item layout. The adapter
 * holds one change-mode flag, set at construction. convert hands that flag to the view holder's
 * setItem along with each item. setItem fills the header or divider, icon, name, local badge, OS
 * and login-time text, and the operation button, and the flag swaps the header and button labels
 * between the normal and change-mode variants. The operation button is registered through
 * addOnClickListener, so taps reach the adapter's child-click handling rather than being handled
 * here.
 */
package com.chinamobile.mcloud.client.devices.activity;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.fakit.thirdparty.baserecyclerviewadapterhelper.BaseQuickAdapter;
import com.chinamobile.fakit.thirdparty.baserecyclerviewadapterhelper.BaseViewHolder;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.devices.models.SafetyDevicesInfo;
import com.chinamobile.mcloud.client.utils.DateUtil;

import java.util.List;

public class SafetyDevicesAdapter extends BaseQuickAdapter<SafetyDevicesInfo, SafetyDevicesAdapter.SafetyDevicesViewHolder> {

    /**
     * Change-mode flag. It is false unless the boolean constructor is used, is never reassigned
     * afterwards, and the same value is applied to every row in convert.
     */
    private boolean isChangeSate = false;

    public SafetyDevicesAdapter() {
        super(R.layout.adapter_safety_devices_item);
    }

    @Override
    public void setNewData(@Nullable List<SafetyDevicesInfo> data) {
        super.setNewData(data);
    }

    @Override
    protected void convert(@NonNull SafetyDevicesViewHolder helper, SafetyDevicesInfo item) {
        // BaseQuickAdapter calls this for every bound row. The adapter-wide flag goes along with
        // the item, so all rows render in the same mode.
        helper.setItem(item, isChangeSate);
    }

    public SafetyDevicesAdapter(boolean isChangeSate) {
        super(R.layout.adapter_safety_devices_item);
        this.isChangeSate = isChangeSate;
    }


    /**
     * Looks up each child view once, in the constructor, so rebinding a recycled row only writes
     * values instead of searching the view tree again.
     */
    static class SafetyDevicesViewHolder extends BaseViewHolder {

        private TextView tvItemHeader;
        private ImageView ivDeviceIcon;

        private TextView tvDeviceName;
        private TextView tvLocalDevice;

        private TextView tvDeviceOs;
        private TextView tvDeviceLoginTime;
        private TextView tvOprate;

        private TextView tvDivide;
        private RelativeLayout rlDeviceInfo;

        public SafetyDevicesViewHolder(View convertView) {
            super(convertView);

            tvItemHeader = (TextView) convertView.findViewById(R.id.tv_item_header);
            ivDeviceIcon = (ImageView) convertView.findViewById(R.id.iv_device_icon);
            tvDeviceName = (TextView) convertView.findViewById(R.id.tv_device_name);
            tvLocalDevice = (TextView) convertView.findViewById(R.id.tv_local_device);

            tvDeviceOs = (TextView) convertView.findViewById(R.id.tv_device_os);
            tvDeviceLoginTime = (TextView) convertView.findViewById(R.id.tv_device_login_time);
            rlDeviceInfo = (RelativeLayout) convertView.findViewById(R.id.rl_device_info);

            tvOprate = (TextView) convertView.findViewById(R.id.tv_oprate);
            tvDivide = (TextView) convertView.findViewById(R.id.tv_divide);
        }

        private void setDeviceDesc(SafetyDevicesInfo data) {
            // A null operationInfo shows the 未知 fallback, while an empty string is shown as it is.
            // firstLoginTime is always formatted through DateUtil.getMDTIME.
            tvDeviceOs.setText("设备及系统：" + (data.operationInfo == null ? "未知" : data.operationInfo));
            tvDeviceLoginTime.setText("首次登录时间：" + DateUtil.getMDTIME(data.firstLoginTime));
        }

        private void setDeviceOprateBtn(SafetyDevicesInfo device) {
            setDeviceOprateBtn(device, false);
        }

        private void setIsLocalDevice(SafetyDevicesInfo device) {
            // Only an isLocal of exactly 1 shows the badge; 0 or any other value hides it. GONE,
            // not INVISIBLE, so the badge leaves no gap.
            if (device.isLocal == 1) {
                tvLocalDevice.setVisibility(View.VISIBLE);
            } else {
                tvLocalDevice.setVisibility(View.GONE);
            }
        }

        /**
         * 根据客户端类型设置设备图标
         */
        public void setDeviceIcon(SafetyDevicesInfo data) {
            // TextUtils.equals accepts a null clientType. Null or an unlisted value such as "3"
            // reaches the final else, which uses the same winpc drawable as "11".
            if (TextUtils.equals(data.clientType, "1") || TextUtils.equals(data.clientType, "5")) {
                ivDeviceIcon.setImageResource(R.drawable.androidphone_device_img);
            } else if (TextUtils.equals(data.clientType, "2") || TextUtils.equals(data.clientType, "6")) {
                ivDeviceIcon.setImageResource(R.drawable.iphone_device_img);
            } else if (TextUtils.equals(data.clientType, "4") || TextUtils.equals(data.clientType, "7")) {
                ivDeviceIcon.setImageResource(R.drawable.tv_device_img);

            } else if (TextUtils.equals(data.clientType, "11")) {
                ivDeviceIcon.setImageResource(R.drawable.winpc_device_img);
            } else if (TextUtils.equals(data.clientType, "13")) {
                ivDeviceIcon.setImageResource(R.drawable.mac_device_img);
            } else {
                ivDeviceIcon.setImageResource(R.drawable.winpc_device_img);
            }
        }

        /**
         * 设置设备名称
         */
        public void setDeviceName(SafetyDevicesInfo data) {
            String deviceName = "未知设备";
            // Null and empty names both fall back to the 未知设备 label.
            if (!TextUtils.isEmpty(data.deviceName)) {
                deviceName = data.deviceName;
            }
            tvDeviceName.setText(deviceName);
        }

        public void setItem(SafetyDevicesInfo data, boolean isChangeState) {
            // A null item returns before any view is written, so the row keeps whatever it last
            // displayed.
            if (data == null) {
                return;
            }
            // Each setter below writes its own views, so their order does not matter. Only the
            // header and the button depend on isChangeState.
            setItemTile(data, isChangeState);
            setDeviceIcon(data);
            setDeviceName(data);

            setIsLocalDevice(data);
            setDeviceDesc(data);
            setDeviceOprateBtn(data, isChangeState);
        }


        public void setItemTile(SafetyDevicesInfo data, boolean isChangeState) {
            // In both branches a row with isWithTitle shows the header and hides the divider, and
            // any other row does the reverse, so exactly one of the two is visible. The header
            // text is set only when the header is shown. For example, a primary device in change
            // mode reads 当前主设备：, and a trusted device in change mode reads 选择更换设备：.
            if (data.isPrimaryDevice == 1) {
                //主设备
                if (data.isWithTitle) {
                    tvDivide.setVisibility(View.GONE);
                    tvItemHeader.setVisibility(View.VISIBLE);
                    if (isChangeState) {
                        tvItemHeader.setText("当前主设备：");
                    } else {
                        tvItemHeader.setText("主设备：");
                    }
                } else {
                    tvItemHeader.setVisibility(View.GONE);
                    tvDivide.setVisibility(View.VISIBLE);
                }
            } else {
                //信任设备
                if (data.isWithTitle) {
                    tvItemHeader.setVisibility(View.VISIBLE);
                    tvDivide.setVisibility(View.GONE);
                    if (isChangeState) {
                        tvItemHeader.setText("选择更换设备：");
                    } else {
                        tvItemHeader.setText("信任设备：");
                    }
                } else {
                    tvItemHeader.setVisibility(View.GONE);
                    tvDivide.setVisibility(View.VISIBLE);
                }
            }
        }


        /***
         * 设置操作按钮
         *
         * @param isChangeState 是否处于换机状态，true 时不显示删除按钮，本机主设备不显示操作按钮
         */
        private void setDeviceOprateBtn(SafetyDevicesInfo data, boolean isChangeState) {
            // Re-enabled on every bind because one branch below disables the button, and a
            // recycled row would otherwise stay disabled.
            tvOprate.setEnabled(true);
            // isShowOprateBtn outranks the device kind: when set, the button is always visible,
            // reading 新主设备 in change mode and 删除 otherwise.
            if (data.isShowOprateBtn) {
                tvOprate.setVisibility(View.VISIBLE);
                if (isChangeState) {
                    tvOprate.setBackgroundResource(R.drawable.btn_safety_device_item_oprate_1);
                    tvOprate.setText("新主设备");
                    tvOprate.setTextColor(Color.parseColor("#ff0060e6"));
                } else {
                    tvOprate.setBackgroundResource(R.drawable.btn_safety_device_item_oprate);
                    tvOprate.setText("删除");
                    tvOprate.setTextColor(Color.parseColor("#ff00050d"));
                }
            } else {
                // The local primary device hides its button in change mode and otherwise offers
                // 更换.
                if (data.isPrimaryDevice == 1 && data.isLocal == 1) {
                    if (isChangeState) {
                        tvOprate.setVisibility(View.GONE);
                    } else {
                        tvOprate.setVisibility(View.VISIBLE);
                        tvOprate.setBackgroundResource(R.drawable.btn_safety_device_item_oprate_1);
                        tvOprate.setText("更换");
                        tvOprate.setTextColor(Color.parseColor("#ff0060e6"));
                    }

                } else {
                    // For example, with isShowOprateBtn false, isPrimaryDevice 0 and change mode
                    // on, the button shows 新主设备 in a lighter colour but is disabled. Every other
                    // remaining case, such as a non-local primary device, hides it.
                    if (isChangeState && data.isPrimaryDevice != 1) {
                        tvOprate.setVisibility(View.VISIBLE);
                        tvOprate.setBackgroundResource(R.drawable.btn_safety_device_item_oprate_1);
                        tvOprate.setText("新主设备");
                        tvOprate.setTextColor(Color.parseColor("#ff699ced"));
                        tvOprate.setEnabled(false);
                    } else {
                        tvOprate.setVisibility(View.GONE);
                    }
                }
            }
            // Registered on every bind, including when the button ended up hidden or disabled.
            addOnClickListener(R.id.tv_oprate);
        }
    }
}
