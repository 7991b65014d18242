/*
 * A singleton network client built on OkHttp. It turns HttpRequest2 objects into asynchronous
 * calls and reports results through a CallbackDispatcher built on a main-looper Handler. onLoaded
 * validates the request and starts timing; executeRequest builds the OkHttp request with
 * buildRequest and enqueues it. The enqueue callback parses the body into the listener's generic
 * response type and then posts success or failure. Started requests that fail or complete end with
 * onFinished, but responses for canceled requests do not. Timing, status codes and trace steps are
 * written to request.stats as the call progresses.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.internal.tls.OkHostnameVerifier;

public class OkHttpNetworkClient implements ResourceCallbacks {
    public OkHttpClient httpClient;
    public final CallbackDispatcher callbackDispatcher;
    /**
     * One field is shared by all requests. buildRequest replaces it for each multipart request,
     * and it is held weakly.
     */
    public WeakReference<ProgressListener2> progressListener = null;

    /**
     * Holder idiom: the JVM creates INSTANCE when getInstance first touches this class, and class
     * initialization makes that creation thread-safe.
     */
    public static class InstanceHolder {
        public static final OkHttpNetworkClient INSTANCE = new OkHttpNetworkClient();
    }

    public static OkHttpNetworkClient getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * All three timeouts are 15 seconds. Failed connections are retried and redirects are
     * followed; each call passes through LoggingInterceptor.
     */
    public OkHttpNetworkClient() {
        callbackDispatcher = new CallbackDispatcher(new Handler(Looper.getMainLooper()));
        int CONNECT_TIMEOUT_SECONDS = 15;
        int READ_TIMEOUT_SECONDS = 15;
        int WRITE_TIMEOUT_SECONDS = 15;
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        httpClient = builder.connectTimeout(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(WRITE_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(READ_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .followRedirects(true)
                .addInterceptor(new LoggingInterceptor())
                .build();
    }

    /**
     * Only method 1 gets a body. A multipart request becomes a form wrapped in a
     * progress-reporting sink, and a binary request gets its raw bytes with its own content type.
     * Any other method, request type or a null binary body leaves OkHttp's default GET.
     */
    public final Request.Builder buildRequest(final HttpRequest2 request) {
        Request.Builder builder = new Request.Builder();
        // method 1 carries a request body
        if (request.getMethod() == 1) {
            if (request instanceof BaseRequest4) {
                List<BaseRequest4.FormPart> list = ((BaseRequest4) request).getParts();
                MultipartBody.Builder formBuilder = new MultipartBody.Builder();
                formBuilder.setType(MultipartBody.FORM);

                for (BaseRequest4.FormPart param : list) {
                    // A file part is sent as octet-stream under the file's name. A text part whose
                    // value is null or empty is dropped entirely.
                    if (param.file != null) {
                        formBuilder.addFormDataPart(param.name,
                                param.file.getName(),
                                RequestBody.create(MediaType.parse("application/octet-stream"), param.file));
                    } else if (!TextUtils.isEmpty(param.value)) {
                        formBuilder.addFormDataPart(param.name, param.value);
                    }
                }

                // Upload progress is forwarded to the dispatcher, which owns the main-looper
                // Handler.
                setProgressListener(new ProgressListener2() {
                    @Override
                    public void onProgress(HttpRequest2 request, long bytesWrite, long contentLength) {
                        callbackDispatcher.postProgress(request, bytesWrite, contentLength);
                    }
                });

                RequestBody requestBody = formBuilder.build();
                builder.post(new ProgressSink(requestBody, new RequestProgressCallback(request, progressListener)));
            } else if (request instanceof BinaryRequest){
                BinaryRequest binaryRequest = (BinaryRequest) request;
                if (binaryRequest.getBody() != null) {
                    builder.post(RequestBody.create(binaryRequest.getBody(), MediaType.get(binaryRequest.getContentType())));
                }
            }
        }

        Headers.Builder headerBuilder = new Headers.Builder();
        Map<String, String> headerMap = request.getHeaders();

        for (Map.Entry<String, String> entry : headerMap.entrySet())
            headerBuilder.add(entry.getKey(), entry.getValue());

        // Request.Builder.headers replaces every header already on the builder with the request's
        // map.
        builder.headers(headerBuilder.build());
        return builder;
    }

    /**
     * Records the cancellation and notifies the dispatcher; the OkHttp call itself is not canceled
     * here. A response that arrives later is dropped by the request.isCanceled check in
     * onResponse.
     */
    @Override
    public void onRemoved(@NonNull HttpRequest2 request) {
        if (Log2.isLoggable(Log.DEBUG))
            Log2.debug("ANet-NetworkOkHttpClient", "cancel request,url:" + request.getUrl());
        request.stats.addTrace("-cancel");
        callbackDispatcher.onCanceled(request);
    }

    @Override
    public <T extends NetResponse> void onLoaded(@NonNull HttpRequest2 request, @Nullable RequestListener<T> listener) {

        // An invalid request fails with error code 3 before timing or onStart, and onFinished is
        // not called for it.
        if (!request.isValid()) {
            HttpResponse response = new HttpResponse("invalid request!");
            response.errorCode = 3;
            callbackDispatcher.postFailure(listener, request, response);
            return;
        }

        request.stats.startTime = System.currentTimeMillis();
        request.stats.addTrace("startAsync");
        callbackDispatcher.onStart(request, listener);

        // Only exceptions thrown while building or enqueuing the call land here; network errors
        // arrive in onFailure.
        try {
            executeRequest(request, listener);
        } catch (Exception e) {
            HttpResponse response = HttpResponse.from(e);
            callbackDispatcher.postFailure(listener, request, response);
            callbackDispatcher.onFinished(request);
        }
    }

    public final <T extends NetResponse> void executeRequest(final HttpRequest2 request, @Nullable final RequestListener<T> listener) throws Exception {
        request.stats.url = request.getUrl();
        request.stats.headers = request.getHeaders();
        if (request instanceof BinaryRequest) {
            request.stats.body = ((BinaryRequest) request).getBody();
        }
        Request.Builder requestBuilder = buildRequest(request);
        requestBuilder.url(request.getUrl());
        request.stats.sendTime = System.currentTimeMillis();
        // Records how many calls were waiting in the shared OkHttp dispatcher when this one was
        // sent.
        request.stats.queuedCalls = httpClient.dispatcher().queuedCallsCount();

        if (Log2.isLoggable(Log.DEBUG))
            Log2.debug("ANet-NetworkOkHttpClient", "request:" + request);

        // an explicit host is sent as the Host header and verified against
        final OkHttpClient client;
        if (!TextUtils.isEmpty(request.getHost())) {
            // newBuilder shares the connection pool and dispatcher with the old client. The
            // replacement client is used for this call only.
            client = httpClient.newBuilder()
                    .hostnameVerifier(new HostnameVerifierImpl(request.getHost()))
                    .build();
            requestBuilder.header("Host", request.getHost());
        } else client = httpClient.newBuilder()
                .hostnameVerifier(OkHostnameVerifier.INSTANCE)
                .build();

        // These callbacks run on OkHttp's worker threads, so all listener delivery goes through
        // the dispatcher.
        client.newCall(requestBuilder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                if (Log2.isLoggable(Log.DEBUG))
                    Log2.debug("ANet-NetworkOkHttpClient", "onFailure:" + e.getMessage());
                request.stats.responseTime = System.currentTimeMillis();
                request.stats.result = RequestStatus.FAILURE;
                HttpResponse response = HttpResponse.from(e);
                callbackDispatcher.postFailure(listener, request, response);
                callbackDispatcher.onFinished(request);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response rawResponse) throws IOException {
                // A response for a canceled call or request is closed and adds a trace. The listener gets
                // nothing and onFinished is not called.
                if (!call.isCanceled() && !request.isCanceled()) {
                    request.stats.responseTime = System.currentTimeMillis();
                    int code;
                    HttpResponse3 httpResponse = null;
                    Class<T> parameterType = null;

                    try {
                        // resolve the response type from the listener's generic argument
                        if (null != listener) {
                            Class<?> targetClass = RequestListener.class;
                            // List callbacks resolve their first type argument against
                            // ListResponseCallback, and all other listeners resolve it against
                            // RequestListener.
                            if (listener instanceof ListResponseCallback)
                                targetClass = ListResponseCallback.class;
                            Type type = TypeResolver.getTypeArgument(listener.getClass(), targetClass, 0);
                            if (type != null) {
                                parameterType = (Class<T>) type;
                            }
                        }

                        code = rawResponse.code();
                        request.stats.httpCode = code;
                        // stats.result counts 2xx, 3xx and ACCEPTED_CODE as success; for example
                        // 302 is a success and 404 a failure.
                        if (code >= 200 && code < 400 || code == RequestStatus.ACCEPTED_CODE) {
                            request.stats.result = RequestStatus.SUCCESS;
                        } else request.stats.result = RequestStatus.FAILURE;

                        httpResponse = new OkHttpResponse(rawResponse);

                        // With no listener, or a type that cannot be resolved, the body is closed
                        // and the call is reported as a failure with this message.
                        if (parameterType == null) {
                            IoUtils.closeQuietly(httpResponse.getStream());
                            throw new HttpResponse("do not need a response!");
                        }

                        NetResponse response = ResponseParser.parse(request, parameterType, httpResponse);
                        request.stats.contentLength = httpResponse.getContentLength();
                        request.stats.parseTime = System.currentTimeMillis();
                        response.setRequest(request);

                        int statusCode = httpResponse.getStatusCode();
                        request.stats.addTrace("-statusCode" + statusCode);
                        // Applies the same range check to the parsed response's status after
                        // parsing, so the failure carries the code parsed from the body.
                        if (statusCode < 200 || statusCode >= 400 && statusCode != RequestStatus.ACCEPTED_CODE) {
                            IoUtils.closeQuietly(httpResponse.getStream());
                            HttpResponse exception = new HttpResponse("server error, code = " + statusCode);
                            exception.errorCode = response.getCode();
                            throw exception;
                        }

                        recordResponseData(request, response);
                        callbackDispatcher.postSuccess(listener, request, response);
                    } catch (Exception e) {
                        HttpResponse response = HttpResponse.from(e);
                        callbackDispatcher.postFailure(listener, request, response);
                        IoUtils.closeQuietly(httpResponse != null ? httpResponse.getStream() : null);
                    } finally {
                        request.stats.addTrace("-finishRequest");
                        callbackDispatcher.onFinished(request);
                    }

                } else {
                    request.stats.addTrace("canceled");
                    rawResponse.close();
                }
            }
        });
    }

    /**
     * Both references are weak, so progress is dropped once either the request or the listener has
     * been collected.
     */
    public static class RequestProgressCallback implements ProgressListener {
        public WeakReference<HttpRequest2> requestRef;
        public WeakReference<ProgressListener2> listenerRef;

        public RequestProgressCallback(HttpRequest2 request, WeakReference<ProgressListener2> listenerRef) {
            this.requestRef = new WeakReference<>(request);
            this.listenerRef = listenerRef;
        }

        @Override
        public void onProgress(long currentBytes, long totalBytes) {
            HttpRequest2 request = requestRef.get();
            ProgressListener2 listener = listenerRef == null ? null : listenerRef.get();
            if (request != null && listener != null) {
                listener.onProgress(request, currentBytes, totalBytes);
            }
        }
    }

    /**
     * Null is ignored and keeps the previous listener.
     */
    public void setProgressListener(ProgressListener2 progressListener) {
        if (progressListener != null)
            this.progressListener = new WeakReference<>(progressListener);
    }

    /**
     * Only String payloads are copied into stats. Exceptions from getData are logged and do not
     * affect the success callback that follows.
     */
    public final <T extends NetResponse> void recordResponseData(HttpRequest2 request, T response) {
        try {
            if (response.getData() instanceof String) {
                request.stats.responseData = response.getData();
            }
        } catch (Exception e) {
            Log2.error("ANet-NetworkOkHttpClient", "onResponse exception: " + e.getMessage());
        }
    }
}
