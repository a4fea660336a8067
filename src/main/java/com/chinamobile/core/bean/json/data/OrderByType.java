/*
 * Stores a sort setting for one album, keyed by user id, cloud id and album id, together with a
 * Long id; the int orderByType field is meant to hold one of the constants below.
 */
package com.chinamobile.core.bean.json.data;

import java.io.Serializable;

public class OrderByType implements Serializable{
	private static final long serialVersionUID = 536871008L;
	/**
	 * DEFAULT_SORT shares the value 5 with UPLOAD_PICTURE, so a stored default ordering and an
	 * upload ordering cannot be told apart.
	 */
	public static final int TICK_PICTURE=4;
	public static final int UPLOAD_PICTURE=5;
	public static final int DEFAULT_SORT=5;
	private Long id;
	private String userId;			//用户唯一标识
	private String cloudId;			//云ID，唯一标识一个相册
	private String albumId;			//相册ID
	private int orderByType;		//排序字段的方式
	/**
	 * Leaves orderByType at 0, which matches none of the constants, until a setter runs.
	 */
	public OrderByType(){
		
	}
	
	
	public OrderByType(Long id, String userId, String cloudId, String albumId,
			int orderByType) {
		super();
		this.id = id;
		this.userId = userId;
		this.cloudId = cloudId;
		this.albumId = albumId;
		this.orderByType = orderByType;
	}
	public String getAlbumId() {
		return albumId;
	}
	public String getCloudId() {
		return cloudId;
	}
	public Long getId() {
		return id;
	}
	public int getOrderByType() {
		return orderByType;
	}
	public String getUserId() {
		return userId;
	}
	public void setAlbumId(String albumId) {
		this.albumId = albumId;
	}
	public void setCloudId(String cloudId) {
		this.cloudId = cloudId;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public void setOrderByType(int orderByType) {
		this.orderByType = orderByType;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	
}
