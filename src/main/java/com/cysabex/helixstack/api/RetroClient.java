package com.cysabex.helixstack.api;

import android.os.Handler;
import android.os.Looper;

import com.cysabex.helixstack.utils.CONSTANTS;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit service for the game server; the base URL is the config's AL, which every
 * call that passes a relative path resolves against. Replies are delivered on the main thread, as
 * Retrofit does on a device, also where it does not detect Android (the Robolectric host).
 */
public class RetroClient {

    /**
     * Built lazily and cached: CONSTANTS.AL is read only on the first call, so later changes to it
     * do not reach this service.
     */
    private static ApiService apiService;

    private static Retrofit getRetrofitInstance() {
        return new Retrofit.Builder()
                .baseUrl(CONSTANTS.AL)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable runnable) {
                        // Each reply is posted to the main looper, so callbacks may touch views
                        // directly.
                        new Handler(Looper.getMainLooper()).post(runnable);
                    }
                })
                .build();
    }

    /** One service (and one HTTP client) serves every request. */
    public static synchronized ApiService getApiService() {
        // The method is synchronized, so two threads calling it together cannot build two
        // services.
        if (apiService == null) {
            apiService = getRetrofitInstance().create(ApiService.class);
        }
        return apiService;
    }
}
