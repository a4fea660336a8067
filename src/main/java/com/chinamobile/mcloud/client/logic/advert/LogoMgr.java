/*
 * Manages boot-screen adverts stored as files in one download directory. A background request
 * fetches the advert list from the server. The results then reconcile the local files, queue
 * downloads and save the list to the database. Each local file is named
 * digest_activeMillis_endMillis, so readers learn its MD5 and display window from the name alone
 * and check the content against that MD5. init must run first because the Context feeds the
 * position code, config reads and database calls. Failed fetches or downloads set a retry flag
 * that onNetworkChange consumes.
 */
package com.chinamobile.mcloud.client.logic.advert;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.chinamobile.mcloud.client.common.GlobalConstants;
import com.chinamobile.mcloud.client.logic.mission.db.DBMissionUtils;
import com.chinamobile.mcloud.client.logic.mission.net.advert.GetAdvert;
import com.chinamobile.mcloud.client.logic.mission.net.advert.GetAdvertInput;
import com.chinamobile.mcloud.client.logic.mission.net.advert.GetAdvertOutput;
import com.chinamobile.mcloud.client.utils.ActivityUtil;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.ScreenUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.custom.market.data.getadvert.AdvertInfo;
import com.huawei.mcs.transfer.api.patch.HttpClient;
import com.huawei.mcs.transfer.api.patch.IHttpRequest;
import com.huawei.mcs.transfer.api.patch.SimpleHttpCallback;
import com.huawei.mcs.transfer.api.patch.request.DownloadRequest;
import com.huawei.mcs.transfer.api.patch.utils.MD5;
import com.huawei.mcs.transfer.base.McsClient;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.constant.McsResult;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.base.request.McsRequest;
import com.huawei.mcs.transfer.trans.data.pcdownloadfile.NormalDownLoadInput;
import com.huawei.tep.utils.StringUtil;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Response;

@NBSInstrumented
public class LogoMgr {
	private static final String TAG = "LogoMgr";

	public static final int TYPE_IMAGE = 0;
	public static final int TYPE_GIF = 1;
	public static final int TYPE_VIDEO = 2;

	/**
	 * 24*60*60*1000*10 = 864,000,000 ms, which is ten days and still fits in an int.
	 * isAdvertExpiredForDownload uses it to let a not-yet-active advert download early when its
	 * end is less than this far away.
	 */
	private static final long ADVERT_TIME_INTEVER = 24 * 60 * 60 * 1000 * 10;	//10 day

	private static final String ADVERT_POS_TYPE_480P_FOR_410 = "2205";
	private static final String ADVERT_POS_TYPE_720P_FOR_410 = "2206";
	private static final String LOGO_TEMP_FILE_EXT = ".tmp";
	/**
	 * Readers skip any name ending in LOGO_TEMP_FILE_EXT, so only completed, renamed downloads in
	 * this directory are ever parsed or shown.
	 */
	private static final String LOGO_DOWNLOAD_DIR = GlobalConstants.CatalogConstant.SDCARD + File.separator + "M_Cloud" + File.separator + "boot_logo" + File.separator;
	/**
	 * Static and shared. It is set by initAdvertPosType and defaulted by getAdvertPosType.
	 * handleAdvertInfo and getAdvertInfo read it directly as the database key, without that
	 * default.
	 */
	private static String ADVERT_POS_TYPE;

	private Context mContext;
	/**
	 * Shared by every date conversion, including calls on background threads. SimpleDateFormat
	 * keeps internal state, so each use below is wrapped in synchronized(sdf).
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

	private HttpClient mHttpClient = null;
	/**
	 * Set to true when a download or the advert request fails. onNetworkChange reads it and clears
	 * it before refetching.
	 */
	private boolean isNeedToRetry = false;

	private LogoMgr() {
		mHttpClient = McsClient.getTransHttpClient();
	}

