/*
 * Launches the app's file screens from an Activity: the move-target picker, the upload pickers,
 * the image browser and cloud decompression. A fixed extension list decides whether a file counts
 * as a document, and another decides whether decompression is tried. Each entry point builds an
 * Intent with extras, and some also store values in PassValueUtil for the next screen.
 * Decompression first checks the extension and the account's VIP flag, then shows a progress
 * dialog and asks for the available member benefits. The reply is handled on the UI thread, which
 * either opens the decompression screen or shows a dialog saying why not.
 */
package com.chinamobile.mcloud.client.ui.store.filemanager;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.common.GlobalConfig;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.logic.basic.SimpleWarnDialog;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.chinamobile.mcloud.client.membership.memberrights.RightsProvideCenter;
import com.chinamobile.mcloud.client.membership.memberrights.logic.QryAvaliableBenefitOperator;
import com.chinamobile.mcloud.client.transfer.utils.ActivityUtils;
import com.chinamobile.mcloud.client.ui.basic.dialog.DecompressionOpenDialog;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.MCloudProgressDialog;
import com.chinamobile.mcloud.client.ui.store.ImageBrowserActivity;
import com.chinamobile.mcloud.client.ui.store.NDCloudPathActivity;
import com.chinamobile.mcloud.client.ui.store.decompression.DecompressionActivity;
import com.chinamobile.mcloud.client.ui.store.fileFilter.activity.LocalTabActivity;
import com.chinamobile.mcloud.client.ui.store.upload.CloudUploadLocMediaActivity;
import com.chinamobile.mcloud.client.ui.store.upload.video.CloudUploadLocVideoActivity;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.PassValueUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.view.dialog.AlertDialogFactory;
import com.huawei.mcs.cloud.membership.MemberBenefit;
import com.huawei.mcs.cloud.membership.QueryAvailableBenefit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 与Activity强相关的公共类
 */
public class FileOperate {

	/**
	 * Lowercase extensions that startDecompressionActivity accepts before it contacts the server;
	 * the server's format list can narrow this later.
	 */
	public static final  String[] LIST_SUPPORT_COMPRESSION = {"rar","zip"};

	/**
	 * Lowercase extensions that isDocumentType matches against the lowercased text after a file
	 * name's last dot.
	 */
	public static final  String[] LIST_SUPPORT_DOCUMENT = {"txt","epub","doc","docx","xls","xlsx","ppt","pptx","pdf"};



	/**
	 * Takes the text after the last dot, lowercases it and looks it up in LIST_SUPPORT_DOCUMENT.
	 * For example "Report.PDF" gives "pdf" (true), ".txt" gives "txt" (true), and "notes" with no
	 * dot or "archive." with an empty extension give false. A null file or name also gives false.
	 */
	public static boolean isDocumentType(CloudFileInfoModel file) {


		if (file == null || file.getName() == null) {
			return false;
		}
		int dotPos = file.getName().lastIndexOf(".");

		if (0 <= dotPos) {
			String fileExt = file.getName().substring(dotPos + 1).toLowerCase();
			List<String> list = Arrays.asList(LIST_SUPPORT_DOCUMENT);
			return list.contains(fileExt);
		}

		return false;
	}

	/**
	 * Checks the network before the login state, shows the message for the first check that fails
	 * and returns false; true only when both pass.
	 */
	private static boolean isOnlineAndLogined(Activity activity) {
		if(!NetworkUtil.checkNetworkV2(activity)){
			ActivityUtils.showMsg(R.string.cloud_home_page_net_error);
			return false;
		}
		if(!GlobalConfig.getInstance().isLogined(activity)){
			ActivityUtils.showMsg(R.string.activity_filemanager_hint_no_login);
			return false;
		}
		return true;
	}

	/**
	 * 点移动Activity
	 */
	public static void moveCloudFile(Activity activity, List<CloudFileInfoModel> selectList, String moveToCatalogID, String mCurrentCatalogID, CloudFileInfoModel currentClickObject) {

		Intent intent = new Intent(activity, NDCloudPathActivity.class);
		// Opens the path picker with the move title; the root bean is built from moveToCatalogID,
		// and CLEAR_TOP reuses an existing picker instance.
		intent.putExtra("optype", 1);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("intent_bean", FileFactory.createRootCloudFile(activity.getApplicationContext(), moveToCatalogID));
		intent.putExtra("intent_choice_path_title", R.string.nd_move_folder);
		// For files listed by type the parent ID is sent only when exactly one item is selected;
		// with several items no intent_parentid extra is added. Otherwise it is derived from the
		// clicked object and the current catalog.
		if (currentClickObject.isGetFileByType()) {
			if (selectList.size() == 1) {
				intent.putExtra("intent_parentid", selectList.get(0).getParentCatalogID());
			}
		} else {
			intent.putExtra("intent_parentid", FilePath.getParentCatalogId(currentClickObject, mCurrentCatalogID));
		}


		// Only folders from the selection go into intent_hide_bean; plain files are left out of
		// that list.
		ArrayList<CloudFileInfoModel> moveFileDirBeans = new ArrayList<CloudFileInfoModel>();
		for (CloudFileInfoModel fi : selectList) {
			if (fi.isFolder()) {
				moveFileDirBeans.add(fi);
			}
		}
		intent.putExtra("intent_hide_bean", moveFileDirBeans);

		// The chosen target comes back through onActivityResult with request code 1002.
		activity.startActivityForResult(intent, 1002);

	}


