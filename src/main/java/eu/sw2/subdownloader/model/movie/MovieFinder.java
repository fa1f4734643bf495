/*
 * Walks the configured folders breadth first to find video files, reports each to a listener, and
 * signals once when the walk ends. Roots come from the saved folder set, or from external storage
 * when none are saved. Listed disabled paths are skipped, and a folder holding a .nomedia file
 * contributes nothing below it. MovieFile also uses the subtitle lookup by sibling file name.
 */
package eu.sw2.subdownloader.model.movie;

import android.content.Context;
import android.content.res.Resources;
import android.os.Environment;

import eu.sw2.subdownloader.Log;
import eu.sw2.subdownloader.R;
import eu.sw2.subdownloader.preferences.AppPreferences;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

public class MovieFinder {

    private MovieListener listener;

    protected Context context;

    protected AppPreferences preferences;

    public static File findSubtitle(Resources resources, File videoFile) {
        String filename = videoFile.getName();
        String base = filename.substring(0, filename.lastIndexOf('.'));
        File subtitleFile = null;
        // Suffixes are tried in resource order and the first existing sibling wins. For clip.mkv
        // each candidate is clip followed by the suffix, in the same folder.
        for (String suffix : resources.getStringArray(R.array.suffixes_subtitle)) {
            subtitleFile = new File(videoFile.getParent(), base + suffix);
            if (subtitleFile.exists()) {
                return subtitleFile;
            }
        }
        return null;
    }

    public void setListener(MovieListener listener) {
        this.listener = listener;
    }

    /**
     * The listener must be set first; onSearchFinished is called once at the end even when nothing
     * is found.
     */
    protected void searchMovies(int searchId) {
        Log.write("MovieFinder: searchMovieClips");
        String[] suffixes = context.getResources().getStringArray(R.array.suffixes_movie);
        HashSet<String> disabledDirs = new HashSet<>(Arrays.asList(context.getResources().getStringArray(R.array.disabled_paths)));
        LinkedList<File> dirs = new LinkedList<File>();
        Set<String> dirSet = preferences.getDirs().get();
        if (dirSet != null) {
            for (String dirPath : dirSet) {
                dirs.add(new File(dirPath));
            }
        }
        if (dirs.isEmpty()) {
            dirs.add(Environment.getExternalStorageDirectory());
        }
        // Children are appended and entries taken from the front, so folders are visited level by
        // level.
        while (!dirs.isEmpty()) {
            File dir = dirs.removeFirst();
            // This is an exact absolute-path match. A disabled folder is never opened, so nothing
            // under it is reached unless it is itself listed as a root.
            if (disabledDirs.contains(dir.getAbsolutePath())) {
                continue;
            }
            if (dir.isDirectory()) {
                LinkedList<File> files = new LinkedList<File>();
                boolean noMedia = false;
                File[] children = dir.listFiles();
                // listFiles returns null for an unreadable folder, which is then treated as empty.
                if (children != null) {
                    for (File file : children) {
                        if (file.getName().equals(".nomedia")) {
                            noMedia = true;
                        }
                        else {
                            files.add(file);
                        }
                    }
                }
                // Don't go deeper into .nomedia directories
                if (!noMedia) {
                    // With .nomedia present, neither the files nor the subfolders of this folder
                    // are queued.
                    dirs.addAll(files);
                }
            }
            else {
                for (String suffix : suffixes) {
                    // A name ending with more than one suffix is reported once per matching
                    // suffix.
                    if (dir.getName().endsWith(suffix)) {
                        MovieFile movie = new MovieFile(dir, suffix, findSubtitle(context.getResources(), dir));
                        // When the without setting is on, only movies lacking a subtitle are
                        // reported.
                        if (!preferences.getWithout().get() || !movie.hasSubtitle()) {
                            movie.setSearchId(searchId);
                            listener.onMovieFound(movie);
                        }
                    }
                }
            }
        }
        listener.onSearchFinished();
    }
}
