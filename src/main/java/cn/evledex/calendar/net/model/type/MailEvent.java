/*
 * Holds one mail calendar entry as a mutable bean whose setters return the instance so calls can
 * be chained. The static from method is the entry point from the network layer: it copies the
 * fields of a GetMailCalendarResponse.MailEventType and turns its date-flag and time strings into
 * millisecond values through ServerFieldUtils. dateDescript is not touched by from and is set only
 * through its own setter.
 */
package cn.evledex.calendar.net.model.type;

import cn.evledex.calendar.net.model.response.GetMailCalendarResponse;
import cn.evledex.calendar.util.ServerFieldUtils;

/**
 * 邮件日历
 */
public class MailEvent {
	/**
	 * String fields start as empty strings, so an event built from a null source, or never filled,
	 * returns "" from its getters rather than null; a setter given null still stores null.
	 */
	private String mid = "";
	private String title = "";
	private String content = "";
	private long dtStart;       //开始时间（毫秒）
	private long dtEnd;         //结束时间（毫秒）
	private String dateDescript = "";       //日期描述
	private int enable;         //是否可用
	private int recMySms;       //是否发送短信
	private int recMyEmail;     //是否发送邮件
	private String recMobile = "";      //收信人手机
	
	/**
	 * 从邮件日历返回类型数据
	 */
	public static MailEvent from(GetMailCalendarResponse.MailEventType mailEventType) {
		// A null argument is allowed: the event comes back with its defaults, which are empty
		// strings and zero for every number, including both times.
		MailEvent event = new MailEvent();
		if (null != mailEventType) {
			// Each setter returns this, so the whole copy is one chain. The int flags are copied
			// as they come, with no check of their values. Start and end are converted separately,
			// each from its own pair: dateFlag with startTime, and endDateFlag with endTime.
			event.setTitle(mailEventType.title)
				 .setContent(mailEventType.content)
				 .setMid(mailEventType.mid)
				 .setEnable(mailEventType.enable)
				 .setRecMyEmail(mailEventType.recMyEmail)
				 .setRecMySms(mailEventType.recMySms)
				 .setRecMobile(mailEventType.recMobile)
				 .setDtStart(ServerFieldUtils.fmtServerDateStringToTimemills(mailEventType.dateFlag, mailEventType.startTime))
				 .setDtEnd(ServerFieldUtils.fmtServerDateStringToTimemills(mailEventType.endDateFlag, mailEventType.endTime));
		}
		return event;
	}

	public String getContent() {
		return content;
	}

	public String getDateDescript() {
		return dateDescript;
	}

	public long getDtEnd() {
		return dtEnd;
	}

	public long getDtStart() {
		return dtStart;
	}

	public int getEnable() {
		return enable;
	}

	public String getMid() {
		return mid;
	}

	public String getRecMobile() {
		return recMobile;
	}

	public int getRecMyEmail() {
		return recMyEmail;
	}

	public int getRecMySms() {
		return recMySms;
	}

	public String getTitle() {
		return title;
	}

	public MailEvent setContent(String content) {
		this.content = content;
		return this;
	}

	public MailEvent setDateDescript(String dateDescript) {
		this.dateDescript = dateDescript;
		return this;
	}

	public MailEvent setDtEnd(long dtEnd) {
		this.dtEnd = dtEnd;
		return this;
	}

	public MailEvent setDtStart(long dtStart) {
		this.dtStart = dtStart;
		return this;
	}

	public MailEvent setEnable(int enable) {
		this.enable = enable;
		return this;
	}

	public MailEvent setMid(String mid) {
		this.mid = mid;
		return this;
	}

	public MailEvent setRecMobile(String recMobile) {
		this.recMobile = recMobile;
		return this;
	}

	public MailEvent setRecMyEmail(int recMyEmail) {
		this.recMyEmail = recMyEmail;
		return this;
	}

	public MailEvent setRecMySms(int recMySms) {
		this.recMySms = recMySms;
		return this;
	}

	public MailEvent setTitle(String title) {
		this.title = title;
		return this;
	}
	
	/**
	 * Leaves every field at its declared default; from and the setters fill it afterwards.
	 */
	public MailEvent() {
		super();
	}

	@Override
	public String toString() {
		// Lists every field, with the two times shown as raw millisecond numbers.
		return "MailEvent [mid=" + mid + ", title=" + title + ", content="
				+ content + ", dtStart=" + dtStart + ", dtEnd=" + dtEnd
				+ ", dateDescript=" + dateDescript + ", enable=" + enable
				+ ", recMySms=" + recMySms + ", recMyEmail=" + recMyEmail
				+ ", recMobile=" + recMobile + "]";
	}
}
