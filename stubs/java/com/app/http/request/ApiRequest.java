/*
 * Stand-in for the app's network library (not served by any registry). POSTs form fields (or a JSON
 * body) to ApiConfig.baseUrl + url on one background thread (in the order sent), keeps the server's session cookie, and
 * delivers on the main thread: envelope code 200 is a success (the body parsed into the result class,
 * or the raw body when none is set), any other code an error with the server's code and message,
 * and no answer an error with code -1.
 */
package com.app.http.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.app.http.ApiCallback;
import com.app.http.ApiConfig;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ApiRequest {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static final Gson GSON = new Gson();
    private static volatile String sessionCookie;

    private String url;
    private Class<?> resultClass;
    private int requestCode;
    private ApiCallback callback;
    private String jsonBody;
    private final List<String[]> params = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public ApiRequest(Context context) {
    }

    public ApiRequest setUrl(String url) {
        this.url = url;
        return this;
    }

    public ApiRequest setResultClass(Class<?> resultClass) {
        this.resultClass = resultClass;
        return this;
    }

    public ApiRequest setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public ApiRequest setCallback(ApiCallback callback) {
        this.callback = callback;
        return this;
    }

    public ApiRequest addParam(String key, String... values) {
        for (String value : values) {
            params.add(new String[]{key, value == null ? "" : value});
        }
        return this;
    }

    public ApiRequest setJsonBody(String jsonBody) {
        this.jsonBody = jsonBody;
        return this;
    }

    public void execute() {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                String body;
                try {
                    body = post();
                } catch (Exception e) {
                    deliverError(-1, "网络连接失败");
                    return;
                }
                try {
                    JsonObject envelope = GSON.fromJson(body, JsonObject.class);
                    int code = envelope.get("code").getAsInt();
                    if (code != 200) {
                        deliverError(code, envelope.has("message") && !envelope.get("message").isJsonNull()
                                ? envelope.get("message").getAsString() : "");
                        return;
                    }
                    final Object result = resultClass == null ? body : GSON.fromJson(body, resultClass);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.setOnSuccessCallback(requestCode, result);
                            }
                        }
                    });
                } catch (RuntimeException e) {
                    deliverError(-1, "数据解析失败");
                }
            }
        });
    }

    private String post() throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(ApiConfig.baseUrl + url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(20000);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        if (sessionCookie != null) {
            connection.setRequestProperty("Cookie", sessionCookie);
        }
        byte[] payload;
        if (jsonBody != null) {
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            payload = jsonBody.getBytes("UTF-8");
        } else {
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            StringBuilder form = new StringBuilder();
            for (String[] param : params) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(param[0], "UTF-8")).append('=').append(URLEncoder.encode(param[1], "UTF-8"));
            }
            payload = form.toString().getBytes("UTF-8");
        }
        OutputStream out = connection.getOutputStream();
        out.write(payload);
        out.close();
        String cookie = connection.getHeaderField("Set-Cookie");
        if (cookie != null) {
            sessionCookie = cookie.split(";", 2)[0];
        }
        InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toString("UTF-8");
    }

    private void deliverError(final int code, final String message) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.setOnErrorCallback(requestCode, code, message);
                }
            }
        });
    }
}
