package com.chinamobile.mcloud.client.cloudmigrate.backup;

public class ConversionTimeUtils {

    /**
     * 将秒数转换为天、小时、分钟、秒的文本
     */
    public static String conversionTime(long second) {
        // Taken before branching; used as seconds past the hour only when second is at least 3600.
        long remainder = second % 3600; // 剩余秒数
        long days;
        long hours;
        long minutes;
        // Exactly 3600 gives "1小时0秒"; 86400 gives "1天0秒" since days
        // need hours of at least 24. 90061 gives "1天1小时1分钟1秒".
        if (second >= 3600) {
            hours = second / 3600; // 转换小时
            if (hours >= 24) {
                days = hours / 24; // 转换天数
                hours = hours % 24;
            } else {
                days = 0;
            }
            if (remainder != 0) {
                if (remainder >= 60) {
                    minutes = remainder / 60; // 转换分钟
                    remainder = remainder % 60; // 剩余秒数
                } else {
                    minutes = 0;
                }
            } else {
                minutes = 0;
            }
        } else {
            days = 0;
            hours = 0;
            minutes = second / 60; // 转换分钟
            remainder = second % 60; // 剩余秒数
        }

        StringBuffer sbf=new StringBuffer();
        if(days!=0){
            sbf.append(days).append("天");
        }
        if(hours!=0){
            sbf.append(hours).append("小时");
        }
        if(minutes!=0){
            sbf.append(minutes).append("分钟");
        }
        // Seconds are always appended, even when 0.
        sbf.append(remainder).append("秒");
        return sbf.toString();
    }
}
