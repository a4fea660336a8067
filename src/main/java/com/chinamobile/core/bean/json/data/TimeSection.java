/*
 * Holds a time range as start and end strings plus two calendar strings, with no checks on their
 * format or on start coming before end.
 */
package com.chinamobile.core.bean.json.data;

import java.io.Serializable;

public class TimeSection implements Serializable {
	private String endTime;

	private String lunarCaldar;

	private String solarCalendar;

	private String startTime;
	
	/**
	 * Declared so a no-argument instance stays possible beside the two-argument constructor; all
	 * four fields start null.
	 */
	public TimeSection(){}

	public String getEndTime() {
		return endTime;
	}

	public String getLunarCaldar() {
		return lunarCaldar;
	}

	public String getSolarCalendar() {
		return solarCalendar;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setLunarCaldar(String lunarCaldar) {
		this.lunarCaldar = lunarCaldar;
	}

	public void setSolarCalendar(String solarCalendar) {
		this.solarCalendar = solarCalendar;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	/**
	 * Arguments come start first, then end; the two calendar fields stay null.
	 */
	public TimeSection(String startTime,String endTime){
		this.endTime=endTime;
		this.startTime=startTime;
	}

}
