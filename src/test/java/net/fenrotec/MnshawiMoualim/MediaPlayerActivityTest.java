/*
 * Checks that initCurrentTrackInfo maps a row index through the favourites, the downloads or the
 * full list, as chosen by typeID. It seeds the static arrays directly instead of going through the
 * database.
 */
package net.fenrotec.MnshawiMoualim;

import static org.junit.Assert.assertEquals;

import net.fenrotec.MnshawiMoualim.db.DownloadedDataSource;
import net.fenrotec.MnshawiMoualim.db.FaivorteDataSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MediaPlayerActivityTest {

	@Test
	public void rowIndexMapsThroughTheListThatTypeIDNames() {
		FaivorteDataSource.favTrackID = new int[] { 9, 4 };
		DownloadedDataSource.downldTrackID = new int[] { 7 };

		// Type 2 with row 1 of favourites {9, 4} must give track 4.
		MediaPlayerActivity.initCurrentTrackInfo(1, false, 1, 2);
		assertEquals(4, MediaPlayerActivity.currentTrack);
		MediaPlayerActivity.initCurrentTrackInfo(0, false, 1, 3);
		assertEquals(7, MediaPlayerActivity.currentTrack);
		// Type 1 reads TracksDataSource.trackID, and row 5 expects 5, so that array maps this
		// index to itself.
		MediaPlayerActivity.initCurrentTrackInfo(5, false, 1, 1);
		assertEquals(5, MediaPlayerActivity.currentTrack);
	}
}
