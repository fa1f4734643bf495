/*
 * Dialog for browsing directories, starting at external storage, and reporting the chosen one. The
 * list holds '..' plus the subdirectories of currentDir, and tapping an entry moves currentDir and
 * rebuilds both the list and the path label. The button and cancel handlers only record whether
 * the choice was confirmed. The listener is called from onDismiss, which runs after either, so the
 * positive button delivers the path and the negative button or a cancel delivers nothing.
 */
package eu.sw2.subdownloader.model.directory;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import eu.sw2.subdownloader.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DirectoryChooserDialog extends AlertDialog implements DialogInterface.OnCancelListener,
		DialogInterface.OnClickListener, DialogInterface.OnDismissListener, AdapterView.OnItemClickListener  {
	private final ListView listView;
	private final TextView pathView;
	private final ArrayAdapter adapter;
	private final DirectorySelectListener listener;
	
	private File currentDir;
	private boolean confirmed = false;
	
	public DirectoryChooserDialog(Context context, DirectorySelectListener listener) {
		super(context);
		this.listener = listener;
		setTitle(R.string.dir_choose);
		setButton(BUTTON_POSITIVE, context.getResources().getText(R.string.dir_choose_ok), this);
		setButton(BUTTON_NEGATIVE, context.getResources().getText(android.R.string.cancel), this);

		View view = getLayoutInflater().inflate(R.layout.dialog_directory_choose, null);
		setView(view);

		setOnCancelListener(this);
		setOnDismissListener(this);

		currentDir = Environment.getExternalStorageDirectory();
		
		// create list of directories
		adapter = new ArrayAdapter(context,
				android.R.layout.simple_list_item_1, android.R.id.text1, listDirectories());

		listView = (ListView) view.findViewById(R.id.list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		// create directory path label
		pathView = (TextView) view.findViewById(R.id.path);
		pathView.setText(currentDir.getAbsolutePath());
	}
	
	/**
	 * Rebuilt from currentDir on each call, so an unreadable directory yields only '..'. Plain
	 * string sorting puts '..' ahead of names that start with letters or digits.
	 */
	private List listDirectories() {
		List dirs = new ArrayList();
		dirs.add("..");
		File[] files = currentDir.listFiles();
		// listFiles() returns null for directories that cannot be read
		if (files != null) {
			for (File f : files) {
				if (f.isDirectory())
					dirs.add(f.getName());
			}
		}
		Collections.sort(dirs);
		return dirs;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		String item = (String) adapter.getItem(position);
		if (item.equals("..")) {
			// the root has no parent, so stay there
			if (currentDir.getParentFile() != null)
				currentDir = currentDir.getParentFile();
		} else {
			// Names come from listing this same currentDir, so the new File is one of its
			// subdirectories.
			currentDir = new File(currentDir, item);
		}
		adapter.clear();
		adapter.addAll(listDirectories());
		pathView.setText(currentDir.getAbsolutePath());
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The negative button sets false, so only the positive button lets onDismiss deliver the
		// path.
		confirmed = which == BUTTON_POSITIVE;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		confirmed = false;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (confirmed && listener != null) {
			listener.onDirectorySelected(currentDir.getAbsolutePath());
		}
	}
}
