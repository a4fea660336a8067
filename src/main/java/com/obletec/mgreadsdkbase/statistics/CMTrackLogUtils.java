/*
 * Maps network action names and HTTP outcomes to module-scoped error codes and reports them
 * through the CMTrackLog singleton at info, error or debug level. Request and response logging
 * both pick a code by action name. They then attach the request entity or the response file's
 * contents, unless the action is one that carriesCredentials lists. isSendLog decides which
 * response files are read, and sendCMTrackLogForVip filters HTTP results by status and server
 * error code before reporting. Every method is static and keeps no state between calls.
 */
package com.obletec.mgreadsdkbase.statistics;

import com.obletec.mgreadsdkbase.constans.ModuleNum;
import com.obletec.mgreadsdkbase.utils.MgReadApplicationUtils;
import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.mgreadsdkbase.utils.StringUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class CMTrackLogUtils {

	/**
	 * Returns true for the twelve actions whose response files sendResponseBody may read. Most
	 * names are compared ignoring case, but authenticate4 and getPluginList must match exactly, so
	 * "GETTOKEN" returns true while "AUTHENTICATE4" returns false. A null action matches nothing
	 * and returns false.
	 */
	public static boolean isSendLog(String action) {
		if ("getToken".equalsIgnoreCase(action)
				|| "authenticate4".equals(action)
				|| "getDescriptions".equalsIgnoreCase(action)
				|| "checkReaderUser".equalsIgnoreCase(action)
				|| "getNewBookMark".equalsIgnoreCase(action)
				|| "getReloadChapterInfo".equalsIgnoreCase(action)
				|| "subscribeContent2".equalsIgnoreCase(action)
				|| "addUserBookmark".equalsIgnoreCase(action)
				|| "downloadContent".equalsIgnoreCase(action)
				|| "batchDownloadChapter".equalsIgnoreCase(action)
				|| "batchDownloadFascicle".equalsIgnoreCase(action)
				|| "getPluginList".equals(action)) {
			return true;
		}
		return false;
	}
	
	/**
	 * 上报支付相关日志
	 * @param actionModule 执行对应的模块
	 * @param isSuccess 是否成功
	 */
	public static void sendCMTrackLog(String actionModule, boolean isSuccess, String errorMsg) {
		// Five action names map to fixed codes: three under the pay SDK module and two under the
		// subscribe module. Any other name, including null, leaves the code empty, and the message
		// is still logged with that empty code.
		String strErrorCode = "";
		if ("unifypaycancel".equalsIgnoreCase(actionModule)) {
			strErrorCode = ModuleNum.UNIFYPAYSDK + (ModuleNum.EXCEPTION_CODE_BASE_10000 + 1);
		} else if ("unifypaysuccess".equalsIgnoreCase(actionModule)) {
			strErrorCode = ModuleNum.UNIFYPAYSDK + (ModuleNum.EXCEPTION_CODE_BASE_10000 + 2);
		} else if ("unifypayfailed".equalsIgnoreCase(actionModule)) {
			strErrorCode = ModuleNum.UNIFYPAYSDK + (ModuleNum.EXCEPTION_CODE_BASE_10000 + 3);
		} else if ("networkerror9229".equalsIgnoreCase(actionModule)) {
			strErrorCode = ModuleNum.SUBSCRIBE + (ModuleNum.EXCEPTION_CODE_BASE_10000 + 1);
		} else if ("networkerror9040".equalsIgnoreCase(actionModule)) {
			strErrorCode = ModuleNum.SUBSCRIBE + (ModuleNum.EXCEPTION_CODE_BASE_10000 + 2);
		}
		
		// isSuccess only picks the level, info for success and error otherwise; the code and
		// message are the same either way.
		if (isSuccess) {
			CMTrackLog.getInstance().iMsgLog(strErrorCode, errorMsg);
		} else {
			CMTrackLog.getInstance().eMsgLog(strErrorCode, errorMsg);
		}
	}

	/**
	 * @return true:上报 false:没有上报
	 */
	public static boolean sendCMTrackLogForVip(String action, String errorCode, int statusCode, String errorMsg) {
		// Every call is written to the local log before any filtering, including calls that end up
		// reporting nothing.
		NLog.d("CMTrackLogUtils","sendCMTrackLogForVip NetworkManager.sendXmlReponse "+
				"action = "  + action + " statusCode:" + statusCode + " errorMsg:" + errorMsg);
		// A 206 Partial Content result is never reported and returns false before any log object
		// is built.
		if (statusCode == 206) {
			return false;
		}

		InterfaceInfo interfaceInfo = new InterfaceInfo(action, "", String.valueOf(statusCode));

		// && binds tighter than ||, so this branch covers 200 to 299 inclusive plus 416. For
		// example, 204 and 416 enter it, while 302 and 400 go to the else branch.
		if (statusCode >= 200 && statusCode <= 299 || statusCode == 416) {
			// In the success range, an errorCode of 0 or one of the five listed values means
			// nothing is reported and false is returned. A null or any other errorCode is
			// reported.
			if ("0".equals(errorCode) ||
							"2016".equals(errorCode) ||
							"2017".equals(errorCode) ||
							"3124".equals(errorCode) ||
							"9229".equals(errorCode) ||
							"9230".equals(errorCode)) {
				return false;
			}

			// When no CMTrackLog instance exists, the success-range result is not reported and the
			// caller gets false.
			if (CMTrackLog.getInstance() != null) {
				LogBaseInfo logBaseInfo = new LogBaseInfo("Service", ModuleNum.NETWORK + (ModuleNum.EXCEPTION_CODE_BASE_10000 + 1), null);
				CMTrackLog.getInstance().infoLog(MgReadApplicationUtils.getApplication(), logBaseInfo, interfaceInfo, "NetworkManager.sendXmlReponse "+
						"action = "  + action + " errorCode:" + errorCode + " statusCode:" + statusCode + " errorMsg:" + errorMsg);
			} else {
				return false;
			}
		} else {
			// Any status outside the success range is reported whatever the errorCode, and
			// errorCode does not appear in this message.
			LogBaseInfo logBaseInfo = new LogBaseInfo("Service", ModuleNum.NETWORK + (ModuleNum.EXCEPTION_CODE_BASE_10000 + 1), null);
			CMTrackLog.getInstance().infoLog(MgReadApplicationUtils.getApplication(), logBaseInfo, interfaceInfo, "NetworkManager.sendXmlReponse "+
					"action = "  + action  + " statusCode:" + statusCode + " errorMsg:" + errorMsg);
			// A 400 adds a second entry at the next code offset whose message is just the raw
			// errorMsg, so one call writes two entries and returns true; a 500 writes one entry
			// and also returns true.
			if (statusCode == 400) {
				LogBaseInfo info = new LogBaseInfo("Service", ModuleNum.NETWORK + (ModuleNum.EXCEPTION_CODE_BASE_10000 + 2), null);
				CMTrackLog.getInstance().infoLog(MgReadApplicationUtils.getApplication(), info, interfaceInfo, errorMsg);
			}
		}
		return true;
	}

	/**
	 * 上报书架文件夹更新日志
	 * @param type 同步类型
	 * @param returnStr 更新列表内容
	 */
	public static void sendCMTrackVipLogForFolderUpdate(String type,
			String returnStr) {

		// Uses a fixed book-shelf code at offset 23 with no interface info, and puts the type and
		// the returned list into the message verbatim.
		LogBaseInfo info = new LogBaseInfo("Service", ModuleNum.BOOK_SHELF + (ModuleNum.EXCEPTION_CODE_BASE_10000 + 23), null);
		CMTrackLog.getInstance().infoLog(MgReadApplicationUtils.getApplication(), info, null, "FolderUpdate type = " + type + ",list:" + returnStr);
	}

	/**
	 * 上报接口响应内容日志
	 */
	public static void sendResponseBody(String action,File receiveFile) {
		// With a null or empty action or a null file, nothing is logged at all.
		if(StringUtil.isNullOrEmpty(action) || null==receiveFile){
			return;
		}

		// Stays empty whenever the body is not read, so the entry below still goes out, just with
		// an empty ResponseXML.
		String responseXML = "";

		// getToken and authenticate4 pass isSendLog but are also listed in carriesCredentials, so
		// their files are never read and their entries carry an empty body.
		if (isSendLog(action) && !carriesCredentials(action)) {
			BufferedReader bufferedReader = null;
			try {
				// If the file cannot be opened, the reader stays null; the exception readLine then
				// throws is caught by the generic catch below, and responseXML stays empty.
				bufferedReader = new BufferedReader(new FileReader(receiveFile));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}

			StringBuilder sb = new StringBuilder();
			String str = null;
			try {
				// Lines are appended without separators, so line breaks in the file are dropped
				// from the logged body.
				while ((str = bufferedReader.readLine()) != null) {
					sb.append(str);
				}
				responseXML = sb.toString();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// The reader is closed in finally only when it was opened, so a read failure still
				// releases the file.
				if (bufferedReader != null) {
				try {
					bufferedReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				}
			}

		}

		String strErrorCode = "";
		// Response codes sit at different offsets from the request codes for the same action in
		// the four-argument sendCMTrackLog, so request and response entries can be told apart. For
		// example, getToken is offset 14 here and 10 there.
		if ("getToken".equalsIgnoreCase(action)) {
			//获取tokenID
			strErrorCode = ModuleNum.LOG_IN + (ModuleNum.EXCEPTION_CODE_BASE_30000 + 14);
		} else if ("authenticate4".equalsIgnoreCase(action)) {
			//登录
			strErrorCode = ModuleNum.LOG_IN + (ModuleNum.EXCEPTION_CODE_BASE_30000 + 15);
		} else if ("getDescriptions".equalsIgnoreCase(action)) {
			//鉴权
			strErrorCode = ModuleNum.LOG_IN + (ModuleNum.EXCEPTION_CODE_BASE_30000 + 16);
		} else if ("checkReaderUser".equalsIgnoreCase(action)) {
			//检测阅读器账户是否可用
			strErrorCode = ModuleNum.REGISTER + (ModuleNum.EXCEPTION_CODE_BASE_10000 + 32);
		} else if ("getNewBookMark".equalsIgnoreCase(action)) {
			//获取最新的书签
			strErrorCode = ModuleNum.BOOK_SHELF + (ModuleNum.EXCEPTION_CODE_BASE_10000 + 22);
		} else if ("getReloadChapterInfo".equalsIgnoreCase(action)) {
			////获取补拉章ContentID
			strErrorCode = ModuleNum.BOOK_READER + (ModuleNum.EXCEPTION_CODE_BASE_20000 + 14);
		} else if ("subscribeContent2".equalsIgnoreCase(action)) {
			//订购图书或章节
			strErrorCode = ModuleNum.BOOK_READER + (ModuleNum.EXCEPTION_CODE_BASE_20000 + 15);
		} else if ("addUserBookmark".equalsIgnoreCase(action)) {
			//增加用户书签阅读进度等信息
			strErrorCode = ModuleNum.BOOK_READER + (ModuleNum.EXCEPTION_CODE_BASE_20000 + 16);
		} else if ("downloadContent".equalsIgnoreCase(action)) {
			//下载图书或章节
			strErrorCode = ModuleNum.DOWNLOAD + (ModuleNum.EXCEPTION_CODE_BASE_30000 + 9004);
		} else if ("batchDownloadChapter".equalsIgnoreCase(action)) {
			//下载图书章节
			strErrorCode = ModuleNum.DOWNLOAD + (ModuleNum.EXCEPTION_CODE_BASE_30000 + 9005);
		} else if ("batchDownloadFascicle".equalsIgnoreCase(action)) {
			//下载漫画章节
			strErrorCode = ModuleNum.DOWNLOAD + (ModuleNum.EXCEPTION_CODE_BASE_30000 + 9006);
		} else if ("getPluginList".equals(action)) {
			//WebView容器升级日志上报
			strErrorCode = ModuleNum.DOWNLOAD + (ModuleNum.EXCEPTION_CODE_BASE_30000 + 9103);
			// getPluginList also writes the body to the local log. Its match here is
			// case-sensitive, as it is in isSendLog, so "GETPLUGINLIST" gets no code and is not
			// logged.
			NLog.i("getPluginList", "Action : " + action + "---ResponseXML : " + responseXML);
		}

		// Actions with no code log nothing. Matched actions are always logged, with or without the
		// body.
		if (!strErrorCode.equals("")) {
			LogBaseInfo baseInfo = new LogBaseInfo("Service", strErrorCode, null);
			CMTrackLog.getInstance().debugLog(MgReadApplicationUtils.getApplication(),baseInfo,null,"Action : " + action + "---ResponseXML : " + responseXML);
		}

	}
	
	/**
	 * 捕获请求响应的状态码，取相应码上报日志库
	 *
	 * @param responseCode
	 */
	public static void trackLogForRequest(int responseCode) {
		String strErrorCode = "";

		// Only 500 and 404 produce a debug entry, each with its own download code. Any other
		// response code falls through the switch and nothing is logged.
		switch (responseCode) {
		case 500:
			strErrorCode = ModuleNum.DOWNLOAD + (ModuleNum.EXCEPTION_CODE_BASE_30000 + 7006);
			CMTrackLog.getInstance().debugLog(MgReadApplicationUtils.getApplication(),
							new LogBaseInfo("Service", strErrorCode, null), null,
							"CM_HttpResponseCode getResponseCode entered : responseCode = 500");
			break;
		case 404:
			strErrorCode = ModuleNum.DOWNLOAD + (ModuleNum.EXCEPTION_CODE_BASE_30000 + 7007);
			CMTrackLog.getInstance().debugLog(MgReadApplicationUtils.getApplication(),
							new LogBaseInfo("Service", strErrorCode, null), null,
							"CM_HttpResponseCode getResponseCode entered : responseCode = 404");
			break;
		}
	}
	
	/**
	 * @param actionModule 执行对应的模块
	 * @param entitiesBytesLen 请求数据的长度
	 * @param object 请求实体
	 * @param interfaceInfo 接口信息
	 */
	public static void sendCMTrackLog(String actionModule, int entitiesBytesLen, Object object, InterfaceInfo interfaceInfo) {
		boolean hasEntity;
		// Any nonzero length, negative included, counts as having an entity.
		if (entitiesBytesLen == 0) {
			hasEntity = false;
		} else {
			hasEntity = true;
		}

		String strErrorCode = "";
		// Names that match none of these branches leave the code empty, and the method then logs
		// nothing.
		if ("register".equalsIgnoreCase(actionModule)) {
			//注册
			strErrorCode = ModuleNum.REGISTER + (ModuleNum.EXCEPTION_CODE_BASE_10000 + 22);
		} else if ("modifyPassword".equalsIgnoreCase(actionModule)) {
			//修改密码
			strErrorCode = ModuleNum.REGISTER + (ModuleNum.EXCEPTION_CODE_BASE_10000 + 23);
		} else if ("resetPassword".equalsIgnoreCase(actionModule)) {
			//重设密码
			strErrorCode = ModuleNum.REGISTER + (ModuleNum.EXCEPTION_CODE_BASE_10000 + 24);
		} else if ("validateMySecurityQuestion".equalsIgnoreCase(actionModule)) {
			//验证密保问题
			strErrorCode = ModuleNum.REGISTER + (ModuleNum.EXCEPTION_CODE_BASE_10000 + 25);
		} else if ("setMySecurityQuestion".equalsIgnoreCase(actionModule)) {
			//修改密保问题
			strErrorCode = ModuleNum.REGISTER + (ModuleNum.EXCEPTION_CODE_BASE_10000 + 26);
		} else if ("checkReaderUser".equalsIgnoreCase(actionModule)) {
			//检测阅读器账户是否可用
			strErrorCode = ModuleNum.REGISTER + (ModuleNum.EXCEPTION_CODE_BASE_10000 + 27);
		} else if ("chkAccountInUse".equalsIgnoreCase(actionModule)) {
			//检测账户是否被占用
			strErrorCode = ModuleNum.REGISTER + (ModuleNum.EXCEPTION_CODE_BASE_10000 + 28);
		} else if ("getVerifications".equalsIgnoreCase(actionModule)) {
			//获取验证码
			strErrorCode = ModuleNum.REGISTER + (ModuleNum.EXCEPTION_CODE_BASE_10000 + 29);
		} else if ("getSMSVerifyCode".equalsIgnoreCase(actionModule)) {
			//获取短信验证码
			strErrorCode = ModuleNum.REGISTER + (ModuleNum.EXCEPTION_CODE_BASE_10000 + 30);
		} else if ("getMySecurityQuestion".equalsIgnoreCase(actionModule)) {
			//获取注册时使用的密保问题
			strErrorCode = ModuleNum.REGISTER + (ModuleNum.EXCEPTION_CODE_BASE_10000 + 31);
		} else if ("getToken".equalsIgnoreCase(actionModule)) {
			//获取tokenID
			strErrorCode = ModuleNum.LOG_IN + (ModuleNum.EXCEPTION_CODE_BASE_30000 + 10);
		} else if ("authenticate4".equalsIgnoreCase(actionModule)) {
			//登录
			strErrorCode = ModuleNum.LOG_IN + (ModuleNum.EXCEPTION_CODE_BASE_30000 + 11);
		} else if ("regUserByThirdParty".equalsIgnoreCase(actionModule)) {
			//第三方注册
			strErrorCode = ModuleNum.LOG_IN + (ModuleNum.EXCEPTION_CODE_BASE_30000 + 12);
		} else if ("getDescriptions".equalsIgnoreCase(actionModule)) {
			//鉴权
			strErrorCode = ModuleNum.LOG_IN + (ModuleNum.EXCEPTION_CODE_BASE_30000 + 13);
		} else if ("getNewBookMark".equalsIgnoreCase(actionModule)) {
			//获取最新的书签
			strErrorCode = ModuleNum.BOOK_SHELF + (ModuleNum.EXCEPTION_CODE_BASE_10000 + 21);
		} else if ("getChapterInfo2".equalsIgnoreCase(actionModule)) {
			//获取下一个ContentID
			strErrorCode = ModuleNum.BOOK_READER + (ModuleNum.EXCEPTION_CODE_BASE_20000 + 5);
		} else if ("addSystemBookMark".equalsIgnoreCase(actionModule)) {
			//增加系统书签阅读进度等信息
			strErrorCode = ModuleNum.BOOK_READER + (ModuleNum.EXCEPTION_CODE_BASE_20000 + 6);	
		} else if ("getReloadChapterInfo".equalsIgnoreCase(actionModule)) {
			////获取补拉章ContentID
			strErrorCode = ModuleNum.BOOK_READER + (ModuleNum.EXCEPTION_CODE_BASE_20000 + 7);
		} else if ("subscribeContent2".equalsIgnoreCase(actionModule)) {
			//订购图书或章节
			strErrorCode = ModuleNum.BOOK_READER + (ModuleNum.EXCEPTION_CODE_BASE_20000 + 8);
		} else if ("getChapterList".equalsIgnoreCase(actionModule)) {
			//获取章节列表
			strErrorCode = ModuleNum.BOOK_READER + (ModuleNum.EXCEPTION_CODE_BASE_20000 + 9);
		} else if ("getContentBookmark".equalsIgnoreCase(actionModule)) {
			//获取书签
			strErrorCode = ModuleNum.BOOK_READER + (ModuleNum.EXCEPTION_CODE_BASE_20000 + 10);
		} else if ("getContentNotes".equalsIgnoreCase(actionModule)) {
			//获取笔记
			strErrorCode = ModuleNum.BOOK_READER + (ModuleNum.EXCEPTION_CODE_BASE_20000 + 11);
		} else if ("addUserBookmark".equalsIgnoreCase(actionModule)) {
			//增加用户书签阅读进度等信息
			strErrorCode = ModuleNum.BOOK_READER + (ModuleNum.EXCEPTION_CODE_BASE_20000 + 12);
		} else if ("addUserNotes".equalsIgnoreCase(actionModule)) {
			//增加用户笔记
			strErrorCode = ModuleNum.BOOK_READER + (ModuleNum.EXCEPTION_CODE_BASE_20000 + 13);
		} else if ("downloadContent".equalsIgnoreCase(actionModule)) {
			//下载图书或章节
			strErrorCode = ModuleNum.DOWNLOAD + (ModuleNum.EXCEPTION_CODE_BASE_30000 + 9001);
		} else if ("batchDownloadChapter".equalsIgnoreCase(actionModule)) {
			//下载图书章节
			strErrorCode = ModuleNum.DOWNLOAD + (ModuleNum.EXCEPTION_CODE_BASE_30000 + 9002);
		} else if ("batchDownloadFascicle".equalsIgnoreCase(actionModule)) {
			//下载漫画章节
			strErrorCode = ModuleNum.DOWNLOAD + (ModuleNum.EXCEPTION_CODE_BASE_30000 + 9003);
		} else if ("getPluginList".equalsIgnoreCase(actionModule)) {
			//WebView容器升级日志上报
			strErrorCode = ModuleNum.DOWNLOAD + (ModuleNum.EXCEPTION_CODE_BASE_30000 + 9100);
		} else if ("PartDownloadContent".equalsIgnoreCase(actionModule)) {
			//听书部分下载
			strErrorCode = ModuleNum.LISTEN_READER + (ModuleNum.EXCEPTION_CODE_BASE_10000 + 9);
		} else if ("bakCloudBookShelf".equalsIgnoreCase(actionModule)) {
			strErrorCode = ModuleNum.BOOK_SHELF + (ModuleNum.EXCEPTION_CODE_BASE_10000 + 30);
		} else if ("syncCloudBookShelf".equalsIgnoreCase(actionModule)) {
			strErrorCode = ModuleNum.BOOK_SHELF + (ModuleNum.EXCEPTION_CODE_BASE_10000 + 31);
		} else if ("getUserInfo".equalsIgnoreCase(actionModule)) {
			strErrorCode = ModuleNum.LOG_IN + (ModuleNum.EXCEPTION_CODE_BASE_30000 + 17);
		} else if ("modifyUserInfo".equalsIgnoreCase(actionModule)) {
			strErrorCode = ModuleNum.LOG_IN + (ModuleNum.EXCEPTION_CODE_BASE_30000 + 18);
		}
		
		// The entity's toString is logged only when the length is nonzero, the object is non-null
		// and the action is not in carriesCredentials. Otherwise only the action name is logged
		// under the same code, so a register call, for example, never has its entity written.
		if (!strErrorCode.equals("")) {
			if(hasEntity&&object!=null&&!carriesCredentials(actionModule)){
				LogBaseInfo baseInfo = new LogBaseInfo("Service", strErrorCode, null);
				CMTrackLog.getInstance().debugLog(MgReadApplicationUtils.getApplication(),baseInfo,interfaceInfo,"Action : " + actionModule + "  Request Entity : " + object.toString());
			}else{
				LogBaseInfo baseInfo = new LogBaseInfo("Service", strErrorCode, null);
				CMTrackLog.getInstance().debugLog(MgReadApplicationUtils.getApplication(),baseInfo,interfaceInfo,"Action : " + actionModule);
			}
		}
	}

	/**
	 * Lists the actions whose request entities and response bodies are kept out of the logs.
	 * Comparison ignores case, so "GETTOKEN" matches, and null matches none.
	 */
	private static boolean carriesCredentials(String action) {
		return "register".equalsIgnoreCase(action)
				|| "modifyPassword".equalsIgnoreCase(action)
				|| "resetPassword".equalsIgnoreCase(action)
				|| "validateMySecurityQuestion".equalsIgnoreCase(action)
				|| "setMySecurityQuestion".equalsIgnoreCase(action)
				|| "getToken".equalsIgnoreCase(action)
				|| "authenticate4".equalsIgnoreCase(action)
				|| "regUserByThirdParty".equalsIgnoreCase(action);
	}
}
