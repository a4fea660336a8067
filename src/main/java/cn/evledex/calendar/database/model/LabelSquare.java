/*
 * Holds one row of the LabelSquare table: a published calendar with seqNo, author, name,
 * description, color, count, publish date, subscribed and owner flags, calendarCID and path.
 * Fields are public, and each also has a getter and a chained setter that only assigns, so writing
 * a field directly and calling its setter leave the object in the same state. Two constants give
 * the ints 1 and 0 for subscribed and unsubscribed.
 */
package cn.evledex.calendar.database.model;

import cn.evledex.library.base.BaseEntity;
import cn.evledex.library.database.annotations.DbFields;
import cn.evledex.library.database.annotations.DbTables;

/**
 * 公开日历实体
 */

@DbTables (tableName = "LabelSquare")
public class LabelSquare extends BaseEntity<LabelSquare> {
	
	
	/**
	 * 订阅状态
	 */
	public static final int STATUS_SUBSCRIBED = 1;		      // 订阅
	// 0 is also the starting value of every int field here, so a fresh object's isSubscripted
	// already equals STATUS_DISSUBSCRIBED.
	public static final int STATUS_DISSUBSCRIBED = 0;		  // 取消订阅

	private static final long serialVersionUID = -5198747211628361688L;
	//Fields
	@DbFields  (autoIncrement = "true")
	public int id = 0;	
	
	/**
	 * 序列号
	 */
	@DbFields  (columnName="seqNo")
	public String seqNo;
	
	/**
	 *  发布者
	 */
	@DbFields  (columnName="author")
	public String author;
	
	/**
	 *  日历名称
	 */
	@DbFields  (columnName="labelName")
	public String labelName;
	
	/**
	 * 描述
	 */
	@DbFields  (columnName="description")
	public String description;
	
	/**
	 * 颜色
	 */
	@DbFields  (columnName="color")
	public String color;
	
	/**
	 * 事件数
	 */
	@DbFields  (columnName="calendarCount")
	public int calendarCount;
	
	/**
	 * 发布日期
	 */
	@DbFields  (columnName="publishDate")
	public String publishDate;
	
	/**
	 * 是否已订阅
	 */
	@DbFields  (columnName="isSubscripted")
	public int isSubscripted;
	
	/**
	 * 是否自己发布的分类
	 */
	@DbFields  (columnName="isOwner")
	public int isOwner;
	
	/**
	 * 日历ID
	 */
	@DbFields  (columnName="calendarCID")
	public int calendarCID;
	
	/**
	 * 路径
	 */
	@DbFields  (columnName="path")
	public String path;
	
	// String fields have no initializer, so getters such as this return null until a value is set,
	// unlike Label, whose strings start empty.
	public String getAuthor() {
		return author;
	}
	public int getCalendarCID() {
		return calendarCID;
	}
	public int getCalendarCount() {
		return calendarCount;
	}
	public String getColor() {
		return color;
	}
	public String getDescription() {
		return description;
	}
	public int getId() {
		return id;
	}
	public int getIsOwner() {
		return isOwner;
	}
	public int getIsSubscripted() {
		return isSubscripted;
	}
	public String getLabelName() {
		return labelName;
	}
	public String getPath() {
		return path;
	}
	// publishDate is kept as a String, not as a long time like Label's create_time, so it is
	// returned exactly as stored.
	public String getPublishDate() {
		return publishDate;
	}
	public String getSeqNo() {
		return seqNo;
	}
	// Like the other setters, returns this, e.g. new LabelSquare().setAuthor("a").setIsOwner(1)
	// sets both fields in one expression.
	public LabelSquare setAuthor(String author) {
		this.author = author;
		return this;
	}
	public LabelSquare setCalendarCID(int calendarCID) {
		this.calendarCID = calendarCID;
		return this;
	}
	public LabelSquare setCalendarCount(int calendarCount) {
		this.calendarCount = calendarCount;
		return this;
	}
	public LabelSquare setColor(String color) {
		this.color = color;
		return this;
	}
	public LabelSquare setDescription(String description) {
		this.description = description;
		return this;
	}
	public LabelSquare setId(int id) {
		this.id = id;
		return this;
	}
	public LabelSquare setIsOwner(int isOwner) {
		this.isOwner = isOwner;
		return this;
	}
	// Takes any int; nothing limits it to the STATUS_SUBSCRIBED and STATUS_DISSUBSCRIBED values.
	public LabelSquare setIsSubscripted(int isSubscripted) {
		this.isSubscripted = isSubscripted;
		return this;
	}
	public LabelSquare setLabelName(String labelName) {
		this.labelName = labelName;
		return this;
	}
	public LabelSquare setPath(String path) {
		this.path = path;
		return this;
	}
	public LabelSquare setPublishDate(String publishDate) {
		this.publishDate = publishDate;
		return this;
	}
	public LabelSquare setSeqNo(String seqNo) {
		this.seqNo = seqNo;
		return this;
	}
	@Override
	public String toString() {
		// Prints all twelve instance fields in declaration order, showing unset strings as null.
		return "LabelSquare [id=" + id + ", seqNo=" + seqNo + ", author="
				+ author + ", labelName=" + labelName + ", description="
				+ description + ", color=" + color + ", calendarCount="
				+ calendarCount + ", publishDate=" + publishDate
				+ ", isSubscripted=" + isSubscripted + ", isOwner=" + isOwner
				+ ", calendarCID=" + calendarCID + ", path=" + path + "]";
	}

	
}
