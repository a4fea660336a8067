package com.chinamobile.core.bean.json.response;

public class GetDyncPasswordRsp extends BaseRsp {

	/**
	 * 验证码
	 */
	private String verifyCode;

	/**
	 * 手机号码方式
	 */
	private String mode;

	/**
	 * 手机号码
	 */
	private String objNumber;

	/**
	 * 是否注册
	 */
	private String regFlag;
	/**
	 * 获取验证码剩余次数
	 */
	private int remainGetTimes;

	/**
	 * @return 返回 verifyCode
	 */
	public String getVerifyCode() {
		return this.verifyCode;
	}

	/**
	 * @param verifyCode
	 *            要设置的 verifyCode
	 */
	public void setVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
	}

	/**
	 * @return 返回 mode
	 */
	public String getMode() {
		return this.mode;
	}

	/**
	 * @param mode
	 *            要设置的 mode
	 */
	public void setMode(String mode) {
		this.mode = mode;
	}

	/**
	 * @return 返回 objNumber
	 */
	public String getObjNumber() {
		return this.objNumber;
	}

	/**
	 * @param objNumber
	 *            要设置的 objNumber
	 */
	public void setObjNumber(String objNumber) {
		this.objNumber = objNumber;
	}

	/**
	 * @return 返回 regFlag
	 */
	public String getRegFlag() {
		// Kept as a String flag, not a boolean; compare its text rather than testing it for truth.
		return this.regFlag;
	}

	/**
	 * @param regFlag
	 *            要设置的 regFlag
	 */
	public void setRegFlag(String regFlag) {
		this.regFlag = regFlag;
	}

	/**
	 * @return 返回 remainGetTimes
	 */
	public int getRemainGetTimes() {
		// A primitive int, so an absent count reads as zero, the same as no attempts left; the two
		// cannot be told apart here.
		return remainGetTimes;
	}

	/**
	 * @param remainGetTimes
	 *            要设置的 remainGetTimes
	 */
	public void setRemainGetTimes(int remainGetTimes) {
		this.remainGetTimes = remainGetTimes;
	}

}
