/*
 * Callback that receives the absolute path of a directory chosen in the chooser dialog.
 */
package eu.sw2.subdownloader.model.directory;

public interface DirectorySelectListener {
	public void onDirectorySelected(String directory);
}
