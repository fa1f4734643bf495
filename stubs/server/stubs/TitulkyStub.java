// Stand-in for the titulky.com web site (it can't be reached here), at https://www.titulky.com once
// the hosts file in stubs/net points the name at this machine and the trust store there trusts its
// certificate: the pages the app reads (search results, detail page, download page) and the files,
// all over the catalogue in stubs/catalogue.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class TitulkyStub {

	/** How often each subtitle was downloaded, shown in the search results. */
	private static final Map<Integer, Integer> downloads = new ConcurrentHashMap<Integer, Integer>();
	private static HttpsServer server;

	public static synchronized void start() throws Exception {
		if (server == null) {
			char[] password = "changeit".toCharArray();
			KeyStore keys = KeyStore.getInstance("PKCS12");
			try (InputStream in = new FileInputStream("stubs/net/test-tls.p12")) {
				keys.load(in, password);
			}
			KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			keyManagers.init(keys, password);
			SSLContext ssl = SSLContext.getInstance("TLS");
			ssl.init(keyManagers.getKeyManagers(), null, null);
			server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
			server.setHttpsConfigurator(new HttpsConfigurator(ssl));
			server.createContext("/", TitulkyStub::page);
			server.setExecutor(Executors.newCachedThreadPool());
			server.start();
		}
	}

	/**
	 * Each page holds only the elements the app parses, wrapped in bare html and body tags,
	 * whereas the real site's pages carry its full layout around them.
	 */
	private static void page(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String query = exchange.getRequestURI().getRawQuery();
		Matcher id = Pattern.compile("(?:-|titulky=|/files/)(\\d+)").matcher(path + "?" + query);
		Catalogue.Entry entry = id.find() ? Catalogue.byId(Integer.parseInt(id.group(1))) : null;
		if (path.equals("/index.php") && query != null && query.startsWith("Fulltext=")) {
			html(exchange, search(URLDecoder.decode(query.substring(9), StandardCharsets.UTF_8)));
		} else if (entry == null) {
			OpenSubtitlesStub.send(exchange, 404, new byte[0]);
		} else if (path.endsWith(".htm")) {
			html(exchange, "<table class=\"detail\"><tr><td>Verze</td><td>" + entry.release + "</td></tr><tr><td>typ titulk\u016f:</td><td>"
					+ entry.format() + "</td></tr></table><a class=\"titulkydownloadajax\" href=\"idown.php?titulky=" + entry.id
					+ "\">St\u00e1hnout</a>");
		} else if (path.equals("/idown.php")) {
			html(exchange, "<p>Download</p><a id=\"downlink\" href=\"/files/" + entry.id + "/" + entry.file + "\">" + entry.file + "</a>");
		} else if (path.startsWith("/files/")) {
			downloads.merge(entry.id, 1, Integer::sum);
			OpenSubtitlesStub.send(exchange, 200, entry.content());
		} else {
			OpenSubtitlesStub.send(exchange, 404, new byte[0]);
		}
	}

	/** The rows of the subtitles whose release name holds every word of the query. */
	private static String search(String fulltext) throws IOException {
		StringBuilder rows = new StringBuilder("<table class=\"soupis\"><tr><th>N\u00e1zev</th></tr>");
		int row = 0;
		for (Catalogue.Entry entry : Catalogue.entries()) {
			boolean match = true;
			for (String word : fulltext.toLowerCase(Locale.ROOT).split("\\s+")) {
				match &= entry.release.toLowerCase(Locale.ROOT).contains(word);
			}
			if (match) {
				String flag = entry.flag();
				rows.append("<tr class=\"").append(row++ % 2 == 0 ? "r" : "r1").append("\"><td><a href=\"").append(entry.release)
						.append("-").append(entry.id).append(".htm\">").append(entry.release).append("</a></td><td><img src=\"/img/flag-")
						.append(flag).append(".gif\" alt=\"").append(flag).append("\"></td><td><a onclick=\"UD(").append(entry.id)
						.append(")\">").append(entry.rating).append("</a></td><td align=\"right\">").append(downloads.getOrDefault(entry.id, 0))
						.append("</td></tr>");
			}
		}
		return rows.append("</table>").toString();
	}

	private static void html(HttpExchange exchange, String body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
		OpenSubtitlesStub.send(exchange, 200, ("<html><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
	}

	private TitulkyStub() {
	}
}
