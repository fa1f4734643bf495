/*
 * Talks to the OpenSubtitles XML-RPC endpoint. The first search fetches server info and logs in to
 * get a token, then sends one SearchSubtitles call with queries built from the movie hash, from
 * episode patterns matched against the file name, and from the name as a tag. Hits become Subtitle
 * objects with duplicates dropped and go to the listener. Download copies the gunzipped link into
 * the movie's subtitle file, and close logs out and clears the token, so the next search logs in
 * again.
 */
package eu.sw2.subdownloader.provider;

import android.content.Context;

import org.apache.commons.io.IOUtils;

import de.timroes.axmlrpc.XMLRPCException;

import eu.sw2.subdownloader.Log;
import eu.sw2.subdownloader.model.language.LanguageBase;
import eu.sw2.subdownloader.model.movie.MovieFile;
import eu.sw2.subdownloader.model.subtitle.Subtitle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

/*
 * OpenSubtitles provider using XmlRpc API
 */
public class OpenSubtitlesProvider extends XmlRpcProvider {
	
	protected String name;
	protected String downloadName;

	/**
	 * Not set here; search and buildSearchQueries dereference it, so a subclass must set it before
	 * search.
	 */
	protected LanguageBase languages;

	// series episode patterns
	protected String[] formats;

	// authentication
	private String token = null;

	/**
	 * False until a ServerInfo call reports a quota above zero.
	 */
	private boolean downloadQuotaAvailable = false;

	public OpenSubtitlesProvider(Context context) {
		super(context, "http://api.opensubtitles.org/xml-rpc",
				"OPENSUBTITLES_USER_AGENT");
	}

	/**
	 * Works only while there is no token; on failure it reports onSearchFailed and leaves the
	 * token null, so search skips its body and the next search tries again.
	 */
	private void ensureInitialized() {
		if (this.token == null) {
			try {
				loadServerInfo();
				logIn();
			} catch (XMLRPCException e) {
				Log.error("initialize: " + e.getMessage());
				e.printStackTrace();
				listener.onSearchFailed();
			}
		}
	}
	
	private void loadServerInfo() throws XMLRPCException {
		Map result = (Map) call("ServerInfo");
		Map limits = (Map) result.get("download_limits");
		// The quota arrives as an Integer; a quota of 0 gives false, any positive count true.
		downloadQuotaAvailable = (Integer) limits.get("client_download_quota") > 0;		
	}

	private void logIn() throws XMLRPCException {
		String lang = Locale.getDefault().getLanguage();
		// Logs in with empty user name and password plus the device language, for example "en";
		// without a "token" key the token stays null and search then returns without calling the
		// listener.
		Map result = (Map) call("LogIn", "", "", lang, "OPENSUBTITLES_USER_AGENT");
		if (result.containsKey("token")) {
			this.token = (String) result.get("token");
			Log.info("OpenSubtitlesProvider initialized lang " + lang);
		}
	}

	@Override
	public void search(MovieFile movie) {
		ensureInitialized();

		if (this.token != null) {
			try {
				List searchQueries = buildSearchQueries(movie);
				// buildSearchQueries never returns null; it is empty only when the movie has no
				// hash and an empty name.
				if (searchQueries != null && !searchQueries.isEmpty()) {
					Map result = (Map) call("SearchSubtitles", this.token,
							searchQueries);

					// Only an exact "200 OK" status with a data key reaches the listener; any
					// other reply is dropped silently.
					if (result.get("status").equals("200 OK")
							&& result.containsKey("data")) {
						ArrayList subtitles = new ArrayList();

						// data is false when the server has no hits; the listener then gets an empty list
						if (!(result.get("data") instanceof Boolean)) {
							Object[] entries = (Object[]) result.get("data");
							int count = entries.length;

							// add each subtitle only if an equal one is not in the list yet
							resultLoop: for (int i = 0; i < count; ++i) {
								Map data = (Map) entries[i];
								Subtitle newSubtitle = Subtitle.fromApiResult(this,
										data, languages.findLanguageValue((String) data.get("SubLanguageID")));

								Iterator iterator = subtitles.iterator();
								Subtitle recentSubtitle;

								// Linear scan, so each hit is compared with every subtitle kept so
								// far.
								do {
									if (!iterator.hasNext()) {
										subtitles.add(newSubtitle);
										continue resultLoop;
									}

									recentSubtitle = (Subtitle) iterator.next();
								} while (!newSubtitle.equals(recentSubtitle));
							}
						}

						if (listener != null) {
							listener.onSearchResults(subtitles);
						}
					}
				} else {
					Log.error("search: Not enough conditions for search");
					listener.onSearchFailed();
				}
			} catch (XMLRPCException e) {
				Log.error("search: " + e.getMessage());
				e.printStackTrace();
				listener.onSearchFailed();
			}
		}
	}

