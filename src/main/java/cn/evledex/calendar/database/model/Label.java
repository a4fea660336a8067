/*
 * Holds one row of the Label table: owner user_id, seq_no, name, description and color, type and
 * sharing flags, creation and modification times as longs, calendar type, public flag,
 * calendarCount, subscribedTime, author and gid. Every instance setter assigns one field and
 * returns the same object, so rows are built by chaining. String fields start empty and label_type
 * starts at 0, while the other numbers keep Java's zero default. A static serialVersionUID with
 * its own static getter and setter sits beside these fields and is shared by the whole class.
 */
package cn.evledex.calendar.database.model;

import cn.evledex.library.base.BaseEntity;
import cn.evledex.library.database.annotations.DbFields;
import cn.evledex.library.database.annotations.DbTables;

/**
 * 日历实体
 */
@DbTables(tableName = "Label")
public class Label extends BaseEntity<Label> {

	/**
	 * Static and not final, so it is one value for the class and can be reassigned at run time
	 * through setSerialversionuid.
	 */
	private static long serialVersionUID = 1L;

	/**
	 * Marked auto-increment; a new object holds 0 here until setId assigns a value.
	 */
	@DbFields(autoIncrement = "true")
	private int id = 0;

	/**
	 * 用户id
	 */
	@DbFields(columnName="user_id")
	private String user_id = "";

	/**
	 * 序号
	 */
	@DbFields(columnName="seq_no")
	private String seq_no = "";

	/**
	 * 标签名称
	 */
	@DbFields(columnName="label_name")
	private String label_name = "";

	/**
	 * 标签描述
	 */
	@DbFields(columnName="description")
	private String description = "";

	/**
	 * 标签颜色
	 */
	@DbFields(columnName="color")
	private String color = "";

	/**
	 * 标签类型
	 */
	@DbFields(columnName="label_type")
	private int label_type = 0;

	/**
	 * 是否分享
	 */
	@DbFields(columnName="is_share")
	private int is_share;

	/**
	 * 共享对象类型
	 */
	@DbFields(columnName="share_type")
	private int share_type;

	/**
	 * 创建时间
	 */
	@DbFields(columnName="create_time")
	private long create_time;

	/**
	 * 修改时间
	 */
	@DbFields(columnName="modify_time")
	private long modify_time;

	/**
	 * 日历类型
	 */
	@DbFields(columnName="cal_type")
	private int cal_type;

	/**
	 * 是否公开日历
	 */
	@DbFields(columnName="is_public")
	private int is_public;

	/**
	 * 订阅数
	 */
	@DbFields(columnName="calendarCount")
	private int calendarCount;

	/**
	 * 订阅时间
	 */
	@DbFields(columnName="subscribedTime")
	private long subscribedTime;

	/**
	 * 创建者
	 */
	@DbFields(columnName="author")
	private String author = "";

	/**
	 * 组id
	 */
	@DbFields(columnName="gid")
	private String gid = "";

	/**
	 * Static, so it reads the class-wide value rather than anything stored per row.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	/**
	 * Replaces the value for every Label at once, including objects already created.
	 */
	public static void setSerialversionuid(long serialversionuid) {
		serialVersionUID = serialversionuid;
	}

	public String getAuthor() {
		return author;
	}

	public int getCal_type() {
		return cal_type;
	}

	public int getCalendarCount() {
		return calendarCount;
	}

	public String getColor() {
		return color;
	}

	public long getCreate_time() {
		return create_time;
	}

	public String getDescription() {
		return description;
	}

	public String getGid() {
		return gid;
	}

	public int getId() {
		return id;
	}

	public int getIs_public() {
		return is_public;
	}

	public int getIs_share() {
		return is_share;
	}

	public String getLabel_name() {
		return label_name;
	}

	public int getLabel_type() {
		return label_type;
	}

	public long getModify_time() {
		return modify_time;
	}

	/**
	 * seq_no is a String here, so it comes back exactly as stored, with no numeric parsing.
	 */
	public String getSeq_no() {
		return seq_no;
	}

	public int getShare_type() {
		return share_type;
	}

	public long getSubscribedTime() {
		return subscribedTime;
	}

	public String getUser_id() {
		return user_id;
	}

	public Label setAuthor(String author) {
		this.author = author;
		return this;
	}

	public Label setCal_type(int cal_type) {
		this.cal_type = cal_type;
		return this;
	}

	public Label setCalendarCount(int calendarCount) {
		this.calendarCount = calendarCount;
		return this;
	}

	public Label setColor(String color) {
		this.color = color;
		return this;
	}

	/**
	 * No check ties create_time to modify_time, so a creation time later than the modification
	 * time is stored as given.
	 */
	public Label setCreate_time(long create_time) {
		this.create_time = create_time;
		return this;
	}

	public Label setDescription(String description) {
		this.description = description;
		return this;
	}

	public Label setGid(String gid) {
		this.gid = gid;
		return this;
	}

	public Label setId(int id) {
		this.id = id;
		return this;
	}

	/**
	 * Stored as an int flag with no range check, so any value is kept.
	 */
	public Label setIs_public(int is_public) {
		this.is_public = is_public;
		return this;
	}

	public Label setIs_share(int is_share) {
		this.is_share = is_share;
		return this;
	}

	/**
	 * Returns this, e.g. new Label().setLabel_name("Work").setColor("#fff") gives label_name Work
	 * and color #fff, with every other field at its default.
	 */
	public Label setLabel_name(String label_name) {
		this.label_name = label_name;
		return this;
	}

	public Label setLabel_type(int label_type) {
		this.label_type = label_type;
		return this;
	}

	public Label setModify_time(long modify_time) {
		this.modify_time = modify_time;
		return this;
	}

	public Label setSeq_no(String seq_no) {
		this.seq_no = seq_no;
		return this;
	}

	public Label setShare_type(int share_type) {
		this.share_type = share_type;
		return this;
	}

	public Label setSubscribedTime(long subscribedTime) {
		this.subscribedTime = subscribedTime;
		return this;
	}

	public Label setUser_id(String user_id) {
		this.user_id = user_id;
		return this;
	}

	@Override
	public String toString() {
		// Prints all seventeen instance fields in declaration order; the static serialVersionUID
		// is left out.
		return "Label [id=" + id + ", user_id=" + user_id + ", seq_no="
				+ seq_no + ", label_name=" + label_name + ", description="
				+ description + ", color=" + color + ", label_type="
				+ label_type + ", is_share=" + is_share + ", share_type="
				+ share_type + ", create_time=" + create_time
				+ ", modify_time=" + modify_time + ", cal_type=" + cal_type
				+ ", is_public=" + is_public + ", calendarCount="
				+ calendarCount + ", subscribedTime=" + subscribedTime
				+ ", author=" + author + ", gid=" + gid + "]";
	}
}
