/*
 * Holds one XML-RPC client for a fixed endpoint and user agent, and exposes call, which casts
 * every response to a Map.
 */
package eu.sw2.subdownloader.provider;

import android.content.Context;

import de.timroes.axmlrpc.XMLRPCClient;
import de.timroes.axmlrpc.XMLRPCException;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

/*
 * Base class for all providers using XmlRpc calls
 */
public abstract class XmlRpcProvider extends SubtitleProvider {
	
	private final XMLRPCClient client;

	protected XmlRpcProvider(Context context, String url, String userAgent) {
		super(context);

		XMLRPCClient result = null;
		try {
			result = new XMLRPCClient(new URL(url), userAgent);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		// A malformed url leaves the client null after printing the stack trace, so every later
		// call throws NullPointerException.
		this.client = result;
	}

	protected Map call(String method, Object... params) throws XMLRPCException {
		// A response that is not a Map throws ClassCastException here, before the caller sees it.
		return (Map) client.call(method, params);
	}
	
}
