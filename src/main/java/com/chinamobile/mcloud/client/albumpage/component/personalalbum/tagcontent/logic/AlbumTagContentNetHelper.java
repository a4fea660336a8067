/*
 * Wraps the AlbumApi album calls (add content, delete album, delete content, move content, rename
 * and query) and converts each McloudCallback outcome into BaseCallBack calls. All six methods
 * share one failure rule. errorType 3 goes to onWeakNetError(""), and any other or null error goes
 * to onError with the error code, or "" when there is no error object. A null response in success
 * is logged and passed through failure(null, null), so the caller sees onError(""). The success
 * payload differs by method: add reports a count of failed IDs, move reports the failed ID list,
 * query reports the response stamped with its album ID, and the rest report "". A null callback
 * silently drops the result.
 */
package com.chinamobile.mcloud.client.albumpage.component.personalalbum.tagcontent.logic;

import android.content.Context;

import com.chinamobile.mcloud.client.albumpage.component.AlbumApi;
import com.chinamobile.mcloud.client.albumpage.component.personalalbum.tagcontent.interf.BaseCallBack;
import com.chinamobile.mcloud.client.common.McloudCallback;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.adapter.ICommonCall;
import com.chinamobile.mcloud.mcsapi.ose.itag.AddTagContentOutput;
import com.chinamobile.mcloud.mcsapi.ose.itag.AddTagContentResult;
import com.chinamobile.mcloud.mcsapi.ose.itag.DelTagContentOutput;
import com.chinamobile.mcloud.mcsapi.ose.itag.DelUserTagOutput;
import com.chinamobile.mcloud.mcsapi.ose.itag.ModUserTagOutput;
import com.chinamobile.mcloud.mcsapi.ose.itag.MovTagContentOutput;
import com.chinamobile.mcloud.mcsapi.ose.itag.QryTagContentOutput;
import com.chinamobile.mcloud.mcsapi.ose.itag.QryTagContentRsp;

import java.util.ArrayList;
import java.util.List;

public class AlbumTagContentNetHelper {
	private final String TAG = AlbumTagContentNetHelper.class.getSimpleName();
	private Context context;
	private final int RESULT_OK = 0;

	public AlbumTagContentNetHelper(Context context) {
		this.context = context;
	}

	/**
	 * 添加相册内容
	 * 
	 * @param account
	 *            账号
	 * @param contIDList
	 *            需要添加文件的contentId list
	 * @param addAlbumContentCallBack
	 */
	public void addAlbumContent(String account, List<String> contIDList, final BaseCallBack addAlbumContentCallBack) {
		// The callback is raw, so onSuccess receives an Integer that the receiver must cast
		// itself.
		AlbumApi.addTagContent(account, contIDList, new McloudCallback<AddTagContentOutput>() {

			@Override
			public void failure(final McloudError error, final Throwable cause) {

				// errorType 3 is the only case routed to onWeakNetError. Every other case,
				// including the null error from a rerouted empty response, falls to onError.
				if (error != null && (error.errorType == 3)) {
					if (addAlbumContentCallBack != null) {
						addAlbumContentCallBack.onWeakNetError("");
					}
				} else {
					if (addAlbumContentCallBack != null) {
						// A null error is reported as the empty string rather than as a null code.
						addAlbumContentCallBack.onError(error != null ? error.errorCode : "");
					}
				}
			}

			@Override
			public void success(AddTagContentOutput response) {

				// Both the output and its nested result must be present; if either is missing the
				// call is treated as a failure.
				if (response != null && response.addTagContentResult != null) {

					AddTagContentResult result = response.addTagContentResult;
					int failNum = 0;
					List<String> failContIDList = result.failContIDList;
					if (failContIDList != null) {
						// A null fail list counts as zero failures. For example, a fail list of
						// two IDs leads to onSuccess(2).
						failNum = failContIDList.size();
					}

					if (addAlbumContentCallBack != null) {
						addAlbumContentCallBack.onSuccess(failNum);
					}
				} else {
					LogUtil.i("McloudCallback", "addAlbumContent--->response data is null !!");
					// Calling this object's own failure with nulls skips the errorType 3 branch
					// and ends in onError("").
					failure(null, null);
				}
			}
		});
	}

