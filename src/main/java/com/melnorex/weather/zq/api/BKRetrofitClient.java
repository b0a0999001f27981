/*
 * Lazily builds one BKApiService per client instance, with short timeouts and Gson bodies, on the
 * host that getHost picks.
 */
package com.melnorex.weather.zq.api;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the weather app's {@link BKApiService} for a host type (2 or 5, see BKApiConstants).
 */
public class BKRetrofitClient {
    /**
     * In seconds, and applied to both connecting and reading.
     */
    private static final int TIME_OUT = 5;
    private final int hostType;
    private BKApiService service;

    public BKRetrofitClient(int hostType) {
        this.hostType = hostType;
    }

    public BKApiService getService() {
        // Built on the first call and reused after that.
        if (service == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
                    .readTimeout(TIME_OUT, TimeUnit.SECONDS)
                    .build();
            // An unknown host type fails here, at the first getService call, with getHost's
            // IllegalArgumentException unless the host setting is present.
            service = new Retrofit.Builder()
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl(BKApiConstantsKt.getHost(hostType))
                    .build()
                    .create(BKApiService.class);
        }
        return service;
    }
}
