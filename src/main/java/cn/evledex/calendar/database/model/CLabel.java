/*
 * Entity for the Clabel table: an auto-increment id plus description, order, path, seq_no and
 * type_name, each read by a getter and written by a setter that returns the same object for
 * chaining.
 */
package cn.evledex.calendar.database.model;

import cn.evledex.library.base.BaseEntity;
import cn.evledex.library.database.annotations.DbFields;
import cn.evledex.library.database.annotations.DbTables;

@DbTables(tableName = "Clabel")
public class CLabel extends BaseEntity<CLabel>{
    
	private static final long serialVersionUID = 1L;

	/**
	 * No initializers are given, so id and the other int fields start at 0 and the strings at
	 * null.
	 */
	@DbFields(autoIncrement = "true")
	private int id;

	/**
	 * 其他描述（json串，比较复杂的信息）
	 */
	@DbFields(columnName="description")
	private String description;

	/**
	 * 顺序号
	 */
	@DbFields(columnName="orders")
	private int order;

	/**
	 * 存放路径
	 */
	@DbFields(columnName="path")
	private String path;

	/**
	 * 资源id
	 */
	@DbFields(columnName="seq_no")
	private int seq_no;

	/**
	 * 资源名称
	 */
	@DbFields(columnName="type_name")
	private String type_name;

	public String getDescription() {
		return description;
	}

	public int getId() {
		return id;
	}

	public int getOrder() {
		return order;
	}

	public String getPath() {
		return path;
	}

	public int getSeq_no() {
		return seq_no;
	}

	public String getType_name() {
		return type_name;
	}

	public CLabel setDescription(String description) {
		this.description = description;
		return this;
	}

	public CLabel setId(int id) {
		this.id = id;
		return this;
	}

	/**
	 * The field is named order, but its DbFields column is orders.
	 */
	public CLabel setOrder(int order) {
		this.order = order;
		return this;
	}

	public CLabel setPath(String path) {
		this.path = path;
		return this;
	}

	/**
	 * seq_no is an int here, while Label keeps a field of the same name as a String.
	 */
	public CLabel setSeq_no(int seq_no) {
		this.seq_no = seq_no;
		return this;
	}

	public CLabel setType_name(String type_name) {
		this.type_name = type_name;
		return this;
	}
	
	
}
