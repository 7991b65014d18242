/*
 * Each event type is a final subclass carrying only the url, so listeners tell events apart by
 * class. The package-private constructor keeps new event kinds inside this package.
 */
package unnamed;

/**
 * Lifecycle events of a web page, as ComponentWebPage dispatches them on its lifecycle bus, each
 * with the page's url.
 */
public abstract class WebPageEvent {
    private final String url;

    WebPageEvent(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        // A PageStart for url u prints PageStart(u); a null url prints PageStart(null).
        return getClass().getSimpleName() + "(" + url + ")";
    }

    public static final class PageCreate extends WebPageEvent {
        public PageCreate(String url) {
            super(url);
        }
    }

    public static final class PageStart extends WebPageEvent {
        public PageStart(String url) {
            super(url);
        }
    }

    public static final class PagePause extends WebPageEvent {
        public PagePause(String url) {
            super(url);
        }
    }

    public static final class PageDestroy extends WebPageEvent {
        public PageDestroy(String url) {
            super(url);
        }
    }
}
