/*
 * Loads local SMS lists on background threads and tells a Handler when each load is done by
 * sending it an integer code. searchSMS fills smsLists and then starts contact-name lookup, which
 * runs in batches. Each nextLoadContact call names up to 20 more messages, starting at
 * loadContactIndex, until the end of the list is reached.
 */
package com.chinamobile.mcloud.client.logic.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.chinamobile.mcloud.client.logic.backup.sms.SMSUtil;
import com.chinamobile.mcloud.client.logic.model.sms.SMSModel;
import com.chinamobile.mcloud.client.logic.model.sms.SMSThreads;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;

import java.util.List;
import java.util.Map;

public class LocSMSManager {

	public static final int IS_SMS_LIST = 1;
	public static final int IS_THREAD_LIST = 2;
	public static final int IS_SMS_LIST_OFTHREAD = 3;

	private static final String TAG = "LocSMSManager";


	private List<SMSModel> smsLists;
	private List<SMSModel> failedLists;
	private List<SMSThreads> threadLists;
	/**
	 * 短信联系人，每20条查询一次
	 */
	private volatile boolean isLoadContact;
	private boolean isFinishLoadContact;
	private int loadContactIndex;
	private Context mContext;
	private int isThread;
	private Handler mHandler;
	private static final int LOAD_CONTACT_SIZE = 20;


	public int getHasContactSize(){
		return loadContactIndex;
	}
	/**
	 * The synchronized check and the volatile flag keep a second batch from starting while one
	 * runs; the flag is cleared only after that batch's message is sent.
	 */
	private synchronized void loadSMSContact() {
		if(isLoadContact)
			return;
		isLoadContact = true;
		new Thread(){
			public void run() {
				// Every batch reloads the whole contact map.
				Map<String, String> phoneNumContact = SMSUtil.getContactAll(mContext);
				if(smsLists != null){
					for (int i = 0; i < LOAD_CONTACT_SIZE ; i++ ) {
						// Reaching the end sets isFinishLoadContact, so later nextLoadContact
						// calls return at once.
						if(smsLists != null && smsLists.size() <= loadContactIndex){
							isFinishLoadContact = true;
							break;
						}
						SMSModel sms = smsLists.get(loadContactIndex);
						// If the number has no contact, the map is null or the address is empty,
						// the message is named by its address.
						if(phoneNumContact != null && !StringUtils.isEmpty(sms.getAddress()))
							sms.setPersonName(phoneNumContact.get(sms.getAddress()) == null ? sms.getAddress() : phoneNumContact.get(sms.getAddress()));
						else
							sms.setPersonName(sms.getAddress());
						// For example, index 40 with 45 messages names entries 40 to 44, and the
						// next pass sets the finish flag.
						loadContactIndex ++;
					}
				}
				sendMsg(-2147483630);
				isLoadContact = false;
			};
		}.start();
	}
	
	public LocSMSManager(Context context,Handler handler,int isThread) {
		mContext = context;
		mHandler = handler;
		loadContactIndex = 0;
		isLoadContact = false;
		isFinishLoadContact = false;
		this.isThread = isThread;
	}

	private synchronized void sendMsg(int what){
		Message msg = mHandler.obtainMessage();
		msg.what = what;
		msg.sendToTarget();
	}
	
	
	/**
	 * 查找本地短信列表
	 */
	public void searchSMS(){
		new Thread(){
			public void run() {
				long startTimer = System.currentTimeMillis();
				smsLists = SMSUtil.getAllSMS(mContext, false);
				LogUtil.d(TAG, "查找本地短彩信列表 用时:" + (System.currentTimeMillis() - startTimer));
				nextLoadContact();
				// The list-ready code is sent once the first contact batch has started, not after
				// it ends, so names may still be filling in.
				sendMsg(-2147483631);
			};
		}.start();
	}

	/**
	 * 查找对话的短信列表
	 */
	public void searchSMSByThread(final int threadID){
		try {
			new Thread(){
				public void run() {
					smsLists = SMSUtil.getSMByThreadID(mContext, threadID);
					sendMsg(-2147483621);
					
				};
			}.start();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	
	public void searchThreadList(){
		new Thread(){
			public void run() {
				long startTimer = System.currentTimeMillis();
				LogUtil.d(TAG, "查找本地短彩信会话用时:" + (System.currentTimeMillis() - startTimer));
				sendMsg(-2147483631);
			};
		}.start();
	}

	public List<SMSModel> getSMSLists(){
		return smsLists;
	}
	
	public List<SMSThreads> getThreadLists(){
		return threadLists;
	}
	
	
	public void nextLoadContact(){
		if(isFinishLoadContact)
			return;
		// Managers built for thread lists never look up contacts.
		if(isThread == IS_THREAD_LIST){
			return;
		}
		loadSMSContact();
	}

	public List<SMSModel> getFailedSMSLists(){
		return failedLists;
	}

	public void setHascontact(int index){
		loadContactIndex = index;
	}
	
}
