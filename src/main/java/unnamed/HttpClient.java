/*
 * Turns one HttpRequest attempt into an OkHttp call and wraps the answer in an HttpResponse2. It
 * picks the url from the attempt's DegradeType, forces https when asked, and copies the headers, a
 * Host override and a POST body. It then derives a per-call client with the attempt's connect
 * timeout. Failures come back as HttpException with a code the dispatcher can act on.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Makes one attempt of an HttpRequest on the shared OkHttp client: the IPv6 url for a
 * non-degraded attempt (when the request has one), else the IPv4 url, with the attempt's
 * protocol and timeout.
 */
public class HttpClient {

    public HttpResponse2 execute(HttpRequest request) throws HttpException {
        // Example: a request with an IPv6 url and FIRST_NONDEGRADE goes to the IPv6 url. The same
        // request with DEGRADE_BYERROR, or any request without an IPv6 url, goes to the IPv4 url.
        String url = request.degradeType.usesIpv6() && !TextUtils.isEmpty(request.getIPV6URL())
                ? request.getIPV6URL() : request.getURL();
        if (request.httpProtocol == HttpRequest.Protocol.HTTPS) {
            // Only the scheme changes; host, port, path and query stay as they are.
            url = Uri.parse(url).buildUpon().scheme("https").build().toString();
        }
        Request.Builder builder;
        try {
            builder = new Request.Builder().url(url);
        } catch (IllegalArgumentException e) {
            // OkHttp rejects a url it cannot parse with IllegalArgumentException. Mapping that to
            // code 23 keeps it apart from network failures.
            throw new HttpException("bad url: " + url, HttpException.CODE_BAD_REQUEST);
        }
        for (Map.Entry<String, String> header : request.headers.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        if (!TextUtils.isEmpty(request.getIPDNSName())) {
            // Set after the copied headers, so it replaces any Host header the request carried.
            builder.header("Host", request.getIPDNSName());
        }
        if ("POST".equalsIgnoreCase(request.method)) {
            // A POST without a body still sends an empty one, because OkHttp requires a body for
            // POST.
            byte[] body = request.body == null ? new byte[0] : request.body;
            builder.post(RequestBody.create(body, MediaType.parse(request.contentType)));
        }
        // realMaxTimeout, set by the dispatcher for this attempt, wins over the request's own
        // connection timeout when it is positive.
        int timeout = request.realMaxTimeout > 0 ? request.realMaxTimeout : request.getConntectionTimeout();
        // newBuilder keeps the shared client's connection pool and dispatcher; only the connect
        // timeout differs.
        OkHttpClient client = OkHttpNetworkClient.getInstance().httpClient.newBuilder()
                .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                .build();
        // try-with-resources closes the response, and with it the connection, after the body has
        // been read into memory.
        try (Response response = client.newCall(builder.build()).execute()) {
            HttpResponse2 result = new HttpResponse2();
            result.url = url;
            result.statusCode = response.code();
            result.headers = response.headers().toMultimap();
            ResponseBody body = response.body();
            result.data = body == null ? new byte[0] : body.bytes();
            return result;
        } catch (InterruptedIOException e) {
            throw new HttpException(String.valueOf(e.getMessage()), HttpException.CODE_INTERRUPTED);
        } catch (IOException e) {
            throw new HttpException(String.valueOf(e.getMessage()), HttpException.CODE_NETWORK);
        }
    }
}
