/*
 * Creates two tables with the same shape, one for favourites and one for downloads. Its static
 * helpers turn a table's rows into track indexes and those indexes into names. Both data sources
 * share these helpers, so their ID and name arrays line up position by position.
 */
package net.fenrotec.MnshawiMoualim.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's database: the favourite tracks and the downloaded tracks, each row holding a track's
 * index into TracksDataSource.
 */
public class MySQLiteHelper extends SQLiteOpenHelper {

	public static final String TABLE_FAVORITES = "favorites";
	public static final String TABLE_DOWNLOADED = "downloaded";
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_TRACK_ID = "track_id";

	private static final String DATABASE_NAME = "tracks.db";
	private static final int DATABASE_VERSION = 1;

	public MySQLiteHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		// Each table gets an autoincrementing _id, which records insertion order, and a non-null
		// track index.
		for (String table : new String[] { TABLE_FAVORITES, TABLE_DOWNLOADED })
			database.execSQL("create table " + table + " (" + COLUMN_ID + " integer primary key autoincrement, "
					+ COLUMN_TRACK_ID + " integer not null)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** The track indexes of the table's rows, in the order the rows were added. */
	static int[] getTrackIDs(SQLiteDatabase database, String table) {
		// With no selection every row is read, and ordering by _id returns the rows in the order
		// they were added.
		Cursor cursor = database.query(table, new String[] { COLUMN_TRACK_ID }, null, null, null, null, COLUMN_ID);
		// The array is sized from the row count, and each row is written at the cursor's position,
		// from 0 to count − 1. An empty table gives an empty array.
		int[] trackIDs = new int[cursor.getCount()];
		while (cursor.moveToNext())
			trackIDs[cursor.getPosition()] = cursor.getInt(0);
		cursor.close();
		return trackIDs;
	}

	/** The names of the given tracks, from TracksDataSource.media. */
	static String[] getNames(int[] trackIDs) {
		String[] names = new String[trackIDs.length];
		for (int i = 0; i < trackIDs.length; i++)
			names[i] = TracksDataSource.media[trackIDs[i]];
		return names;
	}
}
