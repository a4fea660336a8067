/*
 * Builds and sends one InviteShare request that adds or removes sharees on a set of folders and
 * files. It then reduces the per-item results to a single success or error for the
 * BaseFileCallBack. doRequest packs catalogs first and contents after them into one resource list,
 * and adds one ShareeInfo per receiver, each tagged with the operation type. doSuccess reads the
 * result code of each item. Limit and unsupported codes take precedence, and a request with no
 * item results counts as failed.
 */
package com.chinamobile.mcloud.client.fileshare.membermanger.data;

import android.content.Context;
import android.text.TextUtils;

import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.huawei.mcs.cloud.share.data.DirFileID;
import com.huawei.mcs.cloud.share.data.InviteInfo;
import com.chinamobile.mcloud.mcsapi.ose.ishare.ShareRspInfo;
import com.huawei.mcs.cloud.share.data.ShareeInfo;
import com.huawei.mcs.cloud.share.data.inviteshare.InviteShareReq;
import com.huawei.mcs.cloud.share.request.InviteShare;
import com.huawei.mcs.transfer.base.request.McsRequest;

/**
 * 
 *	添加删除成员 
 */
public class ShareMemberManagerOperation extends BaseFileOperation {
	private String account;

	private String[] catalogIds;

	private String[] catalogNames;

	private String[] contentIds;

	private String[] contentNames;

	private String[] receUsers;

	/**
	 * Both constructors overwrite this default.
	 */
	private int oprType = ADD_MEMBER;
	public static final int ADD_MEMBER = 1;

	public static final int DEL_MEMBER = 2;

	public ShareMemberManagerOperation(Context context, String aAccount,
									   String[] catalogIds, String[] catalogNames, String[] contentIds,
									   String[] contentNames, int oprType, String[] recvUsers, BaseFileOperation.BaseFileCallBack baseCallBack) {
		super(context);
		account = aAccount;
		this.catalogIds = catalogIds;
		this.catalogNames = catalogNames;
		this.contentIds = contentIds;
		this.contentNames = contentNames;
		this.receUsers = recvUsers;
		this.oprType = oprType;
		callback = baseCallBack;
	}

	/**
	 * Same as the other constructor, but always uses ADD_MEMBER.
	 */
	public ShareMemberManagerOperation(Context context, String aAccount,
									   String[] catalogIds, String[] catalogNames, String[] contentIds,
									   String[] contentNames, String[] recvUsers, BaseFileOperation.BaseFileCallBack baseCallBack) {
		super(context);
		account = aAccount;
		this.catalogIds = catalogIds;
		this.catalogNames = catalogNames;
		this.contentIds = contentIds;
		this.contentNames = contentNames;
		this.receUsers = recvUsers;
		oprType = ADD_MEMBER;
		callback = baseCallBack;
	}
	

	@Override
	public void doRequest() {
		InviteShare req = new InviteShare("", this);

		req.input = new InviteShareReq();
		req.input.inviteInfo = new InviteInfo();
		req.input.inviteInfo.sharer = account;

		// A null array counts as zero items; the names arrays are read by the same index as the
		// ids arrays.
		int catalogNumber = (catalogIds == null ? 0 : catalogIds.length);
		int contentNumber = (contentIds == null ? 0 : contentIds.length);
		int catolguesAndContentsNumber = catalogNumber + contentNumber;
		if (catolguesAndContentsNumber > 0) {
			// Catalogs fill the front and contents follow at offset catalogNumber. For example, 2
			// catalogs and 3 files give slots 0–1 with objType 2 and slots 2–4 with objType 1.
			// With neither, sharingRscList is left unset.
			DirFileID[] DirFileIDs = new DirFileID[catolguesAndContentsNumber];

			if (catalogNumber > 0){
				for (int i = 0; i < catalogNumber; i++) {
					DirFileID DirFileID = new DirFileID();
					DirFileID.objID = catalogIds[i];
					DirFileID.name = catalogNames[i];
					DirFileID.objType = 2;
					DirFileIDs[i] = DirFileID;
				}
			}
			if (contentNumber > 0) {
				for (int i = 0; i < contentNumber; i++) {
					DirFileID DirFileID = new DirFileID();
					DirFileID.objID = contentIds[i];
					DirFileID.name = contentNames[i];
					DirFileID.objType = 1;
					DirFileIDs[catalogNumber + i] = DirFileID;
				}
			}
			req.input.inviteInfo.sharingRscList = DirFileIDs;
		}

		// With no receivers, shareeInfoList stays null, and doSuccess later hands that null to
		// onSuccess.
		int friendsNumber = (receUsers == null ? 0 : receUsers.length);
		if (friendsNumber > 0) {
			ShareeInfo[] shareeInfos = new ShareeInfo[friendsNumber];
			for (int i = 0; i < friendsNumber; i++) {
				ShareeInfo shareeInfo = new ShareeInfo();
				shareeInfo.oprType = oprType;
				shareeInfo.role = 1;
				shareeInfo.sharee = receUsers[i];
				shareeInfo.status = "1";
				shareeInfos[i] = shareeInfo;
			}
			req.input.inviteInfo.shareeInfoList = shareeInfos;
		}

		req.input.ntfType = 1;

		req.send();
	}

