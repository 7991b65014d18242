/*
 * Builds and runs HTTP requests from a ParamBuilder's URL, headers, body and client, and turns any
 * IOException into ApiException. All three request methods share applyHeaders, which settles the
 * User-Agent, and each attaches a fresh RequestListener3 to the ParamBuilder before calling its
 * client. execute always posts the body wrapped with the progress listener in a ProgressSink.
 * executeAndSave issues a GET and hands the response to ResponseCache. executeByMethod picks the
 * verb from an integer code.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

public final class HttpHelper {
    /**
     * Process-wide fallback User-Agent. It is used only when a ParamBuilder carries none, and
     * applyHeaders then also copies it into that ParamBuilder.
     */
    public static String userAgent;

    public static Response3 execute(ParamBuilder paramBuilder) throws ApiException {
        try {
            Request3.Builder requestBuilder = new Request3.Builder();
            requestBuilder.url(paramBuilder.getUrl());
            applyHeaders(requestBuilder, paramBuilder);
            RequestBody2 requestBody = paramBuilder.getRequestBody();
            requestBuilder.post(new ProgressSink(requestBody, paramBuilder.getProgressListener()));
            Request3 request = requestBuilder.build();
            paramBuilder.setRequestListener(new RequestListener3());
            return paramBuilder.getClient().execute(request);
        } catch (IOException e) {
            throw new ApiException(e);
        }
    }

    public static void applyHeaders(Request3.Builder requestBuilder, ParamBuilder paramBuilder) {
        String userAgent2 = "User-Agent";
        // A per-request User-Agent wins over the static fallback. If neither is set, no User-Agent
        // header is added here.
        if (paramBuilder.getUserAgent() != null) {
            requestBuilder.addHeader(userAgent2, paramBuilder.getUserAgent());
        } else if (userAgent != null) {
            paramBuilder.setUserAgent(userAgent);
            requestBuilder.addHeader(userAgent2, userAgent);
        }

        Headers headers = paramBuilder.getHeaders();
        if (headers != null) {
            requestBuilder.headers(headers);
            // After the supplied headers are applied, the User-Agent is added again only when
            // their names do not already include it, so an explicit header set keeps its own
            // value.
            if (paramBuilder.getUserAgent() != null && !headers.names().contains(userAgent2)) {
                requestBuilder.addHeader(userAgent2, paramBuilder.getUserAgent());
            }
        }
    }

    public static Response3 executeAndSave(ParamBuilder paramBuilder) throws ApiException {
        try {
            Request3.Builder requestBuilder = new Request3.Builder();
            requestBuilder.url(paramBuilder.getUrl());
            applyHeaders(requestBuilder, paramBuilder);
            requestBuilder.get();
            Request3 request = requestBuilder.build();
            // The listener is set after the request is built and before the client runs it.
            paramBuilder.setRequestListener(new RequestListener3());
            Response3 response = paramBuilder.getClient().execute(request);
            // Stored at getSaveDir() plus separator plus getFileName(). If this or the call above
            // throws IOException, the catch below removes that path.
            ResponseCache.save(response, paramBuilder.getSaveDir(), paramBuilder.getFileName());
            return response;
        } catch (IOException e) {
            try {
                // Removes any file at the target path so a failure leaves nothing there. Cleanup
                // errors are only printed, so the original IOException is still the one rethrown.
                File file = new File(paramBuilder.getSaveDir() + File.separator + paramBuilder.getFileName());
                if (file.exists()) {
                    file.delete();
                }
            } catch (Exception ee) {
                ee.printStackTrace();
            }

            throw new ApiException(e);
        }
    }

    public static Response3 executeByMethod(ParamBuilder paramBuilder) throws ApiException {
        try {
            Request3.Builder requestBuilder = new Request3.Builder();
            requestBuilder.url(paramBuilder.getUrl());
            applyHeaders(requestBuilder, paramBuilder);
            int method = paramBuilder.getMethod();
            // Codes: 0 GET, 1 POST, 2 PUT, 3 DELETE, 4 HEAD, 5 PATCH. Only GET and HEAD take no
            // body. Any other code sets no verb here.
            switch(method) {
                case 0:
                    requestBuilder.get();
                    break;
                case 1:
                    requestBuilder.post(paramBuilder.getBody());
                    break;
                case 2:
                    requestBuilder.put(paramBuilder.getBody());
                    break;
                case 3:
                    requestBuilder.delete(paramBuilder.getBody());
                    break;
                case 4:
                    requestBuilder.head();
                    break;
                case 5:
                    requestBuilder.patch(paramBuilder.getBody());
            }

            Request3 request = requestBuilder.build();
            paramBuilder.setRequestListener(new RequestListener3());
            return paramBuilder.getClient().execute(request);
        } catch (IOException e) {
            throw new ApiException(e);
        }
    }
}
