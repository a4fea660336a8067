/*
 * Launches a camera app to capture a photo into a given file. It then turns that file, or a
 * model's local path, into a one-entry upload list and hands it to the local-file upload logic on
 * a new thread. Off mobile data the upload starts at once. On mobile data it starts with cellular
 * allowed when the Wi-Fi-only setting is off or the file is within the preview size limit;
 * otherwise a cellular-confirm dialog decides. The helper also checks and requests camera and
 * storage permissions, and capturePhoto needs its Context to be an Activity.
 */
package com.chinamobile.mcloud.client.ui.store;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.LogicBuilder;
import com.chinamobile.mcloud.client.logic.backup.sms.SMSUtil;
import com.chinamobile.mcloud.client.logic.basic.TransInCellularConfirmDialog;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.store.FileBase;
import com.chinamobile.mcloud.client.logic.store.IScanLocalFileLogic;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.logic.transfer.task.TransferUtils;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.EasyPermissions;
import com.chinamobile.mcloud.client.utils.MD5;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.PermissionHelper;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.huawei.mcs.util.CommCfgNewUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class CapturePhotoHelper {

	private Context context;
	/**
	 * Passed as the first argument to uploadLocalFiles; 0 unless setType changes it.
	 */
	private int mType = 0;
	/**
	 * Fallback limit in bytes, 10 * 1024 * 1024 = 10485760.
	 */
	public static final long DOWN_SIZE_LIMIT = 10 * 1024 * 1024; // 10M

	private static final int IMG_UPLOAD_QUALITY_ORIGINAL = 0x1;

	public CapturePhotoHelper(Context context) {
		this.context = context;
	}

	private boolean isFileSmallerThan10(long size) {
		long downFileSizeLimit;
		try {
			// Reads common.previewFileSize from configuration with the 10 MB default, and any
			// parse failure also falls back to it. The bound is inclusive.
			downFileSizeLimit =  Long.parseLong(CommCfgNewUtils.getString("common.previewFileSize",String.valueOf(DOWN_SIZE_LIMIT)));
		} catch (Exception e) {
			downFileSizeLimit = DOWN_SIZE_LIMIT;
		}
		return size <= downFileSizeLimit;
	}

	private void showTrans4gConfirmDialog(final List<FileBase> list,
			final Handler handler, final CloudFileInfoModel
			mCloudFileInfoModel) {
		TransInCellularConfirmDialog dialog = new TransInCellularConfirmDialog(
				context, R.style.dialog);
		// Each choice sets isAllowCellular on every entry before uploading. The first and third
		// choices also store the Wi-Fi-only preference for later uploads, while cancel starts no
		// upload.
		dialog.setCallback(new TransInCellularConfirmDialog.TransConfirmDialogCallback() {

			@Override
			public void onOnlyWiFiClick() {
				ConfigUtil.setTransWifi(context.getApplicationContext(),
						true);
				for (FileBase file : list)
					file.isAllowCellular = false;

				uploadForQuality(IMG_UPLOAD_QUALITY_ORIGINAL, list, handler, mCloudFileInfoModel);
			}

			@Override
			public void onOnlyThisOnceClick() {
				for (FileBase file : list)
					file.isAllowCellular = true;
				uploadForQuality(IMG_UPLOAD_QUALITY_ORIGINAL, list, handler, mCloudFileInfoModel);
			}

			@Override
			public void onAlwaysClick() {
				ConfigUtil.setTransWifi(context.getApplicationContext(),
						false);
				for (FileBase file : list)
					file.isAllowCellular = true;
				uploadForQuality(IMG_UPLOAD_QUALITY_ORIGINAL,list, handler, mCloudFileInfoModel);
			}

			@Override
			public void cancel() {

			}

		});
		if (!dialog.isShowing())
			dialog.show();
	}
	
	private void upload(final List<FileBase> list, final Handler handler, final CloudFileInfoModel mCloudFileInfoModel) {
		// A missing network only raises a toast; the flow still goes on to the checks below.
		if (!NetworkUtil.checkNetwork(context)) {
			ToastUtil.showDefaultToast(context,
					R.string.common_no_network_tips, 0);
		}

		// Off mobile data, entries upload with isAllowCellular left as it already was.
		if (!NetworkUtil.isMobileNet(context)) {
			uploadForQuality(IMG_UPLOAD_QUALITY_ORIGINAL,list, handler, mCloudFileInfoModel);
		} else {
			if (!ConfigUtil.getTransWifi(context.getApplicationContext())) {
				for (FileBase file : list)
					file.isAllowCellular = true;
				uploadForQuality(IMG_UPLOAD_QUALITY_ORIGINAL,list, handler, mCloudFileInfoModel);
			} else {
				// Only the first entry's size is checked; each caller in this class builds a
				// one-entry list.
				if (isFileSmallerThan10(list.get(0).getSize())) {
					for (FileBase file : list)
						file.isAllowCellular = true;
					uploadForQuality(IMG_UPLOAD_QUALITY_ORIGINAL,list, handler, mCloudFileInfoModel);
					return;
				}

				showTrans4gConfirmDialog(list, handler, mCloudFileInfoModel);
			}
		}
	}
	
	private void uploadForQuality(int uploadQuality,final List<FileBase> selectedBases,
			final Handler handler, final CloudFileInfoModel mCloudFileInfoModel) {
		final IScanLocalFileLogic mLocalManager = (IScanLocalFileLogic) LogicBuilder
				.getInstance(context.getApplicationContext())
				.getLogicByInterfaceClass(IScanLocalFileLogic.class);
		// Nothing is uploaded when TransferUtils reports the task as over size. Otherwise the
		// upload runs on a new thread, aimed at the model's file ID and ID path, with the given
		// quality flag.
		if (!TransferUtils.isTransferTaskOverSize(context, selectedBases)) {
			ThreadRunner.runInNewThread(new Runnable() {
				@Override
				public void run() {
					mLocalManager.uploadLocalFiles(mType, selectedBases,
							handler, mCloudFileInfoModel.getFileID(),
							mCloudFileInfoModel.getIdPath(),uploadQuality);
				}
			});

		}
	}

	public void capturePhoto(String imageFilePath, int code) {
		// An empty path returns without launching anything.
		if(TextUtils.isEmpty(imageFilePath)){
			return;
		}
		Intent intent = new Intent();
		
		//优先指定 com.android.camera，其次 com.android.camera2
		if(context.getPackageManager().getLaunchIntentForPackage("com.android.camera") != null){
			intent.setPackage("com.android.camera");
		}else if(context.getPackageManager().getLaunchIntentForPackage("com.android.camera2") != null){
			intent.setPackage("com.android.camera2");
		}
		
		// If neither package exists, the intent stays implicit and any camera app may answer it.
		intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
		File out = new File(imageFilePath);
		// The output file is shared as a content URI through FileProvider, so the camera app
		// writes through the URI rather than a raw file path.
		Uri uri = FileProvider.getUriForFile(context,
				"com.chinamobile.mcloudaging.provider", out);
		// From API 21 the grant flag covers the EXTRA_OUTPUT URI. API 16 to 20 also needs the URI
		// in ClipData for the flag to apply. Older versions grant write access explicitly to each
		// matching activity's package.
		if (Build.VERSION.SDK_INT >= 21) {
			intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		}else if (Build.VERSION.SDK_INT >= 16) {
			ClipData clip = ClipData.newUri(context.getContentResolver(),
					"A file", uri);
			intent.setClipData(clip);
			intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		} else {
			List<ResolveInfo> resolveInfo = context.getPackageManager()
				.queryIntentActivities(intent,
						PackageManager.MATCH_DEFAULT_ONLY);
			for (ResolveInfo resolveInfo2 : resolveInfo) {
				String packageName = resolveInfo2.activityInfo.packageName;
				context.grantUriPermission(packageName, uri,
						Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			}
		}
		
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		// The cast needs an Activity context. A missing camera app is only logged, and no result
		// comes back.
		try {
			((Activity) context).startActivityForResult(intent, code);
		}catch(ActivityNotFoundException e){
			e.printStackTrace();
		}
	}

	public void handleTakePhotoResult(String imageFilePath, Handler handler, CloudFileInfoModel mCloudFileInfoModel) {
		if(TextUtils.isEmpty(imageFilePath)){
			// An empty path shows a failure toast instead of uploading.
			ToastUtil.showDefaultToast(context, "获取拍照照片失败");
			return;
		}
		// Builds one entry with the MD5 of the path as its id, type local_picture, the upload
		// target from the model, and the current time as last-modified. Name and size are set only
		// if the file exists.
		FileBase fileBase = new FileBase();
		fileBase.setPath(imageFilePath);
		fileBase.setFileType("local_picture");
		fileBase.setId(MD5.getMD5String(fileBase.getPath()));
		fileBase.setUploadFullPathName(mCloudFileInfoModel.getUploadFullPath());
		File file = new File(imageFilePath);
		if (file.exists()) {
			fileBase.setName(file.getName());
			fileBase.setSize(file.length());
		}
		fileBase.setLastModifyTime(System.currentTimeMillis());
		List<FileBase> list = new ArrayList<FileBase>();
		list.add(fileBase);
		upload(list, handler, mCloudFileInfoModel);
	}
	public void handleTakePicUpload(Handler handler, CloudFileInfoModel mCloudFileInfoModel) {

		// Same steps as handleTakePhotoResult, but the path comes from the model's local path and
		// is not checked for emptiness.
		FileBase fileBase = new FileBase();
		fileBase.setPath(mCloudFileInfoModel.getLocalPath());
		fileBase.setFileType("local_picture");
		fileBase.setId(MD5.getMD5String(fileBase.getPath()));
		fileBase.setUploadFullPathName(mCloudFileInfoModel.getUploadFullPath());
		File file = new File(mCloudFileInfoModel.getLocalPath());
		if (file.exists()) {
			fileBase.setName(file.getName());
			fileBase.setSize(file.length());
		}
		fileBase.setLastModifyTime(System.currentTimeMillis());
		List<FileBase> list = new ArrayList<FileBase>();
		list.add(fileBase);
		upload(list, handler, mCloudFileInfoModel);
	}
	
	public boolean hasCameraPermission() {	
		// True only when both the camera and external-storage write permissions are granted.
		return PermissionHelper.checkPermissions(context, Manifest.permission.CAMERA) &&
				PermissionHelper.checkPermissions(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}
	
	public boolean isNoCameraPermissionForVivo() {
		// On devices that SMSUtil picks out, this opens the camera and reads its private
		// mHasPermission field by reflection, returning true when that field is false. Any
		// exception, such as a missing field, yields false, and the camera is released in finally
		// either way.
		if(SMSUtil.isVivo()) {
			Camera c = null;
			try {
				c = Camera.open();
				if (c != null) {
					Class localClass = c.getClass();
					Field field = localClass.getDeclaredField("mHasPermission");
					if (field != null) {
						field.setAccessible(true);
						return !(Boolean) field.get(c);
					}
				}
			} catch (Exception e) {
			} finally {
				if (c != null) {
					c.release();
				}
			}
		}
		return false;
	}
	
	public void requestCameraPermission(int code){
		// When both permissions are missing, both are requested together. Otherwise the last
		// branch requests storage whenever camera is granted, whether or not storage is already
		// held.
		if (!EasyPermissions.hasPermissions(context, Manifest.permission.CAMERA) &&
				!EasyPermissions.hasPermissions(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			EasyPermissions.requestPermissions(
					context,
					"",
					code,
					Manifest.permission.CAMERA,
					Manifest.permission.WRITE_EXTERNAL_STORAGE);
		}else {			
			if (!EasyPermissions.hasPermissions(context, Manifest.permission.CAMERA)) {
				EasyPermissions.requestPermissions(
						context,
						"",
						code,
						Manifest.permission.CAMERA);
			}else{
				EasyPermissions.requestPermissions(
						context,
						"",
						code,
						Manifest.permission.WRITE_EXTERNAL_STORAGE);
			}
		}
	}
	
	public void  requestCameraPermissionForH5Web(int code){
		// Camera is requested when missing, and always on devices SMSUtil picks out. Storage is
		// requested only when camera is not requested and storage is missing.
		if (!EasyPermissions.hasPermissions(context, Manifest.permission.CAMERA) ||
				SMSUtil.isVivo()) {
			EasyPermissions.requestPermissions(context,"",code,Manifest.permission.CAMERA);
		}else {			
			if (!EasyPermissions.hasPermissions(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				EasyPermissions.requestPermissions(context,"",code,Manifest.permission.WRITE_EXTERNAL_STORAGE);
			}
		}
	}

	public void setType(int type){
		mType = type;
	}

	public String shouldShowRequestPermissionRationale(Context context, List<String> deniedPermissions){
		// Only the first denied permission's rationale is returned; a null or empty list gives an
		// empty string.
		if(deniedPermissions != null && deniedPermissions.size() > 0){
			return PermissionHelper.getPermissionRetionale(context, deniedPermissions.get(0));
		}
		return "";
	}
}
