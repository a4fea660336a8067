/*
 * Reads the device's SMS and MMS stores through content providers and turns the rows into SMSModel
 * messages and SMSThreads conversations for backup screens and automatic backup. getAllSMSThread
 * builds conversation lists on top of getThreads. getThreads pairs a provider cursor with the
 * static smsCache and mmsCache maps, each mapping a thread id to its messages newest first. Those
 * caches are loaded while smsCache is null, refreshed by packageSMSAndMMS and dropped by release.
 * Addresses are resolved from recipient ids through canonical addresses, names through the static
 * allContacts map, and backup checks compare local messages keyed by SMSModel.toString() with the
 * uploaded set from the database.
 */
package com.chinamobile.mcloud.client.logic.backup.sms;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.Telephony;
import android.text.TextUtils;

import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.component.core.db.sms.DBUploadedSMSUtil;
import com.chinamobile.mcloud.client.logic.model.sms.SMSModel;
import com.chinamobile.mcloud.client.logic.model.sms.SMSThreads;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.ContactUtils;
import com.chinamobile.mcloud.client.utils.DateUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.ModelAdaptationUtil;
import com.chinamobile.mcloud.client.utils.PermissionHelper;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.huawei.mcs.cloud.msg.base.mms.DBHandler;
import com.huawei.tep.utils.StringUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 短信hloder
 */
public final class SMSUtil{
	
	
	/** SMS TYPE: 1 */	
	private static final String INBOX = "1";
	
	/** SMS TYPE: 2 */	
	private static final String SENT = "2"; 

	/** SMS field name : SMS_ID */
	private static final String SMS_ID = "_id";
	
	/** SMS field name : MSG_ID */
	private static final String MSG_ID = "msg_id";
	
	/** SMS field name : MSG_BOX */
	private static final String MSG_BOX = "msg_box";
	
	/** SMS field name : THREAD_ID */
	private static final String THREAD_ID = "thread_id";
	
	/** SMS field name : ADDRESS */
	private static final String ADDRESS = "address";
	
	/** SMS field name : PERSON */
	private static final String PERSON = "person";
	
	/** SMS field name : DATE */
	private static final String DATE = "date";
	
	/** SMS field name : PROTOCOL */
	private static final String PROTOCOL = "protocol";
	
	/** SMS field name : READ */
	private static final String READ = "read";
	
	/** SMS field name : TYPE */
	private static final String TYPE = "type";
	
	/** SMS field name : LOCKED */
	private static final String LOCKED = "locked";
	
	/** SMS field name : BODY */
	private static final String BODY = "body";
	
	/** MMS field name : SUB */
	private static final String SUB = "sub";
	
	/** UNKNOWN CONTACT */
	private static final String MSG_CONTACT_UNKNOWN = "unknown";
		
	/** SMS field name : TEXT */
	private static final String TEXT = "text";
	
	/** MID */
	private static final String MID = "mid";
	
	private static final String TAG = "SMSUtil";
	
	/**
	 * Maps a thread id to that thread's SMS, newest first because the loading query sorts by date
	 * desc; when isHuawei() is true the key is the message _id instead (see getSMSAll). Null means
	 * not loaded, and getThreads loads it only while null, so the data stays as of that load until
	 * release() or packageSMSAndMMS replaces it.
	 */
	public static Map<Integer, List<SMSModel>> smsCache;
	/**
	 * Same shape as smsCache but for MMS, with dates already scaled to milliseconds; it is loaded
	 * together with smsCache and its presence is judged only through smsCache being null.
	 */
	public static Map<Integer, List<SMSModel>> mmsCache;
	/**
	 * Set true by parseToMMS only for the duration of its lastAddress call, which makes
	 * getAddresses and getRecipientIds query MMS URIs instead; it is reset to false right after.
	 */
	private static boolean isMmsdrafts;

	/**
	 * Thread ids already emitted by the isVivo branch of getThreads; since the list is static and
	 * not cleared in this class, an id recorded in one call is also skipped in later calls.
	 */
	public static List<Integer> vivoThreadIds; //用来储存未被查询到的vivo threadid
	static {
		vivoThreadIds = new ArrayList<Integer>();
	}
	
	/**
	 * Private constructor: the class only offers static helpers and static state.
	 */
	private SMSUtil() {
	}
	
	/**
	 * Inserts each MMS into the SMS list before the first entry with an older date, so a list
	 * sorted newest first stays sorted. Example: SMS dates [50, 30, 10] and an MMS at 40 give [50,
	 * 40, 30, 10]. An MMS not newer than any entry finds no slot and is not added. Reading the
	 * size once per MMS is fine because the loop breaks right after its only insertion; sms must
	 * be non-null.
	 */
	public static void addMMS( List<SMSModel> sms, List<SMSModel> mms){
		if (mms == null)
			return ;
		for (SMSModel model : mms) {
			for (int i = 0, size = sms.size(); i < size; i++) {
				SMSModel sModel = sms.get(i);
				if (model.getDate() > sModel.getDate()) {
					sms.add(i, model);
					break;
				}
			}
		}
	}

	/**
	 * Joins the space-separated recipient ids of every thread into one comma-separated string for
	 * an SQL in (...) list, skipping threads without ids and empty tokens. Example: threads
	 * holding "3 7" and "9" give "3,7,9"; a null or empty list gives "".
	 */
	protected static String buildQueryRecipies(List<SMSThreads> smsThreadList) {
		StringBuffer buffer = new StringBuffer();
		if (smsThreadList != null) {
			for (int j = 0; j < smsThreadList.size(); j++) {
				SMSThreads smsthreads = smsThreadList.get(j);
				if (StringUtils.isEmpty(smsthreads.getRecipientIds())) {
					continue;
				}
				String[] persons = smsthreads.getRecipientIds().split(" ");
				if (persons.length < 2) {
					if (!StringUtils.isEmpty(persons[0])) {
						// The separator depends on whether anything has been written yet, so the
						// first id gets no leading comma.
						buffer.append((StringUtils.isEmpty(buffer.toString()) ? ""
								: ",") + persons[0]);
					}
				} else {
					for (int i = 0; i < persons.length; i++) {
						if (!StringUtils.isEmpty(persons[i])) {
							buffer.append((StringUtils.isEmpty(buffer
									.toString()) ? "" : ",") + persons[i]);
						}
					}
				}
			}
		}
		return buffer.toString();
	}

	/**
	 * Normalises an address before it is used in comparison keys. If it contains "+" anywhere and
	 * is longer than 3 characters, the first three characters are dropped, so "+44555" becomes
	 * "555". Then, if the result contains "12520" and is longer than 5 characters, the first five
	 * characters are dropped, so "12520999" becomes "999". Both cuts start at the beginning of the
	 * string, not at the match. Null is returned unchanged.
	 */
	public static String fixPhoneNum(String address) {
		if (address != null) {
			int index = address.indexOf("+");
			if (index != -1 && address.length() > 3) {
				address = address.substring(3);
			}
			int index2 = address.indexOf("12520");
			if (index2 != -1 && address.length() > 5)
				address = address.substring(5);

		}
		return address;
	}
	
	public static String getAddresses(Context context, String id, boolean is4Coolpad) {
	    String array = "";
	    Uri curl = Uri.parse("content://sms");
	    curl = is4Coolpad ? Uri.parse("content://mms") : curl;
	    if (isMmsdrafts) {
	    	curl = Uri.parse("content://mms");
	    }
	    String[] cpro = new String[] {
	        "canonical_addresses.address from canonical_addresses where " +
	        "canonical_addresses._id ='" + id + "' --" };
	    Cursor cn = context.getContentResolver().query(curl, cpro, null, null, null);
	    if (cn != null) {
	      if (cn.moveToFirst()) {
	    	  array = cn.getString(0);
	      }
	      cn.close(); cn = null;
	    }
	    return array;
	  }
	