	public static final int SHARE_FILE_MEMBER_LIMIT = 50;

	public static final String SHARE_FILE_EXCEED_MEMBER_LIMIT_CODE = "208000511";

	public static final int VIP_SHARE_FILE_MEMBER_LIMIT = 50;

	public static final String VIP_SHARE_FILE_EXCEED_MEMBER_LIMIT_CODE = "208000510";

	public static final int SHARE_FOLDER_MEMBER_LIMIT = 50;

	public static final String SHARE_FOLDER_EXCEED_MEMBER_LIMIT_CODE = "208000513";

	public static final int VIP_SHARE_FOLDER_MEMBER_LIMIT = 50;

	public static final String VIP_SHARE_FOLDER_EXCEED_MEMBER_LIMIT_CODE = "208000512";

	public static final String EXCEED_LIMIT_CODE = "208000504";

	public static final String SYSTEM_UNSUPPORTED_SHARE_FILE_CODE = "208000509";

	@Override
	protected void doSuccess(McsRequest mcsReq) {
		// Without a callback, the response is ignored.
		if (callback != null) {
			InviteShare req = ((InviteShare) mcsReq);
			ShareRspInfo[] shareRspInfos = req.output.inviteShareRes.shareRspInfoList;
			// A missing or empty result list is reported as an error with an empty message.
			if (shareRspInfos == null || shareRspInfos.length == 0) {
				callback.onError("");
			} else {
				String code = null;
				// Only used when codes[2] is non-zero, and by then it has been overwritten, so the
				// last limit or unsupported code seen wins.
				String errorCode = EXCEED_LIMIT_CODE;
				// Counts per item: index 0 counts results equal to "0", index 1 counts other
				// codes, and index 2 counts limit and unsupported codes.
				int codes[] = { 0, 0, 0 };
				for (ShareRspInfo shareRspInfo : shareRspInfos) {
					code = shareRspInfo.result;
					if (TextUtils.equals(EXCEED_LIMIT_CODE, code)
							|| TextUtils.equals(SYSTEM_UNSUPPORTED_SHARE_FILE_CODE, code)
							|| TextUtils.equals(SHARE_FILE_EXCEED_MEMBER_LIMIT_CODE, code)
							|| TextUtils.equals(VIP_SHARE_FILE_EXCEED_MEMBER_LIMIT_CODE, code)
							|| TextUtils.equals(SHARE_FOLDER_EXCEED_MEMBER_LIMIT_CODE, code)
							|| TextUtils.equals(VIP_SHARE_FOLDER_EXCEED_MEMBER_LIMIT_CODE, code)) {
						codes[2]++;
						errorCode = code;
					} else if ("0".equals(code)) {
						codes[0]++;
					} else {
						codes[1]++;
					}
				}

				// For results ["0","123"] the counts are {1,1,0} and the request succeeds. For
				// ["0","208000504"] it fails with "208000504". For ["123","456"] no item returned
				// "0", so it fails with the last code, "456".
				if (codes[0] == 0) {
					callback.onError(code);
				} else if (codes[2] != 0) {
					callback.onError(errorCode);
				} else {
					// Success returns the ShareeInfo array that was sent, not anything from the
					// response.
					callback.onSuccess(req.input.inviteInfo.shareeInfoList);
				}
			}
		}
	}
}
