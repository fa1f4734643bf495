/*
 * Drives the subtitles screen against the OpenSubtitles and Titulky stubs, started once for the
 * class, on an episode file that has an old SRT beside it. A test reaches the screen either
 * through a tap on the main list (open) or through an intent carrying the video path, waits for
 * the expected number of results, and then taps a result to get its dialog. The stubs' static
 * state (quota, sessions, running or stopped) carries from test to test, so movie() resets the
 * quota, and a test that stops a stub starts it again in finally.
 */
package eu.sw2.subdownloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import eu.sw2.subdownloader.model.subtitle.Subtitle;
import eu.sw2.subdownloader.preferences.AppPreferences;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import stubs.OpenSubtitlesStub;
import stubs.TitulkyStub;

@RunWith(RobolectricTestRunner.class)
public class SubtitlesActivityTest extends AppTest {

	/**
	 * The provider labels as the rows print them.
	 */
	private static final String OS = "OpenSubtitles.org", TITULKY = "titulky.com - Titulky k film\u016fm";
	private File video, oldSubtitle;
	private AppPreferences preferences;

	@BeforeClass
	public static void services() throws Exception {
		OpenSubtitlesStub.start();
		TitulkyStub.start();
	}

	@Before
	public void movie() throws Exception {
		// Reset for each test, because some tests set it to 0.
		OpenSubtitlesStub.quota = 200;
		video = file(storage, "Show.S01E02.720p.mkv", new byte[131072]);
		// The old srt shares the video's base name, so the movie starts out with SRT.
		oldSubtitle = file(storage, "Show.S01E02.720p.srt", "old".getBytes());
		preferences = new AppPreferences(RuntimeEnvironment.getApplication());
		// Two languages are chosen, so results arrive in both.
		preferences.getLanguages().put(set("eng-en", "cze-cs"));
	}

	private static Set<String> set(String... items) {
		return new HashSet<String>(Arrays.asList(items));
	}

	/** Taps the movie's row on the launcher activity and opens the screen that the tap starts. */
	private SubtitlesActivity_ open(int results) throws Exception {
		MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
		ListView list = main.findViewById(R.id.list);
		waitFor(() -> list.getAdapter().getCount() == 1);
		list.performItemClick(null, 0, 0);
		SubtitlesActivity_ activity = Robolectric.buildActivity(SubtitlesActivity_.class, shadowOf(main).getNextStartedActivity()).setup().get();
		// results is the row count to wait for; a count that is never reached fails after 30 s.
		waitFor(() -> rows(activity).size() == results);
		return activity;
	}

