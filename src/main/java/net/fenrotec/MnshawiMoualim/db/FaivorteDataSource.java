/*
 * Loads the favourites table into static arrays that other classes index directly. open must run
 * before getAllFavorites, because the query uses the database that open sets.
 */
package net.fenrotec.MnshawiMoualim.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * The favourite tracks, as the last getAllFavorites call read them.
 */
public class FaivorteDataSource {

	/** The favourites' names, and each one's index into TracksDataSource's arrays. */
	public static String[] favMedia;
	public static int[] favTrackID;

	private SQLiteDatabase database;
	private MySQLiteHelper dbHelper;

	public FaivorteDataSource(Context context) {
		dbHelper = new MySQLiteHelper(context);
	}

	public void open() {
		database = dbHelper.getWritableDatabase();
	}

	public void close() {
		dbHelper.close();
	}

	public void getAllFavorites(int id) {
		// The names are derived from the IDs just read, so favMedia[i] always names favTrackID[i].
		// An empty table leaves both arrays empty rather than null.
		favTrackID = MySQLiteHelper.getTrackIDs(database, MySQLiteHelper.TABLE_FAVORITES);
		favMedia = MySQLiteHelper.getNames(favTrackID);
	}
}
