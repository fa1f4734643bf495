/*
 * Feeds a list view with movies reported by a finder, keeping one static list that every adapter
 * instance shares. Each search takes a number from a static counter. Found movies are added or
 * replaced in place. When the search ends, entries not tagged with the newest number are dropped,
 * the list is sorted, and any pending refresh indicator is stopped.
 */
package eu.sw2.subdownloader.model.movie;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import eu.sw2.subdownloader.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class MovieAdapter extends BaseAdapter implements MovieListener {

    /**
     * Id for the next search; after search() it is one past the newest search's id.
     */
    private static int searchCount = 0;
    private static List<MovieFile> movies = new ArrayList<MovieFile>();
    protected Context context;
    protected MovieFinder finder;
    protected MovieComparator comparator;
    private SwipeRefreshLayout refreshLayout;

    protected void startSearch() {
        finder.setListener(this);
    }

    public void search() {
        finder.searchMovies(searchCount++);
    }

    public void refresh(SwipeRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
        search();
    }

    @Override
    public void onMovieFound(MovieFile movie) {
        // indexOf uses MovieFile.equals, which matches on absolute path. A rediscovered file
        // therefore replaces its old entry at the same position and carries the new search id.
        int ix = movies.indexOf(movie);
        if (ix >= 0) {
            movies.remove(ix);
            movies.add(ix, movie);
        }
        else {
            movies.add(movie);
        }
        this.notifyDataSetInvalidated();
    }

    @Override
    public void onSearchFinished() {
        Log.write("MovieAdapter: sortList");
        Iterator<MovieFile> i = movies.iterator();
        while (i.hasNext()) {
            // Example: the third search runs with id 2 and leaves the counter at 3, so only
            // entries tagged 2 survive, and files not seen again disappear.
            if (i.next().getSearchId() != searchCount - 1) {
                i.remove();
            }
        }
        Collections.sort(movies, comparator);
        this.notifyDataSetInvalidated();
        // The layout given to refresh is used for one finish only, then released.
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
            refreshLayout = null;
        }
    }

    public static void clear() {
        Log.write("MovieAdaper.clear");
        movies.clear();
    }

    @Override
    public int getCount() {
        return movies.size();
    }

    public MovieFile getMovie(int i) {
        return movies.get(i);
    }

    @Override
    public Object getItem(int i) {
        return getMovie(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        MovieItemView view;
        if (convertView == null) {
            view = MovieItemView_.build(context);
        }
        else {
            view = (MovieItemView) convertView;
        }
        view.bind(getMovie(i));
        return view;
    }
}
