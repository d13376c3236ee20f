/*
 * Keeps the current track as a static index that initCurrentTrackInfo sets before the activity
 * starts. The activity then shows that track's name from TracksDataSource.media in a single
 * TextView.
 */
package net.fenrotec.MnshawiMoualim;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import net.fenrotec.MnshawiMoualim.db.DownloadedDataSource;
import net.fenrotec.MnshawiMoualim.db.FaivorteDataSource;
import net.fenrotec.MnshawiMoualim.db.TracksDataSource;

/**
 * The player: shows the current track.
 */
public class MediaPlayerActivity extends Activity {

	/** The current track's index into TracksDataSource's arrays. */
	static int currentTrack;

	/**
	 * Makes the track at the given index of the list that typeID names (1 the full list, 2
	 * favourites, 3 downloads) the current track.
	 */
	public static void initCurrentTrackInfo(int ind, boolean flag, int value, int typeID) {
		// The row index is mapped through the chosen list's track IDs. For example, favTrackID {9,
		// 4} with ind 1 gives 4. Any typeID other than 2 or 3 falls through to the full list.
		if (typeID == 2)
			currentTrack = FaivorteDataSource.favTrackID[ind];
		else if (typeID == 3)
			currentTrack = DownloadedDataSource.downldTrackID[ind];
		else
			currentTrack = TracksDataSource.trackID[ind];
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView name = new TextView(this);
		// currentTrack is static, so this shows whatever the last initCurrentTrackInfo call left
		// there.
		name.setText(TracksDataSource.media[currentTrack]);
		setContentView(name);
	}
}