	/**
	 * 打开上传的Activity
	 *
	 * @param activity             启动此Activity的Activity
	 * @param cloudFileInfoModel           此节点
	 * @param uploadDocumentType   文档类型
	 * @param currentCatalogIDFlag 是否为当前节点
	 */
	public static void openUploadActivity(Activity activity, CloudFileInfoModel cloudFileInfoModel, int uploadDocumentType, boolean currentCatalogIDFlag) {

		// A null activity makes the call a no-op, so nothing is recorded and no screen opens.
		if (activity==null){
			return;
		}

		// 1:图片 3:视频 2:音频 0:文档及其他 -1:不支持
		int nFileType = 0;
		// Maps the request code to a file type and logs a click event. For example 1003 gives type
		// 3 and opens CloudUploadLocVideoActivity, 1005 and 1006 keep type 0, and any other code
		// gives -1, which returns below before the SD card check.
		switch (uploadDocumentType) {
			case 1002:
				FileRecord.recordWithContentId("Andriod.PhotoAdd.Click");
				nFileType = 1;
				break;
			case 1003:
				FileRecord.recordWithContentId("Andriod.VideoAdd.Click");
				nFileType = 3;
				break;
			case 1004:
				FileRecord.recordWithContentId("Andriod.AudioAdd.Click");
				nFileType = 2;
				break;
			case 1005:
				FileRecord.recordWithContentId("Andriod.TextAdd.Click");
				break;
			case 1006:
				FileRecord.recordWithContentId("Andriod.OtherAdd.Click");
				break;
			default:
				nFileType = -1;
				break;
		}
		Intent intent = null;

		if (nFileType == -1) {
			return;
		}

		// Every upload path needs external storage; without it a toast is shown and nothing
		// starts.
		if (!FileUtil.isExistSDcard()) {
			ToastUtil.showDefaultToast(CCloudApplication.getContext(), "SD卡不可用或不存在");
			return;
		}


		CloudFileInfoModel tempModel = new CloudFileInfoModel();
		tempModel.setName(activity.getResources().getString(R.string.my_file));

		// The picture and video branches replace tempModel with a factory model, dropping the name
		// set above. Type 2 (audio) is the only type that reaches the last branch, which starts
		// the screen by an action string, not by class.
		if (nFileType == 1) {
			intent = new Intent(activity, CloudUploadLocMediaActivity.class);
			tempModel = CloudFileInfoModel.getPicCloudFileInfoModel(activity);

		} else if (nFileType == 3) {
			intent = new Intent(activity, CloudUploadLocVideoActivity.class);
			tempModel = CloudFileInfoModel.getVideoCloudFileInfoModel(activity);
		} else if (nFileType == 0) {
			intent = new Intent(activity, LocalTabActivity.class);
			tempModel.setFileID("00019700101000000001");

		} else {
			intent = new Intent("com.chinamobile.mcloudaging.client.ui.store.filemanageruploadbasicactivity");
			tempModel.setFileID("00019700101000000001");
		}

		// When the upload goes to the current catalog, ID, parent and upload path are copied from
		// cloudFileInfoModel, which must then be non-null. The fixed root ID keeps the localized
		// "my file" name instead of the model's own name.
		if (currentCatalogIDFlag) {
			tempModel.setFileID(cloudFileInfoModel.getFileID());
			tempModel.setParentCatalogID(cloudFileInfoModel.getParentCatalogID());
			tempModel.setUploadFullPath(cloudFileInfoModel.getUploadFullPath());

			if ("00019700101000000001".equals(cloudFileInfoModel.getFileID())) {
				tempModel.setName(activity.getResources().getString(R.string.my_file));
			} else {
				tempModel.setName(cloudFileInfoModel.getName());
			}
		}


		intent.putExtra("intent_bean", tempModel);

		// The file type is passed both through PassValueUtil and as an intent extra.
		PassValueUtil.putValue("intent_file_type", nFileType);
		intent.putExtra("intent_file_type", nFileType);
		activity.startActivity(intent);
	}


