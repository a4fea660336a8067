/*
 * Lazily creates one shared instance that reads common settings from McsConfig under a "ComConf_"
 * prefix and triggers a server fetch of those settings. The fetch result is reduced to one of
 * three ResultCode values and passed to an optional listener.
 */
package com.chinamobile.mcloud.client.logic.commcfg;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.cloud.setting.node.ConfNode;
import com.huawei.mcs.cloud.setting.operation.ConfCallback;
import com.huawei.mcs.cloud.setting.operation.GetServerConfig;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.operation.McsOperation;

public class CommCfgUtils {
	
	public interface ResultCode {
		public final int SUCCESS = 0;
		public final int NOCHANGE = 1;
		public final int FAIL = 2;
	}

	public interface ICommCfgListener {
		void onResult(int result);
	}

	private static final String Result_NoChange = "200009602";
	
	private static CommCfgUtils mInstance;

	private CommCfgUtils() {
	}

	public static synchronized CommCfgUtils getInstance() {
		if (mInstance == null) {
			mInstance = new CommCfgUtils();
		}
		return mInstance;
	}

	public String get(String name) {
		// Example: name "common.sharePageNums" reads McsConfig key "ComConf_common.sharePageNums",
		// and that value is returned unchanged.
		String value = McsConfig.get("ComConf_" + name);
		return value;
	}

	public void update(final ICommCfgListener listener) {
		GetServerConfig getServerConfig = new GetServerConfig(CommCfgUtils.this, new ConfCallback() {
			@Override
			public int confCallback(Object userData, McsOperation operation, McsEvent event, ConfNode node) {
				if (event == McsEvent.success) {
					if (listener != null) {
						listener.onResult(ResultCode.SUCCESS);
					}
				} else {
					// A non-success event whose mcsCode equals Result_NoChange maps to NOCHANGE;
					// any other code, including null, maps to FAIL, and a null listener makes the
					// fetch silent.
					String mcsErrorCode = operation.result.mcsCode;
					if (mcsErrorCode != null && mcsErrorCode.equals(Result_NoChange)) {
						if (listener != null) {
							listener.onResult(ResultCode.NOCHANGE);
						}
					} else {
						if (listener != null) {
							listener.onResult(ResultCode.FAIL);
						}
					}
				}
				return 0;
			}
		}, false);
		getServerConfig.exec();
	}
}
