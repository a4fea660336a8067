/*
 * Watches the clipboard for content copied from outside and turns it into an in-app popup.
 * checkShareLink waits one second, then reads the clipboard on the main thread. Text in 【】 that
 * Base64-decodes to a string starting with "HCY" goes to getKLCode, which asks the market API for
 * the code's details and shows them. Text carrying an applet type marker goes to getAppletInfo,
 * which decodes a Base64 JSON payload and opens ShareLinkDailog or a switch-account prompt. The
 * static sCheckFirst flag, shared by these paths, decides whether a result is queued as a
 * PopupManager task or shown at once as a dialog, and each completed check sets it to false. Text
 * that has been handled is removed from the clipboard so the next check does not act on it again.
 */
package com.chinamobile.mcloud.client.logic.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;

import com.chinamobile.core.util.string.StringUtil;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.auth.ui.LoginActivity;
import com.chinamobile.mcloud.client.common.GlobalConfig;
import com.chinamobile.mcloud.client.common.GlobalMessageType;
import com.chinamobile.mcloud.client.component.popup.KlCodeTask;
import com.chinamobile.mcloud.client.component.popup.PopupManager;
import com.chinamobile.mcloud.client.component.popup.ShareLinkTask;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.market.MarketApis;
import com.chinamobile.mcloud.client.ui.basic.ActivityStack;
import com.chinamobile.mcloud.client.ui.basic.dialog.ShareLinkDailog;
import com.chinamobile.mcloud.client.ui.share.command.KlDialog;
import com.chinamobile.mcloud.client.utils.ClipboardUtils;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.view.dialog.AlertDialogFactory;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.adapter.ApiCallback;
import com.chinamobile.mcloud.mcsapi.market.showKlCode.KlCodeDetail;
import com.chinamobile.mcloud.mcsapi.market.showKlCode.ShowKlCodeReq;
import com.chinamobile.mcloud.mcsapi.market.showKlCode.ShowKlCodeRsp;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.util.Base64;
import com.huawei.mcs.util.GsonParser;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;

public class ClipBoardShareLinkCheckUtils {

	private static final String TAG = "ClipBoardShareLinkCheckUtils";
	/**
	 * Path markers that identify copied share URLs; checkShareLink looks for any of them, and
	 * getLinkId cuts after the first one it matches in its own fixed order.
	 */
	public static final String TAG_LINK = "/dl/";
	public static final String TAG_LINK_TEST = "/Mcloud/portal/filelink.jsp?linkID=";
    public static final String TAG_NEW_LINK = "/m/i?";
	public static final String PUBLIC_LINK = "/front/#/detail?linkID=";
	public static final String NORMAL_LINK = "linkID=";
    public static final int DIGITS_OF_PASSWORK = 6;
    public static final String TAG_VERIFICATION_CODE = "提取码";
    public static final String TAG_OTHER_PRIVATE_LINK = "/viewtest/mcloudwebdev/#/share/";
    public static final String NOTE_SHARE_LINK = "/share/note";
    /**
     * Four to eight ASCII letters or digits; getUrlAndPassWord takes the first such run after the
     * URL as the extraction code.
     */
    public static final String regex_verification = "[a-zA-Z0-9]{4,8}";
    /**
     * Shared by all checks: while true, a found code or link is queued to PopupManager as a task
     * instead of being shown as a dialog at once. checkShareLink and decodeKlCode set it to false,
     * and setCheckFirst sets it from outside.
     */
    public static boolean sCheckFirst = true;
    /**
     * Type values an applet writes after "type=" in the copied text; checkShareLink looks for any
     * of them, and getAppletInfo picks the payload key by which one matches.
     */
    public static final String FROM_APPLET_TO_PERSONALCLOUD = "from_applet_to_personalcloud";
    public static final String FROM_APPLET_TO_SHAREGROUP = "from_applet_to_sharegroup";
    public static final String FROM_APPLET_TO_FAMILY = "from_applet_to_family";