	/**
	 * Checks the file against the expected MD5, optionally deleting it on mismatch.
	 *
	 * @param file
	 * @param md5
	 * @param needDeleteFile
	 * @return true if the file exists and its MD5 matches
	 */
	private boolean checkFileMD5(File file, String md5, boolean needDeleteFile) {
		// Stays false when the file is missing, the expected digest is empty, or hashing throws.
		boolean bIsFileMD5 = false;

		try {
			if ((file != null) && file.exists()) {
				// When no digest is given, the result stays false, so with needDeleteFile an
				// existing file is deleted.
				if (!StringUtil.isNullOrEmpty(md5)) {
					String fileMD5 = MD5.getMD5File(file.getPath());
					bIsFileMD5 = fileMD5.equalsIgnoreCase(md5);
				}

				if (!bIsFileMD5 && needDeleteFile) {
					LogUtil.i(TAG, "MD5校验失败，删除该文件: " + file.getPath());
					file.delete();
				}
			}
		} catch (Exception e) {
			LogUtil.d(TAG, "checkFileMD5 ERROR.");
			e.printStackTrace();
		}

		return bIsFileMD5;
	}

	/**
	 * Keys local finished files by the digest parsed from their names. Files with unparseable
	 * names or a window not containing now are left out, because convertString2LogoInfo returns
	 * null for them. If two files share a digest, the later one in the array wins.
	 */
	private Map<String, File> convertArrayToMap(File[] files) {
		Map<String, File> hashMap = new HashMap<>();

        for (File file : files) {
            String fileName = file.getName();
            if (file.isFile() && !fileName.endsWith(LOGO_TEMP_FILE_EXT)) {
                LogoInfo logoInfo = convertString2LogoInfo(fileName);
                if (logoInfo != null) {
                    hashMap.put(logoInfo.imgDigest, file);
                }
            }
        }

		return hashMap;
	}

	/**
	 * Turns pattern text into epoch milliseconds as a decimal string. It returns "" when the text
	 * is empty or unparseable, and callers treat that as missing.
	 */
	private String convertDate2LongStr(String strDate) {
		Date date = getDate(strDate);
		if (date != null) {
			return String.valueOf(date.getTime());
		}

		return "";
	}

	/**
	 * Inverse of convertDate2LongStr. Non-numeric input is logged and yields null.
	 */
	private Date convertLongStr2Date(String strTime) {
		if (!StringUtil.isNullOrEmpty(strTime)) {
			try {
				long lTime = Long.valueOf(strTime);
				Date date = new Date(lTime);
				return date;
			} catch (Exception e) {
				LogUtil.e(TAG, "Failed to parse time = " + strTime);
			}
		}

		return null;
	}

	/**
	 * Formats an epoch-millisecond string back into the sdf pattern. It returns null on empty or
	 * non-numeric input.
	 */
	private String convertLongStr2DateStr(String strTime) {
		if (!StringUtil.isNullOrEmpty(strTime)) {
			try {
				long lTime = Long.valueOf(strTime);
				Date date = new Date(lTime);
				synchronized (sdf) {
					return sdf.format(date);
				}
			} catch (Exception e) {
				LogUtil.e(TAG, "Failed to parse time = " + strTime);
			}
		}

		return null;
	}