	/**
	 * 删除相册
	 * 
	 * @param account
	 *            账号
	 * @param tagID
	 *            相册ID
	 * @param delAlbumCallBack
	 */
	public void delAlbumTag(String account, String tagID, final BaseCallBack delAlbumCallBack) {
		AlbumApi.delUserTag(tagID, new McloudCallback<DelUserTagOutput>() {
			@Override
			public void failure(McloudError error, Throwable cause) {
				if (error != null && (error.errorType == 3)) {
					if (delAlbumCallBack != null) {
						delAlbumCallBack.onWeakNetError("");
					}
				} else {
					if (delAlbumCallBack != null) {
						delAlbumCallBack.onError(error != null ? error.errorCode : "");
					}
				}

			}

			@Override
			public void success(DelUserTagOutput output) {
				// Only a null check is made; the output's contents are not inspected before
				// success is reported.
				if (output != null) {
					if (delAlbumCallBack != null) {
						delAlbumCallBack.onSuccess("");
					}
				} else {
					LogUtil.i("McloudCallback", "delAlbumTag--->output is null!!");
					failure(null, null);
				}
			}
		});
	}

	/**
	 * 删除相册内容
	 * 
	 * @param account
	 *            账号
	 * @param tagID
	 *            相册ID
	 * @param tagType
	 *            相册类型
	 * @param cntList
	 *            需要删除的contentId list
	 * @param delContentCallBack
	 */
	public void delAlbumTagContent(String account, String tagID, String tagType, String[] cntList, final BaseCallBack delContentCallBack) {
		// Uses the same failure mapping and null-output rerouting as the other methods.
		AlbumApi.delTagContent(tagID, tagType, cntList, new McloudCallback<DelTagContentOutput>() {

			@Override
			public void failure(McloudError error, Throwable cause) {
				if (error != null && (error.errorType == 3)) {
					if (delContentCallBack != null) {
						delContentCallBack.onWeakNetError("");
					}
				} else {
					if (delContentCallBack != null) {
						delContentCallBack.onError(error != null ? error.errorCode : "");
					}
				}
			}

			@Override
			public void success(DelTagContentOutput output) {
				if (output != null) {
					if (delContentCallBack != null) {
						delContentCallBack.onSuccess("");
					}
				} else {
					LogUtil.i("McloudCallback", "delAlbumTagContent--->output is null!!");
					failure(null, null);
				}
			}
		});
	}

	/**
	 * 相册间相册内容移动
	 * 
	 * @param account
	 *            账号
	 * @param srcTagID
	 *            原相册ID
	 * @param srcTagType
	 *            原相册类型
	 * @param dstTagID
	 *            目标相册ID
	 * @param dstTagType
	 *            目标相册类型
	 * @param cntList
	 *            要移动的文件id列表
	 * @param moveCallBack
	 */
	public void moveAlbumContent(String account, String srcTagID, String srcTagType, String dstTagID, String dstTagType, String[] cntList,
			final BaseCallBack<List<String>> moveCallBack) {
		AlbumApi.movTagContent(srcTagID, srcTagType, dstTagID, dstTagType, cntList, new McloudCallback<MovTagContentOutput>() {

			@Override
			public void failure(McloudError error, Throwable cause) {
				if (error != null && (error.errorType == 3)) {
					if (moveCallBack != null) {
						moveCallBack.onWeakNetError("");
					}
				} else {
					if (moveCallBack != null) {
						moveCallBack.onError(error != null ? error.errorCode : "");
					}
				}
			}

			@Override
			public void success(MovTagContentOutput output) {
				if (output != null) {
					// Starts empty so the callback never receives null. Each of the three nested
					// levels below may be missing, and any missing level leaves the list empty.
					List<String> failContentList = new ArrayList<String>();
					if (output.movTagContentResult != null && output.movTagContentResult.failContIDList != null
							&& output.movTagContentResult.failContIDList.failContIDList != null) {
						// The response's own list object is handed to the callback as-is.
						failContentList = output.movTagContentResult.failContIDList.failContIDList;
					}
					if (moveCallBack != null) {
						moveCallBack.onSuccess(failContentList);
					}
				} else {
					LogUtil.i("McloudCallback", "moveAlbumContent--->output is null !!");
					failure(null, null);
				}
			}
		});
	}