	/**
	 * 判断输入文件是否可以扫码解压，如果可以，则执行跳转或提示动作
	 *
	 * @param activity
	 * @param fileModel
	 * @param isSafeBox
	 * @return true 表示可执行scandecompress操作，false表示不可以
	 */
	public static boolean startDecompressionActivity(Activity activity, CloudFileInfoModel fileModel, boolean isSafeBox) {
		//已分享的文件不能进行扫码解压
		if (fileModel == null || fileModel.isRecShare() || fileModel.getName() == null) {
			// False means no decompression handling happened. Shared files, files with null names
			// and names without a dot are rejected here.
			return false;
		}
		int dotPos = fileModel.getName().lastIndexOf(".");
		if (dotPos < 0) {
			return false;
		}
		// Lowercasing first lets "A.ZIP" match "zip"; extensions outside LIST_SUPPORT_COMPRESSION
		// return false.
		String fileExt = fileModel.getName().substring(dotPos + 1).toLowerCase();
		List<String> list = Arrays.asList(LIST_SUPPORT_COMPRESSION);
		//文件扩展名在支持解压的格式中，则能为扫码预览操作，否则返回false
		if (!list.contains(fileExt)) {
			return false;
		}

		// When the local VIP flag is false, only a toast is shown and true is still returned, so
		// the caller takes the file as handled.
		boolean isVip = RightsProvideCenter.getInstance().accountIsVip();
		if (!isVip) {
			ToastUtil.showDefaultToast(activity, "该文件格式不支持预览");
			return true;
		}

		// The modal progress dialog cannot be cancelled; each callback branch below dismisses it.
		MCloudProgressDialog progressDialog = new MCloudProgressDialog(activity, "", false);
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		progressDialog.setProgressTip("加载中...");

		// The request runs asynchronously, and every callback switches to the UI thread before
		// touching dialogs. The method returns true before any reply arrives.
		new QryAvaliableBenefitOperator(CCloudApplication.getContext(), "", new BaseFileOperation.BaseFileCallBack() {


			@Override
			public void onSuccess(Object result) {

				activity.runOnUiThread(() -> {
					List<String> formats = new ArrayList<>();
					long fileSizeLimit = 0;
					// This local isVip is set only by an "RHR011" benefit with a non-empty value,
					// not by the account flag checked earlier.
					boolean isVip = false;
					QueryAvailableBenefit queryAvailableBenefit = (QueryAvailableBenefit) result;
					if (queryAvailableBenefit != null && queryAvailableBenefit.output != null
							&& queryAvailableBenefit.output.getResult() != null
							&& "0".equals(queryAvailableBenefit.output.getResult().resultCode)) {

						List<MemberBenefit> benefitList = queryAvailableBenefit.output.getUserAvailableBenefitList();
						if (benefitList != null && benefitList.size() > 0) {
							for (MemberBenefit benefit : benefitList) {
								// "RHR012" supplies a comma-separated format list, lowercased so
								// that "ZIP,7Z" gives [zip, 7z].
								if ("RHR012".equals(benefit.benefitNo)) {
									//可以处理的压缩包格式
									if (!TextUtils.isEmpty(benefit.benefitValue)) {
										String[] split = benefit.benefitValue.split(",");
										if (split.length > 0) {
											for (int i = 0; i < split.length; i++) {
												formats.add(split[i].toLowerCase());
											}
										}
									}
								} else if ("RHR011".equals(benefit.benefitNo)) {
									//可以处理的压缩包大小
									if (!TextUtils.isEmpty(benefit.benefitValue)) {
										// Converts the value to bytes: "100" gives 100 × 1024 ×
										// 1024 = 104,857,600.
										fileSizeLimit = Long.parseLong(benefit.benefitValue) * 1024 * 1024;
										isVip = true;
									}
								}
							}
						}
					} else {
						// A missing output or a result code other than "0" ends with the retry
						// dialog. Both this dialog and the dismissal of the progress dialog happen
						// only while the activity is not finishing.
						DecompressionOpenDialog decompressionOpenDialog = new DecompressionOpenDialog(activity);
						decompressionOpenDialog.setTitle("会员状态异常，请稍后重试");
						decompressionOpenDialog.setMessage("更多会员套餐，支持\n在线云解压权益");
						decompressionOpenDialog.setOpenButtonText("了解更多会员");
						if (activity != null && !activity.isFinishing()) {
							decompressionOpenDialog.show();
							progressDialog.dismiss();
						}
						return;
					}
					if (!isVip) {
						//提示
						DecompressionOpenDialog decompressionOpenDialog = new DecompressionOpenDialog(activity);
						decompressionOpenDialog.setMessage("开通彩云会员，尊享\n在线云解压权益");
						decompressionOpenDialog.setOpenButtonText("开通彩云会员");
						// Records a different event for the open button and the close button.
						decompressionOpenDialog.setOnButtonClickListener(isOpen -> {
							if (isOpen) {
								RecordPackageUtils.getInstance().get("Android.UnzipFilesPopup.OrderVip").finishSimple(activity, true);
							} else {
								RecordPackageUtils.getInstance().get("Android.UnzipFilesPopup.Close").finishSimple(activity, true);
							}
						});
						if (activity != null && !activity.isFinishing()) {
							decompressionOpenDialog.show();
							progressDialog.dismiss();
						}
						return;
					}
					// Compares against the server's formats, not LIST_SUPPORT_COMPRESSION. With
					// formats [zip, 7z] and "a.rar", the message lists "zip，7z"; an empty list
					// falls back to the text "zip，rar".
					if (!formats.contains(fileExt)) {
						//提示
						StringBuilder sb = new StringBuilder();
						if (formats.size() > 0) {
							for (int i = 0; i < formats.size(); i++) {
								sb.append(formats.get(i));
								if (i < formats.size() - 1) {
									sb.append("，");
								}
							}
						} else {
							sb.append("zip，rar");
						}
						AlertDialogFactory.createFactory(activity).getAlertDialog(
								"温馨提示", "仅支持解压" + sb.toString() + "格式压缩包，解压失败", null, "确定", null, null
						);
						if (activity != null && !activity.isFinishing()) {
							progressDialog.dismiss();
						}
						return;
					}
					// A limit of 0 means no size check. With a 100 MB limit, a 200 MB archive is
					// refused, and the limit is shown formatted.
					if (fileSizeLimit != 0 && fileModel.getSize() > fileSizeLimit) {
						//提示
						SimpleWarnDialog warnDialog = new SimpleWarnDialog(activity);
						warnDialog.setTitle("温馨提示");
						warnDialog.setContent("无法解压，压缩包超过" + FileUtil.formatSize(fileSizeLimit, true));
						warnDialog.setBottomName("我知道了");
						if (activity != null && !activity.isFinishing()) {
							warnDialog.show();
							progressDialog.dismiss();
						}
						return;
					}

					Intent intent = new Intent(activity, DecompressionActivity.class);
					intent.putExtra("intent_bean", fileModel);
					// Tells the decompression screen the source: 1 for the safe box, 0 otherwise.
					intent.putExtra("intent_source_type", isSafeBox ? 1 : 0);
					activity.startActivity(intent);
					progressDialog.dismiss();
				});

			}

			@Override
			public void onWeakNetError(Object result) {
				activity.runOnUiThread(() -> {
					// Dismisses the progress dialog before showing the network warning.
					progressDialog.dismiss();
					//提示
					SimpleWarnDialog warnDialog = new SimpleWarnDialog(activity);
					warnDialog.setContent("网络异常，解压失败");
					warnDialog.setBottomName("确定");
					warnDialog.show();
				});

			}

			@Override
			public void onError(Object result) {
				//提示
				activity.runOnUiThread(() -> {
					// On a failed request the same retry dialog is shown as for a bad result code.
					DecompressionOpenDialog decompressionOpenDialog = new DecompressionOpenDialog(activity);
					decompressionOpenDialog.setTitle("会员状态异常，请稍后重试");
					decompressionOpenDialog.setMessage("更多会员套餐，支持\n在线云解压权益");
					decompressionOpenDialog.setOpenButtonText("了解更多会员");
					decompressionOpenDialog.show();
					progressDialog.dismiss();
				});
			}
		}).doRequest();

		return true;
	}

	public static void startImageBrowserActivity(Activity activity, CloudFileInfoModel fileInfoModel) {
		// Stores the model in PassValueUtil under "image_bean" before starting, with entry type 0
		// and not from decompression.
		PassValueUtil.putValue("image_bean", fileInfoModel);
		startImageBrowserActivity(activity, fileInfoModel.getName(), 0, false);

	}

	/**
	 * Same as the four-argument form with isFromDecompression false.
	 */
	public static void startImageBrowserActivity(Activity activity, String fileName, int entryType) {
		startImageBrowserActivity(activity, fileName, entryType, false);
	}


	public static void startImageBrowserActivity(Activity activity, String fileName, int entryType, boolean isFromDecompression) {
		Intent intent = new Intent(activity, ImageBrowserActivity.class);
		// 区分该页面从哪个入口进入
		intent.putExtra("entryType", entryType);
		intent.putExtra("intent_is_decompression", isFromDecompression);
		// 不能预览的文件，传给下个展示页面一个固定字符串
		String fileMIME = FileUtil.getFileMIME(fileName);
		intent.putExtra("other", StringUtils.isEmpty(fileMIME) ? "NotSupportFromat" : fileMIME);
		activity.startActivity(intent);
	}


}
