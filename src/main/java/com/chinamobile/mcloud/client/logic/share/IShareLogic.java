/*
 * Declares the share operations: listing shares made to the user or by the user, unread counts,
 * share details, cancelling, deleting and replying to shares, copying shared catalogs, reporting
 * received files, e-mail and SMS notifications, adding catalog shares, sharing links to friends,
 * and saving shared content to disk. Every method returns void, so any result reaches callers
 * outside the return value; one getShareInfo overload takes a Handler for this. The int share-type
 * constants at the end are the values for the shareType arguments.
 */
package com.chinamobile.mcloud.client.logic.share;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;

import java.util.Collection;
import java.util.List;

/**
 * 分享逻辑接口
 */

public interface IShareLogic {

	void getNormalShareToMe(Context mContext, String account, int beginOrderNo, int endOrderNo);

	void getOfficialShareToMe(Context mContext, String account, int beginOrderNo, int endOrderNo);

	void getOfficialShareToMe(Context mContext,String account,int beginOrderNo,int endOrderNo,int shareType,boolean friendShare,String esFileSetId);

    void getUnReadOfficailShareCount(Context mContext, String account);

	void getUnReadShareCount(Context mContext, String account);


	/**
	 *
	 * @param account  当前登录账户
	 * @param shareType  分享类型
	 * @param esFileSetId 要请求的目录ID
	 *
	 */
	void getShareToMe(Context mContext, String account,  int beginOrderNo, int endOrderNo,int shareType,boolean flag,String esFileSetId,boolean refresh);


	void getShareToMe(int beginOrderNo, int endOrderNo, boolean flag);

	void getShareToOther(Context mContext, String account, int beginOrderNo, int endOrderNo, boolean flag);

	void getShareInfo(String account, String contentID, int type, String cclick, Handler handler);

	void getShareInfo(String account, String contentID, int type, String cclick);

	void cancelShare(Context mContext, String account, List<CloudFileInfoModel> selectResult);

	void replyShareFile(String account, String[] shareIDs, String[] replyContents);

	void delShare(Context mContext, String account, String[] IDs, String[] contentIDs, boolean catalog);

	void copyCatalogContentInfos(Context context);

	void getShareCatalogToMe(Message msg, Context context, String account);

	void reportReceiverShareFile(Context mContext, String account
			, String copyID, String otherAccount, String shareID, String tarCatalogID);

	void getPubAcc(String beginOrderNo, String endOrderNo);

	void sendNotifyEmail(String account,int shareType, String list, String[] email);

	void sendNotifySMS(String account,int shareType, String list, String[] phoneNum);

	void addContentCatalogShare(Context mcontext, String[] account, String[] catalogID, String[] contentID,
			String[] cloudFullPath, String[] newLink);

	void shareToFriend(String[] linkIDs, String[] contentIDs, String[] cloudIDs, int type);

	void getMultiPubAccs(String contentID, Collection<String> catalogtype);

	void downloadToDisk(Context context,String[] contentIds, String linkID, String account);

    /**
     * Interface constants are implicitly public, static and final. Their values are 1, 4, 10, 21,
     * 22 and 23; since 0x0A is not the OR of the others, treat them as distinct values, not
     * combinable bits.
     */
    int SHARE_TYPE_OUTLINK = 0x01;
	int SHARE_TYPE_ENTERPRISE = 0x04;
    int SHARE_TYPE_ALL = 0x0A;//全部
	int SHARE_TYPE_NORMAL = 0x15;
	/**
	 * Bound to SHARE_TYPE_NORMAL, so the default is 21 and follows any change to that constant.
	 */
	int SHARE_TYPE_DEFAULT = SHARE_TYPE_NORMAL;
	int SHARE_TYPE_PUBLIC_OLD = 0x16;
	int SHARE_TYPE_PUBLIC_OFFICIAL = 0x17;

}
