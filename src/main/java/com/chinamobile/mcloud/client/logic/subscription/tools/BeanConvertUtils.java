/*
 * Converts server responses into local subscription models and into CloudFileInfoModel objects for
 * file views. tansferTo(String, PubAccModRecord) builds a session record and sorts its items by
 * type; getNonPicFilesByEventInfo then picks up to four items and sets each one's path, which
 * transferTo(PubAccSessionRecordItem) later uses as the id path. Timestamps arrive as
 * yyyyMMddHHmmss strings and are parsed into epoch milliseconds in the default time zone; when a
 * parse fails, the time is left unset.
 */
package com.chinamobile.mcloud.client.logic.subscription.tools;

import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.timeline.model.SubObject;
import com.chinamobile.mcloud.client.logic.model.payment.CloudProductInfo;
import com.chinamobile.mcloud.client.logic.subscription.db.PubAccInfo;
import com.chinamobile.mcloud.client.logic.subscription.model.PubAccSessionRecord;
import com.chinamobile.mcloud.client.logic.subscription.model.PubAccSessionRecordItem;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.mcsapi.ose.ipubacc.FolderInfo;
import com.chinamobile.mcloud.mcsapi.ose.ipubacc.GetPubAccRsp;
import com.chinamobile.mcloud.mcsapi.ose.ipubacc.PubAccModRecord;
import com.chinamobile.mcloud.mcsapi.ose.ipubacc.PubAccModRecordItem;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BeanConvertUtils
{
	/**
	 * 将公众号响应转换为PubAccInfo
	 * 
	 */
	public static PubAccInfo convertPubAccRspToInfo(GetPubAccRsp info)
	{
		PubAccInfo pinfo = new PubAccInfo();
		pinfo.setPubAccount(info.pubaccount);
		pinfo.setName(info.name);
		pinfo.setDesc(info.desc);
		pinfo.setStatus(info.status);
		pinfo.setSuffixUrl(info.suffix_url);
		pinfo.setCatalogID(info.catalogID);
		pinfo.setPath(info.path);
		pinfo.setShareLevel(info.sharelevel);
		pinfo.setRecommFlag(info.recommflag);
		pinfo.setContentLabel(info.cntlabel);
		pinfo.setLogoBig(info.logo_b);
		pinfo.setLogoSmall(info.logo_s);
		pinfo.setAgreeFlag(info.agreeflag);
		pinfo.setSubsFlag(info.subflag);
		pinfo.setFansNum(info.fansnum);
		pinfo.setTwoDimCode(info.twoDimCode);
		pinfo.setHide(info.hide);
		pinfo.setReadStatus(info.readStatus);
		pinfo.setProvCode(info.provCode);

		// The folder list is set only when the array has elements; otherwise setLatestFolder is
		// never called.
		FolderInfo[] infos = info.latestFolder;

		if (infos != null && infos.length > 0)
		{
			ArrayList<FolderInfo> finfos = new ArrayList<FolderInfo>(infos.length);
			for (int i = 0; i < infos.length; i++)
			{
				finfos.add(infos[i]);
			}
			pinfo.setLatestFolder(finfos);
		}

		// Product data comes from the response's top-level fields, not from any extInfo entries.
		CloudProductInfo productInfo = new CloudProductInfo();
		productInfo.productId = info.productId;
		productInfo.originalPrice = info.originalPrice;

		pinfo.setProductInfo(productInfo);
		return pinfo;
	}

	/**
	 * 获取无图文件
	 * 
	 * 无图在前，有图中类型为3的在后，最多返回4个，并为每个文件设置路径
	 * 
	 * @param item
	 * @return
	 */
	public static ArrayList<PubAccSessionRecordItem> getNonPicFilesByEventInfo(PubAccSessionRecord item)
	{
		ArrayList<PubAccSessionRecordItem> deltaList = new ArrayList<PubAccSessionRecordItem>();
		ArrayList<PubAccSessionRecordItem> noThumbItems = item.getNoThumbItems();

		if (noThumbItems != null && noThumbItems.size() > 0)
		{
			deltaList.addAll(noThumbItems);
		}

		ArrayList<PubAccSessionRecordItem> withThumbItems = item.getWithThumbItems();
		// 有图
		if (withThumbItems != null && withThumbItems.size() > 0)
		{
			for (PubAccSessionRecordItem mItem : withThumbItems)
			{
				if (3 == mItem.type)
				{
					deltaList.add(mItem);
				}
			}

		}

		ArrayList<PubAccSessionRecordItem> returnList = new ArrayList<PubAccSessionRecordItem>();

		if (deltaList.size() == 0)
		{
			return returnList;
		}

		// The k > 3 check stops after indexes 0 to 3, so at most four items return. Example: three
		// no-thumb items plus two type-3 items give five candidates, and the result is the three
		// no-thumb items and the first type-3 item.
		for (int k = 0; k < deltaList.size(); k++)
		{
			if (k > 3)
			{
				break;
			}
			PubAccSessionRecordItem mItem = deltaList.get(k);
			// Writes path on the same item objects the record's lists hold; with path "/a" and
			// itemId "x", a Unix separator gives "/a/x".
			mItem.path = item.getPath() + File.separator + mItem.itemId;
			returnList.add(mItem);
			if (returnList.size() > 4)
			{
				break;
			}
		}

		return returnList;

	}

	/**
	 * 提取资讯列表中的productID
	 * 
	 * @param pubAccList
	 * @return
	 */
	public static String[] getProductIdsByPubAccList(List<PubAccInfo> pubAccList)
	{
		if (pubAccList != null && pubAccList.size() > 0)
		{
			ArrayList<String> productIds = new ArrayList<String>();
			for (PubAccInfo pubAccInfo : pubAccList)
			{
				CloudProductInfo productInfo = pubAccInfo.getProductInfo();
				if (productInfo != null && !StringUtils.isEmpty(productInfo.productId))
				{
					productIds.add(productInfo.productId);
				}

			}
			productIds.trimToSize();
			String[] idArrays = new String[productIds.size()];
			idArrays = productIds.toArray(idArrays);
			return idArrays;

		}

		return null;
	}

	/**
	 * 提取会话列表中无图文件的productID
	 * 
	 * @param sessionList
	 * @return
	 */
	public static String[] getProductIdsBySessionList(ArrayList<PubAccSessionRecord> sessionList)
	{
		// Only noThumbItems are scanned; product ids on with-thumb items are ignored.
		if (sessionList != null && sessionList.size() > 0)
		{
			ArrayList<String> productIds = new ArrayList<String>();
			for (PubAccSessionRecord record : sessionList)
			{
				ArrayList<PubAccSessionRecordItem> noThumbItems = record.getNoThumbItems();

				if (noThumbItems != null && noThumbItems.size() > 0)
				{
					for (PubAccSessionRecordItem item : noThumbItems)
					{
						CloudProductInfo productInfo = item.productInfo;
						if (productInfo != null && !StringUtils.isEmpty(productInfo.productId))
						{
							productIds.add(productInfo.productId);
						}
					}
				}

			}

			productIds.trimToSize();
			String[] idArrays = new String[productIds.size()];
			idArrays = productIds.toArray(idArrays);
			return idArrays;

		}

		return null;
	}

	/**
	 * 判断session是否有效
	 * 
	 * @param record
	 * @return
	 */
	public static boolean isVaild(PubAccSessionRecord record)
	{
		int size = 0;
		ArrayList<PubAccSessionRecordItem> withThumbItems = record.getWithThumbItems();
		size = withThumbItems == null ? 0 : withThumbItems.size();

		ArrayList<PubAccSessionRecordItem> noThumbItems = record.getNoThumbItems();
		size += noThumbItems == null ? 0 : noThumbItems.size();

		return size > 0;
	}

	/**
	 * 信息数据类型转换
	 * 
	 * @param record
	 * @return
	 */
	public static PubAccSessionRecord tansferTo(String pubAccount, PubAccModRecord record)
	{

		if (record == null)
		{
			return null;
		}
		PubAccSessionRecord localRecord = new PubAccSessionRecord();
		localRecord.setFolderId(record.folderId);
		localRecord.setFolderName(record.folderName);

		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmss");

		Date date = null;

		try
		{
			date = fmt.parse(record.modTime);

		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}

		if (date != null)
		{
			localRecord.setModTime(date.getTime());
		}

		localRecord.setPubAccount(pubAccount);
		localRecord.setRecordId(record.modSeq);
		localRecord.setPath(record.path);

		List<PubAccModRecordItem> items = record.items;

		if (items != null && items.size() > 0)
		{

			ArrayList<PubAccSessionRecordItem> withThumbItems = new ArrayList<PubAccSessionRecordItem>();
			ArrayList<PubAccSessionRecordItem> noThumbItems = new ArrayList<PubAccSessionRecordItem>();
			for (int i = 0; i < items.size(); i++)
			{
				PubAccModRecordItem recordItem = items.get(i);

				PubAccSessionRecordItem item = tansferTo(recordItem);

				// Null source items produce null and are skipped.
				if (item != null)
				{
					// 类型为1的归入有图列表，其余归入无图列表
					if (1 != item.type)
					{
						noThumbItems.add(item);

					}
					else
					{
						withThumbItems.add(item);
					}
				}
			}

			localRecord.setNoThumbItems(noThumbItems);

			localRecord.setWithThumbItems(withThumbItems);

		}

		return localRecord;
	}

	/**
	 * 将SubObject转换成CloudFileInfoModel
	 * 
	 * @param object
	 * @return
	 */
	public static CloudFileInfoModel transferTo(SubObject object)
	{
		CloudFileInfoModel fileModel = new CloudFileInfoModel();
		fileModel.setFileID(object.fileId);
		fileModel.setThumbnailURL(object.thumbnailURL);
		fileModel.setContentType(object.fileType);
		fileModel.setName(object.fileName);
		fileModel.setIdPath(object.objectPath);

		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmss");

		Date date = null;

		try
		{
			date = fmt.parse(object.time);

		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}

		// On a parse failure, date stays null and no update time is set.
		if (date != null)
		{
			fileModel.setUpdateTime(date.getTime());
		}

		return fileModel;
	}

	/**
	 * 将PubAccModRecordItem转换成CloudFileInfoModel，路径为path下的itemId
	 * 
	 * @param item
	 * @param path
	 * @return
	 */
	public static CloudFileInfoModel transferTo(PubAccModRecordItem item, String path)
	{
		CloudFileInfoModel fileModel = new CloudFileInfoModel();
		fileModel.setFileID(item.itemId);
		fileModel.setThumbnailURL(item.thumbnailURL);
		fileModel.setContentType(item.type);
		fileModel.setName(item.itemName);
		// The id path is the given path, a separator and the itemId, the same join that
		// getNonPicFilesByEventInfo uses.
		fileModel.setIdPath(path + File.separator + item.itemId);

		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmss");

		Date date = null;

		try
		{
			date = fmt.parse(item.modTime);

		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}

		if (date != null)
		{
			fileModel.setUpdateTime(date.getTime());
		}

		return fileModel;
	}

	/**
	 * 将一个PubAccSessionRecordItem对象转换成CloudFileInfoModel
	 * 
	 * @param item
	 * @return
	 */
	public static CloudFileInfoModel transferTo(PubAccSessionRecordItem item)
	{
		CloudFileInfoModel fileModel = new CloudFileInfoModel();
		fileModel.setFileID(item.itemId);
		fileModel.setThumbnailURL(item.thumbnailURL);
		fileModel.setContentType(item.type);
		fileModel.setName(item.itemName);
		// item.path is set only by getNonPicFilesByEventInfo; an item not passed through it gives
		// a null id path.
		fileModel.setIdPath(item.path);

		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmss");

		// A parse failure skips setUpdateTime, so the model keeps its default update time.
		try
		{
			Date date = fmt.parse(item.modTime);
			fileModel.setUpdateTime(date.getTime());

		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}

		return fileModel;
	}

	public static PubAccSessionRecordItem tansferTo(PubAccModRecordItem recordItem)
	{

		if (recordItem == null)
		{
			return null;
		}

		// The copy constructor also fills productInfo from extInfo, and it can throw if the payed
		// value is not numeric.
		PubAccSessionRecordItem item =new PubAccSessionRecordItem(recordItem);
		
		
		return item;
	}

	/**
	 * 将会话记录转换成文件夹类型的CloudFileInfoModel
	 * 
	 * @param record
	 * @return
	 */
	public static CloudFileInfoModel transferTo(PubAccSessionRecord record)
	{

		CloudFileInfoModel fileModel = new CloudFileInfoModel();
		fileModel.setFileID(record.getFolderId());
		fileModel.setIsFolder(true);
		fileModel.setName(record.getFolderName());
		// modTime is already epoch milliseconds here, so no parsing is needed.
		fileModel.setUpdateTime(record.getModTime());

		return fileModel;
	}
}
