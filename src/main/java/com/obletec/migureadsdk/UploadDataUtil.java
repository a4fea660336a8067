/*
 * Builds two device reports and sends each one through a presenter. uploadAppActive fills an
 * ActiveAPPInfo with channel, device ids, build data and a timestamp. It signs the report with
 * getActiveAppRegReqDigest, which hashes a concatenated string through MD5Encrypt and
 * Base64-encodes the result. uploadTerminalInfo fills a TerminalInfo with screen size, user agent,
 * ids and build data, and adds a header carrying the encrypted account name. Both methods put a
 * one-element list holding a clone of the model under "terminalInfo" in a Bundle, which is handed
 * to sendRequest.
 */
package com.obletec.migureadsdk;

import android.os.Build;
import android.os.Bundle;

import com.obletec.mgreadsdkbase.preference.LoginPreferences;
import com.obletec.mgreadsdkbase.utils.Base64;
import com.obletec.mgreadsdkbase.utils.MgReadApplicationUtils;
import com.obletec.mgreadsdkbase.utils.PhoneState;
import com.obletec.mgreadsdkbase.utils.ScreenUtils;
import com.obletec.mgsdk.network.base.config.MgSdkAppInfo;
import com.obletec.migureadsdk.model.ActiveAPPInfo;
import com.obletec.migureadsdk.model.TerminalInfo;
import com.obletec.migureadsdk.model.UploadTerminalInfoRsp;
import com.obletec.migureadsdk.presenter.UploadAPPActivePresenter;
import com.obletec.migureadsdk.presenter.UploadTerminalInfoPresenter;

