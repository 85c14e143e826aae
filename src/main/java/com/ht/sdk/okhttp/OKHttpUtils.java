/*
 * Sends every SDK HTTP request through one shared OkHttp client. POST sends the params map as a
 * JSON body; GET appends the map as query parameters. Async calls parse the body into the type
 * named by the callback's generic argument. They then deliver either httpSuccess or httpFail on
 * the main thread, after first closing the loading dialog. Sync calls block the calling thread and
 * return only whether the server answered code 200.
 */
package com.ht.sdk.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.ht.sdk.net.model.BaseModel;
import com.ht.sdk.util.Logs;
import com.ht.sdk.view.LoadingDialog;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 网络请求工具 (OkHttp)
 * POST: 参数转成 json 提交; GET: 参数拼到 url 后面.
 * 返回统一为 {code, msg, data}, code == 200 为成功.
 */
public class OKHttpUtils {

    private static final String TAG = "OKHttpUtils";
    /**
     * Application-level success code inside the JSON body, separate from the HTTP status.
     */
    private static final int SUCCESS_CODE = 200;
    // 网络或解析出错时回调的 code
    private static final int ERROR_CODE = -1;
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Lazily created singleton, so all requests share one connection pool and one Handler.
     */
    private static OKHttpUtils instance;

    private final OkHttpClient mClient;
    private final Gson mGson;
    private final Handler mHandler;

    private OKHttpUtils() {
        // Each of connect, read and write may take up to 10 seconds, so an unreachable server
        // reaches onFailure after about that long.
        mClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();
        mGson = new Gson();
        // Bound to the main looper, so callbacks posted through it run on the UI thread whatever
        // thread OkHttp finishes on.
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Synchronized so that two threads calling first at the same time cannot build two clients.
     */
    public static synchronized OKHttpUtils getInstance() {
        if (instance == null) {
            instance = new OKHttpUtils();
        }
        return instance;
    }

    /**
     * 异步 POST, 结果在主线程回调
     */
    public <T> void doPost(Map<String, Object> params, String url, ResultCallback<T> callback) {
        Request request;
        // Request.Builder.url rejects a malformed URL by throwing, and that is reported as a
        // failed request rather than thrown to the caller.
        try {
            request = postRequest(url, params);
        } catch (Exception e) {
            sendFail(callback, ERROR_CODE, "请求地址错误: " + url);
            return;
        }
        enqueue(request, callback);
    }

    /**
     * 异步 GET, 参数拼到 url 后面, 结果在主线程回调
     */
    public <T> void doAsyncGet(String url, Map<String, Object> params, ResultCallback<T> callback) {
        // A null parse means the URL is malformed. The callback still receives ERROR_CODE on the
        // main thread, so callers need no separate error path.
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            sendFail(callback, ERROR_CODE, "请求地址错误: " + url);
            return;
        }
        HttpUrl.Builder builder = httpUrl.newBuilder();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                builder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        HttpUrl getUrl = builder.build();
        Logs.i(TAG, "GET " + getUrl);
        enqueue(new Request.Builder().url(getUrl).get().build(), callback);
    }

    /**
     * 同步 POST (在子线程调用), 请求成功且 code == 200 返回 true
     */
    public boolean doSyncPost(String url, Map<String, Object> params) {
        try {
            // execute() blocks, so this method must run off the main thread. Android rejects
            // network calls made on the main thread.
            Response response = mClient.newCall(postRequest(url, params)).execute();
            String body = response.body().string();
            Logs.i(TAG, "result: " + body);
            // A non-2xx HTTP status gives false without looking at the body.
            if (!response.isSuccessful()) {
                return false;
            }
            // Parsed without a type argument, since only code is needed. An empty body yields null
            // and so gives false.
            BaseModel model = mGson.fromJson(body, BaseModel.class);
            return model != null && model.getCode() == SUCCESS_CODE;
        } catch (Exception e) {
            Logs.e(TAG, "doSyncPost " + url + " error: " + e);
            return false;
        }
    }

    /**
     * 同步 POST, 同 doSyncPost
     */
    public boolean doPost(String url, Map<String, Object> params) {
        // Same as doSyncPost with the argument order url, params, so it also blocks.
        return doSyncPost(url, params);
    }

    private Request postRequest(String url, Map<String, Object> params) {
        // A null map serializes to "null", which becomes the request body.
        String json = mGson.toJson(params);
        Logs.i(TAG, "POST " + url + " params: " + json);
        return new Request.Builder()
                .url(url)
                .post(RequestBody.create(JSON, json))
                .build();
    }

    private <T> void enqueue(Request request, final ResultCallback<T> callback) {
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logs.e(TAG, call.request().url() + " error: " + e);
                sendFail(callback, ERROR_CODE, "网络请求失败,请检查网络");
            }

            @Override
            public void onResponse(Call call, Response response) {
                String body;
                try {
                    body = response.body().string();
                } catch (IOException e) {
                    sendFail(callback, ERROR_CODE, "网络请求失败,请检查网络");
                    return;
                }
                Logs.i(TAG, call.request().url() + " result: " + body);
                // For a non-2xx HTTP status, the HTTP status code is passed as the failure code,
                // so failure codes can be -1, an HTTP status, or a server code.
                if (!response.isSuccessful()) {
                    sendFail(callback, response.code(), "网络请求失败(" + response.code() + ")");
                    return;
                }
                BaseModel model;
                try {
                    // Parsed with the callback's generic type, so a new
                    // ResultCallback<BaseModel<LoginInfo>>(){} makes data a LoginInfo.
                    model = mGson.fromJson(body, getType(callback));
                } catch (Exception e) {
                    Logs.e(TAG, "parse error: " + e);
                    model = null;
                }
                // Gson returns null for an empty body, and that case shares the parse-error
                // message.
                if (model == null) {
                    sendFail(callback, ERROR_CODE, "数据解析失败");
                } else if (model.getCode() == SUCCESS_CODE) {
                    // The whole BaseModel is handed to httpSuccess, not just its data.
                    sendSuccess(callback, model);
                } else {
                    // The server's msg may be null, and it reaches httpFail unchanged.
                    sendFail(callback, model.getCode(), model.getMsg());
                }
            }
        });
    }

    /**
     * 匿名子类 new ResultCallback<X>(){} 的 X
     */
    private static Type getType(ResultCallback<?> callback) {
        // Only an anonymous or named subclass keeps its type argument at runtime. A raw subclass
        // gives a plain Class instead.
        Type superclass = callback.getClass().getGenericSuperclass();
        if (superclass instanceof ParameterizedType) {
            return ((ParameterizedType) superclass).getActualTypeArguments()[0];
        }
        // Falls back to raw BaseModel, so Gson fills data with its default types, such as maps for
        // JSON objects, instead of the intended model.
        return BaseModel.class;
    }

    // 先关掉加载框再回调, 回调里可能又打开新的加载框
    private <T> void sendSuccess(final ResultCallback<T> callback, final Object result) {
        mHandler.post(new Runnable() {
            @SuppressWarnings("unchecked")
            @Override
            public void run() {
                LoadingDialog.cancelDialogForLoading();
                callback.httpSuccess((T) result);
            }
        });
    }

    private <T> void sendFail(final ResultCallback<T> callback, final int code, final String msg) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                LoadingDialog.cancelDialogForLoading();
                callback.httpFail(code, msg);
            }
        });
    }
}
