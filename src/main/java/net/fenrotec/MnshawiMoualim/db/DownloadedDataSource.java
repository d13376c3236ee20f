/*
 * Loads the downloads table into static arrays that other classes index directly. open must run
 * before getAllDOWNLOADEDs, because the query uses the database that open sets.
 */
package net.fenrotec.MnshawiMoualim.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * The downloaded tracks, as the last getAllDOWNLOADEDs call read them.
 */
public class DownloadedDataSource {

	/** The downloaded tracks' names, and each one's index into TracksDataSource's arrays. */
	public static String[] downldMedia;
	public static int[] downldTrackID;

	private SQLiteDatabase database;
	private MySQLiteHelper dbHelper;

	public DownloadedDataSource(Context context) {
		dbHelper = new MySQLiteHelper(context);
	}

	public void open() {
		database = dbHelper.getWritableDatabase();
	}

	public void close() {
		dbHelper.close();
	}

	public void getAllDOWNLOADEDs(int id) {
		// The IDs are read first because the names are looked up from them, so downldMedia[i]
		// names downldTrackID[i]. An empty table leaves both arrays empty rather than null.
		downldTrackID = MySQLiteHelper.getTrackIDs(database, MySQLiteHelper.TABLE_DOWNLOADED);
		downldMedia = MySQLiteHelper.getNames(downldTrackID);
	}
}
