/*
 * Sends GET requests to HOST's /appapi/ with the service name, the stored uid and token and the
 * URL-encoded parameter values, on a new thread for each request. The reply is parsed as a JSON
 * object, and its code, msg and info are posted to the main thread. There the two get overloads
 * turn info into JSON text: a String[] of entries for HttpCallback and a single String for
 * HttpCallback2. Any exception while connecting, reading or parsing posts onError instead.
 */
package com.pelbelia.common.http;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.CommonAppConfig;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Asks the server's appapi for a service, with the logged-in uid and token, and hands the answer
 * {"code","msg","info"} to the callback on the main thread; a failed connection reaches onError.
 */
public class HttpClient {

    public static void get(String service, Map<String, Object> params, HttpCallback callback) {
        request(service, params, (code, msg, info) -> {
            // An array gives one string per element, an object becomes a one-element array, and
            // null or any other value gives an empty array; so {"id":1} arrives as ["{\"id\":1}"].
            JSONArray list = info instanceof JSONArray ? (JSONArray) info : new JSONArray();
            if (info instanceof JSONObject) {
                list.add(info);
            }
            String[] array = new String[list.size()];
            for (int i = 0; i < array.length; i++) {
                array[i] = JSON.toJSONString(list.get(i));
            }
            callback.onSuccess(code, msg, array);
        }, callback::onError);
    }

    public static void get(String service, Map<String, Object> params, HttpCallback2 callback) {
        request(service, params, (code, msg, info) -> callback.onSuccess(code, msg, info == null ? null : JSON.toJSONString(info)), callback::onError);
    }

    private static void request(String service, Map<String, Object> params, Answer answer, Runnable onError) {
        Handler handler = new Handler(Looper.getMainLooper());
        // The uid and token are appended unencoded and read once per request, so before login the
        // URL carries "&uid=&token=".
        StringBuilder url = new StringBuilder(CommonAppConfig.HOST).append("/appapi/?service=").append(service)
                .append("&uid=").append(CommonAppConfig.getInstance().getUid())
                .append("&token=").append(CommonAppConfig.getInstance().getToken());
        if (params != null) {
            for (Map.Entry<String, Object> e : params.entrySet()) {
                // Only the values are encoded; the keys are added as given.
                url.append('&').append(e.getKey()).append('=').append(Uri.encode(String.valueOf(e.getValue())));
            }
        }
        new Thread(() -> {
            JSONObject body;
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url.toString()).openConnection();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                try (InputStream in = conn.getInputStream()) {
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
                body = JSON.parseObject(out.toString("UTF-8"));
            } catch (Exception e) {
                // getInputStream throws for error HTTP statuses, so those reach onError as well.
                handler.post(onError);
                return;
            }
            handler.post(() -> answer.onAnswer(body.getIntValue("code"), body.getString("msg"), body.get("info")));
        }, "HttpClient").start();
    }

    private interface Answer {
        void onAnswer(int code, String msg, Object info);
    }
}
