/*
 * Serializable carrier for one payment. The constructor checks its inputs and turns the requested
 * currency and charging enums into the numeric and string codes that the create-order request
 * sends. Public fields such as orderID and payMethod are filled in later by callers. An extras map
 * keyed by ExtraInfoKey holds per-channel or per-flow objects that putExtra stores and
 * getExtraInfo reads back.
 */
package com.chinamobile.mcloud.client.membership.pay.model;

import android.support.annotation.Nullable;

import com.chinamobile.mcloud.client.membership.pay.Constant;
import com.chinamobile.mcloud.client.membership.pay.payresult.ContractType;
import com.chinamobile.mcloud.client.membership.storage.MyTimeUnit;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.huawei.mcs.custom.membership.data.OrderItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class PayInfo implements Serializable {
    private final String TAG = "PayInfo";
    /**
     * Wire codes for the charging type; the constructor picks one from the ChargingType enum, e.g.
     * ChargingType.Monthly becomes "1".
     */
    public static final String CHARGING_TYPE_ONESHOT = "0";
    public static final String CHARGING_TYPE_MONTHLY = "1";
    public static final String CHARGING_TYPE_FIXED_INVESTMENT = "2"; //定投
    public static final String CHARGING_TYPE_CONTINUOUS = "3"; //连续
    /**
     * Wire codes for the currency unit: CurrencyType.CENT maps to 101 and YUAN to 102.
     */
    public static final int CURRENCY_TYPE_CENT = 101;
    public static final int CURRENCY_TYPE_YUAN = 102;

    private String userAccount;
    /**
     * Amount as given, in the unit named by currencyType; no conversion is done here.
     */
    private long totalAmount;
    private int currencyType;
    private String chargingType;
    private ArrayList<OrderItem> orderItems;
    public Constant.PayMethod payMethod;

    public String orderID;
    public String contractValidity;
    public ContractType contractType;
    public MyTimeUnit myTimeUnit;

    private HashMap<ExtraInfoKey, Object> extraInfoMap = new HashMap<>();


    public enum CurrencyType {
        CENT,
        YUAN
    }

    public enum ChargingType {
        Monthly,
        ONESHOT,
        FIXED_INVESTMENT,
        CONTINUOUS
    }

    /**
     * Throws IllegalArgumentException when orderItems is null or empty; a null currency or
     * charging enum makes its switch throw NullPointerException before that check.
     */
    public PayInfo(String userAccount, long totalAmount, CurrencyType reqCurrencyType, ChargingType reqChargingType, ArrayList<OrderItem> orderItems) {
        this.userAccount = userAccount;
        this.totalAmount = totalAmount;

        switch (reqCurrencyType) {
            case CENT:
                this.currencyType = CURRENCY_TYPE_CENT;
                break;
            case YUAN:
                this.currencyType = CURRENCY_TYPE_YUAN;
                break;
            default:
                LogUtil.e(TAG, "currencyType invalid");
                throw new IllegalArgumentException("currencyType invalid");
        }

        // The switch has no default, but its four cases cover every ChargingType constant, so
        // chargingType is always set once this switch completes.
        switch (reqChargingType) {
            case Monthly:
                this.chargingType = CHARGING_TYPE_MONTHLY;
                break;
            case ONESHOT:
                this.chargingType = CHARGING_TYPE_ONESHOT;
                break;
            case CONTINUOUS:
                this.chargingType = CHARGING_TYPE_CONTINUOUS;
                break;
            case FIXED_INVESTMENT:
                this.chargingType = CHARGING_TYPE_FIXED_INVESTMENT;
                break;
        }

        if (orderItems == null || orderItems.size() == 0) {
            LogUtil.e(TAG, "orderItems invalid");
            throw new IllegalArgumentException("orderItems invalid");
        }
        this.orderItems = orderItems;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public long getTotalAmount() {
        return totalAmount;
    }

    public int getCurrencyType() {
        return currencyType;
    }

    public String getChargingType() {
        return chargingType;
    }

    public ArrayList<OrderItem> getOrderItems() {
        return orderItems;
    }

    public enum ExtraInfoKey {
        PayUrl,
        WechatPay,
        AliPay,
        REFERER,
        MonthlyPayInfo
    }

    /**
     * Null keys and null values are dropped silently, so a null from getExtraInfo always means
     * nothing was stored; a repeated key replaces the earlier object.
     */
    public void putExtra(ExtraInfoKey extraInfoKey, Object object) {
        if (extraInfoKey == null || object == null) {
            return;
        }
        extraInfoMap.put(extraInfoKey, object);
    }

    @Nullable
    public Object getExtraInfo(ExtraInfoKey extraInfoKey) {
        return extraInfoMap.get(extraInfoKey);
    }
}
