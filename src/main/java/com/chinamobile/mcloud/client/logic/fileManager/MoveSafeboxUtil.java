/*
 * Supports moving cloud files and folders into the safebox. A static map records which IDs belong
 * to an in-flight request, so callers can stop the same items from being submitted twice.
 * Classifier methods decide whether a move response succeeded or failed for every item, and dialog
 * and toast helpers show prompts and error messages. After a successful move, the
 * handleTransBoxSuccess variants run on a worker thread: they remove the moved IDs from local
 * records and downloading tasks, then broadcast a refresh message. Callers add IDs with
 * addRequestingData before a request and clear them by tag with removeRequestDataByTag when it
 * ends.
 */
package com.chinamobile.mcloud.client.logic.fileManager;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;

import cn.evledex.library.util.PackageUtil;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.albumpage.component.smartalbum.util.Md5Util;
import com.chinamobile.mcloud.client.common.GlobalConstants;
import com.chinamobile.mcloud.client.common.GlobalMessageType;
import com.chinamobile.mcloud.client.component.core.db.transferfinish.DBTransFinishedUtil;
import com.chinamobile.mcloud.client.component.record.core.RecordPackage;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.component.web.WebEntry;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.logic.store.db.cloudFile.CloudFileDao;
import com.chinamobile.mcloud.client.logic.store.db.cloudFile.ICloudFileDao;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.logic.transfer.TransferTaskManager;
import com.chinamobile.mcloud.client.membership.main.MembershipActivity;
import com.chinamobile.mcloud.client.module.preference.Preferences;
import com.chinamobile.mcloud.client.safebox.util.StartSafeBoxHelper;
import com.chinamobile.mcloud.client.utils.AES;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.view.dialog.AlertDialogFactory;
import com.chinamobile.mcloud.client.view.dialog.NormalDialog;
import com.chinamobile.mcloud.client.view.dialog.base.BaseDialog;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.cloud.album.character.move.ContentList;
import com.huawei.mcs.cloud.album.character.move.MoveAICluConToSafeBoxRes;
import com.huawei.mcs.transfer.file.data.moveContentCatalog.IdRspInfo;
import com.huawei.mcs.transfer.file.data.moveContentCatalog.SafeBoxMoveContentCatalogRes;
import com.huawei.mcs.transfer.file.data.querybatchoprtaskdetail.QueryBatchOprTaskDetailRes;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public  class MoveSafeboxUtil {
	public static final String TAG = "MoveSafeboxUtil";

	/**
	 * Zero-length arrays cannot be modified, so this one instance serves every orEmpty call.
	 */
	private static final IdRspInfo[] NO_IDS = new IdRspInfo[0];

	/** The given list, or a shared empty one for null, so a null list loops zero times. */
	private static IdRspInfo[] orEmpty(IdRspInfo[] ids) {
		return ids == null ? NO_IDS : ids;
	}

	/**
	 * Maps each file or directory ID to the tag of the request moving it. A later put for the same
	 * ID overwrites the tag, so the ID then belongs only to the newest request. The map is static,
	 * so every caller in the process shares it.
	 */
	private static HashMap<String, String> currentRequestIds = new HashMap<>();

	/**
	 * Files and directories share one key space, and both lists are iterated directly, so neither
	 * may be null. Example: fileIds [a], dirIds [b] and tag T leave the map holding {a:T, b:T}.
	 */
	public static void addRequestingData(List<String> fileIds, List<String> dirIds, String mRequestTag){
		for (String fileId : fileIds) {
			currentRequestIds.put(fileId, mRequestTag);
		}
		for (String dirId : dirIds) {
			currentRequestIds.put(dirId, mRequestTag);
		}
	}

	/**
	 * Returns true at the first selected item whose fileID is a key in the map; tags are ignored.
	 * Items that are null or have an empty fileID are skipped. An empty map or an empty selection
	 * gives false.
	 */
	public static boolean checkRequesting(List<CloudFileInfoModel> selectedItemList) {
		if(currentRequestIds == null || currentRequestIds.isEmpty() || selectedItemList == null || selectedItemList.isEmpty()){
			return false;
		}
		for (CloudFileInfoModel info : selectedItemList) {
			if (info == null || !StringUtils.isNotEmpty(info.fileID)) {
				continue;
			}
			if(currentRequestIds.containsKey(info.fileID)){
				return true;
			}
		}
		return false;
	}

	//移动保险箱的文件中有来自共享的文件时弹出提示
	public static boolean checkSharedWhenTranferSafebox(Context mContext, List<CloudFileInfoModel> selectItems, AlertDialogFactory.OnClickListener onClickListener) {
		// Stops scanning at the first item whose share type is 2; the list itself is iterated
		// directly, so it must not be null.
		boolean hasShare = false;
		for (CloudFileInfoModel item : selectItems) {
			int shareType = item.getShareType();
			if (shareType == 2) {
				hasShare = true;
				break;
			}
		}
		if(hasShare){
			// The confirm button runs the caller's listener and the cancel button does nothing.
			// Returning true tells the caller that the dialog now decides whether the move goes
			// ahead.
			AlertDialog alterDialog = AlertDialogFactory.createFactory(mContext).getAlertDialog(null, mContext.getString(R.string.safe_box_trans_from_shared), "移动", "取消", onClickListener, new AlertDialogFactory.OnClickListener() {
				@Override
				public void onClick(Dialog dialog, View v) {
				}
			});
			alterDialog.show();
			return true;
		}
		return false;
	}

	/**
	 * Wraps the two arrays in a response object so both entry points share the same cleanup path.
	 */
	public static void handleTransBoxSuccess(final Context mContext, IdRspInfo[] catalogList, IdRspInfo[] contentList) {
		final SafeBoxMoveContentCatalogRes res = new SafeBoxMoveContentCatalogRes();
		res.catalogList = catalogList;
		res.contentList = contentList;
		handleTransBoxSuccess(mContext, res);
	}

	/**
	 * 是否全部失败
	 */
	public static boolean isAllMoveSafeboxError(SafeBoxMoveContentCatalogRes e) {
		// A null response, or one with no items in either list, counts as total failure.
		if(e == null){
			return true;
		}
		if((e.catalogList == null || e.catalogList.length == 0) && (e.contentList == null || e.contentList.length == 0)){
			return true;
		}
		// A non-empty rstId marks an item as moved, so one such item means not everything failed.
		// Example: rstIds ["", "x"] give false. Elements are read directly, so the arrays must
		// hold no null entries.
		for (IdRspInfo id : orEmpty(e.contentList)) {
			if(StringUtils.isNotEmpty(id.rstId)){
				return false;
			}
		}
		for (IdRspInfo id : orEmpty(e.catalogList)) {
			if(StringUtils.isNotEmpty(id.rstId)){
				return false;
			}
		}
		return true;
	}

	/**
	 * Mirrors isAllMoveSafeboxError, but a null or empty response gives false here. An empty
	 * response therefore counts as all-failed and never as all-succeeded.
	 */
	public static boolean isAllMoveSafeboxSuccess(SafeBoxMoveContentCatalogRes e) {
		if(e == null){
			return false;
		}
		if((e.catalogList == null || e.catalogList.length == 0) && (e.contentList == null || e.contentList.length == 0)){
			return false;
		}
		for (IdRspInfo id : orEmpty(e.contentList)) {
			if(StringUtils.isEmpty(id.rstId)){
				return false;
			}
		}
		for (IdRspInfo id : orEmpty(e.catalogList)) {
			if(StringUtils.isEmpty(id.rstId)){
				return false;
			}
		}
		return true;
	}

	public static void jumpToReplaceSimPage(Context context){
		if(context == null){
			return;
		}
		String account = ConfigUtil.getPhoneNumber(context);
		// Joins a fixed prefix, the phone number and an effective-time value with "|" before
		// encryption. If AES.Encrypt throws, encryptResult stays empty and the back URL goes out
		// without the encrypted part.
		String encryptString = "b03" + "|" + account + "|" + GlobalConstants.SimRelatedUrl.getLongTermEffectiveTime();
		String encryptResult = "";
		try {
			encryptResult = AES.Encrypt(encryptString, GlobalConstants.SimRelatedUrl.getAesKey());

		} catch (Exception e) {
			e.printStackTrace();
		}
		String encodeUrl = "";
		try {
			LogUtil.i("jumpToReplaceSimPage backUrl:",GlobalConstants.SimRelatedUrl.getBackUrl());
			encodeUrl = URLEncoder.encode(GlobalConstants.SimRelatedUrl.getBackUrl() + encryptResult, "UTF-8");
			// The second pass turns each "%" from the first pass into "%25", so the value still
			// carries its escapes after one decode.
			encodeUrl = URLEncoder.encode(encodeUrl, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		ConfigUtil.LocalConfigUtil.getString(context, ConfigUtil.mixKeyWithNumber(context, "artifact"));
		// The transaction ID is the MD5 of the current time in milliseconds, so two calls in the
		// same millisecond get the same ID.
		String transactionID = Md5Util.getMD5String("" + Calendar.getInstance().getTimeInMillis());

		String url = GlobalConstants.SimRelatedUrl.getReplaceSimUrl() + "?token=#ssoToken#&targetSourceId=001005&sourceid=001005&backUrl=" + encodeUrl +"&transactionID="+transactionID+"&channelID="+GlobalConstants.SimRelatedUrl.getReplaceSimChannelId();
		// The URL keeps the literal "#ssoToken#" text, and the builder is asked to attach an SSO
		// token through needSsoToken(true).
		WebEntry.newBuilder().url(url).needSsoToken(true).build().go(context);


	}

	/**
	 * Removes every entry whose tag equals the given one. Removal goes through the entry-set
	 * iterator, which is how a HashMap can be changed during iteration without a
	 * ConcurrentModificationException. tag.equals is called, so tag must not be null. Entries with
	 * a null tag never match.
	 */
	public static void removeRequestDataByTag(String tag) {
		if(currentRequestIds == null || currentRequestIds.isEmpty()){
			return;
		}
		Set<Map.Entry<String, String>> set = currentRequestIds.entrySet();
		if(set == null){
			return;
		}
		Iterator<Map.Entry<String, String>> iterator = set.iterator();
		while(iterator != null && iterator.hasNext()) {
			Map.Entry<String, String> next = iterator.next();
			String value = next.getValue();
			if(tag.equals(value)){
				iterator.remove();
			}
		}
	}


	public static boolean safaboxIsUnactived(){
		// True only when the stored safebox status equals 3.
		return 3 == Preferences.getInstance(CCloudApplication.getContext()).optSafeBox().getSafeBoxStatus();
	}


	/**
	 * Both buttons log a tracking event first. Only the confirm button then opens the safebox
	 * flow.
	 */
	public static void showActivateTipDialog(final Context context) {
		if(context == null){
			return;
		}
		AlertDialog alertDialog = AlertDialogFactory.createFactory(context).getAlertDialog("温馨提示", "您的保险箱暂未激活，是否前往激活？", "前往激活", "取消", new AlertDialogFactory.OnClickListener() {

			@Override
			public void onClick(Dialog dialog, View v) {
				RecordPackage recordPackage = RecordPackageUtils.getInstance().get("Android.Safe.ActivatePopup.GoTo");
				recordPackage.finishSimple(context, true);
				StartSafeBoxHelper.startSafeBox(context);
			}

		}, new AlertDialogFactory.OnClickListener() {

			@Override
			public void onClick(Dialog dialog, View v) {
				RecordPackage recordPackage = RecordPackageUtils.getInstance().get("Android.Safe.ActivatePopup.Cancel");
				recordPackage.finishSimple(context, true);
			}

		});
		// Not cancelable, so the user must close the dialog through one of its buttons.
		alertDialog.setCancelable(false);
		alertDialog.show();
	}

	public static void showResetSimPwdDialog(final Context context) {
		if(context == null){
			return;
		}
		AlertDialog alertDialog = AlertDialogFactory.createFactory(context).getAlertDialog("重置SIM盾口令密码", "重置SIM盾口令密码，将同步修改您的其它业务SIM盾口令密码，是否确定修改？", "确定", "取消", new AlertDialogFactory.OnClickListener() {

			@Override
			public void onClick(Dialog dialog, View v) {
				// Confirm opens the reset page directly. No cancel listener is passed, so cancel
				// does nothing beyond closing the dialog.
				WebEntry.newBuilder().url(GlobalConstants.SimRelatedUrl.getResetSimUrl()).build().go(context);
			}

		}, null);
		alertDialog.setCancelable(false);
		alertDialog.show();
	}


	/**
	 * Confirm logs "Type:1", saves SIM verification as on and only then calls onClickConfirm, so
	 * the callback sees the new preference. A null callback is allowed.
	 */
	public static void showUseSimDialog(final Context context, OnClickCallback callback) {
		if(context == null){
			return;
		}
		AlertDialog alertDialog = AlertDialogFactory.createFactory(context).getAlertDialog("使用SIM盾访问保险箱", "开启后可享受中国移动专享SIM盾服务，是否确定开启？", "确定", "取消", new AlertDialogFactory.OnClickListener() {

			@Override
			public void onClick(Dialog dialog, View v) {
				RecordPackage recordPackage = RecordPackageUtils.getInstance().get("Android.Safe.Setting.SIM");
				recordPackage.builder().setDefault(context).setOther("Type:1");
				recordPackage.finish(true);

				Preferences.getInstance(context).putUseSimVerification(true);
				if(callback != null){
					callback.onClickConfirm();
				}
			}

		}, new AlertDialogFactory.OnClickListener() {

			@Override
			public void onClick(Dialog dialog, View v) {
				if(callback != null){
					callback.onClickCancel();
				}
			}

		});
		alertDialog.setCancelable(false);
		alertDialog.show();
	}

	/**
	 * Counterpart of showUseSimDialog: confirm logs "Type:0" and saves SIM verification as off
	 * before notifying the callback.
	 */
	public static void showCancelSimDialog(final Context context, OnClickCallback callback) {
		if(context == null){
			return;
		}
		AlertDialog alertDialog = AlertDialogFactory.createFactory(context).getAlertDialog("你正在取消SIM盾验证", "关闭后，将无法使用SIM盾快捷访问保险箱，确定取消？", "确定", "取消", new AlertDialogFactory.OnClickListener() {

			@Override
			public void onClick(Dialog dialog, View v) {
				RecordPackage recordPackage = RecordPackageUtils.getInstance().get("Android.Safe.Setting.SIM");
				recordPackage.builder().setDefault(context).setOther("Type:0");
				recordPackage.finish(true);

				Preferences.getInstance(context).putUseSimVerification(false);
				if(callback != null){
					callback.onClickConfirm();
				}

			}

		}, new AlertDialogFactory.OnClickListener() {

			@Override
			public void onClick(Dialog dialog, View v) {
				if(callback != null){
					callback.onClickCancel();
				}
			}

		});
		alertDialog.setCancelable(false);
		alertDialog.show();
	}

	/**
	 *  移动文件失败,空间超出限制弹出提示
	 */
	public static void showCopyFileFailOverLimitDialog(final Context mContext, boolean isVip){

		// The dialog closes only through its buttons, because touches outside it are ignored.
		// Styling is set once here, and the VIP branch below chooses the button count and text.
		final NormalDialog dialog = new NormalDialog(mContext);
		dialog.setCanceledOnTouchOutside(false);
		dialog.isTitleShow(false)
				.contentTextSize(14)
				.contentGravity(Gravity.CENTER)
				.contentTextColor(Color.parseColor("#5e5f64"))
				.btnTextColor( Color.parseColor("#5e88ff"))
				.btnTextSize(18);

		// VIP users get a single acknowledge button. Other users get cancel plus an open-VIP
		// button.
		if (isVip) {
			dialog
					.btnNum(1)
					.content(PackageUtil.getString(R.string.vip_move_safebox_file_over_limit_tip))
					.btnText(PackageUtil.getString(R.string.btn_know))
					.show();

			dialog.setOnBtnClickL(new BaseDialog.OnBtnClickL() {
				@Override
				public void onBtnClick() {
					dialog.dismiss();
				}
			});

		} else {
			dialog
					.btnNum(2)
					.content(PackageUtil.getString(R.string.no_vip_move_safebox_file_over_limit_tip))
					.btnText(PackageUtil.getString(R.string.cancel), PackageUtil.getString(R.string.btn_open_vip))
					.show();

			// Listeners follow button order, so the first belongs to cancel and the second to
			// open-VIP. Open-VIP dismisses the dialog, logs an event and then opens the membership
			// screen on the member-center tab.
			dialog.setOnBtnClickL(new BaseDialog.OnBtnClickL() {
				@Override
				public void onBtnClick() {
					dialog.dismiss();
				}
				},
				new BaseDialog.OnBtnClickL() {
					@Override
					public void onBtnClick() {
						dialog.dismiss();
						RecordPackage pkg = RecordPackageUtils.getInstance().get("Andriod.SaveTooMuchPopup.OrderVip");
						pkg.finishSimple(mContext, true);
						MembershipActivity.launch(mContext, MembershipActivity.InitialTab.TAB_MEMBER_CENTER);
					}
				}
			);
		}
	}


	/**
	 * 移动保险箱失败提示
	 */

	public static void showErrorTip(Context context, MoveSafeBoxError e) {
		// Unpacks the error holder, so e must not be null.
		showErrorTip(context,e.mcsCode,e.isNetReason,e.isAllError);
	}

	public static void showErrorTip(Context context, String errCode, boolean isNetFailReason, boolean isAllError) {

		LogUtil.e(TAG, "moveInSafeBox showErrorTip errCode:" + errCode + " ,isNetReason:" + isNetFailReason + ",isAllError:" + isAllError);
		// This starting value is replaced in every branch that reaches the toast. The activate
		// branch returns without showing a toast.
		int strId = R.string.nd_move_safebox_over_limit;
		if("200000409".equals(errCode)) {
			//请先激活保险箱
			showActivateTipDialog(context);
			return;
		} else if("9424".equals(errCode)) {
			//9424  云空间满
			strId = R.string.cloud_space_over;
		}else if("200000411".equals(errCode) || "200000416".equals(errCode)) {
			strId = R.string.nd_move_safebox_over_limit;
		} else if("9406".equals(errCode) || String.valueOf(9149).equals(errCode)) {
			// 文件不存在
			strId = R.string.nd_move_safebox_not_exist;
		} else {
			//其他
			strId = handleDefaultError(isNetFailReason, isAllError);
		}
		ToastUtil.showDefaultToast(context, strId, 1);
	}

	/**
	 * Example: isAllError true with isNetReason false gives nd_move_safebox_fail. A partial
	 * failure always gives the section-fail text, whatever isNetReason is.
	 */
	private static int handleDefaultError(boolean isNetReason, boolean isAllError) {
		if(isAllError){
			return isNetReason ? R.string.nd_move_safebox_net_fail : R.string.nd_move_safebox_fail;
		}else{
			return R.string.nd_move_safebox_section_fail;
		}
	}

	public static void handleTransBoxSuccess(final Context mContext, final SafeBoxMoveContentCatalogRes res) {
		if(res == null){
			return;
		}
		// All cleanup runs on a worker thread, so the caller returns at once and the refresh
		// message arrives later.
		ThreadRunner.runInThread(new Runnable() {
			@Override
			public void run() {
				IdRspInfo[] catalogList = res.catalogList;
				IdRspInfo[] contentList = res.contentList;
				ArrayList<String> contentSrcIDList = null;
				// Collects srcIds from catalogList into contentSrcIDList, skipping null entries
				// and empty srcIds.
				if(catalogList != null && catalogList.length > 0){
					contentSrcIDList = new ArrayList<>(catalogList.length);
					for(int i = 0; i < catalogList.length; i++){
						if(catalogList[i] != null && StringUtils.isNotEmpty(catalogList[i].srcId)){
							contentSrcIDList.add(catalogList[i].srcId);
						}
					}
				}

				ArrayList<String> srcIDList = null;
				// Collects srcIds from contentList into srcIDList with the same filtering.
				if(contentList != null && contentList.length > 0){
					srcIDList = new ArrayList<>(contentList.length);
					for(int i = 0; i < contentList.length; i++){
						if(contentList[i] != null && StringUtils.isNotEmpty(contentList[i].srcId)){
							srcIDList.add(contentList[i].srcId);
						}
					}
				}

				String userAccount = McsConfig.get("user_account");
				ICloudFileDao dao = CloudFileDao.getInstance(mContext, userAccount);
				String [] aSrcID = null;

				// The arrays stay null when nothing was collected, and the null values are passed
				// on to the DAO and to deleteTasks.
				if(srcIDList != null && !srcIDList.isEmpty()) {
					srcIDList.trimToSize();
					aSrcID = new String[srcIDList.size()];
					srcIDList.toArray(aSrcID);
				}
				String[] aCatalogSrcIDList = null;
				if(contentSrcIDList != null && !contentSrcIDList.isEmpty()){
					contentSrcIDList.trimToSize();
					aCatalogSrcIDList = new String[contentSrcIDList.size()];
					contentSrcIDList.toArray(aCatalogSrcIDList);
				}
				dao.deleteCloudFileInfos(aSrcID, aCatalogSrcIDList);//先更新数据库后更新界面
				// Finished-transfer records and downloading tasks are removed only for content
				// IDs; catalog IDs affect only the file database.
				DBTransFinishedUtil.deleteTasks(userAccount, aSrcID);
				if(aSrcID != null){
					for(String taskFileID : aSrcID){
						TransferTaskManager.getInstance(mContext).deleteDownloadingTasks(taskFileID);
					}
				}

				// The refresh message goes out only if at least one ID was collected from either
				// list.
				if((srcIDList != null && !srcIDList.isEmpty()) || (contentSrcIDList != null && !contentSrcIDList.isEmpty()) ){
					MessageCenter.getInstance().sendEmptyMessage(GlobalMessageType.CloudStoreMessage.CLOUD_MOVE_SAFEBOX_SUCCESS_REFRESH);
				}

			}
		});
	}

	/**
	 * Variant for AI cluster moves. It reads only content IDs, from res.contentList.idRspInfo, and
	 * does not touch CloudFileDao.
	 */
	public static void handleTransBoxSuccess(final Context mContext, final MoveAICluConToSafeBoxRes res) {
		if(res == null){
			return;
		}
		ThreadRunner.runInThread(new Runnable() {
			@Override
			public void run() {
				// contentList is dereferenced directly, so it must not be null.
				List<IdRspInfo> idRspInfoList = res.contentList.idRspInfo;
				ArrayList<String> srcIDList = null;
				if(idRspInfoList != null && idRspInfoList.size() > 0){
					srcIDList = new ArrayList<>(idRspInfoList.size());
					for (IdRspInfo info: idRspInfoList) {
						if(info != null && StringUtils.isNotEmpty(info.srcId)){
							srcIDList.add(info.srcId);
						}
					}
				}
				String userAccount = McsConfig.get("user_account");
				String [] aSrcID = null;
				if(srcIDList != null && !srcIDList.isEmpty()) {
					srcIDList.trimToSize();
					aSrcID = new String[srcIDList.size()];
					srcIDList.toArray(aSrcID);
				}

				DBTransFinishedUtil.deleteTasks(userAccount, aSrcID);

				if(aSrcID != null){
					for(String taskFileID : aSrcID){
						TransferTaskManager.getInstance(mContext).deleteDownloadingTasks(taskFileID);
					}
				}
				if(srcIDList != null && !srcIDList.isEmpty()){
					MessageCenter.getInstance().sendEmptyMessage(GlobalMessageType.CloudStoreMessage.CLOUD_MOVE_SAFEBOX_SUCCESS_REFRESH);
				}
			}
		});
	}



	/**
	 * 任务是否全部失败
	 */
	public static boolean isAllMoveSafeboxError(QueryBatchOprTaskDetailRes e) {
		if(e == null){
			return true;
		}
		if((e.catalogList == null || e.catalogList.length == 0) && (e.contentList == null || e.contentList.length == 0)){
			return true;
		}
		for (IdRspInfo id : orEmpty(e.contentList)) {
			if(id.reason == null || id.reason.equals("0")){
				return false;
			}
		}
		for (IdRspInfo id : orEmpty(e.catalogList)) {
			if(id.reason == null || id.reason.equals("0")){
				return false;
			}
		}
		return true;
	}

	/**
	 * 任务是否全部成功
	 */
	public static boolean isAllMoveSafeboxSuccess(QueryBatchOprTaskDetailRes e) {
		if(e == null){
			return false;
		}
		if((e.catalogList == null || e.catalogList.length == 0) && (e.contentList == null || e.contentList.length == 0)){
			return false;
		}
		for (IdRspInfo id : orEmpty(e.contentList)) {
			if(id.reason != null && !id.reason.equals("0")){
				return false;
			}
		}
		for (IdRspInfo id : orEmpty(e.catalogList)) {
			if(id.reason != null && !id.reason.equals("0")){
				return false;
			}
		}
		return true;
	}

	/**
	 * Judges AI cluster results by rstId in the idRspInfo list, which is iterated directly and
	 * must not be null.
	 */
	public static boolean isAllMoveSafeboxError(MoveAICluConToSafeBoxRes e) {
		if(e == null){
			return true;
		}
		if(e.contentList == null || e.contentList.length == 0){
			return true;
		}
		List<IdRspInfo> idRspInfo = e.contentList.idRspInfo;
		for (IdRspInfo info : idRspInfo) {
			if(StringUtils.isNotEmpty(info.rstId)){
				return false;
			}
		}
		return true;
	}

	/**
	 * Mirror of the check above: a single empty rstId gives false. A null or empty response gives
	 * false as well.
	 */
	public static boolean isAllMoveSafeboxSuccess(MoveAICluConToSafeBoxRes e) {
		if(e == null){
			return false;
		}
		if(e.contentList == null || e.contentList.length == 0){
			return false;
		}
		List<IdRspInfo> idRspInfo = e.contentList.idRspInfo;
		for (IdRspInfo info : idRspInfo) {
			if(StringUtils.isEmpty(info.rstId)){
				return false;
			}
		}
		return true;
	}


	/**
	 * Carries the fields that showErrorTip reads: mcsCode is matched against known error codes,
	 * and isNetReason and isAllError choose the fallback text.
	 */
	public static class  MoveSafeBoxError{
		public boolean isNetReason;
		public String mcsCode;
		public String reason;
		public boolean isAllError;

	}


	/**
	 * Used by the SIM dialogs. onClickConfirm fires after the preference is written, and
	 * onClickCancel fires from the cancel button.
	 */
	public interface OnClickCallback {
		void onClickConfirm();
		void onClickCancel();
	}
}
