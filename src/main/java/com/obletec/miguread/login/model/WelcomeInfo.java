/*
 * Maps the WelcomeInfo element with purchased and gifted token balances in cents, and parseData
 * rewrites both fields in place as amounts with two decimals.
 */
package com.obletec.miguread.login.model;

import android.text.TextUtils;

import com.obletec.mgreadsdkbase.entity.abs.AbsModel;
import com.obletec.mgreadsdkbase.utils.StringUtil;

import java.text.DecimalFormat;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 欢迎信息
 *
 */
@Root(name="WelcomeInfo", strict = false)
public class WelcomeInfo extends AbsModel {

    /**
     * 购买代币余额，单位为分，该值要除以100则为列表所显示的金额。
     */
    @Element(required=false)
    public String purchaseTicket;

    /**
     * 赠送代币余额，单位为分，该值要除以100则为列表所显示的金额。
     */
    @Element(required=false)
    public String ticketInfo;


    /**
     * 欢迎信息解析
     *
     * @param welcomeInfo
     */
    public static void parseData(WelcomeInfo welcomeInfo) {
        // Returns on null. After a call the fields hold formatted amounts, so a second call on the
        // same object divides them again.
        if (welcomeInfo == null) {
            return;
        }
        // Pattern "0.00" always prints two decimals and at least one integer digit, using the
        // default locale's separator; 0.5 becomes "0.50".
        DecimalFormat df= new DecimalFormat("0.00");

        /**
         * 赠送代币处理
         */
        String temp = welcomeInfo.ticketInfo;
        // Blank or whitespace-only values are left as they are. Others go through
        // StringUtil.parseDouble with default 0, so "1234" becomes "12.34".
        if (!TextUtils.isEmpty(temp) && temp.trim().length() != 0) {
            //分转换为元，保留两位小数
            welcomeInfo.ticketInfo = df.format(StringUtil.parseDouble(temp, 0) / 100d);
        }
        /**
         * 购买代币处理
         */
        temp = welcomeInfo.purchaseTicket;
        if (!TextUtils.isEmpty(temp) && temp.trim().length() != 0) {
            //分转换为元，保留两位小数
            welcomeInfo.purchaseTicket = df.format(StringUtil.parseDouble(temp, 0) / 100d);
        }

    }
}
