/*
 * Maps the XML reply of an account query using the Simple XML library. The outer type carries an
 * optional resultCode attribute and an optional qryAccountRet element, and the nested
 * QryAccountRet maps that element's five text children. Both roots are non-strict, so unknown
 * elements are skipped. Because every mapping is optional, absent values stay null, or 0 for
 * resultCode.
 */
package com.chinamobile.mcloud.client.logic.fileManager.timeline.http;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class QryAccountResult {
	@Attribute(name = "resultCode", required = false)
	private int resultCode;

	/**
	 * Also parsed directly as a document root by QryAccountHttpManager.handleData, not only as a
	 * child of QryAccountResult.
	 */
	@Root(name = "qryAccountRet", strict = false)
	public static class QryAccountRet {
		@Element(name = "formnum", required = false)
		private String formnum;

		@Element(name = "retn", required = false)
		private String retn;

		@Element(name = "desc", required = false)
		private String desc;

		@Element(name = "status", required = false)
		private String status;

		@Element(name = "operDate", required = false)
		private String operDate;
		public String getDesc() {
			return desc;
		}
		public String getFormnum() {
			return formnum;
		}
		public String getOperDate() {
			return operDate;
		}

		public String getRetn() {
			return retn;
		}
		public String getStatus() {
			return status;
		}

		public void setDesc(String desc) {
			this.desc = desc;
		}
		public void setFormnum(String formnum) {
			this.formnum = formnum;
		}

		public void setOperDate(String operDate) {
			this.operDate = operDate;
		}
		public void setRetn(String retn) {
			this.retn = retn;
		}
		public void setStatus(String status) {
			this.status = status;
		}

		@Override
		public String toString() {
			return "QryAccountRet [formnum=" + formnum + ", retn=" + retn
					+ ", desc=" + desc + ", status=" + status + ", operDate="
					+ operDate + "]";
		}
	}
	/**
	 * Left null when the reply has no qryAccountRet element, so callers check it before reading
	 * its fields.
	 */
	@Element(name = "qryAccountRet", required = false)
	private QryAccountRet qryAccountRet;
	public QryAccountRet getQryAccountRet() {
		return qryAccountRet;
	}

	public int getResultCode() {
		return resultCode;
	}

	public void setQryAccountRet(QryAccountRet qryAccountRet) {
		this.qryAccountRet = qryAccountRet;
	}
	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}
	@Override
	public String toString() {
		return "QryAccountResult [resultCode=" + resultCode + ", qryAccountRet=" + qryAccountRet + "]";
	}

}
