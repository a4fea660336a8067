package cn.evledex.calendar.database.model;

import cn.evledex.library.base.BaseEntity;
import cn.evledex.library.database.annotations.DbFields;
import cn.evledex.library.database.annotations.DbTables;

/**
 * Row of the Alerts table. The FIELD_* constants repeat the column names given in the DbFields
 * annotations below, so a renamed column must be changed in both places.
 */
@DbTables(tableName = "Alerts")
public class CAlert extends BaseEntity<Label> {

	public static final String FIELD_ALERT_ID = "id";
	public static final String FIELD_EVENT_ID = "event_id";
	public static final String FIELD_BEGIN = "begin";
	public static final String FIELD_END = "end";
	public static final String FIELD_ALARMTIME = "alarmTime";
	public static final String FIELD_CREATIONTIME = "creationTime";
	public static final String FIELD_RECEIVEDTIME = "receivedTime";
	public static final String FIELD_NOTIFYTIME = "notifyTime";
	public static final String FIELD_STATE = "state";
	public static final String FIELD_MINUTES = "minutes";

	// Alert states: scheduled, fired or dismissed
	public static final int STATE_SCHEDULED = 0; // the alert is scheduled
	public static final int STATE_FIRED = 1; // the alert has fired
	public static final int STATE_DISMISSED = 2; // the alert is dismissed

	private static final long serialVersionUID = -6805241910815518833L;

	@DbFields(autoIncrement = "true")
	private int id = 0;

	/**
	 * Held as an int: setEventId takes an int and getEventId widens it to long, so an event id
	 * outside the int range cannot be stored.
	 */
	@DbFields(columnName = "event_id")
	private int eventId;

	@DbFields(columnName = "begin")
	private long begin;

	@DbFields(columnName = "end")
	private long end;

	// The time to notify the upper app to raise the UI notification
	@DbFields(columnName = "alarmTime")
	private long alarmTime; /* millis since epoch */

	// The creation time of the alarm
	@DbFields(columnName = "creationTime")
	private long creationTime; /* millis since epoch */

	// The time the alarm is sent to the application
	@DbFields(columnName = "receivedTime")
	private long receivedTime; /* millis since epoch */

	// Time when the user was notified about this alert.
	@DbFields(columnName = "notifyTime")
	private long notifyTime; /* millis since epoch */

	// one of the STATE_* constants
	@DbFields(columnName = "state")
	private int state;

	// Reminder offset in minutes
	@DbFields(columnName = "minutes")
	private int minutes;

	public long getAlarmTime() {
		return alarmTime;
	}

	public long getBegin() {
		return begin;
	}

	public long getCreationTime() {
		return creationTime;
	}

	public long getEnd() {
		return end;
	}

	public long getEventId() {
		return eventId;
	}

	public int getId() {
		return id;
	}

	public int getMinutes() {
		return minutes;
	}

	public long getNotifyTime() {
		return notifyTime;
	}

	public long getReceivedTime() {
		return receivedTime;
	}

	/**
	 * Expected to be one of the STATE_* values. setState stores any int unchanged, and a new alert
	 * reads 0, which is STATE_SCHEDULED.
	 */
	public int getState() {
		return state;
	}

	/**
	 * All four time fields are millis since epoch and have no initializer, so an unset one reads
	 * 0.
	 */
	public CAlert setAlarmTime(long alarmTime) {
		this.alarmTime = alarmTime;
		return this;
	}

	public CAlert setBegin(long begin) {
		this.begin = begin;
		return this;
	}

	public CAlert setCreationTime(long creationTime) {
		this.creationTime = creationTime;
		return this;
	}

	public CAlert setEnd(long end) {
		this.end = end;
		return this;
	}

	public CAlert setEventId(int eventId) {
		this.eventId = eventId;
		return this;
	}

	public CAlert setId(int id) {
		this.id = id;
		return this;
	}

	public CAlert setMinutes(int minutes) {
		this.minutes = minutes;
		return this;
	}

	public CAlert setNotifyTime(long notifyTime) {
		this.notifyTime = notifyTime;
		return this;
	}

	public CAlert setReceivedTime(long receivedTime) {
		this.receivedTime = receivedTime;
		return this;
	}

	public CAlert setState(int state) {
		this.state = state;
		return this;
	}

	/**
	 * Lists every mapped field.
	 */
	@Override
	public String toString() {
		return "CAlert [id=" + id + ", eventId=" + eventId + ", begin="
				+ begin + ", end=" + end + ", alarmTime=" + alarmTime
				+ ", creationTime=" + creationTime + ", receivedTime="
				+ receivedTime + ", notifyTime=" + notifyTime + ", state="
				+ state + ", minutes=" + minutes + "]";
	}

	
}
