/*
 * Builds and caches one Retrofit instance and three API service proxies, all static state guarded
 * by the class lock. Each service getter first calls getRetrofit, which reads the base URL from a
 * system property. If that URL differs from the one last used, getRetrofit rebuilds OkHttp and
 * Retrofit and clears the cached services, so the getter recreates its service against the new
 * address. Bodies are parsed with Gson and calls are returned as RxJava 2 types.
 */
package com.android.baselibrary.http;

import com.android.baselibrary.http.service.CircleApiService;
import com.android.baselibrary.http.service.DynamicApiService;
import com.android.baselibrary.http.service.UserApiService;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit 客户端
 * <p>
 * 服务端地址由系统属性 {@value #BASE_URL_PROPERTY} 配置(默认 {@value #DEFAULT_BASE_URL})，
 * 在创建 Retrofit 实例时读取；属性改变后下一次获取 ApiService 时按新地址重建。
 */
public class ApiClient {

    /**
     * 服务端地址的系统属性名
     */
    public static final String BASE_URL_PROPERTY = "gajipro.api.url";
    /**
     * 默认服务端地址
     */
    public static final String DEFAULT_BASE_URL = "http://localhost:8080/";

    /**
     * Timeouts in seconds, applied through TimeUnit.SECONDS when the OkHttp client is built.
     */
    private static final long CONNECT_TIMEOUT = 15;
    private static final long READ_TIMEOUT = 20;
    private static final long WRITE_TIMEOUT = 20;

    private static Retrofit sRetrofit;
    /**
     * The normalized URL that sRetrofit was built with, compared on every call to detect a changed
     * property.
     */
    private static String sBaseUrl;
    private static UserApiService sUserApiService;
    private static DynamicApiService sDynamicApiService;
    private static CircleApiService sCircleApiService;

    private ApiClient() {
    }

    /**
     * 当前配置的服务端地址(以 / 结尾)
     */
    private static String configuredBaseUrl() {
        // The property is read fresh on each call, so changing it at runtime takes effect on the
        // next service lookup.
        String url = System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL);
        // A blank value falls back to the default. The value is trimmed and given a trailing slash
        // because Retrofit's baseUrl requires a path ending in /, so " host/api " becomes
        // "host/api/".
        if (url == null || url.trim().isEmpty()) {
            url = DEFAULT_BASE_URL;
        }
        url = url.trim();
        return url.endsWith("/") ? url : url + "/";
    }

    private static synchronized Retrofit getRetrofit() {
        String baseUrl = configuredBaseUrl();
        if (sRetrofit == null || !baseUrl.equals(sBaseUrl)) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
                    .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                    .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)
                    .build();
            sRetrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            sBaseUrl = baseUrl;
            // Services made by the old Retrofit would still target the old URL, so they are
            // dropped and recreated lazily by their getters.
            sUserApiService = null;
            sDynamicApiService = null;
            sCircleApiService = null;
        }
        return sRetrofit;
    }

    /**
     * Synchronized on the class like getRetrofit, so creating the cached service cannot interleave
     * with a rebuild.
     */
    public static synchronized UserApiService getUserApiService() {
        Retrofit retrofit = getRetrofit();
        if (sUserApiService == null) {
            sUserApiService = retrofit.create(UserApiService.class);
        }
        return sUserApiService;
    }

    public static synchronized DynamicApiService getDynamicApiService() {
        Retrofit retrofit = getRetrofit();
        if (sDynamicApiService == null) {
            sDynamicApiService = retrofit.create(DynamicApiService.class);
        }
        return sDynamicApiService;
    }

    public static synchronized CircleApiService getCircleApiService() {
        Retrofit retrofit = getRetrofit();
        if (sCircleApiService == null) {
            sCircleApiService = retrofit.create(CircleApiService.class);
        }
        return sCircleApiService;
    }
}
