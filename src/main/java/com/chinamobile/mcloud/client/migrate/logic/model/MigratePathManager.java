/*
 * Decides where each kind of migrated item is written on the device and checks that the incoming
 * transfer fits in free storage. checkStoreInfos adds up the incoming items by type, compares the
 * totals with the two free-space readings from FileUtil, and may change the shared static
 * migratePath. getFilePath then maps a numeric media type to a folder. App, document and
 * other-file folders are built from migratePath, so they follow whatever checkStoreInfos last
 * chose. Image and video folders sit under DCIM and pass a canonical-path check before they are
 * returned.
 */
package com.chinamobile.mcloud.client.migrate.logic.model;

import android.os.Build;
import android.os.Environment;

import com.chinamobile.mcloud.client.migrate.transfer.core.TServer;
import com.chinamobile.mcloud.client.migrate.transfer.model.StoreInfo;
import com.chinamobile.mcloud.client.migrate.transfer.model.TContentInfo;
import com.chinamobile.mcloud.client.migrate.transfer.model.TransferTaskModel;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.SDCardUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MigratePathManager implements TServer.IBusiness {
	public static final String SMS_FILE_NAME = "sms";
	public static final String SMS_FILE_NAME_TEMP = "smsTemp";
	public static final String CONTACT_FILE_NAME = "contact.vcf";
	public static final String CONTACT_FILE_NAME_TEMP = "contactTemp.vcf";
	/**
	 * Built once, when the class loads, from the external storage directory; later storage changes
	 * are not picked up.
	 */
	public static final String DCIM = Environment.getExternalStorageDirectory() + "/DCIM/";
	public static final String MUSIC = Environment.getExternalStorageDirectory() + "/MUSIC/";

	private static final String TEMP_CLOUD_SMS_PATH = Environment.getExternalStorageDirectory()
			+ "/M_Cloud/.data/sms/";
	private static final String TEMP_CLOUD_CONTACT_PATH = Environment.getExternalStorageDirectory()
			+ "/M_Cloud/.data/contact/";

	private static MigratePathManager mPathManager = null;

	/**
	 * Folder names joined to migratePath by the app, document and other-file getters; each
	 * constant ends with "/" so a file name can be appended directly.
	 */
	private static final String MIGRATE_ROOT = "/和彩云全能换机/";
	private static final String MIGRATE_APP = MIGRATE_ROOT + "应用/";
	private static final String MIGRATE_DOC = MIGRATE_ROOT + "文档/";
	private static final String MIGRATE_OTHER = MIGRATE_ROOT + "自选文件/";
	
	/**
	 * Shared by every caller and changed only by checkStoreInfos, and only on API levels below 19;
	 * until then it holds SDCardUtils.SDCARD.
	 */
	private static String migratePath = SDCardUtils.SDCARD;

	/**
	 * Returns null when a placement fits, after possibly choosing migratePath; otherwise it
	 * returns the free space of each storage that reported a value.
	 */
	@Override
	public List<StoreInfo> checkStoreInfos(TransferTaskModel taskModel) {
		long mediaSize = getMediaFileSize(taskModel);
		long otherSize = getOtherFileSize(taskModel);
		// First choice: non-media items go to the storage read by getAvailableOutsideMemorySize
		// and media to the one read by getAvailableExternalMemorySize. Both must have strictly
		// more space than their share.
		if (!isHaveEnoughOutsideMemorySize(otherSize) || !isHaveEnoughInnerMemorySize(mediaSize)) {
			// Fallback: everything on the getAvailableExternalMemorySize storage. Example: media 3
			// GB, other 1 GB, 5 GB free there and 0.5 GB on the other storage; the first test
			// fails, 5 > 4 passes, and null is returned.
			if (!isHaveEnoughInnerMemorySize(mediaSize + otherSize)) {
				List<StoreInfo> storeInfos = new ArrayList<>();
				// A reading of -1 is left out, so the list may hold one entry or none. Tag 0 marks
				// this storage and 1 the other.
				long inner = FileUtil.getAvailableExternalMemorySize();
				if (inner != -1) {
					storeInfos.add(new StoreInfo(inner, 0, ""));
				}
				long outside = FileUtil.getAvailableOutsideMemorySize();
				if (outside != -1) {
					storeInfos.add(new StoreInfo(outside, 1, ""));
				}
				return storeInfos;
			} else {
				// On API 19 and above migratePath is left as it was.
				if (Build.VERSION.SDK_INT < 19) {
					migratePath = SDCardUtils.SDCARD;
				}
			}
		} else {
			if (Build.VERSION.SDK_INT < 19) {
				migratePath = SDCardUtils.getSdcardforStore();
			}
		}
		return null;
	}

	public static String getContactPath() {
		File file = new File(TEMP_CLOUD_CONTACT_PATH);
		if (!file.exists()) {
			file.mkdirs();
		}
		return TEMP_CLOUD_CONTACT_PATH;
	}

	public static TServer.IBusiness getInstance() {
		if (mPathManager == null) {
			mPathManager = new MigratePathManager();
		}
		return mPathManager;
	}

	/**
	 * Codes 101, 103 and 102 give the image, video and music folders, 104 and 105 give the
	 * document and app folders, and 1 and 2 give the contact and SMS temp folders.
	 */
	@Override
	public String getFilePath(int mediaType, String extraStr) {
		String path;
		switch (mediaType) {
		case 101:
			path = getMigrateImagePath(extraStr);
			break;
		case 103:
			path = getMigrateVideoPath(extraStr);
			break;
		case 102:
			path = getMigrateMusicPath(extraStr);
			break;
		case 104:
			path = getMigrateDocPath();
			break;
		case 105:
			path = getMigrateAppPath();
			break;
		case 1:
			path = getContactPath();
			break;
		case 2:
			path = getSmsPath();
			break;
		// Any other code, including negative ones, falls back to the other-file folder under
		// migratePath.
		default:
			path = getMigrateOtherPath();
		}
		return path;
	}

	private long getMediaFileSize(TransferTaskModel taskModel) {
		long size = 0;
		for (TContentInfo info : taskModel.getContentInfoList()) {
			if (isMediaFile(info.getType())) {
				size += info.getSize();
			}
		}
		return size;
	}

	private long getOtherFileSize(TransferTaskModel taskModel) {
		long size = 0;
		for (TContentInfo info : taskModel.getContentInfoList()) {
			if (!isMediaFile(info.getType())) {
				size += info.getSize();
			}
		}
		return size;
	}

	/**
	 * Types 1, 2, 101, 102 and 103 count toward the media total. 104, 105 and every other type
	 * count toward the other total.
	 */
	private boolean isMediaFile(int type) {
		return (type == 1) || (type == 2) || (type == 102)
				|| (type == 103) || (type == 101);
	}

	public static String getMigrateAppPath() {
		return migratePath + MIGRATE_APP;
	}

	public static String getMigrateDocPath() {
		return migratePath + MIGRATE_DOC;
	}

	/**
	 * extraStr must contain at least one "/" or array[1] throws. For "A/B" the result is DCIM,
	 * then a folder named after A, then B, ending with a separator.
	 */
	public static String getMigrateImagePath(String extraStr) {
		String[] array = extraStr.split("/");
		String imagePath = DCIM + "来自" + array[0] + "的图片" + File.separator + array[1] + File.separator;
		return requireInsideDcim(imagePath);
	}

	public static String getMigrateMusicPath(String extraStr) {
		return MUSIC;
	}

	public static String getMigrateOtherPath() {
		return migratePath + MIGRATE_OTHER;
	}

	/**
	 * The whole extraStr becomes part of one folder name; any "/" in it adds more levels, which
	 * requireInsideDcim then checks.
	 */
	public static String getMigrateVideoPath(String extraStr) {
		String videoPath = DCIM + "来自" + extraStr + "的视频" + "/";
		return requireInsideDcim(videoPath);
	}

	/**
	 * Resolves ".." and links in both paths and appends a separator, so "DCIM/../x" or a sibling
	 * such as "DCIMx" fails the prefix test. An IOException also ends in the
	 * IllegalArgumentException.
	 */
	private static String requireInsideDcim(String path) {
		try {
			String base = new File(DCIM).getCanonicalPath() + File.separator;
			String target = new File(path).getCanonicalPath() + File.separator;
			if (target.startsWith(base)) {
				return path;
			}
		} catch (IOException e) {
			// handled below
		}
		throw new IllegalArgumentException("path outside DCIM: " + path);
	}

	/**
	 * Creates the folder if it is missing, then returns the path string whether or not mkdirs
	 * succeeded.
	 */
	public static String getSmsPath() {
		File file = new File(TEMP_CLOUD_SMS_PATH);
		if (!file.exists()) {
			file.mkdirs();
		}
		return TEMP_CLOUD_SMS_PATH;
	}

	/**
	 * The comparison is strict. A reading of -1 therefore fails for any size of zero or more, and
	 * an exact fit counts as not enough.
	 */
	private static boolean isHaveEnoughInnerMemorySize(long size) {
		long inner = FileUtil.getAvailableExternalMemorySize();
		return inner > size;
	}

	private static boolean isHaveEnoughOutsideMemorySize(long size) {
		long outside = FileUtil.getAvailableOutsideMemorySize();
		return outside > size;
	}

}
