/*
 * Requests a dynamic password for a password reset, using the same init, exec, mcsCallback and
 * callback flow as the registration preparation. A reset type chooses the request type. exec
 * checks the user name, builds a GetDyncPasswd input whose random string is saved with
 * SaveLoginData.setResetRandom for ResetPwd to hash later, and sends it. On success the mode
 * returned by the server goes to the AuthCallback as the only element of param.paramInt. On any
 * event other than a pause, the held references are cleared.
 */
package com.huawei.mcs.auth.operation;

import com.huawei.mcs.auth.data.getdyncpasswd.GetDyncPasswdInput;
import com.huawei.mcs.auth.node.AuthNode;
import com.huawei.mcs.auth.request.GetDyncPasswd;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.constant.McsStatus;
import com.huawei.mcs.transfer.base.operation.McsOperation;
import com.huawei.mcs.transfer.base.request.McsRequest;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

public class PrepairResetPwd extends McsOperation {
	private static final String TAG = "PrepairResetPwd";
	public static final int ACCOUNT_MAXLENGHT = 128;

	private AuthNode authNode;
	private AuthCallback mCallback;
	private GetDyncPasswd dyncPasswd;
	private int mode;
	private String userName;
	/**
	 * Set at construction and read only by setRequest, where thirdParty selects request type "6"
	 * and every other value selects "2".
	 */
	private AuthNode.ResetType resetType;

	/**
	 * 
	 * @param invoker
	 * @param mCallback
	 * @param userName
	 *            不能为null，不能为空，长度不超过128字符
	 */
	public PrepairResetPwd(Object invoker, AuthCallback mCallback,
			String userName, AuthNode.ResetType resetType) {
		init(invoker, mCallback, userName, resetType);
	}

	private void checkInput() {
		if (StringUtil.isNullOrEmpty(userName)
				|| userName.length() > ACCOUNT_MAXLENGHT) {
			Logger.e(TAG,
					"PrepairRegister checkInput() userName is empty or error.");
			status = McsStatus.failed;
			dealError(McsError.IllegalInputParam,
					"PrepairRegister checkInput() userName is empty or error.");
			return;
		}
	}

	private void dealError(McsError error, String desc) {
		status = McsStatus.failed;
		this.result.mcsDesc = desc;
		this.result.mcsError = error;
		doError();
	}

	private void destroyRes() {
		authNode = null;
		mCallback = null;
		dyncPasswd = null;
		userName = null;
	}

	private void setRequest() {
		GetDyncPasswdInput input = new GetDyncPasswdInput();
		input.account = userName;
		input.random = StringUtil.createRandomString(1, 6);
		// ResetPwd.checkInput fails while SaveLoginData.getResetRandom() is empty, so this step
		// must have run before a reset can be verified.
		SaveLoginData.setResetRandom(input.random);
		input.mode = "0";
		String reqType;
		switch (this.resetType) {
		case thirdParty:
			reqType = "6";
			break;
		default:
			reqType = "2";
			break;
		}
		input.reqType = reqType;
		this.dyncPasswd.input = input;
	}

	@Override
	protected void callback(McsEvent event, McsError error, String desc,
			McsParam param) {
		if (event == McsEvent.error) {
			this.result.mcsError = error;
			this.result.mcsDesc = desc;
		}
		if (this.mCallback != null) {
			this.mCallback.authCallback(mInvoker, this, event, param, authNode);
		}
		// A paused operation keeps its request, callback and user name; success, error and cancel
		// all end with these references set to null.
		if (event != McsEvent.paused) {
			destroyRes();
		}
	}

	@Override
	public void cancel() {
		if (!preCancel())
			return;
		if (dyncPasswd != null) {
			dyncPasswd.cancel();
		}
		callback(McsEvent.canceled, null, null, null);
	}

	@Override
	public void exec() {
		if (!preExec())
			return;
		checkInput();
		if (status == McsStatus.failed)
			return;
		setRequest();
		dyncPasswd.send();
	}

	@SuppressWarnings("static-access")
	public void init(Object invoker, AuthCallback mCallback, String userName,
			AuthNode.ResetType resetType) {
		if (!preInit())
			return;
		authNode = new AuthNode();
		dyncPasswd = new GetDyncPasswd(invoker, this);
		this.mInvoker = invoker;
		this.mCallback = mCallback;
		this.userName = userName;
		this.resetType = resetType;
	}

	@Override
	public int mcsCallback(Object invoker, McsRequest request,
			McsEvent event, McsParam param) {
		this.result = request.result;
		if (request instanceof GetDyncPasswd) {
			if (event == McsEvent.success) {
				status = McsStatus.succeed;
				// dyncPasswd can still be read here because callback, which calls destroyRes and
				// nulls it, runs only after this block.
				String modeString = dyncPasswd.output.mode;
				if (!StringUtil.isNullOrEmpty(modeString)) {
					int mode = Integer.parseInt(modeString);
					this.mode = mode;
				}
				if (param == null) {
					param = new McsParam();
				}
				// For a reply mode of "6" this gives paramInt = {6}. If the mode is missing, the
				// previous this.mode is sent, which is 0 for a new operation.
				int[] i = { this.mode };
				param.paramInt = i;
			}
			// Events other than success pass through with the request's own error and description;
			// callback copies them into result only for error events.
			callback(event, this.result.mcsError, this.result.mcsDesc, param);
		}
		return 0;
	}

	@Override
	public void pause() {
		if (!prePause())
			return;
		if (dyncPasswd != null) {
			dyncPasswd.cancel();
		}
		callback(McsEvent.paused, null, null, null);
	}

}