	/**
	 * 检查口令或分享链接信息
	 */
	public static void checkShareLink(Context context) {
		LogUtil.i(TAG, "checkShareLink");
		// The one-second timer delays the clipboard read, and observeOn runs the check on the main
		// thread because the check may build dialogs.
		Observable.timer(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> {
			// The cast requires context to be an Activity; a finishing Activity ends the check
			// without touching the clipboard or the flag.
			if (context == null || ((Activity) context).isFinishing()) {
				return;
			}
			String copy = ClipboardUtils.getCopy();
			LogUtil.i("checkShareLink", "copy = " + copy);
			if (!TextUtils.isEmpty(copy)){
			    // Text holding both full-width brackets is tried as an encrypted code first; if
			    // decodeKlCode accepts it, the link and applet checks are skipped for this copy.
			    if (copy.contains("【")&& copy.contains("】")){
					if (decodeKlCode(copy)) {
						return;
					}
				}
			}
			// Text containing any share-link marker is kept out of the applet branch below.
			if (!TextUtils.isEmpty(copy) && (copy.contains(TAG_LINK) || copy.contains(TAG_OTHER_PRIVATE_LINK)
					                                 || copy.contains(TAG_LINK_TEST) || copy.contains(TAG_NEW_LINK)
                                                     || copy.contains(PUBLIC_LINK) || copy.contains(NORMAL_LINK))){
			} else if (!TextUtils.isEmpty(copy) &&(copy.contains(FROM_APPLET_TO_PERSONALCLOUD)
														 || copy.contains(FROM_APPLET_TO_SHAREGROUP)
														 || copy.contains(FROM_APPLET_TO_FAMILY))){
				// All whitespace is stripped first, so line breaks or spaces inside the copied
				// text do not split the keys or the Base64 payload.
				getAppletInfo(context, copy.replaceAll("\\s*", ""));
			}
			// Reached whenever no code was accepted; an accepted code already had the flag cleared
			// in decodeKlCode.
			sCheckFirst = false;
		});

	}

	/**
	 *
	 * @param copy 剪贴板内容
	 * @return boolean 【】中的内容是否为有效口令
	 */
	private static boolean decodeKlCode(String copy) {
		// Uses the first 【 and the first 】. If the closing bracket comes first, as in "】x【", the
		// text is rejected. Both indexes are non-negative here because checkShareLink calls this
		// only when both brackets are present.
		int startIndex = copy.indexOf("【");
		int endIndex = copy.indexOf("】");
		if (startIndex >= endIndex){
			LogUtil.i(TAG, "getKLCode KLCode format error,Code: " + copy);
			return false;
		}
		String klCopy = copy.substring(startIndex+1,endIndex);
		LogUtil.i(TAG, "klCopy: " + klCopy);
		String formatKlCopy = "";
		try {
			// A decoding failure is swallowed and leaves formatKlCopy empty, so the check below
			// rejects the text.
			byte[] mbyte_formatKlCopy = Base64.decode(klCopy, 2);
			formatKlCopy = new String(mbyte_formatKlCopy);
		} catch (Exception e) {
		}
		//验证是否属于有效的口令
		if (TextUtils.isEmpty(formatKlCopy) || !formatKlCopy.startsWith("HCY")){
			LogUtil.i(TAG,"口令无效");
			return false;
		}
		// The flag's value is passed before the reset below, so the request callback sees it as it
		// was when the code was found.
		getKLCode(klCopy,sCheckFirst);
		sCheckFirst = false;
		// Returning true stops checkShareLink from also treating the text as a link or applet
		// message, even when the request is then throttled or fails.
		return true;
	}

