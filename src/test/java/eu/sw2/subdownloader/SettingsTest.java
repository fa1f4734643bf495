/*
 * Opens the settings screen from the main screen's menu, as a user would, and works its preference
 * dialogs through their list items and buttons. settings() keeps the main activity in main, and
 * preferences() reads through it, so settings() has to run first. Each test checks the value that
 * lands in the default SharedPreferences, and some also check its effect on the main screen's
 * movie list or on the provider list.
 */
package eu.sw2.subdownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.DialogPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import eu.sw2.subdownloader.provider.DefaultProviderList;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppTest {

	/**
	 * Null until settings() builds it.
	 */
	private MainActivity_ main;

	/** Opens the settings screen from the main screen's menu. */
	private PreferenceFragment settings() {
		main = Robolectric.buildActivity(MainActivity_.class).setup().get();
		assertTrue(shadowOf(main).clickMenuItem(R.id.menuSettings));
		// The menu click only records the intent in the shadow; building SettingActivity_ from
		// that intent is what opens the screen.
		SettingActivity_ activity = Robolectric.buildActivity(SettingActivity_.class, shadowOf(main).getNextStartedActivity()).setup().get();
		// The preferences live in a PreferenceFragment inside content_frame.
		return (PreferenceFragment) activity.getFragmentManager().findFragmentById(R.id.content_frame);
	}

	/** Taps the setting of that key and returns the dialog that it opens. */
	private static AlertDialog tap(PreferenceFragment settings, String key) {
		ListView list = settings.getView().findViewById(android.R.id.list);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// The list adapter's items are the Preference objects, and clicking the matching
			// position is what a tap on that row does; if no row has the key, nothing is clicked.
			if (key.equals(((android.preference.Preference) list.getAdapter().getItem(i)).getKey())) {
				list.performItemClick(null, i, i);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		// A preference that is not a DialogPreference, such as the without checkbox, gives null
		// here.
		return settings.findPreference(key) instanceof DialogPreference ? (AlertDialog) ((DialogPreference) settings.findPreference(key)).getDialog() : null;
	}

	private static void press(AlertDialog dialog, int button) {
		// Idling lets the click handler's posted work and the dismissal finish before the
		// assertions run.
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private SharedPreferences preferences() {
		// This is where the settings store "dirs", "languages" and "providers".
		return PreferenceManager.getDefaultSharedPreferences(main);
	}

	@Test
	public void theSettingsScreenShowsTheAppVersion() {
		assertEquals("1.0", settings().findPreference("version").getSummary());
	}

	@Test
	public void theFoldersDialogAddsAndRemovesFoldersAndOkSavesThem() throws Exception {
		file(storage, "Movies/a.mkv", new byte[10]);
		file(storage, "Series/Drama/b.mkv", new byte[10]);
		PreferenceFragment settings = settings();
		AlertDialog folders = tap(settings, "dirs");
		folders.findViewById(R.id.add).performClick();
		AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
		ListView dirs = chooser.findViewById(R.id.list);
		TextView path = chooser.findViewById(R.id.path);
		// The chooser opens at storage with ".." first, then the subfolders in name order.
		assertEquals(Arrays.asList("..", "Movies", "Series"), Arrays.asList(dirs.getAdapter().getItem(0), dirs.getAdapter().getItem(1), dirs.getAdapter().getItem(2)));
		// Tapping a folder enters it and the path follows; ".." climbs back to storage.
		dirs.performItemClick(null, 2, 2);
		assertEquals(new File(storage, "Series").getPath(), path.getText().toString());
		dirs.performItemClick(null, 0, 0);
		assertEquals(storage.getPath(), path.getText().toString());
		// Movies is entered, and OK adds it to the chosen folders.
		dirs.performItemClick(null, 1, 1);
		press(chooser, DialogInterface.BUTTON_POSITIVE);
		// The second add reuses the chooser and list views from the first add, still inside
		// Movies, so ".." climbs to storage before Series at index 2 is picked.
		folders.findViewById(R.id.add).performClick();
		dirs.performItemClick(null, 0, 0);
		dirs.performItemClick(null, 2, 2);
		press(chooser, DialogInterface.BUTTON_POSITIVE);

		ListView chosen = folders.findViewById(R.id.list);
		assertEquals(2, chosen.getAdapter().getCount());
		// A plain tap removes nothing and only shows the dir_remove hint.
		chosen.performItemClick(null, 0, 0);
		assertEquals(main.getString(R.string.dir_remove), ShadowToast.getTextOfLatestToast());
		// The order of the chosen list is not fixed, so Movies' index is looked up before the long
		// press removes it.
		int movies = new File(storage, "Movies").getPath().equals(chosen.getAdapter().getItem(0)) ? 0 : 1;
		chosen.getOnItemLongClickListener().onItemLongClick(chosen, null, movies, movies);
		press(folders, DialogInterface.BUTTON_POSITIVE);
		assertEquals(Collections.singleton(new File(storage, "Series").getPath()), preferences().getStringSet("dirs", null));

		// Adding the chooser's current folder and then pressing Cancel has to leave the stored set
		// as it was.
		folders = tap(settings, "dirs");
		folders.findViewById(R.id.add).performClick();
		press(chooser, DialogInterface.BUTTON_POSITIVE);
		press(folders, DialogInterface.BUTTON_NEGATIVE);
		assertEquals(Collections.singleton(new File(storage, "Series").getPath()), preferences().getStringSet("dirs", null));

		// A new main screen searches only the saved Series folder, so it finds b in Series/Drama
		// and not a in Movies.
		MainActivity_ again = Robolectric.buildActivity(MainActivity_.class).setup().get();
		ListView list = again.findViewById(R.id.list);
		waitFor(() -> list.getAdapter().getCount() == 1 && ((eu.sw2.subdownloader.model.movie.MovieFile) list.getAdapter().getItem(0)).name.equals("b"));
	}

	@Test
	public void theLanguagesDialogTogglesLanguagesAndOkSavesThem() {
		AlertDialog languages = tap(settings(), "languages");
		ListView list = languages.findViewById(R.id.list);
		// With no stored languages, English is the first row and starts checked.
		CheckedTextView english = list.getAdapter().getView(0, null, list).findViewById(R.id.text);
		assertEquals("English", english.getText().toString());
		assertTrue(english.isChecked());
		// Tapping row 1 checks it and tapping row 0 unchecks English, so only "cze-cs" is saved.
		list.performItemClick(null, 1, 1);
		list.performItemClick(null, 0, 0);
		assertTrue(((CheckedTextView) list.getAdapter().getView(1, null, list).findViewById(R.id.text)).isChecked());
		press(languages, DialogInterface.BUTTON_POSITIVE);
		assertEquals(Collections.singleton("cze-cs"), preferences().getStringSet("languages", null));
	}

	@Test
	public void theProvidersDialogChoosesTheServicesToSearch() {
		PreferenceFragment settings = settings();
		AlertDialog providers = tap(settings, "providers");
		// Tapping row 0 leaves titulky as the only stored provider, and DefaultProviderList reads
		// that same set back.
		providers.getListView().performItemClick(null, 0, 0);
		press(providers, DialogInterface.BUTTON_POSITIVE);
		assertEquals(Collections.singleton("titulky"), preferences().getStringSet("providers", null));
		assertEquals(Collections.singleton("titulky"), DefaultProviderList.create(main).getEnabledProviderNames());
	}

	@Test
	public void turningWithoutOnOrChangingTheFoldersClearsTheMovieList() throws Exception {
		file(storage, "a.mkv", new byte[10]);
		PreferenceFragment settings = settings();
		ListView movies = main.findViewById(R.id.list);
		waitFor(() -> movies.getAdapter().getCount() == 1);
		// Turning without on clears the shared movie list at once, and onRefresh fills it again,
		// as a pull would.
		tap(settings, "without");
		assertEquals(0, movies.getAdapter().getCount());
		main.onRefresh();
		waitFor(() -> movies.getAdapter().getCount() == 1);
		// Turning without off leaves the list alone.
		tap(settings, "without");
		assertEquals(1, movies.getAdapter().getCount());
		// Writing "dirs" straight into preferences also clears the list, so the clearing follows
		// the stored value and not the dialog.
		preferences().edit().putStringSet("dirs", new HashSet<String>(Collections.singleton(storage.getPath()))).commit();
		assertEquals(0, movies.getAdapter().getCount());
	}
}
