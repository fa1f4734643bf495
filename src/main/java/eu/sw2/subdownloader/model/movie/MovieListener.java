/*
 * Callbacks from a finder: one per found movie, then one finish.
 */
package eu.sw2.subdownloader.model.movie;

public interface MovieListener {
    void onMovieFound(MovieFile movie);
    void onSearchFinished();
}