	/**
	 * Parses text of the form "type=<type>&&<key>=<Base64 JSON>", decodes the JSON for the
	 * matching type, and then asks the user to switch account, ignores incomplete data, or opens
	 * ShareLinkDailog. Every path past the "&&" check clears the clipboard.
	 */
	private static void getAppletInfo(Context context, String copy){
		if (((Activity) context).isFinishing()){
			return;
		}
		LogUtil.i(TAG, "copy = " + copy);
		// Without any "&&" the text is left on the clipboard untouched.
		int endIndex = copy.indexOf("&&");
		if(endIndex < 0){
			return;
		}
		LogUtil.i(TAG,"endIndex =" + endIndex+" copy.indexOf(\"type =\") =" + copy.indexOf("type="));
		if (!copy.contains("type=")){
			ClipboardUtils.clearClipboard();
			return;
		}
		// Takes the text between "type=" (5 chars) and the next "&&". For example,
		// "type=from_applet_to_family&&familyInfo=..." gives "from_applet_to_family".
		int typeStart = copy.indexOf("type=") + 5;
		int typeEnd = copy.indexOf("&&", typeStart);
		// The search for "&&" starts after "type=" because an earlier "&&" may exist. If none
		// follows, typeValue is empty and the clipboard is cleared below.
		String typeValue = typeEnd < 0 ? "" : copy.substring(typeStart, typeEnd);
		LogUtil.i(TAG,"\u5C0F\u7A0B\u5E8F\u8DF3\u8F6Ctype = " + typeValue +" copy.contains(\"personalcloudInfo =\") = "+copy.contains("personalcloudInfo ="));
		LogUtil.i(TAG," FROM_APPLET_TO_PERSONALCLOUD.equals(type) = " +FROM_APPLET_TO_PERSONALCLOUD.equals(typeValue)+ " copy.indexOf(\"personalcloudInfo =\")" + copy.indexOf("personalcloudInfo ="));
		if (TextUtils.isEmpty(typeValue)) {
			ClipboardUtils.clearClipboard();
			return;
		}
		String base64Info = "";
		// Each cut offset is the key's length: "personalcloudInfo=" is 18 chars, "shareGroupInfo="
		// 15 and "familyInfo=" 11. base64Info is therefore everything from after the key to the
		// end of the text. A type without its matching key leaves base64Info empty.
		if (FROM_APPLET_TO_PERSONALCLOUD.equals(typeValue) && copy.contains("personalcloudInfo=")){
			String infoString = copy.substring(copy.indexOf("personalcloudInfo="),copy.length());
			base64Info = infoString.substring(18,infoString.length());
		} else if(FROM_APPLET_TO_SHAREGROUP.equals(typeValue)&&copy.contains("shareGroupInfo=")) {
			String infoString = copy.substring(copy.indexOf("shareGroupInfo="), copy.length());
			base64Info = infoString.substring(15, infoString.length());
		} else if (FROM_APPLET_TO_FAMILY.equals(typeValue)&&copy.contains("familyInfo=")){
			String infoString = copy.substring(copy.indexOf("familyInfo="), copy.length());
			base64Info = infoString.substring(11, infoString.length());
		}
		if (TextUtils.isEmpty(base64Info)){
			ClipboardUtils.clearClipboard();
			return;
		}
		// Any remaining space is read as the Base64 '+' character it replaced.
		base64Info = base64Info.replaceAll(" ","+");
		String  appletInfo = null;
		try {
			// If decoding throws, appletInfo stays null; a parse that then throws or returns null
			// leads to a clipboard clear with nothing shown.
			byte[] mbyte_formatKlCopy = Base64.decode(base64Info, 2);
			appletInfo = new String(mbyte_formatKlCopy);
		} catch (Exception e) {
            e.printStackTrace();
		}

		LogUtil.i(TAG,"\u5C0F\u7A0B\u5E8F\u8DF3\u8F6CappletParams = " +appletInfo);
		// The three branches differ only in payload class and required fields. Personal needs
		// fileID, category and fullpath; group also needs groupId and name; family also needs
		// cloudId and cloudName.
		if (FROM_APPLET_TO_PERSONALCLOUD.equals(typeValue)){
			PersonalAppletInfo personalAppletInfo = null;
			try {
				personalAppletInfo = new GsonParser().parseJson(appletInfo,PersonalAppletInfo.class);
			} catch (Exception e) {
				LogUtil.i(TAG, "parse(), exception = " + e);
			}
			if (personalAppletInfo == null){
				ClipboardUtils.clearClipboard();
				return;
			}
			String appletAccount = personalAppletInfo.getAccount();
			// An empty current or applet account, or any mismatch between them, leads to the
			// switch-account prompt instead of opening the file.
			String currentAccount = McsConfig.get("user_account");
			//非当前账户，给出切换账号的提示
			if(TextUtils.isEmpty(currentAccount) || TextUtils.isEmpty(appletAccount)
					|| !currentAccount.equals(appletAccount)){
				showChangeAccountDlg(context);
			}// 数据非完整性，数据丢弃，不给予响应
			else if (TextUtils.isEmpty(personalAppletInfo.getFileID()) || TextUtils.isEmpty(personalAppletInfo.getCategory() ) || TextUtils.isEmpty(personalAppletInfo.getFullpath())){
			}else{
				new ShareLinkDailog(context,true, personalAppletInfo,personalAppletInfo.getFullpath()).show();
			}
		} else if ( FROM_APPLET_TO_SHAREGROUP.equals(typeValue)){
			GroupAppletInfo groupAppletInfo = null;
			try {
				groupAppletInfo = new GsonParser().parseJson(appletInfo,GroupAppletInfo.class);
			} catch (Exception e) {
				LogUtil.i(TAG, "parse(), exception = " + e);
			}
			if (groupAppletInfo == null){
				ClipboardUtils.clearClipboard();
				return;
			}
			String appletAccount = groupAppletInfo.getAccount();
			String currentAccount = McsConfig.get("user_account");
			//非当前账户，给出切换账号的提示
			if(TextUtils.isEmpty(currentAccount) || TextUtils.isEmpty(appletAccount)
					|| !currentAccount.equals(appletAccount)){
				showChangeAccountDlg(context);
			} else if (TextUtils.isEmpty(groupAppletInfo.getFileID()) || TextUtils.isEmpty(groupAppletInfo.getCategory())
                    || TextUtils.isEmpty(groupAppletInfo.getFullpath()) || TextUtils.isEmpty(groupAppletInfo.getGroupId()) || TextUtils.isEmpty(groupAppletInfo.getName())){
				// 数据不完整，不给予响应
			}else{
				new ShareLinkDailog(context,true,groupAppletInfo,groupAppletInfo.getFullpath()).show();
			}
		}else if (FROM_APPLET_TO_FAMILY.equals(typeValue)){
			FamilyAppletInfo familyAppletInfo = null;
			try {
				familyAppletInfo = new GsonParser().parseJson(appletInfo,FamilyAppletInfo.class);
			} catch (Exception e) {
				LogUtil.i(TAG, "parse(), exception = " + e);
			}
			if (familyAppletInfo == null){
				ClipboardUtils.clearClipboard();
				return;
			}
			String appletAccount = familyAppletInfo.getAccount();
			String currentAccount = McsConfig.get("user_account");
			//非当前账户，给出切换账号的提示
			if(TextUtils.isEmpty(currentAccount) || TextUtils.isEmpty(appletAccount) || !currentAccount.equals(appletAccount)){
				showChangeAccountDlg(context);
			} else if (TextUtils.isEmpty(familyAppletInfo.getFileID())|| TextUtils.isEmpty(familyAppletInfo.getCategory())
					|| TextUtils.isEmpty(familyAppletInfo.getFullpath())|| TextUtils.isEmpty(familyAppletInfo.getCloudId())|| TextUtils.isEmpty(familyAppletInfo.getCloudName())){
				// 数据不完整，不给予响应
			}else{
				new ShareLinkDailog(context,true,familyAppletInfo,familyAppletInfo.getFullpath()).show();
			}
		}
		// Reached after every branch, including the account prompt and ignored incomplete data, so
		// the same text is not handled again on the next check.
		ClipboardUtils.clearClipboard();
	}

