package com.cmcc.aoe.business;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 业务上报中的时间格式
 */
public class ReportFormat {
	public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
}
