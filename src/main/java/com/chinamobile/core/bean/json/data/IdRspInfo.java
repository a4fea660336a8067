/*
 * Serializable record that pairs a source ID with a result ID and a reason string, and prints all
 * three through toString.
 */
package com.chinamobile.core.bean.json.data;

import java.io.Serializable;

public class IdRspInfo implements Serializable {

	private String reason;
	private String srcID;
	private String rstID;

	public String getReason() {
		return reason;
	}

	public String getRstId() {
		return rstID;
	}

	public String getSrcId() {
		return srcID;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public void setRstId(String rstId) {
		this.rstID = rstId;
	}

	public void setSrcId(String srcId) {
		this.srcID = srcId;
	}

	/**
	 * Null fields print as the text null inside the quotes, for example srcID='null', so an unset
	 * ID and a literal "null" look the same.
	 */
	@Override
	public String toString() {
		return "IdRspInfo{" +
				"srcID='" + srcID + '\'' +
				", rstID='" + rstID + '\'' +
				", reason='" + reason + '\'' +
				'}';
	}
}
