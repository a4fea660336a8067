/*
 * Completes a password reset by sending a VerifyDyncPasswd request with the account, a request
 * type taken from the reset type, the new password and an MD5 secinfo digest. The digest is built
 * from the random saved by the reset preparation step. exec runs setReqType, checkInput and
 * setRequest in that order and stops once status is failed; a missing algorithm is reported as an
 * SDK internal error. On a success event, mcsCallback stores the SHA-256 form and the given new
 * password in McsConfig under user_pass_sha and user_loginpass before forwarding the event.
 * callback then passes the event to the AuthCallback and clears held data unless the event is a
 * pause.
 */
package com.huawei.mcs.auth.operation;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.auth.data.verifydyncpwd.VerifyDyncPwdInput;
import com.huawei.mcs.auth.node.AuthNode;
import com.huawei.mcs.auth.request.VerifyDyncPasswd;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.constant.McsStatus;
import com.huawei.mcs.transfer.base.operation.McsOperation;
import com.huawei.mcs.transfer.base.request.McsRequest;
import com.huawei.mcs.util.DecodeUtil;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.security.NoSuchAlgorithmException;

public class ResetPwd extends McsOperation {

	private static final String TAG = "ResetPwd";
	private static final int ACCOUNT_MAXLENGHT = 128;
	/**
	 * Request type codes: setReqType maps thirdParty to THIRD_REQTYPE and every other reset type
	 * to CELL_REQTYPE.
	 */
	private static final String CELL_REQTYPE = "2";
	private static final String THIRD_REQTYPE = "3";

	private AuthNode authNode;
	private AuthCallback mCallback;
	private VerifyDyncPasswd verifyDyncPasswd;

	private String mUserName;
	private String mUserPass;
	private String mVerifyCode;
	private AuthNode.ResetType resetType;
	private String reqType;
	private String secinfo;

	/**
	 * 
	 * @param invoker
	 * @param mCallback
	 * @param userName
	 *            不能为null，不能为空，长度不超过128字符
	 * @param resetType
	 *            标识重置密码用户名类型，参考ResetType
	 * @param verifyCode
	 *            调用getDyncPasswd接口后下发的验证码
	 */
	public ResetPwd(Object invoker, AuthCallback mCallback, String userName,
			String userPass,AuthNode.ResetType resetType, String verifyCode) {
		init(invoker, mCallback, userName, userPass, resetType, verifyCode);
	}

