/*
 * Gathers payment constants and helpers for the charge flow. The PayType catalogue maps each
 * pay-type id string to its label resource. Static methods build default pay lists, adjust the
 * server's supported pay-type string, and check the user's default pay type, read from
 * LoginPreferences, against a ContentProductInfo. supportCouplePay, supportHWPorNot and useTicket
 * are mutable statics shared process-wide, and getSupportPayType's result depends on useTicket at
 * the moment of the call.
 */
package com.obletec.sdk.migureader.model;

import android.os.Build;
import android.text.TextUtils;

import com.obletec.mgreadsdkbase.preference.LoginPreferences;
import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.mgreadsdkbase.utils.PhoneInfo;
import com.obletec.mgreadsdkbase.utils.StringUtil;
import com.obletec.sdk.migureader.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ChargeConstants
{
    private static final String TAG = "ChargeConstants";

    /**
     * A fixed set of pay types: the private constructor means only the constants below exist, and
     * every one of them passes -1 as iconId.
     */
    public static class PayType
    {
        public final String typeId;

        public final int nameId;

        public final int iconId; 

        private PayType(String typeId, int nameId, int iconId)
        {
            this.typeId = typeId;
            this.nameId = nameId;
            this.iconId = iconId;
        }
        
        /** 优惠券 */
        public static final PayType COUPON = new PayType("2", R.string.pay_type_coupon, -1);

        /** 移动号码支付（中国移动） */
        public static final PayType MOBILE = new PayType("205", R.string.pay_type_mobile, -1);
        
        /** 支付宝 */
        public static final PayType ALIPAY = new PayType("101", R.string.pay_type_alipay, -1);        
        
        /** 微信支付 */
        public static final PayType WECHATPAY = new PayType("216", R.string.pay_type_wechat, -1);
        
        /** 统一支付 */
        public static final PayType UNIFYPAY = new PayType("225", R.string.pay_type_other, -1);
        
        /** 支付宝-统一支付 */
        public static final PayType UNIFYALIPAY = new PayType("225AP", R.string.pay_type_alipay, -1);
        
        /** 微信支付-统一支付*/
        public static final PayType UNIFYWXPAY = new PayType("225WX", R.string.pay_type_wechat, -1);
        
        /** mo支付-统一支付 */
        public static final PayType UNIFYMOPAY = new PayType("225MO", R.string.pay_type_mo, -1);

        /** 0A支付-统一支付 */
        public static final PayType UNIFY0APAY = new PayType("2250A", R.string.pay_type_0A, -1);
        
        /** 移动号码支付(咪付) */
        public static final PayType MIGUPAY = new PayType("223", R.string.pay_type_migupay, -1);

        /** 名称 */
        public static final HashMap<String, Integer> PAY_DESCRIPTION = new HashMap<String, Integer>();
        /**
         * Fills PAY_DESCRIPTION from each constant's typeId and the same string resource its
         * nameId holds, so a type id string from elsewhere can be turned into a label; an id not
         * listed gives null from get.
         */
        static
        {
            PAY_DESCRIPTION.put(COUPON.typeId, R.string.pay_type_coupon);
            
            PAY_DESCRIPTION.put(MOBILE.typeId, R.string.pay_type_mobile);
            
            PAY_DESCRIPTION.put(ALIPAY.typeId, R.string.pay_type_alipay);

            PAY_DESCRIPTION.put(WECHATPAY.typeId, R.string.pay_type_wechat);
            
            PAY_DESCRIPTION.put(UNIFYPAY.typeId, R.string.pay_type_other);

            PAY_DESCRIPTION.put(UNIFYALIPAY.typeId, R.string.pay_type_alipay);

            PAY_DESCRIPTION.put(UNIFYWXPAY.typeId, R.string.pay_type_wechat);
            
            PAY_DESCRIPTION.put(UNIFYMOPAY.typeId, R.string.pay_type_mo);
            
            PAY_DESCRIPTION.put(UNIFY0APAY.typeId, R.string.pay_type_0A);

            PAY_DESCRIPTION.put(MIGUPAY.typeId, R.string.pay_type_migupay);
        }
    }

    /**
     * 需要判断是否支持优惠券
     */
    public static boolean supportCouplePay = true;

    /**
     * 是否支持华为账号登录
     */
    public static boolean supportHWPorNot = false;

    /**
     * When true, getSupportPayType puts the coupon type in front of the server's list.
     */
    public static boolean useTicket = false;

    public static final String SWITCH_STATUS_OPEN = "1";

    public static final String SWITCH_STATUS_CLOSE = "0";

    public static final String TRUE_TYPE = "1";

    public static final String FALSE_TYPE = "0";

    public static final String ZERO_COUPON = "0.00";

    public static final String CUSTOMER_SERVICE_TELEPHONE_FOR_BLACK = "400 000 0000";

    /**
     * Builds a new one-element list holding a LocalPayInfo with only payType set, to the mobile id
     * "205".
     */
    public static ArrayList<LocalPayInfo> getMustPayTypes()
    {
        ArrayList<LocalPayInfo> payList = new ArrayList<LocalPayInfo>();

        LocalPayInfo payInfo = new LocalPayInfo();
        payInfo.payType = PayType.MOBILE.typeId;
        payList.add(payInfo);

        return payList;
    }

    public static ArrayList<String> getLocalPayTypes()
    {
        ArrayList<String> localList = new ArrayList<String>();
        String payType = PayType.MOBILE.typeId;
        localList.add(payType);

        return localList;
    }

    /**
     * 订购类型
     */
    public interface orderType
    {
        /** 整本订购 */
        public static final String WHOLE_BOOK = "1";

        /** 批量订购 */
        public static final String BATCH_CHAPTER = "2";

        /** 单章订购 */
        public static final String SINGLE_CHAPTER = "3";

        /** 前N章订购 */
        public static final String FRONT_CHAPTER = "4";
    }

    /**
     * Returns true only on the first call while the stored flag is set, and clears that flag at
     * once, so every later call returns false.
     */
    public static boolean isUserFirstEntryChargePage()
    {
        boolean isFirstEntry = LoginPreferences.isFirstEntryChargepage();

        if (isFirstEntry)
        {
            LoginPreferences.setIsFirstEntryChargepage(false);
            NLog.d(TAG, "---7718----首次进入资费页");
        }
        return isFirstEntry;
    }

    /**
     * Null or empty input yields just the coupon id "2". With useTicket on, "205,101" becomes
     * "2,205,101", while an input of exactly "2" comes back unchanged. With useTicket off, any
     * non-empty input is returned as given.
     */
    public static String getSupportPayType(String supportPayTypes)
    {
        if (StringUtil.isNullOrEmpty(supportPayTypes))
        {
            return PayType.COUPON.typeId;
        }

        if (useTicket && !supportPayTypes.equals(PayType.COUPON.typeId))
        {
            return PayType.COUPON.typeId + "," + supportPayTypes;
        }
        return supportPayTypes;
    }

    /**
     * 余额不足、默认支付方式为移动号码支付且已绑定移动号码时返回false
     */
    public static boolean sdkMobilePayValid(ContentProductInfo productInfo)
    {
        // Returns false only when all three hold: ticketEnough is "0", the stored default pay type
        // is "205" and bindCMCC is "1". productInfo must not be null.
        String defaultPayType = LoginPreferences.getDefaultPayType();
        return !"0".equals(productInfo.ticketEnough) || !PayType.MOBILE.typeId.equals(defaultPayType) || !"1".equals(productInfo.bindCMCC);
    }

    /**
     * 是否支持华为登录
     */
    public static boolean isSupportHuaweiLogin()
    {
        // True only on API level 23 or above and when PhoneInfo.isEMUI reports true.
        if (Build.VERSION.SDK_INT >= 23 && PhoneInfo.isEMUI())
        {
            return true;
        }
        return false;
    }

    /**
     * 是否有有效的支付方式
     */
    public static boolean hasValidPayType(ContentProductInfo producrInfo)
    {
        // A null product gives false.
        if (null != producrInfo)
        {
            String defaultPayType = LoginPreferences.getDefaultPayType();
            // A stored default of coupon counts as valid, whatever the product offers.
            if (!TextUtils.isEmpty(defaultPayType) && defaultPayType.equals(PayType.COUPON.typeId))
            {
                return true;
            }
            ArrayList<LocalPayInfo> productPayList = producrInfo.getPayInfoList();
            if (null != productPayList && productPayList.size() >= 1)
            {
                for (LocalPayInfo productPayInfo : productPayList)
                {
                    // Otherwise the default is valid if any entry in the product's pay list has
                    // the same payType, so each entry's payType must be non-null here. Example: a
                    // default of "101" with entries "205" and "101" returns true on the second
                    // entry.
                    if (productPayInfo.payType.equals(defaultPayType))
                    {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
