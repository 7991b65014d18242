/*
 * Claims only fetch requests whose URI scheme is exactly "file"; everything else is inherited from
 * UriFetcher.
 */
package unnamed;

import android.content.Context;

public class FileSchemeFetcher extends UriFetcher {
	public FileSchemeFetcher(Context context) {
		super(context);
	}

	@Override
	public boolean canHandle(FetchRequest request) {
		return "file".equals(request.uri.getScheme());
	}
}
