package unnamed;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * ComponentHolder's route component, set by AppInitializer at the start: keeps the routes (page
 * uris) the launch left to open, and drops them when the account logs out. Nothing in the app adds
 * a route yet.
 */
public class LaunchComponent implements RouteComponent {
    private final List<Uri> routes = new ArrayList<>();

    @Override
    public synchronized void clear() {
        routes.clear();
    }
}
