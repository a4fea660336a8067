/*
 * Date helpers for album sorting: one logs each model's create, upload and update times, the
 * others parse Chinese date labels into Date values and compare them. convertStrToDate accepts
 * "今天", "昨天", labels containing 年, and month-day labels without a year. compare returns
 * Date.compareTo's -1, 0 or 1, or -2 when either label fails to parse.
 */
package com.chinamobile.mcloud.client.utils;

import android.util.Log;

import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AlbumSortUtil {
	
	public static void LogForSort(String strFrom,List<CloudFileInfoModel> list){
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dateTime = formatter.format(Calendar.getInstance().getTime());
		Log.i(strFrom , "响应时间："+dateTime);
		Date uploTime;
		for (int i = 0; i < list.size(); i++) {
		// Upload and update times are read as epoch milliseconds.
		uploTime = new Date( list.get(i).getUploadTime()) ;
		Date updateTime = new Date( list.get(i).getUpdateTime()) ;
			Log.i(strFrom , "数据"+(i+1) +"    CreateTime:"+ list.get(i).getCreateTime() +"    UploadTime:"+ DateUtil.formateLogDate3(uploTime) +"    UpdateTime:"+ DateUtil.formateLogDate3(updateTime));
		}
	}	
	
	/**
	 * 比较日期字符串
	 * 
	 * @param s1
	 *            s1与s2的日期格式为 "yyyy年MM月dd日"或"yyyy年MM月"
	 * @param s2
	 *            s1与s2的日期格式为 "yyyy年MM月dd日"或"yyyy年MM月"
	 * @param isYM
	 *            true为仅比较年和月 false为比较年月日
	 * @return 1表示s1>s2 0表示s1=s2 -1表示s1<s2 如果抛出异常返回-2
	 */
	public static  int compare(String s1, String s2 ,boolean isYM) {
		try {
			return convertStrToDate(s1,isYM).compareTo(convertStrToDate(s2,isYM));
		} catch (ParseException e) {
			e.printStackTrace();
			return -2;
		}
	}
	/**
	 * 将日期字符串转换为Date类型
	 * 
	 * @param str
	 *            要转换成Date的字符串 yyyy年MM月dd日或yyyy年MM月
	 * @param isYM
	 *            true为仅比较年和月 false为比较年月日
	 * @return 日期
	 * @throws ParseException
	 */
	public static  Date convertStrToDate(String str,boolean isYM) throws ParseException {
		Date currentTime = null;
		String format = isYM ? "yyyy年MM月":"yyyy年MM月dd日";
		
		DateFormat sdf = new SimpleDateFormat(format);
		// Today and yesterday keep the current clock time, while parsed labels land at midnight,
		// so "今天" compares later than today's date written out.
		if (str.equals("今天")) {
			Calendar calendar = Calendar.getInstance();
			calendar.add(Calendar.DATE, 0);
			currentTime = calendar.getTime();
			sdf.format(currentTime);
			System.out.println(currentTime);
		} else if (str.equals("昨天")) {
			Calendar calendar = Calendar.getInstance();
			calendar.add(Calendar.DATE, -1);
			currentTime = calendar.getTime();
			sdf.format(currentTime);
			System.out.println(currentTime);
		} else if (str.contains("年")) {
			// Only the text before the first space is parsed, so a trailing weekday or time is
			// dropped.
			currentTime = sdf.parse(str.split(" ")[0]);
			System.out.println(currentTime);
		} else {
			// A label without a year gets the current year prefixed before parsing with the chosen
			// pattern.
			String year = String.valueOf(Calendar.getInstance().get(
					Calendar.YEAR))
					+ "年";
			str = year + str;
			currentTime = sdf.parse(str);
			System.out.println(currentTime);
		}
		return currentTime;
	}
}
