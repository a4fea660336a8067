/*
 * Receives transfer events for music backup and forwards them to MusicBackupManager. Success and
 * progress update the current node, and errors mark it failed unless one specific code pauses
 * instead. A pending event pauses only once per pending phase. The first node of each event is
 * treated as the current one, and every branch is wrapped so that the method returns 0.
 */
package com.chinamobile.mcloud.client.logic.backup.music;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.chinamobile.mcloud.client.common.GlobalMessageType;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.constant.McsStatus;
import com.huawei.mcs.transfer.base.operation.McsOperation;
import com.huawei.mcs.transfer.trans.TransCallback;
import com.huawei.mcs.transfer.trans.node.TransNode;

public class MusicBackupCallback implements TransCallback {
	
	/**
	 * Set on the first pending event so pause runs once per pending phase. It is reset by progress,
	 * success, or an error whose first node is not pending.
	 */
	private boolean isPendding = false;
	
	private Context context;
	
	private static final String TAG = "MusicBackupCallback";
	
	public MusicBackupCallback(Context context){
		this.context = context;
	}
	
	@Override
	public int transCallback(Object obj, McsOperation operation, McsEvent event,
			McsParam param, TransNode[] nodes) {
		// A null or empty array gives null, so the log lines then print an empty path.
		TransNode curTransNode = getCurrentTransNode(nodes);
		try {
		switch (event) {
		case canceled:
			LogUtil.i("MusicBackupCallback","music backup transCallback canceled" + event + " " + (curTransNode != null && curTransNode.localPath != null ? curTransNode.localPath : ""));
			break;
		case paused:
		case resumed:
			LogUtil.i("MusicBackupCallback","music backup transCallback " + event + " " + (curTransNode != null && curTransNode.localPath != null ? curTransNode.localPath : ""));
			break;
		case started:
		case sub_started:
			LogUtil.i("MusicBackupCallback","music backup transCallback sub_started :" + (curTransNode != null && curTransNode.localPath != null ? curTransNode.localPath : ""));
			break;
		case success:
			isPendding = false;
			LogUtil.i("MusicBackupCallback","music backup transCallback success :" + (curTransNode != null && curTransNode.localPath != null ? curTransNode.localPath : ""));
			MusicBackupManager.getInstance().updateSuccess(curTransNode);
			break;
		case progress:
			isPendding = false;
			// A null node skips the progress update.
			if(curTransNode != null && (curTransNode.status != McsStatus.paused && curTransNode.status != McsStatus.canceled)) {//只在非暂停、非取消状态下更新进度
				MusicBackupManager.getInstance().updateProgress(curTransNode, getProgress(param));
			}
			break;
		case error:
			LogUtil.e("MusicBackupCallback", "music backup transCallback Event :" + event
					+ " nodes.result:" + (curTransNode != null && curTransNode.result != null ? curTransNode.result.toString() : ""));
			try {
				// nodes[0] is read directly here; a null or empty array throws, is caught below
				// and still ends in updateFail.
				if (nodes[0].status != McsStatus.pendding) {
					isPendding = false; // 只有在状态不是等待中时才重置
				}
				if (nodes[0].result != null) {
					String mcsCode = nodes[0].result.mcsCode;
					// mcsCode 9424 calls pause(3) and returns before updateFail, so the node is
					// not marked failed. A non-numeric code makes Integer.valueOf throw, and the
					// catch turns that into an ordinary failure.
					if (!StringUtils.isEmpty(mcsCode)&& Integer.valueOf(mcsCode) == 9424) {
						MusicBackupManager.getInstance().pause(3);
						return 0;
					}
					if (curTransNode.result != null) {
						TextUtils.equals(curTransNode.result.mcsCode, "9599");
					}
				}
			} catch (Exception e) {
				LogUtil.e(TAG, "message:" + e.getMessage());
			}
			MusicBackupManager.getInstance().updateFail(curTransNode);
			break;
		case pendding:
			// Only the first pending event of a phase pauses: pause(1) when
			// getMusicBackupOnlyWifiSet returns true, pause(2) otherwise.
			if (!isPendding) {
				isPendding = true;
				
				boolean ifUseGprs = ConfigUtil.getMusicBackupOnlyWifiSet(context);
				
				if (ifUseGprs) {
					MusicBackupManager.getInstance().pause(1);
				} else {
					MusicBackupManager.getInstance().pause(2);

				}

			}
			break;
		default:
			break;
		}
		} catch (Exception e) {
			// Any exception from a branch is printed and the callback still returns 0.
			e.printStackTrace();
		}
		return 0;
	}

	protected TransNode getCurrentTransNode(TransNode[] nodes) {
		// Returns the first node, or null for a null or empty array.
		if(nodes == null || nodes.length <= 0)
			return null;
		else
			return nodes[0];
	}

	protected float getProgress(McsParam param) {
		float progress = 0f;
		try {
			// Divides paramLong[0] by paramLong[1]: 512 and 2048 give 0.25. A missing param or
			// array entry throws, the message is logged and the result stays 0.
			progress = param.paramLong[0] / Float.valueOf(param.paramLong[1]);
		} catch (Exception e) {
			LogUtil.e(TAG, "message:" + e.getMessage());
		}
		return progress;
	}

	private void sendNoSpaceMsg() {
		// Posts PHOTOS_AUTO_FAIL with arg1 set to 9424 through MessageCenter.
		Message message = new Message();
		message.what = GlobalMessageType.BackUpPhotosMessage.PHOTOS_AUTO_FAIL;
		message.arg1 = 9424;
		MessageCenter.getInstance().sendMessage(message);
	}

}
