/*
 * Pricing record for a cloud product that can be copied both by Java serialization and as an
 * Android Parcelable. hasDiscount accepts a percentage discount only when it lies in 0..99 and the
 * current time falls inside the optional begin/end window. Both window bounds are stored as
 * yyyyMMddHHmmss strings. writeToParcel and the private Parcel constructor must list the fields in
 * the same order.
 */
package com.chinamobile.mcloud.client.logic.model.payment;

import android.os.Parcel;
import android.os.Parcelable;

import com.chinamobile.mcloud.client.utils.DateUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;

import java.io.Serializable;
import java.util.Date;

public class CloudProductInfo implements Serializable,Parcelable
{
    public String productId;

    public String originalPrice;// 单位分

    public int payed;

    public static final int PAYED_NO_NEED = 0;// 不需要计费

    public static final int PAYED_NO = 1;// 需要计费，但不使用包月

    public static final int PAYED_ON_DEMAND = 2;// 需要计费，且只能选择按量计费

    public static final int PAYED_ON_MONTHLY = 3;// 需要计费，且只能选择包月计费

    public int chargeType;

    public static final int TYPE_CHARGE_MONTHLY = 2;// 月租计费

    public int orgPrice;

    /**
     * Defaults to 100, which hasDiscount treats as no discount. Only values 0 to 99 count as a
     * discount.
     */
    public int discount = 100;

    public String discountDesc;

    public String discountBeginTime;

    public String discountEndTime;

    /**
     * Fourteen digits: year(4) month(2) day(2) hour(2) minute(2) second(2). This is the format of
     * discountBeginTime and discountEndTime.
     */
    private static final String TIME_FORMAT = "yyyyMMddHHmmss";

    /**
     * Returns true when now is before the begin time or after the end time. A bound that is empty,
     * or that the code sees parsed as null, is ignored. With both bounds empty the result is
     * false, so the discount is treated as active.
     */
    private boolean isDiscountUnactive()
    {
        boolean result = false;
        Date now = new Date(System.currentTimeMillis());
        if (StringUtils.isNotEmpty(discountBeginTime))
        {
            Date date = DateUtil.parseDate(discountBeginTime, TIME_FORMAT);
            if (date != null && now.before(date))
            {
                result = true;
            }
        }

        if (StringUtils.isNotEmpty(discountEndTime))
        {
            Date date = DateUtil.parseDate(discountEndTime, TIME_FORMAT);
            if (date != null && now.after(date))
            {
                result = true;
            }
        }

        return result;
    }

    public boolean hasDiscount()
    {
        // Example: discount 80 with no times gives true. Discount 100 or -1 gives false. Discount
        // 80 with an end time already passed gives false.
        return discount >= 0 && discount < 100 && !isDiscountUnactive();
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * The write order here must match the read order in CloudProductInfo(Parcel). A field added to
     * one method must go at the same position in the other, or later values are read into the
     * wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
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
     * Used only through CREATOR. It reads values back in the exact order writeToParcel wrote them.
     */
    private CloudProductInfo(Parcel in)
    {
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
    public CloudProductInfo()
    {
    }
    
    /**
     * Parcelable needs this static field to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<CloudProductInfo> CREATOR = new Creator<CloudProductInfo>() {
        
        @Override
        public CloudProductInfo[] newArray(int size)
        {
            return new CloudProductInfo[size];
        }
        
        @Override
        public CloudProductInfo createFromParcel(Parcel in)
        {
            return new CloudProductInfo(in);
        }
    };
}
