/*
 * Holds a schedule-detail result: code, summary and a list of ScheduleDetailResponse entries. Each
 * entry carries label references, title, content, location, start and end strings, an all-day
 * flag, and recurrence values (freq, until, count, interval and the by-day, month-day, year-day,
 * week-number and month strings) plus an rrule string. Each entry also has a Valarm that may be
 * null and a list of InviteInfo entries. Every class keeps private fields behind plain getters and
 * setters, so a value read back is the last one set.
 */
package cn.evledex.calendar.net.model.response.defaultCalendar;

import cn.evledex.library.types.DroidType;

import java.io.Serializable;
import java.util.List;

/**
 * 默认日历详情实体类
 * 
 */
public class VEventDetailReponse implements DroidType {

	private String code = "";

	private String summary = "";

	/**
	 * Null until set; getScheduleDetailLists returns this same list, so edits made through it
	 * change this object.
	 */
	private List<ScheduleDetailResponse> scheduleDetailLists;

	/**
	 * None of the accessors derive values or cross-check them, so fields that describe the same
	 * thing can disagree if they are set separately.
	 */
	public static class ScheduleDetailResponse implements DroidType {

		private String labelGid = "";
		private String labelSeqNo = "";
		private String gid = "";
		private String seqNo = "";
		private String title = "";
		private String content = "";
		private String location = "";
		private String dtStart = "";
		private String dtEnd = "";
		private int allDay;
		/**
		 * freq, dateFlag, until, count, interval and the by- strings are stored separately from
		 * rrule below. Nothing here builds one form from the other, so callers changing the
		 * recurrence must update both themselves.
		 */
		private String freq = "";
		private String dateFlag = "";
		private String until = "";
		/**
		 * count and interval start at 0, which a reader cannot tell apart from an explicit 0 set
		 * by a caller.
		 */
		private int count;
		private int interval;
		private String byday = "";
		private String byMonthDay = "";
		private String byYearDay = "";
		private String byWeekNo = "";
		private String byMonth = "";
		private int sequence;
		private String recMobile = "";
		private String recEmail = "";
		/**
		 * Null unless set, so an entry without a reminder returns null from getValarm.
		 */
		private Valarm valarm;
		private String rrule = "";
		private String color = "";
		private int calendarType;
		private int specialType;
		private String dateDescript = "";// 日期描述
		private int isInvitedCalendar;// 是否是邀请参与的日历
		private int isSubCalendar;// 是否是订阅的日历
		private int isSharedCalendar;// 是否是共享的日历
		/**
		 * Null unless set; the getter returns this list itself, not a copy.
		 */
		private List<InviteInfo> inviteInfos;

		/**
		 * Carries the same four ints as Valarm (beforeTime, beforeType, enable, action) plus
		 * status and notify. Its String fields have no initializer and stay null until set.
		 */
		public static class InviteInfo implements DroidType {

			private String inviterUin;
			private String trueName;
			private String recMobile;
			private String recEmail;
			private int beforeTime;
			private int beforeType;
			private int status;
			private int notify;
			private int enable;
			private int action;

			public int getAction() {
				return action;
			}

			public int getBeforeTime() {
				return beforeTime;
			}

			public int getBeforeType() {
				return beforeType;
			}

			public int getEnable() {
				return enable;
			}

			public String getInviterUin() {
				return inviterUin;
			}

			public int getNotify() {
				return notify;
			}

			public String getRecEmail() {
				return recEmail;
			}

			public String getRecMobile() {
				return recMobile;
			}

			public int getStatus() {
				return status;
			}

			public String getTrueName() {
				return trueName;
			}

			public void setAction(int action) {
				this.action = action;
			}

			public void setBeforeTime(int beforeTime) {
				this.beforeTime = beforeTime;
			}

			public void setBeforeType(int beforeType) {
				this.beforeType = beforeType;
			}

			public void setEnable(int enable) {
				this.enable = enable;
			}

			public void setInviterUin(String inviterUin) {
				this.inviterUin = inviterUin;
			}

			public void setNotify(int notify) {
				this.notify = notify;
			}

			public void setRecEmail(String recEmail) {
				this.recEmail = recEmail;
			}

			public void setRecMobile(String recMobile) {
				this.recMobile = recMobile;
			}

			public void setStatus(int status) {
				this.status = status;
			}

			public void setTrueName(String trueName) {
				this.trueName = trueName;
			}

		}

		/**
		 * The only Serializable type in this file; its four int fields serialize directly. With no
		 * serialVersionUID declared, the JVM derives one from the class shape, so changing the
		 * fields changes that id.
		 */
		public static class Valarm implements DroidType, Serializable {

			private int enable;
			private int action;
			private int beforeType;
			/**
			 * beforeTime and beforeType are kept as two separate ints; nothing here combines them
			 * into one offset, so callers must interpret the pair together.
			 */
			private int beforeTime;

			public int getAction() {
				return action;
			}

			public int getBeforeTime() {
				return beforeTime;
			}

			public int getBeforeType() {
				return beforeType;
			}

			public int getEnable() {
				return enable;
			}

			public void setAction(int action) {
				this.action = action;
			}

			public void setBeforeTime(int beforeTime) {
				this.beforeTime = beforeTime;
			}

			public void setBeforeType(int beforeType) {
				this.beforeType = beforeType;
			}

			public void setEnable(int enable) {
				this.enable = enable;
			}

		}

		/**
		 * The getters return fields unchanged: String getters return "" when the setter was never
		 * called, and int getters return 0.
		 */
		public int getAllDay() {
			return allDay;
		}

