/*
 * Receives transfer events for album and video backup and forwards them to the
 * AlbumAndVideoBackUpManager singleton. Only the first node in the array is looked at. A pending
 * event pauses backup once per pending stretch, choosing the pause reason from the Wi-Fi-only
 * setting. An error either pauses on the cloud-space code or reports a failure, and progress and
 * success hand their node to the manager. Every path returns 0.
 */
package com.chinamobile.mcloud.client.cloudmigrate.logic.backup;

import android.content.Context;
import android.text.TextUtils;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.constant.McsStatus;
import com.huawei.mcs.transfer.base.operation.McsOperation;
import com.huawei.mcs.transfer.trans.TransCallback;
import com.huawei.mcs.transfer.trans.node.TransNode;

public class AlbumAndVideoBackUpCallback implements TransCallback {

	private Context context;
	private static final String TAG ="AlbumAndVideoBackupCallback";
	/**
	 * Makes a pending stretch trigger backUpPause only once. Progress, success, or an error whose
	 * first node is no longer pending clears it.
	 */
	private boolean isPendding = false;

	public AlbumAndVideoBackUpCallback(Context context)
	{
		this.context = context;
	}

	/**
	 * Returns the first node, or null when the array is null or empty.
	 */
	protected TransNode getCurrentTransNode(TransNode[] nodes)
	{
		if (nodes != null && nodes.length > 0) {
			return nodes[0];
		}
		return null;
	}

	protected float getProgress(McsParam param)
	{
		float progress = 0;
		try{
			// For example, 512 of 2048 gives 0.25. A null param or an array shorter than two
			// throws, and the caught exception leaves 0.
			progress = (float)param.paramLong[0]/Float.valueOf(param.paramLong[1]);
		}
		catch(Exception e) {
			LogUtil.e(TAG,"message:"+e.getMessage());
		}
		return progress;
	}

	@Override
	public int transCallback(Object transObject, McsOperation operation, McsEvent event, McsParam param, TransNode[] nodes){
		TransNode transNode = getCurrentTransNode(nodes);
		try{
			String resultCode = "";
			switch (event)
			{
				case pendding :
					if (!isPendding){
						isPendding = true;
						if (ConfigUtil.getCloudMigrateBackupOnlyWifiSet(context)){
							// 当前网络不是wifi
							AlbumAndVideoBackUpManager.getInstance().backUpPause(1);
						}else {
							// 当前网络无网络
							AlbumAndVideoBackUpManager.getInstance().backUpPause(4);
						}
					}
					break;
				case error:
					LogUtil.e(TAG,"backup transCallback Event :" + event + " nodes.result:"+ ((transNode !=null &&transNode.result!=null)?transNode.result.toString():""));

					Exception expp = null;
					try
					{
						// This reads nodes[0] directly, so a null or empty array throws here. The
						// catch then passes the exception to updateFail with a null transNode.
						if (nodes[0].status!= McsStatus.pendding){
							isPendding = false;
						}
						if (nodes[0].result!=null){
							resultCode = nodes[0].result.mcsCode;
							// 9424: cloud space is not enough
							if (!StringUtils.isEmpty(resultCode) && Integer.valueOf(resultCode) == 9424){
								ToastUtil.showDefaultToast(context, R.string.activity_display_basic_upload_fail_cloud_space);
								AlbumAndVideoBackUpManager.getInstance().backUpPause(2);
								// Returning early skips updateFail, so a space-full error only
								// pauses and is not counted as a failure.
								return 0;
							}
							if (transNode.result != null && TextUtils.equals(transNode.result.mcsCode,"9599")){
							}
						}
					}
					catch(Exception exp)
					{
						expp = exp;
						LogUtil.e(TAG,"message:"+exp.getMessage());
					}
					AlbumAndVideoBackUpManager.getInstance().updateFail(transNode, expp,resultCode);
					break;
				case progress :
					isPendding = false;
					// Progress for a node already paused or canceled is dropped, so the manager
					// does not record it after the stop.
					if (transNode!= null&&transNode.status != McsStatus.paused && transNode.status != McsStatus.canceled)
					{
						AlbumAndVideoBackUpManager.getInstance().updateProgress(transNode);
					}
					break;
				case success :
					isPendding = false;
					LogUtil.i(TAG,"album and video backup transCallback success :"+ ((transNode != null &&transNode.localPath!=null)?transNode.localPath:resultCode));
					AlbumAndVideoBackUpManager.getInstance().updateSuccess(transNode);
					break;
				case sub_started:
				case started :
					LogUtil.i(TAG,"album and video backup transCallback sub_started :"+ ((transNode != null &&transNode.localPath!=null)?transNode.localPath:resultCode));
					// 上传开始
					break;
				case paused:
				case resumed:
					LogUtil.i(TAG,"album and video backup transCallback "+event+" "+((transNode != null &&transNode.localPath!=null)?transNode.localPath:resultCode));
					// 上传暂停和恢复
					break;
				case canceled:
					LogUtil.i(TAG,"album and video backup transCallback "+event+" "+((transNode != null &&transNode.localPath!=null)?transNode.localPath:resultCode));
					// 上传取消
				default:
					break;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return 0;
	}
}
