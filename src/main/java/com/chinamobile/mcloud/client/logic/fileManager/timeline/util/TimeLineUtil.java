/*
 * Turns timeline event records into display text, icons, thumbnail lists and navigation or
 * statistics actions for the cloud client. Most helpers take an EventInfoModel. getOperInfoByType
 * routes its numeric event type to one private builder per type. Those builders share two kinds of
 * parsing helper: one for the sub-object string, whose entries are wrapped in <obj> tags with
 * fields separated by '|', and one for the extInfo string. They also share getSpaceInfoByEventInfo
 * for a shared-folder prefix. Filter text reads the QueryEventModel singleton's current query.
 * Every member is static and keeps no state; opening a catalog goes through MessageCenter and
 * click statistics through RecordPackageUtils.
 */
package com.chinamobile.mcloud.client.logic.fileManager.timeline.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.common.GlobalMessageType;
import com.chinamobile.mcloud.client.component.record.core.RecordPackage;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.timeline.model.EventInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.timeline.model.QueryEventModel;
import com.chinamobile.mcloud.client.logic.fileManager.timeline.model.SubObject;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.ContactUtils;
import com.chinamobile.mcloud.client.utils.DateUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.ScreenUtil;
import com.huawei.tep.utils.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * Stateless holder of static helpers, so callers never create an instance and nothing is cached
 * between calls.
 */
public class TimeLineUtil {
	/**
	 * Upper bound on the picture entries getPicFilesByEventInfo returns; the non-image constant
	 * below caps getNonPicFilesByEventInfo the same way.
	 */
	private static final int EVENT_TOTAL_IMAGES = 4;
	private static final int EVENT_TOTAL_NON_IMAGES = 4;
	/**
	 * Only the first 8 sub-objects of an event (4 + 4) are inspected by the picture and
	 * non-picture scans, however many the event carries.
	 */
	private static final int EVENT_TOTAL_FILES = EVENT_TOTAL_IMAGES + EVENT_TOTAL_NON_IMAGES;
	/**
	 * Value 1 is matched against the object-type field (index 1) of a sub-object and, in
	 * getPicFilesByEventInfo, also against its file-type field (index 4); value 2 below is matched
	 * only against the object-type field.
	 */
	private static final int EVENT_FILE_TYPE = 1;
	private static final int EVENT_DOCUMENT_TYPE = 2;
	private static final String TAG = "TimeLineUtil";
	private static final int EVENT_INFO_LENGTH = 160;
	
	/**
	 * Returns 1 as soon as any sub-object has object type 1; otherwise it returns the type of the
	 * last sub-object scanned. For example, "<obj>a|2</obj><obj>b|1</obj>" gives 1, while
	 * "<obj>a|2</obj>" gives 2.
	 */
	public static int getEventObjectType(String subObjects) {
		String[] objects = parseSubObjects(subObjects);
		// The initial 2 is never returned directly: the empty case below returns early, and
		// otherwise the loop overwrites it at least once.
		int objectType = EVENT_DOCUMENT_TYPE;
		// A null string, or one without "obj>", makes parseSubObjects return null, so events
		// without sub-objects are treated as type 1.
		if (objects == null || objects.length == 0) {
			objectType = EVENT_FILE_TYPE;
			return objectType;
		}
		// getObjectType falls back to 1 for short or unparsable entries, so one malformed entry
		// also ends the scan with 1.
		for (String object : objects) {
			objectType = getObjectType(object);
			if (objectType == EVENT_FILE_TYPE) {
				break;
			}
		}
		return objectType;
	}
	
	/**
	 * Builds the header line from the singleton query state as a prefix plus a fixed suffix:
	 * year-month plus the chosen types when filtering by both, year-month plus the "all" label for
	 * time only, and "最近" plus the types for type only. With no filter, only the suffix resource
	 * is returned.
	 */
	public static String getFilterText(Context context) {
		StringBuffer sb = new StringBuffer();
		String bTime = QueryEventModel.getInstance().bTime;
		boolean isQueryByType = QueryEventModel.getInstance().isQueryByType();
		boolean isQueryByTime = QueryEventModel.getInstance().isQueryByTime();
		// The time and type checks are tested together first, so the two single-condition branches
		// below apply only when the other flag is off.
		if (isQueryByType && isQueryByTime) {
			sb.append(DateUtil.getYearMonthInLocal(bTime));
			sb.append(getFilterTypeText(context));
		} else if (isQueryByTime) {
			sb.append(DateUtil.getYearMonthInLocal(bTime));
			sb.append(context.getString(R.string.timeline_filter_all));
		} else if (isQueryByType) {
			sb.append("最近");
			sb.append(getFilterTypeText(context));
		}
		// Appended in every branch, including when neither filter is active.
		sb.append(context.getString(R.string.timeline_header_show_oper_record));
		return sb.toString();
	}
	
	/**
	 * Joins the labels of the selected filters with "、", showing at most two and then appending
	 * "等". For example, flags [true,false,true,true] give label0、label2 followed by 等. The loop
	 * breaks on the third selection before appending it, and the trailing separator is then
	 * removed.
	 */
	private static StringBuffer getFilterTypeText(Context context) {
		StringBuffer sb = new StringBuffer();
		int filterCount = 0;
		for (int i = 0; i < QueryEventModel.getInstance().filterStatus.length; i++) {
			if(QueryEventModel.getInstance().filterStatus[i]) {
				filterCount++;
				// The counter is raised before this test, so the third selected filter is counted
				// but never appended, which is what triggers the "等" suffix.
				if (filterCount > 2) {
					break;
				}
				// The filter flags and the timeline_filter string array are matched by position,
				// so the array needs an entry for every index of filterStatus.
				sb.append(context.getResources().getStringArray(R.array.timeline_filter)[i]);
				sb.append("、");
			}
		}
		// Removes the "、" left after the last appended label; this step relies on at least one
		// filter being selected, because it runs whether or not anything was appended.
		sb.deleteCharAt(sb.length() - 1);
		if (filterCount > 2) {
			sb.append("等");
		}
		return sb;
	}
	
	/**
	 * Asks DateUtil for the timestamp two months before bTime; any exception from the parse is
	 * logged and the string "0" is returned instead.
	 */
	public static String getOldestTime(String bTime) {
		String oldestTime = "0";
		try {
			oldestTime = DateUtil.getTwoMonthAgoTimestamp(bTime);
		} catch (Exception e) {
			LogUtil.e(TAG, "getOldestTime occur exception:" + e.toString());
		}
		return oldestTime;
	}
	
