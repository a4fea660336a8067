/*
 * Helpers around SMS backup and restore. A set of predicates tests the shared backup status from
 * GlobalConfig against fixed codes. Two converters map between cloud MsgNode records and local
 * SMSModel records in both directions, with small UI and text helpers alongside. Both converters
 * use the saved "phone_number" setting to decide which party is the user, mapping inbox to
 * SMSModel type 1 and outbox to type 2.
 */
package com.chinamobile.mcloud.client.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.chinamobile.mcloud.client.common.GlobalConfig;
import com.chinamobile.mcloud.client.logic.backup.IBackupLogic;
import com.chinamobile.mcloud.client.logic.backup.sms.SMSUtil;
import com.chinamobile.mcloud.client.logic.basic.ConfirmDialog;
import com.chinamobile.mcloud.client.logic.model.sms.SMSModel;
import com.huawei.mcs.cloud.msg.node.MsgNode;

import java.util.List;

public class ShowSMSUtil {
	public enum CancelType {
		backupMsg, restoreMsg, listMsgSession, listMsg, delMsg;
	}

	public static boolean mhasDeleted = false;

	public static boolean isEmpty(String str) {
		boolean ret = str == null || "".equals(str);
		return ret;
	}

	/**
	 * Opens an SMS composer with the body filled in and no recipient; FLAG_ACTIVITY_NEW_TASK lets
	 * a non-Activity context start it.
	 */
	public static void sendSMS(Context context, String body) {
		Uri uri = Uri.parse("smsto:");
		Intent sendIntent = new Intent(Intent.ACTION_SENDTO, uri);
		sendIntent.putExtra("sms_body", body);
		sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(sendIntent);
	}