	/**
	 * Resolves many canonical-address ids at once into an id-to-address map. recipientIds is a
	 * comma-separated list such as buildQueryRecipies returns, spliced into the in (...) clause;
	 * when isLenovo() is true the whole canonical_addresses table is read instead. Any exception
	 * is printed and the entries gathered so far are returned, so callers must cope with ids
	 * missing from the map.
	 */
	public static Map<String, String> getAddressesList(Context context,
			String recipientIds, boolean is4Coolpad) {
		Map<String,String> resultMap = new HashMap<String, String>();
		
		Cursor cn = null;
		try {
			Uri curl = Uri.parse("content://sms");
			curl = (isXiaoMi()||is360()||isXiaoLaJiao()||isLePhone()||isCoolPad()) ? Uri.parse("content://mms-sms/canonical-addresses") : curl;
			String where = isLenovo()?"canonical_addresses._id,canonical_addresses.address from canonical_addresses --"
				:"canonical_addresses._id,canonical_addresses.address from canonical_addresses where canonical_addresses._id in (" + recipientIds + ")";
			String[] cpro = new String[] {where};
			cn = context.getContentResolver().query(curl, cpro, null,
					null, null);
			if (cn != null) {
				while  (cn.moveToNext()){
					resultMap.put(cn.getString(0),cn.getString(1));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cn != null) {
				cn.close();
				cn = null;
			}
		}
		return resultMap;
	}
	
	/**
	 * 获取所有MMS
	 * @param applicationContext
	 * @return
	 */
	
	@SuppressLint("UseSparseArrays")
	public static Map<Integer, List<SMSModel>> getAllMMS(Context applicationContext) {
		// Loads every inbox or sent MMS of the listed m_type values and groups them by thread id,
		// newest first (date desc, then _id desc), to serve as mmsCache. Each model carries only
		// date, thread id and subject.
		Map<Integer, List<SMSModel>> resultMap = new HashMap<Integer, List<SMSModel>>();
		Cursor cursor = null;
		try {
			cursor = applicationContext.getContentResolver().query(Uri.parse("content://mms/"),
							new String[] { DATE,
									THREAD_ID,
									SUB }, "("
									+ MSG_BOX + " =1 or " + MSG_BOX
									+ " =2) and (m_type = 128 or m_type = 129 or m_type = 132 or m_type = 137 or m_type = 138)  ", null,
									" date desc, _id desc ");	
			if(cursor!=null&&cursor.moveToFirst()){
				do{
					SMSModel sms = new SMSModel();
					// MMS dates are stored in seconds, so multiplying by 1000 makes them
					// comparable with SMS dates in milliseconds; 1234 becomes 1234000.
					sms.setDate(cursor.getLong(cursor.getColumnIndexOrThrow("date"))*1000);
					sms.setThreadId(cursor.getInt(cursor.getColumnIndexOrThrow(THREAD_ID)));
					sms.setBody( transUtf8(cursor.getString(cursor.getColumnIndexOrThrow(SUB))));
					// The first row of a thread creates its list and later rows append to it, so
					// each list keeps the cursor's newest-first order.
					List<SMSModel> malSMSList = resultMap
							.get(sms.getThreadId());
					if (malSMSList == null) {
						malSMSList = new ArrayList<SMSModel>();
						resultMap.put(sms.getThreadId(), malSMSList);
					}
					malSMSList.add(sms);
				}while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor!=null){
				cursor.close();
				cursor = null;
			}
		}
		return resultMap;
	}

	/**
	 * With hasCallback, all SMS and all MMS are read unpaged and the MMS are appended after the
	 * SMS without sorting; otherwise only the first page of 20 merged, date-sorted rows from
	 * getAllSMSAndMMS is returned.
	 */
	public static List<SMSModel> getAllSMS(Context applicationContext,boolean hasCallback) {
		List<SMSModel> smsList= new ArrayList<SMSModel>();
		if(hasCallback){
			
		 List<SMSModel> sms= getSMS(applicationContext);
		 List<SMSModel> mms= getMMS(applicationContext);
		 smsList.addAll(sms);
		 smsList.addAll(mms);
		}else{
			 smsList = getAllSMSAndMMS(applicationContext, 0, 20);
		}
		return smsList;
	}
	/**
	 * 分页查询短信和彩信
	 * 一次查询20条
	 * @param applicationContext
	 * @param start
	 * @return
	 */
	public static List<SMSModel> getAllSMSAndMMS(Context applicationContext,int start,int count) {
		// Returns one page of at most 20 messages, SMS and MMS merged by a UNION and sorted newest
		// first, starting at row start. The SMS half tags rows with protocol 0, the MMS half from
		// the pdu table with protocol 1, scales MMS dates to milliseconds and maps msg_box into
		// the type column, so one cursor shape feeds both parsers. Column names come from the
		// first select, so MMS values take the SMS names by position. This variant also requires
		// deleted = 0.
		String[] largerThanKt4SelectTemp = {" * from ("+
	        "  select _id '_id', address 'address', "+
	        " person 'person', body 'body', type 'type', "+
	        "   0 'protocol', thread_id 'thread_id', "+
	        " date 'date', read 'read', locked 'locked' from sms where (type = 1 or type = 2) and deleted = 0 "+
	        " union "+
	        " select _id '_id', sub_cs 'sub_cs', "+
	        "   m_size 'm_size', sub 'body', msg_box 'type', "+
	        " 1 'protocol', thread_id 'thread_id', "+
	        " date * 1000 'date', read 'read', locked 'locked' "+
	        " from pdu where (msg_box =1 or msg_box =2) "+
	        "and (m_type = 128 or m_type = 129 or m_type = 132 or m_type = 137 or m_type = 138) "+
	        " and deleted = 0 "+
	        ") "+
	        " order by date desc"+
	        " limit " + start + ", " + 20 + "--" };
		// Same query without the deleted = 0 filters; it runs only when the first query throws.
		String[] largerThanKt4SelectTempInsteadKt4 = {" * from ("+
		        "  select _id '_id', address 'address', "+
		        " person 'person', body 'body', type 'type', "+
		        "   0 'protocol', thread_id 'thread_id', "+
		        " date 'date', read 'read', locked 'locked' from sms where type = 1 or type = 2 "+
		        " union "+
		        " select _id '_id', sub_cs 'sub_cs', "+
		        "   m_size 'm_size', sub 'body', msg_box 'type', "+
		        " 1 'protocol', thread_id 'thread_id', "+
		        " date * 1000 'date', read 'read', locked 'locked' "+
		        " from pdu where (msg_box =1 or msg_box =2) "+
		        "and (m_type = 128 or m_type = 129 or m_type = 132 or m_type = 137 or m_type = 138)  "+
		        ") "+
		        " order by date desc"+
		        " limit " + start + ", " + 20 + "--" };
		Uri uri = Uri.parse("content://sms");
		Cursor cursor = null;
		try {
			cursor = applicationContext.getContentResolver().query(
					uri, largerThanKt4SelectTemp, null, null, null);
		} catch (Exception e) {
			// The fallback query has no catch of its own, so an exception here reaches the caller.
			cursor= applicationContext.getContentResolver().query(
					uri, largerThanKt4SelectTempInsteadKt4, null, null, null);
			e.printStackTrace();
		}
		List<SMSModel> smsList = new ArrayList<SMSModel>();
		if (cursor != null && cursor.moveToFirst()) {
			 SMSModel sms=new SMSModel();
			do {
				// protocol tells which half of the union a row came from; parseToMMS gets isKt4
				// true because these rows already carry millisecond dates and the type and body
				// columns.
				int protocol = cursor.getInt(cursor.getColumnIndexOrThrow(PROTOCOL));
				if(protocol==0){
					sms = parseToSMS(cursor);
				}else if(protocol == 1){
					sms = parseToMMS(applicationContext, cursor,true);
				}
				// Rows without an address take the thread's recipients joined with ";" from
				// lastAddress.
				if(StringUtils.isEmpty(sms.getAddress())){
					sms.setAddress( lastAddress(applicationContext, sms.getThreadId()));
				}
				// Types of 4 and above are dropped; the union itself already limits SMS to types 1
				// and 2 and MMS to msg_box 1 and 2.
				if(sms.getType()<4){
					smsList.add(sms);
				}
			} while (cursor.moveToNext());
		}
		if (cursor!=null) 
		{
			cursor.close();
		}
		return smsList;
	}

	/**
	 * @param applicationContext
	 * @param start
	 * @param count
	 */
	public static List<SMSThreads> getAllSMSThread(Context applicationContext,int start,int count) {
		// The first pass reads threads with isWrap false. If it finds none, a second pass passes
		// isCoolPad() as isWrap, which differs only on those devices, where MMS-only threads are
		// then added.
		List<SMSThreads> threadList = getThreads(
				applicationContext, false , start,count);
		// getThreads creates its list before its try block, so the size is read from a non-null
		// list.
		LogUtil.i(TAG, "GetSMSCallback  count:" + threadList.size());
		if(threadList==null ||threadList.size() ==0){
			threadList =  getThreads(applicationContext, isCoolPad() ,start,count);
		}
		if(null != threadList) {
			// All recipient ids are resolved in one provider query, and the resulting map is
			// reused for every thread below.
			String persons = buildQueryRecipies(threadList);
			Map<String, String> adddressMap = getAddressesList(applicationContext, persons, isCoolPad());
			
			// allContacts is loaded here at most once and kept for later calls; a number missing
			// from it leaves the raw address as the person name.
			if (allContacts==null)//如果是null直接获取一次
			{
				allContacts = getContactAll(applicationContext);
			}			
			if (threadList != null) {
				for (int j = 0; j < threadList.size(); j++) {
					SMSThreads smsthreads = threadList.get(j);
					if (StringUtils.isEmpty(smsthreads.getRecipientIds())) {
						continue;
					}
					String[] numbers = smsthreads.getRecipientIds().split(" ");
					// Single recipient: the canonical address becomes the thread address as is,
					// and a known contact name replaces it as the person name; an id missing from
					// the map leaves both unset.
					if (numbers.length < 2) {
						if (numbers[0] == null)
							continue;
						String num4NameQuery = adddressMap.get(numbers[0]);
						if (!TextUtils.isEmpty(num4NameQuery)) {
							smsthreads.setAddress(num4NameQuery);
							if (allContacts.get(num4NameQuery) != null) {
								num4NameQuery = allContacts.get(num4NameQuery);
							}
							smsthreads.setPersonName(num4NameQuery);
						}
					} else {
						// Several recipients: dashes are removed from each address, then addresses
						// and names are each joined with ";" and the final separator cut. Example:
						// ids "3 7" mapping to "100-1" and "200", with only "200" saved under
						// contact name N, give address "1001;200" and name "1001;N". An id missing
						// from the map contributes an empty slot.
						StringBuilder sb = new StringBuilder();
						StringBuilder sbp = new StringBuilder();
						for (String number : numbers) {
							String num4Query = adddressMap.get(number);
							if (num4Query == null) {
								num4Query = "";
							}

							num4Query = num4Query.replaceAll("-", "");
							String num4NameQuery = num4Query;
							if (allContacts.get(num4Query)!= null) {
								num4NameQuery = allContacts.get(num4Query);
							}
							sb.append(num4Query).append(";");
							sbp.append(num4NameQuery).append(";");
						}
						String recipient = sb.toString();
						String recipientP = sbp.toString();
						smsthreads.setAddress(recipient.substring(0,recipient.lastIndexOf(";")));
						smsthreads.setPersonName(recipientP.substring(0,recipientP.lastIndexOf(";")));
					}
				}
			}
		}
		return threadList;
	}
	
	/**
	 * 获取本地短信彩信数据
	 * @param ctx
	 * @return 本地短信数据
	 */
	public static Map<String,SMSModel> getAllSmsAsMap(Context ctx) {
		// Merges SMS and MMS into one map keyed by SMSModel.toString(); an MMS whose key equals an
		// SMS key replaces it. If either loader throws before the map is built, the exception is
		// printed and null is returned, which callers treat as nothing to compare.
		Map<String,SMSModel> resultMap = null;
		Map<String,SMSModel> smsMap = null;
		Map<String,SMSModel> mmsMap = null;
		try {
			smsMap = getSmsAsMap(ctx);
			mmsMap = getMmsAsMap(ctx);
			resultMap = new HashMap<String,SMSModel>();
			resultMap.putAll(smsMap);
			resultMap.putAll(mmsMap);
		}catch (Exception e) {
			e.printStackTrace();
		}
		return resultMap;
	}
	/**
	 * Shared phone-number-to-contact-name cache, filled by getAllSMSThread or in the background by
	 * getContactAllForCloud, and read by parseToThread; null until first loaded.
	 */
	public static Map<String,String> allContacts;

	/**
	 * 获取联系人
	 * @param context
	 * @return
	 */
	public static Map<String, String> getContactAll(Context context) {
		// Returns the cached map when present; otherwise it loads from ContactUtils without
		// storing the result in allContacts, so every such call loads again.
		Map<String, String> contactMaps = new HashMap<String, String>();
		if (allContacts!=null) 
		{
			contactMaps = allContacts;
		}else{
			contactMaps = ContactUtils.getContactAll(context);
		}
		return contactMaps;
	}
	/**
	 * 获取联系人，未加载时在后台线程中加载
	 * @param context
	 * @return
	 */
	public static Map<String,String> getContactAllForCloud(final Context context) {
		// While the cache is empty this starts a background-priority thread to fill allContacts
		// and returns at once with whatever allContacts holds at that instant, which may still be
		// null. Every call made before the load finishes starts another thread.
		Map<String,String> tmp = new HashMap<String,String>();
		if ( allContacts == null) {
			new Thread() {
				public void run() {
					android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
					allContacts = ContactUtils.getContactAll(context);
					super.run();
				}
			}.start();
			tmp = allContacts;
		}else{
			tmp = allContacts;
		}
		return tmp;
	}

	/**
	 * For each id an SMS is tried first; when getSMSByID finds no row its model has a null id, and
	 * the MMS with that id is used instead. The MMS result is added as returned, whether or not a
	 * row matched. A null failedIds gives an empty list.
	 */
	public static List<SMSModel> getFailedSMS(Context ctx, List<String> failedIds){
		List<SMSModel> resultList = new ArrayList<SMSModel>();
		SMSModel sms;
		if (failedIds!=null) {
			for (String failId : failedIds) {
				sms = new SMSModel();
				sms = getSMSByID(ctx, failId);
				if(sms.getId()!=null){
					resultList.add(sms);
					continue;
				}
				resultList.add(getMMSById(ctx, failId));
			}
		}
		return resultList;
	}
	/**
	 * Reads every inbox or sent MMS of the listed m_type values, unordered and unpaged, through
	 * parseToMMS with seconds-based dates.
	 */
	public static List<SMSModel> getMMS(Context applicationContext) {
		Cursor cursor = applicationContext.getContentResolver().query(
				Uri.parse("content://mms/"),
				new String[] {" * " },
				"(" + MSG_BOX + " =1 or " + MSG_BOX + " =2) and ("
						+ "m_type = 128 or "
						+ "m_type = 129 or "
						+ "m_type = 132 or "
						+ "m_type = 137 or "
						+ "m_type = 138)", null, null);
		List<SMSModel> smsList = new ArrayList<SMSModel>();
		if (cursor != null && cursor.moveToFirst()) {
			do {
				SMSModel sms = parseToMMS(applicationContext, cursor,false);
				if(sms.getType()<4){
					smsList.add(sms);
				}
			} while (cursor.moveToNext());
		}
		if (cursor!=null) 
		{
			cursor.close();
			cursor = null;
		}
		return smsList;
	}

	/**
	 * 获取对应的mms地址
	 * @param ctx
	 * @param mmsid
	 * @return
	 */
	public static String getMMSAddress(Context ctx, String mmsid) {
		// Returns an MMS address from its addr sub-table, passed through transUtf8. When the first
		// row holds the placeholder "insert-address-token", the next row's address is used if it
		// is non-empty. Returns "" when the cursor is null or has no rows.
		String result = "";
		Cursor cursor = ctx
				.getContentResolver()
				.query(Uri.parse("content://mms/" + mmsid + "/addr"),
						null, MSG_ID + "=?", new String[] { mmsid }, null);
		if (cursor != null && cursor.moveToFirst()) {
			result = transUtf8(cursor.getString(cursor.getColumnIndexOrThrow("address")));
			if ("insert-address-token".equals(result) && cursor.moveToNext()) {
				String address_new = cursor.getString(cursor
						.getColumnIndexOrThrow("address"));
				if (!StringUtil.isNullOrEmpty(address_new)) {
					 result = transUtf8(address_new);
				}
			}
		}
		if (cursor!=null) 
		{
			cursor.close();
			cursor = null;
		}
		return result;
	}

	/**
	 * Returns the text column of the first part row of the MMS, or "" when there are no parts.
	 */
	public static String getMMSBody(Context ctx,String mmsid){
		String result  = "";
		Cursor cursor = ctx.getContentResolver().query(Uri.parse("content://mms/" + mmsid + "/part"),
				null, MID+"=?", new String[]{mmsid}, null);
		if (cursor != null && cursor.moveToFirst()) {                  
			result= cursor.getString(cursor.getColumnIndexOrThrow(TEXT));
		}
		if (cursor!=null) 
		{
			cursor.close();
			cursor = null;
		}
		return result;
	}
	
	/**
	 * Returns the inbox or sent MMS with this _id, or a fresh SMSModel when none matches; with
	 * several rows the last one parsed wins.
	 */
	public static SMSModel getMMSById(Context applicationContext,String id) {
		Cursor cursor = applicationContext.getContentResolver().query(
				Uri.parse("content://mms/"),
				new String[] {" * "},
				"_id = ? and ("
						+ MSG_BOX + " =1 or " + MSG_BOX + " =2) and ("
						+ "m_type = 128 or "
						+ "m_type = 129 or "
						+ "m_type = 132 or "
						+ "m_type = 137 or "
						+ "m_type = 138)", new String[] { String.valueOf(id) }, null);
		SMSModel sms = new SMSModel();
		if (cursor != null && cursor.moveToFirst()) {
			do {
				sms = parseToMMS(applicationContext, cursor,false);
			} while (cursor.moveToNext());
		}
		if (cursor!=null) 
		{
			cursor.close();
			cursor =null;
		}
		return sms;
	}
	/**
	 * Collects the thread ids of MMS outside the inbox and sent boxes, one entry per such message,
	 * so a thread can appear several times. A row whose column read throws is skipped.
	 */
	public static List<Integer> getMMSFailIds(Context applicationContext){
		Cursor cursor = applicationContext.getContentResolver().query(
				Uri.parse("content://mms/"),
				new String[] {" * " },
				"(" + MSG_BOX + " != 1" + " and " + MSG_BOX + " != 2)", null, null);
		List<Integer> smsList = new ArrayList<Integer>();
		if (cursor != null && cursor.moveToFirst()){		
			do {
				try {
					int threadid = cursor.getInt(cursor.getColumnIndexOrThrow("thread_id"));					
					smsList.add(Integer.valueOf(threadid));
				
				} catch (Exception e) {
					e.printStackTrace();
				}				
			} while (cursor.moveToNext());
		}
		if (cursor!=null) 
		{
			cursor.close();
			cursor = null;
		}
		return smsList;
	}
	/**
	 * Reads inbox and sent MMS, highest _id first, with no m_type filter, keeping those whose
	 * address is non-empty after parseToMMS, which fills "unknown" when nothing resolves.
	 */
	public static List<SMSModel> getMMSFilterDraft(Context applicationContext){
		Cursor cursor = applicationContext.getContentResolver().query(
				Uri.parse("content://mms"),
				null, "msg_box =? or msg_box =?", new String[] { INBOX ,SENT },
				"_id desc");
		List<SMSModel> smsList = new ArrayList<SMSModel>();
		if (cursor != null && cursor.moveToFirst()) {
			do {
				SMSModel sms = parseToMMS(applicationContext, cursor,false);
				if(StringUtils.isNotEmpty(sms.getAddress())){
					smsList.add(sms);
				}
			} while (cursor.moveToNext());
		}
		if (cursor!=null) 
		{
			cursor.close();
			cursor = null;
		}
		return smsList;
	}
	
	/**
	 * Builds the MMS half of the backup comparison map. The raw address is kept in originaddress,
	 * the address is normalised by fixPhoneNum, and the model is stored under toString(); two
	 * messages with equal keys collapse into one entry.
	 */
	public static Map<String,SMSModel> getMmsAsMap(Context applicationContext){
		Cursor cursor = applicationContext.getContentResolver().query(
				Uri.parse("content://mms/"),
				new String[] {" * "},
				"(" + MSG_BOX + " =1 or " + MSG_BOX + " =2) and ("
						+ "m_type = 128 or "
						+ "m_type = 129 or "
						+ "m_type = 132 or "
						+ "m_type = 137 or "
						+ "m_type = 138)", null, null);
		Map<String,SMSModel> smsMap = new HashMap<String, SMSModel>();
		if (cursor != null && cursor.moveToFirst()) {
			do {
				SMSModel sms = parseToMMS(applicationContext, cursor,false);
				if(sms.getType()<4){
					sms.setOriginaddress(sms.getAddress());
					sms.setAddress(fixPhoneNum(sms.getAddress()));
					smsMap.put(sms.toString(), sms);
				}
			} while (cursor.moveToNext());
		}
		if (cursor!=null) 
		{
			cursor.close();
			cursor =null;
		}
		return smsMap;
	}

	  public static String[] getRecipientIds(Context context, int threadsID, boolean is4Coolpad)
	  {
	    String[] array = null;
	    Uri curl = Uri.parse("content://sms");
	    curl = is4Coolpad ? Uri.parse("content://mms-sms/conversations") : curl;
	    if (isMmsdrafts) {
	    	curl = Uri.parse("content://mms/drafts");
	    }
	    String[] cpro = new String[] { " * from threads where threads._id ='" + threadsID + "'" };
	    Cursor cn = context.getContentResolver().query(curl, cpro, null, null, null);
	    if (cn != null) {
	      String addresses = "";
	      if (cn.moveToFirst()){
	    	  addresses =  cn.getString(0);
	      }
	      array = addresses.split(" ");
	      cn.close(); cn = null;
	    }
	    return array;
	  }

	/**
	 * Returns every SMS and MMS of one thread sorted newest first. Each half arrives date-ordered,
	 * so the sort interleaves them; equal dates compare as 0 and keep their order because
	 * Collections.sort is stable, with SMS ahead of MMS.
	 */
	public static List<SMSModel> getSMByThreadID(Context applicationContext,int threadID)
	{	
		//添加短信内容
		List<SMSModel> smsList = getSMS(applicationContext,String.valueOf(threadID));
		//添加彩信内容
		List<SMSModel> mmsList = getMMS(applicationContext,String.valueOf(threadID));
		List<SMSModel> temList = new ArrayList<SMSModel>();
		temList.addAll(smsList);
		temList.addAll(mmsList);
		Collections.sort(temList, new Comparator<SMSModel>() {

					@Override
					public int compare(SMSModel lhs, SMSModel rhs) {
						if (lhs != null && rhs != null) {
							if (lhs.getDate() > rhs.getDate()) {
								return -1;
							} else if (lhs.getDate() == rhs.getDate()) {
								return 0;
							} else {
								return 1;
							}
						}
						return 0;
					}

				
				});
		return temList;
	}
	
	/**
	 * Reads all inbox and sent SMS without paging or ordering; rows with no address get the
	 * thread's recipients from lastAddress.
	 */
	public static List<SMSModel> getSMS(Context applicationContext) {
		Cursor cursor = applicationContext.getContentResolver().query(
				Uri.parse("content://sms/"),
				new String[] { SMS_ID, ADDRESS, PERSON,
						BODY, TYPE, PROTOCOL, THREAD_ID,
						DATE, READ, LOCKED },
				"type = 1 or type = 2", null,null);
		List<SMSModel> smsList = new ArrayList<SMSModel>();
		if (cursor != null && cursor.moveToFirst()) {
			do {
				SMSModel sms = parseToSMS(cursor);  
				if(StringUtils.isEmpty(sms.getAddress())){
					sms.setAddress( lastAddress(applicationContext, sms.getThreadId()));
				}				
					if(sms.getType()<4){
						smsList.add(sms);
					}
			} while (cursor.moveToNext());
		}
		if (cursor!=null) 
		{
			cursor.close();
			cursor = null;
		}
		return smsList;
	}

	@SuppressLint("UseSparseArrays")
	public static Map<Integer, List<SMSModel>> getSMSAll(Context applicationContext)
	{
		// Groups inbox and sent SMS by thread id, newest first, to serve as smsCache. The
		// projection varies by brand: is360() adds _id, isVivo() adds _id and address, and
		// isHuawei() projects _id in place of thread_id and adds address.
		Map<Integer, List<SMSModel>> resultMap = new HashMap<Integer, List<SMSModel>>();
		Cursor cursor = null;
		try {
			String[] projections = new String[]{ BODY, THREAD_ID, DATE };
			if(is360()){
				projections = new String[]{ SMS_ID,BODY, THREAD_ID, DATE };
			}
			if(isVivo()){
				projections = new String[]{ SMS_ID,BODY, THREAD_ID, DATE,ADDRESS };
			}else if(isHuawei()){
				  //华为传msgId, address
				projections = new String[]{ SMS_ID,BODY, SMS_ID, DATE,ADDRESS };

			}
			cursor = applicationContext.getContentResolver().query(
					Uri.parse("content://sms/"), projections,
					"type = 1 or type = 2  ", null,
					" date desc, _id desc");		
			if(cursor!=null&&cursor.moveToFirst()){
				do{
					SMSModel sms = new SMSModel();
					sms.setBody(cursor.getString(cursor.getColumnIndexOrThrow(BODY)));
					// When isHuawei() is true the map key is the message _id rather than the
					// thread id, so each message forms its own entry; getThreads reads _id from
					// its cursor in the same case, keeping the keys aligned.
					if(isHuawei()){
						sms.setThreadId(cursor.getInt(cursor.getColumnIndexOrThrow(SMS_ID)));
					}else{
						sms.setThreadId(cursor.getInt(cursor.getColumnIndexOrThrow(THREAD_ID)));						
					}
					// SMS dates are already in milliseconds, so unlike getAllMMS no scaling is
					// applied.
					sms.setDate(cursor.getLong(cursor.getColumnIndexOrThrow(DATE)));
					if(isVivo()||isHuawei()){
						sms.setAddress(cursor.getString(cursor.getColumnIndexOrThrow(ADDRESS)));
					}
					
					List<SMSModel> malSMSList = resultMap.get(sms.getThreadId());
					if (malSMSList == null) {
						malSMSList = new ArrayList<SMSModel>();
						resultMap.put(sms.getThreadId(), malSMSList);
					}
					malSMSList.add(sms);
				}while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor!=null){
				cursor.close();
				cursor = null;
			}
		}
		return resultMap;
	}
	
	/**
	 * Returns the inbox or sent SMS with this _id, or a fresh SMSModel when none matches;
	 * getFailedSMS treats a null id as not found.
	 */
	public static SMSModel getSMSByID(Context applicationContext,String id) {
		Cursor cursor = applicationContext.getContentResolver().query(
				Uri.parse("content://sms/"),
				new String[] {" * "},
				"_id = ? and (type = 1 or type = 2)", new String[] { String.valueOf(id) }, null);
		SMSModel sms = new SMSModel();
		if (cursor != null && cursor.moveToFirst()) {
			do {
				sms = parseToSMS(cursor);
				if(StringUtils.isEmpty(sms.getAddress())){
					sms.setAddress( lastAddress(applicationContext, sms.getThreadId()));
				}
			} while (cursor.moveToNext());
		}
		if (cursor!=null) 
		{
			cursor.close();
			cursor=null;
		}
		return sms;
	}
	
	/**
	 * Counts SMS rows with type below 4, through getTotalCount case 1.
	 */
	public static int getSMSCount(Context applicationContext){
		return getTotalCount(applicationContext, 1);
	}
	
	/**
	 * Collects the thread ids of SMS whose type is neither inbox nor sent, one entry per message.
	 */
	public static List<Integer> getSMSFailIds(Context applicationContext){
		Cursor cursor = applicationContext.getContentResolver().query(
				Uri.parse("content://sms/"),
				new String[] { SMS_ID, ADDRESS, PERSON,
						BODY, TYPE, PROTOCOL, THREAD_ID,
						DATE, LOCKED },
				"type != 1 "
						+ "and type != 2",
				null,
				null);
		List<Integer> smsList = new ArrayList<Integer>();
		if (cursor != null && cursor.moveToFirst()){		
			do {
				try {
					int threadid = cursor.getInt(cursor.getColumnIndexOrThrow("thread_id"));
					smsList.add(Integer.valueOf(threadid));					
				} catch (Exception e) {
					e.printStackTrace();
				}				
			} while (cursor.moveToNext());
		}
		if (cursor!=null) 
		{
			cursor.close();
			cursor =null;
		}
		return smsList;
	}
	/**
	 * Expects at least two lists, local messages first and uploaded second, and returns their ids
	 * as two lists in the same order; a null inner list gives an empty id list. With fewer than
	 * two lists the result is empty.
	 */
	public static List<List<String>> getSMSIds(List<List<SMSModel>> list){
		List<List<String>> resuList = new ArrayList<List<String>>();
		if (list!=null&&list.size()>=2) {
			List<SMSModel> locals = list.get(0);
			List<SMSModel> uploadeds = list.get(1);
			int localCount = locals==null?0:locals.size();
			List<String> localStrIds = new ArrayList<String>(localCount) ;
			for (int i = 0; i < localCount; i++) {
				localStrIds.add(locals.get(i).getId());
			}
			int uploadedCount = uploadeds==null?0:uploadeds.size();
			List<String> uploadedStrIds = new ArrayList<String>(uploadedCount) ;
			for (int i = 0; i < uploadedCount; i++) {
				uploadedStrIds.add(uploadeds.get(i).getId());
			}
			resuList.add(localStrIds);
			resuList.add(uploadedStrIds);
		}
		return resuList;
	}
	
	/**
	 * Builds the SMS half of the backup comparison map, keyed by toString() after fixPhoneNum
	 * normalises the address. When that leaves the address empty, the thread's recipients from
	 * lastAddress fill both the raw and the normalised address. Rows whose address is a single
	 * space are left out.
	 */
	public static Map<String,SMSModel> getSmsAsMap(Context ctx){
		Cursor cursor = ctx.getContentResolver().query(
				Uri.parse("content://sms/"),
				new String[] { SMS_ID, ADDRESS, PERSON,
						BODY, TYPE, PROTOCOL, THREAD_ID,
						DATE, READ, LOCKED },
				"type = 1 or type = 2",
				null,
				null);
		Map<String,SMSModel> smsMap = new HashMap<String, SMSModel>();
		if (cursor != null && cursor.moveToFirst()) {
			do {
				SMSModel sms = parseToSMS(cursor);  
				sms.setAddress(fixPhoneNum(sms.getAddress()));
				if(StringUtils.isEmpty(sms.getAddress())){
					// lastAddress runs twice here, once for the raw form and once for the
					// normalised one.
					sms.setOriginaddress( lastAddress(ctx, sms.getThreadId()));
					sms.setAddress( fixPhoneNum(lastAddress(ctx, sms.getThreadId())));
				}
				if(sms.getType()<4&&!" ".equals(sms.getAddress())){
					smsMap.put(sms.toString(), sms);
				}
			} while (cursor.moveToNext());
		}
		if (cursor!=null) 
		{
			cursor.close();
			cursor =null;
		}
		return smsMap;
	}
	
	/**
	 * Returns the thread's inbox and sent SMS as models, so the count is the list size; the type
	 * below 3 check keeps only types 1 and 2, which the query already selects.
	 */
	public static List<SMSModel> getSmsCountByThreadId(Context applicationContext,String threadId){
		Cursor cursor = applicationContext.getContentResolver().query(
				Uri.parse("content://sms/"),
				new String[] {" * "},
				"thread_id = ? and (type = 1 or type = 2)", new String[] { String.valueOf(threadId) }, null);
		List<SMSModel> smsList=new ArrayList<SMSModel>();
		if (cursor != null && cursor.moveToFirst()) {
			do {
				SMSModel sms = parseToSMS(cursor);
				if(StringUtils.isEmpty(sms.getAddress())){
					sms.setAddress( lastAddress(applicationContext, sms.getThreadId()));
				}
				if(sms.getType()<3){
					smsList.add(sms);
				}
			} while (cursor.moveToNext());
		}
		if (cursor!=null) 
		{
			cursor.close();
			cursor =null;
		}
		return smsList;
	}
	
	/**
	 * 分页查询thread
	 * 一次查询20条
	 * @param applicationContext
	 * @param isWrap
	 * @param start
	 * @return
	 */
	public static List<SMSThreads> getThreadByPage(Context applicationContext,boolean isWrap,int start,int count){
		List<SMSThreads> threadList = new ArrayList<SMSThreads>();
		Cursor cursor = null;
		try {
			Uri threadURL = Uri.parse("content://sms");
			threadURL = isWrap?Uri.parse("content://mms-sms/conversations"):threadURL;
			String slect = "threads._id, threads.message_count, threads.recipient_ids, "
					+ "threads.snippet, threads.snippet_cs, threads.has_attachment,threads.date,threads.error "
					+ "from threads where threads.message_count > 0 "
					+ "order by threads.date desc "
					+ "limit " + start + ", " + 20 + "--" ;
			String[] seletions = new String[] { slect  };
				cursor = applicationContext.getContentResolver().query(threadURL, seletions, null, null, null);
				if (cursor != null && cursor.moveToFirst()) {
					do {
						SMSThreads smsthreads = new SMSThreads();
						int threadId = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
						int hasAttachment = cursor.getInt(cursor.getColumnIndexOrThrow("has_attachment"));
						smsthreads.setThreadId(threadId);
						String body = cursor.getString(cursor.getColumnIndexOrThrow("snippet"));
						smsthreads.setRecipientIds(cursor.getString(cursor.getColumnIndexOrThrow("recipient_ids")));
						// Only threads whose has_attachment equals 1 have their snippet passed
						// through transUtf8.
						if (hasAttachment == 1) {
							body =   transUtf8(body);
						}
						smsthreads.setSnippet(body);
						smsthreads.setDate(cursor.getLong(cursor.getColumnIndexOrThrow("date")));
						int messageCount=cursor.getInt(cursor.getColumnIndexOrThrow("message_count"));
						smsthreads.setMessageCount(messageCount);
						smsthreads.setSnippetCS(cursor.getInt(cursor.getColumnIndexOrThrow("snippet_cs")));
						smsthreads.setHasAttachment(hasAttachment);					
						if(messageCount> 0){
							threadList.add(smsthreads);
						}
					} while (cursor.moveToNext());
				}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor!=null){
				cursor.close();
				cursor = null;
			}
		}
		return threadList;
	}
	
