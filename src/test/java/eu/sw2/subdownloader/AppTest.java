package eu.sw2.subdownloader;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowEnvironment;

import eu.sw2.subdownloader.model.language.LanguageSettings;
import eu.sw2.subdownloader.model.movie.MovieAdapter;
import eu.sw2.subdownloader.model.movie.PreferenceMovieComparator;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/**
 * What the tests share: a new device storage for each test, the app's singletons as a new process
 * has them, and a wait for the work that runs in the background.
 */
public abstract class AppTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	protected File storage;

	@Before
	public void device() throws Exception {
		storage = folder.newFolder("sdcard");
		ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
		newProcess();
	}

	/** The app's singletons and its shared movie list as a new process starts them. */
	protected static void newProcess() throws Exception {
		for (Class<?> singleton : new Class<?>[] {LanguageSettings.class, PreferenceMovieComparator.class}) {
			java.lang.reflect.Field instance = singleton.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
		MovieAdapter.clear();
	}

	/** Runs the main looper until the condition holds, for 30 s at most. */
	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean() || System.currentTimeMillis() > end) {
				break;
			}
			Thread.sleep(20);
		}
		assertTrue("timed out", condition.getAsBoolean());
	}

	protected static File file(File dir, String name, byte[] content) throws IOException {
		File file = new File(dir, name);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), content);
		return file;
	}
}
