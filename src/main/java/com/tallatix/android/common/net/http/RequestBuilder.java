/*
 * Builds a Retrofit service with its own OkHttp client on each create call: 15 s connect and 30 s
 * read timeouts. An interceptor adds this builder's params and the session header to every request
 * and stores any session the server sends back. The base URL is the API host plus "/", since
 * Retrofit needs a trailing slash. The converter depends on the service interface.
 */
package com.tallatix.android.common.net.http;

import android.os.Handler;
import android.os.Looper;

import com.tallatix.android.common.net.ApiRequestClient;
import com.tallatix.android.common.net.api.DnsApi;
import com.tallatix.android.common.net.api.PingApi;
import com.tallatix.android.common.net.converter.StringConverterFactory;
import com.tallatix.android.common.util.ToastUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds Retrofit services against the app server. Requests carry the session and the params of
 * the bean given to withParams (as query values the call does not set itself). The String APIs
 * (DnsApi, PingApi) read raw text; the others read JSON with Gson.
 */
public class RequestBuilder {
    /**
     * Shared with every client this builder creates. The interceptor reads it when each request is
     * sent, so a later withParams call also reaches services already created.
     */
    private final Map<String, String> params = new HashMap<String, String>();

    public RequestBuilder withParams(Object bean) {
        // putAll lets a later bean replace the value of a key an earlier bean set.
        params.putAll(ApiRequestClient.beanParams(bean));
        return this;
    }

    public <T> T create(Class<T> service) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        HttpUrl.Builder url = request.url().newBuilder();
                        // A param is added only when the URL lacks it: a call with page=2 and
                        // params page=1, uid=7 goes out with page=2&uid=7.
                        for (Map.Entry<String, String> e : params.entrySet()) {
                            if (request.url().queryParameter(e.getKey()) == null) {
                                url.addQueryParameter(e.getKey(), e.getValue());
                            }
                        }
                        // header() replaces any session header the call set with the current
                        // stored session.
                        Response response = chain.proceed(request.newBuilder().url(url.build())
                                .header(ApiRequestClient.SESSION_HEADER, ApiRequestClient.getSessionId()).build());
                        // The stored session changes only when the response carries the header;
                        // otherwise the old one stays.
                        String session = response.header(ApiRequestClient.SESSION_HEADER);
                        if (session != null) {
                            ApiRequestClient.setSessionId(session);
                        }
                        return response;
                    }
                }).build();
        // Callbacks come on the main thread, as on a device.
        Retrofit.Builder builder = new Retrofit.Builder().baseUrl(ToastUtil.getApiHost() + "/").client(client)
                .callbackExecutor(new Handler(Looper.getMainLooper())::post);
        // Compares exact classes, so only these two interfaces get raw text, and all others are
        // read with Gson.
        if (service == DnsApi.class || service == PingApi.class) {
            builder.addConverterFactory(StringConverterFactory.create());
        } else {
            builder.addConverterFactory(GsonConverterFactory.create());
        }
        return builder.build().create(service);
    }
}
