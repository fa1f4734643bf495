// Stand-in for the OpenSubtitles XML-RPC service (it can't be reached here), at
// http://api.opensubtitles.org/xml-rpc once the hosts file in stubs/net points the name at this
// machine: ServerInfo with a download quota, LogIn, SearchSubtitles by movie hash and size, by query
// with season and episode and by tag, each filtered by language, LogOut, and the gzip files its
// results link to, all over the catalogue in stubs/catalogue. Apache XML-RPC does the protocol.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.apache.xmlrpc.XmlRpcException;
import org.apache.xmlrpc.XmlRpcRequest;
import org.apache.xmlrpc.common.ServerStreamConnection;
import org.apache.xmlrpc.common.TypeFactoryImpl;
import org.apache.xmlrpc.common.XmlRpcStreamConfig;
import org.apache.xmlrpc.common.XmlRpcHttpRequestConfigImpl;
import org.apache.xmlrpc.server.XmlRpcNoSuchHandlerException;
import org.apache.xmlrpc.server.XmlRpcStreamServer;
import org.apache.xmlrpc.serializer.TypeSerializer;
import org.apache.xmlrpc.serializer.TypeSerializerImpl;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.zip.GZIPOutputStream;

public final class OpenSubtitlesStub {

	/** Downloads left; each download served counts it down. */
	public static volatile int quota = 200;
	/** The tokens of the sessions logged in and not logged out. */
	public static final Set<String> sessions = ConcurrentHashMap.newKeySet();

	private static final XmlRpcStreamServer RPC = new XmlRpcStreamServer() {
	};
	private static HttpServer server;

	static {
		RPC.setHandlerMapping(method -> request -> call(method, request));
		// Strings are written with their type element, as the app's XML-RPC client wants them.
		RPC.setTypeFactory(new TypeFactoryImpl(RPC) {
			@Override
			public TypeSerializer getSerializer(XmlRpcStreamConfig config, Object object) throws SAXException {
				return !(object instanceof String) ? super.getSerializer(config, object) : new TypeSerializerImpl() {
					public void write(ContentHandler handler, Object string) throws SAXException {
						write(handler, "string", (String) string);
					}
				};
			}
		});
	}

	public static synchronized void start() throws IOException {
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
			server.createContext("/xml-rpc", OpenSubtitlesStub::rpc);
			server.createContext("/download/", OpenSubtitlesStub::download);
			server.setExecutor(Executors.newCachedThreadPool());
			server.start();
		}
	}

	/** Takes the service down, as when it can't be reached. */
	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	private static void rpc(HttpExchange exchange) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			RPC.execute(new XmlRpcHttpRequestConfigImpl(), new ServerStreamConnection() {
				public InputStream newInputStream() {
					return exchange.getRequestBody();
				}

				public OutputStream newOutputStream() {
					return out;
				}

				public void close() {
				}
			});
		} catch (XmlRpcException e) {
			throw new IOException(e);
		}
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
		send(exchange, 200, out.toByteArray());
	}

	private static Object call(String method, XmlRpcRequest request) throws XmlRpcException {
		switch (method) {
			case "ServerInfo":
				// ServerInfo here answers with the download quota alone, whereas the real
				// service's ServerInfo reports many more fields about the service and the calling
				// client.
				return map("download_limits", map("client_download_quota", quota));
			case "LogIn":
				// LogIn ignores all its parameters and always answers 200 OK with a fresh token,
				// whereas the real service checks the user agent and, for a named user, the user
				// name and password.
				String token = UUID.randomUUID().toString().replace("-", "");
				sessions.add(token);
				return map("token", token, "status", "200 OK");
			case "LogOut":
				sessions.remove(request.getParameter(0));
				return map("status", "200 OK");
			case "SearchSubtitles":
				if (!sessions.contains(request.getParameter(0))) {
					return map("status", "401 Unauthorized");
				}
				try {
					List<Object> hits = search((Object[]) request.getParameter(1));
					return map("status", "200 OK", "data", hits.isEmpty() ? Boolean.FALSE : hits.toArray());
				} catch (IOException e) {
					throw new XmlRpcException(e.getMessage(), e);
				}
			default:
				throw new XmlRpcNoSuchHandlerException("No such method: " + method);
		}
	}

	/** Every hit of every query, in query order, each telling which kind of query matched it. */
	private static List<Object> search(Object[] queries) throws IOException {
		List<Object> hits = new ArrayList<Object>();
		for (Object q : queries) {
			Map<?, ?> query = (Map<?, ?>) q;
			List<String> languages = Arrays.asList(String.valueOf(query.get("sublanguageid")).split(","));
			for (Catalogue.Entry entry : Catalogue.entries()) {
				String matchedBy = null;
				if (query.containsKey("moviehash")) {
					if (entry.movieHash.equalsIgnoreCase((String) query.get("moviehash")) && entry.byteSize.equals(query.get("moviebytesize"))) {
						matchedBy = "moviehash";
					}
				} else if (query.containsKey("query")) {
					if (entry.name.equalsIgnoreCase(((String) query.get("query")).trim()) && same(entry.season, query.get("season"))
							&& same(entry.episode, query.get("episode"))) {
						matchedBy = "fulltext";
					}
				} else if (entry.release.equalsIgnoreCase((String) query.get("tag"))) {
					matchedBy = "tag";
				}
				if (matchedBy != null && languages.contains(entry.language)) {
					hits.add(hit(entry, matchedBy));
				}
			}
		}
		return hits;
	}

	private static boolean same(String number, Object given) {
		return !number.equals("-") && given != null && Integer.parseInt(number) == Integer.parseInt(given.toString());
	}

	private static Map<String, Object> hit(Catalogue.Entry entry, String matchedBy) throws IOException {
		// A hit carries only these fields, whereas the real service's search results also describe
		// the movie, such as its name and IMDb id, and the uploader.
		return map("IDSubtitleFile", String.valueOf(entry.id), "SubFileName", entry.file, "MatchedBy", matchedBy,
				"SubFormat", entry.format(), "SubSize", String.valueOf(entry.content().length), "SubLanguageID", entry.language,
				"LanguageName", entry.languageName(), "SubHash", entry.md5(), "SubtitlesLink", "http://api.opensubtitles.org/subtitles/" + entry.id,
				"SubDownloadLink", "http://api.opensubtitles.org/download/" + entry.id + ".gz");
	}

	/** /download/ID.gz: the catalogue's file ID, gzipped, while the quota lasts. */
	private static void download(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Catalogue.Entry entry = path.matches("/download/\\d+\\.gz") ? Catalogue.byId(Integer.parseInt(path.replaceAll("\\D", ""))) : null;
		if (entry == null) {
			send(exchange, 404, new byte[0]);
		} else if (quota <= 0) {
			send(exchange, 407, new byte[0]);
		} else {
			// The quota only counts down here and never refills by itself, whereas the real
			// service counts its download limit over 24 hours.
			quota--;
			ByteArrayOutputStream gz = new ByteArrayOutputStream();
			try (GZIPOutputStream out = new GZIPOutputStream(gz)) {
				out.write(entry.content());
			}
			send(exchange, 200, gz.toByteArray());
		}
	}

	static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static Map<String, Object> map(Object... pairs) {
		Map<String, Object> map = new HashMap<String, Object>();
		for (int i = 0; i < pairs.length; i += 2) {
			map.put((String) pairs[i], pairs[i + 1]);
		}
		return map;
	}

	private OpenSubtitlesStub() {
	}
}