import java.io.Serializable;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class UploadDataUtil {
	/**
	 * Returns the 16-byte MD5 digest, or null if the algorithm is unavailable. getBytes uses the
	 * platform default charset, so non-ASCII input hashes according to that charset.
	 */
	private static byte[] MD5Encrypt(String source) {
		MessageDigest digest;
		byte[] byteSource = null;
		try {
			digest = MessageDigest.getInstance("MD5");
			digest.update(source.getBytes());
			byteSource = digest.digest();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return byteSource;
	}

	/**
	 * 生成摘要
	 * Digest= Base64(MD5(IMEI+DRM密码+激活日期+IMEI))
	 * @param activeDate
	 * @return
	 */
	private static String getActiveAppRegReqDigest(String activeDate) {
		byte[] md5Contents = null;
		String resultStr = null;		
		StringBuffer buf = new StringBuffer();
		// 个性串，传空字符串
		String appID = "";

		String DRMPassword = MgSdkAppInfo.getDrmPassword();
		String cusPersonid = "";
		// The IMEI is appended at both ends, with appID and cusPersonid appended in their own
		// slots between the other parts.
		String digestBefore = buf.append(PhoneState.Instance().getIMEI())
				.append(appID)
				.append(DRMPassword)
				.append(activeDate)
				.append(cusPersonid)
				.append(PhoneState.Instance().getIMEI()).toString();
		
		md5Contents = MD5Encrypt(digestBefore);

		// Base64 of a 16-byte digest is always 24 characters, 22 encoded plus two padding signs.
		resultStr = Base64.encode(md5Contents);

		return resultStr;
	}
	/**
	 * 上传设备激活词
	 */
	public static void uploadAppActive() {
		ActiveAPPInfo mActiveAPPInfo = new ActiveAPPInfo();
		mActiveAPPInfo.setChannelCode(MgSdkAppInfo.getChannel());

		// If one getter throws, the later ones in this block are skipped and their fields stay
		// unset, while the upload still goes ahead.
		try {
			mActiveAPPInfo.setImei(PhoneState.Instance().getIMEI());
			mActiveAPPInfo.setImsi(PhoneState.Instance().getIMSI());
			mActiveAPPInfo.setAndroidId(PhoneState.Instance().getAndroidId());
		} catch (Exception e) {
			e.printStackTrace();
		}
		mActiveAPPInfo.setBrand(Build.MANUFACTURER);
		mActiveAPPInfo.setModel(Build.MODEL);
		mActiveAPPInfo.setOsVersion(Build.VERSION.RELEASE);
		mActiveAPPInfo.setAcitiveType("0");

		// Produces a 14-digit local-time stamp, year first down to seconds; a new formatter is
		// built on each call.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String str = formatter.format(curDate);
		mActiveAPPInfo.setActiveTime(str);

		ArrayList<ActiveAPPInfo> value = new ArrayList<ActiveAPPInfo>();

		try {
			// If clone throws, the list stays empty and the request is still sent with no entries.
			value.add((ActiveAPPInfo) mActiveAPPInfo.clone());
		} catch (CloneNotSupportedException e1) {
			e1.printStackTrace();
		}

		Bundle activeBundle = new Bundle();
		activeBundle.putSerializable("terminalInfo", value);
		// The same timestamp string is reused, so the digest and the activeTime field are built
		// from identical text.
		String activeDate = str;
		activeBundle.putString("Hashcode", getActiveAppRegReqDigest(activeDate));
		UploadAPPActivePresenter mUploadAPPActivePresenter = new UploadAPPActivePresenter(176,null, null);
		mUploadAPPActivePresenter.sendRequest(activeBundle);
	}
	/**
	 * 上传客户端设备或浏览器基本信息接口
	 */
	public static void uploadTerminalInfo(){
		int width = ScreenUtils.getScreenWidth(MgReadApplicationUtils.getApplication());
		int height = ScreenUtils.getScreenHeight(MgReadApplicationUtils.getApplication());

		ArrayList<TerminalInfo> value=new ArrayList<TerminalInfo>();
		TerminalInfo mTerminalInfo=new TerminalInfo();
		mTerminalInfo.setScreenHeight(String.valueOf(height));
		mTerminalInfo.setScreenWidth(String.valueOf(width));
		// Height comes first: a screen 1920 tall and 1080 wide gives "1920*1080".
		mTerminalInfo.setResolution(String.valueOf(height)+"*"+String.valueOf(width));
		mTerminalInfo.setUserAgent(MgSdkAppInfo.getWebUserAgent());
		mTerminalInfo.setChannelCode(MgSdkAppInfo.getChannel());
		mTerminalInfo.setImei(PhoneState.Instance().getIMEI());
		mTerminalInfo.setImsi(PhoneState.Instance().getIMSI());
		mTerminalInfo.setBrand(Build.MANUFACTURER);
		mTerminalInfo.setModel(Build.MODEL);
		mTerminalInfo.setOs("Android");
		mTerminalInfo.setUserAgent(MgSdkAppInfo.getWebUserAgent());		
		mTerminalInfo.setOsVersion(Build.VERSION.RELEASE);
		mTerminalInfo.setAndroidId(PhoneState.Instance().getAndroidId());
		try {
			// As in uploadAppActive, a failed clone leaves the list empty, and the request is
			// still sent.
			value.add((TerminalInfo) mTerminalInfo.clone());
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		//发送请求参数
		UploadTerminalInfoPresenter mUploadTerminalInfoPresenter = new UploadTerminalInfoPresenter(105,null, UploadTerminalInfoRsp.class);
		Bundle LoginBundle = new Bundle();
		LoginBundle.putSerializable("terminalInfo", value);
		Map<String, String> terminalHeaders =new HashMap<String, String>();
		// The header value is the output of encryptTool on the stored account name, not the raw
		// name.
		terminalHeaders.put("x-obletec-msisdn",PhoneState.Instance().encryptTool(LoginPreferences.getAccountName()));
		// HashMap implements Serializable, so the cast succeeds; the map is stored under the key
		// "hesders" exactly as spelled.
		LoginBundle.putSerializable("hesders", (Serializable) terminalHeaders);
		// The single-thread flag is set before sendRequest so it applies to this request.
		mUploadTerminalInfoPresenter.setIsSignleThread(true);
		mUploadTerminalInfoPresenter.sendRequest(LoginBundle);
	}
}
