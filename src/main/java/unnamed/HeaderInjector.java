/*
 * Forwards each header name and value to the client set by setClient; while no client is set,
 * addHeader drops the header.
 */
package unnamed;

import java.util.HashMap;

public class HeaderInjector {
	public ResultCallback client;

	public HeaderInjector() {
		new HashMap<>();
	}

	public void setClient(ResultCallback client) {
		this.client = client;
	}

	public void addHeader(String name, String value) {
		if (this.client == null) {
			return;
		}
		client.onResult(name, value);
	}
}