	/**
	 * Wall-clock time of the last request sent by getKLCode, shared by all calls.
	 */
	private static long lastCheckKlTime = 0 ;
    private static void getKLCode(String KIcode, boolean sCheckFirst) {

		// Requests within 3000 ms of the previous one are dropped; abs also covers a clock that
		// was moved backwards. For example, after a request at t=1000, a call at t=3500 is dropped
		// (difference 2500) and one at t=4000 proceeds.
		if (Math.abs(System.currentTimeMillis() - lastCheckKlTime) < 3000){
		LogUtil.i(TAG,"getKLCode 时间小于3秒");
			return;
		}
		// The stamp is set before the request is sent, so a request that fails still blocks new
		// requests for three seconds.
		lastCheckKlTime = System.currentTimeMillis();
		ApiCallback mCallback = new ApiCallback<ShowKlCodeRsp>() {

			@Override
			public void success(Call call, ShowKlCodeRsp result) {
				LogUtil.i(TAG,"getKLCode success");
                // Only code 0 with a non-null result shows anything; other codes are only logged,
                // and the clipboard is left as it is.
                int code = result.code;
                if (code == 0) {
					KlCodeDetail klInfo = result.result;
					if (klInfo != null) {
						// The response may arrive after the Activity that started the check has
						// gone, so the current top Activity from ActivityStack hosts the popup.
						Activity activity = ActivityStack.get();
						if (activity == null || activity.isFinishing()) {
							LogUtil.i(TAG, "ActivityStack activity null");
							return;
						} else {
							LogUtil.i(TAG, "activity name:" + activity.getClass().getSimpleName());
							// Observable.empty() completes at once, so only the completion action
							// runs, posted to the main thread where the UI is built.
							Observable.empty().observeOn(AndroidSchedulers.mainThread()).subscribe(o -> {},
									e -> {

									}, () -> {
										LogUtil.i(TAG, "getKLCode isFirstCheck:" + sCheckFirst);
										// This is the parameter captured at call time, not the
										// static field that decodeKlCode has reset since.
										if (sCheckFirst) {
											String taskTime = Long.toString(SystemClock.uptimeMillis());
											KlCodeTask klCodeTask = new KlCodeTask(activity, klInfo, taskTime);
											PopupManager mPopupManager = PopupManager.getInstance();
											mPopupManager.addTask(klCodeTask);
										} else {
											KlDialog temp = new KlDialog(activity, klInfo);
											temp.show();
										}
										// The clipboard is cleared only after a popup or dialog is
										// set up, so a failed or throttled request leaves the code
										// to be found again.
										ClipboardUtils.clearClipboard();
									});

						}

					}
				}else{
                    LogUtil.i(TAG,"getKLCode fail,code:" + code);
				}
			}

			@Override
			public void fail(Call call, McloudError error, Throwable t) {
				LogUtil.i(TAG,"getKLCode fail");
			}
		};

		// The server receives the still-encoded code together with the user's phone number and a
		// fixed channel value.
		ShowKlCodeReq parame = new ShowKlCodeReq();
		parame.invitedPhone = ConfigUtil.getPhoneNumber(CCloudApplication.getContext());
		parame.channelSrc = "10232200";
		parame.encryptKlCode = KIcode;
		MarketApis.getMarketApi().showKICode(parame).enqueue(mCallback);

	}