	/**
	 * Reads one string value from a JSON object text. A null or malformed extinfo, or a missing
	 * key, is caught and yields "" rather than an exception.
	 */
	public static String getValueOfExtinfo(String extinfo, String key) {
		String value = "";
		try {
			JSONObject jObject = new JSONObject(extinfo);
			// JSONObject.getString also converts non-string values, such as numbers, to their text
			// form.
			value = jObject.getString(key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}
	
	/**
	 * Formats the summary resource with the phone number and enlarges the number's characters. The
	 * span covers indexes 6 to 6 + length, so the template must put the number at offset 6. An
	 * empty or null number yields an empty SpannableString.
	 */
	public static CharSequence getAccountSummary(Context context, String phoneNum) {
		int sizeSecond = 26;
		// 低分辨率屏幕使用较小字号
		if (ScreenUtil.getScreenResolution(context) == 1){
			sizeSecond = 26;
		}else{
			sizeSecond = 30;
		}
		SpannableString sp = new SpannableString("");
		if (!TextUtils.isEmpty(phoneNum)) {
			sp = new SpannableString(context.getString(R.string.timeline_header_summary, phoneNum));
			// The true flag makes the size count in density-independent pixels; for an 11-digit
			// number the span is [6, 17).
			sp.setSpan(new AbsoluteSizeSpan(sizeSecond, true), 6, phoneNum.length() + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return sp;
	}
	
	/**
	 * Adds a "%" after the value before formatting it into the sub-summary template; an empty or
	 * null value gives an empty string.
	 */
	public static CharSequence getAccountSummarySub(Context context, String phoneNum) {
		SpannableString sp = new SpannableString("");
		if (!TextUtils.isEmpty(phoneNum)) {
			sp = new SpannableString(context.getString(R.string.timeline_header_summary_sub, phoneNum + "%"));
		}
		return sp;
	}
	
	/**
	 * Picks who is shown for an event. Types 17 and 15, which getOperInfoByType routes to
	 * getCancelShareInfo and getSendShareInfo, show the share recipients taken from extInfo. Type
	 * 38 reuses the full delete-share sentence as the name. Every other type goes through
	 * getShareOperUser.
	 */
	public static String getOperName(Context context, EventInfoModel eventInfoModel) {
		String operName = null;
		if (eventInfoModel.getEventType() == 17) {
			String extInfo = eventInfoModel.getExtInfo();
			operName = getShowShareUser(context, extInfo);
			return operName;
		} else if (eventInfoModel.getEventType() == 15) {
			String extInfo = eventInfoModel.getExtInfo();
			operName = getShowShareUser(context, extInfo);
			return operName;
		} else if (eventInfoModel.getEventType() == 38) {
			return getDeleteShareMsgInfo(context, eventInfoModel).toString();
		}
		return getShareOperUser(context, eventInfoModel);
	}
	
	/**
	 * Returns the "self" label when the operator is the event owner, otherwise the operator's
	 * contact name. If that lookup is empty it falls back to the raw operator.
	 */
	public static String getShareOperUser(Context context, EventInfoModel eventInfoModel) {
		String operator = eventInfoModel.getOperator();
		String eventOwner = eventInfoModel.getEventOwner();
		// 如果它是别人分享，则显示操作者的姓名；或者自己操作文件不是自己的，也显示操作者的姓名
		String operName = null;
		// A missing operator or owner is treated the same as acting on one's own event.
		if (operator == null || eventOwner == null || eventOwner.equals(operator)) {
			operName = context.getString(R.string.timeline_show_oper_info_oper_self);
		} else {
			operName = ContactUtils.getContactName(context, operator);
		}
		// This fallback also applies if the self label resource is empty; with a null operator the
		// result is then null.
		if (StringUtil.isNullOrEmpty(operName)) {
			operName = operator;
		}
		return addPurpleColor(operName);
	}
	
	/**
	 * Resolves the first recipient from extInfo to a contact name, or to the raw value when no
	 * contact is found. With one recipient it shows that name, or "我" when the name contains the
	 * locally saved phone number. With several it shows the first name plus the count.
	 */
	public static String getShowShareUser(Context context, String extInfo) {
		String[] shareUsers = getRShareLst(extInfo);
		String showUser = "";
		// getRShareLst never returns an empty array, so for any non-null result this block runs; a
		// missing list shows up as a single "" recipient.
		if (shareUsers != null && shareUsers.length >= 1) {
			if (shareUsers.length >= 1) {
				String userName = ContactUtils.getContactName(context, shareUsers[0]);
				if (StringUtil.isNullOrEmpty(userName)) {
					userName = shareUsers[0];
				}
				if (shareUsers.length == 1) {
					String myNumber = ConfigUtil.LocalConfigUtil.getString(context, "phone_number", "");
					// The self test is a substring check against the saved "phone_number" setting,
					// and it is skipped when that setting is empty.
					showUser = !TextUtils.isEmpty(myNumber) && userName.contains(myNumber) ? "我" : userName;
				} else {
					// For example, three recipients whose first resolves to "A" produce "A等3个好友".
					showUser = userName + "等" + shareUsers.length + "个好友";
				}
			} else {
				showUser = null;
			}
		}
		return showUser;
	}
	
	/**
	 * Pulls the '|' separated recipient list out of an extInfo text without a JSON parser. It
	 * strips quotes, braces and every "+86", splits on commas, and keeps the value of the last
	 * item that starts with "rsharelst:". For example, {"rsharelst":"a|b","pname":"x"} yields
	 * ["a","b"].
	 */
	public static String[] getRShareLst(String extInfo) {
		// This one-element array holding "" is returned unchanged when extInfo is null or has no
		// rsharelst item, so callers always get at least one element.
		String[] shareUsers = {""};
		if (extInfo == null) {
			LogUtil.e(TAG, "getRShareLst error,extInfo = " + extInfo);
			return shareUsers;
		}
		// The quote and brace removal turns "key":"value" pairs into key:value items. An item
		// preceded by a space after its comma no longer starts with the key and is not matched.
		extInfo = extInfo.replaceAll("\"", "");
		extInfo = extInfo.replaceAll("\\{", "");
		extInfo = extInfo.replaceAll("\\}", "");
		// Removes the country prefix anywhere in the text, not only at the start of each number.
		extInfo = extInfo.replace("+86", "");
		String[] items = extInfo.split(",");
		if (items != null && items.length != 0) {
			String shareList = null;
			for (String item : items) {
				// Values are cut at the first ':' after the key; a comma inside a value would
				// already have split it into separate items.
				if (item.startsWith("rsharelst:")) {
					shareList = item.substring(item.indexOf(":") + 1);
				}
			}
			if (shareList != null) {
				// A single recipient is stored in the existing slot, so the array length stays 1.
				if (shareList.contains("|")) {
					shareUsers = shareList.split("\\|");
				} else {
					shareUsers[0] = shareList;
				}
			}
		}
		return shareUsers;
	}
	
	/**
	 * Returns its argument unchanged, so every wrapped name below is inserted as plain text.
	 */
	public static String addPurpleColor(String str) {
		return str;
	}
	
	/**
	 * Wraps the text in an HTML font tag; the result only has effect where it is rendered as HTML.
	 */
	public static String addBold(String str) {
		return "<font size = '30'>" + str + "</font>";
	}
	
	/**
	 * Maps each event type from 1 to 39 to its builder. Any other type leaves the empty
	 * SpannableString, so unknown events show no text instead of failing.
	 */
	public static SpannableString getOperInfoByType(Context context, EventInfoModel eventInfoModel) {
		int eventType = eventInfoModel.getEventType();
		SpannableString operInfo = new SpannableString("");
		switch (eventType) {
			case 1:
				operInfo = getUploadInfo(context, eventInfoModel);
				break;
			case 2:
				operInfo = getDeleteInfo(context, eventInfoModel);
				break;
			case 3:
				operInfo = getUndoDeleteInfo(context, eventInfoModel);
				break;
			case 4:
				operInfo = getEditInfo(context, eventInfoModel);
				break;
			case 5:
				operInfo = getUndoEditInfo(context, eventInfoModel);
				break;
			case 6:
				operInfo = getMoveInfo(context, eventInfoModel);
				break;
			case 7:
				operInfo = getCopyInfo(context, eventInfoModel);
				break;
			case 8:
				operInfo = getRenameInfo(context, eventInfoModel);
				break;
			case 9:
				operInfo = getSyncInfo(context, eventInfoModel);
				break;
			case 10:
				operInfo = getGetOuterLinkInfo(context, eventInfoModel);
				break;
			case 11:
				operInfo = getDelOuterLinkInfo(context, eventInfoModel);
				break;
			case 12:
				operInfo = getDownloadInfo(context, eventInfoModel);
				break;
			case 13:
				operInfo = getPackageDownloadInfo(context, eventInfoModel);
				break;
			case 14:
				operInfo = getSaveToDiskInfo(context, eventInfoModel);
				break;
			case 15:
				operInfo = getSendShareInfo(context, eventInfoModel);
				break;
			case 16:
				operInfo = getReceiveShareInfo(context, eventInfoModel);
				break;
			case 17:
				operInfo = getCancelShareInfo(context, eventInfoModel);
				break;
			case 18:
				operInfo = getAutoBackupPhotoInfo(context, eventInfoModel);
				break;
			case 19:
				operInfo = getAutoBackupContactsInfo(context, eventInfoModel);
				break;
			case 20:
				operInfo = getAutoBackupMsgInfo(context, eventInfoModel);
				break;
			case 21:
				operInfo = getAutoBackupVideoInfo(context, eventInfoModel);
				break;
			case 22:
				operInfo = getAutoBackupAppInfo(context, eventInfoModel);
				break;
			case 23:
				operInfo = getAutoBackupCalendarInfo(context, eventInfoModel);
				break;
			case 24:
				operInfo = getManualBackupContactsInfo(context, eventInfoModel);
				break;
			case 25:
				operInfo = getManualBackupMsgInfo(context, eventInfoModel);
				break;
			case 26:
				operInfo = getManualBackupAppInfo(context, eventInfoModel);
				break;
			case 27:
				operInfo = getManualBackupCalendarInfo(context, eventInfoModel);
				break;
			case 28:
				operInfo = getRegisterInfo(context, eventInfoModel);
				break;
			case 29:
				operInfo = getRecoverPhotoInfo(context, eventInfoModel);
				break;
			case 30:
				operInfo = getRecoverContactsInfo(context, eventInfoModel);
				break;
			case 31:
				operInfo = getRecoverMsgInfo(context, eventInfoModel);
				break;
			case 32:
				operInfo = getRecoverVideoInfo(context, eventInfoModel);
				break;
			case 33:
				operInfo = getRecoverAppInfo(context, eventInfoModel);
				break;
			case 34:
				operInfo = getManualBackupPhotoInfo(context, eventInfoModel);
				break;
			case 35:
				operInfo = getManualBackupVideoInfo(context, eventInfoModel);
				break;
			case 36:
				operInfo = getFreeSpaceInfo(context, eventInfoModel);
				break;
			case 37:
				operInfo = getNewFolderInfo(context, eventInfoModel);
				break;
			case 38:
				operInfo = getDeleteShareMsgInfo(context, eventInfoModel);
				break;
			case 39:
				operInfo = getDeleteMsgInfo(context, eventInfoModel);
				break;
		}
		return operInfo;
	}
	
	/**
	 * Keeps only the segment after the last '/', for example "/a/b/c" becomes "c". A string ending
	 * in '/' gives "", and a string with no '/' is returned as is.
	 */
	public static String cutCatalogID(String catalogID) {
		if (catalogID == null) {
			return null;
		}
		int index = catalogID.lastIndexOf("/");
		if (index != -1) {
			catalogID = catalogID.substring(index + 1);
		}
		return catalogID;
	}
	
	/**
	 * Extracts the value of the last item that starts with "pname:", using the same quote and
	 * brace stripping and comma split as getRShareLst, but leaving "+86" in place. A null input or
	 * a missing key gives "".
	 */
	public static String getPName(String pnameStr) {
		String pname = "";
		if (pnameStr == null) {
			LogUtil.e(TAG, "getPName error,extInfo = " + pnameStr);
			return pname;
		}
		pnameStr = pnameStr.replaceAll("\"", "");
		pnameStr = pnameStr.replaceAll("\\{", "");
		pnameStr = pnameStr.replaceAll("\\}", "");
		String[] pnames = pnameStr.split(",");
		if (pnames == null || pnames.length == 0) {
			return pname;
		}
		// A later "pname:" item overwrites an earlier one, and the text after the first ':' is
		// kept whole, so paths containing ':' survive.
		for (String str : pnames) {
			if (str.startsWith("pname:")) {
				pname = str.substring(str.indexOf(":") + 1);
			}
		}
		return pname;
	}
	
	/**
	 * 找到pName 上一层目录
	 * @param pName
	 * @return 返回路径中倒数第二段 例如：
	 *         pName = /tmp/temp/aa/bb 返回 aa
	 *         pName = /tmp/temp/aa/bb/ 返回 aa
	 */
	public static String getParentCatalogId(String pName){
		// Accepts any non-empty string that contains at least one '/'; null, empty, or slash-free
		// input throws IllegalArgumentException instead of returning a value.
		if(TextUtils.isEmpty(pName)||-1 == pName.indexOf("/")){
			throw new IllegalArgumentException("getParentCatalogId parameter not valid:"+pName);
		}
		// String.split drops trailing empty strings, which is why a trailing '/' gives the same
		// answer. "/tmp/temp/aa/bb/" splits to ["", "tmp", "temp", "aa", "bb"] and index 3 holds
		// "aa". Input such as "a/" splits to a single element, and index length-2 is then out of
		// range.
		String[] strs = pName.split("/");
		return strs[strs.length-2];
	}
	
	/**
	 * 找到pName 上一层目录
	 * @param pName
	 * @return 返回上一层目录String 例如：
	 *         pName = /tmp/temp/aa/bb 返回</tmp/temp/aa>
	 */
	public static String getParentCatalogIdPath(String pName){
		// Same argument check as getParentCatalogId: empty or slash-free input throws.
		if(TextUtils.isEmpty(pName)||-1 == pName.indexOf("/")){
			throw new IllegalArgumentException("getParentCatalogIdPath parameter not valid:"+pName);
		}
		// Cuts at the last '/', so a trailing slash changes the result: "/tmp/temp/aa/bb/" gives
		// "/tmp/temp/aa/bb", and "/a" gives "".
		int index = pName.lastIndexOf("/");
		return pName.substring(0, index);
	}


	/**
	 * Sends one click statistic for a timeline event, tagged with the category string
	 * getBigEventSortByType returns for its type.
	 */
	public static void doClickReportRecord(Context context, EventInfoModel eventInfoModel) {
		String eventSort = TimeLineUtil.getBigEventSortByType(eventInfoModel.getEventType());
		// Types without a category, such as 13 and 28, are logged and produce no record.
		if(null == eventSort){
			LogUtil.w(TAG,"doClickReportRecord, eventSort is null, eventType = "+eventInfoModel.getEventType());
			return;
		}
		LogUtil.d(TAG,"doClickReportRecord, eventSort = "+eventSort);
		RecordPackage recordPackage;
		// Fetches the record package for a fixed event id from the RecordPackageUtils singleton,
		// fills in defaults and the "eventsort:" field, then submits it with finish(true).
		recordPackage = RecordPackageUtils.getInstance()
				.get("30300800");
		recordPackage.builder().setDefault(context).setOther(
				"eventsort:" + eventSort);
		recordPackage.finish(true);//提交
	}

	/**
	 * Asks the cloud-store screen to open a catalog by posting CLOUD_STORE_OPEN_CATALOG through
	 * MessageCenter. Nothing is opened here directly, and a null catalogID is logged and dropped.
	 */
	public static void enterCatalog(Context context, String catalogID, String catalogName, String bTime, boolean isDeletedCatalog) {
		LogUtil.d(TAG,"enterCatalog, catalogID = " + catalogID + "; catalogName = " + catalogName);
		if (catalogID == null) {
			LogUtil.e(TAG, "enterCatalog error, catalogID is null");
			return;
		}
		// The message carries only the last path segment, so a full path and a bare id produce the
		// same request.
		catalogID = cutCatalogID(catalogID);
		// The name falls back to the already shortened id, never to the original path.
		catalogName = catalogName == null ? catalogID : catalogName;
		// The receiver reads this array by position: id, name, bTime, then the deleted flag as a
		// Boolean. The order must not change.
		Object[] obj = new Object[4];
		obj[0] = catalogID;
		obj[1] = catalogName;
		obj[2] = bTime;
		obj[3] = isDeletedCatalog;
		MessageCenter.getInstance().sendMessage(GlobalMessageType.CloudStoreMessage.CLOUD_STORE_OPEN_CATALOG, obj);
	}
	
	/**
	 * Splits a sub-object string such as "<obj>a|1</obj><obj>b|2</obj>" into ["a|1", "b|2"]. It
	 * returns null, after logging, when the input is null or contains no "obj>".
	 */
	public static String[] parseSubObjects(String subObjects) {
		if (subObjects == null || !subObjects.contains("obj>")) {
			LogUtil.e(TAG, "parseSubObjects error, subObjects=" + subObjects);
			return null;
		}
		// Closing tags are removed everywhere, and then the first opening tag is removed on its
		// own, so the split does not produce an empty first element.
		subObjects = subObjects.replaceAll("</obj>", "");
		subObjects = subObjects.replaceFirst("<obj>", "");
		String[] objects = subObjects.split("<obj>");
		return objects;
	}
	
	/**
	 * Replaces spaces with "&nbsp;" only in the text between the first occurrence of str1 and the
	 * first occurrence of str2. For example, "<b>a b</b>" with "<b>" and "</b>" becomes
	 * "<b>a&nbsp;b</b>". Both markers must be present, with str2 starting after the end of str1.
	 */
	private static String replaceContentToNBSP(String strs, String str1, String str2) {
		int index1 = strs.indexOf(str1);
		int index2 = strs.indexOf(str2);
		String temp = strs.substring(index1 + str1.length(), index2).replaceAll(" ", "&nbsp;");
		strs = strs.substring(0, index1 + str1.length()) + temp + strs.substring(index2, strs.length());
		return strs;
	}
	
	/**
	 * Splits one sub-object into its '|' fields. The getters below read them by position: 0 name,
	 * 1 object type, 2 id, 3 path, 4 file type, 7 thumbnail URL.
	 */
	public static String[] parseSubObject(String subObject) {
		if (subObject == null) {
			LogUtil.e(TAG, "parseSubObject error, subObject=" + subObject);
			return null;
		}
		// The pattern is escaped because '|' is a regex operator. Trailing empty fields are
		// dropped, so "n|1|id|p|3|||" has only five fields and its thumbnail lookup returns null.
		String[] datas = subObject.split("\\|");
		return datas;
	}
	
	/**
	 * Any non-null input yields at least one field, so this returns null only for null input; an
	 * empty string gives "".
	 */
	public static String getObjectName(String subObject) {
		String[] datas = parseSubObject(subObject);
		if (datas != null && datas.length >= 1) {
			return datas[0];
		} else {
			LogUtil.i(TAG, "getObjectName error, subObject = " + subObject);
			return null;
		}
	}
	
	/**
	 * Needs at least three fields; shorter entries log and return null.
	 */
	public static String getObjectId(String subObject) {
		String[] datas = parseSubObject(subObject);
		if (datas != null && datas.length >= 3) {
			return datas[2];
		} else {
			LogUtil.i(TAG, "getObjectId error, subObject = " + subObject);
			return null;
		}
	}
	
	/**
	 * Needs at least four fields; shorter entries log and return null.
	 */
	public static String getObjectPath(String subObject) {
		String[] datas = parseSubObject(subObject);
		if (datas != null && datas.length >= 4) {
			return datas[3];
		} else {
			LogUtil.i(TAG, "getObjectPath error, subObject = " + subObject);
			return null;
		}
	}
	
	/**
	 * Defaults to 1 when there are fewer than two fields or when field 1 is not an integer. For
	 * example, "a|x" logs the parse exception and returns 1.
	 */
	public static int getObjectType(String subObject) {
		String[] datas = parseSubObject(subObject);
		int objectType = 1;
		if (datas != null && datas.length >= 2) {
			try {
				objectType = Integer.parseInt(datas[1]);
			} catch(Exception e) {
				LogUtil.e(TAG, "getObjectType, exception occors, subObject = " + subObject, e);
			}
			return objectType;
		} else {
			LogUtil.i(TAG, "getObjectType error, subObject = " + subObject);
			return 1;
		}
	}
	
	/**
	 * Defaults to 0 when there are fewer than five fields or when field 4 is not numeric, so such
	 * entries never count as pictures (file type 1 or 3).
	 */
	public static int getObjectFileType(String subObject) {
		String[] datas = parseSubObject(subObject);
		int objectFileType = 0;
		if (datas != null && datas.length >= 5) {
			try {
				objectFileType = Integer.parseInt(datas[4]);
			} catch(Exception e) {
				LogUtil.e(TAG, "getObjectFileType, exception occors, subObject = " + subObject, e);
			}
			return objectFileType;
		} else {
			LogUtil.w(TAG, "getObjectFileType error, subObject = " + subObject);
			return 0;
		}
	}
	
	/**
	 * Needs eight fields; because split drops trailing empty strings, an entry whose thumbnail
	 * field is empty also lands here and returns null.
	 */
	public static String getObjectThumbUrl(String subObject) {
		String[] datas = parseSubObject(subObject);
		if (datas != null && datas.length >= 8) {
			return datas[7];
		} else {
			LogUtil.i(TAG, "getObjectThumbUrl error, subObject = " + subObject);
			return null;
		}
	}
	
	/**
	 * Only object type 1 gets the file label; every other value, including unexpected ones, gets
	 * the directory label.
	 */
	public static String getObjectTypeShow(Context context, int objectType) {
		String objectTypeShow = "";
		objectTypeShow = objectType == 1
						? context.getString(R.string.timeline_show_oper_type_file)
						: context.getString(R.string.timeline_show_oper_type_directory);
		return objectTypeShow;
	}
	
	/**
	 * Prefers the model's own object name. When that is null it uses the first sub-object's name
	 * field, or "" when there are no sub-objects.
	 */
	public static String getObjectNameByEventInfo(EventInfoModel eventInfoModel) {
		String objectName = eventInfoModel.getObjectName();
		if (objectName == null) {
			String[] subObjects = parseSubObjects(eventInfoModel.getSubObjects());
			if (subObjects == null || subObjects.length == 0) {
				LogUtil.e(TAG, "getObjectNameByEventInfo error, subObjectList is null or empty");
				objectName = "";
			} else {
				objectName = getObjectName(subObjects[0]);
			}
		}
		objectName = addPurpleColor(objectName);
		return objectName;
	}
	
	/**
	 * Treats a missing operator or owner as the sender; otherwise the event is the caller's own
	 * only when owner equals operator.
	 */
	public static boolean isSender(EventInfoModel eventInfoModel) {
		String operator = eventInfoModel.getOperator();
		String eventOwner = eventInfoModel.getEventOwner();
		if (operator == null || eventOwner == null) {
			return true;
		}
		return eventOwner.equals(operator);
	}
	
	/**
	 * Thumbnails are hidden for types 2, 6, 7 and 14. Type 38 shows them only to non-senders, and
	 * every other type shows them.
	 */
	public static boolean isShowThumbnail(EventInfoModel eventInfoModel) {
		int eventType = eventInfoModel.getEventType();
		// 删除、复制、移动、转存事件不显示缩略图
		if (2 != eventType
				&& 7 != eventType
				&& 6 != eventType
				&& 14 != eventType) {
			if (38 == eventType) {
				return !isSender(eventInfoModel);
			}
			return true;
		}
		return false;
	}
	
	/**
	 * An event counts as a received share when its owner differs from the space owner; a missing
	 * value on either side counts as not received.
	 */
	public static boolean isRecShare(EventInfoModel eventInfoModel) {
		String eventOwner = eventInfoModel.getEventOwner();
		String spaceOwner = eventInfoModel.getSpaceOwner();
		if (eventOwner == null || spaceOwner == null) {
			return false;
		}
		return !eventOwner.equals(spaceOwner);
	}
	
	/**
	 * Collects at most four picture entries from the first eight sub-objects. An entry qualifies
	 * when its file type is 1 or 3 and it has a thumbnail URL or an id. Each one becomes a
	 * CloudFileInfoModel carrying URL, id, name, path and content type.
	 */
	public static List<CloudFileInfoModel> getPicFilesByEventInfo(EventInfoModel eventInfoModel) {
		String[] subObjects = parseSubObjects(eventInfoModel.getSubObjects());
		if (subObjects == null || subObjects.length == 0) {
			return Collections.emptyList();
		}
		List<CloudFileInfoModel> pics = new ArrayList<CloudFileInfoModel>();
		for (int i = 0; i < subObjects.length; i++) {
			// Stops at the eighth sub-object even if fewer than four pictures were found.
			if (i >= EVENT_TOTAL_FILES)
				break;
			String path = getObjectPath(subObjects[i]);
			int objectFileType = getObjectFileType(subObjects[i]);
			if (EVENT_FILE_TYPE == objectFileType || 3 == objectFileType) { // 图片
				String objectThumbUrl = getObjectThumbUrl(subObjects[i]);
				String objectId = getObjectId(subObjects[i]);
				// An entry is dropped only when both URL and id are empty; one of them alone is
				// enough to keep it.
				if(TextUtils.isEmpty(objectThumbUrl)&&TextUtils.isEmpty(objectId)){
					//如果所有数据都是空则自动丢弃
					continue;
				}
				String name = getObjectName(subObjects[i]);

				CloudFileInfoModel model = new CloudFileInfoModel();
				model.setThumbnailURL(objectThumbUrl);
				model.setFileID(objectId);
				model.setName(name);
				model.setIdPath(path);
				model.setContentType(objectFileType);
				pics.add(model);
				// Stops once four pictures are collected, leaving later entries unexamined.
				if (pics.size() >= EVENT_TOTAL_IMAGES) {
					break;
				}
			}
		}
		return pics;
	}
	
	/**
	 * Collects at most four non-picture entries from the first eight sub-objects. An entry
	 * qualifies when its object type is 2 or its file type is neither 1 nor 3, and it has a
	 * non-empty name. Each one is copied into a SubObject.
	 */
	public static List<SubObject> getNonPicFilesByEventInfo(EventInfoModel eventInfoModel) {
		String[] subObjects = parseSubObjects(eventInfoModel.getSubObjects());
		if (subObjects == null || subObjects.length == 0) {
			return Collections.emptyList();
		}
		List<SubObject> nonPics = new ArrayList<SubObject>();
		for (int i = 0; i < subObjects.length; i++) {
			if (i >= EVENT_TOTAL_FILES)
				break;
			int objectType = getObjectType(subObjects[i]);
			int objectFileType = getObjectFileType(subObjects[i]);
			String objectId = getObjectId(subObjects[i]);
			String objectPath = getObjectPath(subObjects[i]);
			// An object type of 2 qualifies regardless of file type, so such an entry can also
			// appear in the picture list.
			if (EVENT_DOCUMENT_TYPE == objectType // 文档
					|| (EVENT_FILE_TYPE != objectFileType && 3 != objectFileType)) { // 非图片文件
				String objectName = getObjectName(subObjects[i]);
				// Nameless entries are skipped and do not count toward the limit of four.
				if (!TextUtils.isEmpty(objectName)) {
					SubObject subObject = new SubObject();
					subObject.objectType = objectType;
					subObject.fileName = objectName;
					subObject.fileType = objectFileType;
					subObject.fileId = objectId;
					subObject.objectPath = objectPath;
					nonPics.add(subObject);
					if (nonPics.size() >= EVENT_TOTAL_NON_IMAGES) {
						break;
					}
				}
			}
		}
		return nonPics;
	}
	
	/**
	 * Matches the client type case-insensitively against the six known names; null or any other
	 * value gets the unknown icon.
	 */
	public static int getClientTypeRes(EventInfoModel eventInfoModel) {
		String clientType = eventInfoModel.getClientType();
		int cliImg = R.drawable.icon_timeline_client_type_unknow;
		if ("android".equalsIgnoreCase(clientType)) {
			cliImg = R.drawable.icon_timeline_client_type_android;
		} else if ("iphone".equalsIgnoreCase(clientType)) {
			cliImg = R.drawable.icon_timeline_client_type_iphone;
		} else if ("iPad".equalsIgnoreCase(clientType)) {
			cliImg = R.drawable.icon_timeline_client_type_ipad;
		} else if ("WP".equalsIgnoreCase(clientType)) {
			cliImg = R.drawable.icon_timeline_client_type_wp;
		} else if ("PC".equalsIgnoreCase(clientType)) {
			cliImg = R.drawable.icon_timeline_client_type_pc;
		} else if ("Web".equalsIgnoreCase(clientType)) {
			cliImg = R.drawable.icon_timeline_client_type_web;
		}
		return cliImg;
	}
	
	// 共享文件夹中的事件带上文件夹信息
	private static String getSpaceInfoByEventInfo(Context context, EventInfoModel eventInfoModel) {
		// Only space context 2 with a non-null space name produces a prefix; otherwise null tells
		// callers to leave their text as is.
		if (eventInfoModel.getSpaceContext() == 2) {
			String spaceName = eventInfoModel.getSpaceName();
			if (spaceName != null) {
				return context.getString(R.string.timeline_show_oper_info_share_folder, addPurpleColor(spaceName));
			}
		}
		return null;
	}
	
	/**
	 * Formats the count as a string and types the label with getEventObjectType. It colours the
	 * count black at offset 3, so the template must put the number there. For example, 12 gives
	 * the span [3, 5).
	 */
	private static SpannableString getUploadInfo(Context context, EventInfoModel eventInfoModel) {
		String spaceInfo = getSpaceInfoByEventInfo(context, eventInfoModel);
		int num = eventInfoModel.getObjectNum();
		String numStr = String.valueOf(num);
		int objectType = getEventObjectType(eventInfoModel.getSubObjects());
		SpannableString uploadInfo = new SpannableString(context.getString(R.string.timeline_show_oper_info_upload_multi, numStr, getObjectTypeShow(context, objectType)));
		uploadInfo.setSpan(new ForegroundColorSpan(0xFF000000), 3, 3+numStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// When the event is in a shared folder, the folder prefix is placed before the upload
		// text.
		if (spaceInfo != null) {
			uploadInfo = new SpannableString(spaceInfo + uploadInfo);
		}
		return uploadInfo;
	}
	
	/**
	 * Uses the multi template (name, count, type label) when more than one object is involved, and
	 * the single template (type label, name) otherwise, including for 0. The shared-folder prefix
	 * is added last.
	 */
	private static SpannableString getDeleteInfo(Context context, EventInfoModel eventInfoModel) {
		String objectName = getObjectNameByEventInfo(eventInfoModel);
		String spaceInfo = getSpaceInfoByEventInfo(context, eventInfoModel);
		int objectType = getEventObjectType(eventInfoModel.getSubObjects());
		int objectNum = eventInfoModel.getObjectNum();
		SpannableString deleteInfo = new SpannableString("");
		if (objectNum > 1) {
			deleteInfo = new SpannableString(context.getString(R.string.timeline_show_oper_info_delete_multi, objectName, objectNum, getObjectTypeShow(context, objectType)));
		} else {
			deleteInfo = new SpannableString(context.getString(R.string.timeline_show_oper_info_delete, getObjectTypeShow(context, objectType), objectName));
		}
		if (spaceInfo != null) {
			deleteInfo = new SpannableString(spaceInfo + deleteInfo);
		}
		return deleteInfo;
	}
	
	/**
	 * Same single and multi split as getDeleteInfo, using the undo-delete templates.
	 */
	private static SpannableString getUndoDeleteInfo(Context context, EventInfoModel eventInfoModel) {
		String objectName = getObjectNameByEventInfo(eventInfoModel);
		String spaceInfo = getSpaceInfoByEventInfo(context, eventInfoModel);
		int objectNum = eventInfoModel.getObjectNum();
		int objectType = getEventObjectType(eventInfoModel.getSubObjects());
		SpannableString undoDeleteInfo = new SpannableString("");
		if (objectNum > 1) {
			undoDeleteInfo = new SpannableString(context.getString(R.string.timeline_show_oper_info_undo_delete_multi, objectName, objectNum, getObjectTypeShow(context, objectType)));
		} else {
			undoDeleteInfo = new SpannableString(context.getString(R.string.timeline_show_oper_info_undo_delete, getObjectTypeShow(context, objectType), objectName));
		}
		if (spaceInfo != null) {
			undoDeleteInfo = new SpannableString(spaceInfo + undoDeleteInfo);
		}
		return undoDeleteInfo;
	}
	
	/**
	 * Puts the object name into the edit template, then adds any shared-folder prefix.
	 */
	private static SpannableString getEditInfo(Context context, EventInfoModel eventInfoModel) {
		String objectName = getObjectNameByEventInfo(eventInfoModel);
		String spaceInfo = getSpaceInfoByEventInfo(context, eventInfoModel);
		SpannableString editInfo = new SpannableString(context.getString(R.string.timeline_show_oper_info_edit, objectName));
		if (spaceInfo != null) {
			editInfo = new SpannableString(spaceInfo + editInfo);
		}
		return editInfo;
	}
	
	/**
	 * Uses the operator name as given by the model, which may be null, instead of resolving it
	 * through contacts.
	 */
	private static SpannableString getUndoEditInfo(Context context, EventInfoModel eventInfoModel) {
		String operator = eventInfoModel.getOperatorName();;
		String objectName = getObjectNameByEventInfo(eventInfoModel);
		String spaceInfo = getSpaceInfoByEventInfo(context, eventInfoModel);
		SpannableString undoEditInfo = new SpannableString(context.getString(R.string.timeline_show_oper_info_undo_edit, operator, addPurpleColor(objectName)));
		if (spaceInfo != null) {
			undoEditInfo = new SpannableString(spaceInfo + undoEditInfo);
		}
		return undoEditInfo;
	}
	
	/**
	 * The destination comes from the "pname" item of extInfo through getPName, so a missing item
	 * gives an empty destination rather than an error.
	 */
	private static SpannableString getMoveInfo(Context context, EventInfoModel eventInfoModel) {
		String objectName = getObjectNameByEventInfo(eventInfoModel);
		String spaceInfo = getSpaceInfoByEventInfo(context, eventInfoModel);
		String targetName = getPName(eventInfoModel.getExtInfo());
		int objectType = getEventObjectType(eventInfoModel.getSubObjects());
		int objectNum = eventInfoModel.getObjectNum();
		SpannableString moveInfo = new SpannableString("");
		if (objectNum > 1) {
			moveInfo = new SpannableString(context.getString(R.string.timeline_show_oper_info_move_multi, objectName, objectNum, getObjectTypeShow(context, objectType), addPurpleColor(targetName)));
		} else {
			moveInfo = new SpannableString(context.getString(R.string.timeline_show_oper_info_move, getObjectTypeShow(context, objectType), objectName, addPurpleColor(targetName)));
		}
		if (spaceInfo != null) {
			moveInfo = new SpannableString(spaceInfo + moveInfo);
		}
		return moveInfo;
	}
	
	/**
	 * Like getMoveInfo but without a type label and without a shared-folder prefix.
	 */
	private static SpannableString getCopyInfo(Context context, EventInfoModel eventInfoModel) {
		String objectName = getObjectNameByEventInfo(eventInfoModel);
		String targetName = getPName(eventInfoModel.getExtInfo());
		int objectNum = eventInfoModel.getObjectNum();
		SpannableString copyInfo = new SpannableString("");
		if (objectNum > 1) {
			copyInfo = new SpannableString(context.getString(R.string.timeline_show_oper_info_copy_multi, objectName, objectNum, addPurpleColor(targetName)));
		} else {
			copyInfo = new SpannableString(context.getString(R.string.timeline_show_oper_info_copy, objectName, addPurpleColor(targetName)));
		}
		return copyInfo;
	}
	
	/**
	 * Builds the rename text from the type label and the object name, then adds any shared-folder
	 * prefix.
	 */
	private static SpannableString getRenameInfo(Context context, EventInfoModel eventInfoModel) {
		String objectName = getObjectNameByEventInfo(eventInfoModel);
		int objectType = getEventObjectType(eventInfoModel.getSubObjects());
		String spaceInfo = getSpaceInfoByEventInfo(context, eventInfoModel);
		SpannableString renameInfo = new SpannableString(context.getString(R.string.timeline_show_oper_info_rename, getObjectTypeShow(context, objectType), addPurpleColor(objectName)));
		if (spaceInfo != null) {
			renameInfo = new SpannableString(spaceInfo + renameInfo);
		}
		return renameInfo;
	}
	
	/**
	 * The text carries only the object count.
	 */
	private static SpannableString getSyncInfo(Context context, EventInfoModel eventInfoModel) {
		int objectNum = eventInfoModel.getObjectNum();
		return new SpannableString(context.getString(R.string.timeline_show_oper_info_sync, addPurpleColor(String.valueOf(objectNum))));
	}
	
	private static SpannableString getGetOuterLinkInfo(Context context, EventInfoModel eventInfoModel) {
		return new SpannableString(context.getString(R.string.timeline_show_oper_info_getouterlink));
	}
	
	/**
	 * The only event data used is the shared-folder prefix.
	 */
	private static SpannableString getDelOuterLinkInfo(Context context, EventInfoModel eventInfoModel) {
		String spaceInfo = getSpaceInfoByEventInfo(context, eventInfoModel);
		SpannableString delOuterLinkInfo = new SpannableString(context.getString(R.string.timeline_show_oper_info_delouterlink));
		if (spaceInfo != null) {
			delOuterLinkInfo = new SpannableString(spaceInfo + delOuterLinkInfo);
		}
		return delOuterLinkInfo;
	}
	
	/**
	 * Uses the multi template, with name and count, only when more than one object was downloaded.
	 */
	private static SpannableString getDownloadInfo(Context context, EventInfoModel eventInfoModel) {
		String objectName = getObjectNameByEventInfo(eventInfoModel);
		String spaceInfo = getSpaceInfoByEventInfo(context, eventInfoModel);
		int objectNum = eventInfoModel.getObjectNum();
		SpannableString downloadInfo = new SpannableString("");
		if (objectNum > 1) {
			downloadInfo = new SpannableString(context.getString(R.string.timeline_show_oper_info_download_multi, objectName, objectNum));
		} else {
			downloadInfo = new SpannableString(context.getString(R.string.timeline_show_oper_info_download, objectName));
		}
		if (spaceInfo != null) {
			downloadInfo = new SpannableString(spaceInfo + downloadInfo);
		}
		return downloadInfo;
	}
	
	/**
	 * Passes the operator name, object name and count to the template whether the count is 0, 1 or
	 * more.
	 */
	private static SpannableString getPackageDownloadInfo(Context context, EventInfoModel eventInfoModel) {
		String operator = eventInfoModel.getOperatorName();;
		String objectName = getObjectNameByEventInfo(eventInfoModel);
		String spaceInfo = getSpaceInfoByEventInfo(context, eventInfoModel);
		int objectNum = eventInfoModel.getObjectNum();
		SpannableString packageDownloadInfo = new SpannableString(context.getString(R.string.timeline_show_oper_info_packagedownload, operator, objectName, addPurpleColor(String.valueOf(objectNum))));
		if (spaceInfo != null) {
			packageDownloadInfo = new SpannableString(spaceInfo + packageDownloadInfo);
		}
		return packageDownloadInfo;
	}
	
	/**
	 * Unlike getMoveInfo, the destination is read by JSON parsing here, so extInfo must be valid
	 * JSON or the name becomes "".
	 */
	private static SpannableString getSaveToDiskInfo(Context context, EventInfoModel eventInfoModel) {
		String objectName = getObjectNameByEventInfo(eventInfoModel);
		String spaceInfo = getSpaceInfoByEventInfo(context, eventInfoModel);
		String targetName = getValueOfExtinfo(eventInfoModel.getExtInfo(), "pname");
		String sourceType = getValueOfExtinfo(eventInfoModel.getExtInfo(), "sourcetype");
		int objectType = getEventObjectType(eventInfoModel.getSubObjects());
		int objectNum = eventInfoModel.getObjectNum();
		SpannableString saveToDiskInfo = new SpannableString("");
		if (objectNum > 1) {
			saveToDiskInfo = new SpannableString(context.getString(R.string.timeline_show_oper_info_savetodisk_multi, addPurpleColor(objectName), objectNum, getObjectTypeShow(context, objectType), addPurpleColor(targetName)));
		} else {
			// For single objects, the outer-link template is used only when "sourcetype" equals
			// "outerlink"; a missing or empty value picks the normal template.
			saveToDiskInfo = new SpannableString(context.getString(
					(TextUtils.isEmpty(sourceType)) || !"outerlink".equals(sourceType)
							? R.string.timeline_show_oper_info_savetodisk
							: R.string.timeline_show_oper_info_savetodisk_outerlink,
					getObjectTypeShow(context, objectType), addPurpleColor(objectName), addPurpleColor(targetName)));
		}
		if (spaceInfo != null) {
			saveToDiskInfo = new SpannableString(spaceInfo + saveToDiskInfo);
		}
		return saveToDiskInfo;
	}
	
	/**
	 * Colours the text between the first "等" and the last three characters, so the template must
	 * leave at least three characters after it. Without "等" no span is set.
	 */
	private static SpannableString getSendShareInfo(Context context, EventInfoModel eventInfoModel) {
		String targetName = eventInfoModel.getOperatorName();
		SpannableString sendShareInfo = new SpannableString(context.getString(R.string.timeline_show_oper_info_sendshare, addPurpleColor(targetName)));
		int pos = sendShareInfo.toString().indexOf("等");
		if (pos != -1) {
			sendShareInfo.setSpan(new ForegroundColorSpan(0xff000000), pos+1, sendShareInfo.length()-3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return sendShareInfo;
	}
	
	/**
	 * The sender branch applies when the owner is non-empty and equals the operator, and names the
	 * space owner. Every other case, including a null operator, takes the receiver branch with the
	 * operator's contact name or raw value.
	 */
	private static SpannableString getDeleteShareMsgInfo(Context context, EventInfoModel eventInfoModel) {
		String operator = eventInfoModel.getOperator();
		String eventOwner = eventInfoModel.getEventOwner();
		String spaceOwner = eventInfoModel.getSpaceOwner();
		SpannableString deleteShareMsgInfo = new SpannableString("");
		if(!TextUtils.isEmpty(eventOwner)&&eventOwner.equals(operator)){
			//发送人
			deleteShareMsgInfo = new SpannableString(context.getString(R.string.timeline_show_oper_info_delete_share_send, addPurpleColor(spaceOwner)));
		}else{
			//接收人
			String operateName = ContactUtils.getContactName(context, operator);
			if (StringUtil.isNullOrEmpty(operateName)) {
				operateName = operator;
			}
			deleteShareMsgInfo = new SpannableString(context.getString(R.string.timeline_show_oper_info_delete_share_receive,operateName));
		}
		return deleteShareMsgInfo;
	}
	
	/**
	 * A null operator name becomes "", so the template never shows the text "null".
	 */
	private static SpannableString getReceiveShareInfo(Context context, EventInfoModel eventInfoModel) {
		String operator = eventInfoModel.getOperatorName() ;
		if(operator==null){
			operator = "";
		}
		operator = addPurpleColor(operator);
		SpannableString receiveShareInfo = new SpannableString(context.getString(R.string.timeline_show_oper_info_receiveshare, operator));
		return receiveShareInfo;
	}
	
	/**
	 * Same "等" search as getSendShareInfo, but the span stops six characters before the end, so
	 * the template needs at least six trailing characters.
	 */
	private static SpannableString getCancelShareInfo(Context context, EventInfoModel eventInfoModel) {
		String operator = eventInfoModel.getOperatorName();
		SpannableString cancelShareInfo = new SpannableString(context.getString(R.string.timeline_show_oper_info_cancelshare, operator));
		int pos = cancelShareInfo.toString().indexOf("等");
		if (pos != -1) {
			cancelShareInfo.setSpan(new ForegroundColorSpan(0xff000000), pos+1, cancelShareInfo.length()-6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return cancelShareInfo;
	}
	
	/**
	 * A positive count uses the "_new" template with the count at offset 3 coloured black, for
	 * example 5 gives [3, 4). A zero or negative count uses the "_old" template with only the
	 * label. The other auto and manual backup builders below follow this same pattern.
	 */
	private static SpannableString getAutoBackupPhotoInfo(Context context, EventInfoModel eventInfoModel) {
		String objectName = context.getString(R.string.backup_image_and_video);
		int objectNum = eventInfoModel.getObjectNum();
		SpannableString autoBackupPhotoInfo = new SpannableString("");
		// objectNum is turned into a string before formatting, so the "_new" template must take it
		// as a string argument.
		if (objectNum > 0) {
			autoBackupPhotoInfo = new SpannableString(context.getString(
					R.string.timeline_show_oper_info_autobackup_photo_new, String.valueOf(objectNum), objectName));
			autoBackupPhotoInfo.setSpan(new ForegroundColorSpan(0xFF000000), 3, 3 + String.valueOf(objectNum).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else {
			autoBackupPhotoInfo = new SpannableString(context.getString(R.string.timeline_show_oper_info_autobackup_photo_old, objectName));
		}
		return autoBackupPhotoInfo;
	}
	
	private static SpannableString getAutoBackupVideoInfo(Context context, EventInfoModel eventInfoModel) {
		String objectName = context.getString(R.string.backup_image_and_video);
		int objectNum = eventInfoModel.getObjectNum();
		SpannableString autoBackupVideoInfo = new SpannableString("");
		if (objectNum > 0) {
			autoBackupVideoInfo = new SpannableString(context.getString(
					R.string.timeline_show_oper_info_autobackup_video_new, String.valueOf(objectNum), objectName));
			autoBackupVideoInfo.setSpan(new ForegroundColorSpan(0xFF000000), 3, 3 + String.valueOf(objectNum).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else {
			autoBackupVideoInfo = new SpannableString(context.getString(R.string.timeline_show_oper_info_autobackup_video_old, objectName));
		}
		return autoBackupVideoInfo;
	}
	
	private static SpannableString getAutoBackupContactsInfo(Context context, EventInfoModel eventInfoModel) {
		String objectName = context.getString(R.string.timeline_sys_catalog_contacts);
		int objectNum = eventInfoModel.getObjectNum();
		SpannableString autoBackupContactsInfo = new SpannableString("");
		if (objectNum > 0) {
			autoBackupContactsInfo = new SpannableString(context.getString(
					R.string.timeline_show_oper_info_autobackup_contacts_new, String.valueOf(objectNum), objectName));
			autoBackupContactsInfo.setSpan(new ForegroundColorSpan(0xFF000000), 3, 3 + String.valueOf(objectNum).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else {
			autoBackupContactsInfo = new SpannableString(context.getString(R.string.timeline_show_oper_info_autobackup_contacts_old, objectName));
		}
		return autoBackupContactsInfo;
	}
	
	private static SpannableString getAutoBackupMsgInfo(Context context, EventInfoModel eventInfoModel) {
		String objectName = context.getString(R.string.timeline_sys_catalog_message);
		int objectNum = eventInfoModel.getObjectNum();
		SpannableString autoBackupMsgInfo = new SpannableString("");
		if (objectNum > 0) {
			autoBackupMsgInfo = new SpannableString(context.getString(
					R.string.timeline_show_oper_info_autobackup_message_new, String.valueOf(objectNum), objectName));
			autoBackupMsgInfo.setSpan(new ForegroundColorSpan(0xFF000000), 3, 3 + String.valueOf(objectNum).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else {
			autoBackupMsgInfo = new SpannableString(context.getString(R.string.timeline_show_oper_info_autobackup_message_old, objectName));
		}
		return autoBackupMsgInfo;
	}
	
	private static SpannableString getAutoBackupAppInfo(Context context, EventInfoModel eventInfoModel) {
		String objectName = context.getString(R.string.timeline_sys_catalog_app);
		int objectNum = eventInfoModel.getObjectNum();
		SpannableString autoBackupAppInfo = new SpannableString("");
		if (objectNum > 0) {
			autoBackupAppInfo = new SpannableString(context.getString(
					R.string.timeline_show_oper_info_autobackup_app_new, String.valueOf(objectNum), objectName));
			autoBackupAppInfo.setSpan(new ForegroundColorSpan(0xFF000000), 3, 3 + String.valueOf(objectNum).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else {
			autoBackupAppInfo = new SpannableString(context.getString(R.string.timeline_show_oper_info_autobackup_app_old, objectName));
		}
		return autoBackupAppInfo;
	}
	
	private static SpannableString getAutoBackupCalendarInfo(Context context, EventInfoModel eventInfoModel) {
		String objectName = context.getString(R.string.timeline_sys_catalog_calendar);
		int objectNum = eventInfoModel.getObjectNum();
		SpannableString autoBackupCalendarInfo = new SpannableString("");
		if (objectNum > 0) {
			autoBackupCalendarInfo = new SpannableString(context.getString(
					R.string.timeline_show_oper_info_autobackup_calendar_new, String.valueOf(objectNum), objectName));
			autoBackupCalendarInfo.setSpan(new ForegroundColorSpan(0xFF000000), 3, 3 + String.valueOf(objectNum).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else {
			autoBackupCalendarInfo = new SpannableString(context.getString(R.string.timeline_show_oper_info_autobackup_calendar_old, objectName));
		}
		return autoBackupCalendarInfo;
	}
	
	private static SpannableString getManualBackupContactsInfo(Context context, EventInfoModel eventInfoModel) {
		String objectName = context.getString(R.string.timeline_sys_catalog_contacts);
		int objectNum = eventInfoModel.getObjectNum();
		SpannableString manualBackupContactsInfo = new SpannableString("");
		if (objectNum > 0) {
			manualBackupContactsInfo = new SpannableString(context.getString(
					R.string.timeline_show_oper_info_manualbackup_contacts_new, String.valueOf(objectNum), objectName));
			manualBackupContactsInfo.setSpan(new ForegroundColorSpan(0xFF000000), 3, 3 + String.valueOf(objectNum).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else {
			manualBackupContactsInfo = new SpannableString(context.getString(R.string.timeline_show_oper_info_manualbackup_contacts_old, objectName));
		}
		return manualBackupContactsInfo;
	}
	
	private static SpannableString getManualBackupMsgInfo(Context context, EventInfoModel eventInfoModel) {
		String objectName = context.getString(R.string.timeline_sys_catalog_message);
		int objectNum = eventInfoModel.getObjectNum();
		SpannableString manualBackupMsgInfo = new SpannableString("");
		if (objectNum > 0) {
			manualBackupMsgInfo = new SpannableString(context.getString(
					R.string.timeline_show_oper_info_manualbackup_message_new, String.valueOf(objectNum), objectName));
			manualBackupMsgInfo.setSpan(new ForegroundColorSpan(0xFF000000), 3, 3 + String.valueOf(objectNum).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else {
			manualBackupMsgInfo = new SpannableString(context.getString(R.string.timeline_show_oper_info_manualbackup_message_old, objectName));
		}
		return manualBackupMsgInfo;
	}
	
	private static SpannableString getManualBackupAppInfo(Context context, EventInfoModel eventInfoModel) {
		String objectName = context.getString(R.string.timeline_sys_catalog_app);
		int objectNum = eventInfoModel.getObjectNum();
		SpannableString manualBackupAppInfo = new SpannableString("");
		if (objectNum > 0) {
			manualBackupAppInfo = new SpannableString(context.getString(
					R.string.timeline_show_oper_info_manualbackup_app_new, String.valueOf(objectNum), objectName));
			manualBackupAppInfo.setSpan(new ForegroundColorSpan(0xFF000000), 3, 3 + String.valueOf(objectNum).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else {
			manualBackupAppInfo = new SpannableString(context.getString(R.string.timeline_show_oper_info_manualbackup_app_old, objectName));
		}
		return manualBackupAppInfo;
	}
	
	private static SpannableString getManualBackupCalendarInfo(Context context, EventInfoModel eventInfoModel) {
		String objectName = context.getString(R.string.timeline_sys_catalog_calendar);
		int objectNum = eventInfoModel.getObjectNum();
		SpannableString manualBackupCalendarInfo = new SpannableString("");
		if (objectNum > 0) {
			manualBackupCalendarInfo = new SpannableString(context.getString(
					R.string.timeline_show_oper_info_manualbackup_calendar_new, String.valueOf(objectNum), objectName));
			manualBackupCalendarInfo.setSpan(new ForegroundColorSpan(0xFF000000), 3, 3 + String.valueOf(objectNum).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else {
			manualBackupCalendarInfo = new SpannableString(context.getString(R.string.timeline_show_oper_info_manualbackup_calendar_old, objectName));
		}
		return manualBackupCalendarInfo;
	}
	
	/**
	 * Unlike the auto-backup builders, the count is passed as an int argument, so this template
	 * formats it as a number. The span length still comes from its decimal text.
	 */
	private static SpannableString getManualBackupPhotoInfo(Context context, EventInfoModel eventInfoModel) {
		String objectName = context.getString(R.string.backup_image_and_video);
		int objectNum = eventInfoModel.getObjectNum();
		SpannableString manualBackupPhotoInfo;
		if (objectNum > 0) {
			manualBackupPhotoInfo = new SpannableString(context.getString(
					R.string.timeline_show_oper_info_manualbackup_photo_new, objectNum, addPurpleColor(objectName)));
			manualBackupPhotoInfo.setSpan(new ForegroundColorSpan(0xFF000000), 3, 3 + String.valueOf(eventInfoModel.getObjectNum()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else {
			manualBackupPhotoInfo = new SpannableString(context.getString(
					R.string.timeline_show_oper_info_manualbackup_photo_old, addPurpleColor(objectName)));
		}
		return manualBackupPhotoInfo;
	}
	
	private static SpannableString getManualBackupVideoInfo(Context context, EventInfoModel eventInfoModel) {
		String objectName = context.getString(R.string.backup_image_and_video);
		int objectNum = eventInfoModel.getObjectNum();
		SpannableString manualBackupVideoInfo;
		if (objectNum > 0) {
			manualBackupVideoInfo = new SpannableString(context.getString(
					R.string.timeline_show_oper_info_manualbackup_video_new, objectNum, addPurpleColor(objectName)));
			manualBackupVideoInfo.setSpan(new ForegroundColorSpan(0xFF000000), 3, 3 + String.valueOf(eventInfoModel.getObjectNum()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else {
			manualBackupVideoInfo = new SpannableString(context.getString(
					R.string.timeline_show_oper_info_manualbackup_video_old, addPurpleColor(objectName)));
		}
		return manualBackupVideoInfo;
	}
	
	private static SpannableString getRegisterInfo(Context context, EventInfoModel eventInfoModel) {
		return new SpannableString(context.getString(R.string.timeline_show_oper_info_register));
	}
	
	/**
	 * Always uses the count template and colours the count at offset 3, even when the count is 0.
	 */
	private static SpannableString getRecoverPhotoInfo(Context context, EventInfoModel eventInfoModel) {
		String objectName = context.getString(R.string.backup_image_and_video);
		SpannableString recoverPhotoInfo = new SpannableString(context.getString(
				R.string.timeline_show_oper_info_recover_photo, eventInfoModel.getObjectNum(), addPurpleColor(objectName)));
		recoverPhotoInfo.setSpan(new ForegroundColorSpan(0xFF000000), 3, 3 + String.valueOf(eventInfoModel.getObjectNum()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return recoverPhotoInfo;
	}
	
	/**
	 * Same pattern as getRecoverPhotoInfo, with the video template.
	 */
	private static SpannableString getRecoverVideoInfo(Context context, EventInfoModel eventInfoModel) {
		String objectName = context.getString(R.string.backup_image_and_video);
		SpannableString recoverVideoInfo = new SpannableString(context.getString(
				R.string.timeline_show_oper_info_recover_video, eventInfoModel.getObjectNum(), addPurpleColor(objectName)));
		recoverVideoInfo.setSpan(new ForegroundColorSpan(0xFF000000), 3, 3 + String.valueOf(eventInfoModel.getObjectNum()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return recoverVideoInfo;
	}
	
	/**
	 * Only a positive count uses the "_new" template and the coloured span; otherwise the "_old"
	 * template with the label alone is used.
	 */
	private static SpannableString getRecoverContactsInfo(Context context, EventInfoModel eventInfoModel) {
		String objectName = context.getString(R.string.timeline_sys_catalog_contacts);
		SpannableString recoverContactsInfo = new SpannableString("");
		if (eventInfoModel.getObjectNum() > 0) {
			recoverContactsInfo = new SpannableString(context.getString(
					R.string.timeline_show_oper_info_recover_contacts_new, eventInfoModel.getObjectNum(), addPurpleColor(objectName)));
			recoverContactsInfo.setSpan(new ForegroundColorSpan(0xFF000000), 3, 3 + String.valueOf(eventInfoModel.getObjectNum()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else {
			recoverContactsInfo = new SpannableString(context.getString(
					R.string.timeline_show_oper_info_recover_contacts_old, addPurpleColor(objectName)));
		}
		return recoverContactsInfo;
	}
	
	/**
	 * Same positive and non-positive split as getRecoverContactsInfo, with the message templates.
	 */
	private static SpannableString getRecoverMsgInfo(Context context, EventInfoModel eventInfoModel) {
		String objectName = context.getString(R.string.timeline_sys_catalog_message);
		SpannableString recoverMsgInfo = new SpannableString("");
		if (eventInfoModel.getObjectNum() > 0) {
			recoverMsgInfo = new SpannableString(context.getString(
					R.string.timeline_show_oper_info_recover_message_new, eventInfoModel.getObjectNum(), addPurpleColor(objectName)));
			recoverMsgInfo.setSpan(new ForegroundColorSpan(0xFF000000), 3, 3 + String.valueOf(eventInfoModel.getObjectNum()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else {
			recoverMsgInfo = new SpannableString(context.getString(
					R.string.timeline_show_oper_info_recover_message_old, addPurpleColor(objectName)));
		}
		return recoverMsgInfo;
	}
	
	/**
	 * Always uses the count template and colours the count at offset 3, as in getRecoverPhotoInfo.
	 */
	private static SpannableString getRecoverAppInfo(Context context, EventInfoModel eventInfoModel) {
		String objectName = context.getString(R.string.timeline_sys_catalog_app);
		SpannableString recoverAppInfo = new SpannableString(context.getString(
				R.string.timeline_show_oper_info_recover_app, eventInfoModel.getObjectNum(), addPurpleColor(objectName)));
		recoverAppInfo.setSpan(new ForegroundColorSpan(0xFF000000), 3, 3 + String.valueOf(eventInfoModel.getObjectNum()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return recoverAppInfo;
	}
	
	/**
	 * 免费空间事件信息
	 */
	public static SpannableString getFreeSpaceInfo(Context context, EventInfoModel eventInfoModel) {
		SpannableString freeSpaceInfo = null;
		String extinfo = eventInfoModel.getExtInfo();
		// Both values come from JSON keys in extInfo, so a malformed extInfo or a missing key
		// leaves "" in the template.
		String objectName = getValueOfExtinfo(extinfo,"taskname");
		String size= getValueOfExtinfo(extinfo,"spaceamount");

		freeSpaceInfo = new SpannableString(context.getString(
				R.string.timeline_show_oper_info_free_space,addPurpleColor(objectName),size));
		// The last "到" marks where the coloured amount starts. If it is absent, lastIndexOf gives
		// -1 and the span starts at 0.
		int index = freeSpaceInfo.toString().lastIndexOf("到");
		// The span stops two characters before the end, so the template must end with at least two
		// characters after the amount.
		freeSpaceInfo.setSpan(new ForegroundColorSpan(0xFF000000), index+1, freeSpaceInfo.length()-2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return freeSpaceInfo;
	}
	
	/**
	 * 新建文件夹
	 */
	private static SpannableString getNewFolderInfo(Context context, EventInfoModel eventInfoModel) {
		SpannableString newFolderInfo = null;
		// Uses the same name lookup as the other builders: the model's name first, then the first
		// sub-object, then "".
		String objectName = getObjectNameByEventInfo(eventInfoModel);
		newFolderInfo = new SpannableString(context.getString(
				R.string.timeline_show_oper_info_new_folder,addPurpleColor(objectName)));
		return newFolderInfo;
	}

	/**
	 * 删除消息
	 */
	private static SpannableString getDeleteMsgInfo(Context context, EventInfoModel eventInfoModel) {
		String objectName = context.getString(R.string.timeline_sys_catalog_message);
		int objectNum = eventInfoModel.getObjectNum();
		// Passes the count as an int with the message label; there is no separate zero case and no
		// span.
		SpannableString DelMsgInfo =new SpannableString(context.getString(
					R.string.timeline_show_oper_info_delete_message, objectNum,addPurpleColor(objectName)));
		return DelMsgInfo;
	}
	
	/**
	 * Groups event types into fixed category strings for click statistics. Each case label lists
	 * the types that share a category. Types 13, 28 and any unknown value return null, which
	 * doClickReportRecord reads as "do not report".
	 */
	public static String getBigEventSortByType(int eventType) {
		String eventSort = null;
		switch (eventType) {
		case 1:  //上传
			eventSort = "010000000000000000000000000000";
			break;
		case 2://删除
		case 3:
		case 39:
			eventSort = "001000000000000000000000000000";
			break;
		case 4://编辑
		case 5:
			eventSort = "000100000000000000000000000000";
			break;
		case 6://移动、复制、重命名、转存、空间、新建文件夹
		case 7:
		case 8:
		case 14:
		case 36:
		case 37:
			eventSort = "000000010000000000000000000000";
			break;
		case 9://同步、备份、恢复
		case 18:
		case 19:
		case 20:
		case 21:
		case 22:
		case 23:
		case 24:
		case 25:
		case 26:
		case 27:
		case 29:
		case 30:
		case 31:
		case 32:
		case 33:
		case 34:
		case 35:
			eventSort ="000000100000000000000000000000";
			break;
		case 10://外链/分享
		case 11:
		case 15:
		case 16:
		case 17:
		case 38:
			eventSort = "000010000000000000000000000000";
			break;
		case 12://下载
			eventSort ="000001000000000000000000000000";
			break;
		// Unlisted types keep the initial null.
		default:
			break;
		}
		return eventSort;
	}
	
}
