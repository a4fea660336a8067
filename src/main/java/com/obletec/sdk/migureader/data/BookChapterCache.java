/*
 * Keeps chapter responses on external storage as one XML file per chapter, under the cache root,
 * then a user ID folder, then a content ID folder, with the file named by the hash code of the
 * chapter ID plus ".xml". saveChapterCache first trims the whole cache root toward a size cap by
 * deleting the oldest top-level entries. It then deletes every file in the book folder except the
 * current, previous and next chapter, and writes those three through createChapterInfoXml.
 * readChapterCache parses a file back and touches the book folder's modification time. Most paths
 * take the user from the shared USER_ID set by resetUserId, while getChapterCachePath and
 * isChapterExist read it from LoginPreferences.
 */
package com.obletec.sdk.migureader.data;

import android.text.TextUtils;

import com.obletec.mgreadsdkbase.config.MgStorageConfig;
import com.obletec.mgreadsdkbase.preference.LoginPreferences;
import com.obletec.mgreadsdkbase.utils.FileUtils;
import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.sdk.migureader.model.ChapterInfo2Rsp;
import com.obletec.sdk.migureader.model.ChapterInfo2Rsp_PageInfo;
import com.obletec.sdk.migureader.utils.SourceType;
import com.obletec.sdk.migureader.xmlParser.ChapterInfo2Rsp_XMLDataParser;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class BookChapterCache {
	/**
	 * Cap for the whole cache root in bytes: 5 * 1024 * 1024 = 5,242,880. Trimming starts once the
	 * total reaches this value and stops as soon as the total drops below it.
	 */
	private static final int MAX_CACHE_MEMORY = 5 * 1024 * 1024;
	/**
	 * Relative path handed to MgStorageConfig to resolve the cache root; it ends with a slash, so
	 * callers append the user ID directly after it.
	 */
	private static final String CACHE_BODY_PATH = "/Reader/Books/Online/";

	/**
	 * User whose folder the read, save and delete methods target; only resetUserId assigns it.
	 * Until that first call it is null, and StringBuilder writes that as the path segment "null".
	 */
	private static String USER_ID;

	/**
	 * Builds the same layout the save and read methods use, but takes the user from
	 * LoginPreferences rather than USER_ID. The file name is the int hash of chapterId + ".xml",
	 * so it can be negative and carry a leading '-'.
	 */
	public static String getChapterCachePath(String contentId,
			String chapterId) {
		final String userId = LoginPreferences.getUserID();

		return new StringBuilder(getCacheBodyPath()).append(userId)
				.append('/').append(contentId).append('/')
				.append((chapterId + ".xml").hashCode()).toString();
	}

	/**
	 * Sums the byte lengths of a file or, recursively, of every file under a directory; a missing
	 * path counts as 0. Only Error is caught here, so an exception reaches manageCacheFiles, which
	 * catches it.
	 */
	private static long calculateFileLength(File file) {
		long total = 0;
		try {
			if (!file.exists()) {
				return 0;
			}

			if (file.isDirectory()) {

				File[] files = file.listFiles();

				for (File f : files) {
					// Skips a listing entry equal to the directory itself, which would otherwise
					// recurse without end.
					if (!f.equals(file)) {
						total += calculateFileLength(f);
					}
				}
			} else {
				total += file.length();
			}
		} catch (Error e) {
			e.printStackTrace();
		}

		return total;
	}

	/**
	 * Returns null for null input, otherwise the value's toString() with HTML special characters
	 * encoded by TextUtils.htmlEncode, e.g. "a<b" becomes "a&lt;b".
	 */
	public static String escapeXml(Object value) {
		return value == null ? null : TextUtils.htmlEncode(value.toString());
	}

	/**
	 * Removes the cache root itself along with every user's folders beneath it.
	 */
	public static void clearAllCache() {
		NLog.i("BookChapterCache", "zxc clearAllCache()");
		File file = new File(getCacheBodyPath());
		deleteFile(file);
	}

	/**
	 * Deletes everything under the cache root except the folder root + userId. The root and any
	 * folder on the way to the kept one survive only because File.delete() does not remove a
	 * non-empty directory. Failures are printed and swallowed.
	 */
	public static void clearAllCacheExceptUser(String userId) {
		NLog.i("BookChapterCache", "zxc clearAllCacheExceptUser userId = "
				+ userId);
		try {
			String path = getCacheBodyPath();

			File file = new File(path);
			deleteFile(file, new File(path + userId));
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
	}

	/**
	 * Serializes a chapter response into the Response/GetChapterInfo2Rsp/ChapterInfo layout that
	 * readChapterCache later hands to ChapterInfo2Rsp_XMLDataParser. Returns null for null data,
	 * or when building the string runs out of memory.
	 */
	private static String createChapterInfoXml(ChapterInfo2Rsp data) {

		if (data == null) {
			return null;
		}

		try {
			StringBuilder chapterInfo = new StringBuilder();

			// Text fields are escaped; page content, chapter content and summaryUrl are wrapped
			// in CDATA. A null string written unconditionally becomes the text "null".
			chapterInfo.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");

			chapterInfo.append("<Response>");
			chapterInfo.append("<GetChapterInfo2Rsp>");
			chapterInfo.append("<ChapterInfo>");

			chapterInfo.append("<orderNum>");
			chapterInfo.append(data.orderNum);
			chapterInfo.append("</orderNum>");

			String id = data.getChapterID();

			chapterInfo.append("<chapterID>");
			chapterInfo.append(escapeXml(id));
			chapterInfo.append("</chapterID>");

			String name = data.getChapterName();

			chapterInfo.append("<chapterName>");
			chapterInfo.append(escapeXml(name));
			chapterInfo.append("</chapterName>");

			if (data.getFascicleID() != null) {
				chapterInfo.append("<fascicleID>");
				chapterInfo.append(escapeXml(data.getFascicleID()));
				chapterInfo.append("</fascicleID>");
			}

			int totalCount = data.getTotalCount();

			chapterInfo.append("<totalCount>");
			chapterInfo.append(totalCount);
			chapterInfo.append("</totalCount>");

			int totalPage = data.getTotalPage();

			chapterInfo.append("<totalPage>");
			chapterInfo.append(totalPage);
			chapterInfo.append("</totalPage>");

			chapterInfo.append("<PageList>");

			ArrayList<ChapterInfo2Rsp_PageInfo> pageInfoList = data
					.getPageInfoList();
			int count = pageInfoList.size();

			for (int i = 0; i < count; i++) {
				ChapterInfo2Rsp_PageInfo pageInfo = pageInfoList.get(i);
				int order = pageInfo.getOrder();

				chapterInfo.append("<PageInfo>");

				chapterInfo.append("<order>");
				chapterInfo.append(order);
				chapterInfo.append("</order>");

				int offset = pageInfo.getOffset();

				chapterInfo.append("<offset>");
				chapterInfo.append(offset);
				chapterInfo.append("</offset>");

				// The page whose order equals pageOrder is written without its pageContent, while
				// every other page keeps it. For example, with pageOrder 2 and pages 1 to 3, only
				// page 2 lacks a pageContent element; order, offset and count are written for all
				// pages.
				if (order != data.pageOrder) {
					String pageContent = pageInfo.getPageContent();

					if (pageContent != null) {
						chapterInfo.append("<pageContent><![CDATA[");

						chapterInfo.append(pageContent);
						chapterInfo.append("]]></pageContent>");
					}
				}

				int pageCount = pageInfo.getCount();

				chapterInfo.append("<count>");
				chapterInfo.append(pageCount);
				chapterInfo.append("</count>");
				chapterInfo.append("</PageInfo>");
			}

			chapterInfo.append("</PageList>");

			String prevChapterID = data.getPrevChapterID();

			// The PrevChapter block is emitted only for a non-empty previous ID. Inside it,
			// productId, fascicleID and price are optional, while chapterName, chargeMode and type
			// are always written.
			if (prevChapterID != null && prevChapterID.length() > 0) {
				chapterInfo.append("<PrevChapter>");
				chapterInfo.append("<chapterID>");
				chapterInfo.append(escapeXml(prevChapterID));
				chapterInfo.append("</chapterID>");

				String prevChapterName = data.getPrevChapterName();

				chapterInfo.append("<chapterName>");
				chapterInfo.append(escapeXml(prevChapterName));
				chapterInfo.append("</chapterName>");

				if (data.getPrevProductID() != null) {
					chapterInfo.append("<productId>");
					chapterInfo.append(escapeXml(data.getPrevProductID()));
					chapterInfo.append("</productId>");
				}

				String prevCharge = data.prevChargeMode;

				chapterInfo.append("<chargeMode>");
				chapterInfo.append(escapeXml(prevCharge));
				chapterInfo.append("</chargeMode>");

				if (data.getPrevFascicleID() != null) {
					chapterInfo.append("<fascicleID>");
					chapterInfo.append(escapeXml(data.getPrevFascicleID()));
					chapterInfo.append("</fascicleID>");
				}

				int prevType = data.prevType;

				chapterInfo.append("<type>");
				chapterInfo.append(prevType);
				chapterInfo.append("</type>");

				String prevPrice = data.prevPrice;

				if (prevPrice != null) {
					chapterInfo.append("<price>");
					chapterInfo.append(escapeXml(prevPrice));
					chapterInfo.append("</price>");
				}

				chapterInfo.append("</PrevChapter>");
			}

			String nextChapterID = data.getNextChapterID();

			// Mirrors the PrevChapter block for the next chapter, with the same optional and
			// required elements.
			if (nextChapterID != null && nextChapterID.length() > 0) {
				chapterInfo.append("<NextChapter>");
				chapterInfo.append("<chapterID>");
				chapterInfo.append(escapeXml(nextChapterID));
				chapterInfo.append("</chapterID>");

				String nextChapterName = data.getNextChapterName();

				chapterInfo.append("<chapterName>");
				chapterInfo.append(escapeXml(nextChapterName));
				chapterInfo.append("</chapterName>");

				if (data.getNextProductID() != null) {
					chapterInfo.append("<productId>");
					chapterInfo.append(escapeXml(data.getNextProductID()));
					chapterInfo.append("</productId>");
				}

				String nextCharge = data.getNextChargeMode();

				chapterInfo.append("<chargeMode>");
				chapterInfo.append(escapeXml(nextCharge));
				chapterInfo.append("</chargeMode>");

				if (data.getNextFascicleID() != null) {
					chapterInfo.append("<fascicleID>");
					chapterInfo.append(escapeXml(data.getNextFascicleID()));
					chapterInfo.append("</fascicleID>");
				}

				int nextType = data.nextType;

				chapterInfo.append("<type>");
				chapterInfo.append(nextType);
				chapterInfo.append("</type>");

				String nextPrice = data.nextPrice;

				if (nextPrice != null) {
					chapterInfo.append("<price>");
					chapterInfo.append(escapeXml(nextPrice));
					chapterInfo.append("</price>");
				}

				chapterInfo.append("</NextChapter>");
			}

			String content = data.getContent();

			if (content != null) {
				chapterInfo.append("<content><![CDATA[");
				chapterInfo.append(content);
				chapterInfo.append("]]></content>");
			}

			chapterInfo.append("<pageOrder>");
			chapterInfo.append(data.pageOrder);
			chapterInfo.append("</pageOrder>");

			if (data.summaryUrl != null) {
				chapterInfo.append("<summaryUrl><![CDATA[");
				chapterInfo.append(data.summaryUrl);
				chapterInfo.append("]]></summaryUrl>");
			}

			if (data.downloadAttribute != null) {
				chapterInfo.append("<downloadAttribute>");
				chapterInfo.append(escapeXml(data.downloadAttribute));
				chapterInfo.append("</downloadAttribute>");
			}

			if (data.downloadAttributeByChapters != null) {
				chapterInfo.append("<downloadAttributeByChapters>");
				chapterInfo.append(escapeXml(data.downloadAttributeByChapters));
				chapterInfo.append("</downloadAttributeByChapters>");
			}

			chapterInfo.append("</ChapterInfo>");

			String contentChargeMode = data.contentChargeMode;

			chapterInfo.append("<contentChargeMode>");
			chapterInfo.append(escapeXml(contentChargeMode));
			chapterInfo.append("</contentChargeMode>");

			String isFinished = data.isFinished;

			chapterInfo.append("<isFinished>");
			chapterInfo.append(escapeXml(isFinished));
			chapterInfo.append("</isFinished>");

			String isSerial = data.isSerial;

			chapterInfo.append("<isSerial>");
			chapterInfo.append(escapeXml(isSerial));
			chapterInfo.append("</isSerial>");

			int isMixed = data.isMixed;

			chapterInfo.append("<isMixed>");
			chapterInfo.append(isMixed);
			chapterInfo.append("</isMixed>");

			String isShowAD = data.isShowAD;

			chapterInfo.append("<isShowAD>");
			chapterInfo.append(escapeXml(isShowAD));
			chapterInfo.append("</isShowAD>");

			String weakVersion = data.getWeakVersion();

			// This element is always present; a null value leaves it empty instead of holding the
			// text "null".
			chapterInfo.append("<weakVersion>");
			if (weakVersion != null) {
				chapterInfo.append(escapeXml(weakVersion));
			}
			chapterInfo.append("</weakVersion>");

			String bookLevel = data.getBookLevel();

			if (bookLevel != null) {
				chapterInfo.append("<bookLevel>");
				chapterInfo.append(escapeXml(data.getBookLevel()));
				chapterInfo.append("</bookLevel>");
			}

			// Left out when the count is 0 or negative.
			if (data.getBookTotalRecordCount() > 0) {
				chapterInfo.append("<totalRecordCount>");
				chapterInfo.append(data.getBookTotalRecordCount());
				chapterInfo.append("</totalRecordCount>");
			}

			if (data.mNodeFeeUrl != null) {
				chapterInfo.append("<nodeFeeUrl>");
				chapterInfo.append(escapeXml(data.mNodeFeeUrl));
				chapterInfo.append("</nodeFeeUrl>");
			}

			String client_define_isFreeWithAD = data.getIsFreeWithAD();

			if (client_define_isFreeWithAD != null) {
				chapterInfo.append("<client_define_isFreeWithAD>");
				chapterInfo.append(escapeXml(data.getIsFreeWithAD()));
				chapterInfo.append("</client_define_isFreeWithAD>");
			}

			String client_define_chargeOrAd = data.mChargeOrAd;

			if (client_define_chargeOrAd != null) {
				chapterInfo.append("<client_define_chargeOrAd>");
				chapterInfo.append(escapeXml(data.mChargeOrAd));
				chapterInfo.append("</client_define_chargeOrAd>");
			}

			String isPrePackFinished = data.isPrePackFinished;

			if (isPrePackFinished != null) {
				chapterInfo.append("<isPrePackFinished>");
				chapterInfo.append(escapeXml(data.isPrePackFinished));
				chapterInfo.append("</isPrePackFinished>");
			}

			chapterInfo.append("<isAthRec>");
			// The boolean is stored as "1" or "0".
			chapterInfo.append(data.isAuthorRecNeeded() ? "1" : "0");
			chapterInfo.append("</isAthRec>");

			chapterInfo.append("</GetChapterInfo2Rsp>");
			chapterInfo.append("</Response>");

			return chapterInfo.toString();
		} catch (OutOfMemoryError e) {
		}

		// Reached only after an OutOfMemoryError while building the string.
		return null;
	}

	/**
	 * Deletes one book's folder under USER_ID, with every cached chapter in it. Exceptions are
	 * printed and swallowed.
	 */
	public static void deleteBookCache(String contentId) {
		try {
			StringBuilder sb = new StringBuilder(getCacheBodyPath());

			sb.append(USER_ID).append('/').append(contentId);

			File file = new File(sb.toString());

			if (file.exists()) {
				deleteFile(file);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Locates the chapter file under USER_ID by the same hashed name saveChapter writes. An empty
	 * content or chapter ID does nothing.
	 */
	public static void deleteChapterCache(String contentId, String chapterId) {
		if (TextUtils.isEmpty(contentId) || TextUtils.isEmpty(chapterId)) {
			return;
		}

		StringBuilder sb = new StringBuilder(getCacheBodyPath());
		sb.append(USER_ID).append('/').append(contentId);
		String lastPath = sb.toString();
		sb = null;

		sb = new StringBuilder(chapterId);
		sb.append(".xml");
		String fileName = sb.toString();
		sb = null;

		sb = new StringBuilder(lastPath);
		sb.append('/').append(fileName.hashCode());

		File file = new File(sb.toString());

		if (file.exists()) {
			file.delete();
		}
	}

	/**
	 * Recursive delete: children first, then the directory, because File.delete() removes only
	 * empty directories. Exceptions and Errors are printed and swallowed.
	 */
	public static void deleteFile(File file) {

		if (file == null) {
			return;
		}

		if (file.exists()) {

			try {
				if (file.isDirectory()) {
					File[] files = file.listFiles();

					for (File f : files) {
						deleteFile(f);
					}

					file.delete();
				} else {
					file.delete();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} catch (Error e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Same recursive delete, but leaves the subtree equal to except untouched. File.equals
	 * compares abstract pathnames, so except must be built from the same root string for the match
	 * to happen.
	 */
	public static void deleteFile(File file, File except) {

		if (file == null) {
			return;
		}

		if (file.exists()) {

			try {
				if (file.equals(except)) {
					return;
				}

				if (file.isDirectory()) {
					File[] files = file.listFiles();

					for (File f : files) {
						deleteFile(f, except);
					}

					file.delete();
				} else {
					NLog.i("BookChapterCache",
							"zxc deleteFile path = " + file.getAbsolutePath());
					file.delete();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} catch (Error e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Total size of the cache root as computed by FileUtils.getDirectorySize; returns 0 if that
	 * call throws.
	 */
	public static long getAllCacheSize() {
		NLog.i("BookChapterCache", " getAllCacheSize()");
		long result = 0;

		try {
			result = FileUtils.getDirectorySize(new File(getCacheBodyPath()));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Resolves the cache root on external storage; every path in this class starts with this
	 * string.
	 */
	private static String getCacheBodyPath() {
		return MgStorageConfig.getExternalSdcardPath(CACHE_BODY_PATH);
	}

	/**
	 * Looks under the user from LoginPreferences. Empty IDs return false without touching the file
	 * system.
	 */
	public static boolean isChapterExist(String contentId, String chapterId) {
		if (TextUtils.isEmpty(contentId) || TextUtils.isEmpty(chapterId)) {
			return false;
		}

		StringBuilder sb = new StringBuilder(getCacheBodyPath());
		sb.append(LoginPreferences.getUserID()).append('/').append(contentId);
		String lastPath = sb.toString();
		sb = null;

		sb = new StringBuilder(chapterId);
		sb.append(".xml");
		String fileName = sb.toString();
		sb = null;

		sb = new StringBuilder(lastPath);
		sb.append('/').append(fileName.hashCode());

		File file = new File(sb.toString());

		return file.exists();
	}

	/**
	 * 检查缓存目录的总大小，超过5M时，
	 * 按修改时间从早到晚删除缓存目录下的第一层文件或文件夹，直到总大小小于5M
	 * 
	 * @param file
	 *            缓存根目录
	 */
	private static void manageCacheFiles(File file) {
		try {
			if (file == null || !file.exists()) {
				return;
			}

			if (!file.isDirectory()) {
				return;
			}

			// The listing is taken before measuring; only these top-level entries are candidates
			// for removal.
			File[] files = file.listFiles();

			long result = calculateFileLength(file);

			// A total below 5,242,880 bytes leaves everything in place.
			if (result < MAX_CACHE_MEMORY) {
				return;
			}

			// Swap sort that orders the entries by lastModified, oldest first, so the deletion
			// loop removes the oldest entries first.
			for (int i = 0; i < files.length; i++) {
				for (int j = i + 1; j <= files.length - 1; j++) {
					if (files[i].lastModified() > files[j].lastModified()) {
						File tmp = files[i];
						files[i] = files[j];
						files[j] = tmp;
					}
				}
			}

			// Each entry's size is measured before it is deleted and then subtracted from the
			// running total. For example, a total of 6,000,000 with a 1,000,000-byte oldest entry
			// drops to 5,000,000, which is under the cap, so the loop stops.
			for (int i = 0; i < files.length; i++) {
				long result2 = calculateFileLength(files[i]);

				deleteFile(files[i]);

				result -= result2;

				if (result < MAX_CACHE_MEMORY) {
					return;
				}
			}

			return;
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	}

	/**
	 * 读取 chapter 缓存
	 */
	public static ChapterInfo2Rsp readChapterCache(String contentId,
			String chapterId) {
		NLog.i("BookChapterCache", "zxc readChapterCache() contentId = "
				+ contentId + " chapterId = " + chapterId);
		NLog.i("BookChapterCache", "zxc readChapterCache() userId = " + USER_ID);

		ChapterInfo2Rsp ret = null;

		try {
			StringBuilder sb = new StringBuilder(getCacheBodyPath());
			sb.append(USER_ID).append('/').append(contentId);
			String lastPath = sb.toString();
			sb = null;

			sb = new StringBuilder(chapterId);
			sb.append(".xml");
			String fileName = sb.toString();
			sb = null;

			sb = new StringBuilder(lastPath);
			sb.append('/').append(fileName.hashCode());

			String path = sb.toString();

			File file = new File(path);

			// A missing or zero-length file is treated as a cache miss and returns null.
			if (file.exists() && file.length() > 0) {
				ret = ChapterInfo2Rsp_XMLDataParser.parseChapterInfo(file
						.getAbsolutePath());

				if (ret != null) {
					// Marks the result as coming from the cache.
					ret.mSourceType = SourceType.cache_chapter;

					String isFinished = ret.isFinished;

					// A finished book, with isFinished equal to "1" in any case, marks the next
					// chapter as confirmed.
					if (isFinished != null && isFinished.equalsIgnoreCase("1")) {
						ret.mNextChapterConfirmed = true;
					}
				}

				// Touches the book folder, not the chapter file, and does so even when parsing
				// returned null.
				file = new File(lastPath);
				file.setLastModified(System.currentTimeMillis());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

	/**
	 * Deletes every entry in the book folder whose name differs from the hashed names of the
	 * current, previous and next chapters. A null previous or next ID leaves its name null, which
	 * no file name equals. A missing folder or empty chapterId deletes nothing.
	 */
	private static void removeChapterExcept(String lastPath, String chapterId,
			String prevChapterId, String nextChapterId) {

		File file = new File(lastPath);

		if (!file.exists()) {
			return;
		}

		if (TextUtils.isEmpty(chapterId)) {
			return;
		}

		try {
			File[] files = file.listFiles();
			StringBuilder sb = new StringBuilder();
			sb.append(chapterId).append(".xml");
			String tmp = sb.toString();
			sb = null;

			sb = new StringBuilder();
			sb.append(tmp.hashCode());
			String chapter = sb.toString();
			String prevChapter = null;

			sb = null;

			if (prevChapterId != null) {
				sb = new StringBuilder();
				sb.append(prevChapterId).append(".xml");
				tmp = sb.toString();
				sb = null;

				sb = new StringBuilder();
				sb.append(tmp.hashCode());
				prevChapter = sb.toString();
			}

			String nextChapter = null;

			sb = null;

			if (nextChapterId != null) {
				sb = new StringBuilder();
				sb.append(nextChapterId).append(".xml");
				tmp = sb.toString();
				sb = null;

				sb = new StringBuilder();
				sb.append(tmp.hashCode());
				nextChapter = sb.toString();
			}

			sb = null;

			for (File f : files) {
				String tmpName = f.getName();

				if (tmpName != null) {
					if (!tmpName.equals(chapter)) {
						if (!tmpName.equals(prevChapter)) {
							if (!tmpName.equals(nextChapter)) {
								deleteFile(f);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Switches USER_ID and, on any change including the first call, deletes every other user's
	 * cached data. Calling again with the same ID does nothing.
	 */
	public static void resetUserId(String userId) {
		if (USER_ID == null || !USER_ID.equals(userId)) {
			USER_ID = userId;
			clearAllCacheExceptUser(USER_ID);
		}
	}

	/**
	 * 缓存按章缓存内容
	 * 
	 * @param lastPath
	 *            书籍缓存目录
	 * @param chapterId
	 *            章节ID，须与 chapterData 的章节ID一致
	 * @param chapterData
	 *            章节数据
	 */
	private static void saveChapter(String lastPath, String chapterId,
			ChapterInfo2Rsp chapterData) {

		// Only data for which isOnlineChapter() returns true is written.
		if (chapterData == null || !chapterData.isOnlineChapter()) {
			return;
		}

		// The ID must match the data's own chapter ID, so a previous or next response that does
		// not match is skipped rather than stored under the wrong name.
		if (chapterId == null || chapterId.length() <= 0
				|| !chapterId.equals(chapterData.getChapterID())) {
			return;
		}

		NLog.i("BookChapterCache", "zxc readChapterCache() path = " + lastPath
				+ "/" + chapterId + ".xml");
		NLog.i("BookChapterCache", "zxc readChapterCache() userId = " + USER_ID);

		StringBuilder sb = null;
		sb = new StringBuilder();
		sb.append(chapterId).append(".xml");
		String tmp = sb.toString();
		sb = null;

		sb = new StringBuilder();
		sb.append(lastPath);
		sb.append('/').append(tmp.hashCode());
		String path = sb.toString();

		File file = new File(path);

		FileOutputStream fos = null;

		try {
			String content = createChapterInfoXml(chapterData);

			if (!file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}

			// An existing file is replaced, not appended to.
			if (file.exists()) {
				file.delete();
			}

			file.createNewFile();
			fos = new FileOutputStream(file);

			if (content.getBytes() != null) {
				fos.write(content.getBytes());
			}
		} catch (java.lang.Exception e) {
			e.printStackTrace();

		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.flush();
					fos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 缓存按章缓存小说内容
	 * 
	 * @param contentId
	 *            书籍ID
	 * @param chapterData
	 *            本章数据
	 * @param prevChapterData
	 *            前一章数据
	 * @param nextChapterData
	 *            后一章数据
	 */
	public static void saveChapterCache(String contentId,
			ChapterInfo2Rsp chapterData, ChapterInfo2Rsp prevChapterData,
			ChapterInfo2Rsp nextChapterData) {

		if (TextUtils.isEmpty(contentId)) {
			return;
		}

		String path = getCacheBodyPath();

		File file = new File(path);

		// The cache is trimmed before writing, so the files written by this call are not counted
		// against the cap until a later call.
		manageCacheFiles(file);

		if (chapterData != null) {
			String currChapterId = chapterData.getChapterID();
			String prevChapterId = chapterData.getPrevChapterID();
			String nextChapterId = chapterData.getNextChapterID();

			StringBuilder sb = new StringBuilder();
			sb.append(path).append(USER_ID).append('/').append(contentId);
			String lastPath = sb.toString();
			sb = null;

			// Keeps only the three chapter files this call is about to write. With an empty
			// current ID, removeChapterExcept deletes nothing and the method returns just after.
			removeChapterExcept(lastPath, currChapterId, prevChapterId,
					nextChapterId);

			if (TextUtils.isEmpty(currChapterId)) {
				return;
			}

			saveChapter(lastPath, currChapterId, chapterData);

			// Previous and next chapters are stored under the IDs the current chapter names;
			// saveChapter drops either one whose data is null or whose own ID differs.
			saveChapter(lastPath, prevChapterId, prevChapterData);

			saveChapter(lastPath, nextChapterId, nextChapterData);
		}
	}
}
