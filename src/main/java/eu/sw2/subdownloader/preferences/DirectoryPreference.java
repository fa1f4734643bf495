/*
 * Lets the user edit the set of directories stored under "dirs" through a dialog that lists them.
 * The add button opens a chooser, which reports back through onDirectorySelected. A long press
 * removes an entry, and a short press only shows a hint. Edits live in the adapter and are written
 * back, with an "ssu" timestamp, only when the dialog closes positively.
 */
package eu.sw2.subdownloader.preferences;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import eu.sw2.subdownloader.Log;
import eu.sw2.subdownloader.R;
import eu.sw2.subdownloader.model.directory.DirectoryChooserDialog;
import eu.sw2.subdownloader.model.directory.DirectorySelectListener;
import eu.sw2.subdownloader.model.directory.StringSetAdapter;

import java.util.HashSet;

public class DirectoryPreference extends DialogPreference implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, DirectorySelectListener {
	private StringSetAdapter adapter;
	private Toast toast;
	private final Dialog dialog;

	public DirectoryPreference(Context context, AttributeSet attrs) {
		super(context, attrs);

		setDialogLayoutResource(R.layout.dialog_directory);
		this.dialog = new DirectoryChooserDialog(context, this);
	}

	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		super.onPrepareDialogBuilder(builder);

		// A fresh adapter is built from the stored set on every opening, so edits dropped by
		// cancelling do not reappear next time.
		adapter = new StringSetAdapter(getContext(), getSharedPreferences().getStringSet("dirs", new HashSet<String>()));
	}

	@Override
	protected void showDialog(Bundle state) {
		// The dialog's views exist only after super.showDialog, so the lookups below must follow
		// it.
		super.showDialog(state);

		// add button
		View add = getDialog().findViewById(R.id.add);
		add.setOnClickListener(this);

		// list
		ListView list = (ListView) getDialog().findViewById(R.id.list);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		list.setOnItemLongClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// show dialog
		dialog.show();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Cancelling the previous toast stops rapid taps from queuing a chain of hints.
		if(toast != null) {
			toast.cancel();
		}

		// user tip
		toast = Toast.makeText(getContext(), R.string.dir_remove, Toast.LENGTH_SHORT);
		toast.show();
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
		// remove item
		adapter.remove(adapter.getItem(position));
		return true;
	}

	@Override
	public void onDirectorySelected(String directory) {
		Log.log("DirectoryPreference choose " + directory);
		// update adapter content
		adapter.remove(directory);
		adapter.add(directory);
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		if(positiveResult && shouldPersist()) {
			Log.log("DirectoryPreference.onDialogClosed persist");
			SharedPreferences.Editor editor = getSharedPreferences().edit();
			editor.putStringSet("dirs", adapter.toSet());
			editor.putLong("ssu", System.currentTimeMillis());
			// apply() is tried first; if the runtime lacks it and throws AbstractMethodError,
			// commit() writes synchronously instead.
			try {
				editor.apply();
			} catch (AbstractMethodError e) {
				editor.commit();
			}
		}
	}
}