	private static List<String> rows(SubtitlesActivity_ activity) {
		ListView list = activity.findViewById(R.id.list);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row prints Subtitle's toString and its provider, for example "PERFECT eng-en:
			// Show.S01E02.720p.srt / OpenSubtitles.org".
			rows.add(list.getAdapter().getItem(i) + " / " + ((Subtitle) list.getAdapter().getItem(i)).provider);
		}
		return rows;
	}

	/** Taps the result of that name and returns the list of the dialog that it opens, if any. */
	private static ListView tap(SubtitlesActivity_ activity, String name) {
		ListView list = activity.findViewById(R.id.list);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (((Subtitle) list.getAdapter().getItem(i)).name.equals(name)) {
				// Every row whose name matches is clicked.
				list.performItemClick(null, i, i);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag("SubtitlesDialog");
		// The dialog is the DialogFragment tagged "SubtitlesDialog", and null means the tap opened
		// none, as with a disabled row.
		return dialog == null ? null : (ListView) dialog.getDialog().findViewById(android.R.id.list);
	}

	private static String subtitleState(SubtitlesActivity_ activity) {
		// The subtitle text of the movie header: a format such as "SRT", or "downloading".
		return ((TextView) activity.findViewById(R.id.movieItem).findViewById(R.id.subtitle)).getText().toString();
	}

	private static byte[] catalogue(String file) throws Exception {
		// Read relative to the working directory.
		return Files.readAllBytes(Paths.get("stubs/catalogue/files", file));
	}

	@Test
	public void searchListsTheHitsOfBothServicesInTheChosenLanguages() throws Exception {
		SubtitlesActivity_ activity = open(5);
		// Compared as a set because each provider reports separately and the adapter appends each
		// report, so the order can vary.
		assertEquals(set("PERFECT eng-en: Show.S01E02.720p.srt / " + OS, "cze-cs: Show.S01E02.720p.cz.srt / " + OS,
				"cze-cs: Show.S01E02.HDTV.cz.sub / " + OS, "PERFECT cze-cs: Show.S01E02.720p / " + TITULKY,
				"cze-cs: Show.S01E02.HDTV / " + TITULKY), new HashSet<String>(rows(activity)));
		ListView list = activity.findViewById(R.id.list);
		int first = rows(activity).indexOf("PERFECT eng-en: Show.S01E02.720p.srt / " + OS);
		View perfect = list.getAdapter().getView(first, null, list);
		assertEquals(View.VISIBLE, perfect.findViewById(R.id.perfect).getVisibility());
		// The info text is the size in kB with two decimals and then the language name; a 2048
		// byte file would read "2.00 kB, English".
		assertEquals(String.format("%.2f kB, English", catalogue("Show.S01E02.720p.srt").length / 1024.0f),
				((TextView) perfect.findViewById(R.id.info)).getText().toString());
		assertEquals(View.INVISIBLE, list.getAdapter().getView(first + 1, null, list).findViewById(R.id.perfect).getVisibility());
	}

	@Test
	public void onlyTheChosenProvidersAreSearched() throws Exception {
		preferences.getProviders().put(set("titulky"));
		SubtitlesActivity_ activity = open(2);
		// After a second and another idle, a late report from the unchosen provider would have
		// shown, so the rows must still be titulky's only.
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(set("PERFECT cze-cs: Show.S01E02.720p / " + TITULKY, "cze-cs: Show.S01E02.HDTV / " + TITULKY), new HashSet<String>(rows(activity)));
	}

	@Test
	public void withNoQuotaLeftTheRowsAreGreyedAndOpenNoDialog() throws Exception {
		// With the quota at 0 before the search, the rows still appear but are disabled, show
		// limit_exceeded, and a tap opens no dialog.
		OpenSubtitlesStub.quota = 0;
		preferences.getProviders().put(set("opensubtitles"));
		SubtitlesActivity_ activity = open(3);
		ListView list = activity.findViewById(R.id.list);
		View row = list.getAdapter().getView(0, null, list);
		assertFalse(row.isEnabled());
		assertEquals(activity.getString(R.string.limit_exceeded), ((TextView) row.findViewById(R.id.provider)).getText().toString());
		assertNull(tap(activity, "Show.S01E02.720p.srt"));
	}

	@Test
	public void downloadFromOpenSubtitlesWritesTheSubtitleBesideTheVideo() throws Exception {
		SubtitlesActivity_ activity = open(5);
		// The Czech result is also an srt, so it overwrites the old file's path; the header
		// returns to SRT and the backup is deleted after success.
		ListView dialog = tap(activity, "Show.S01E02.720p.cz.srt");
		assertEquals("Show.S01E02.720p.cz.srt", shadowOf(((DialogFragment) activity.getFragmentManager().findFragmentByTag("SubtitlesDialog")).getDialog()).getTitle());
		assertEquals("Download from OpenSubtitles.org", dialog.getAdapter().getItem(0));
		dialog.performItemClick(null, 0, 0);
		byte[] czech = catalogue("Show.S01E02.720p.cz.srt");
		waitFor(() -> Arrays.equals(czech, read(oldSubtitle)));
		waitFor(() -> subtitleState(activity).equals("SRT"));
		assertFalse(new File(oldSubtitle + ".backup").exists());
	}

	@Test
	public void downloadFromTitulkyWritesTheSubtitleInItsFormat() throws Exception {
		SubtitlesActivity_ activity = open(5);
		// Titulky's result is a .sub, so it is written as Show.S01E02.720p.sub; the header passes
		// through "downloading", and the old srt is gone with no backup left.
		ListView dialog = tap(activity, "Show.S01E02.HDTV");
		assertEquals("Download from Titulky.com", dialog.getAdapter().getItem(0));
		dialog.performItemClick(null, 0, 0);
		waitFor(() -> subtitleState(activity).equals("downloading"));
		waitFor(() -> subtitleState(activity).equals("SUB"));
		assertArrayEquals(catalogue("Show.S01E02.HDTV.cz.sub"), read(new File(storage, "Show.S01E02.720p.sub")));
		assertFalse(oldSubtitle.exists());
		assertFalse(new File(oldSubtitle + ".backup").exists());
	}

	@Test
	public void aFailedDownloadPutsTheOldSubtitleBack() throws Exception {
		SubtitlesActivity_ activity = open(5);
		// The quota drops only after the search, so the rows stay enabled but the download fails;
		// the old text comes back, no backup remains and the header still reads SRT.
		OpenSubtitlesStub.quota = 0;
		tap(activity, "Show.S01E02.720p.srt").performItemClick(null, 0, 0);
		waitFor(() -> activity.getString(R.string.provider_download_error).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("old", new String(read(oldSubtitle)));
		assertFalse(new File(oldSubtitle + ".backup").exists());
		assertEquals("SRT", subtitleState(activity));
	}

	@Test
	public void aFailedSearchShowsAToast() throws Exception {
		preferences.getProviders().put(set("opensubtitles"));
		// The stub is stopped to make the search fail and started again in finally, since
		// @BeforeClass runs only once for the class.
		OpenSubtitlesStub.stop();
		try {
			SubtitlesActivity_ activity = open(0);
			waitFor(() -> activity.getString(R.string.provider_search_error).equals(ShadowToast.getTextOfLatestToast()));
			assertEquals(View.GONE, activity.findViewById(R.id.progressContainer).getVisibility());
		} finally {
			OpenSubtitlesStub.start();
		}
	}

	@Test
	public void aSearchWithNoHitsStopsTheSpinner() throws Exception {
		preferences.getProviders().put(set("opensubtitles"));
		File other = file(storage, "Other.mkv", new byte[1024]);
		// The screen is opened straight from a path extra; Other.mkv gets no hits, yet the spinner
		// has to go and no toast may appear.
		SubtitlesActivity_ activity = Robolectric.buildActivity(SubtitlesActivity_.class, new Intent().putExtra("path", other.getPath())).setup().get();
		waitFor(() -> activity.findViewById(R.id.progressContainer).getVisibility() == View.GONE);
		assertNull(ShadowToast.getTextOfLatestToast());
		assertEquals(0, rows(activity).size());
	}

	@Test
	public void anOpenDialogClosesWhenTheScreenIsRebuilt() throws Exception {
		// recreate rebuilds the activity: the open dialog is not restored, the new instance
		// searches again to five rows, and a tap still opens a working dialog.
		ActivityController<SubtitlesActivity_> controller = Robolectric.buildActivity(SubtitlesActivity_.class,
				new Intent().putExtra("path", video.getPath())).setup();
		waitFor(() -> rows(controller.get()).size() == 5);
		tap(controller.get(), "Show.S01E02.HDTV");
		controller.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(controller.get().getFragmentManager().findFragmentByTag("SubtitlesDialog"));
		waitFor(() -> rows(controller.get()).size() == 5);
		assertEquals("Download from Titulky.com", tap(controller.get(), "Show.S01E02.HDTV").getAdapter().getItem(0));
	}

	@Test
	public void theWebItemAndThePreviewOpenTheirPages() throws Exception {
		SubtitlesActivity_ activity = open(5);
		// Item 1 of the dialog opens the result's web page through ACTION_VIEW.
		tap(activity, "Show.S01E02.HDTV").performItemClick(null, 1, 1);
		Intent web = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals(Uri.parse("http://www.titulky.com/Show.S01E02.HDTV-3.htm"), web.getData());
		// The preview image plays the video through ACTION_VIEW on its file URI.
		activity.findViewById(R.id.previewImage).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent play = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertEquals(Uri.fromFile(video), play.getData());
	}

	@Test
	public void aViewIntentForAVideoOpensTheScreenForIt() throws Exception {
		// The manifest's filter for this MIME type resolves to SubtitlesActivity_, and the screen
		// takes its movie from the intent's data URI.
		Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(video), "video/x-matroska");
		assertEquals(SubtitlesActivity_.class.getName(),
				RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0).activityInfo.name);
		SubtitlesActivity_ activity = Robolectric.buildActivity(SubtitlesActivity_.class, view).setup().get();
		assertEquals("Show.S01E02.720p.mkv",
				((TextView) activity.findViewById(R.id.movieItem).findViewById(R.id.name)).getText().toString());
		waitFor(() -> rows(activity).size() == 5);
	}

	@Test
	public void leavingTheScreenLogsOut() throws Exception {
		// The difference of the stub's session sets is the single session this screen opened, and
		// the wait covers the logout finishing after destroy.
		Set<String> before = new HashSet<String>(OpenSubtitlesStub.sessions);
		ActivityController<SubtitlesActivity_> controller = Robolectric.buildActivity(SubtitlesActivity_.class,
				new Intent().putExtra("path", video.getPath())).setup();
		waitFor(() -> rows(controller.get()).size() == 5);
		Set<String> mine = new HashSet<String>(OpenSubtitlesStub.sessions);
		mine.removeAll(before);
		assertEquals(1, mine.size());
		controller.pause().stop().destroy();
		waitFor(() -> !OpenSubtitlesStub.sessions.containsAll(mine));
	}

	private static byte[] read(File file) {
		try {
			return Files.readAllBytes(file.toPath());
		} catch (java.io.IOException e) {
			// An unreadable or missing file reads as empty, so waitFor conditions keep polling
			// instead of throwing.
			return new byte[0];
		}
	}
}
