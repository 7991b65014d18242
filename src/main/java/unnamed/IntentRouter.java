/*
 * Routes an incoming intent whose data is a hierarchical URI. Ajx-related handling comes first; if
 * it declines, lazily built routers are tried in a fixed order: ExtraRouter always runs, then
 * NativeRouter, then IntentDispatcher for app links, then SchemeRouter for scheme intents,
 * stopping at the first that reports it handled the intent. Cloud config switches control the H5
 * proxy paths.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.autonavi.minimap.ajx3.Ajx;

import org.json.JSONArray;
import org.json.JSONObject;

public class IntentRouter {
	public NativeRouter nativeRouter;
	public IntentDispatcher sceneRouter;
	public String owner;
	public SchemeRouter schemeRouter;
	public ExtraRouter extraHandler;

	public final Activity activity;

	public IntentRouter(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Returns true when the intent was consumed. A "_for_ajx_scheme" parameter goes to
	 * JsEventDispatcher even when skipAjx is set; skipAjx stops there; after that come the
	 * "ajx_proxy_h5" parameter when the switch allows it, and then the configured substring list.
	 */
	public static boolean handleAjxScheme(Intent intent, boolean skipAjx) {
		Uri i = intent.getData();
		if (i == null) {
			return false;
		}

		String ajxOrigin = i.getQueryParameter("_for_ajx_scheme");
		if (!TextUtils.isEmpty(ajxOrigin)) {
			JsEventDispatcher.getInstance().dispatch(intent);
			return true;
		}

		if (skipAjx) {
			return false;
		}

		if (isH5SchemeEnabled()) {
			String ajxProxyH5Origin = i.getQueryParameter("ajx_proxy_h5");
			if (!TextUtils.isEmpty(ajxProxyH5Origin)) {
				Ajx.getInstance().postModuleMessageToAjx("_on_ajx_proxy_h5_scheme", i.toString());
				Analytics.logEvent("native", "h5Scheme", i.toString());
				return true;
			}
		}
		String config = getSafeContainerConfig();
		if (!TextUtils.isEmpty(config)) {
			try {
				JSONObject obj = new JSONObject(config);
				boolean sw = obj.optBoolean("sw", false);
				JSONArray ajxSchemeArr = obj.optJSONArray("needAjxSchema");
				// Config must be JSON with "sw" true and a non-empty "needAjxSchema" array; the
				// whole URI string matches when it contains any entry. Malformed JSON is logged
				// and the method returns false.
				if (sw && ajxSchemeArr != null && ajxSchemeArr.length() > 0) {
					String h5Url = i.toString();
					for (int index = 0; index < ajxSchemeArr.length(); index++) {
						if (h5Url.contains(ajxSchemeArr.optString(index))) {
							Ajx.getInstance().postModuleMessageToAjx("_on_ajx_proxy_h5_scheme", h5Url);
							Analytics.logEvent("native", "h5Scheme", h5Url);
							return true;
						}
					}
				}
			} catch (Exception e) {
				Logger2.logStackTrace(e);
			}
		}
		return false;
	}

	/**
	 * Defaults to enabled: an empty or invalid config string or any exception while reading it
	 * leaves the value at 1, so only an explicit pushH5SchemeSwitch other than 1 disables it.
	 */
	public static boolean isH5SchemeEnabled() {
		boolean isEnabled = true;
		int value = 1;
		try {
			CloudConfigService cloudConfigService = ServiceLocator2.getService(CloudConfigService.class);
			String nativeDepend = cloudConfigService.getString("ajx_cloud_nativeDepend", "");
			JSONObject json = new JSONObject(nativeDepend);
			value = json.optInt("pushH5SchemeSwitch", 1);

		} catch (Exception e) {
			Logger2.logStackTrace(e);
			value = 1;
		}
		if (value == 1) {
			isEnabled = true;
		} else {
			isEnabled = false;
		}
		return isEnabled;
	}

	/**
	 * Returns "" when the key is not configured, which callers treat as "no config".
	 */
	public static String getSafeContainerConfig() {
		CloudConfigService cloudConfigService = ServiceLocator2.getService(CloudConfigService.class);
		String safeContainerConfig = cloudConfigService.getString("safe_container_configV2", "");
		return safeContainerConfig;
	}

	/**
	 * True only when owner is none of the listed values and the encoded source is non-null and not
	 * "GDSmallA"; a null owner passes the owner checks.
	 */
	public boolean shouldHandleOwner() {
		return !"banner".equals(owner) && !"umengPush".equals(owner) && !"splash".equals(owner)
				&& !"hotword".equals(owner) && !"dirctjump".equals(owner) && !"js".equals(owner)
				&& !"from_owner".equals(owner) && !"geofence".equals(owner)
				&& !"GDSmallA".equals(AppEnv.getEncodedSource()) && AppEnv.getEncodedSource() != null;
	}

	/**
	 * Synchronized because it builds the routers lazily and overwrites the owner field. Opaque
	 * URIs are rejected before handleAjxScheme, since Uri.getQueryParameter throws on them.
	 */
	public final synchronized void dispatch(final Intent intent, boolean skipAjxScheme) {
		if (intent == null) {
			return;
		}

		final Uri data = intent.getData();
		if (data == null || data.isOpaque()) {
			return;
		}

		if (handleAjxScheme(intent, skipAjxScheme)) {
			return;
		}

		// All four routers are created together, so checking one is enough.
		if (extraHandler == null) {
			extraHandler = new ExtraRouter();
			nativeRouter = new NativeRouter();
			sceneRouter = new IntentDispatcher(activity);
			schemeRouter = new SchemeRouter(activity);
		}
		// init runs on every dispatch, not only when the router is first built.
		schemeRouter.init();

		owner = intent.getStringExtra("owner");

		IntentTracker.track(intent);

		// Its result is ignored; it runs for every intent before the routers that can consume it.
		extraHandler.handle(intent);
		if (nativeRouter.handle(intent)) {
			return;
		}

		if (IntentDispatcher.isAppLink(intent) && sceneRouter.dispatchIntent(intent)) {
			return;
		}

		if (SchemeRouter.isSchemeIntent(intent) && schemeRouter.handle(intent)) {
			return;
		}
	}

	public synchronized void handle(Intent intent) {
		if (intent == null) {
			return;
		}

		dispatch(intent, false);
	}

	public synchronized void handleSkipAjx(Intent intent) {
		if (intent == null) {
			return;
		}

		dispatch(intent, true);
	}
}
