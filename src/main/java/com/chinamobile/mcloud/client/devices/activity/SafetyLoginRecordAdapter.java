/*
 * Turns each login record into one list row: a device name, a type/operation/place line, a
 * relative login time and the visibility of a remote-login marker. convert calls the helpers for
 * each row. handleLoginDesc fills in a missing province and city on the record itself and sets
 * isUnknowSite. convert reads that flag right afterwards, so the call must come before the marker
 * check. The usual city is read from each record's extra parameters into a field that outlives the
 * row.
 */
package com.chinamobile.mcloud.client.devices.activity;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import com.chinamobile.fakit.thirdparty.baserecyclerviewadapterhelper.BaseQuickAdapter;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.mcsapi.commondata.ExtParam;
import com.chinamobile.mcloud.mcsapi.ose.iusermanager.UserLoginInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * Binds UserLoginInfo records to SafetyLoginRecordHolder rows, using the single row layout passed
 * to the base class.
 */
public class SafetyLoginRecordAdapter extends BaseQuickAdapter<UserLoginInfo,SafetyLoginRecordHolder> {
    Context context;
    public SafetyLoginRecordAdapter(Context context) {
        super(R.layout.holder_safety_login_record);
        this.context = context;
    }
    /**
     * These fields are set during convert and keep their last value between rows, so a record
     * without the usual-city keys is compared with the city left by an earlier row.
     */
    private String commonLoginCity;
    private String commonLoinProvince;
    /**
     * Set by handleLoginDesc for the current row and read immediately afterwards in convert.
     */
    private boolean isUnknowSite = false;



    /**
     * Picks a label in order: the Base64-decoded deviceName from the extra parameters, then by
     * client type either the SDK channel source or a fixed mini-program or web label, then brand
     * and model. Returns an empty string if none of these apply.
     */
    private String handleDeviceName(UserLoginInfo item) {
        String deviceName = "";
        if(item.extInfo != null){
            // The extra parameters go into a map, so the last entry wins when a key repeats; null
            // entries are skipped.
            HashMap<String,String> mapExt = new HashMap<>();
            for(ExtParam extParam : item.extInfo){
                if(extParam != null){
                    mapExt.put(extParam.key,extParam.value);
                }
            }
            if(!mapExt.isEmpty()){
                deviceName = mapExt.get("deviceName");
                if(!TextUtils.isEmpty(deviceName)){
                    // The decoded bytes become a String using the platform default charset.
                    byte[] deviceNameData = Base64.decode(deviceName.getBytes(), Base64.DEFAULT);
                    deviceName = new String(deviceNameData);
                }
            }
        }

        if(!TextUtils.isEmpty(deviceName)){
            return deviceName;
        }else if(!TextUtils.isEmpty(item.clientType) && (item.clientType.equals("5") ||
                item.clientType.equals("6") || item.clientType.equals("7"))){
            return  item.sdkChannelSrc;
        }else if("8".equals(item.clientType)){
            return "小程序登录";
        }else if("9".equals(item.clientType)){
            return "网页版登录";
        }else if(!TextUtils.isEmpty(item.deviceBrand) && !TextUtils.isEmpty(item.deviceModel)){
            // Brand and model are shown once when they are equal, e.g. brand A with model A gives
            // A, while brand A with model B gives A B.
            return item.deviceBrand.equals(item.deviceModel) ? item.deviceBrand : item.deviceBrand + " " + item.deviceModel ;
        }
        return "";
    }

    /**
     * Writes placeholder values into the record's null location fields, so a later bind of the
     * same record sees the filled values. E.g. type 3 with both places null gives the password
     * label, the operation info, then the unknown-place label followed by two spaces.
     */
    private String handleLoginDesc(UserLoginInfo item) {
        isUnknowSite = false;
        if(item.loginLoCity == null && item.loginLoProvince == null){
            item.loginLoProvince = "地点未知";
            item.loginLoCity = " ";
            isUnknowSite = true;
        }else if(item.loginLoProvince == null){
            item.loginLoProvince = " ";
        }else if(item.loginLoCity == null){
            item.loginLoCity = " ";
        }
        // This check also catches a province that came from the server already set to the
        // unknown-place label, or one filled in on an earlier bind.
        if(item.loginLoProvince.equals("地点未知")){
            isUnknowSite = true;
        }
        return handleLoginType(item.loginType) + "/" + item.operationInfo+ "/"+ item.loginLoProvince + " "+item.loginLoCity;
    }