	/**
	 * Builds the conversation list. A brand-specific cursor supplies the thread keys, while
	 * message counts and the latest snippet come from smsCache and mmsCache, loaded here while
	 * smsCache is null. With isWrap, threads found only in mmsCache are added. The list is sorted
	 * newest first. Any exception is logged and whatever was built so far is returned.
	 */
	public static List<SMSThreads> getThreads(Context applicationContext,boolean isWrap,int start,int count) {
		List<SMSThreads> threadList = new ArrayList<SMSThreads>();
		Cursor cursor = null;
		try {
			Uri threadURL = Uri.parse("content://sms");
			
			// From API 19 the Telephony threads URI with simple=true is used; the default, API-29
			// and isXiaoMi branches below query it.
			if (Build.VERSION.SDK_INT >= 19) {
				  //! 兼容4.4的接口
				threadURL = Telephony.Threads.CONTENT_URI.buildUpon().appendQueryParameter("simple", "true").build();
			}
			// Default query: one page of 20 non-empty threads, newest first, with the trailing
			// "--" commenting out the rest of the provider's SQL.
			String[] seletions = {" * from threads where threads.message_count > 0 "
					+ "order by threads.date desc "
					+ "limit " + start + ", " + 20 + "--" };
			// These devices drop the message_count filter; threads whose cached count is 0 are
			// still left out further down.
			if (isLenovo()||is360()) 
			{
				seletions = new String[] { "* from threads "
						+ "order by date desc "
						+ "limit " + start + ", " + 20 + "--"  };
			}
			// From API 29 on devices where isSamsung() is true, a normal projection, selection
			// argument and sort order are used, with the page limit appended to the sort order.
			if (Build.VERSION.SDK_INT>=29&&isSamsung()) {
				  //! 兼容android10的接口
				String[] projection = new String[]{ "_id", "message_count", "recipient_ids", "snippet_cs",
						"has_attachment", "date", "error" };
				String selection = "message_count > ?";
				String sortOrder = "date desc "+"limit " + start + ", " + 20;
				cursor = applicationContext.getContentResolver().query(
						threadURL, projection, selection, new String[]{"0"}, sortOrder);
				LogUtil.i(TAG, "isSamsung  threadURL :" + threadURL + "seletions :" + Arrays.toString(seletions));
			}else if (isXiaoMi()) {
				// The isXiaoMi branch reads the listed columns with no selection, with the page
				// limit in the sort order.
				String[] projection = new String[]{ "_id", "message_count", "recipient_ids", "snippet_cs",
						"has_attachment", "date", "error" };
				String sortOrder = "date desc "+"limit " + start + ", " + 20 + "--";
				cursor = applicationContext.getContentResolver().query( threadURL, projection, null, null, sortOrder);
				LogUtil.i(TAG, "isXiaoMi  threadURL :" + threadURL + "seletions :" + Arrays.toString(seletions));

			}
			else if(isVivo()){
				// The isVivo branch reads one row per SMS rather than per thread, so duplicate
				// thread ids are removed below through vivoThreadIds; no paging applies here.
				String[] projection = new String[]{ THREAD_ID};
				
				cursor = applicationContext.getContentResolver().query(
						Uri.parse("content://sms/"),
						projection ,					
						"(type = 1 or type = 2)",null,null);
				
			}
			else if(isHuawei()){
				// The isHuawei branch reads every SMS row and uses each _id as the key, matching
				// how getSMSAll keys smsCache on those devices.
				cursor = applicationContext.getContentResolver().query(
						Uri.parse("content://sms"),
						null,					
						null,null,null);
			}
			else {
				cursor = applicationContext.getContentResolver().query(
						threadURL, seletions, null, null, null);
				LogUtil.i(TAG, "threadURL :" + threadURL + "seletions :" + Arrays.toString(seletions));
			}
			

			// Both caches load together, gated only on smsCache, and stay until release() or
			// packageSMSAndMMS replaces them.
			if(smsCache==null){
				mmsCache = getAllMMS(applicationContext);//mmsAll
				smsCache = getSMSAll(applicationContext);//smsAll
			}
			if (cursor != null && cursor.moveToFirst()) {
				try {
					do {
						SMSThreads smsthreads = new SMSThreads();
						int threadId=0;
						//去除vivo重复thread
						if (isVivo()) {
							threadId = cursor.getInt(cursor.getColumnIndexOrThrow(THREAD_ID));
							if (vivoThreadIds == null) {
								vivoThreadIds = new ArrayList<Integer>();
							}
							// continue in a do-while jumps to the moveToNext() condition, so the
							// duplicate row is skipped without ending the loop.
							if (vivoThreadIds.contains(threadId)) continue;
							vivoThreadIds.add(threadId);
						}else if (isHuawei()) {
							threadId = cursor.getInt(cursor.getColumnIndexOrThrow(SMS_ID));
						}else{
							// Only this default path, which covers the API-29, isXiaoMi and plain
							// queries, projects recipient_ids, snippet_cs and has_attachment, so
							// only it sets these fields.
							threadId = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
							smsthreads.setRecipientIds(cursor.getString(cursor.getColumnIndexOrThrow("recipient_ids")));
							smsthreads.setSnippetCS(cursor.getInt(cursor.getColumnIndexOrThrow("snippet_cs")));
							smsthreads.setHasAttachment(cursor.getInt(cursor.getColumnIndexOrThrow("has_attachment")));
						}
						smsthreads.setThreadId(threadId);
						// The count is the number of cached SMS plus MMS for the key, not
						// threads.message_count. Element 0 of each cached list is its newest
						// message because both loaders sort by date desc.
						int messageCount = 0;
						List<SMSModel> smslList = smsCache.get(threadId);
						List<SMSModel> smmsList = mmsCache.get(threadId);
						messageCount += smslList!=null?smslList.size():0;
						messageCount += smmsList!=null?smmsList.size():0;
						SMSModel lastSms = smslList!=null?smslList.get(0):null;
						SMSModel lastMms = smmsList!=null? smmsList.get(0):null;
						// The newer of the two latest messages supplies the thread date, snippet
						// and, when non-empty, its address as person name; on equal dates the SMS
						// wins. Example: latest SMS at 500 and latest MMS at 700 give date 700 and
						// the MMS subject as snippet.
						if (lastSms!=null&&lastMms!=null) {
							if (lastMms.getDate()>lastSms.getDate()) {
								smsthreads.setDate(lastMms.getDate());
								smsthreads.setSnippet(lastMms.getBody());
								if (!TextUtils.isEmpty(lastMms.getAddress()))
									smsthreads.setPersonName(lastMms.getAddress());
								
							}else{
								smsthreads.setDate(lastSms.getDate());
								smsthreads.setSnippet(lastSms.getBody());
								if (!TextUtils.isEmpty(lastSms.getAddress()))
									smsthreads.setPersonName(lastSms.getAddress());
							}			
						}else if(lastSms!=null&&lastMms==null){
							smsthreads.setDate(lastSms.getDate());
							smsthreads.setSnippet(lastSms.getBody());
							if (!TextUtils.isEmpty(lastSms.getAddress()))
								smsthreads.setPersonName(lastSms.getAddress());
						}else if (lastSms==null&&lastMms!=null) {
							smsthreads.setDate(lastMms.getDate());
							smsthreads.setSnippet(lastMms.getBody());
							if (!TextUtils.isEmpty(lastMms.getAddress()))
								smsthreads.setPersonName(lastMms.getAddress());
						}
						smsthreads.setMessageCount(messageCount);
						// Number holds the row count of the brand-specific cursor, which counts
						// messages rather than threads in the isVivo and isHuawei branches.
						smsthreads.setNumber(cursor.getCount());
						// Keys with no cached messages are dropped, which also removes empty
						// threads the query did not filter.
						if(messageCount> 0){
							threadList.add(smsthreads);
						}
					} while (cursor.moveToNext());
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			// With isWrap, every mmsCache thread missing from the list is added through
			// parseToThread, so MMS-only conversations appear; they are not limited to the current
			// page.
			if (isWrap&&mmsCache!=null&&mmsCache.size()>0) {
				List<Integer> threadIds = new ArrayList<Integer>();
				for (SMSThreads smsThreads : threadList) {
					int threadId = smsThreads.getThreadId();
					if (!threadIds.contains(threadId)) {
						threadIds.add(smsThreads.getThreadId());
					}
				}
				for (Map.Entry<Integer, List<SMSModel>> smsModel : mmsCache.entrySet()) {
					int threadId = smsModel.getKey();
					if (!threadIds.contains(threadId)) {
						SMSThreads smsThreads = parseToThread(smsModel);
						if(smsThreads.getMessageCount()> 0){
							threadList.add(smsThreads);
						}
					}
				}
			}
			// Sorting by date desc puts the added MMS-only threads into place; null entries and
			// equal dates compare as 0.
			Collections.sort(threadList,new Comparator<SMSThreads>() {

				@Override
				public int compare(SMSThreads lhs, SMSThreads rhs) {
					if (lhs != null && rhs != null) {
						if (lhs.getDate() > rhs.getDate()) {
							return -1;
						} else if (lhs.getDate()==rhs.getDate()) {
							return 0;
						} else {
							return 1;
						}
					}
					return 0;
				}
			});
		} catch (Exception e) {
			LogUtil.i("SMSUtil", "getThreads Exception :" +e.getMessage());

			e.printStackTrace();
		}finally {
			if(cursor!=null){
				cursor.close();
				cursor = null;
			}
		}

		return threadList;
	}
	
	/**
	 * Counts messages by type: 0 is inbox and sent SMS plus MMS of the listed m_type values, 1 is
	 * SMS of type below 4, 2 is that MMS count alone, and any other value returns 0. A failure is
	 * printed and the count reached so far is returned.
	 */
	public static int getTotalCount(Context ctx, int type) {
		int result = 0;
		Cursor cursor = null;
		switch (type) {
		case 0:
			try {						
				String[] projection = new String[]{"count(*) as count"};
				// When is360() is true the count(*) projection is replaced by _id and the rows are
				// counted with getCount().
				if(is360()){
					projection  =  new String[]{ SMS_ID};
				}
				cursor = ctx.getContentResolver()
						.query(Uri.parse("content://sms/"),
								projection,
								"type = 1 or type = 2",
								null,
								null);
				if (cursor != null && cursor.moveToFirst()) {
					// Column 0 is read first even for is360(), then replaced by the row count.
					result = cursor.getInt(0);
					if(is360()){
						result = cursor.getCount();
					}
				}
				// The SMS cursor is closed and cleared before the variable is reused for the MMS
				// query; after an exception the finally block closes whichever cursor is still
				// open.
				if (cursor!=null) 
				{
					cursor.close();
					cursor = null;
				}
				cursor = ctx.getContentResolver().query(
						Uri.parse("content://mms/"),
						new String[] {"count(*) as count"},
						"(" + MSG_BOX + " =1 or " + MSG_BOX + " =2) and ("
								+ "m_type = 128 or "
								+ "m_type = 129 or "
								+ "m_type = 132 or "
								+ "m_type = 137 or "
								+ "m_type = 138)", null, null);
				if (cursor != null && cursor.moveToFirst()) {
					// The MMS count is added to the SMS count, so case 0 returns the combined
					// total.
					result += cursor.getInt(0);
				}
				if (cursor!=null) 
				{
					cursor.close();
					cursor = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}finally {
				if (cursor!=null) 
				{
					cursor.close();
					cursor = null;
				}
			}
			break;
		case 2:
			try {			
				cursor = ctx.getContentResolver().query(
						Uri.parse("content://mms/"),
						new String[] {"count(*) as count"},
						"(" + MSG_BOX + " =1 or " + MSG_BOX + " =2) and ("
								+ "m_type = 128 or "
								+ "m_type = 129 or "
								+ "m_type = 132 or "
								+ "m_type = 137 or "
								+ "m_type = 138)", null, null);
				if (cursor != null && cursor.moveToFirst()) {
					result = cursor.getInt(0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				if (cursor!=null) 
				{
					cursor.close();
					cursor = null;
				}
			}
			break;
		case 1:
			try {
				String[] projection = new String[]{"count(*) as count"};
				Uri URIs = Uri.parse("content://sms/");
				cursor = ctx.getContentResolver()
					.query(URIs,
							projection,
							"type < 4",
							null,
							null);
				if (cursor != null && cursor.moveToFirst()) {
					result = cursor.getInt(0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				if (cursor!=null) 
				{
					cursor.close();
					cursor = null;
				}
			}
			break;
		default:
			break;
		}
		return result;
	}
	
	/**
	 * Counts local messages with no match in the uploaded set for the current phone number. The
	 * local total is first saved in config under a key suffixed with that phone number. Returns 0
	 * when the local map is null or empty.
	 */
	public static int getUnBackupCount(){
		Context ctx = CCloudApplication.getContext();
		Map<String,SMSModel> localMaps = getAllSmsAsMap(ctx);
		if (localMaps!=null&& !localMaps.isEmpty()) 
		{
			ConfigUtil.LocalConfigUtil.putInt(ctx, "sms_the_lastest_operate_count"+ConfigUtil.getPhoneNumber(ctx), localMaps.size());
			
			// uploadedMap comes from the database keyed like the local map, so key membership
			// decides whether a message counts as backed up.
			Map<String,SMSModel> uploadedMap = DBUploadedSMSUtil.getUploadedSMSLists(ctx, ConfigUtil.getPhoneNumber(ctx));
			
			if (uploadedMap!=null&&uploadedMap.size() > 0) {
				LogUtil.i(TAG, "已经上传的 uploadedSmsMap.size ："+uploadedMap.size());
			}else{
				LogUtil.i(TAG, "已经上传的  uploadedSmsMap is  null");

			}
			return getUnUploadSMSCount(ctx, localMaps, uploadedMap);
		}
		LogUtil.i(TAG, "没有短彩信需要自动备份");
		return 0;
	}
	
	/**
	 * Returns local messages whose key is missing from uploadedMap; with an empty uploaded map
	 * every local message is returned. Each message returned from the comparison loop gets its
	 * address reset to originaddress, undoing fixPhoneNum. uploadedMap must be non-null.
	 */
	public static List<SMSModel> getUnUploadSMS(Context ctx ,Map<String, SMSModel> localMaps, Map<String, SMSModel> uploadedMap) {
		List<SMSModel> unUpdateList = new ArrayList<SMSModel>();
		if (localMaps==null||localMaps.isEmpty()) {
			LogUtil.d("AutoBackup", "local have no sms");
			return unUpdateList;
		}
		LogUtil.d("AutoBackup", "local have sms:"+localMaps.size());
		if (!localMaps.isEmpty()&&uploadedMap.isEmpty()) {
			LogUtil.d("AutoBackup", " has uploaded is null ");
			unUpdateList.addAll(localMaps.values());
		}else if ((!localMaps.isEmpty()&&!uploadedMap.isEmpty())) {
			LogUtil.d("AutoBackup", "have uploaded sms num"+uploadedMap.size());
			for (Map.Entry<String, SMSModel> localSms : localMaps.entrySet()) {//遍历本地所有的sms
				if(!uploadedMap.containsKey(localSms.getKey())){//判断 已经上传的和本地的差集
					SMSModel smsModel = localSms.getValue();
					smsModel.setAddress(smsModel.getOriginaddress());
					unUpdateList.add(smsModel);
				}
				// With the auto-sync setting off the loop stops after its first entry. Example: 3
				// local messages, a non-empty uploaded map and the setting off give 0 or 1
				// message, depending only on the first entry in iteration order.
				if (!ConfigUtil.getSMSAutoSyncSeting(ctx)) {
					break;
				}
			}
		}
		
		return unUpdateList;
	}
	
	/**
	 * Same difference as getUnUploadSMS without the auto-sync cut-off, returning only its size; it
	 * still resets the address of each unmatched model to originaddress, which changes the entries
	 * of localMaps. Both maps must be non-null.
	 */
	public static int getUnUploadSMSCount(Context ctx ,Map<String, SMSModel> localMaps, Map<String, SMSModel> uploadedMap) {
		List<SMSModel> unUpdateList = new ArrayList<SMSModel>();
		if (localMaps.isEmpty()) {
			LogUtil.d("AutoBackup", "local have no sms");
			return 0;
		}
		LogUtil.d("AutoBackup", "local have sms:"+localMaps.size());
		if (!localMaps.isEmpty()&&uploadedMap.isEmpty()) {
			LogUtil.d("AutoBackup", " has uploaded is null ");
			unUpdateList.addAll(localMaps.values());
		}else if ((!localMaps.isEmpty()&&!uploadedMap.isEmpty())) {
			LogUtil.d("AutoBackup", "have uploaded sms num"+uploadedMap.size());
			for (Map.Entry<String, SMSModel> localSms : localMaps.entrySet()) {//遍历本地所有的sms
				if(!uploadedMap.containsKey(localSms.getKey())){//判断 已经上传的和本地的差集
					SMSModel smsModel = localSms.getValue();
					smsModel.setAddress(smsModel.getOriginaddress());
					unUpdateList.add(smsModel);
				}
			}
		}
		
		return unUpdateList.size();
	}
	
	/**
	 * True when at least one local message key is missing from the uploaded set for the current
	 * phone number; false when nothing local could be read or there are no local messages.
	 */
	public static boolean hasDiff(Context ctx) {
		Map<String, SMSModel> localMaps = getAllSmsAsMap(ctx);
		if (localMaps == null) {
			return false;
		}
		if (!localMaps.isEmpty()) 
		{
			Map<String, SMSModel> uploadedMap = DBUploadedSMSUtil.getUploadedSMSLists(ctx, ConfigUtil.getPhoneNumber(ctx));
			return hasDiffSMS(ctx, localMaps, uploadedMap);
		}else
			return false;
	}
	
	/**
	 * Returns at the first local key missing from uploadedMap; an empty uploaded map with local
	 * messages is an immediate true.
	 */
	public static boolean hasDiffSMS(Context ctx ,Map<String, SMSModel> localMaps, Map<String, SMSModel> uploadedMap) {
		if (localMaps.isEmpty()) {
			LogUtil.d("AutoBackup hasDiffSMS", "local have no sms");
			return false;
		}
		if (!localMaps.isEmpty()&&uploadedMap.isEmpty()) {
			return true;
		}else if ((!localMaps.isEmpty()&&!uploadedMap.isEmpty())){
			for (Map.Entry<String, SMSModel> localSms : localMaps.entrySet()) {//遍历本地所有的sms
				if(!uploadedMap.containsKey(localSms.getKey())){//判断 已经上传的和本地的差集
					return true;
				}
			}
		}
		
		return false;
	}
	
	/**
	 * Like hasDiff but returns the messages themselves through getUnUploadSMS, or null when there
	 * are no local messages or they could not be read.
	 */
	public static List<SMSModel> haveDiff(Context ctx) {
		Map<String, SMSModel> localMaps = getAllSmsAsMap(ctx);
		if (localMaps == null) {
			return null;
		}
		if (!localMaps.isEmpty()) 
		{
			Map<String, SMSModel> uploadedMap = DBUploadedSMSUtil.getUploadedSMSLists(ctx, ConfigUtil.getPhoneNumber(ctx));
			return getUnUploadSMS(ctx, localMaps, uploadedMap);
		}else
			return null;
	}
	
	/**
	 * The brand tests below compare the upper-cased Build.BRAND, some also a Build.MODEL prefix or
	 * an exact model; their results choose provider URIs and query shapes elsewhere in this class.
	 */
	public static boolean isCoolPad() {
		String brand = Build.BRAND.toUpperCase();
		return (brand == "COOLPAD" || "COOLPAD".equals(brand)||Build.MODEL.startsWith("Coolpad"));
	}

	public static boolean isLenovo() {
		String brand = Build.BRAND.toUpperCase();
		return (brand == "LENOVO" || "LENOVO".equals(brand)||Build.MODEL.startsWith("LENOVO"));
	}
	public static boolean isVivo(){
		if (Build.BRAND.toUpperCase().equals("VIVO")||Build.MODEL.startsWith("VIVO")){
			return true;
		}
		return  false;
	}
	/**
	 * Matches when the lower-cased brand contains either string, not only on equality.
	 */
	public static boolean isHuawei(){
		if (Build.BRAND.toLowerCase().contains("huawei") || 
			Build.BRAND.toLowerCase().contains("honor")) {
			return true;
		}
		return false;
	}
	/**
	 * Also true for three specific models of another brand, matched exactly after upper-casing.
	 */
	public static boolean isSony() {
		String brand = Build.BRAND.toUpperCase();
		return (brand == "SONY" || "SONY".equals(brand))
				|| ("SAMSUNG".equals(brand) && ("I9300".equals(Build.MODEL.toUpperCase()) || "I9308".equals(Build.MODEL.toUpperCase())|| "I535".equals(Build.MODEL.toUpperCase())));
	}

	public static boolean isSamsung() {
		String brand = Build.BRAND.toUpperCase();
		// Also true for any model starting with "SM-", whatever the brand.
		return (brand == "SAMSUNG" || "SAMSUNG".equals(brand))||Build.MODEL.startsWith("SM-");
	}
	public static boolean is360(){
		String brand = Build.BRAND.toUpperCase();
		return brand == "QIKU" ||"QIKU".equals(brand)||Build.MODEL.startsWith("8676-A01");
	}
	
	public static boolean isXiaoMi(){
		String brand = Build.BRAND.toUpperCase();
		return (brand == "XIAOMI" || "XIAOMI".equals(brand)||Build.MODEL.startsWith("Xiaomi"));
	}
	/**
	 * Needs both the brand and an exact model to match.
	 */
	public static boolean isXiaoLaJiao(){
		String brand = Build.BRAND.toUpperCase();
	    return (brand == "SPRD" || "SPRD".equals(brand))&&"20180101M".equals(Build.MODEL.toUpperCase());
	  }
	/** 小米MIX2 */
	public static boolean isXiaoMiMIX2(){
		return isXiaoMi()&&"MIX 2".equals(Build.MODEL.toUpperCase());
	}
	
	/** 三星S8 */
	public static boolean isSamsungS8(){
		return "SM-G9550".equalsIgnoreCase(Build.MODEL);
	}
	
	/** 荣耀Note8 */
	public static boolean isHonorNote8() {
		return "EDI-AL10".equalsIgnoreCase(Build.MODEL);
	}
	
	/** 麦芒note8 */
	public static boolean isMaiMang8() {
		return "POT-AL10".equalsIgnoreCase(Build.MODEL);
	}
	/**
	 * 三星note8
	 * @return
	 */
	public static boolean isSamsungNote8() {
		return "SM-N9500".equalsIgnoreCase(Build.MODEL);
	}
	
	/** 荣耀Note8、三星S8、麦芒、三星note8 */
	public static boolean isForbidForIMT() {
		// True for any of the four exact models checked above, compared case-insensitively.
		return isHonorNote8()||isSamsungS8()||isMaiMang8()||isSamsungNote8();
	}
	/**
	 * 乐Phone P1
	 * @return
	 */
	public static boolean isLePhone(){
		String brand = Build.BRAND.toUpperCase();
		return "LEPHONE".equals(brand)&&"LEPHONE P1".equals(Build.MODEL.toUpperCase());
	}
	
	public static boolean isNotDefaultSmsPackage(){
		// True when ModelAdaptationUtil.isChuizi() is false and isDefaultSmsPackage() returns
		// false.
		return !ModelAdaptationUtil.isChuizi()&&!isDefaultSmsPackage();
	}
	/**
	 * 判断是否具有默认短信功能的权限
	 *
	 * @return true 表示已经是默认短信应用，  false表示不是默认应用
	 */
	public static boolean isDefaultSmsPackage()
	{
		// Below API 21 the method returns true without checking. From API 21, when the device is
		// not isChuizi and this app is not the default SMS app, the result is true only on
		// white-listed devices that have no default SMS app set; every other case returns true.
		String packageName = CCloudApplication.getContext().getPackageName();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			String smsApp = Telephony.Sms.getDefaultSmsPackage(CCloudApplication.getContext());
			if (!ModelAdaptationUtil.isChuizi() && !StringUtil.isNullOrEmpty(packageName) && !packageName.equals(smsApp)) {
				return isDeviceWhileList()&&smsApp==null;
			}
		}
		return true;
	}
	
	/**
	 * 是否属于短信可写的白名单设备
	 * @return
	 */
	private static boolean isDeviceWhileList() {
		return ModelAdaptationUtil.isDeviceWhiteList();
	}
	
	public static boolean isRedmiNote4X(){
		return isXiaoMi()&&"Redmi Note 4X".equalsIgnoreCase(Build.MODEL);
	}
	/** 
	 * 如果当前应用不是系统短信应用，则弹出一个系统提示框
	 * @param activity 某个activity
	 * @param requestCode startActivityForResult的requestCode
	 */
	public static void jumpSelectDefaultSmsPackage(Activity activity, int requestCode,boolean isSaveDefault)
	{
		// Runs only from API 21 with a live activity. With isSaveDefault the app asks to become
		// the default SMS app, first saving the current default under "default_sms_app" when it is
		// another app; otherwise it asks to switch back to the saved package. Nothing happens when
		// no package name is available, such as a switch back before anything was saved.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && activity != null && !activity.isFinishing())
		{
			String packageName = "";
			if (isSaveDefault) {
				//从手机读取
				packageName = activity.getPackageName();
				String sysPackage = Telephony.Sms.getDefaultSmsPackage(activity);
				if (!StringUtil.isNullOrEmpty(sysPackage) && !sysPackage.equals(packageName))
				{
					ConfigUtil.LocalConfigUtil.putString(activity, "default_sms_app", sysPackage);
				}
			}else {
				//从配置类读取
				packageName = ConfigUtil.LocalConfigUtil.getString(activity,"default_sms_app");
			}
			
			if(StringUtil.isNullOrEmpty(packageName))
				return;
			// The outcome of the system prompt arrives in the activity's onActivityResult with
			// requestCode.
			Intent intent = new Intent("android.provider.Telephony.ACTION_CHANGE_DEFAULT");
			intent.putExtra("package", packageName);
			activity.startActivityForResult(intent, requestCode);
		}
	}

	/**
	 * Joins a thread's recipient addresses with ";" after removing dashes. Example: recipient ids
	 * "3 7" resolving to "100-1" and "200" give "1001;200". When the first getRecipientIds or
	 * getAddresses call returns null, it is repeated with isCoolPad() as the flag. Returns "" when
	 * nothing resolves.
	 */
	public static String lastAddress(Context context, int threadId) {
		String recipient = "";
		StringBuilder enumAdd = new StringBuilder();
		String[] persons = getRecipientIds(context, threadId, false);
		if(persons==null){
			persons = getRecipientIds(context, threadId, isCoolPad());
		}
		if (persons!=null) {
			for (String recipientId : persons) {
				String num4Query = getAddresses(context, recipientId,false);
				if(num4Query==null){
					num4Query = getAddresses(context, recipientId,isCoolPad());
				}
				if(num4Query==null){
					continue;
				}
				num4Query = num4Query.replaceAll("-", "");
				enumAdd.append(num4Query).append(";");
				// The final ";" is cut after every append, so recipient holds the joined addresses
				// without a trailing separator at each step.
				recipient = enumAdd.toString();
				recipient = recipient.substring(0, recipient.lastIndexOf(";"));
			}
		}
		return recipient;
	}

	public static String transUtf8(String text){
		try {
			if (StringUtils.isNotEmpty(text)) {
				// getBytes() uses the platform default charset, so both checks examine that
				// encoding of the string.
				boolean isUtf8 = isUTF8(text.getBytes());
				boolean hasBOM = hasUtf8Bom(text.getBytes());
				 // Text judged not to be UTF-8, or starting with a BOM, is re-decoded by treating
				 // each char as one ISO-8859-1 byte, when those bytes are valid UTF-8. That recovers
				 // UTF-8 text that was read as Latin-1. Pure ASCII also takes this path but comes
				 // back unchanged.
				 if((isUtf8 == false || hasBOM) && DBHandler.isLatin1OfUtf8(text)){
					 text =new String(text.getBytes("iso8859-1"),"utf-8");
				 }
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return text;
	}

	/**
	 * Heuristic UTF-8 test on raw bytes. Bytes 0 to 127 count as ASCII; a byte from -32 to -17
	 * (0xE0 to 0xEF) followed by two bytes from -128 to -65 (0x80 to 0xBF) counts as one valid
	 * three-byte sequence, and other multi-byte forms are not counted. All-ASCII input, including
	 * an empty array, returns false; otherwise true when valid bytes exceed 98 percent of the
	 * non-ASCII bytes, or 95 percent with more than 30 valid bytes.
	 */
	public static boolean isUTF8(byte[] sx) {
		int length = sx.length;
		int asciiCount = 0; // 保存ascii码的个数
		int utf8Count = 0; // 保存合法utf-8多字节字符的字节数
		for (int i = 0; i < length; i++) {
			// Masking with 0x7f leaves the byte unchanged only when its high bit is clear, that is
			// for values 0 to 127.
			if ((sx[i] & 0x7f) == sx[i]) { // ascii码位于0～127，这是合法的ascii字符
				asciiCount++;
			} else if (-32 <= sx[i] && sx[i] <= -17) { // 三字节utf-8的首字节
				int last = i + 2;
				if (last < length) {
					int next = i + 1;
					if (-128 <= sx[next] && sx[next] <= -65 && -128 <= sx[last] && sx[last] <= -65) { // 判断后面的两个值是否合法
						utf8Count += 3;
						// Jumps to the last continuation byte so the loop's i++ moves past the
						// sequence; a lead byte without valid continuations is counted nowhere.
						i = last;
					}
				}
			}
		}
		if (asciiCount == length) { // 如果文本中ascii的个数和文本长度相等说明文本是英文
			return false;
		}
		// Example: 10 bytes with 1 ASCII byte and three valid sequences give 9*100/9 = 100, so
		// true; 2 ASCII bytes, two valid sequences and two stray bytes give 6*100/8 = 75, so
		// false. The divisor is never zero because all-ASCII input returned above.
		int zx = utf8Count * 100 / (length - asciiCount);// 合法utf-8字节在非ascii字节中的比率
		if (zx > 98) { // 达到某一比率说明文本是utf-8编码
			return true;
		}
		// A ratio of 96 to 98 percent counts only when more than 30 bytes were valid.
		return zx > 95 && utf8Count > 30;
	}
	/**
	 * Needs more than three bytes, so an array holding nothing but the three-byte UTF-8 byte order
	 * mark returns false.
	 */
	public static boolean hasUtf8Bom(byte[] info) {
		if (info!=null&&info.length>3) {
			byte[] UtF8Byte = {(byte)0xEF, (byte)0xBB, (byte)0xBF}; //这三个是utf8的标签
			if (info[0] == UtF8Byte[0]&&info[1] == UtF8Byte[1]&&info[2] == UtF8Byte[2]) {
				return true;
			}
		}
		return false;
	}
		
	/**
	 * Turns one mmsCache entry into a thread for MMS-only conversations. Element 0, the newest
	 * MMS, gives address, snippet and date; the person name is the allContacts name when known,
	 * else the address. The message count is the list size and has_attachment is set to 1. The
	 * list must be non-empty.
	 */
	private static SMSThreads parseToThread(Map.Entry<Integer, List<SMSModel>> v) {
		SMSThreads smsthreads = new SMSThreads();
		smsthreads.setThreadId(v.getKey());
		smsthreads.setAddress(v.getValue().get(0).getAddress());
		if (allContacts!=null&&!StringUtils.isEmpty(smsthreads.getAddress())) {
			smsthreads.setPersonName(allContacts.get(smsthreads.getAddress())==null?smsthreads.getAddress():allContacts.get(smsthreads.getAddress()));
		}else if (!StringUtils.isEmpty(smsthreads.getAddress())) {
				smsthreads.setPersonName(smsthreads.getAddress());
		}  
		smsthreads.setSnippet(v.getValue().get(0).getBody());					
		smsthreads.setDate(v.getValue().get(0).getDate());
		smsthreads.setMessageCount(v.getValue().size());		
		smsthreads.setHasAttachment(1);//如果是彩信
		return smsthreads;
	}
	/**
	 * Drops both caches so the next getThreads call reloads them from the providers.
	 */
	public static void release() {
		if (smsCache!=null) {
			smsCache = null;
		}
		if (mmsCache!=null) {
			mmsCache = null;
		}
	}
	/**
	 * Fills a thread's address and person name from canonical addresses when its address is empty
	 * and recipient ids exist, taking names from ContactUtils.getContactName. Several recipients
	 * are joined with ";" after removing dashes, as in lastAddress. Any exception is printed and
	 * leaves the thread unchanged or partly filled.
	 */
	protected static void setValueByDb(Context context, SMSThreads smsthreads) {
		try {
			if (StringUtils.isEmpty(smsthreads.getAddress())&&smsthreads.getRecipientIds()!=null) {
				String[] numbers = smsthreads.getRecipientIds().split(" ");
				if (numbers.length < 2) {
					if (numbers[0] == null)
						return;
					String num4NameQuery = getAddresses(context,numbers[0],false);
					if(num4NameQuery==null){
						num4NameQuery = getAddresses(context,numbers[0],isCoolPad());
					}
					smsthreads.setAddress(num4NameQuery);
					smsthreads.setPersonName(ContactUtils.getContactName(context, num4NameQuery));
				} else {
					StringBuilder sb = new StringBuilder();
					StringBuilder sbp = new StringBuilder();
					for (String number : numbers) {
						String num4Query = getAddresses(context,number,false);
						if(num4Query==null){
							num4Query = getAddresses(context,number,isCoolPad());
						}
						num4Query = num4Query.replaceAll("-", "");
						String num4NameQuery = ContactUtils.getContactName(context,num4Query);
						sb.append(num4Query).append(";");
						sbp.append(num4NameQuery).append(";");
					}
					String recipient = sb.toString();
					String recipientP = sbp.toString();
					smsthreads.setAddress(recipient.substring(0,
							recipient.lastIndexOf(";")));
					smsthreads.setPersonName(recipientP.substring(0,
							recipientP.lastIndexOf(";")));

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	
	/**
	 * Maps an SMS cursor row to an SMSModel with protocol 0, storing the address twice so
	 * originaddress stays raw while address may later be normalised. The row needs the _id,
	 * person, body, type, address, thread_id, date, read and locked columns or
	 * getColumnIndexOrThrow throws.
	 */
	private static SMSModel parseToSMS(Cursor cursor) {
		SMSModel sms = new SMSModel();
		sms.setId(String.valueOf(cursor.getInt(cursor
				.getColumnIndexOrThrow(SMS_ID))));
		sms.setPerson(cursor.getInt(cursor.getColumnIndexOrThrow(PERSON)));
		sms.setBody(cursor.getString(cursor.getColumnIndexOrThrow(BODY)));
		sms.setType(cursor.getInt(cursor.getColumnIndexOrThrow(TYPE)));
		sms.setOriginaddress(cursor.getString(cursor.getColumnIndexOrThrow( ADDRESS)));
		sms.setAddress(cursor.getString(cursor.getColumnIndexOrThrow( ADDRESS)));
		sms.setProtocol(0);
		sms.setThreadId(cursor.getInt(cursor
				.getColumnIndexOrThrow(THREAD_ID)));
		// The millisecond date is passed through DateUtil.getDateToS and parsed back into a long.
		sms.setDate(Long.valueOf(DateUtil.getDateToS(cursor.getLong(cursor
				.getColumnIndexOrThrow(DATE)))));
		sms.setRead(cursor.getInt(cursor.getColumnIndexOrThrow(READ)));
		sms.setLocked(cursor.getInt(cursor
				.getColumnIndexOrThrow(LOCKED)));
		return sms;
	}
	
	/**
	 * Maps an MMS row to an SMSModel with protocol 1. isKt4 means the row comes from the union in
	 * getAllSMSAndMMS, where date is already in milliseconds and type and body are named columns;
	 * otherwise it is a raw pdu row with date in seconds, msg_box as type and sub as body.
	 */
	private static SMSModel parseToMMS(Context context, Cursor cursor,boolean isKt4) {
		SMSModel sms = new SMSModel();
		String id = String.valueOf(cursor
				.getInt(cursor.getColumnIndexOrThrow( SMS_ID)));
		sms.setId(id);
		if(isKt4){
			sms.setDate(Long.valueOf(DateUtil.getDateToS(cursor.getLong(cursor
					.getColumnIndexOrThrow( DATE)))));
		}else{
			sms.setDate(Long.valueOf(DateUtil.getDateToS(cursor.getLong(cursor
					.getColumnIndexOrThrow( DATE))*1000)));
		}
		sms.setThreadId(cursor.getInt(cursor
				.getColumnIndexOrThrow( THREAD_ID)));
		if(isKt4){
			sms.setType(cursor.getInt(cursor.getColumnIndexOrThrow( TYPE)));
		}else{
			sms.setType(cursor.getInt(cursor.getColumnIndexOrThrow( MSG_BOX)));
		}
		sms.setRead(cursor.getInt(cursor.getColumnIndexOrThrow( READ)));
		sms.setLocked(cursor.getInt(cursor
				.getColumnIndexOrThrow( LOCKED)));
		String body = "";
		if(isKt4){
			body = transUtf8(cursor.getString(cursor.getColumnIndexOrThrow( BODY)));
		}else{
			body = transUtf8(cursor.getString(cursor.getColumnIndexOrThrow( SUB)));
		}
		// Each parsed MMS costs one addr query, plus recipient lookups when that gives nothing
		// usable.
		sms.setAddress(getMMSAddress(context, id));
		sms.setBody(body);
		sms.setProtocol(1);
		
		// When the addr table gives nothing or a value containing "insert", isMmsdrafts switches
		// getRecipientIds and getAddresses to MMS URIs for the lastAddress lookup and is then
		// cleared. An address still empty becomes "unknown".
		if (StringUtils.isEmpty(sms.getAddress())||sms.getAddress().indexOf("insert")!=-1) {
			isMmsdrafts = true;
			sms.setAddress(lastAddress(context, sms.getThreadId()));
			isMmsdrafts = false;
		}
		if (StringUtils.isEmpty(sms.getAddress())) {
			sms.setAddress(MSG_CONTACT_UNKNOWN);
		}
        
		return sms;
	}

	/**
	 * Returns a thread's inbox and sent MMS of the listed m_type values, newest first, with
	 * seconds-based dates scaled by parseToMMS.
	 */
	public static List<SMSModel> getMMS(Context context, String threadId) {

		Cursor cursor = context.getContentResolver().query(
				Uri.parse("content://mms/"),
				new String[] {" * " },
				THREAD_ID + " = ? and (" + MSG_BOX
						+ " =1 or " + MSG_BOX + " =2) and ("
						+ "m_type = 128 or "
						+ "m_type = 129 or "
						+ "m_type = 132 or "
						+ "m_type = 137 or "
						+ "m_type = 138)", new String[] { String.valueOf(threadId) },
				" date desc, _id desc");
		List<SMSModel> smsList = new ArrayList<SMSModel>();
		if (cursor != null && cursor.moveToFirst()) {
			do {
				SMSModel sms = parseToMMS(context, cursor,false);
				if(sms.getType()<4){
					smsList.add(sms);
				}
			} while (cursor.moveToNext());
		}
		if (cursor!=null) 
		{
			cursor.close();
			cursor =null;
		}
		return smsList;
	}

	/**
	 * Returns a thread's inbox and sent SMS, newest first; rows without an address take the
	 * thread's recipients from lastAddress.
	 */
	public static List<SMSModel> getSMS(Context context, String threadId) {
		Cursor cursor = context.getContentResolver().query(
				Uri.parse("content://sms/"), new String[] {" * " },
				THREAD_ID + " = ? and (type = 1 or type = 2)",
				new String[] { String.valueOf(threadId) }, " date desc, _id desc");

		List<SMSModel> smsList = new ArrayList<SMSModel>();
		if (cursor != null && cursor.moveToFirst()) {
			do {
				SMSModel sms = parseToSMS(cursor);
				if(StringUtils.isEmpty(sms.getAddress())){
					sms.setAddress(lastAddress(context, sms.getThreadId()));
				}				
				if(sms.getType()<3){
					smsList.add(sms);
				}
			} while (cursor.moveToNext());
		}
		if (cursor!=null) 
		{
			cursor.close();
			cursor = null;
		}
		return smsList;
	}
	
	/**
	 * Refreshes the caches on a background thread and returns quietly without READ_SMS permission.
	 * The caches reload when smsCache is null, or when the current total is above 0 and differs
	 * from the count saved under "last_sms_local_num"; saved 120 and now 125 triggers a reload and
	 * saves 125, while a total of 0 never replaces existing caches.
	 */
	public static void packageSMSAndMMS(final Context context) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				int localCount = 0;
				if(!PermissionHelper.checkPermissions(context, "android.permission.READ_SMS")){
			    	return;
			    }
				localCount = SMSUtil.getTotalCount(context, 0);
				int oldCount = ConfigUtil.LocalConfigUtil.getInt(
						context, "last_sms_local_num", 0);
				// && binds tighter than ||, so the test reads as smsCache == null, or a positive
				// count that changed.
				if (smsCache == null || localCount > 0 && localCount != oldCount) {
					ConfigUtil.LocalConfigUtil.putInt(
							context, "last_sms_local_num",
							localCount);
					mmsCache = getAllMMS(context);//mmsAll
					smsCache = getSMSAll(context);//smsAll
				}
			}
		}).start();
	}



}
