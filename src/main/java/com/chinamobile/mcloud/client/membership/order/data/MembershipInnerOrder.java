/*
 * Models one membership order for display and for passing between Android components through a
 * Parcel. Raw server values become display values as they are set: setAmount derives the price
 * text from amount and currencyType, the String time setters parse dates through
 * DateUtil.parseNdDate, and setEndTime(String) also works out the days or hours left when expiry
 * falls inside the reminder window. Callers must set currencyType before amount, because the price
 * is computed only when amount is set. writeToParcel and the Parcel constructor must keep the same
 * field order.
 */
package com.chinamobile.mcloud.client.membership.order.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.chinamobile.mcloud.client.membership.member.base.PrivilegeBean;
import com.chinamobile.mcloud.client.utils.DateUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MembershipInnerOrder implements Parcelable {


    private String orderId;
    private int currencyType;
    private long amount;
    private String price;
    private String channelType;
    private String productName;
    private String productContent;
    private long createTime;
    private long startTime;
    private long endTime;
    private String orderStatus;
    private String orderType;
    private String orderPayType;
    private boolean isValidCombo;
    private boolean isExpire;
    private long leftDay;
    private long leftHour;
    private long capacity;
    private int subWay;
    private String contactId;
    private String productType;
    private int memberLevel;
    private int gotoneGrade;
    private ArrayList<PrivilegeBean> privileges;
    private String privilegeDetailUrl;
    //到期时间前15天提醒
    private final long alterDuration = 15 * 24 * 3600 * 1000L;
    private SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHHmmss");
    /**
     * Date-only pattern shared by the three get...TimeString methods; it formats in the device's
     * default time zone.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Values compared with currencyType in setAmount: with 101 the amount is divided by 100, and
     * with 102 it is already in whole units and only gets two decimals.
     */
    private final int FEN = 101;
    private final int YUAN = 102;

    public MembershipInnerOrder() {
    }

    /**
     * Returns -1 when parsing throws, after logging the message, so callers get a sentinel
     * timestamp instead of an exception.
     */
    private long datePares2Timestamp(String date){
        long result = -1;
        try {
            result = DateUtil.parseNdDate(date);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(TAG,e.getMessage());
        }
        return result;
    }
    public final static String SPACE = "8";
    public final static String MEMBERSHIP = "9";



    public long getAmount() {
        return amount;
    }

    public long getCapacity() {
        return capacity;
    }

    /**
     * Truncates with integer division while stepping units by 1024, e.g. 1536 gives "1G容量" and
     * 2097152 gives "2T容量"; anything below 1024 is shown unchanged with the M suffix.
     */
    public String getCapacityString(){
        if(capacity >= 1024 * 1024){
            return capacity / (1024 * 1024) + "T容量";
        }else if(capacity >= 1024){
            return capacity / 1024 + "G容量";
        }else{
            return capacity + "M容量";
        }
    }

    public String getChannelType() {
        return channelType;
    }

    public String getContactId() {
        return contactId;
    }

    public long getCreateTime() {
        return createTime;
    }

    /**
     * If the String setter failed to parse, createTime is -1, which formats as the day of the
     * epoch in the default zone.
     */
    public String getCreateTimeString(){
        return sdf.format(new Date(createTime));
    }

    public int getCurrencyType() {
        return currencyType;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getEndTimeString(){
        return sdf.format(new Date(endTime));
    }

    public int getGotoneGrade() {
        return gotoneGrade;
    }

    public long getLeftDay() {
        return leftDay;
    }

    public long getLeftHour() {
        return leftHour;
    }

    public int getMemberLevel() {
        return memberLevel;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderPayType() {
        return orderPayType;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getPrice() {
        return price;
    }

    public String getPrivilegeDetailUrl() {
        return privilegeDetailUrl;
    }

    public ArrayList<PrivilegeBean> getPrivileges() {
        return privileges;
    }

    public String getProductContent() {
        return productContent;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductType() {
        return productType;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getStartTimeString(){
        return sdf.format(new Date(startTime));
    }

    public int getSubWay() {
        return subWay;
    }

    public boolean isExpire() {
        return isExpire;
    }

    public boolean isValidCombo() {
        return isValidCombo;
    }

    /**
     * Recomputes price on every call using whatever currencyType holds at that moment. For
     * example, FEN with 1999 gives "19.99" and YUAN with 20 gives "20.00". Any amount of zero or
     * below gives "0". A positive amount with an unrecognised currencyType leaves price as it was.
     */
    public void setAmount(long amount) {
        this.amount = amount;
        if(amount > 0){
            BigDecimal bigDecimal = new BigDecimal(amount);
            if(currencyType == FEN){
                // Divides to scale 2 with half-up rounding, so 5 becomes "0.05" and 12345 becomes
                // "123.45".
                setPrice(bigDecimal.divide(new BigDecimal(100) ,2 , BigDecimal.ROUND_HALF_UP).toString());
            }else if(currencyType == YUAN){
                setPrice(bigDecimal.setScale(2 ,BigDecimal.ROUND_HALF_UP).toString());
            }
        }else{
            setPrice("0");
        }
    }

    public void setCapacity(long capacity) {
        this.capacity = capacity;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setCurrencyType(int currencyType) {
        this.currencyType = currencyType;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setExpire(boolean expire) {
        isExpire = expire;
    }

    public void setGotoneGrade(int gotoneGrade) {
        this.gotoneGrade = gotoneGrade;
    }

    public void setLeftDay(long leftDay) {
        this.leftDay = leftDay;
    }

    public void setLeftHour(long leftHour) {
        this.leftHour = leftHour;
    }

    public void setMemberLevel(int memberLevel) {
        this.memberLevel = memberLevel;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderPayType(String orderPayType) {
        this.orderPayType = orderPayType;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPrivilegeDetailUrl(String privilegeDetailUrl) {
        this.privilegeDetailUrl = privilegeDetailUrl;
    }

    public void setPrivileges(ArrayList<PrivilegeBean> privileges) {
        this.privileges = privileges;
    }

    public void setProductContent(String productContent) {
        this.productContent = productContent;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setSubWay(int subWay) {
        this.subWay = subWay;
    }

    public void setValidCombo(boolean validCombo) {
        isValidCombo = validCombo;
    }

    private static final String TAG = "MembershipInnerOrder";

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in exactly the order the Parcel constructor reads them; booleans go out as
     * single bytes and privileges through writeList.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.orderId);
        dest.writeInt(this.currencyType);
        dest.writeLong(this.amount);
        dest.writeString(this.price);
        dest.writeString(this.channelType);
        dest.writeString(this.productName);
        dest.writeString(this.productContent);
        dest.writeLong(this.createTime);
        dest.writeLong(this.startTime);
        dest.writeLong(this.endTime);
        dest.writeString(this.orderStatus);
        dest.writeString(this.orderType);
        dest.writeString(this.orderPayType);
        dest.writeByte(this.isValidCombo ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isExpire ? (byte) 1 : (byte) 0);
        dest.writeLong(this.leftDay);
        dest.writeLong(this.leftHour);
        dest.writeLong(this.capacity);
        dest.writeInt(this.subWay);
        dest.writeString(this.contactId);
        dest.writeString(this.productType);
        dest.writeInt(this.memberLevel);
        dest.writeInt(this.gotoneGrade);
        dest.writeList(this.privileges);
        dest.writeString(this.privilegeDetailUrl);
    }

    /**
     * Parses a server date string instead of taking milliseconds directly; an unparsable value
     * stores -1.
     */
    public void setCreateTime(String createTime) {
        this.createTime = datePares2Timestamp(createTime);
    }

    /**
     * Parses the expiry and, only when it lies in the future and no more than 15 days away, sets
     * leftDay and possibly leftHour. Past or distant expiries leave both fields as they were (0 on
     * a fresh object).
     */
    public void setEndTime(String endTime) {
        this.endTime = datePares2Timestamp(endTime);
        long currentMill = System.currentTimeMillis();
        if(this.endTime > currentMill){
            long period = this.endTime - currentMill;
            if(period <= alterDuration){
                //剩余天数
                double days = ((float)period / 1000 / 3600 / 24);
                // Truncating to long and back keeps only the whole days, e.g. 2.0 from 2.5.
                double rounddays = (long) days;
                // This holds the leftover fraction of a day, not hours; it is scaled by 24 below.
                double hours = days - rounddays;
                // For the positive periods reaching here, floor matches the truncation above, e.g.
                // 2 for 2.5 days.
                this.leftDay = (long) Math.floor(days);
                //当剩余天数为0时，剩余小时才有效
                if(hours > 0 && leftDay <= 0){
                    this.leftHour = (long) (hours * 24);
                }
            }


        }
    }

    public void setStartTime(String startTime) {
        this.startTime = datePares2Timestamp(startTime);
    }
    /**
     * Mirrors writeToParcel field for field; reading in any other order would shift every later
     * value.
     */
    protected MembershipInnerOrder(Parcel in) {
        this.orderId = in.readString();
        this.currencyType = in.readInt();
        this.amount = in.readLong();
        this.price = in.readString();
        this.channelType = in.readString();
        this.productName = in.readString();
        this.productContent = in.readString();
        this.createTime = in.readLong();
        this.startTime = in.readLong();
        this.endTime = in.readLong();
        this.orderStatus = in.readString();
        this.orderType = in.readString();
        this.orderPayType = in.readString();
        this.isValidCombo = in.readByte() != 0;
        this.isExpire = in.readByte() != 0;
        this.leftDay = in.readLong();
        this.leftHour = in.readLong();
        this.capacity = in.readLong();
        this.subWay = in.readInt();
        this.contactId = in.readString();
        this.productType = in.readString();
        this.memberLevel = in.readInt();
        this.gotoneGrade = in.readInt();
        // readList appends into an existing list, so the list is created first; PrivilegeBean's
        // class loader lets the elements be rebuilt.
        this.privileges = new ArrayList<>();
        in.readList(this.privileges , PrivilegeBean.class.getClassLoader());
        this.privilegeDetailUrl = in.readString();
    }

    /**
     * Android looks up this static CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<MembershipInnerOrder> CREATOR = new Creator<MembershipInnerOrder>() {
        @Override
        public MembershipInnerOrder createFromParcel(Parcel source) {
            return new MembershipInnerOrder(source);
        }

        @Override
        public MembershipInnerOrder[] newArray(int size) {
            return new MembershipInnerOrder[size];
        }
    };
}
