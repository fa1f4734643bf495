/*
 * Describes one video file and its optional subtitle file. It replaces that subtitle while keeping
 * the old one as a backup, which can later be deleted or restored. Modification time and hash are
 * computed on first request and then cached. Two instances are equal when their video files share
 * an absolute path.
 */
package eu.sw2.subdownloader.model.movie;

import android.content.res.Resources;
import android.net.Uri;

import org.apache.commons.lang3.StringUtils;

import eu.sw2.subdownloader.Log;
import eu.sw2.subdownloader.model.FileHasher;

import java.io.File;

public class MovieFile {

    public final String name;
    public final String extension;
    protected final File videoFile;
    protected File subtitleFile;
    protected File backupFile;
    private Long lastModified;
    protected String hash;
    private int searchId = -1;

    public MovieFile(Resources resources, String filename) {
        videoFile = new File(filename);
        filename = videoFile.getName();
        int p = filename.lastIndexOf('.');
        // The file name must contain a dot, otherwise lastIndexOf gives -1 and substring throws.
        // For clip.mkv, name is clip and extension is .mkv, dot included.
        name = filename.substring(0, p);
        extension = filename.substring(p);
        subtitleFile = MovieFinder.findSubtitle(resources, videoFile);
    }

    public MovieFile(File videoFile, String extension, File subtitleFile) {
        String filename = videoFile.getName();
        // The extension is the suffix the finder matched, so clip.mkv with .mkv gives name clip.
        this.name = filename.substring(0, filename.length() - extension.length());
        this.extension = extension;
        this.videoFile = videoFile;
        this.subtitleFile = subtitleFile;
    }

    public long getLastModified() {
        if (lastModified == null) {
            if (subtitleFile != null) {
                // Takes the newer of the video and subtitle times. It is cached once, so a
                // subtitle written later does not change it.
                lastModified = Math.max(videoFile.lastModified(), subtitleFile.lastModified());
            }
            else {
                lastModified = videoFile.lastModified();
            }
        }
        return lastModified;
    }

    public String getPath() {
        return videoFile.getPath();
    }

    public Uri toUri() {
        return Uri.fromFile(videoFile);
    }

    public String getHash() {
        if (hash == null) {
            hash = FileHasher.computeHash(videoFile);
        }
        return hash;
    }

    public long getSize() {
        return videoFile.length();
    }

    public boolean hasSubtitle() {
        return subtitleFile != null;
    }

    public String getSubtitleFormat() {
        String filename = subtitleFile.getName();
        // Needs a subtitle file; clip.srt gives SRT.
        return filename.substring(filename.lastIndexOf(".") + 1).toUpperCase();
    }

    public int getSearchId() {
        return searchId;
    }

    public void setSearchId(int searchId) {
        this.searchId = searchId;
    }

    public File createSubtitleFile(String fileName) {
        if (hasSubtitle() && subtitleFile.exists()) {
            // Keep the existing subtitles as a backup copy
            backupFile = new File(subtitleFile.getAbsoluteFile() + ".backup");
            // backupFile is kept so deleteBackup or restoreBackup can act on it after the
            // download.
            subtitleFile.renameTo(backupFile);
            Log.write("Movie: subtitles backup in " + backupFile.getAbsolutePath());
        }
        // Generate the subtitle file with the same name as the video + extension
        String path = videoFile.getAbsolutePath();
        int p = path.lastIndexOf('.');
        // The argument becomes the text after the video path's last dot, so /movies/clip.mkv with
        // srt gives /movies/clip.srt. The subtitle reference now points at this new path.
        subtitleFile = new File(path.substring(0, p) + '.' + fileName);
        return subtitleFile;
    }

    public void deleteBackup() {
        if (backupFile != null) {
            backupFile.delete();
            Log.write("Movie: subtitles backup removed");
        }
    }

    public void restoreBackup() {
        if (backupFile != null && backupFile.getAbsolutePath().endsWith(".backup")) {
            // The target is the backup path minus its .backup ending, which is the path
            // createSubtitleFile moved the file from. The subtitle reference is pointed back
            // there.
            subtitleFile = new File(StringUtils.removeEnd(backupFile.getAbsolutePath(), ".backup"));
            backupFile.renameTo(subtitleFile);
            Log.write("Movie: subtitles restored to " + subtitleFile.getAbsolutePath());
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof MovieFile) {
            MovieFile other = (MovieFile) o;
            return other.videoFile.getAbsolutePath().equals(videoFile.getAbsolutePath());
        }
        else {
            return super.equals(o);
        }
    }
}
