/*
 * Creates and upgrades the mission SQLite database with four tables: missions, activities, invite
 * and SSP adverts, named in DBMissionConstants. onCreate issues one CREATE TABLE per table.
 * onUpgrade drops all four tables and calls onCreate, so an upgrade wipes stored data instead of
 * migrating it. Each statement appears twice, once as a direct execSQL and once through
 * NBSSQLiteInstrumentation, and an instanceof test on db picks the branch.
 */
package com.chinamobile.mcloud.client.logic.mission.db;

import static com.chinamobile.mcloud.client.logic.mission.db.DBMissionConstants.*;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

@NBSInstrumented
public class DBMissionHelper extends SQLiteOpenHelper {

	/**
	 * Uses DB_NAME and the default cursor factory.
	 */
	public DBMissionHelper(Context context) {
		this(context, DB_NAME, null);
	}

	/**
	 * The version is always DB_VERSION, whatever name is passed. SQLiteOpenHelper compares it with
	 * the version stored in the file to decide whether to call onCreate or onUpgrade.
	 */
	public DBMissionHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
		super(context, name, factory, DB_VERSION);
	}

	/**
	 * SQLiteOpenHelper calls this when the file has no schema yet, inside a transaction it
	 * manages. If any statement throws, none of the tables are kept.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// db is a non-null SQLiteDatabase here, so this test is false and the else branch with the
		// NBS wrapper runs.
		if(!(db instanceof SQLiteDatabase)){
			// No column has a NOT NULL or UNIQUE constraint, so the same missionId can be stored
			// more than once for one account.
			db.execSQL("create table " + TABLE_MISSIONS + "(" + MissionField._ID + " integer primary key autoincrement," + MissionField.ACCOUNT
					+ " text," + MissionField.MISSIONID + " text," + MissionField.MISSIONNAME + " text," + MissionField.DESCRIBE + " text,"
					+ MissionField.TERMINAL + " text," + MissionField.FREESPACE + " integer," + MissionField.ACTIVETIME + " integer," + MissionField.MAXTIMES
					+ " integer," + MissionField.FINISHTIMES + " integer)");
		}else{
			// Keep this SQL identical to the branch above. Only one branch runs, so a mismatch
			// would give different schemas; the same holds for each pair below.
			NBSSQLiteInstrumentation.execSQL(db,"create table " + TABLE_MISSIONS + "(" + MissionField._ID + " integer primary key autoincrement," + MissionField.ACCOUNT
					+ " text," + MissionField.MISSIONID + " text," + MissionField.MISSIONNAME + " text," + MissionField.DESCRIBE + " text,"
					+ MissionField.TERMINAL + " text," + MissionField.FREESPACE + " integer," + MissionField.ACTIVETIME + " integer," + MissionField.MAXTIMES
					+ " integer," + MissionField.FINISHTIMES + " integer)");
		}
		if(!(db instanceof SQLiteDatabase)){
			// activeTime and endTime are text here, unlike the integer activeTime of missions, so
			// callers must write and read them as strings.
			db.execSQL("create table " + TABLE_ACTIVITES + "("
					+ ActivitesField._ID 	+ " integer primary key autoincrement,"
					+ ActivitesField.PHONE + " text,"
					+ ActivitesField.ACTIVITY_ID + " integer,"
					+ ActivitesField.REQID + " integer,"
					+ ActivitesField.TITLE + " text,"
					+ ActivitesField.IMGURL + " text,"
					+ ActivitesField.IMGDIGEST + " text,"
					+ ActivitesField.LINKURL + " text,"
					+ ActivitesField.CONTENT + " text,"
					+ ActivitesField.TIPS + " text,"
					+ ActivitesField.IS_END + " integer,"
					+ ActivitesField.PLAY_COUNT + " integer,"
					+ ActivitesField.CAN_SHARE + " integer,"
					+ ActivitesField.SSOTOKEN + " text,"
					+ ActivitesField.ACTIVETIME + " text,"
					+ ActivitesField.ENDTIME + " text,"
					+ ActivitesField.SORT + " integer,"
					+ ActivitesField.ISNEW + " integer,"
					+ ActivitesField.ENABLESHARE + " integer,"
					+ ActivitesField.LINKTYPE + " text" + ")");
		}else{
			NBSSQLiteInstrumentation.execSQL(db,"create table " + TABLE_ACTIVITES + "("
					+ ActivitesField._ID 	+ " integer primary key autoincrement,"
					+ ActivitesField.PHONE + " text,"
					+ ActivitesField.ACTIVITY_ID + " integer,"
					+ ActivitesField.REQID + " integer,"
					+ ActivitesField.TITLE + " text,"
					+ ActivitesField.IMGURL + " text,"
					+ ActivitesField.IMGDIGEST + " text,"
					+ ActivitesField.LINKURL + " text,"
					+ ActivitesField.CONTENT + " text,"
					+ ActivitesField.TIPS + " text,"
					+ ActivitesField.IS_END + " integer,"
					+ ActivitesField.PLAY_COUNT + " integer,"
					+ ActivitesField.CAN_SHARE + " integer,"
					+ ActivitesField.SSOTOKEN + " text,"
					+ ActivitesField.ACTIVETIME + " text,"
					+ ActivitesField.ENDTIME + " text,"
					+ ActivitesField.SORT + " integer,"
					+ ActivitesField.ISNEW + " integer,"
					+ ActivitesField.ENABLESHARE + " integer,"
					+ ActivitesField.LINKTYPE + " text" + ")");
		}
		if (!(db instanceof SQLiteDatabase)){
			// No uniqueness on account, so repeated inserts add rows instead of replacing the old
			// one.
			db.execSQL("create table " + TABLE_INVITE + "("
                    + InviteField._ID + " integer primary key autoincrement,"
                    + InviteField.ACCOUNT + " text,"
                    + InviteField.INVITE_CODE + " text,"
                    + InviteField.SETTING_USER_DATA_INVITE_URL + " text,"
                    + InviteField.SETTING_USER_DATA_INVITE_CONTENT + " text,"
                    + InviteField.SETTING_USER_DATA_INVITE_TIME + " text"
                    + ")");
		}else{
			NBSSQLiteInstrumentation.execSQL(db,"create table " + TABLE_INVITE + "("
                    + InviteField._ID + " integer primary key autoincrement,"
                    + InviteField.ACCOUNT + " text,"
                    + InviteField.INVITE_CODE + " text,"
                    + InviteField.SETTING_USER_DATA_INVITE_URL + " text,"
                    + InviteField.SETTING_USER_DATA_INVITE_CONTENT + " text,"
                    + InviteField.SETTING_USER_DATA_INVITE_TIME + " text"
                    + ")");
		}
		if (!(db instanceof SQLiteDatabase)){
			// price gets float (REAL) affinity; enableShare and isnew are integers.
			db.execSQL("create table " + TABLE_SSP_ADVERTS + "("
                    + SspAdvertField._ID          + " integer primary key autoincrement,"
                    + SspAdvertField.PHONE        + " text,"
                    + SspAdvertField.REQID + " text,"
                    + SspAdvertField.CODE  + " text,"
                    + SspAdvertField.ADM          + " text,"
                    + SspAdvertField.CLICKURL    + " text,"
                    + SspAdvertField.TITLE        + " text,"
					+ SspAdvertField.CONTENT + " text,"
					+ SspAdvertField.PRICE + " float,"
					+ SspAdvertField.BUYERID + " text,"
					+ SspAdvertField.EFFECTEDAT + " text,"
					+ SspAdvertField.EXPIREDAT + " text,"
					+ SspAdvertField.SHOWMONITORURL + " text,"
					+ SspAdvertField.CLICKMONITORURL + " text,"
					+ SspAdvertField.MEDID + " text,"
					+ SspAdvertField.IMP_ID + " text,"
					+ SspAdvertField.ENABLESHARE + " integer,"
					+ SspAdvertField.NOTICETARGET + " text,"
					+ SspAdvertField.ISNEW + " integer" + ")");
		}else{
			NBSSQLiteInstrumentation.execSQL(db,"create table " + TABLE_SSP_ADVERTS + "("
                    + SspAdvertField._ID          + " integer primary key autoincrement,"
                    + SspAdvertField.PHONE        + " text,"
                    + SspAdvertField.REQID + " text,"
                    + SspAdvertField.CODE  + " text,"
                    + SspAdvertField.ADM          + " text,"
                    + SspAdvertField.CLICKURL    + " text,"
                    + SspAdvertField.TITLE        + " text,"
					+ SspAdvertField.CONTENT + " text,"
					+ SspAdvertField.PRICE + " float,"
					+ SspAdvertField.BUYERID + " text,"
					+ SspAdvertField.EFFECTEDAT + " text,"
					+ SspAdvertField.EXPIREDAT + " text,"
					+ SspAdvertField.SHOWMONITORURL + " text,"
					+ SspAdvertField.CLICKMONITORURL + " text,"
					+ SspAdvertField.MEDID + " text,"
					+ SspAdvertField.IMP_ID + " text,"
					+ SspAdvertField.ENABLESHARE + " integer,"
					+ SspAdvertField.NOTICETARGET + " text,"
					+ SspAdvertField.ISNEW + " integer" + ")");

		}
	}

	/**
	 * Runs when the stored version is below DB_VERSION, for example 8 to 9. All four tables are
	 * dropped and rebuilt empty, whatever oldVersion was.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// IF EXISTS lets the drop succeed on databases where a table was never created.
		if(!(db instanceof SQLiteDatabase)){
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_MISSIONS);
		}else{
			NBSSQLiteInstrumentation.execSQL(db,"DROP TABLE IF EXISTS " + TABLE_MISSIONS);
		}
		if(!(db instanceof SQLiteDatabase)){
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_ACTIVITES);
		}else{
			NBSSQLiteInstrumentation.execSQL(db,"DROP TABLE IF EXISTS " + TABLE_ACTIVITES);
		}
		if (!(db instanceof SQLiteDatabase)){
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_INVITE);
		}else{
			NBSSQLiteInstrumentation.execSQL(db,"DROP TABLE IF EXISTS " + TABLE_INVITE);
		}
		if (!(db instanceof SQLiteDatabase)){
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_SSP_ADVERTS);
		}else{
			NBSSQLiteInstrumentation.execSQL(db,"DROP TABLE IF EXISTS " + TABLE_SSP_ADVERTS);
		}
		// CREATE TABLE has no IF NOT EXISTS, so every table created in onCreate must be dropped
		// above first, or the upgrade throws.
		onCreate(db);
	}

}