	/**
	 * 获取链接的id
	 * @param copy 链接地址
	 * @return 链接id，无法识别时为空字符串
	 */
	public static String getLinkId(String copy) {
		// Markers are tested in this order and the first hit wins. TAG_LINK_TEST and PUBLIC_LINK
		// both contain "linkID=", so they must be tested before NORMAL_LINK, or their longer
		// prefixes would be left in the result. copy must be non-null.
		String fileId;
		if (copy.contains(TAG_LINK)) {
			fileId = StringUtil.suffix(copy, TAG_LINK);
		} else if (copy.contains(TAG_LINK_TEST)) {
			fileId = StringUtil.suffix(copy, TAG_LINK_TEST);
		}  else if (copy.contains(PUBLIC_LINK)){
			fileId = StringUtil.suffix(copy, PUBLIC_LINK);
		} else if (copy.contains(NORMAL_LINK)){
			fileId = StringUtil.suffix(copy, NORMAL_LINK);
		} else if (copy.contains(TAG_NEW_LINK)){
            fileId = StringUtil.suffix(copy, TAG_NEW_LINK);
        } else if (copy.contains(TAG_OTHER_PRIVATE_LINK)){
         fileId = StringUtil.suffix(copy, TAG_OTHER_PRIVATE_LINK);
        }else {
			fileId = "";
		}
		LogUtil.i("getLinkId","linkId = " + fileId +" linkUrl = " + copy);
		return fileId;
	}

