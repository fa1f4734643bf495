/*
 * Static helpers that forward a message to android.util.Log under the single tag
 * "eu.sw2.subdownloader", at debug, error, info or verbose level.
 */
package eu.sw2.subdownloader;

import android.os.Environment;

import java.io.File;

public class Log {
	private static final File logFile = new File(Environment.getExternalStorageDirectory(), "subdownloader.txt");
	
	public static void debug(String message) {
		android.util.Log.d("eu.sw2.subdownloader", message);
	}

	public static void error(String message) {
		android.util.Log.e("eu.sw2.subdownloader", message);
	}

	public static void info(String message) {
		android.util.Log.i("eu.sw2.subdownloader", message);
	}

	/**
	 * write logs at verbose level; log below writes at debug level, exactly like debug.
	 */
	public static void write(String message) {
		android.util.Log.v("eu.sw2.subdownloader", message);
	}

	public static void log(String message) {
		android.util.Log.d("eu.sw2.subdownloader", message);
	}
}
