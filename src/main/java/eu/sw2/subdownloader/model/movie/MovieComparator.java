/*
 * Orders movies by the sort choice stored in preferences. The choice is read once and cached, and
 * setOrder updates both the cache and the store.
 */
package eu.sw2.subdownloader.model.movie;

import eu.sw2.subdownloader.preferences.ComparatorPreferences;

import java.util.Comparator;

public class MovieComparator implements Comparator {

    private SortOrder order;
    protected ComparatorPreferences preferences;

    @Override
    public int compare(Object obj1, Object obj2) {
        return compareMovies((MovieFile) obj1, (MovieFile) obj2);
    }

    public SortOrder getOrder() {
        if (order == null) {
            // valueOf throws unless the stored text exactly matches a SortOrder constant name.
            order = SortOrder.valueOf(preferences.getSort().get());
        }
        return order;
    }

    public void setOrder(SortOrder order) {
        this.order = order;
        preferences.getSort().put(order.toString());
    }

    public int compareMovies(MovieFile m1, MovieFile m2) {
        if (getOrder() == SortOrder.name) {
            return m1.name.compareTo(m2.name);
        }
        else if (getOrder() == SortOrder.date) {
            // The arguments are swapped so newer files sort first. Name order is ascending and
            // case-sensitive.
            return Long.valueOf(m2.getLastModified()).compareTo(m1.getLastModified());
        }
        return 0;
    }
}
