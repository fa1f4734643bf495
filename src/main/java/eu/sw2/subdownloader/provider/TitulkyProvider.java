/*
 * Scrapes titulky.com for subtitles to a movie file. search turns the file name into 'name+SxxEyy'
 * queries and fetches the full-text search page for each. It keeps the rows whose CZ or SK flag
 * maps to a default language and reports each query's list to the listener. download reads the
 * detail page for the format, follows the idown link, waits, and then writes the linked file into
 * the subtitle file the movie creates. The protected fields must be set by a subclass before
 * either method runs.
 */
package eu.sw2.subdownloader.provider;

import android.content.Context;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import eu.sw2.subdownloader.Log;
import eu.sw2.subdownloader.model.language.LanguageSettings;
import eu.sw2.subdownloader.model.movie.MovieFile;
import eu.sw2.subdownloader.model.subtitle.Subtitle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TitulkyProvider extends SubtitleProvider {
	protected String downloadLabel;
	protected LanguageSettings languages;
	protected String[] suffixes;
	protected String[] episodePatterns;

	protected TitulkyProvider(Context context) {
		super(context);
	}

	@Override
	public void search(MovieFile movie) {
		Log.info("TitulkyProvider movie name: " + movie.name);

		// With an empty name or no matching pattern the list is empty, and the listener hears
		// nothing.
		List conds = buildSearchQueries(movie);
		for (Iterator it = conds.iterator(); it.hasNext(); ) {
			String cond = (String) it.next();
			Log.info("TitulkyProvider condition: " + cond);

			// Each query gets its own list and its own onSearchResults call, so duplicates are
			// removed only within one query, by Subtitle equality.
			List subs = new ArrayList();

			try {
				Document reply = null;
				int trycnt = 0;
				// retry the search request, giving up after the fourth failure
				do {
					try {
						reply = Jsoup.connect("https://www.titulky.com/index.php?Fulltext=" + cond).timeout(5000).get();
					} catch (IOException e) {
						Log.error(e.getClass().getSimpleName() + ": " + e.getMessage());
						if (++trycnt > 3) {
							throw e;
						}
					}
				} while (reply == null);
				for (Element row : reply.select("table.soupis").select("tr.r, tr.r1")) {
					String lang_name = row.select("img[src*=flag]").first().attr("alt");
					String lang = null;
					if (lang_name.equals("CZ")) {
						lang = "cze-cs";
					}
					else if (lang_name.equals("SK")) {
						lang = "slo-sk";
					}
					if (lang != null && !lang.isEmpty() && languages.getDefaultLanguages().contains(lang)) {
						Subtitle sub = Subtitle.fromWebRow(this, movie, row, lang);
						if (!subs.contains(sub))
							subs.add(sub);
					}
				}
			} catch (IOException e) {
				Log.error("Search error: " + e.getMessage());
				e.printStackTrace();
				this.listener.onSearchFailed();
			}
			// Also reached after a failure, so the listener then gets onSearchFailed followed by
			// an empty result list.
			if (this.listener != null) {
				this.listener.onSearchResults(subs);
			}
		}
	}

	/**
	 * For a pattern whose groups are name, season and episode, the name 'show.name.s01e02.mkv'
	 * could give group 1 'show.name.', which becomes 'show+name+', then 'show+name', and finally
	 * 'show+name+S01E02'. A fourth group adds a two-episode query before the single one, and each
	 * matching pattern adds its own queries.
	 */
	private List buildSearchQueries(MovieFile movie) {
		List result = new ArrayList();
		if (!movie.name.isEmpty()) {
			for (int i = 0; i < episodePatterns.length; i++) {
				Matcher m = Pattern.compile(episodePatterns[i]).matcher(movie.name.toLowerCase());
				if (m.find()) {
					String name = StringUtils.removeEnd(m.group(1).replaceAll("[_\\- \\.]", "+"), "+");
					int season = Integer.valueOf(m.group(2));
					int episode = Integer.valueOf(m.group(3));
					if (m.groupCount() > 3) {
						int episode2 = Integer.valueOf(m.group(4));
						result.add(String.format("%s+S%02dE%02dE%02d", name, season, episode, episode2));
					}
					result.add(String.format("%s+S%02dE%02d", name, season, episode));
				}
			}
		}
		return result;
	}

	@Override
	public void download(MovieFile movie, Subtitle subtitle) {
		Log.info("Download " + subtitle);
		this.listener.onDownloadStarted();
		try {
			Document reply = Jsoup.connect("https://www.titulky.com/" + subtitle.getDownloadLink()).timeout(5000).get();

			// save format
			Element info = reply.select("table.detail").first();
			if (info == null) {
				throw new Exception("Parsing error #1");
			}
			String infoText = info.text();
			// The label is 11 characters long, so skipping 12 also drops the character after it,
			// and lastIndexOf picks its final occurrence.
			int start = infoText.lastIndexOf("typ titulk\u016f");
			if (start == -1) {
				throw new Exception("Parsing error #2");
			}
			String suffixesPattern = "";
			for (String s : suffixes) {
				suffixesPattern += "|" + s.substring(1);
			}
			// Suffixes {'.srt', '.sub'} give '|srt|sub' and the regex '(srt|sub).*'. The earliest
			// suffix found after the label becomes the format, and srt is used otherwise. An empty
			// array makes substring(1) throw, which ends in the failure path.
			Matcher m = Pattern.compile("(" + suffixesPattern.substring(1) + ").*").matcher(infoText.substring(start + 12));
			subtitle.setFormat(m.find() ? m.group(1) : "srt");

			// get download link
			Element link = reply.select(".titulkydownloadajax[href*=idown]").first();
			if (link == null) {
				throw new Exception("Parsing error #3");
			}

			String ref = "https://www.titulky.com/" + link.attr("href");
			Log.info(ref);
			reply = Jsoup.connect(ref).timeout(5000).get();
			Log.info(reply.toString());
			// Blocks the calling thread for 11 seconds between loading the intermediate page and
			// reading its downlink.
			Thread.sleep(11000);

			// download subtitle to file
			Element downlink = reply.select("a#downlink").first();
			if (downlink == null) {
				throw new Exception("Parsing error #4");
			}
			String link2 = downlink.attr("href");
			File file = movie.createSubtitleFile(subtitle.getFormat());
			// A leading '/' is dropped so that the joined URL has only one slash.
			URL url = new URL("https://www.titulky.com/" + (link2.startsWith("/") ? link2.substring(1) : link2));
			Log.info("Download from " + url.toString());
			IOUtils.copy(url.openStream(), new FileOutputStream(file));

			movie.deleteBackup();
			this.listener.onDownloadFinished();
		}
		catch (Exception e) {
			// Parsing errors, network errors and an interrupted sleep all land here, including
			// those raised before the subtitle file exists.
			Log.error("Download error: " + e.getMessage());
			e.printStackTrace();
			movie.restoreBackup();
			this.listener.onDownloadFailed();
		}
	}

	@Override
	public String getName() {
		return "titulky.com - Titulky k film\u016fm";
	}

	@Override
	public String getDownloadName() {
		// Null until a subclass sets downloadLabel.
		return this.downloadLabel;
	}
}
