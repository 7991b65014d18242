package unnamed;

/**
 * Receives the parsed response of a request, or the failure. The type argument is the response
 * class the network layer parses the body into.
 */
public interface RequestListener<T extends NetResponse> {
    void onSuccess(T response);

    void onFailure(HttpRequest2 request, HttpResponse error);
}
