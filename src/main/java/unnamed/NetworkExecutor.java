/*
 * A singleton that hands each request and its listener to OkHttpNetworkClient. On cancel it marks
 * the request canceled first and then removes it from that client.
 */
package unnamed;

/**
 * Runs the app's requests on the shared OkHttp client and cancels them.
 */
public class NetworkExecutor {
    private static final NetworkExecutor INSTANCE = new NetworkExecutor();

    public static NetworkExecutor getInstance() {
        return INSTANCE;
    }

    public <T extends NetResponse> void execute(HttpRequest2 request, RequestListener<T> listener) {
        OkHttpNetworkClient.getInstance().onLoaded(request, listener);
    }

    /**
     * A canceled request's listener hears nothing more.
     */
    public void cancel(HttpRequest2 request) {
        request.cancel();
        OkHttpNetworkClient.getInstance().onRemoved(request);
    }
}
