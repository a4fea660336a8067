/*
 * Builds the outgoing protocol message for a queued AoiRequestInfo task, chosen by task.type:
 * "reg" and "uninstallApp" give REG, "post" gives POST, "pushOn" and "pushOff" give PSTA, and
 * "log" gives LOG. Any other type, including "install" and "uninstall", yields null. Each
 * task.mseq is parsed into the integer MSEQ that responses echo back, so a non-numeric mseq throws
 * NumberFormatException. buildUserAgent supplies the user agent string placed in REG.
 */
package com.cmcc.aoe.processor;

import android.content.Context;
import android.text.TextUtils;

import com.cmcc.aoe.config.BuildInfo;
import com.cmcc.aoe.data.AoiRequestInfo;
import com.cmcc.aoe.data.ServiceRegistry;
import com.cmcc.aoe.session.AoiPushSetting;
import com.cmcc.aoe.util.AoeUtil;
import com.cmcc.aoe.util.DeviceUtil2;
import com.cmcc.aoe.util.SimUtil;
import com.synolor.gegw.aoi.protocol.ClientNumber;
import com.synolor.gegw.aoi.protocol.ClientNumber.ClientNumberType;
import com.synolor.gegw.aoi.protocol.IAoiMessage;
import com.synolor.gegw.aoi.protocol.LOG;
import com.synolor.gegw.aoi.protocol.POST;
import com.synolor.gegw.aoi.protocol.PSTA;
import com.synolor.gegw.aoi.protocol.REG;
import com.synolor.gegw.aoi.protocol.UserType;
import com.synolor.gegw.aoi.protocol.factory.RegFactory;
import com.synolor.gegw.aoi.protocol.factory.UserAgent;

import java.util.HashMap;
import java.util.List;

/**
 * AOIMessage消息转换工具类
 */

public final class MsgConverter {
	final String tag = "MsgConverter";

	/**
	 * 将任务从AoiRequestInfo转化为AoiMessage
	 */
	public static IAoiMessage convert(AoiRequestInfo task, Context context) {
		IAoiMessage message = null;
		// 注册请求
		if ("reg".equals(task.type)
				|| "uninstallApp".equals(task.type)) {
			String aoiGwNum = "";
			// The stored gateway info's imsi is used as the gateway number; it stays empty when no
			// info is stored.
			if (AoiPushSetting.readAoiGwInfo(context) != null) {
				aoiGwNum = AoiPushSetting.readAoiGwInfo(context).imsi;
			}

			REG reg = RegFactory.getClientToAoiGateway(
					AoiPushSetting.readLid(context), aoiGwNum, UserAgent
							.getUAfromString(buildUserAgent(context)));
			/** 如果开启了短信通道，则去获取IMSI **/
			UserType ut = UserType.NoneNumber;
			// The IMSI is attached and the user type set to Mobile only when the gateway number is
			// non-empty and SimUtil allows SMS for it; otherwise the type stays NoneNumber.
			if (!TextUtils.isEmpty(aoiGwNum)) {
				if (SimUtil.isSmsAllowed(aoiGwNum, context)) {
					String imsi = "IMSI="
							+ SimUtil.getSubscriberId(context);
					reg.setIMSI(imsi);
					ut = UserType.Mobile;
				}
			}
			reg.setUserType(ut);

			String accepted = "";
			if ("reg".equals(task.type)) {
				// A registration prefixes the appId with "+" and an uninstall with "-"; for
				// example, appId "123" gives "+123" or "-123".
				accepted = "+" + task.appId;
			} else if ("uninstallApp".equals(task.type)) {
				accepted = "-" + task.appId;
			}
			reg.setACCEPTED(accepted);
			reg.setMSEQ(Integer.parseInt(task.mseq));
			reg.setAPN(AoeUtil.getNetworkType(context));
			message = reg;
		} else if ("post".equals(task.type)) { // 上行发送
			// 构造发送消息
			POST post = new POST();
			post.setDst(new ClientNumber(ClientNumberType.APPID, task.appId));
			post.setSrc(new ClientNumber(ClientNumberType.LID,
					AoiPushSetting.readLid(context)));
			post.setDstAppid(task.appId);
			// 消息序列号
			post.setMSEQ(Integer.parseInt(task.mseq));
			post.setTransMod(1);

			// 加上发送内容，如果没有发送内容，则发送空包
			byte[] content = task.content;

			// Null or empty content leaves the content and its length unset, so an empty packet is
			// sent.
			if (content != null && content.length > 0) {
				post.setContent(content);
				post.setContentLength(content.length);
			}
			message = post;
		} else if ("pushOn".equals(task.type) || "pushOff".equals(task.type)) {
			PSTA psta = new PSTA();
			ClientNumber mid = new ClientNumber(ClientNumberType.LID, AoiPushSetting.readLid(context));
			HashMap<String, Boolean> dstARG = new HashMap<String, Boolean>();
			// The map holds a single entry: the task's appId mapped to true for pushOn or false
			// for pushOff.
			if ("pushOn".equals(task.type))
				dstARG.put(task.appId, true);
			else
				dstARG.put(task.appId, false);
			psta.setDst(dstARG);
			// 消息序列号
			psta.setMSEQ(Integer.parseInt(task.mseq));
			psta.setId(mid);
			message = psta;
		} else if ("install".equals(task.type) || "uninstall".equals(task.type)) {

		} else if ("log".equals(task.type)) {
			LOG log = new LOG();
			log.setContent(task.content);
			int size = task.content.length;
			// 控制上传日志的大小
			if (size >= 2048)
				log.setContentLength(2048);
			else
				log.setContentLength(size);
			log.setLogType(1);
			// 消息序列号
			log.setMSEQ(Integer.parseInt(task.mseq));
			message = log;
		}
		return message;
	}

	public static String buildUserAgent(Context context) {
		int width = context.getResources().getDisplayMetrics().widthPixels;
		int height = context.getResources().getDisplayMetrics().heightPixels;
		StringBuffer sb = new StringBuffer();
		// 取得已存在的服务
		List<?> serviceInfos = ServiceRegistry.getInstance(context)
				.queryAll();
		// An empty registry triggers service registration and a second query; if it is still
		// empty, the method returns an empty string.
		if (serviceInfos.size() == 0) {
			AoeUtil.registerServices(context);
			serviceInfos = ServiceRegistry.getInstance(context).queryAll();
		}
		if (serviceInfos.size() > 0) {
			// Produces, for example, "AOIP=1.2.1;OS=<os>;DEV=<model>;SCREEN=1080*1920", with
			// ";IMEI=<id>" appended only when the device id is non-empty.
			sb.append("AOIP=1.2.1;OS="
					+ BuildInfo.osVersion + ";DEV=" + AoeUtil.getDeviceModel()
					+ ";SCREEN=" + width + "*" + height);
			String imei = DeviceUtil2.getDeviceId4(context);
			if (imei != null && !"".equals(imei))
				sb.append(";IMEI=" + imei);

		}
		return sb.toString();
	}
}
