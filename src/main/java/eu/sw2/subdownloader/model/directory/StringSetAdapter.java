/*
 * Array adapter that shows a set of strings in the directory_item layout and can turn its current
 * entries back into a set.
 */
package eu.sw2.subdownloader.model.directory;

import android.content.Context;
import android.widget.ArrayAdapter;

import eu.sw2.subdownloader.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class StringSetAdapter extends ArrayAdapter {

	public StringSetAdapter(Context context, Set items) {
		super(context, R.layout.directory_item, R.id.text, toList(items));
	}
	
	private static List toList(Set input) {
		List ret = new ArrayList();
		// List order follows the set's iteration order, and a non-String element throws on the
		// cast.
		for (Iterator it = input.iterator(); it.hasNext(); ) {
			String item = (String) it.next();
			ret.add(item);
		}
		return ret;
	}
	
	public Set toSet() {
		Set ret = new HashSet();
		// Duplicate entries in the adapter collapse into one.
		for (int i = 0; i < getCount(); i++) {
			Object item = getItem(i);
			ret.add(item);
		}
		return ret;
	}
}
