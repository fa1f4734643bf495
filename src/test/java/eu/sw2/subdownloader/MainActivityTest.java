/*
 * Drives the launcher's movie list under Robolectric, using files written into the fresh storage
 * folder that AppTest gives each test. A test writes videos and subtitles, starts MainActivity_,
 * waits in rowsOnceFound for the search to finish, and compares rows as plain "name subtitle"
 * strings. Preferences stored before start() change what the search finds, and calling
 * newProcess() between two starts shows what survives in stored preferences alone. The last test
 * works on MovieFile directly to check its subtitle backup steps.
 */
package eu.sw2.subdownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import eu.sw2.subdownloader.model.movie.MovieFile;
import eu.sw2.subdownloader.preferences.AppPreferences;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTest {

	/**
	 * setup() runs create, start and resume, so the activity's search has already begun when this
	 * returns; callers still have to wait for its results.
	 */
	private static MainActivity_ start() {
		return Robolectric.buildActivity(MainActivity_.class).setup().get();
	}

	/** Each row as it shows: name with extension, and the subtitle format or "none". */
	private static List<String> rows(MainActivity_ activity) {
		// Each row is built through the adapter's getView with no view to reuse, so it shows the
		// adapter's current data even before the ListView lays out; for example, a.mkv with no
		// subtitle reads "a.mkv none".
		ListView list = activity.findViewById(R.id.list);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			rows.add(((TextView) row.findViewById(R.id.name)).getText() + " " + ((TextView) row.findViewById(R.id.subtitle)).getText());
		}
		return rows;
	}

	private static List<String> rowsOnceFound(MainActivity_ activity, int count) throws InterruptedException {
		SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe);
		// Both checks are needed: the count alone could match a list left over from before a
		// refresh, and the spinner alone could stop before the adapter is filled; waitFor idles
		// the main looper between polls so posted results land.
		waitFor(() -> !swipe.isRefreshing() && rows(activity).size() == count);
		return rows(activity);
	}

	@Test
	public void listsTheVideosOfTheStorage() throws Exception {
		// notes.txt is not a video, so only two rows show; b.srt shares b.avi's base name and
		// gives "SRT", while a.mkv has none.
		file(storage, "a.mkv", new byte[10]);
		file(storage, "b.avi", new byte[10]);
		file(storage, "b.srt", new byte[10]);
		file(storage, "notes.txt", new byte[10]);
		MainActivity_ activity = start();
		assertEquals("[a.mkv none, b.avi SRT]", rowsOnceFound(activity, 2).toString());
		View row = ((ListView) activity.findViewById(R.id.list)).getAdapter().getView(0, null, null);
		// A row without a subtitle shows its "none" text in 0xffff0000, opaque red as an ARGB
		// colour int, and hides its subtitle icon.
		assertEquals(0xffff0000, ((TextView) row.findViewById(R.id.subtitle)).getCurrentTextColor());
		assertEquals(View.INVISIBLE, row.findViewById(R.id.iconSubtitle).getVisibility());
	}

	@Test
	public void anEmptyListShowsTheEmptyText() throws Exception {
		MainActivity_ activity = start();
		rowsOnceFound(activity, 0);
		TextView empty = activity.findViewById(R.id.internalEmpty);
		assertEquals(View.VISIBLE, empty.getVisibility());
		assertEquals(activity.getString(R.string.mainEmptyVideoFiles), empty.getText().toString());
	}

	@Test
	public void pullingTheListDownSearchesAgain() throws Exception {
		File gone = file(storage, "a.mkv", new byte[10]);
		MainActivity_ activity = start();
		rowsOnceFound(activity, 1);
		// The listed file is deleted and a new one is put in a subfolder, so the expected list
		// proves both that the search ran again and that it reaches subfolders.
		gone.delete();
		file(storage, "sub/c.mp4", new byte[10]);
		SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe);
		long now = SystemClock.uptimeMillis();
		// A drag from y 10 to y 400 that shares one down time; a pull of 390 pixels is long enough
		// to start refreshing at once, which is asserted before the wait.
		swipe.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 10, 0));
		swipe.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 50, 200, 0));
		swipe.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 50, 400, 0));
		assertTrue(swipe.isRefreshing());
		assertEquals("[c.mp4 none]", rowsOnceFound(activity, 1).toString());
	}

	@Test
	public void aShortPullOrADisabledLayoutDoesNotRefresh() throws Exception {
		MainActivity_ activity = start();
		rowsOnceFound(activity, 0);
		SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe);
		long now = SystemClock.uptimeMillis();
		// A 10 pixel pull stays short of the trigger, and once the layout is disabled even the 390
		// pixel pull starts nothing.
		swipe.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 10, 0));
		swipe.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 50, 20, 0));
		assertFalse(swipe.isRefreshing());
		swipe.setEnabled(false);
		swipe.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 10, 0));
		swipe.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 50, 400, 0));
		assertFalse(swipe.isRefreshing());
	}

	@Test
	public void sortsByNameOrByDateAndKeepsTheChoice() throws Exception {
		// Modification times put a oldest, then b, then C newest, which differs from name order.
		file(storage, "b.mkv", new byte[10]).setLastModified(1000000000000L);
		file(storage, "a.mkv", new byte[10]).setLastModified(900000000000L);
		file(storage, "C.mkv", new byte[10]).setLastModified(1100000000000L);
		MainActivity_ activity = start();
		// The default name order puts "C.mkv" before "a.mkv", so upper case sorts first.
		assertEquals("[C.mkv none, a.mkv none, b.mkv none]", rowsOnceFound(activity, 3).toString());
		assertTrue(shadowOf(activity).clickMenuItem(R.id.menuSortDate));
		// Idling runs anything the menu click posted to the main looper before the rows are read;
		// date order is newest first, C, b, a.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[C.mkv none, b.mkv none, a.mkv none]", rows(activity).toString());

		// newProcess clears the singletons and the shared movie list but leaves SharedPreferences
		// in place, so the second start proves that the date choice is read back from storage.
		newProcess();
		MainActivity_ again = start();
		assertEquals("[C.mkv none, b.mkv none, a.mkv none]", rowsOnceFound(again, 3).toString());
		MenuItem sort = shadowOf(again).getOptionsMenu().findItem(R.id.menuSort);
		// After the sort item is selected, its submenu must show the stored date choice as
		// checked.
		again.onOptionsItemSelected(sort);
		assertTrue(sort.getSubMenu().findItem(R.id.menuSortDate).isChecked());
		assertTrue(shadowOf(again).clickMenuItem(R.id.menuSortName));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[C.mkv none, a.mkv none, b.mkv none]", rows(again).toString());
		// Switching back to name order is stored as "name" under "sort" in the "ComparatorPrefs"
		// file.
		assertEquals("name", again.getSharedPreferences("ComparatorPrefs", 0).getString("sort", null));
	}

	@Test
	public void withoutListsOnlyVideosWithNoSubtitle() throws Exception {
		// The without switch is stored before the activity starts, so the first search already
		// applies it: b.avi has b.ass beside it and drops out.
		new AppPreferences(RuntimeEnvironment.getApplication()).getWithout().put(true);
		file(storage, "a.mkv", new byte[10]);
		file(storage, "b.avi", new byte[10]);
		file(storage, "b.ass", new byte[10]);
		MainActivity_ activity = start();
		assertEquals("[a.mkv none]", rowsOnceFound(activity, 1).toString());
		// The empty text switches to the without variant even while a row is shown.
		assertEquals(activity.getString(R.string.mainEmptyWithout), ((TextView) activity.findViewById(R.id.internalEmpty)).getText().toString());
	}

	@Test
	public void theFinderWalksTheChosenFoldersAndSkipsHiddenOnes() throws Exception {
		// Only the chosen folder outside storage is searched, so elsewhere.mkv is not listed.
		// hidden holds .nomedia, so b.mkv is skipped; a.mkv is found two levels down; c.avi has
		// both .sub and .srt and reports SRT.
		File movies = new File(folder.getRoot(), "movies");
		file(movies, "deep/er/a.mkv", new byte[10]);
		file(movies, "hidden/.nomedia", new byte[0]);
		file(movies, "hidden/b.mkv", new byte[10]);
		file(movies, "c.avi", new byte[10]);
		file(movies, "c.sub", new byte[10]);
		file(movies, "c.srt", new byte[10]);
		file(storage, "elsewhere.mkv", new byte[10]);
		new AppPreferences(RuntimeEnvironment.getApplication()).getDirs().put(Collections.singleton(movies.getPath()));
		assertEquals("[a.mkv none, c.avi SRT]", rowsOnceFound(start(), 2).toString());
	}

	@Test
	public void theFinderSkipsTheDisabledPaths() throws Exception {
		// The absolute device path is created for real on the host and removed in finally, and
		// /storage is deleted only if this test made it. Android/data below the chosen folder is
		// skipped while Movies is searched.
		File device = new File("/storage/emulated/0");
		boolean made = !new File("/storage").exists();
		try {
			file(device, "Android/data/ad.mp4", new byte[10]);
			file(device, "Movies/film.mp4", new byte[10]);
			new AppPreferences(RuntimeEnvironment.getApplication()).getDirs().put(Collections.singleton(device.getPath()));
			assertEquals("[film.mp4 none]", rowsOnceFound(start(), 1).toString());
		} finally {
			new File(device, "Android/data/ad.mp4").delete();
			new File(device, "Movies/film.mp4").delete();
			if (made) {
				org.apache.commons.io.FileUtils.deleteDirectory(new File("/storage"));
			}
		}
	}

	@Test
	public void aMovieFileKeepsItsOldSubtitleUntilTheNewOneIsIn() throws Exception {
		// Only the last dot splits the name, so "a.b.mkv" gives "a.b" and ".mkv".
		// createSubtitleFile("sub") returns the new path and moves the old srt away, and
		// restoreBackup puts its content and the SRT format back.
		File video = file(storage, "a.b.mkv", new byte[10]);
		File old = file(storage, "a.b.srt", "old".getBytes());
		MovieFile movie = new MovieFile(RuntimeEnvironment.getApplication().getResources(), video.getPath());
		assertEquals("a.b", movie.name);
		assertEquals(".mkv", movie.extension);
		assertEquals("SRT", movie.getSubtitleFormat());

		assertEquals(new File(storage, "a.b.sub"), movie.createSubtitleFile("sub"));
		assertFalse(old.exists());
		movie.restoreBackup();
		assertEquals("old", new String(java.nio.file.Files.readAllBytes(old.toPath())));
		assertEquals("SRT", movie.getSubtitleFormat());

		// Creating an srt over an existing srt leaves the old one as "a.b.srt.backup", and
		// deleteBackup removes it.
		movie.createSubtitleFile("srt");
		assertTrue(new File(storage, "a.b.srt.backup").exists());
		movie.deleteBackup();
		assertFalse(new File(storage, "a.b.srt.backup").exists());
	}
}
