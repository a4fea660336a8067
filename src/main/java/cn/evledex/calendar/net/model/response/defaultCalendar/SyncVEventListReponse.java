/*
 * Holds one page of a token-based sync result: code, summary, serverTime, syncToken, a next-page
 * flag, and two lists of SyncScheduleByTokenResponse entries. One list holds updated items and the
 * other deleted items, and each entry carries a gid and an updateTime. Fields are private with
 * plain getters and setters. The list getters return the stored list itself, so changes made
 * through them show in this object.
 */
package cn.evledex.calendar.net.model.response.defaultCalendar;

import cn.evledex.library.types.DroidType;

import java.util.List;

public class SyncVEventListReponse implements DroidType {

	/**
	 * This is the value of isHasNextPage that marks another page. Because the field starts at 0,
	 * an instance whose flag was never set compares unequal to it.
	 */
	public static final int HASNEXTPAGE = 1;

	private String code = "";
	private String summary = "";
	private String serverTime = "";
	private int isHasNextPage;
	private String syncToken = "";
	/**
	 * Both lists start null, so callers must check them before iterating.
	 */
	private List<SyncScheduleByTokenResponse> updateCalendars;
	private List<SyncScheduleByTokenResponse> delCalendars;

	public String getCode() {
		return code;
	}

	public List<SyncScheduleByTokenResponse> getDelCalendars() {
		return delCalendars;
	}

	public int getIsHasNextPage() {
		return isHasNextPage;
	}

	public String getServerTime() {
		return serverTime;
	}

	public String getSummary() {
		return summary;
	}

	public String getSyncToken() {
		return syncToken;
	}

	public List<SyncScheduleByTokenResponse> getUpdateCalendars() {
		return updateCalendars;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setDelCalendars(List<SyncScheduleByTokenResponse> delCalendars) {
		this.delCalendars = delCalendars;
	}

	public void setIsHasNextPage(int isHasNextPage) {
		this.isHasNextPage = isHasNextPage;
	}

	public void setServerTime(String serverTime) {
		this.serverTime = serverTime;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setSyncToken(String syncToken) {
		this.syncToken = syncToken;
	}

	public void setUpdateCalendars(
			List<SyncScheduleByTokenResponse> updateCalendars) {
		this.updateCalendars = updateCalendars;
	}

	@Override
	public String toString() {
		return "SyncScheduleListByTokenResponse [code=" + code + ", summary="
				+ summary + ", serverTime=" + serverTime + ", isHasNextPage="
				+ isHasNextPage + ", updateCalendars=" + updateCalendars
				+ ", delCalendars=" + delCalendars + "]";
	}

	public static final class SyncScheduleByTokenResponse implements DroidType {

		/**
		 * Neither field has an initializer, so both are null until set, unlike the "" defaults of
		 * the outer class.
		 */
		private String gid;
		private String updateTime;

		public String getGid() {
			return gid;
		}

		public String getUpdateTime() {
			return updateTime;
		}

		public void setGid(String gid) {
			this.gid = gid;
		}

		public void setUpdateTime(String updateTime) {
			this.updateTime = updateTime;
		}

		@Override
		public String toString() {
			return "SyncScheduleByTokenResponse [gid=" + gid + ", updateTime="
					+ updateTime + "]";
		}

	}

}
