/*
 * Migrates the app's SQLite database file, one step at a time, from an older schema version to
 * DB_VERSION. initUpgradeData copies the file to a sibling path ending in _bak, then runs each
 * version's script list in order for as long as every earlier step succeeded. On success it
 * records the new version and removes the copy. On any failure it closes the database, copies the
 * backup back over the file and reopens it.
 */
package cn.evledex.calendar.upgrade.manager;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import cn.evledex.calendar.upgrade.interfaces.IUpgradeManager;
import cn.evledex.calendar.upgrade.script.DbUpgradeScriptUtil;
import cn.evledex.library.base.SingletonFactory;
import cn.evledex.library.data.ConstantSet;
import cn.evledex.library.util.EvtLog;
import cn.evledex.library.util.FileUtil;
import cn.evledex.library.util.StringUtil;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.io.File;
import java.io.IOException;
import java.util.List;

@NBSInstrumented
public class UpgradeManager implements IUpgradeManager {
	private static final String TAG = "UpgradeManager";
	/**
	 * Schema version written to a new database and the target of every upgrade; a database already
	 * at this version is left untouched.
	 */
	public static final int DB_VERSION = 4;

	private boolean backupDb(String sourcePath) {
		File sourceDb = new File(sourcePath);
		// The backup sits next to the source as the path plus _bak; deleteBackupDb and resumeDb
		// derive the same name.
		String targetPath = sourcePath + "_bak";
		File targetDb = new File(targetPath);
		try {
			FileUtil.copyFile(sourceDb, targetDb);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	private boolean deleteBackupDb(String sourcePath) {
		String targetPath = sourcePath + "_bak";
		File bakDb = new File(targetPath);
		if (bakDb.exists()) {
			return bakDb.delete();
		}
		// Returns false both when no backup exists and when deletion fails; both callers ignore
		// the result.
		return false;
	}

	private boolean resumeDb(String sourcePath) {
		File sourceDb = new File(sourcePath);
		String targetPath = sourcePath + "_bak";
		File targetDb = new File(targetPath);
		try {
			// Copies in the reverse direction from backupDb, from the backup onto the live path.
			FileUtil.copyFile(targetDb, sourceDb);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	private boolean upgradeExcute(SQLiteDatabase db, List<String> sqlScript) {
		try {
			// A null script list counts as success. Statements run in list order, and the first
			// SQLException stops the rest and returns false, leaving earlier statements applied.
			if (sqlScript != null) {
				for (String script : sqlScript) {
				    if(!(db instanceof SQLiteDatabase)){
				        db.execSQL(script);
                    }else {
                        NBSSQLiteInstrumentation.execSQL(db,script);
                    }
				}
			}
		} catch (SQLException e) {
			return false;
		}
		return true;
	}

	@Override
	public void initUpgradeData(Context context) {
		EvtLog.w(TAG, "upgrade database.");

		String dbPath = ConstantSet.DATABASE_PATH;

		if (StringUtil.isNullOrEmpty(dbPath)) {
			return;
		}
		File dbFile = new File(dbPath);
		// A missing file counts as a new database: it is opened through the manager and set to
		// DB_VERSION directly, so no script runs.
		if (!dbFile.exists()) {
			SingletonFactory.getDatabaseManagerInstance(dbPath).getDatabase()
					.setVersion(DB_VERSION);
			return;
		}
		SQLiteDatabase db = SingletonFactory.getDatabaseManagerInstance(dbPath)
				.getDatabase();
		int oldVersion = db.getVersion();
		if (oldVersion == DB_VERSION) {
			return;
		}

		// Clears a leftover backup from an earlier run before copying; if the copy fails, the
		// database stays at its old version and no script runs.
		deleteBackupDb(dbPath);
		if (!backupDb(dbPath)) {
			// 备份失败，不进行数据库升级
			return;
		}

		boolean upgradeNotError = true;

		// Each step runs only if the previous one advanced oldVersion. Starting at 2, the to-3 and
		// to-4 scripts both run. If the to-2 script fails at 1, oldVersion stays 1 and no later
		// step matches. A version outside 1 to 3 matches no step, so no script runs and the
		// version is still set to DB_VERSION.
		if (oldVersion == 1) {
			upgradeNotError &= upgradeExcute(db,
					DbUpgradeScriptUtil.getUpgradeToVersion2Script());
			if (upgradeNotError) {
				oldVersion = 2;
			}
		}

		if (oldVersion == 2) {
			upgradeNotError &= upgradeExcute(db,
					DbUpgradeScriptUtil.getUpgradeToVersion3Script());
			if (upgradeNotError) {
				oldVersion = 3;
			}
		}

		if (oldVersion == 3) {
			upgradeNotError &= upgradeExcute(db,
					DbUpgradeScriptUtil.getUpgradeToVersion4Script());
		}

		// The backup is removed only after the new version is recorded.
		if (upgradeNotError == true) {
			db.setVersion(DB_VERSION);
			deleteBackupDb(dbPath);
		} else {
			// The database is closed before the backup is copied back and reopened afterwards, so
			// the file is not replaced while it is open; the backup file is kept in this case.
			SingletonFactory.getDatabaseManagerInstance(dbPath)
					.closeDatabase();
			resumeDb(dbPath);
			SingletonFactory.getDatabaseManagerInstance(dbPath).openDatabase();
		}

	}

}