		public String getByMonth() {
			return byMonth;
		}

		public String getByMonthDay() {
			return byMonthDay;
		}

		public String getByWeekNo() {
			return byWeekNo;
		}

		public String getByYearDay() {
			return byYearDay;
		}

		public String getByday() {
			return byday;
		}

		public int getCalendarType() {
			return calendarType;
		}

		public String getColor() {
			return color;
		}

		public String getContent() {
			return content;
		}

		public int getCount() {
			return count;
		}

		public String getDateDescript() {
			return dateDescript;
		}

		public String getDateFlag() {
			return dateFlag;
		}

		public String getDtEnd() {
			return dtEnd;
		}

		public String getDtStart() {
			return dtStart;
		}

		public String getFreq() {
			return freq;
		}

		public String getGid() {
			return gid;
		}

		public int getInterval() {
			return interval;
		}

		/**
		 * Returns the stored list itself, so adding or removing invites through it alters this
		 * entry.
		 */
		public List<InviteInfo> getInviteInfos() {
			return inviteInfos;
		}

		public int getIsInvitedCalendar() {
			return isInvitedCalendar;
		}

		public int getIsSharedCalendar() {
			return isSharedCalendar;
		}

		public int getIsSubCalendar() {
			return isSubCalendar;
		}

		public String getLabelGid() {
			return labelGid;
		}

		public String getLabelSeqNo() {
			return labelSeqNo;
		}

		public String getLocation() {
			return location;
		}

		public String getRecEmail() {
			return recEmail;
		}

		public String getRecMobile() {
			return recMobile;
		}

		public String getRrule() {
			return rrule;
		}

		public String getSeqNo() {
			return seqNo;
		}

		public int getSequence() {
			return sequence;
		}

		public int getSpecialType() {
			return specialType;
		}

		public String getTitle() {
			return title;
		}

		public String getUntil() {
			return until;
		}

		public Valarm getValarm() {
			return valarm;
		}

		/**
		 * The setters accept any value, including null for String fields, which replaces the ""
		 * default and makes the matching getter return null.
		 */
		public void setAllDay(int allDay) {
			this.allDay = allDay;
		}

		public void setByMonth(String byMonth) {
			this.byMonth = byMonth;
		}

		public void setByMonthDay(String byMonthDay) {
			this.byMonthDay = byMonthDay;
		}

		public void setByWeekNo(String byWeekNo) {
			this.byWeekNo = byWeekNo;
		}

		public void setByYearDay(String byYearDay) {
			this.byYearDay = byYearDay;
		}

		public void setByday(String byday) {
			this.byday = byday;
		}

		public void setCalendarType(int calendarType) {
			this.calendarType = calendarType;
		}

		public void setColor(String color) {
			this.color = color;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public void setCount(int count) {
			this.count = count;
		}

		public void setDateDescript(String dateDescript) {
			this.dateDescript = dateDescript;
		}

		public void setDateFlag(String dateFlag) {
			this.dateFlag = dateFlag;
		}

		public void setDtEnd(String dtEnd) {
			this.dtEnd = dtEnd;
		}

		public void setDtStart(String dtStart) {
			this.dtStart = dtStart;
		}

		public void setFreq(String freq) {
			this.freq = freq;
		}

		public void setGid(String gid) {
			this.gid = gid;
		}

		public void setInterval(int interval) {
			this.interval = interval;
		}

		/**
		 * Stores the caller's list reference, so later changes to that list show through
		 * getInviteInfos.
		 */
		public void setInviteInfos(List<InviteInfo> inviteInfos) {
			this.inviteInfos = inviteInfos;
		}

		public void setIsInvitedCalendar(int isInvitedCalendar) {
			this.isInvitedCalendar = isInvitedCalendar;
		}

		public void setIsSharedCalendar(int isSharedCalendar) {
			this.isSharedCalendar = isSharedCalendar;
		}

		public void setIsSubCalendar(int isSubCalendar) {
			this.isSubCalendar = isSubCalendar;
		}

		public void setLabelGid(String labelGid) {
			this.labelGid = labelGid;
		}

		public void setLabelSeqNo(String labelSeqNo) {
			this.labelSeqNo = labelSeqNo;
		}

		public void setLocation(String location) {
			this.location = location;
		}

		public void setRecEmail(String recEmail) {
			this.recEmail = recEmail;
		}

		public void setRecMobile(String recMobile) {
			this.recMobile = recMobile;
		}

		public void setRrule(String rrule) {
			this.rrule = rrule;
		}

		public void setSeqNo(String seqNo) {
			this.seqNo = seqNo;
		}

		public void setSequence(int sequence) {
			this.sequence = sequence;
		}

		public void setSpecialType(int specialType) {
			this.specialType = specialType;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setUntil(String until) {
			this.until = until;
		}

		/**
		 * Stores the reference, so a Valarm shared between entries changes for all of them when
		 * any one of its setters is called.
		 */
		public void setValarm(Valarm valarm) {
			this.valarm = valarm;
		}

	}

	public String getCode() {
		return code;
	}

	public List<ScheduleDetailResponse> getScheduleDetailLists() {
		return scheduleDetailLists;
	}

	public String getSummary() {
		return summary;
	}

	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * Stores the caller's list reference without copying it.
	 */
	public void setScheduleDetailLists(
			List<ScheduleDetailResponse> scheduleDetailLists) {
		this.scheduleDetailLists = scheduleDetailLists;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

}
