package com.cmcc.aoe.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.cmcc.aoe.AoeService;
import com.cmcc.aoe.data.AoiMessage2;
import com.cmcc.aoe.data.AoiMessageDao;
import com.cmcc.aoe.data.AoeServiceInfo;
import com.cmcc.aoe.data.ServiceRegistry;

import java.io.UnsupportedEncodingException;

/**
 * Aoe接口处理工具类.
 * 
 */
public final class ProcessorUtil {

	/**
	 * Parses a "(key, value);(key, value)" string into key/value pairs.
	 * 
	 * @param text
	 *            the text to parse
	 * @return the pairs, or null if text is null
	 */
	public static String[][] parsePairs(final String text) {

		if (text == null) {
			return null;
		}
		String[][] mapping = new String[text.split(";").length][2];
		for (int i = 0; i < text.split(";").length; i++) {
			String key = text.split(";")[i].split(",")[0].trim().substring(1);
			String value = text.split(";")[i].split(",")[1].trim().substring(0, text
					.split(";")[i].split(",")[1].trim().length() - 1);
			mapping[i][0] = key;
			mapping[i][1] = value;
		}
		return mapping;
	}

	/**
	 * notifyPush.
	 * 
	 * @param pContext
	 *            context
	 * @param pAppId
	 *            appid
	 * @param pType
	 *            push type
	 * @param pPushProperty
	 *            push property
	 * @param pPushCategory
	 *            push category
	 * @param pData
	 *            notify data
	 * @param pMsgId
	 *            message id
	 * @param pTaskId
	 *            task id
	 * @throws RemoteException
	 *             RemoteException
	 */
	public static void notifyPush(final Context pContext, final String pAppId, final int pType,
			final String pPushProperty, final String pPushCategory, final byte[] pData,
			final String pMsgId, final String pTaskId) throws RemoteException {

		Log.showTestInfo("ProcessorUtil", "callbackNOTI start");

		// 确认消息发送对象和适配创建回调对象
		Messenger callback = (Messenger) AoeService.taskMap.get(pAppId);

		if (callback == null) {
			Log.showTestInfo("ProcessorUtil", "Messenger is null");
			wakeupApp(pContext, pAppId, pPushCategory, pData, pPushProperty, pType + "",
					pMsgId, pTaskId);
		} else {
			Log.showTestInfo("ProcessorUtil", "Messenger is not null");
			// do send
			String notiData = "";
			if (pData != null) {
				try {
					notiData = new String(pData, "utf-8");
				} catch (UnsupportedEncodingException pE) {
					pE.printStackTrace();
				}
			}
			Log.showTestInfo("ProcessorUtil", "callbackNOTI set to Bundle");
			Bundle data = new Bundle();
			data.putString("appid", pAppId);
			data.putInt("errorCode", 200);
			data.putString("notifyData", notiData);
			data.putInt("PushType", pType);
			data.putString("PushProperty", pPushProperty);
			data.putString("msgId", pMsgId);
			data.putString("taskId", pTaskId);
			Message message = Message.obtain(null, 5, 0, 0);
			message.setData(data);
			callback.send(message);
		}
		Log.showTestInfo("ProcessorUtil", "callbackNOTI end");
	}

	/**
	 * notify Register.
	 * 
	 * @param pContext
	 *            context
	 * @param pAppId
	 *            appid
	 * @param pPushCategory
	 *            push category
	 * @param pToken
	 *            token
	 * @param pTaskId
	 *            task id
	 * @throws RemoteException
	 *             RemoteException
	 */
	public static void notifyRegister(final Context pContext, final String pAppId,
			final String pPushCategory, final String pToken, final String pTaskId)
			throws RemoteException {
		// 确认消息发送对象和适配创建回调对象
		Messenger callback = (Messenger) AoeService.taskMap.get(pAppId);
		if (callback != null) {
			// do send
			Bundle data = new Bundle();
			data.putString("appid", pAppId);
			data.putInt("errorCode", 200);
			data.putString("token", pToken);
			data.putString("taskId", pTaskId);
			Message message = Message.obtain(null, 2, 0, 0);
			message.setData(data);
			callback.send(message);
		} else {
			Log.showTestInfo("ProcessorUtil", "callbackREG messenger is null,"
					+ "Appid is " + pAppId);
			wakeupApp(pContext, pAppId, pPushCategory, pToken.getBytes(), null, null, null,
					pTaskId);
		}
	}

	/**
	 * notify errorCode.
	 * 
	 * @param pAppId
	 *            appid
	 * @param pErrorCode
	 *            error code
	 * @throws RemoteException
	 *             RemoteException
	 */
	public static void notifyErrorCode(final String pAppId, final int pErrorCode)
			throws RemoteException {
		// 确认消息发送对象和适配创建回调对象
		Messenger callback = (Messenger) AoeService.taskMap.get(pAppId);
		if (callback != null) {
			// do send
			Bundle data = new Bundle();
			data.putString("appid", pAppId);
			data.putInt("errorCode", pErrorCode);
			Message message = Message.obtain(null, 25, 0, 0);
			message.setData(data);
			callback.send(message);
		}
	}

