/*
 * Holds one attendee row of the Attendees table: which user and event it links, the invite fields,
 * the SMS and email reminder switches with their target number and address, and a display name.
 * Every setter assigns one field and returns the same object, so a row can be built in a single
 * chained expression. Fields start from set defaults (event_id -1, inviteAuth 2, recMyEmail 1,
 * strings empty) rather than Java's zero or null, so toString prints no null unless a setter was
 * given null.
 */
package cn.evledex.calendar.database.model;

import cn.evledex.library.base.BaseEntity;
import cn.evledex.library.database.annotations.DbFields;
import cn.evledex.library.database.annotations.DbTables;

/**
 * 参与人实体
 */

@DbTables(tableName = "Attendees")
public class Attendees extends BaseEntity<Attendees> {

	/**
	 * Marked auto-increment; a new object holds 0 here until setId assigns a value.
	 */
	@DbFields(autoIncrement = "true")
	private int id = 0;

	@DbFields(columnName="user_id")
	private String user_id = "";

	/**
	 * Starts at -1, the only negative default in the class, and is a long while the row's own id
	 * is an int.
	 */
	@DbFields(columnName="event_id")
	private long event_id = -1;

	/*
	 * 受邀邮箱
	 */
	@DbFields(columnName="inviter_uin")
	private String inviterUin = "";

	/*
	 * 邀请权限
	 */
	@DbFields(columnName="invite_auth")
	private int inviteAuth = 2;

	/*
	 * 参与结果
	 */
	@DbFields(columnName="action_type")
	private int actionType = 0;

	/*
	 * 短信提醒
	 */
	@DbFields(columnName="rec_mysms")
	private int recMySms = 0;

	/*
	 * 邮件提醒
	 */
	@DbFields(columnName="rec_myemail")
	private int recMyEmail = 1;

	/*
	 * 通知号码
	 */
	@DbFields(columnName="rec_mobile")
	private String recMobile = "";

	/*
	 * 通知邮箱
	 */
	@DbFields(columnName="rec_email")
	private String recEmail = "";

	/*
	 * 名称
	 */
	@DbFields(columnName="name")
	private String name = "";

	/** 
	 * 本地状态字段
	 */
	private int status;

	public int getActionType() {
		return actionType;
	}

	public long getEvent_id() {
		return event_id;
	}

	public int getId() {
		return id;
	}

	public int getInviteAuth() {
		return inviteAuth;
	}

	public String getInviterUin() {
		return inviterUin;
	}

	public String getName() {
		return name;
	}

	public String getRecEmail() {
		return recEmail;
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

	public int getStatus() {
		return status;
	}

	public String getUser_id() {
		return user_id;
	}

	/**
	 * Returns this so calls chain, e.g. new Attendees().setEvent_id(7).setActionType(1) leaves
	 * event_id 7 and actionType 1 with every other default kept.
	 */
	public Attendees setActionType(int actionType) {
		this.actionType = actionType;
		return this;
	}

	public Attendees setEvent_id(long event_id) {
		this.event_id = event_id;
		return this;
	}

	public Attendees setId(int id) {
		this.id = id;
		return this;
	}

	public Attendees setInviteAuth(int inviteAuth) {
		this.inviteAuth = inviteAuth;
		return this;
	}

	public Attendees setInviterUin(String inviterUin) {
		this.inviterUin = inviterUin;
		return this;
	}

	public Attendees setName(String name) {
		this.name = name;
		return this;
	}

	public Attendees setRecEmail(String recEmail) {
		this.recEmail = recEmail;
		return this;
	}

	public Attendees setRecMobile(String recMobile) {
		this.recMobile = recMobile;
		return this;
	}

	public Attendees setRecMyEmail(int recMyEmail) {
		this.recMyEmail = recMyEmail;
		return this;
	}

	public Attendees setRecMySms(int recMySms) {
		this.recMySms = recMySms;
		return this;
	}

	/**
	 * status is the one field without a DbFields annotation; it starts at 0 and changes only
	 * through this setter.
	 */
	public Attendees setStatus(int status) {
		this.status = status;
		return this;
	}

	public Attendees setUser_id(String user_id) {
		this.user_id = user_id;
		return this;
	}

	@Override
	public String toString() {
		// Lists all twelve fields, status included, in declaration order.
		return "Attendees [id=" + id + ", user_id=" + user_id + ", event_id="
				+ event_id + ", inviterUin=" + inviterUin + ", inviteAuth="
				+ inviteAuth + ", actionType=" + actionType + ", recMySms="
				+ recMySms + ", recMyEmail=" + recMyEmail + ", recMobile="
				+ recMobile + ", recEmail=" + recEmail + ", name=" + name
				+ ", status=" + status + "]";
	}

}
