// Stand-in for Google Analytics' HitBuilders.ScreenViewBuilder (an outside service, not rebuilt):
// builds a screen view hit.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class j {

	public Map<String, String> a() {
		Map<String, String> hit = new HashMap<String, String>();
		hit.put("type", "screenview");
		return hit;
	}
}
