/*
 * Serializable holder of four public time strings; with no serialVersionUID declared, the JVM
 * computes one from the class shape, so changing the fields breaks reading older serialized forms.
 */
package com.chinamobile.mcloud.mcsapi.psbo.data;

import java.io.Serializable;

public class Exif implements Serializable {

	// [{"createTime":"数字图档拍照时间","Datetime":
	// "数字图档中包含的时间信息","DatetimeOriginal":"数字图档中包含的时间信息","DatetimeDigitized":"数字图档中包含的时间信息"}],
	public String createTime;
	public String Datetime;
	public String DatetimeOriginal;
	public String DatetimeDigitized;

}
