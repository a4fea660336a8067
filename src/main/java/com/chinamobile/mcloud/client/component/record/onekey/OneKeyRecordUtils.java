/*
 * Collects statistics for the one-key phone migration through a shared instance that is created on
 * first use. Function statistics live in one OneKeyBean: startMigrateRecord creates it and sets
 * its default and select types, and the chained setters then fill it, converting byte counts to KB
 * or GB text. setResult stores the result and releases the bean, so setters called outside that
 * window do nothing. Content statistics go into a list of formatted lines that newPhoneDataRecord
 * starts on first use and finishPhoneDataRecord discards. Each start also builds its record
 * package with the context's defaults and logs a message.
 */
package com.chinamobile.mcloud.client.component.record.onekey;

import android.content.Context;

import com.chinamobile.mcloud.client.component.record.core.RecordPackage;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.utils.LogUtil;

import java.math.BigDecimal;
import java.util.ArrayList;

public class OneKeyRecordUtils {
	/**
	 * Created by the first getInstance call and shared by every later caller.
	 */
	private static OneKeyRecordUtils oneKeyRecordUtils;
	private static final String ONEKEY = "OneKey";
	private static final String ONEKEY_FUN = "OneKey:fun";
	private static final String ONEKEY_DATA = "OneKey:data";

	/**
	 * Null until the first newPhoneDataRecord call and null again after finishPhoneDataRecord;
	 * each entry is one formatted content line.
	 */
	private ArrayList<String> dataList;
	/**
	 * Non-null only between startMigrateRecord and setResult. Every setter checks it, so calls
	 * outside that window are ignored.
	 */
	private OneKeyBean oneKeyBean;

	private static final long KB = 1024l;
	/**
	 * Divisor for the GB conversion, equal to 1024 cubed; KB above is the divisor for the KB
	 * conversion.
	 */
	private static final long GB = 1073741824l;

	private OneKeyRecordUtils() {

	}

	/**
	 * Converts bytes to GB text with one truncated decimal and keeps -1 as "-1". For example,
	 * 1610612736 bytes is 1.5f and yields "1.5".
	 */
	private String formatB2GB(final long bytes) {

		if (bytes == -1l) {
			return formatNumber(-1f);
		} else {
			return formatNumber(bytes / (GB * 1f));
		}

	}

	/**
	 * Works like formatB2GB but divides by 1024. For example, 2048 bytes gives 2.0f, which is
	 * shown as "2".
	 */
	private String formatB2KB(final long bytes) {

		if (bytes == -1l) {
			return formatNumber(-1f);
		} else {
			return formatNumber(bytes / (KB * 1f));
		}

	}

	private RecordPackage get(String recordName) {
		return RecordPackageUtils.getInstance().get(recordName);
	}

	public static final class DataType {
		public static final int RAMDON_FILE = 100;
		public static final int PICTURE = 101;
		public static final int MUSIC = 102;
		public static final int VIDEO = 103;
		public static final int DOCUMENTA = 104;
		public static final int APPLICATION = 105;
		public static final int DIRECTORY=120;


		public static final int CONTACTS = 1;
		public static final int SMS = 2;
		public static final int CALL_RECORDS = 3;
	}

	public static final class OneKeyFuncation {
		//结果状态
		public static final String RESULT = "Result";

		public static final String SELECT_TYPE = "SelectType";
		//取值见 DataType
		public static final String DEFALUT_TYPE = "DefaultType";

		public static final String SIZE = "Size";

		public static final String IN_STORE_SIZE = "InStoreSize";
		public static final String EX_STORE_SIZE = "ExStoreSize";
		public static final String IN_STORE_LEFT_SIZE = "InStoreLeftSize";
		public static final String EX_STORE_LEFT_SIZE = "ExStoreLeftSize";
		public static final String CREATE_WIFI_ERROR = "CreateWIFIError";
		public static final String CONNECT_ERROR = "ConnectError";
		public static final String CONNECT_STATUS = "ConnectStatus";
		public static final String MAK_ID = "MAKID";
		public static final String MAK_CLOSE_FROM = "MAKCloseFrom";
		public static final String MAK_SHOW_TIME = "MAKShowTime";
		public static final String SHUT_COUNT = "ShutCount";


	}

	public static OneKeyRecordUtils getInstance() {
		if (oneKeyRecordUtils == null) {
			oneKeyRecordUtils = new OneKeyRecordUtils();
		}
		return oneKeyRecordUtils;
	}

	// 保留一位小数，小数位为0时去掉小数部分
	private String formatNumber(final float num) {
		// Passing through String.valueOf keeps the float's short decimal form, and toPlainString
		// writes a tiny value such as 1.0E-5 as "0.000010" instead of in exponent notation.
		String ret = new BigDecimal(String.valueOf(num)).toPlainString();

		int index = ret.indexOf(".");
		if (index != -1) {
			// Cuts the text to one decimal without rounding, so "1.25" becomes "1.2".
			if (ret.length() > (index + 2)) {
				ret = ret.substring(0, index + 2);
			}

			// A zero first decimal drops the fraction, so "-1.0" becomes "-1" and "0.000010", cut
			// to "0.0", becomes "0".
			if (ret.substring(index + 1, index + 2).equals("0")) {
				ret = ret.substring(0, index);
			}
		}
		return ret;
	}