	private void checkInput() {
		if (StringUtil.isNullOrEmpty(this.mUserName)
				|| this.mUserName.length() > ACCOUNT_MAXLENGHT) {
			Logger.e(TAG,
					"ResetPwd checkInput() userName is empty or error.");
			status = McsStatus.failed;
			dealError(McsError.IllegalInputParam,
					"ResetPwd checkInput() userName is empty or error.");
			return;
		}
		if (StringUtil.isNullOrEmpty(this.mVerifyCode)) {
			Logger.e(TAG, "ResetPwd checkInput() verifyCode is empty.");
			status = McsStatus.failed;
			dealError(McsError.IllegalInputParam,
					"ResetPwd checkInput() verifyCode is empty.");
			return;
		}
		// Reads the random saved by PrepairResetPwd.setRequest; when it is missing, the operation
		// fails here instead of building a digest without it.
		if (StringUtil.isNullOrEmpty(SaveLoginData.getResetRandom())) {
			Logger.e(TAG, "ResetPwd checkInput() random is empty.");
			status = McsStatus.failed;
			dealError(McsError.IllegalInputParam,
					"ResetPwd checkInput() random is empty.");
			return;
		}
		// A thirdParty reset (THIRD_REQTYPE) may have an empty password; only CELL_REQTYPE
		// requires one.
		if (this.reqType.equals(CELL_REQTYPE)
				&& StringUtil.isNullOrEmpty(this.mUserPass)) {
			Logger.e(TAG, "ResetPwd checkInput() mUserPass is empty.");
			status = McsStatus.failed;
			dealError(McsError.IllegalInputParam,
					"ResetPwd checkInput() mUserPass is empty.");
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
		verifyDyncPasswd = null;
		mUserName = null;
		mUserPass = null;
		mVerifyCode = null;
		reqType = null;
		secinfo = null;
	}

	/**
	 * Must run before checkInput, whose password rule calls equals on reqType and would throw
	 * NullPointerException if reqType were still null.
	 */
	private void setReqType() {
		if (resetType == null) {
			Logger.e(TAG, "ResetPwd checkInput() resetType is empty.");
			status = McsStatus.failed;
			dealError(McsError.IllegalInputParam,
					"ResetPwd setReqType() resetType is empty.");
			return;
		}
		switch (resetType) {
		case thirdParty:
			reqType = THIRD_REQTYPE;
			break;
		default:
			reqType = CELL_REQTYPE;
			break;
		}
	}

	private void setRequest() throws NoSuchAlgorithmException {
		VerifyDyncPwdInput input = new VerifyDyncPwdInput();
		input.account = mUserName;
		input.reqType = reqType;
		// For a saved random R, user name user1 and code 123456, the MD5 is taken over R + "user1"
		// + "123456" with no separators. The code itself is sent only inside this digest.
		secinfo = SaveLoginData.getResetRandom() + mUserName + mVerifyCode;
		secinfo = DecodeUtil.toMD5(secinfo);
		input.secinfo = secinfo;
		// With THIRD_REQTYPE the password is sent as given; otherwise it is sent as its SHA-256
		// encoding, the same form that mcsCallback later stores under user_pass_sha.
		if(this.reqType.equals(THIRD_REQTYPE)){
			input.pwd = this.mUserPass;
		}else
			input.pwd = DecodeUtil.sha256Encode(this.mUserPass);
		(this.verifyDyncPasswd).input = input;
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
		if (event != McsEvent.paused) {
			destroyRes();
		}
	}

	@Override
	public void cancel() {
		if (!preCancel())
			return;
		if (verifyDyncPasswd != null) {
			verifyDyncPasswd.cancel();
		}
		callback(McsEvent.canceled, null, null, null);
	}

	@SuppressWarnings("unused")
	@Override
	public void exec() {
		if (!preExec())
			return;
		setReqType();
		if (status == McsStatus.failed)
			return;
		checkInput();
		if (status == McsStatus.failed)
			return;
		// A NoSuchAlgorithmException from setRequest is reported as sdkInnerError through
		// callback, which clears the fields, and the request is never sent.
		try {
			setRequest();
		} catch (NoSuchAlgorithmException e) {
			Logger.e(TAG,
					"NoSuchAlgorithmException happenen when changing string to MD5 ", e);
			callback(McsEvent.error, McsError.sdkInnerError,
					"NoSuchAlgorithmException happenen when changing string to MD5 ",
					null);
			return;
		}
		verifyDyncPasswd.send();
	}

	@SuppressWarnings("static-access")
	public void init(Object invoker, AuthCallback mCallback, String userName,
			String userPass, AuthNode.ResetType resetType, String verifyCode) {
		if (!preInit())
			return;
		authNode = new AuthNode();
		verifyDyncPasswd = new VerifyDyncPasswd(invoker, this);
		this.mInvoker = invoker;
		this.mCallback = mCallback;
		this.mUserName = userName;
		this.resetType = resetType;
		this.mUserPass = userPass;
		this.mVerifyCode = verifyCode;
	}

	@SuppressWarnings("unused")
	@Override
	public int mcsCallback(Object invoker, McsRequest request,
			McsEvent event, McsParam param) {
		this.result = request.result;
		// This success branch runs before the instanceof test, and it has to come before callback,
		// because callback calls destroyRes, which sets mUserPass to null.
		if(event == McsEvent.success){
			status = McsStatus.succeed;
			McsConfig.setString("user_pass_sha",
					DecodeUtil.sha256Encode(this.mUserPass));
			McsConfig.setString("user_loginpass", this.mUserPass);
		}
		// Only replies from the VerifyDyncPasswd request are forwarded to the AuthCallback; the
		// McsConfig writes above do not depend on this test.
		if (request instanceof VerifyDyncPasswd) {
			callback(event, this.result.mcsError, this.result.mcsDesc, param);
		}
		return 0;
	}

	@Override
	public void pause() {
		if (!prePause())
			return;
		if (verifyDyncPasswd != null) {
			verifyDyncPasswd.cancel();
		}
		callback(McsEvent.paused, null, null, null);
	}

}