	/**
	 * Notifies the app of a post result.
	 * 
	 * @param pContext
	 *            context
	 * @param pAppId
	 *            appid
	 * @param pStatus
	 *            result status
	 * @param result
	 *            result data
	 * @param pTaskId
	 *            code string; its characters after the first are parsed as the error code
	 * @throws RemoteException
	 *             RemoteException
	 */
	public static void notifyPostResult(final Context pContext, final String pAppId,
			final String pStatus, final byte[] result, final String pTaskId)
			throws RemoteException {

		int errorCode = 0;

		if (pTaskId != null && pTaskId.length() > 1) {
			errorCode = Integer.valueOf(pTaskId.substring(1, pTaskId.length()));
		}

		// 确认消息发送对象和适配创建回调对象
		Messenger callback = (Messenger) AoeService.taskMap.get(pAppId);
		String status = pStatus.toUpperCase();
		if (callback != null) {
			// do send
			if ("POSTSUCC".equals(status)) {
				Log.showTestInfo("ProcessorUtil", "POST appid " + pAppId);
				Bundle data = new Bundle();
				data.putString("appid", pAppId);
				data.putInt("errorCode", errorCode);
				data.putByteArray("postData", result);
				Message resultCB = Message.obtain(null, 8, 0, 0);
				resultCB.setData(data);
				callback.send(resultCB);
				Log.showTestInfo("ProcessorUtil", "POST SUCCEED 200");
				return;

			} else if ("POSTFAILD".equals(status)) {
				Bundle data = new Bundle();
				data.putString("appid", pAppId);
				data.putInt("errorCode", errorCode);
				data.putByteArray("postData", result);
				Message resultCB = Message.obtain(null, 8, 0, 0);
				resultCB.setData(data);
				callback.send(resultCB);
				Log.showTestInfo("ProcessorUtil", "POST FAILED 400");
				return;
			} else if ("PSTASUCC".equals(status)) {
				Log.showTestInfo("ProcessorUtil", "PSTA SUCCEED 210");
				return;
			} else if ("PSTAFAILD".equals(status)) {
				Log.showTestInfo("ProcessorUtil", "PSTA FAILED 410");
				return;
			} else if ("MSG_UP_FULL".equals(status)) {
				Log.showTestInfo("ProcessorUtil", "MSG UP FULL 500");
				return;
			} else if ("NO_NETWORK".equals(status)) {
				Log.showTestInfo("ProcessorUtil", "NO NETWORK 100");
				return;
			} else if ("NETWORK_INVAILIDATE".equals(status)) {
				Log.showTestInfo("ProcessorUtil", "NETWORK CONN UNAVAILABLE 110");
				return;
			}
		} else {
			wakeupApp(pContext, pAppId, status, result, null, null, null, null);
		}
	}

	/**
	 * Stores the message and asks the owning app to rebind.
	 * 
	 * @param pContext
	 *            context
	 * @param pAppId
	 *            appid
	 * @param status
	 *            message category or status
	 * @param result
	 *            message data
	 * @param pPushProperty
	 *            push property
	 * @param pPushType
	 *            push type
	 * @param pMsgId
	 *            message id
	 * @param pTaskId
	 *            task id
	 */
	public static void wakeupApp(final Context pContext, final String pAppId,
			final String status, final byte[] result, final String pPushProperty,
			final String pPushType, final String pMsgId, final String pTaskId) {
		AoiMessage2 aoiMessage = new AoiMessage2();
		aoiMessage.appId = pAppId;
		aoiMessage.content = result;
		aoiMessage.type = status;
		aoiMessage.pushProperty = pPushProperty;
		aoiMessage.msgId = pMsgId;
		aoiMessage.taskId = pTaskId;
		aoiMessage.pushType = pPushType;
		//add to databases
		AoiMessageDao.getInstance(pContext).insert(aoiMessage);
		AoeServiceInfo service = ServiceRegistry.getInstance((pContext))
				.findByAppId(pAppId);
		if (service != null) {

			AoeServiceInfo info = ServiceRegistry.getInstance(pContext)
					.getFirst();

			if (info != null) {

				// broadcast to app to rebind aoe

				Intent intent = new Intent("com.aoe.action.WAKEUP_APP_REBIND");
				intent.putExtra("REBIND", "FORCE_APP_REBIND");

				intent.setPackage(service.pkgName);
				pContext.sendBroadcast(intent);
				Log.showTestInfo("ProcessorUtil", "wakeup send rebind>>>send intent");
			} else {
				Log.showTestInfo("ProcessorUtil", "wakeup send rebind>>> first is null");
			}

		}
	}

}