    /**
     * loginType：1 一键登录；2 短信登录；3 密码登录；4 同步登录；5 手机登录
     */
    private String handleLoginType(String loginType) {

        // A null type yields a single space, while an unrecognised code yields the unknown label.
        if (loginType == null) {
            return " ";
        }

        String typeName;

        switch(loginType){
            case "1":
                typeName = "一键登录";
                break;
            case "2":
                typeName = "短信登录";
                break;
            case "3":
                typeName = "密码登录";
                break;
            case "4":
                typeName = "同步登录";
                break;
            case "5":
                typeName = "手机登录";
                break;
            default:
                typeName = "未知";
                break;
        }

        return typeName;

    }

    /**
     * Parses a yyyyMMddHHmmss string and labels it by calendar day. E.g. now on day 120 and a
     * login on day 119 at 09:30 gives the yesterday label plus 09:30. Other days of the same year
     * show month and day, and other years show the full date, so 31 December seen on 1 January
     * shows the full date.
     */
    private String handleLoginTime(String loginTime) throws ParseException {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date = simpleDateFormat.parse(loginTime);
        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyyMMdd");
        // The string is parsed again here to get the milliseconds for the calendar.
        long dateOne = simpleDateFormat.parse(loginTime).getTime();
        Calendar calendarNow = Calendar.getInstance();
        Calendar calendarYesterday = Calendar.getInstance();
        calendarYesterday.setTimeInMillis(dateOne);
        if (calendarNow.get(Calendar.YEAR) == calendarYesterday.get(Calendar.YEAR)) {
            int margin = calendarNow.get(Calendar.DAY_OF_YEAR) - calendarYesterday.get(Calendar.DAY_OF_YEAR);
            // A margin below 1 also covers login days later in the year than today, and these are
            // shown as today.
            if (margin < 1) {
                return "今天 " + new SimpleDateFormat("HH:mm").format(date);
            } else if (margin == 1) {
                return "昨天 " + new SimpleDateFormat("HH:mm").format(date);
            } else {
                return new SimpleDateFormat("M月d日 HH:mm").format(date);
            }
        } else {
            return new SimpleDateFormat("yyyy年M月d日 HH:mm").format(date);
        }
    }





    @Override
    protected void convert(@NonNull final SafetyLoginRecordHolder holder, UserLoginInfo item) {
        // A null record leaves the holder's views as they were.
        if(item != null){
            holder.tvDeviceName.setText(handleDeviceName(item));
            holder.tvLoginDesc.setText(handleLoginDesc(item));
            if(item.extInfo != null){
                for(ExtParam extParam: item.extInfo){
                    if(extParam == null){
                        continue;
                    }
                    if(extParam.key.equals("commonLoinProvince")){
                        commonLoinProvince = extParam.value;
                    }
                    if(extParam.key.equals("commonLoginCity")){
                        commonLoginCity = extParam.value;
                    }
                }
            }

            // The marker shows only when both cities are non-empty, they differ and the site is
            // not unknown. A city filled in as a single space counts as non-empty, so it is
            // compared and differs from any real usual city.
            if(!TextUtils.isEmpty(commonLoginCity) && !TextUtils.isEmpty(item.loginLoCity)){
                holder.ivRemoteLogin.setVisibility(commonLoginCity.equals(item.loginLoCity) ? View.GONE : View.VISIBLE);
                if(isUnknowSite){
                    holder.ivRemoteLogin.setVisibility(View.GONE);
                }
            }else{
                holder.ivRemoteLogin.setVisibility(View.GONE);
            }

            // If the time cannot be parsed, the time text is cleared.
            try {
                String loginTime = handleLoginTime(item.loginTime);
                holder.tvLoginTime.setText(loginTime);
            } catch (ParseException e) {
                holder.tvLoginTime.setText("");
                e.printStackTrace();
            }

        }


    }

}