	/**
	 * Finds the first web URL after the word "链接", takes the first 4–8 letter or digit run after
	 * it as the code, and queues or shows ShareLinkDailog depending on sCheckFirst.
	 */
	private static void getUrlAndPassWord(Context context, String copy) {
        if (copy.contains("链接")){
            // Dropping the text before "链接" keeps earlier words from being matched as the URL or
            // the code.
            copy = copy.substring(copy.indexOf("链接"),copy.length());
        }
		Matcher matcher = Patterns.WEB_URL.matcher(copy); // 判断是否含有链接
		String code = "";
		if (matcher.find()){
			String url = matcher.group();
			int end = copy.indexOf(url);
			String copyBack = copy.replace(url,"");
			Pattern  pattern = Pattern.compile(regex_verification);
			Matcher m = pattern.matcher(copyBack);
			// end is the URL's start index in copy. Because copyBack has the URL removed, its text
			// after the URL begins at that same index. For example, a URL at index 3 makes
			// copyBack's char 3 the first char after it, so the search skips anything before the
			// URL.
			if (m.find(end)){
				code = m.group();
			}
			if (sCheckFirst){
				String taskTime = Long.toString(SystemClock.uptimeMillis());
				ShareLinkTask shareLinkTask = new ShareLinkTask((Activity) context,taskTime,url,code);
				PopupManager mPopupManager = PopupManager.getInstance();
				mPopupManager.addTask(shareLinkTask);
			} else {
				ShareLinkDailog shareLinkDailog = new ShareLinkDailog(context,url,code,"");
				shareLinkDailog.show();
                // The stored "check_copy_shape_show_dialog" flag is turned off once a dialog has
                // been shown here.
                if (ConfigUtil.getIsCheckShareShowDialog(context,"check_copy_shape_show_dialog")){
                    ConfigUtil.setIsCheckShareShowDialog(context, false, "check_copy_shape_show_dialog");
                }
			}
			// The clipboard is cleared only when a URL was found.
			ClipboardUtils.clearClipboard();
		}

	}
	private static void saveUrlToPdfOrNote(Context context, String copy) {
		ClipboardUtils.clearClipboard();
	}

	public static void setCheckFirst(boolean checkFirst) {
		sCheckFirst = checkFirst;
	}
	/**
	 * Confirming records a click event, sends the sign-out message, resets the exit flag and opens
	 * LoginActivity. Cancel does nothing, and touching outside does not close the dialog.
	 */
	private static void showChangeAccountDlg(Context context){
		AlertDialogFactory.createFactory(context).getAlertDialog(context.getString(R.string.warm_tips), context.getString(R.string.account_differ_tip), "切换账号",
				context.getString(R.string.cancel), (Dialog dialog, View v) -> {
						RecordPackageUtils.getInstance()
								.get("Android.FromMiniProgram.Click.ChangeAccout")
								.finishSimple(CCloudApplication.getContext(), true);
						MessageCenter.getInstance().sendEmptyMessage(GlobalMessageType.SettingActionMessage.QUIT_SIGN_OUT);
						GlobalConfig.getInstance().setExitFlag(false);
						context.startActivity(new Intent(context, LoginActivity.class));
				}, (Dialog dialog, View v) -> {
				}).setCanceledOnTouchOutside(false);
	}
}
