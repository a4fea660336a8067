/*
 * Converts public-account data between layers: server responses become PubAccInfo records, and
 * PubAccInfo records become folder entries collected into a FilesCloud page. Each batchConvert
 * overload passes every record through a cursorToInfo overload, gathers the catalog IDs beside the
 * entries in the same order, and then hands the whole list once to FileCheckUtil.matchUploadBase.
 * The overloads differ in where a parent catalog ID goes: onto each entry, onto the FilesCloud, or
 * nowhere beyond a fixed value. No state is kept between calls.
 */
package com.chinamobile.mcloud.client.logic.subscription;

import android.content.Context;

import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.model.FilesCloud;
import com.chinamobile.mcloud.client.logic.model.payment.CloudProductInfo;
import com.chinamobile.mcloud.client.logic.subscription.db.PubAccInfo;
import com.chinamobile.mcloud.client.ui.basic.FileCheckUtil;
import com.chinamobile.mcloud.mcsapi.ose.ipubacc.FolderInfo;
import com.chinamobile.mcloud.mcsapi.ose.ipubacc.GetPubAccRsp;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class ConvertUtil {

	/**
	 * Returns null, not an empty list, when rsps is null or empty; otherwise it returns one
	 * PubAccInfo per element in array order, and a null element makes convertPubAccRspToInfo throw
	 * NullPointerException.
	 */
	public static List<PubAccInfo> batchConvertPubAccRspToInfo(GetPubAccRsp[] rsps) {
		List<PubAccInfo> data = null;
		if (null != rsps && rsps.length > 0) {
			data = new ArrayList<PubAccInfo>(rsps.length);
			for (GetPubAccRsp rsp : rsps) {
				data.add(convertPubAccRspToInfo(rsp));
			}
		}
		return data;
	}

	public static PubAccInfo convertPubAccRspToInfo(GetPubAccRsp rsp) {
		PubAccInfo info = new PubAccInfo();
		info.setPubAccount(rsp.pubaccount);
		info.setName(rsp.name);
		info.setDesc(rsp.desc);
		info.setStatus(rsp.status);
		info.setSuffixUrl(rsp.suffix_url);
		info.setCatalogID(rsp.catalogID);
		info.setPath(rsp.path);
		info.setShareLevel(rsp.sharelevel);
		info.setRecommFlag(rsp.recommflag);
		info.setContentLabel(rsp.cntlabel);
		info.setLogoBig(rsp.logo_b);
		info.setLogoSmall(rsp.logo_s);
		info.setAgreeFlag(rsp.agreeflag);
		info.setSubsFlag(rsp.subflag);
		info.setFansNum(rsp.fansnum);
		info.setTwoDimCode(rsp.twoDimCode);
		info.setHide(rsp.hide);
		info.setReadStatus(rsp.readStatus);
		info.setProvCode(rsp.provCode);
		// The folder array is copied into a new list, but the FolderInfo objects in it are shared;
		// when the array is null or empty, latestFolder is not set at all and keeps PubAccInfo's
		// default.
		FolderInfo[] infos = rsp.latestFolder;
		if (null != infos && infos.length > 0) {
			ArrayList<FolderInfo> folder = new ArrayList<FolderInfo>(infos.length);
			for (int i = 0; i < infos.length; i++) {
				folder.add(infos[i]);
			}
			info.setLatestFolder(folder);
		}

		// A new CloudProductInfo is always attached, even when rsp carries no price or product ID.
		CloudProductInfo product = new CloudProductInfo();
		product.originalPrice = rsp.originalPrice;
		product.productId = rsp.productId;
		info.setProductInfo(product);
		return info;
	}

	/**
	 * Builds a folder entry for one account: fileID is the catalog ID, the parent is a fixed ID
	 * whatever the input, and isLocalFile becomes the selected flag. The three-argument overload
	 * does the same but takes the parent from classId.
	 */
	public static CloudFileInfoModel cursorToInfo(PubAccInfo pubinfo, boolean isLocalFile) {
		CloudFileInfoModel subInfo = new CloudFileInfoModel();
		subInfo.setFileID(pubinfo.getCatalogID());
		subInfo.setParentCatalogID("987654321");
		subInfo.setName(pubinfo.getName());
		subInfo.setSelected(isLocalFile);

		subInfo.setDescrition(pubinfo.getDesc());
		subInfo.setSubflag(pubinfo.getSubFlag());
		subInfo.setRecommflag(pubinfo.getRecommFlag());
		// Only a read status of exactly 1 marks the entry as read; 0, 2 or any other value gives
		// false.
		subInfo.setReaded(pubinfo.getReadStatus() == 1 ? true : false);
		// Both thumbnail fields take the big logo.
		subInfo.setbigThumbnailURL(pubinfo.getLogoBig());
		subInfo.setThumbnailURL(pubinfo.getLogoBig());
		subInfo.setShareLevel(pubinfo.getShareLevel());
		subInfo.setIsFolder(true);
		subInfo.setSuffixUrl(pubinfo.getSuffixUrl());
		// The content type, share type and role set here are constants on every entry and do not
		// depend on pubinfo.
		subInfo.setContentType(0);
		subInfo.setSharer(pubinfo.getPubAccount());
		subInfo.setShared(false);
		subInfo.setShareType(5);
		subInfo.setRole(2);
		subInfo.setRecShare(true);
		subInfo.setIdPath(pubinfo.getPath());
		
		//最新转发的更新时间和专辑名称
		ArrayList<FolderInfo> infos = pubinfo.getLatestFolder();
		// Only the first folder in the list supplies the update time and folder name; later ones
		// are ignored.
		if (null != infos && infos.size() > 0) {
			String modTime = infos.get(0).modTime;
			String folderName = infos.get(0).folderName;
			// A new formatter is made on each call, so no formatter instance is shared.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
			Date createDate = null;
			try {
				// A modTime that does not match the pattern, such as "abc", throws ParseException,
				// which is printed; createDate stays null and the update time is left unset.
				createDate = sdf.parse(modTime);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			if (null != createDate) {
				subInfo.setUpdateTime(createDate.getTime());
			}
			// An empty or null folder name leaves the last-update name unset rather than blanking
			// it.
			if (!StringUtils.isEmpty(folderName)) {
				subInfo.setLastUpdateFolderName(folderName);
			}
		}
		return subInfo;
	}

	/**
	 * A zero total and a false refresh flag are set first, so null or empty input still yields an
	 * empty page; cloudFiles and rspInfos then keep FilesCloud's defaults.
	 */
	public static FilesCloud batchConvert(List<PubAccInfo> infos, Context context, boolean isLocalFile, boolean local) {
		FilesCloud files = new FilesCloud();
		files.setTotalNum(0);
		files.setIsfresh(false);

		if (infos != null && infos.size() > 0) {
			List<CloudFileInfoModel> subInfos = new ArrayList<CloudFileInfoModel>();
			// subIds holds the catalog IDs in the same order as subInfos, so item i of rspInfos
			// names entry i of cloudFiles.
			ArrayList<String> subIds = new ArrayList<String>();
			for (PubAccInfo info : infos) {
				subIds.add(info.getCatalogID());
				subInfos.add(cursorToInfo(info, isLocalFile));
			}

			// After every entry is built, the whole list goes to matchUploadBase once, with the
			// same context.
			if (subInfos.size() > 0) {
				files.setCloudFiles(subInfos);
				files.setTotalNum(subInfos.size());
				files.setIsfresh(false);
				files.setRspInfos(subIds);
				// 每batch查一次文件
				FileCheckUtil.matchUploadBase(subInfos, context);
			}
		}
		return files;
	}

	/**
	 * Same mapping as the two-argument overload, except that the parent catalog ID is classId, so
	 * entries can be placed under any parent.
	 */
	public static CloudFileInfoModel cursorToInfo(PubAccInfo pubinfo, boolean isSel, String classId) {
		CloudFileInfoModel subInfo = new CloudFileInfoModel();
		subInfo.setFileID(pubinfo.getCatalogID());
		subInfo.setParentCatalogID(classId);
		subInfo.setName(pubinfo.getName());
		subInfo.setSelected(isSel);

		subInfo.setDescrition(pubinfo.getDesc());
		subInfo.setSubflag(pubinfo.getSubFlag());
		subInfo.setRecommflag(pubinfo.getRecommFlag());
		subInfo.setReaded(pubinfo.getReadStatus() == 1 ? true : false);
		subInfo.setbigThumbnailURL(pubinfo.getLogoBig());
		subInfo.setThumbnailURL(pubinfo.getLogoBig());
		subInfo.setShareLevel(pubinfo.getShareLevel());
		subInfo.setIsFolder(true);
		subInfo.setSuffixUrl(pubinfo.getSuffixUrl());
		subInfo.setContentType(0);
		subInfo.setSharer(pubinfo.getPubAccount());
		subInfo.setShared(false);
		subInfo.setShareType(5);
		subInfo.setRole(2);
		subInfo.setRecShare(true);
		subInfo.setIdPath(pubinfo.getPath());
		//最新转发的更新时间和专辑名称
		ArrayList<FolderInfo> infos = pubinfo.getLatestFolder();
		if (null != infos && infos.size() > 0) {
			String modTime = infos.get(0).modTime;
			String folderName = infos.get(0).folderName;
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
			Date createDate = null;
			try {
				createDate = sdf.parse(modTime);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			if (null != createDate) {
				subInfo.setUpdateTime(createDate.getTime());
			}
			if (!StringUtils.isEmpty(folderName)) {
				subInfo.setLastUpdateFolderName(folderName);
			}
		}
		
		return subInfo;
	}

	/**
	 * For null or empty input this overload sets nothing on the FilesCloud; otherwise each entry's
	 * parent is parentCataId, through the three-argument cursorToInfo.
	 */
	public static FilesCloud batchConvert(List<PubAccInfo> infos, Context context, boolean isLocalFile,
			String parentCataId, boolean local) {
		FilesCloud files = new FilesCloud();

		if (infos != null && infos.size() > 0) {
			List<CloudFileInfoModel> subInfos = new ArrayList<CloudFileInfoModel>();
			ArrayList<String> subIds = new ArrayList<String>();
			for (PubAccInfo info : infos) {
				subIds.add(info.getCatalogID());
				subInfos.add(cursorToInfo(info, isLocalFile, parentCataId));
			}

			if (subInfos.size() > 0) {
				files.setCloudFiles(subInfos);
				files.setTotalNum(subInfos.size());
				files.setIsfresh(false);
				files.setRspInfos(subIds);
				// 每batch查一次文件
				FileCheckUtil.matchUploadBase(subInfos, context);
			}
		}
		return files;
	}

	/**
	 * Same parameters as the overload above, in a different order; here parentCataId is set on the
	 * FilesCloud even for empty input, while each entry still gets the fixed parent from the
	 * two-argument cursorToInfo.
	 */
	public static FilesCloud batchConvert(List<PubAccInfo> infos, Context context, boolean isLocalFile,
			boolean local, String parentCataId) {
		FilesCloud files = new FilesCloud();
		// cloudFiles and rspInfos are set to null explicitly, so for empty input they come back as
		// null.
		files.setCloudFiles(null);
		files.setTotalNum(0);
		files.setIsfresh(false);
		files.setRspInfos(null);
		files.setParentCatalogId(parentCataId);

		if (infos != null && infos.size() > 0) {
			List<CloudFileInfoModel> subInfos = new ArrayList<CloudFileInfoModel>();
			ArrayList<String> subIds = new ArrayList<String>();
			for (PubAccInfo info : infos) {
				subIds.add(info.getCatalogID());
				subInfos.add(cursorToInfo(info, isLocalFile));
			}

			if (subInfos.size() > 0) {
				files.setCloudFiles(subInfos);
				files.setTotalNum(subInfos.size());
				files.setIsfresh(false);
				files.setRspInfos(subIds);
				files.setParentCatalogId(parentCataId);
				// 每batch查一次文件
				FileCheckUtil.matchUploadBase(subInfos, context);
			}
		}
		return files;
	}
}
