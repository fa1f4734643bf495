package eu.sw2.subdownloader.provider;

import android.content.Context;

import a.a.a.f;
import a.a.a.k;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

/*
 * Base class for all providers using XmlRpc calls
 */
public abstract class XmlRpcProvider extends SubtitleProvider {
	
	private final f client;

	protected XmlRpcProvider(Context context, String url, String userAgent) {
		super(context);

		f result = null;
		try {
			result = new f(new URL(url), userAgent);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		this.client = result;
	}

	protected Map call(String method, Object... params) throws k {
		return (Map) client.a(method, params);
	}
	
}
