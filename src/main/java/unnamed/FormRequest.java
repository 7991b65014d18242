/*
 * Builds an HTTP request for url, with a Cookie header always added at the end of the constructor.
 * When wrapWithCompression is set, body params are form-encoded in UTF-8, passed through
 * CompressUtils.encode with mode 2, and sent as the single raw "ep=" param of the body; when it is
 * not set, no body is set. addFileParams attaches files from a JSON object mapping field names to
 * paths.
 */
package unnamed;

import android.util.Log;

import com.autonavi.minimap.ajx3.util.LogHelper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class FormRequest extends BaseRequest4 {
	public FormRequest(String url, Map<String, String> headerParams, Map<String, String> bodyParams, boolean wrapWithCompression) {
		setUrl(url);
		if (wrapWithCompression) {
			HttpRequestBuilder requestBuilder = new HttpRequestBuilder(url);
			if (bodyParams != null) {
				for (Map.Entry<String, String> entry : bodyParams.entrySet()) {
					requestBuilder.addParam(entry.getKey(), entry.getValue());
				}
			}
			List<FormParam> formParams = requestBuilder.getFormParams();
			// With no body params, no "ep" param is added and the body is built from an empty
			// builder.
			if (!formParams.isEmpty()) {
				String joined = ParamEncoder.encode(formParams, StandardCharsets.UTF_8);
				int length = joined.getBytes().length;
				String wrapped = CompressUtils.encode(joined, length, 2);
				requestBuilder.addRawParam("ep=" + wrapped);
			}
			setBody(requestBuilder.build("UTF-8"));
		}
		addCookieHeader();
	}

	public void addFileParams(String jsonStr) {
		try {
			JSONObject js = new JSONObject(jsonStr);
			Iterator<String> keys = js.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				String value = js.optString(key);
				if (value.startsWith("file://")) {
					value = value.substring(value.indexOf("file://") + 7);
				}
				File file = new File(value);
				addFile(key, file);
			}
		} catch (Exception e) {
			String stackTraceString = Log.getStackTraceString(e);
			LogHelper.showErrorMsg(stackTraceString, null);
		}
	}

	public final void addCookieHeader() {
		CookieManager cookieManager = CookieManager.getInstance();
		String cookie = cookieManager.getCookies();
		addHeader("Cookie", cookie);
	}
}