	/**
	 * Each comparison in these predicates reads the status again, so one call can see two values
	 * if it changes in between. This one shares -2147483608 with isBackupPendding and -2147483609
	 * with isBackuping.
	 */
	public static boolean isAutoDoing() {
		if (getSMSStatus() == -2147483608
				|| getSMSStatus() == -2147483609) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isBackupPendding() {
		if (getSMSStatus() == -2147483613
				|| getSMSStatus() == -2147483608) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isRestorePendding() {
		if (getSMSStatus() == -2147483612) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isBackuping() {
		if ((getSMSStatus() == -2147483636)
				|| getSMSStatus() == -2147483609) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isRestoring() {
		if (getSMSStatus() == -2147483634) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isBackupSuccess() {
		if (getSMSStatus() == -2147483635) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isRestoreSuccess() {
		if (getSMSStatus() == -2147483633) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isDeling() {
		if (getSMSStatus() == -2147483615) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isDelSucess() {
		if (getSMSStatus() == -2147483614) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * True for exactly the codes of isBackupPendding and isRestorePendding taken together.
	 */
	public static boolean isPendding() {
		if (getSMSStatus() == -2147483613
				|| getSMSStatus() == -2147483608
				|| getSMSStatus() == -2147483612) {
			return true;
		} else {
			return false;
		}
	}
	/**
	 * True for the codes of isRestoring, isBackuping and isDeling together.
	 */
	public static boolean isOperateing(){
		if (getSMSStatus() == -2147483634
				|| getSMSStatus() == -2147483636
				|| getSMSStatus() == -2147483609
				||getSMSStatus() == -2147483615) {
			return true;
		} else {
			return false;
		}
	}
	/**
	 * Covers the codes of isRestoreSuccess, isBackupSuccess and isDelSucess, plus -2147483611,
	 * which no other check here tests.
	 */
	public static boolean isOperateSucess(){
		if (getSMSStatus() == -2147483633
				|| getSMSStatus() == -2147483635
				|| getSMSStatus() == -2147483611
				||getSMSStatus() == -2147483614) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Single source for every status predicate in this class.
	 */
	public static int getSMSStatus() {
		return GlobalConfig.getInstance().getSmsBackupStatus();
	}

	/**
	 * Cuts text to at most shortLength UTF-8 bytes. If the cut falls inside a character, the bytes
	 * of that character are dropped too. Example: "éé" (4 bytes) with shortLength 3
	 * keeps 2 and gives "é". Any exception, such as null text or a negative length,
	 * returns "".
	 */
	public static String getNameShort(String text, int shortLength) {
		try {
			byte[] b = text.getBytes("utf-8");
			if (b.length <= shortLength) {
				return text;
			} else {
				int end = shortLength;
				// b[end] is the first byte dropped; while it is a UTF-8 continuation byte (top
				// bits 10) the cut moves back to the start of that character.
				while (end > 0 && (b[end] & 0xC0) == 0x80) {
					end--;
				}
				return new String(b, 0, end, "utf-8");
			}
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Looks only at the top task: false when it belongs to this app or when no task is returned,
	 * true when another package's activity is on top.
	 */
	public static boolean isBackground(Context context) {
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(1);
		if (!runningTasks.isEmpty()) {
			if (runningTasks.get(0).topActivity.getPackageName().equals(
					context.getPackageName())) {
				return false;
			}
			return true;
		}
		return false;
	}
	
	public static int getCurActivityName(String activityName){
		// activityName is not read; every call returns the same value.
		int ret = 17;
		return ret;
	}
	
	public static ConfirmDialog.DialogCallback hintNoWIfi(final IBackupLogic service,
			final CancelType cType) {
		return new ConfirmDialog.DialogCallback() {
			
			@Override
			public void submit() {
			}

			@Override
			public void cancel() {
			}
		};
	}
	
	/**
	 * 将node转换成SMSModel
	 * 
	 * @param context
	 * @param node
	 * @return
	 */
	public static SMSModel nodeToSMSModel(Context context, MsgNode node) {
		// Stays null for a null node. If any step throws, the model filled so far is returned.
		SMSModel smsModel = null;
		if (node != null) {
			try {
				smsModel = new SMSModel();
				smsModel.setId(node.id);
				// 联系人名称需要比对本地后取名
				if(node.boxType==MsgNode.BoxType.outbox){
					if (node.receiver.equals(ConfigUtil.LocalConfigUtil
							.getString(context, "phone_number",""))){
						smsModel.setAddress(node.sender);
					} else {
						smsModel.setAddress(node.receiver);
					} 
					smsModel.setType(2);
				} else {
					// Mirror of the outbox case: address is the sender unless the sender is the
					// user's own number; type 1.
					if (node.sender.equals(ConfigUtil.LocalConfigUtil
							.getString(context, "phone_number",""))) {
						smsModel.setAddress(node.receiver);
					} else {
						smsModel.setAddress(node.sender);
					}
					smsModel.setType(1);
				}
				 // Contacts load once into SMSUtil's static map and are reused by later calls.
				 if (SMSUtil.allContacts == null) {
					 SMSUtil.allContacts = SMSUtil.getContactAll(context);
				 }
				 // 联络人为地址
				 if (SMSUtil.allContacts == null||StringUtils.isEmpty(smsModel.getAddress())) {
                         if(!StringUtils.isEmpty(smsModel.getAddress())){
                           smsModel.setPersonName(smsModel.getAddress());
                           }
                 } else
                	smsModel.setPersonName(SMSUtil.allContacts.get(smsModel.getAddress()) == null ? smsModel
                							.getAddress() : SMSUtil.allContacts.get(smsModel.getAddress()));

				if (node.isRead) {
					smsModel.setRead(1);
				} else {
					smsModel.setRead(0);
				}
			  smsModel.setLocked(node.locked);
				// Long.valueOf throws on a non-numeric time; the catch below then leaves protocol
				// and body unset.
				smsModel.setDate(Long.valueOf(node.time));
				// Any other message type keeps protocol and body at the model's defaults.
				if (node.msgType == MsgNode.MsgType.sms) {
					smsModel.setProtocol(0);
					smsModel.setBody(node.content);
				} else if (node.msgType == MsgNode.MsgType.mms) {
					smsModel.setProtocol(1);
					smsModel.setBody(node.content);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return smsModel;
	}

	public static MsgNode[] getMsgNodes(Context context,
			List<SMSModel> smsList, boolean isSimpleFormat) {

		// A null list gives null; otherwise the array holds one node per model, in list order.
		if (smsList != null) {
			MsgNode[] nodes = new MsgNode[smsList.size()];
			SMSModel smsModel = null;
			MsgNode node = null;

			for (int i = 0; i < smsList.size(); i++) {
				smsModel = smsList.get(i);
				node = new MsgNode();
				node.content = smsModel.getBody();
				node.id = smsModel.getId();

				if (smsModel.getRead() == 0) {
					node.isRead = false;
				} else {
					node.isRead = true;
				}
				node.locked = smsModel.getLocked();
				// Type 1 becomes an inbox node with the user as receiver, type 2 an outbox node
				// with the user as sender; other types leave box and direction unset.
				if (smsModel.getType() == 1) {
					node.boxType = MsgNode.BoxType.inbox;
					node.isSend = false;
					if (node.receiver == null) {
						node.receiver = ConfigUtil.LocalConfigUtil.getString(
								context, "phone_number","");
					}
				} else if (smsModel.getType() == 2) {
					node.boxType = MsgNode.BoxType.outbox;
					node.isSend = true;
					if (node.sender == null) {
						node.sender = ConfigUtil.LocalConfigUtil.getString(
								context, "phone_number","");
					}

				}

				// Any protocol other than 0 is treated as MMS.
				if (smsModel.getProtocol() == 0) {
					node.msgType = MsgNode.MsgType.sms;
				} else {
					node.msgType = MsgNode.MsgType.mms;
				}
				// Simple format fills the parties from the address and the user's number by type.
				// The full format instead takes the sender from the address and the receiver from
				// getReceidaddress for every type, both passed through SMSUtil.transUtf8.
				if (isSimpleFormat) {
					node.time = String.valueOf(smsModel.getDate());
					if (smsModel.getType() == 1) {
						node.sender = smsModel.getAddress();
						node.receiver = ConfigUtil.LocalConfigUtil.getString(
								context, "phone_number","");
					} else if (smsModel.getType() == 2) {
						node.sender = ConfigUtil.LocalConfigUtil.getString(
								context, "phone_number","");
						node.receiver = smsModel.getAddress();
					}
				} else {
					node.sender = SMSUtil.transUtf8(smsModel
							.getAddress());
					node.receiver = SMSUtil.transUtf8(smsModel
							.getReceidaddress());
					node.time = String.valueOf(smsModel.getDate());
				}
				nodes[i] = node;
			}
			return nodes;
		}

		return null;
	}
}