	@Override
	public void download(final MovieFile movie, final Subtitle subtitle) {
		Log.info("Download " + subtitle);
		// Reported before the target file is created, so a failure after this point still ends in
		// onDownloadFailed only for IOException.
		listener.onDownloadStarted();
		
		// The file from createSubtitleFile pairs with deleteBackup on success and restoreBackup on
		// an IOException.
		final File subFile = movie.createSubtitleFile(subtitle.getFormat());

		try {
			URL url = new URL(subtitle.getDownloadLink());
			// The link serves gzip data, decompressed while it is copied into the subtitle file.
			IOUtils.copy(new GZIPInputStream(url.openStream()), new FileOutputStream(subFile));
			movie.deleteBackup();
			listener.onDownloadFinished();
		} catch (IOException e) {
			Log.error("Download error: " + e.getMessage());
			e.printStackTrace();
			movie.restoreBackup();
			listener.onDownloadFailed();
		}
	}
	
	@SuppressWarnings("unchecked")
	private ArrayList buildSearchQueries(MovieFile movie) {
		
		// Builds a comma-separated language list from the default languages, each cut at its first
		// hyphen: "en-US" and "cs" give ",en,cs", and substring(1) below yields "en,cs". Whenever
		// a query is built, at least one default language is needed.
		Iterator iterator = languages.getDefaultLanguages().iterator();
		
		String languageIds = "";

		while (iterator.hasNext()) {
			languageIds = languageIds + "," + ((String) iterator.next()).split("-")[0];
		}
		ArrayList searchQueries = new ArrayList();
		HashMap map;
		
		// The hash query comes first, followed by episode queries and then the tag query.
		if (movie.getHash() != null && movie.getHash().length() > 0) {
			map = new HashMap();
			map.put("sublanguageid", languageIds.substring(1));
			map.put("moviehash", movie.getHash());
			map.put("moviebytesize", Long.toString(movie.getSize()));
			searchQueries.add(map);
		}

		if (!movie.name.isEmpty()) {
			
			for (int i = 0; i < formats.length; i++) {
				
				// Each pattern is matched against the lower-cased name: group 1 holds the title, 2
				// the season, 3 the episode and an optional 4 a second episode.
				Pattern pattern = Pattern.compile(formats[i]);
				Matcher matcher = pattern.matcher(movie.name.toLowerCase());
				
				if (matcher.find()) {
					
					// Underscores, hyphens, spaces and dots all become spaces, so
					// "the_office-us.2005" becomes "the office us 2005".
					String keywords = matcher.group(1).replaceAll("[_\\- \\.]", " ");
					map = new HashMap();
					map.put("sublanguageid", languageIds.substring(1));
					map.put("query", keywords);
					map.put("season", matcher.group(2));
					map.put("episode", matcher.group(3));
					
					searchQueries.add(map);
					
					// groupCount counts the pattern's groups whether or not they matched, so an
					// unmatched fourth group puts a null episode into the copy.
					if (matcher.groupCount() > 3) {
						// Copies the map so the first query keeps its own episode value.
						map = new HashMap(map);
						map.put("episode", matcher.group(4));
						searchQueries.add(map);
					}
				}
			}
		}

		if (!movie.name.isEmpty()) {
			map = new HashMap();
			map.put("sublanguageid", languageIds.substring(1));
			map.put("tag", movie.name);
			searchQueries.add(map);
		}

		return searchQueries;
	}
	
	@Override
	public String getName() {
		return this.name;
	}
	
	@Override
	public String getDownloadName() {
		return downloadName;
	}

	public boolean isDownloadQuotaAvailable() {
		return downloadQuotaAvailable;
	}

	@Override
	public void close() {
		Log.info("OpenSubtitlesProvider.close");
		if (this.token != null) {
			try {
				call("LogOut", this.token);
			} catch (XMLRPCException e) {
				Log.error("close: " + e.getMessage());
				e.printStackTrace();
			}
			// Cleared even when LogOut fails, so the next search always logs in anew.
			this.token = null;
		}
	}

}
