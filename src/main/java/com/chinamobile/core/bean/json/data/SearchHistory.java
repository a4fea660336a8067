/*
 * Holds one search-history entry: a Long id, the keyword, the user phone and a long lastTime,
 * filled by the full constructor or the setters.
 */
package com.chinamobile.core.bean.json.data;

public class SearchHistory {
	private Long id;
	private String keyword;
	private String userPhone;
	/**
	 * Primitive long, so it reads 0 until set, while id, being a Long, stays null instead.
	 */
	private long lastTime;
 	public SearchHistory(){
	}
	public SearchHistory(Long id, String keyword, String userPhone,
			long lastTime) {
		super();
		this.id = id;
		this.keyword = keyword;
		this.userPhone = userPhone;
		this.lastTime = lastTime;
	}
	public Long getId() {
		return id;
	}
	public String getKeyword() {
		return keyword;
	}
	public long getLastTime() {
		return lastTime;
	}
	public String getUserPhone() {
		return userPhone;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
	public void setLastTime(long lastTime) {
		this.lastTime = lastTime;
	}
	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}
	
}