	private OneKeyRecordUtils setDefaultType(int type) {
		if (oneKeyBean != null) {
			oneKeyBean.setDefaultType(type);
		}
		return this;
	}

	private OneKeyRecordUtils setSelectType(int type) {
		if (oneKeyBean != null) {
			oneKeyBean.setSelectType(type);
		}
		return this;
	}

	private void startDataRecord(Context context) {
		// Starts a fresh content list, then builds the content-statistics record package from the
		// context's defaults.
		dataList = new ArrayList<String>();
		get("30300217")
				.builder().setDefault(context);
		LogUtil.v(ONEKEY, "****一键换机迁移内容统计开始****");

	}

	private OneKeyRecordUtils startFunRecord(Context context) {
		// Replaces any bean left from an earlier session, so any values it held are dropped.
		oneKeyBean = new OneKeyBean();
		get("30300216")
				.builder().setDefault(context);
		LogUtil.v(ONEKEY, "****一键换机功能统计开始****");
		return this;
	}

	public void finishPhoneDataRecord() {
		// Discards the collected lines, so the next newPhoneDataRecord starts a new list and sets
		// up its record package again.
		if (dataList != null) {
			dataList = null;
		}
	}

	/**
	 * @param contentType  取值见 DataType
	 * @param contentCount 数量
	 * @param countSize    大小
	 */
	public void newPhoneDataRecord(Context context, int contentType,
								   int contentCount, long countSize) {
		// Content recording starts lazily, so the first call also sets up the record package.
		if (dataList == null) {
			startDataRecord(context);
		}

		// The size is written in KB. For example, type 101, count 5 and 3072 bytes gives
		// "ContentType:101;ContentCount:5;CountSize:3".
		dataList.add(String.format(
				"ContentType:%d;ContentCount:%d;CountSize:%s", contentType,
				contentCount, formatB2KB(countSize)));

	}

	public OneKeyRecordUtils setConnectError(String connectError) {
		if (oneKeyBean != null) {
			oneKeyBean.setConnectError(connectError);
		}
		return this;
	}

	public OneKeyRecordUtils setConnectStatus(int connectStatus) {
		if (oneKeyBean != null) {
			oneKeyBean.setConnectStatus(connectStatus);
		}
		return this;
	}

	public OneKeyRecordUtils setCreateWifiError(String error) {
		if (oneKeyBean != null) {
			oneKeyBean.setCreateWifiError(error);
		}
		return this;
	}

	/**
	 * Free space is stored in KB, while the total-size setters below store GB.
	 */
	public OneKeyRecordUtils setExStoreLeftSize(long storeLeftSize) {
		if (oneKeyBean != null) {
			oneKeyBean.setExStoreLeftSize(formatB2KB(storeLeftSize));
		}
		return this;
	}

	public OneKeyRecordUtils setExStoreSize(long storeSize) {
		if (oneKeyBean != null) {
			oneKeyBean.setExStoreSize(formatB2GB(storeSize));
		}
		return this;
	}

	public OneKeyRecordUtils setInStoreLeftSize(long leftSize) {
		if (oneKeyBean != null) {
			oneKeyBean.setInStoreLeftSize(formatB2KB(leftSize));
		}
		return this;
	}

	public OneKeyRecordUtils setInStoreSize(long storeSize) {
		if (oneKeyBean != null) {
			oneKeyBean.setInStoreSize(formatB2GB(storeSize));
		}
		return this;
	}

	public OneKeyRecordUtils setMakCloseFrom(int makCloseFrom) {
		if (oneKeyBean != null) {
			oneKeyBean.setMakCloseFrom(makCloseFrom);
		}
		return this;
	}

	public OneKeyRecordUtils setMakId(int makId) {
		if (oneKeyBean != null) {
			oneKeyBean.setMarkId(makId);
		}
		return this;
	}

	public OneKeyRecordUtils setMakShowTime(long showTime) {
		if (oneKeyBean != null) {
			oneKeyBean.setMakShowTime(showTime);
		}
		return this;
	}

	/**
	 * This must be the last setter of a session: after storing the result it releases the bean, so
	 * later setters are ignored until startMigrateRecord runs again.
	 */
	public OneKeyRecordUtils setResult(int result) {
		if (oneKeyBean != null) {
			oneKeyBean.setResult(result);
			oneKeyBean = null;
		}
		return this;
	}


	public OneKeyRecordUtils setShutCount(int shutCount) {
		if (oneKeyBean != null) {
			oneKeyBean.setShutCount(shutCount);
		}
		return this;
	}

	public OneKeyRecordUtils setSize(long size) {
		if (oneKeyBean != null) {
			oneKeyBean.setSize(formatB2KB(size));
		}
		return this;
	}

	public void startMigrateRecord(Context context, int defaultType,
								   int selectType) {
		// startFunRecord must run first because it creates the bean that the two type setters
		// write. A selectType of 1 makes the bean's toString produce the full report.
		startFunRecord(context).setDefaultType(defaultType).setSelectType(
				selectType);
	}
}
