/*
 * Holds the parameters of one CPA charge report and turns them into the key-value map that gets
 * uploaded. Callers fill the public fields, either directly or through the three-argument
 * constructor, and then call getUploadInfo. That method skips every empty field, maps the raw
 * order type and pay type to the two-digit codes defined here through convertOrderType and
 * convertPayType, and converts the amount from yuan to fen with yuan2Fen. The static converters
 * need no instance and return the "99" code for any input they do not recognise.
 */
package com.obletec.sdk.migureader.productcharge;

import android.text.TextUtils;

import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.sdk.migureader.model.ChargeConstants;

import java.util.HashMap;

/**
 * cpa收费参数类
 */

public class ChargeParamsForCPA implements Cloneable {
    private static final String TAG = "ChargeParamsForCPA";
    /**
     * 订单类型: 包月
     */
    public static final String SERIAL_FOR_CPA = "01";
    
    /**
     * 订单类型: 单篇
     */
    public static final String BATCH_FOR_CPA = "02";
    
    /**
     * 订单类型: 全本
     */
    public static final String COMPLET_FOR_CPA = "03";
    
    /**
     * 支付类型: 手机支付
     */
    public static final String MOBILE_FOR_CPA = "01";
    
    /**
     * 支付类型: 咪咕币支付
     */
    public static final String MIGUCOINS_FOR_CPA = "02";
    
    /**
     * 支付类型: 微信支付
     */
    public static final String WECHAT_FOR_CPA = "03";
    
    /**
     * 支付类型: 支付宝
     */
    public static final String ALIPAY_FOR_CPA = "04";
    
    /**
     * 支付类型: 券
     */
    public static final String COUPON_FOR_CPA = "11";
    
    /**
     * 支付类型: 其他
     */
    public static final String OTHERS_FOR_CPA = "99";
    
    /**
     * Raw order type such as "1" to "4", translated on upload; a value already in two-digit form,
     * such as "01", would come out as "99".
     */
    public String order_type;
    
    /**
     * Raw pay type, either a ChargeConstants.PayType typeId or one of the strings "AP", "WX" or
     * "MGB"; convertPayType translates it on upload.
     */
    public String pay_type;
    
    /**
     * Amount in yuan as a decimal string; it is uploaded in fen.
     */
    public String pay_amount;
    
    /**
     * 计费id
     */
    public String order_id;
    
    /**
     * Like order_id, book_id, ticket_num and order_phone, this is uploaded unchanged whenever it
     * is non-empty.
     */
    public String cp_id;
    
    /**
     * 书籍id
     */
    public String book_id;
    
    /**
     * 券单号/活动单号
     */
    public String ticket_num;
    
    public String order_phone;
    
    @Override
    protected Object clone() throws CloneNotSupportedException {
        // Object.clone gives a field-by-field copy, and every field here is an immutable String,
        // so the copy can be changed without touching the original.
        return super.clone();
    }
    
    /**
     * 将计费方式映射成约定的方式
     * 
     * @param type 计费方式
     * @return 01包月 02单篇 03全本 99其他
     */
    public static String convertOrderType(String type) {
        // The input numbering does not follow the output codes: "1" becomes full book 03, "3"
        // becomes monthly 01, and both "2" and "4" become single chapter 02. Calling equals on the
        // literal makes a null type fall through to "99".
        if ("1".equals(type)) {
            return COMPLET_FOR_CPA;
        }
        else if ("2".equals(type)) {
            return BATCH_FOR_CPA;
        }
        else if ("3".equals(type)) {
            return SERIAL_FOR_CPA;
        }
        else if ("4".equals(type)) {
            return BATCH_FOR_CPA;
        }
        else {
            return OTHERS_FOR_CPA;
        }
    }
    
    /**
     * 将支付方式映射成约定的方式
     * 
     * @param payType ChargeConstants.PayType
     * @return String 11:券 04:支付宝 03:微信支付 01:手机支付 02:咪咕币支付 99:其他
     */
    public static String convertPayType(String payType) {
        if (ChargeConstants.PayType.COUPON.typeId.equals(payType)) {
            return COUPON_FOR_CPA;
        }
        else if (ChargeConstants.PayType.ALIPAY.typeId.equals(payType)) {
            return ALIPAY_FOR_CPA;
        }
        else if (ChargeConstants.PayType.WECHATPAY.typeId.equals(payType)) {
            return WECHAT_FOR_CPA;
        }
        else if (ChargeConstants.PayType.MOBILE.typeId.equals(payType)) {
            return MOBILE_FOR_CPA;
        }
        else if (ChargeConstants.PayType.MIGUPAY.typeId.equals(payType)) {
            return MIGUCOINS_FOR_CPA;
        }
        // 兼容线上现有用其他方式 记录对应的支付方式
        else if ("AP".equals(payType)) {
            return ALIPAY_FOR_CPA;
        }
        else if ("WX".equals(payType)) {
            return WECHAT_FOR_CPA;
        }
        else if ("MGB".equals(payType)) {
            return MIGUCOINS_FOR_CPA;
        }
        else {
            return OTHERS_FOR_CPA;
        }
        
    }
    
    /**
     * 元转换为分
     * 
     * @param yuan 元
     * @return 分
     */
    public static String yuan2Fen(String yuan) {
        // Example: "12.5" parses to 12.5f, times 100 gives 1250.0, and the int cast yields "1250".
        // The cast drops any fraction rather than rounding, and Java clamps floats beyond the int
        // range to Integer.MAX_VALUE or MIN_VALUE. Null, empty or non-numeric text returns "".
        if (!TextUtils.isEmpty(yuan)) {
            try {
                return String.valueOf((int) (Float.parseFloat(yuan) * 100.0f));
            }
            catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return "";
    }
    
    public HashMap<String, String> getUploadInfo() {
        HashMap<String, String> result = new HashMap<String, String>();
        // A key is present only when its field is non-empty. pay_amount is the one value that can
        // still be "", which happens when the amount text does not parse.
        if (!TextUtils.isEmpty(order_type)) {
            result.put("order_type", convertOrderType(order_type));
        }
        if (!TextUtils.isEmpty(pay_type)) {
            result.put("pay_type", convertPayType(pay_type));
        }
        if (!TextUtils.isEmpty(pay_amount)) {
            result.put("pay_amount", yuan2Fen(pay_amount));
        }
        if (!TextUtils.isEmpty(order_id)) {
            result.put("order_id", order_id);
        }
        if (!TextUtils.isEmpty(cp_id)) {
            result.put("cp_id", cp_id);
        }
        if (!TextUtils.isEmpty(book_id)) {
            result.put("book_id", book_id);
        }
        if (!TextUtils.isEmpty(ticket_num)) {
            result.put("ticket_num", ticket_num);
        }
        if (!TextUtils.isEmpty(order_phone)) {
            result.put("order_phone", order_phone);
        }
        NLog.i(TAG, "upload info :" + result.toString());
        return result;
    }
    
    /**
     * 构造方法 CPA计费上报必要参数必填
     * 
     * @param order_type 订单类型
     * @param pay_type 支付方式
     * @param pay_amount 支付金额
     */
    public ChargeParamsForCPA(String order_type, String pay_type, String pay_amount) {
        // Sets the three fields a CPA report needs; the remaining fields stay null until they are
        // assigned directly.
        super();
        this.order_type = order_type;
        this.pay_type = pay_type;
        this.pay_amount = pay_amount;
    }
    
    public ChargeParamsForCPA() {
        super();
    }
    
}
