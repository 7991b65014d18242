/*
 * One client serves every upload, and the answer always comes through the callback. It comes at
 * once on the caller's thread when the host or file is missing, and later on an OkHttp thread
 * otherwise.
 */
package unnamed;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads a file to a host as a multipart POST (field "file", with its "type"), and answers the
 * callback with the HTTP code (-1 when it could not be sent), the message and the response body.
 */
public class FileUploader {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public void upload(String host, File file, String type, Function3<Integer, String, String, Unit> callback) {
        // This check runs before any request is built, so an empty host or a missing file costs no
        // network call.
        if (TextUtils.isEmpty(host) || file == null || !file.exists()) {
            callback.invoke(-1, "no host or file", "");
            return;
        }
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("type", type)
                .addFormDataPart("file", file.getName(),
                        RequestBody.create(file, MediaType.parse("application/octet-stream")))
                .build();
        Request request = new Request.Builder().url(host).post(body).build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The exception's message may be null. String.valueOf turns that into the text
                // "null".
                callback.invoke(-1, String.valueOf(e.getMessage()), "");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String text;
                try {
                    text = response.body() != null ? response.body().string() : "";
                } catch (IOException e) {
                    response.close();
                    callback.invoke(-1, String.valueOf(e.getMessage()), "");
                    return;
                }
                // Every HTTP status reaches the callback, including errors such as 404 or 500.
                // Only send and read failures give -1.
                callback.invoke(response.code(), response.message(), text);
                response.close();
            }
        });
    }
}
