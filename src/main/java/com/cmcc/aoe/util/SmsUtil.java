package com.cmcc.aoe.util;

import android.content.Intent;
import android.telephony.SmsMessage;

import java.io.ByteArrayOutputStream;

/**
 * 接收sms短信 byte[]转换为String.
 * 
 */
public final class SmsUtil {

	/**
	 * Reads the user data of the received SMS PDUs.
	 *
	 * @param intent
	 *              the SMS received intent
	 * @return the user data of all the messages, joined in order, as UTF-8 text
	 */
	public static String extractSmsBody(final Intent intent) {
		intent.getData();
		SmsMessage[] msgs;
		Object[] pdusOrigin = (Object[]) intent.getSerializableExtra("pdus");

		byte[][] pdus = new byte[pdusOrigin.length][];

		for (int i = 0; i < pdusOrigin.length; i++) {
			pdus[i] = (byte[]) pdusOrigin[i];
		}

		msgs = new SmsMessage[pdus.length];
		for (int i = 0; i < msgs.length; i++) {
			pdus[i] = (byte[]) pdus[i];
			msgs[i] = SmsMessage.createFromPdu(pdus[i]);
		}
		String smsDataTemp = "";
		ByteArrayOutputStream userDataAll = new ByteArrayOutputStream();

		for (int i = 0; i < msgs.length; i++) {
			try {
				byte[] bs = msgs[i].getUserData();
				userDataAll.write(bs, 0, bs.length);
				smsDataTemp = new String(userDataAll.toByteArray(), "UTF-8");

				Log.showTestInfo("SmsUtil", "handle sms Data," + "this UserData is:"
						+ smsDataTemp);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return smsDataTemp;

	}
}
