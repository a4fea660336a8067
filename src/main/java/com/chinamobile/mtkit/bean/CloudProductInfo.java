/*
 * Holds one cloud-space product's price, purchase state and time-limited discount. hasDiscount
 * combines the discount value with the begin and end times. The same fields travel through Parcel
 * in a fixed order and can also be Java-serialized.
 */
package com.chinamobile.mtkit.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.chinamobile.mtkit.util.DateUtil;
import com.chinamobile.mtkit.util.StringUtils;

import java.io.Serializable;
import java.util.Date;

/**
 * 云空间商品
 */
public class CloudProductInfo implements Serializable, Parcelable {

    private static final String TIME_FORMAT = "yyyyMMddHHmmss";
    /**
     * 商品ID
     */
    public String                 productId;
    /**
     * 商品的原价
     */
    public String                 originalPrice;
    /**
     * 购买状态 0：无需购买 1：未购买 2：按需订购 3：已购买包月
     */
    public int                    payed;
    /**
     * 收费类型 如果 type = 2，则是包月商品
     */
    public int chargeType;
    /**
     * 原价
     */
    public int                    orgPrice;
    /**
     * 折扣百分比 折扣力度(折数*100) 取值0~100
     */
    public int                    discount = 100;
    /**
     * 折扣描述(例如原价:¥3.96限时折扣:4.4折)
     */
    public String                 discountDesc;
    /**
     * 折扣开始时间 以yyyyMMddHHmmss表示
     */
    public String                 discountBeginTime;
    /**
     * 折扣结束时间 以yyyyMMddHHmmss表示
     */
    public String                 discountEndTime;

    /**
     * 折扣是否未开始或已结束
     */
    private boolean isDiscountUnactive() {
        // A begin or end time that is empty or parses to null is skipped. With neither bound set,
        // the discount counts as active.
        Date now = new Date(System.currentTimeMillis());
        // 检查开始时间
        boolean result = false;
        if (StringUtils.isNotEmpty(discountBeginTime)) {
            Date beginTime = DateUtil.parseDate(discountBeginTime, TIME_FORMAT);
            if (null != beginTime) {
                // "now" exactly at the begin time is not before it, so the discount is already
                // active at that instant.
                result = now.before(beginTime);
                if (result) {
                    return true;
                }
            }
        }
        // 再检查结束时间
        if (StringUtils.isNotEmpty(discountEndTime)) {
            Date endTime = DateUtil.parseDate(discountEndTime, TIME_FORMAT);
            if (null != endTime) {
                // "now" exactly at the end time is not after it, so the discount is still active
                // at that instant.
                result = now.after(endTime);
                if (result) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 是否拥有折扣
     */
    public boolean hasDiscount() {
        // Only values 0 through 99 count as a discount, and the window must be active. For
        // example, 44 within the window gives true; the default 100, or a negative value, gives
        // false.
        return discount >= 0 && discount < 100 && !isDiscountUnactive();
    }

    /**
     * These constants give the values stored in payed.
     */
    public static final int PAYED_NO_NEED = 0;
    public static final int PAYED_NO       = 1;
    public static final int PAYED_ON_DEMAND     = 2;
    public static final int PAYED_ON_MONTHLY     = 3;

    public CloudProductInfo() {

    }

    /**
     * The fields are read in exactly the order writeToParcel writes them, and readString and
     * readInt are not interchangeable. Adding, removing or reordering a field in one method
     * requires the same change in the other.
     */
    private CloudProductInfo(Parcel in) {

        productId = in.readString();
        originalPrice = in.readString();
        payed = in.readInt();
        chargeType = in.readInt();
        orgPrice = in.readInt();
        discount = in.readInt();
        discountDesc = in.readString();
        discountBeginTime = in.readString();
        discountEndTime = in.readString();
    }

    @Override
    public int describeContents() {

        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(productId);
        dest.writeString(originalPrice);
        dest.writeInt(payed);
        dest.writeInt(chargeType);
        dest.writeInt(orgPrice);
        dest.writeInt(discount);
        dest.writeString(discountDesc);
        dest.writeString(discountBeginTime);
        dest.writeString(discountEndTime);

    }

    /**
     * This value in chargeType marks a monthly product.
     */
    public static final int TYPE_CHARGE_MONTHLY = 2;

    /**
     * Android uses this creator to rebuild instances from a Parcel through the private
     * constructor.
     */
    public static final Parcelable.Creator<CloudProductInfo> CREATOR = new Parcelable.Creator<CloudProductInfo>() {

        @Override
        public CloudProductInfo createFromParcel(Parcel in) {
            return new CloudProductInfo(in);
        }

        @Override
        public CloudProductInfo[] newArray(int size) {
            return new CloudProductInfo[size];
        }
    };
}