	/**
	 * Splits a file name on underscores and needs exactly three non-empty parts. For example,
	 * "abc_1000_2000" gives digest "abc" and a window from 1000 to 2000 ms. A name outside its
	 * window yields null, just like a malformed name.
	 */
	private LogoInfo convertString2LogoInfo(String name) {
		LogoInfo logoInfo = null;

		if (!StringUtil.isNullOrEmpty(name)) {
			String[] lineStr = null;
			try {
				lineStr = name.split("_");
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (lineStr != null && lineStr.length == 3) {
				String md5 = lineStr[0];
				String activeTime = lineStr[1];
				String endTime = lineStr[2];

				if (StringUtil.isNullOrEmpty(md5) || StringUtil.isNullOrEmpty(activeTime) || StringUtil.isNullOrEmpty(endTime)) {
					LogUtil.e(TAG, "local file name config is not match, ingnore.");
				} else if (!isAdvertExpiredForDisplay(activeTime, endTime)) {      //check date first
					logoInfo = new LogoInfo();
					logoInfo.fileName = name;
					logoInfo.imgDigest = md5;
					logoInfo.activeTime = convertLongStr2DateStr(activeTime);
					logoInfo.endTime = convertLongStr2DateStr(endTime);
				}
			} else {
				LogUtil.e(TAG, "local file name config is not match, ingnore.");
			}
		}

		return logoInfo;
	}

	private void downloadLogoTask(AdvertInfo advertInfo) {
		LogUtil.d(TAG, "downloadLogoTask");
		//如果是视频广告，下载地址为Content，否则为ImgUrl
		String imgUrl = getAdvertType(advertInfo) == TYPE_VIDEO ? advertInfo.content : advertInfo.imgUrl;

		final String imgDigest = getAdvertMd5(advertInfo);
		final String fileName = getAdvertDownloadName(advertInfo);
		if (StringUtil.isNullOrEmpty(fileName)) {
			LogUtil.e(TAG, "failed to create download file name, so ignore the download task");
			return;
		}
		// The download goes to a .tmp sibling, so readers that skip .tmp names never pick up a
		// partial file.
		final String downLoadName = fileName + LOGO_TEMP_FILE_EXT;
		final File logoFile = new File(LOGO_DOWNLOAD_DIR + fileName);
		final File tmpFile = new File(LOGO_DOWNLOAD_DIR + downLoadName);

		// isLogoExist deletes a present file whose digest does not match, so a corrupt copy is
		// downloaded again rather than kept.
		if (isLogoExist(logoFile, imgDigest)) {
			LogUtil.i(TAG, "last local file is exist, just return.");
			return;
		}

		File file = new File(LOGO_DOWNLOAD_DIR);
		if (!file.exists()) {
			file.mkdirs();
		}

		DownloadRequest downloadRequest = new DownloadRequest();
		downloadRequest.setRequestUrl(imgUrl);
		downloadRequest.setFileName(tmpFile.getPath());

		NormalDownLoadInput normalDownLoadInput = new NormalDownLoadInput(tmpFile.getPath());
		downloadRequest.setBaseDownloadInput(normalDownLoadInput);

		mHttpClient.addRequest(downloadRequest, new SimpleHttpCallback() {

			@Override
			public void onError(IHttpRequest req, Throwable e) {
				super.onError(req, e);
				LogUtil.e(TAG, "onError & Msg = ", e);
				// Marks the fetch for a retry on the next network change.
				updateRetryStatus(true);
			}

			@Override
			public void onResult(IHttpRequest req, Response rsp) {
				super.onResult(req, rsp);
				LogUtil.d(TAG, "onResult");

				if (tmpFile.exists()) {
					LogUtil.d(TAG, "tempFilePath: " + tmpFile.getAbsolutePath());
					// The rename comes before the MD5 check, which then deletes the final file if
					// its content does not match imgDigest.
					tmpFile.renameTo(logoFile);
					LogUtil.d(TAG, "renameTo: " + String.valueOf(logoFile));
					if (checkFileMD5(logoFile, imgDigest, true)) {
						LogUtil.d(TAG, "save boot logo config");
					}
				}
			}
		});
	}

	/**
	 * Builds the local name digest_activeMillis_endMillis and returns null if any part is missing.
	 * syncLocalAdvertInfo uses this name to match server entries to files on disk.
	 */
	private String getAdvertDownloadName(AdvertInfo advertInfo) {
		String activeTime = convertDate2LongStr(advertInfo.activeTime);
		String endTime = convertDate2LongStr(advertInfo.endTime);
		String md5 = getAdvertMd5(advertInfo);
		if (StringUtil.isNullOrEmpty(activeTime) || StringUtil.isNullOrEmpty(endTime) || StringUtil.isNullOrEmpty(md5)) {
			LogUtil.e(TAG, "md5, activeTime or endTime error.");
			return null;
		}

		return md5 + "_" + activeTime + "_" + endTime;
	}

	/**
	 * Initializes lazily. Without a Context, initAdvertPosType leaves the value empty and the 720p
	 * code is used.
	 */
	private String getAdvertPosType() {
		if (StringUtil.isNullOrEmpty(ADVERT_POS_TYPE)) {
			initAdvertPosType();
			if (StringUtil.isNullOrEmpty(ADVERT_POS_TYPE)) {
				ADVERT_POS_TYPE = ADVERT_POS_TYPE_720P_FOR_410;      //get default pos
			}
		}

		return ADVERT_POS_TYPE;
	}

	private Date getDate(String strDate) {
		if (!StringUtil.isNullOrEmpty(strDate)) {
			try {
				synchronized (sdf) {
					Date date = sdf.parse(strDate);
					return date;
				}
			} catch (ParseException e) {
				LogUtil.e(TAG, "Failed to parse time = " + strDate);
			}
		}

		return null;
	}

	private static LogoMgr mInstance = null;

	public static synchronized LogoMgr getInstance() {
		if (null == mInstance) {
			mInstance = new LogoMgr();
		}
		return mInstance;
	}

	/**
	 * Formatting and reparsing through the seconds-only pattern drops the milliseconds, so "now"
	 * is compared at whole-second precision. On a parse failure the raw current time is used.
	 */
	private Date getNowDate() {
		try {
			synchronized (sdf) {
				Date curDate = sdf.parse(sdf.format(new Date()));
				return curDate;
			}
		} catch (ParseException e) {
			return new Date();
		}
	}

	private void handleAdvertInfo(List<AdvertInfo> advertList) {
		// Runs before the downloads so renames and deletions settle the directory first. With an
		// empty or null list, it empties the directory.
		syncLocalAdvertInfo(advertList);

		if (advertList != null && advertList.size() != 0) {
			// Every .tmp file in the directory is removed once before the downloads are queued.
			removeAllTempFile();
			for (AdvertInfo advertInfo : advertList) {
				LogUtil.d(TAG, "AdvertInfo = " + advertInfo.toString());

				// Adverts outside the download window are skipped, but they still go to the
				// database below.
				if (isAdvertExpiredForDownload(advertInfo)) {
					continue;
				}

				downloadLogoTask(advertInfo);
			}
		}
		// Called even when the list is null or empty, with the position code as it currently
		// stands.
		DBMissionUtils.insertCarousel(mContext, advertList, ADVERT_POS_TYPE);
	}

	/**
	 * Screen code 1 maps to the 480p position and any other code to 720p. Without a Context the
	 * field keeps its previous value.
	 */
	private void initAdvertPosType() {
		if (mContext != null) {
			int screenType = ScreenUtil.getScreenResolution(mContext);
			LogUtil.d(TAG, "ScreenResolution = " + screenType);
			switch (screenType) {
				case 1:
					ADVERT_POS_TYPE = ADVERT_POS_TYPE_480P_FOR_410;
					break;

				case 2:
					ADVERT_POS_TYPE = ADVERT_POS_TYPE_720P_FOR_410;
					break;

				default:
					ADVERT_POS_TYPE = ADVERT_POS_TYPE_720P_FOR_410;
			}
		}
	}

	/**
	 * Takes epoch-millisecond strings, and the window is inclusive at both ends. With start 1000
	 * and end 2000, now 2000 is shown and now 2001 is expired. An unparseable bound counts as
	 * expired.
	 */
	private boolean isAdvertExpiredForDisplay(String activeTime, String endTime) {
		Date nowDate = getNowDate();
		Date startDate = convertLongStr2Date(activeTime);
		Date endDate = convertLongStr2Date(endTime);

		if (startDate == null || endDate == null) {
			return true;
		}

		if (nowDate.getTime() < startDate.getTime() || nowDate.getTime() > endDate.getTime()) {
			return true;
		}

		return false;
	}

	/**
	 * Takes pattern text from the server, unlike isAdvertExpiredForDisplay.
	 */
	private boolean isAdvertExpiredForDownload(AdvertInfo advertInfo) {
		Date nowDate = getNowDate();
		Date startDate = getDate(advertInfo.activeTime);
		Date endDate = getDate(advertInfo.endTime);

		if (startDate == null || endDate == null) {
			return true;
		}

		long start = startDate.getTime();
		long end = endDate.getTime();
		long now = nowDate.getTime();

		// An advert downloads while active, or before it starts if it ends within ten days.
		// Starting in 2 days and ending in 5 passes. Ending in 12 days is skipped until later.
		if ((now >= start && now <= end) || (now <= start && now <= end && (end - now) < ADVERT_TIME_INTEVER)) {
			return false;
		}

		return true;
	}

	/**
	 * True only for a present file whose MD5 matches. A mismatching file is deleted as a side
	 * effect.
	 */
	private boolean isLogoExist(File logoFile, String imgDigest) {
		boolean isExist = false;
		if (FileUtil.isFileExist(logoFile.getPath())) {
			if (checkFileMD5(logoFile, imgDigest, true)) {
				isExist = true;
			}
		}

		return isExist;
	}

	private void removeAllTempFile() {
		File rootDir = new File(LOGO_DOWNLOAD_DIR);
		if (rootDir.isDirectory()) {
			File[] files = rootDir.listFiles();

			if (files == null) return;

            for (File file : files) {
                if (file.isFile() && file.getName().endsWith(LOGO_TEMP_FILE_EXT)) {
                    file.delete();
                }
            }
		}
	}

	/**
	 * Runs on its own thread, with no ordering against the request thread started just before it.
	 * It deletes current-window files whose content no longer matches the digest in their name.
	 * Files whose names do not parse, or whose window excludes now, are left here for
	 * syncLocalAdvertInfo.
	 */
	private void removeExpiredAdvert() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				File rootDir = new File(LOGO_DOWNLOAD_DIR);
				if (rootDir.isDirectory()) {
					File[] files = rootDir.listFiles();

					if (files == null) return;

                    for (File file : files) {
                        String fileName = file.getName();

                        if (!file.isFile() || fileName.endsWith(LOGO_TEMP_FILE_EXT)) {
                            continue;
                        }

                        LogoInfo logoInfo = convertString2LogoInfo(fileName);
                        if (logoInfo != null) {
                            String downloadPath = LOGO_DOWNLOAD_DIR + fileName;
                            if (!FileUtil.isFileExist(downloadPath) || !checkFileMD5(new File(downloadPath), logoInfo.imgDigest, false)) {
                                LogUtil.d(TAG, "local file is expired, so delete it.");
                                file.delete();
                                continue;
                            }
                            LogUtil.d(TAG, "local file is not expired.");
                        }
                    }
				}
			}
		}).start();
	}

	/**
	 * listFiles returns null when the directory does not exist, and both branches below then do
	 * nothing.
	 */
	private void syncLocalAdvertInfo(List<AdvertInfo> advertList) {
		File dir = new File(LOGO_DOWNLOAD_DIR);
		File[] files = dir.listFiles();

		// An empty server list removes every entry in the directory, .tmp files included.
		if (advertList == null || advertList.size() == 0) {
			if (files != null && files.length != 0) {
				for (File file : files) {
					if (file.exists()) {
						file.delete();
					}
				}

				return;
			}
		} else {
			if (files != null && files.length != 0) {

				Map<String, File> hashMap = convertArrayToMap(files);

				//sync config file
                for (AdvertInfo advertInfo : advertList) {
                    String md5 = getAdvertMd5(advertInfo);
                    File file = hashMap.get(md5);
                    if (file != null) {
                        String nameStr = getAdvertDownloadName(advertInfo);
                        if (!file.getName().equals(nameStr)) {
                            file.renameTo(new File(LOGO_DOWNLOAD_DIR + nameStr));
                        }
                    }
                }

				//sync logo file
				for (int i = files.length - 1; i >= 0; i--) {
					File file = files[i];

					boolean inList = false;
					for (int j = advertList.size() - 1; j >= 0; j--) {
						AdvertInfo advertInfo = advertList.get(j);
						String nameStr = getAdvertDownloadName(advertInfo);
						if (file != null && file.getName().equals(nameStr) && file.isFile()
								&& !file.getName().endsWith(LOGO_TEMP_FILE_EXT)) {
							inList = true;
							break;
						}
					}

					if (!inList) {
						file.delete();
					}
				}
			}
		}
	}

	/**
	 * Synchronized because download and request callbacks call it from other threads, and
	 * onNetworkChange reads the flag under the same lock.
	 */
	private synchronized void updateRetryStatus(boolean needToRetry) {
		isNeedToRetry = needToRetry;
	}

	/**
	 * Loads this position's adverts from the database and keeps those whose window contains now.
	 * It then orders them for rotation based on the last id list and last shown id saved in
	 * config.
	 */
	public List<AdvertInfo> getAdvertInfo() {
		List<AdvertInfo> tmpList = DBMissionUtils.getAdvert(mContext, ADVERT_POS_TYPE);
		if (tmpList == null || tmpList.size() == 0) {
			return tmpList;
		}

		//筛选出需要显示的广告
		List<AdvertInfo> list = new ArrayList<>();
		// A comma-joined id list of the displayable adverts, compared with the saved one to detect
		// a changed set.
		String ids = "";
		for (AdvertInfo item : tmpList) {
			String strActiveTime = convertDate2LongStr(item.activeTime);
			String strEndTime = convertDate2LongStr(item.endTime);

			if (isAdvertExpiredForDisplay(strActiveTime, strEndTime)) {
				continue;
			}
			list.add(item);
			if (TextUtils.isEmpty(ids)) {
				ids += item.id;
			} else {
				ids += "," + item.id;
			}
		}

		//Id列表已变更或Id不存在，则从头开始轮播
		if (!ConfigUtil.getLastLogoAdvertListIds(mContext).equals(ids)) {
			ConfigUtil.setLastLogoAdvertListIds(mContext, ids);
			return list;
		}

		//Id列表未变更，则从上一个开始轮播
		int id = ConfigUtil.getLastLogoAdvertId(mContext);
		if (-1 == id) {
			return list;
		}

		int index = -1;
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).id == id) {
				// Matching the last item leaves index at -1, which returns the list unchanged and
				// so wraps to the start.
				if (i != list.size() - 1) {
					index = i;
					break;
				}
			}
		}

		if (-1 == index) {
			return list;
		}

		List<AdvertInfo> ret = new ArrayList<>();
		//从fromIndex到list.size() - 1
		for (int i = index + 1; i < list.size(); i++) {
			ret.add(list.get(i));
		}
		//从0到fromIndex - 1
		for (int i = 0; i < index + 1; i++) {
			ret.add(list.get(i));
		}
		return ret;
	}

	/**
	 * tips holds type|showTime|digest separated by pipes. For tips "2|5|abc", the type is video
	 * and the digest is "abc". If that third field is missing, the result is "".
	 */
	public String getAdvertMd5(@NonNull AdvertInfo advertInfo) {
		if (getAdvertType(advertInfo) != TYPE_VIDEO) {
			return advertInfo.imgDigest;
		} else {
			String imgDigest = "";
			try {
				String[] strs = advertInfo.tips.split("\\|");
				imgDigest = strs[2];
			} catch (Exception e) {
				e.printStackTrace();
			}
			return imgDigest;
		}
	}

	/**
	 * 类型，广告类型，0：图片，1：动图；2：视频
	 * 显示时长
	 * 结尾MD5，图片（动图）取ImgDigest字段，视频取此字段
	 */
	public int getAdvertType(@NonNull AdvertInfo advertInfo) {
		if (TextUtils.isEmpty(advertInfo.tips)) {
			return TYPE_IMAGE;
		} else {
			int type = TYPE_IMAGE;
			try {
				String[] strs = advertInfo.tips.split("\\|");
				// Any integer in the first field is returned as given. A non-numeric field leaves
				// TYPE_IMAGE.
				type = Integer.valueOf(strs[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return type;
		}
	}

	/**
	 * Returns the first entry in listing order whose name parses to a current window and whose
	 * content matches its digest. listFiles guarantees no order, so which advert comes back is not
	 * fixed.
	 */
	public LogoInfo getCurrentAdvert() {
		LogoInfo currentAdvert = null;

		try {
			File dir = new File(LOGO_DOWNLOAD_DIR);
			if (!dir.isDirectory()) {
				return null;
			}

			File[] files = dir.listFiles();
            // A null listing throws here, and the catch below returns the still-null result.
            for (File file : files) {
                String fileName = file.getName();
                if (!file.isFile() || fileName.endsWith(LOGO_TEMP_FILE_EXT)) {
                    continue;
                }

                currentAdvert = convertString2LogoInfo(fileName);
                if (currentAdvert != null) {
                    String downloadPath = LOGO_DOWNLOAD_DIR + fileName;
                    if (FileUtil.isFileExist(downloadPath) && checkFileMD5(new File(downloadPath), currentAdvert.imgDigest, false)) {
                        break;
                    }

                    currentAdvert = null;
                }
            }
		} catch (Exception e) {
			return currentAdvert;
		}

		return currentAdvert;
	}

	/**
	 * 获取本地所有被展现广告的列表
	 *
	 * @return advertList
	 */
	@NonNull
	public List<LogoInfo> getCurrentAdvertList() {
		List<LogoInfo> advertList = new ArrayList<>();
		try {
			File dir = new File(LOGO_DOWNLOAD_DIR);
			if (!dir.isDirectory()) {
				return advertList;
			}

			File[] files = dir.listFiles();

			for (File file : files) {
				String fileName = file.getName();
				if (!file.isFile() || fileName.endsWith(LOGO_TEMP_FILE_EXT)) {
					continue;
				}

				LogoInfo logoInfo = convertString2LogoInfo(fileName);
				if (logoInfo != null) {
					String downloadPath = LOGO_DOWNLOAD_DIR + fileName;
					// Both checks pass false for deletion, so building this list never removes
					// files.
					if (!FileUtil.isFileExist(downloadPath) || !checkFileMD5(new File(downloadPath), logoInfo.imgDigest, false)) {
						continue;
					}
					advertList.add(logoInfo);
				}
			}
		} catch (Exception e) {
			//do nothing
		}

		return advertList;
	}

	@Nullable
	public LogoInfo getCurrentLogoInfo(@Nullable AdvertInfo advertInfo) {
		if (advertInfo == null) {
			return null;
		}

		for (LogoInfo logoInfo : getCurrentAdvertList()) {
			String md5 = getAdvertMd5(advertInfo);
			if (logoInfo.imgDigest.equals(md5)) {
				return logoInfo;
			}
		}
		return null;
	}

	public Bitmap getLogoFromLocal() {
		LogUtil.d(TAG, "getLogoFromLocal");

		Bitmap bitmap = null;
		LogoInfo logoInfo = getCurrentAdvert();

		if (logoInfo != null) {
			String downloadPath = LOGO_DOWNLOAD_DIR + logoInfo.fileName;
			// This repeat of the MD5 check deletes the file on mismatch, unlike the check inside
			// getCurrentAdvert.
			if (FileUtil.isFileExist(downloadPath) && checkFileMD5(new File(downloadPath), logoInfo.imgDigest, true)) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				// RGB_565 stores 2 bytes per pixel, half of ARGB_8888, at the cost of alpha.
				options.inPreferredConfig = Bitmap.Config.RGB_565;
				options.inPurgeable = true;
				options.inInputShareable = true;
				bitmap = NBSBitmapFactoryInstrumentation.decodeFile(downloadPath, options);
			}
		} else {
			LogUtil.d(TAG, "local not found the current advert.");
		}

		return bitmap;
	}

	//明确根据advertInfo的信息获取其文件路径
	public String getLogoFromLocalFilePath(AdvertInfo advertInfo) {
		LogUtil.d(TAG, "getLogoFromLocalPath");

		String downloadPath = null;
		LogoInfo logoInfo = getCurrentLogoInfo(advertInfo);

		if (logoInfo != null) {
			downloadPath = LOGO_DOWNLOAD_DIR + logoInfo.fileName;
		} else {
			LogUtil.d(TAG, "local not found the current advert.");
		}

		return downloadPath;
	}

	public void getLogoFromServer() {
		LogUtil.d(TAG, "try getLogoFromServer...");
		String baseUrl = McsConfig.get("Info_marketurl");
		// Without the market base URL, this returns without setting the retry flag.
		if (StringUtils.isEmpty(baseUrl)) {
			LogUtil.w(TAG, "getLogoFromServer baseUrl=null , plase login.");
			return;
		}
		LogUtil.i(TAG, "getLogoFromServer begin.");
		new Thread(new Runnable() {
			@Override
			public void run() {
				GetAdvert request = new GetAdvert("", new McsCallback() {

					@Override
					public int mcsCallback(Object arg0, McsRequest request, McsEvent event, McsParam arg3) {
						String catalogDesc = "";
						if (null != request && null != request.result) {
							catalogDesc = request.result.mcsDesc;
						}
						LogUtil.d(TAG, "Event = " + event + ", Desc = " + catalogDesc);

						switch (event) {
							case success: {
								if (request instanceof GetAdvert) {
									GetAdvertOutput output = ((GetAdvert) request).output;
									if (output != null && "0".equals(output.resultCode)) {
										LogUtil.d(TAG, "AdvertCount = " + output.totalCount);

										handleAdvertInfo(output.advertInfos);
									}
								}
								break;
							}

							default: {
								String result = "";
								if (request != null && request.result != null) {
									result = request.result.toString();
								}
								LogUtil.e(TAG, "Failed to get advert msg & McsResult = " + result);
								updateRetryStatus(true);
								break;
							}
						}

						return 0;
					}
				});

				GetAdvertInput input = new GetAdvertInput();
				input.advertPos = getAdvertPosType();
				// The account is sent only when a phone number is stored.
				if (StringUtils.isNotEmpty(ConfigUtil.getPhoneNumber(mContext)))
					input.account = ConfigUtil.getPhoneNumber(mContext);
				input.startNumber = -1;
				input.endNumber = -1;
				input.areaCode = ConfigUtil.getAreaCode(mContext);
				input.provCode = ConfigUtil.getProvCode(mContext);
				input.version = ActivityUtil.getVersion(mContext);
				request.input = input;
				request.send();
			}
		}).start();

		// Starts the expired-file sweep at once, without waiting for the request.
		removeExpiredAdvert();
	}

	/**
	 * 显示时长
	 */
	public int getShowTime(@NonNull AdvertInfo advertInfo) {
		if (TextUtils.isEmpty(advertInfo.tips)) {
			return 0;
		} else {
			int showTime = 0;
			try {
				String[] strs = advertInfo.tips.split("\\|");
				showTime = Integer.valueOf(strs[1]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return showTime;
		}
	}

	/**
	 * Must precede getLogoFromServer and getAdvertInfo. Both use the stored Context, and the
	 * position code is resolved from it here.
	 */
	public void init(Context ctx) {
		mContext = ctx;
		initAdvertPosType();
	}

	/**
	 * With a retry pending, it refetches only when the network is available and clears the flag
	 * first. With no retry pending, every call refetches.
	 */
	public synchronized void onNetworkChange(Context ctx) {
		LogUtil.i("LogoMgr", "onNetworkChange & isNeedToRetry = " + isNeedToRetry);

		if (isNeedToRetry) {
			if (NetworkUtil.checkNetwork(ctx)) {
				updateRetryStatus(false);
				getLogoFromServer();
			}
		} else {
			getLogoFromServer();
		}
	}

	/**
	 * For local files, convertString2LogoInfo fills only fileName, imgDigest, activeTime and
	 * endTime, the last two in the sdf pattern. The other fields keep their defaults.
	 */
	public static class LogoInfo {
		public String imgUrl; // Image url
		public String linkUrl; // Image link url
		public String imgDigest; // Image md5
		public String fileName; // Local saved file name
		public String title; // Image title
		public String downloadPath; // Local saved file path
		public int sort;
		public String activeTime;
		public String endTime;
		public String tips;//广告类型
		public String content;
	}
}
