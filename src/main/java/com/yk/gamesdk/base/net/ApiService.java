package com.yk.gamesdk.base.net;

import com.alibaba.fastjson.JSON;
import com.yk.gamesdk.base.tools.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Client of the SDK's server: POSTs the parameters as JSON to the base URL plus a path, off the
 * main thread, and parses the answer with fastjson.
 */
public class ApiService {

    /**
     * A system property that, when set, replaces the base URL given to init, e.g. to point the
     * SDK at a local server.
     */
    public static final String BASE_URL_PROPERTY = "yk.sdk.baseUrl";

    private static String sBaseUrl;
    private static Executor sExecutor;

    /**
     * A null executor runs requests on a thread pool of the SDK's own.
     */
    public static void init(String baseUrl, Executor executor) {
        sBaseUrl = baseUrl;
        sExecutor = executor != null ? executor : Executors.newCachedThreadPool();
    }

    public static Request post(String path) {
        return new Request(path);
    }

    public static class Request {
        private final String path;
        private final Map<String, Object> params = new HashMap<>();

        Request(String path) {
            this.path = path;
        }

        public Request addParam(Map<String, Object> params) {
            this.params.putAll(params);
            return this;
        }

        /**
         * HTTP 200 reaches onSuccess with the parsed body; any other status, or a failure to send,
         * read or parse, reaches onError with its message.
         */
        public <T> void execute(final JsonCallback<T> callback) {
            sExecutor.execute(() -> {
                ApiResponse<T> response = new ApiResponse<>();
                boolean ok = false;
                try {
                    String url = System.getProperty(BASE_URL_PROPERTY, sBaseUrl) + path;
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(15000);
                    connection.setRequestProperty("Content-Type", "application/json;charset=utf-8");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(JSON.toJSONString(params).getBytes(StandardCharsets.UTF_8));
                    }
                    int status = connection.getResponseCode();
                    if (status == HttpURLConnection.HTTP_OK) {
                        String answer = read(connection.getInputStream());
                        LogUtil.d("ApiService " + path + " -> " + answer);
                        response.body = callback.convert(answer);
                        ok = true;
                    } else {
                        response.message = "HTTP " + status + " " + connection.getResponseMessage();
                    }
                    connection.disconnect();
                } catch (Exception e) {
                    response.message = e.toString();
                }
                if (ok) {
                    callback.onSuccess(response);
                } else {
                    LogUtil.e("ApiService " + path + " failed: " + response.message);
                    callback.onError(response);
                }
            });
        }

        private static String read(InputStream in) throws IOException {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
