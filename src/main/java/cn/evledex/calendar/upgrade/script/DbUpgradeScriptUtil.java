/*
 * Supplies, for each database version step, the ordered list of SQL statements that moves the
 * schema up from the previous version. Each getter logs the step and returns a new list for the
 * caller to run in order. Steps one, two and four only add columns, while step three rebuilds
 * VEvent and adds an Alerts table.
 */
package cn.evledex.calendar.upgrade.script;

import cn.evledex.library.util.EvtLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库升级脚本工具类
 * 
 */
public class DbUpgradeScriptUtil {

	private static final String TAG = "DbUpgradeScriptUtil";

	public static List<String> getUpgradeToVersion1Script() {
		// 升级日历表
		EvtLog.i(TAG, "Upgrading Label table");
		List<String> scriptList = new ArrayList<String>();
		// Each ALTER adds one column, and its default fills that column for rows that already
		// exist, so old Label rows read 0 or an empty author rather than NULL.
		scriptList.add("alter table Label add column cal_type integer default 0");
		scriptList.add("alter table Label add column is_public integer default 0");
		scriptList.add("alter table Label add column calendarCount integer default 0");
		scriptList.add("alter table Label add column subscribedTime integer default 0");
		scriptList.add("alter table Label add column author text default ''");
		// 升级日程表
		scriptList.add("alter table VEvent add column isSubCalendar integer default 0");
		return scriptList;
	}

	public static List<String> getUpgradeToVersion2Script() {
		// 升级日历表
		EvtLog.i(TAG, "Upgrading database to version 2");
		List<String> scriptList = new ArrayList<String>();
		scriptList.add("alter table Label add column label_type integer default 0");
		return scriptList;
	}

	public static List<String> getUpgradeToVersion3Script() {
		// 升级日程表
		EvtLog.i(TAG, "Upgrading database to version 3");
		List<String> scriptList = new ArrayList<String>();

		// The drop must come before the create, because with "if not exists" the create would
		// otherwise keep the old VEvent table and its old columns. The drop discards every
		// existing event row.
		scriptList.add("DROP TABLE VEvent");
		// UNIQUE(gid) with ON CONFLICT REPLACE makes an insert whose gid matches an existing row
		// delete that row and store the new one, so gid works as the key for overwriting an event.
		scriptList.add("create table if not exists VEvent("
				+ " id integer primary key autoincrement,"
				+ " user_id text not null,"
				+ " seq_no text not null," + " is_invited integer,"
				+ " is_shared integer," + " label_id text,"
				+ " label_name text," + " color text," + " title text,"
				+ " content text," + " site text," + " dtstart long,"
				+ " dtend long," + " datedescript text,"
				+ " rec_mysms integer," + " rec_myemail integer,"
				+ " rec_mobile text," + " rec_email text,"
				+ " send_interval integer," + " calendar_type text,"
				+ " date_flag text," + " before_type integer,"
				+ " before_time text," + " enable integer,"
				+ " expend text," + " come_from text," + " dirty integer,"
				+ " deleted integer," + " modify_time long,"
				+ " iscover integer," + " gid text," + " specialType integer,"
				+ " is_subcalendar integer," + " rrule text,"
				+ " allDay integer," + " hasLocalRemincer integer,"
				+ " UNIQUE(gid)" + " ON CONFLICT REPLACE " + ")");
		// Alerts is created only if absent, so rerunning this step leaves an existing Alerts table
		// and its rows as they were.
		scriptList
				.add("create table if not exists Alerts("
						+ " id integer primary key autoincrement,"
						+ " event_id long," + " begin long," + " end long,"
						+ " alarmTime long," + " creationTime long,"
						+ " receivedTime long," + " notifyTime long,"
						+ " state integer," + " minutes integer " + ")");
		return scriptList;
	}

	public static List<String> getUpgradeToVersion4Script() {
		EvtLog.i(TAG, "Upgrading database to version 4");
		List<String> scriptList = new ArrayList<String>();
		scriptList
				.add("alter table Label add column gid text default ''");
		return scriptList;
	}

}