	/**
	 * 修改用户标签名称
	 * 
	 * @param account
	 *            账号
	 * @param tagId
	 *            标签id
	 * @param tagType
	 *            标签类型
	 * @param newTagName
	 *            修改后的标签名称
	 * @param reNameCallBack
	 */
	public void reNameAlbumTagName(String account, String tagId, String tagType, String newTagName, final BaseCallBack reNameCallBack) {
		AlbumApi.modifyUserTag(tagId, tagType, newTagName, new McloudCallback<ModUserTagOutput>() {
			@Override
			public void failure(McloudError error, Throwable cause) {
				if (error != null && (error.errorType == 3)) {
					if (reNameCallBack != null) {
						reNameCallBack.onWeakNetError("");
					}
				} else {
					if (reNameCallBack != null) {
						reNameCallBack.onError(error != null ? error.errorCode : "");
					}
				}
			}

			@Override
			public void success(ModUserTagOutput output) {
				// Logged before the null check, so it also appears when output is null and the
				// call is turned into a failure.
				LogUtil.i("McloudCallback", "reNameAlbumTagName onSuccess()");
				if (output != null) {
					if (reNameCallBack != null) {
						reNameCallBack.onSuccess("");
					}
				} else {
					LogUtil.i("McloudCallback", "reNameAlbumTagName--->output is null!!");
					failure(null, null);
				}
			}
		});
	}

	/**
	 * 查询相册内容
	 * 
	 * @param account
	 *            账号
	 * @param tagID
	 *            相册ID
	 * @param tagType
	 *            相册类型
	 * @param offSet
	 *            偏移
	 * @param queryNum
	 *            大小
	 * @param sortType
	 *            排序类型
	 * @param callBack
	 * @return
	 */
	public ICommonCall<QryTagContentOutput> requestAlbumTagContent(String account, final String tagID, String tagType, int offSet, int queryNum,
			int sortType, final BaseCallBack<QryTagContentRsp> callBack) {
		// The only method that returns the call handle from AlbumApi, so the caller can keep a
		// reference to the running query.
		return AlbumApi.queryTagContent(account, tagID, tagType, offSet, queryNum, sortType, new McloudCallback<QryTagContentOutput>() {
			@Override
			public void failure(McloudError error, Throwable cause) {
				if (error != null && (error.errorType == 3)) {
					LogUtil.i("McloudCallback", "requestAlbumTagContent --->onWeakNetError()");
					if (callBack != null) {
						callBack.onWeakNetError("");
					}
				} else {
					LogUtil.i("McloudCallback", "requestAlbumTagContent --->onError()");
					if (callBack != null) {
						callBack.onError(error != null ? error.errorCode : "");
					}
				}
			}

			@Override
			public void success(QryTagContentOutput output) {
				if (output != null) {
					QryTagContentRsp rsp = output.qryTagContentRsp;
					if (callBack != null) {
						// A missing payload is replaced with an empty response so that success
						// still delivers an object carrying the album ID. This happens only when a
						// callback exists.
						if (rsp == null) {
							rsp = new QryTagContentRsp();
						}
						// Overwrites any tagId the server sent with the requested tagID captured
						// from the method argument.
						rsp.tagId = tagID;
						callBack.onSuccess(rsp);
					}
				} else {
					LogUtil.i("McloudCallback", "requestAlbumTagContent--->output is null!!");
					// Reaches onError("") through the shared failure path.
					failure(null, null);
				}
			}
		});
	}
}
