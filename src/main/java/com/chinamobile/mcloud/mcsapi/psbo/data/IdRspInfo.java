/*
 * Pairs a source ID with either the ID produced by a share operation or an error reason, and
 * prints all three fields through toString.
 */
package com.chinamobile.mcloud.mcsapi.psbo.data;

import java.io.Serializable;

public class IdRspInfo implements Serializable {
	
	//源Id
	private String srcID;
	
	//共享操作后的目标ID
	private String rstID;
	
	//错误原因
	private String reason;

	public String getReason() {
		return reason;
	}

	/**
	 * Accessors spell Id while the fields spell ID, so JavaBeans introspection sees properties
	 * named srcId and rstId.
	 */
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

	@Override
	public String toString() {
		return "IdRspInfo{" +
				"srcID='" + srcID + '\'' +
				", rstID='" + rstID + '\'' +
				", reason='" + reason + '\'' +
				'}';
	}
}
