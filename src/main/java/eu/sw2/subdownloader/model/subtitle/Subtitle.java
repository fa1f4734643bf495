/*
 * Models one subtitle search result from either of two providers. The API factory reads fields
 * from a result map, and the web factory scrapes a table row. Both fill in the match flag, the
 * size text, the links and a hash. Equality and hashing use only that hash, so results with the
 * same hash count as duplicates.
 */
package eu.sw2.subdownloader.model.subtitle;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import org.jsoup.nodes.Element;

import eu.sw2.subdownloader.model.movie.MovieFile;
import eu.sw2.subdownloader.provider.OpenSubtitlesProvider;
import eu.sw2.subdownloader.provider.SubtitleProvider;
import eu.sw2.subdownloader.provider.TitulkyProvider;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Objects;

public class Subtitle {

	public final Class sourceClass;
	public final String name, language, provider, info;
	public final Bitmap flag;

	private boolean perfectMatch = false;
	private String format, sizeInfo, subtitlesLink, subHash;
	private boolean enabled = true;
	private String downloadLink;

	public Subtitle(final SubtitleProvider provider, final String name, final String language) {
		this.sourceClass = provider.getClass();
		this.name = name;
		// Like Language, the flag comes from assets named by the first three characters of the
		// language, and a read failure leaves it null.
		final String flagName = "flag/" + language.substring(0, 3) + ".png";
		Bitmap flag = null;
		try (InputStream in = provider.getAssets().open(flagName)) {
			flag = BitmapFactory.decodeStream(in);
		} catch (final IOException e) {
		}
		this.flag = flag;
		if (this.flag != null) {
			this.flag.setDensity(DisplayMetrics.DENSITY_XXXHIGH);
		}
		this.language = language;
		this.provider = provider.getName();
		this.info = provider.getDownloadName();
	}

	public boolean isPerfectMatch() {
		return perfectMatch;
	}

	public String getFormat() {
		// A result with no format reported falls back to srt.
		return format != null ? format : "srt";
	}

	public void setFormat(final String format) {
		this.format = format;
	}

	public String getSizeInfo() {
		return sizeInfo != null ? sizeInfo : "";
	}

	public String getSubtitlesLink() {
		// An empty link is reported as null, the same as a missing one.
		return subtitlesLink != null && !subtitlesLink.isEmpty() ? subtitlesLink : null;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public String getDownloadLink() {
		return downloadLink;
	}

	public static Subtitle fromApiResult(final OpenSubtitlesProvider provider, final Map data, final String language) {
		final Subtitle subtitle = new Subtitle(provider, (String) data.get("SubFileName"), language);
		// MatchedBy and LanguageName must be present in the map, or the equals and isEmpty calls
		// throw.
		subtitle.perfectMatch = ((String) data.get("MatchedBy")).equals("moviehash");
		subtitle.format = (String) data.get("SubFormat");
		// SubSize is parsed as an integer and divided by 1024, so "2048" gives "2.00 kB"; the
		// decimal separator follows the default locale.
		subtitle.sizeInfo = String.format("%.2f kB", Integer.valueOf((String) data.get("SubSize")) / 1024.0f);
		if (!((String) data.get("LanguageName")).isEmpty()) {
			subtitle.sizeInfo += ", " + data.get("LanguageName");
		}
		subtitle.subtitlesLink = (String) data.get("SubtitlesLink");
		subtitle.subHash = (String) data.get("SubHash");
		// Results are disabled when the provider reports no download quota left, which makes the
		// row show the limit text.
		subtitle.enabled = provider.isDownloadQuotaAvailable();
		subtitle.downloadLink = (String) data.get("SubDownloadLink");
		return subtitle;
	}

	public boolean isAvailable() {
		return true;
	}

	public static Subtitle fromWebRow(final TitulkyProvider provider, final MovieFile movieFile, final Element row, final String language) {
		final Element link = row.select("td a").first();
		final Subtitle subtitle = new Subtitle(provider, link.text(), language);
		// A perfect match here only means the row's HTML contains the movie file name somewhere.
		subtitle.perfectMatch = row.toString().contains(movieFile.name);
		// Picks the first link whose onclick starts with UD as the rating text.
		final Element rating = row.select("a[onclick^=UD]").first();
		subtitle.sizeInfo = rating != null ? rating.text() : "";
		final Element downloads = row.select("td[align=right]").first();
		if (downloads != null) {
			// Rating "4" and downloads "12" give "4, staženo 12x"; with no rating it is just
			// "staženo 12x".
			subtitle.sizeInfo += (subtitle.sizeInfo.isEmpty() ? "" : ", ") + String.format("staženo %sx", downloads.text());
		}
		subtitle.subtitlesLink = "http://www.titulky.com/" + link.attr("href");
		// The relative href serves as the hash, the download link and the tail of the absolute
		// page link.
		subtitle.subHash = link.attr("href");
		subtitle.downloadLink = link.attr("href");
		return subtitle;
	}

	@Override
	public boolean equals(final Object o) {
		// Two subtitles whose hashes are both null also compare equal, because Objects.equals
		// treats two nulls as equal.
		return o instanceof Subtitle ? Objects.equals(((Subtitle) o).subHash, subHash) : super.equals(o);
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(subHash);
	}

	@Override
	public String toString() {
		return (perfectMatch ? "PERFECT " : "") + language + ": " + name;
	}

}
