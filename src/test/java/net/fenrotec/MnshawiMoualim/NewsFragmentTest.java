/*
 * Drives the track list through MainActivity under Robolectric. It inserts rows straight into the
 * favourites and downloads tables, clicks the list buttons, types into the filter and taps rows.
 * It then checks the adapter's rows, the button images, the filter hint and the empty-view text.
 * Filtering and opening a track finish on background work, so waitUntil pumps the main looper
 * between short sleeps, while clicks need only one idle pass. The second column numbers rows
 * within the shown list, not the full one.
 */
package net.fenrotec.MnshawiMoualim;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import net.fenrotec.MnshawiMoualim.db.MySQLiteHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProgressDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewsFragmentTest {

	private ActivityController<MainActivity> controller;
	private MainActivity activity;
	private ListView list;
	private EditText filter;
	private TextView empty;

	@Before
	public void start() {
		// setup takes the activity through create, start and resume, so the fragment's views exist
		// before the lookups below.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		list = activity.findViewById(R.id.list);
		filter = activity.findViewById(R.id.filter);
		empty = activity.findViewById(android.R.id.empty);
	}

	@Test
	public void startsOnTheFullList() {
		assertEquals(114, list.getAdapter().getCount());
		assertArrayEquals(new String[] { "الفاتحة", "1", "مكية", "7" }, row(0));
		assertArrayEquals(new String[] { "البقرة", "2", "مدنية", "286" }, row(1));
		assertArrayEquals(new String[] { "الناس", "114", "مكية", "6" }, row(113));
		assertImage(R.drawable.btn_list_pressed, R.id.allist);
		assertEquals("البحث في الكل", filter.getHint().toString());
		assertEquals(activity.getString(R.string.emptynamenote), empty.getText().toString());
	}

	@Test
	public void searchNarrowsTheListAndClearingBringsItBack() {
		// The match is shown as row 1 of the narrowed list, not under its full-list number.
		search("عمران", 1);
		assertArrayEquals(new String[] { "آل عمران", "1", "مدنية", "200" }, row(0));

		search("xyz", 0);
		assertEquals(View.VISIBLE, empty.getVisibility());
		assertEquals(activity.getString(R.string.emptynamenote3), empty.getText().toString());

		// Clearing the filter restores all 114 rows, and the same track is back to number 3.
		search("", 114);
		assertArrayEquals(new String[] { "آل عمران", "3", "مدنية", "200" }, row(2));
	}

	@Test
	public void starButtonListsTheFavouritesAndSearchesThem() {
		// Rows come back ordered by _id, so track 2, inserted first, shows first with number 1 and
		// track 0 shows second.
		insert(MySQLiteHelper.TABLE_FAVORITES, 2, 0);
		click(R.id.staredlist);
		assertEquals("قائمة الملفات الموجودة في المفضلة", ShadowToast.getTextOfLatestToast());
		assertEquals(2, list.getAdapter().getCount());
		assertArrayEquals(new String[] { "آل عمران", "1", "مدنية", "200" }, row(0));
		assertArrayEquals(new String[] { "الفاتحة", "2", "مكية", "7" }, row(1));
		assertImage(R.drawable.btn_staredlist_pressed, R.id.staredlist);
		assertImage(R.drawable.btn_list, R.id.allist);
		assertEquals("البحث في المفضلة", filter.getHint().toString());

		search("فاتحة", 1);
		assertArrayEquals(new String[] { "الفاتحة", "1", "مكية", "7" }, row(0));
	}

	@Test
	public void downloadButtonListsTheDownloadsOrSaysThereAreNone() {
		// No downloads have been inserted yet, so the list is empty and the empty view shows the
		// downloads-specific note.
		click(R.id.downList);
		assertEquals("قائمة الملفات المحملة", ShadowToast.getTextOfLatestToast());
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(activity.getString(R.string.emptynamenote2), empty.getText().toString());
		assertImage(R.drawable.btn_dloadlist_pressed, R.id.downList);
		assertEquals("البحث في المحملة", filter.getHint().toString());

		// Index 113 is the last track of the full list; here it is the only download, numbered 1.
		// The list is re-read only when the button is clicked, so it is pressed again after the
		// insert.
		insert(MySQLiteHelper.TABLE_DOWNLOADED, 113);
		click(R.id.downList);
		assertEquals(1, list.getAdapter().getCount());
		assertArrayEquals(new String[] { "الناس", "1", "مكية", "6" }, row(0));
	}

	@Test
	public void listButtonBringsBackTheFullList() {
		click(R.id.staredlist);
		click(R.id.allist);
		assertEquals(114, list.getAdapter().getCount());
		assertImage(R.drawable.btn_list_pressed, R.id.allist);
		assertImage(R.drawable.btn_staredlist, R.id.staredlist);
		assertEquals("البحث في الكل", filter.getHint().toString());
		assertEquals(activity.getString(R.string.emptynamenote), empty.getText().toString());
	}

	@Test
	public void resumingShowsTheFavouritesAgain() {
		insert(MySQLiteHelper.TABLE_FAVORITES, 4);
		click(R.id.staredlist);
		ListAdapter shown = list.getAdapter();
		// A resume builds a new adapter, not reusing the old one, yet it still shows the
		// favourites, so the chosen list survives a pause.
		controller.pause().resume();
		assertNotSame(shown, list.getAdapter());
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("المائدة", row(0)[0]);
	}

	@Test
	public void tappingARowOpensItsTrackInThePlayer() {
		search("عمران", 1);
		// performItemClick needs a row view, so getView builds one for position 0 of the filtered
		// list.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		ProgressDialog progress = (ProgressDialog) ShadowProgressDialog.getLatestDialog();
		assertTrue(progress.isShowing());

		// The wait needs both conditions, because the dialog shows at once and closes only once
		// the player has been started.
		waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null && !progress.isShowing());
		assertFalse(progress.isShowing());
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(MediaPlayerActivity.class.getName(), intent.getComponent().getClassName());
		// The player is built from the started intent and reads the static currentTrack set by the
		// tap. Its name therefore matches the tapped filtered row, not the first row of the full
		// list.
		MediaPlayerActivity player = Robolectric.buildActivity(MediaPlayerActivity.class, intent).setup().get();
		TextView name = (TextView) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("آل عمران", name.getText().toString());
	}

	/**
	 * Writes through a separate helper on the same database file, one row per ID in the order
	 * given, which is the order later reads return.
	 */
	private void insert(String table, int... trackIDs) {
		MySQLiteHelper helper = new MySQLiteHelper(activity);
		SQLiteDatabase database = helper.getWritableDatabase();
		for (int trackID : trackIDs)
			database.execSQL("insert into " + table + " (track_id) values (?)", new Object[] { trackID });
		helper.close();
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
		// Idling the main looper runs the work the click posted before the test reads the list.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void search(String text, int count) {
		filter.setText(text);
		waitUntil(() -> list.getAdapter().getCount() == count);
		assertEquals(count, list.getAdapter().getCount());
	}

	/** Runs the main looper until the condition holds, while background work goes on. */
	private static void waitUntil(BooleanSupplier condition) {
		// Gives up after 1000 tries of about 10 ms each, and the caller's assertion then reports
		// the failure instead of the test hanging.
		for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		// A final idle flushes anything posted after the condition turned true.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The name, row number, type and aya count that a row of the list shows. */
	private String[] row(int position) {
		// No recycled view is passed, so each call builds a fresh view and the texts read belong
		// to this position only.
		View view = list.getAdapter().getView(position, null, list);
		int[] ids = { R.id.headline, R.id.itemindex, R.id.suratype, R.id.ayatotal };
		String[] texts = new String[ids.length];
		for (int i = 0; i < ids.length; i++)
			texts[i] = ((TextView) view.findViewById(ids[i])).getText().toString();
		return texts;
	}

	private void assertImage(int drawable, int button) {
		// Compares the resource ID that Robolectric records the drawable was created from, since
		// two drawables can't be compared by value.
		assertEquals(drawable, shadowOf(((ImageButton) activity.findViewById(button)).getDrawable()).getCreatedFromResId());
	}
}
