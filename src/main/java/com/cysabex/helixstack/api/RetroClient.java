package com.cysabex.helixstack.api;

import com.cysabex.helixstack.utils.CONSTANTS;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit service for the game server; the base URL is the config's AL, which every
 * call that passes a relative path resolves against.
 */
public class RetroClient {

    private static Retrofit getRetrofitInstance() {
        return new Retrofit.Builder()
                .baseUrl(CONSTANTS.AL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public static ApiService getApiService() {
        return getRetrofitInstance().create(ApiService.class);
    }
}
