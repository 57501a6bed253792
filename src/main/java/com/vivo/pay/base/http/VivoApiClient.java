package com.vivo.pay.base.http;

import app.http.ServiceHolder;
import app.network.HttpConfig;

import com.vivo.pay.base.http.json.JsonUtil;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Base of the app's API clients: builds Retrofit services whose requests carry the common
 * parameters and headers of the app's {@link HttpConfig} (set in {@link ServiceHolder}), with JSON
 * bodies and RxJava 2 results.
 */
public class VivoApiClient {

    private static final long TIMEOUT_SECONDS = 15;

    private static OkHttpClient sClient;

    private static HttpConfig sClientConfig;

    /** A service of the NFC backend rooted at the base URL. */
    public static <T> T createService(String baseUrl, Class<T> service) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client())
                .addConverterFactory(GsonConverterFactory.create(JsonUtil.getGson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(service);
    }

    /** A service of the payment backend rooted at the base URL; the same client as the others. */
    public static <T> T createAltService(String baseUrl, Class<T> service) {
        return createService(baseUrl, service);
    }

    /** The shared client, rebuilt when the app's config changes. */
    private static synchronized OkHttpClient client() {
        HttpConfig config = ServiceHolder.getService();
        if (sClient == null || sClientConfig != config) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);
            if (config != null) {
                builder.addInterceptor(new CommonParamsInterceptor(config));
                builder.addInterceptor(config.createHeaderInterceptor());
                builder.addInterceptor(config.createAccountInterceptor());
            }
            sClient = builder.build();
            sClientConfig = config;
        }
        return sClient;
    }

    /**
     * Puts the common parameters into every POST form (the request's own values win) and lets the
     * config fill null values.
     */
    static final class CommonParamsInterceptor implements Interceptor {

        private final HttpConfig config;

        CommonParamsInterceptor(HttpConfig config) {
            this.config = config;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            RequestBody body = request.body();
            MediaType type = body == null ? null : body.contentType();
            boolean form = body == null || body.contentLength() == 0
                    || (type != null && "x-www-form-urlencoded".equals(type.subtype()));
            if (!"POST".equals(request.method()) || !form) {
                return chain.proceed(request);
            }
            Map<String, String> params = new LinkedHashMap<>(config.getCommonParams());
            if (body != null) {
                Buffer buffer = new Buffer();
                body.writeTo(buffer);
                for (String pair : buffer.readUtf8().split("&")) {
                    int split = pair.indexOf('=');
                    if (split > 0) {
                        params.put(URLDecoder.decode(pair.substring(0, split), "UTF-8"),
                                URLDecoder.decode(pair.substring(split + 1), "UTF-8"));
                    }
                }
            }
            config.applyCommonParams(params);
            FormBody.Builder out = new FormBody.Builder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                out.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
            return chain.proceed(request.newBuilder().post(out.build()).build());
        }
    }
}
