/*
 * Identifies the running device by comparing brand and model constants, ignoring case, with
 * android.os.Build.BRAND and Build.MODEL. Brand-only checks call compareBrand alone. Model checks
 * pair compareBrand with one or more compareModel calls, so a model string only counts on its
 * expected brand. isHuaweiAndBackground also reads the app's activity stack.
 */
package com.chinamobile.mcloud.client.utils;

import android.os.Build;

import com.chinamobile.mcloud.client.ui.basic.ActivityStack;
import com.huawei.tep.utils.StringUtil;

public class ModelAdaptationUtil {

	public static final String BRAND_CHUIZI = "SMARTISAN";
	public static final String BRAND_OPPO = "OPPO";
	public static final String BRAND_CMCC = "CMCC";

	public static final String MODEL_CMCC_M760 = "M760";

	public static final String BRAND_SAMSUNG = "SAMSUNG";
	public static final String BRAND_HUAWEI = "HUAWEI";
	public static final String BRAND_HAIXIN = "HISENSE";
	public static final String BRAND_VIVO = "vivo";
	public static final String BRAND_HTC = "htc";

	public static final String MODEL_HTC_U3W = "HTC U-3w";
	public static final String MODEL_HAIXIN_210M = "HLTE210M";
	public static final String MODEL_HAIXIN_310M = "HLTE310M";
	public static final String MODEL_HAIXIN_510M = "HLTE510M";
	public static final String MODEL_HAIXIN_700M = "HLTE700M";

	public static final String BRAND_MEIZU = "Meizu";
	public static final String MODEL_M6_NOTE = "M6 Note";

	public static final String MODEL_ONE_PLUS = "OnePlus";
	public static final String MODEL_HONOR = "HONOR";



	/**
	 * Null or empty input returns false without reading Build.MODEL. Otherwise the match ignores
	 * case, so "m760" equals "M760".
	 */
	public static boolean compareModel(String model){
		return false == StringUtil.isNullOrEmpty(model) && model.equalsIgnoreCase(android.os.Build.MODEL);
	}

	public static boolean compareBrand(String brand){
		return false == StringUtil.isNullOrEmpty(brand) && brand.equalsIgnoreCase(android.os.Build.BRAND);
	}

	public static boolean isChuizi(){
		return compareBrand(BRAND_CHUIZI);
	}

	public static boolean isOppo(){
		return compareBrand(BRAND_OPPO);
	}

	public static boolean isM760(){
		return compareBrand(BRAND_CMCC) && compareModel(MODEL_CMCC_M760);
	}

	public static boolean isHuawei() {
		return compareBrand(BRAND_HUAWEI);
	}

	public static boolean isInXiangJi() {
		if (!compareBrand(BRAND_HAIXIN)) {
			return false;
		}
		// Example: brand "Hisense" with model "HLTE310M" passes both checks; a Hisense device of
		// any other model returns false.
		return compareModel(MODEL_HAIXIN_210M) || compareModel(MODEL_HAIXIN_310M) || compareModel(MODEL_HAIXIN_510M) || compareModel(MODEL_HAIXIN_700M);
	}

	public static boolean isVIVO() {
		return compareBrand(BRAND_VIVO);
	}

	public static boolean isSamsung(){
		return compareBrand(BRAND_SAMSUNG);
	}

	public static boolean isHuaweiAndBackground(){
		// True only on a Huawei-brand device while ActivityStack.Alive.isActive is false.
		return compareBrand(BRAND_HUAWEI) && ActivityStack.Alive.isActive == false;
	}

	public static boolean isHTCU3w() {
		return compareBrand(BRAND_HTC) && compareModel(MODEL_HTC_U3W);
	}

	public static boolean isMeiZu(){
		return compareBrand(BRAND_MEIZU);
	}

	public static boolean isMeiZuM6Note(){
		return compareBrand(BRAND_MEIZU) && compareModel(MODEL_M6_NOTE);
	}

	// brand names of these devices match the model constants
	public static boolean isOnePlus(){
		return compareBrand(MODEL_ONE_PLUS);
	}

	public static boolean isHONOR(){
		return compareBrand(MODEL_HONOR);
	}

	public static boolean isDeviceWhiteList(){
		// True for a Huawei, OnePlus or HONOR brand; these are three separate brand checks with no
		// model test.
		return isHuawei() || isOnePlus() || isHONOR();
	}
}
