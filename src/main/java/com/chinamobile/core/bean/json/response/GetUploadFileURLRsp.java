/*
 * Adds one UploadResult over BaseRsp, stored and returned by reference.
 */
package com.chinamobile.core.bean.json.response;

import com.chinamobile.core.bean.json.data.UploadResult;

/**
 * 获取多媒体文件上载地址Rsp
 */
public class GetUploadFileURLRsp extends BaseRsp {

	/**
	 * 上传结果
	 */
	private UploadResult uploadResult;

	/**
	 * @return 返回 uploadResult
	 */
	public UploadResult getUploadResult() {
		// Null until setUploadResult runs.
		return uploadResult;
	}

	/**
	 * @param uploadResult
	 *            要设置的 uploadResult
	 */
	public void setUploadResult(UploadResult uploadResult) {
		this.uploadResult = uploadResult;
	}

}
