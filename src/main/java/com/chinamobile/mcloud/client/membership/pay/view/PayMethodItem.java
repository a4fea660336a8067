/*
 * Holds one pay method row: its Constant.PayMethod, icon resource and display name, fixed at
 * construction, plus a public isSelected flag that the adapter and controller set directly.
 */
package com.chinamobile.mcloud.client.membership.pay.view;

import com.chinamobile.mcloud.client.membership.pay.Constant;

public class PayMethodItem {
    private int iconResID = 0;
    private String name = "";
    private Constant.PayMethod payMethod;
    public boolean isSelected = false;

    public PayMethodItem(Constant.PayMethod payMethod, int resID, String name) {
        this.payMethod = payMethod;
        this.iconResID = resID;
        this.name = name;
    }

    public int getIconResID() {
        return iconResID;
    }
    public String getName() {
        return name;
    }
    public Constant.PayMethod getPayMethod() {
        return payMethod;
    }

}
