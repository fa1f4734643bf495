/*
 * Wires the movie adapter to a finder and comparator driven by preferences, and moves finder
 * callbacks onto the main thread, because the finder reports from a worker thread. Posts from one
 * thread run on the main looper in posting order, so the finish callback runs after every
 * found-movie callback queued before it.
 */
package eu.sw2.subdownloader.model.movie;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class MainThreadMovieAdapter extends MovieAdapter {

    private Handler handler = new Handler(Looper.getMainLooper());

    private Context rootContext;

    private MainThreadMovieAdapter(Context rootContext) {
        this.rootContext = rootContext;
        initAdapter();
    }

    public static MainThreadMovieAdapter create(Context context) {
        return new MainThreadMovieAdapter(context);
    }

    private void initAdapter() {
        // The fields must be set before startSearch, which only registers this adapter as the
        // finder's listener. No walk begins until search or refresh is called.
        this.context = rootContext;
        finder = PreferenceMovieFinder.create(rootContext);
        comparator = PreferenceMovieComparator.getInstance(rootContext);
        super.startSearch();
    }

    // Search results are delivered to the adapter on the main thread
    @Override
    public void onMovieFound(final MovieFile movie) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                MainThreadMovieAdapter.super.onMovieFound(movie);
            }
        });
    }

    @Override
    public void onSearchFinished() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                MainThreadMovieAdapter.super.onSearchFinished();
            }
        });
    }
}
