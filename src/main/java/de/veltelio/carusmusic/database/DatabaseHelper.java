/*
 * Opens the app's SQLite database through ORMLite, creates the SimpleData and MusicDataFlattened
 * tables on first open and hands out DAOs for both. Each DAO getter creates its DAO on the first
 * call and keeps it in a field until close() resets that field, so the next call fetches it again.
 * The checked getters throw SQLException, while the runtime variants wrap it in an unchecked
 * exception. NotesDbLookup uses the runtime form.
 */
package de.veltelio.carusmusic.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

	private final static Logger LOG = LoggerFactory.getLogger(DatabaseHelper.class);
	private Context mContext;
	/**
	 * Compared with the version stored in the database file at open; when they differ, onUpgrade
	 * runs, which here throws away all stored rows.
	 */
	private static final int DATABASE_VERSION = 1;
	private final static String DATABASE_NAME = "veltelioAndroid.db";

	// the DAO object we use to access the SimpleData table
	private Dao<SimpleData, Integer> simpleDao = null;
	private Dao<MusicDataFlattened, Integer> musicDataFlattenedDao = null;
	private RuntimeExceptionDao<SimpleData, Integer> simpleRuntimeDao = null;
	private RuntimeExceptionDao<MusicDataFlattened, Integer> musicDataFlattenedRuntimeDao = null;

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		mContext = context;
	}

	/**
	 * The cached DAOs are dropped along with the connection, so a getter called after close() asks
	 * getDao again instead of returning a DAO bound to the closed source.
	 */
	@Override
	public void close() {
		super.close();
		simpleDao = null;
		simpleRuntimeDao = null;
		musicDataFlattenedDao = null;
		musicDataFlattenedRuntimeDao = null;
	}

	/**
	 * Empties both tables but keeps their schema, then clears ORMLite's global DAO caches; on
	 * SQLException the trace is printed and the cache clearing still runs.
	 */
	public void deleteDatabase() {
		try {
			TableUtils.clearTable(getConnectionSource(), SimpleData.class);
			TableUtils.clearTable(getConnectionSource(), MusicDataFlattened.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		DaoManager.clearDaoCache();
		DaoManager.clearCache();
	}

	public Dao<MusicDataFlattened, Integer> getMusicDataDao() throws SQLException {
		if (musicDataFlattenedDao == null) {
			musicDataFlattenedDao = getDao(MusicDataFlattened.class);
		}
		return musicDataFlattenedDao;
	}

	public RuntimeExceptionDao<MusicDataFlattened, Integer> getMusicDataDaoRt() {
		if (musicDataFlattenedRuntimeDao == null) {
			musicDataFlattenedRuntimeDao = getRuntimeExceptionDao(MusicDataFlattened.class);
		}
		return musicDataFlattenedRuntimeDao;
	}

	public Dao<SimpleData, Integer> getSimpleDao() throws SQLException {
		if (simpleDao == null) {
			simpleDao = getDao(SimpleData.class);
		}
		return simpleDao;
	}

	public RuntimeExceptionDao<SimpleData, Integer> getSimpleDataDao() {
		if (simpleRuntimeDao == null) {
			simpleRuntimeDao = getRuntimeExceptionDao(SimpleData.class);
		}
		return simpleRuntimeDao;
	}

	/**
	 * Called by the open helper only when the database file has no tables yet; both entity tables
	 * are created in one pass.
	 */
	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {

			TableUtils.createTable(connectionSource, SimpleData.class);
			TableUtils.createTable(connectionSource, MusicDataFlattened.class);

		} catch (SQLException e) {
			LOG.error("Can't create database", e);
			// Rethrown unchecked so that opening the database fails outright, rather than the app
			// carrying on without tables.
			throw new RuntimeException(e);
		}

	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		// Both tables are dropped with errors ignored, so a table that is already missing does not
		// abort the upgrade, and then they are rebuilt. Any version change therefore loses every
		// row, whatever oldVersion was.
		try {
			/*
			 * In case of change in database of next version of application,
			 * please increase the value of DATABASE_VERSION variable, then this
			 * method will be invoked automatically. Developer needs to handle
			 * the upgrade logic here, i.e. adding a new column to a table,
			 * create a new table or dropping tables...
			 */

			TableUtils.dropTable(connectionSource, SimpleData.class, true);
			TableUtils.dropTable(connectionSource, MusicDataFlattened.class, true);
			onCreate(database, connectionSource);

		} catch (SQLException e) {
			LOG.error("Can't drop databases", e);
			throw new RuntimeException(e);
		}

	}
}
