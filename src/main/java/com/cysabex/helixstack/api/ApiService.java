/*
 * Declares Retrofit multipart POST calls whose target URL is passed per call, with each map entry
 * sent as its own form part; the overloads that take info also send that value as an "info"
 * request header.
 */
package com.cysabex.helixstack.api;

import com.cysabex.helixstack.utils.gdpr.adsOptions;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Url;

public interface ApiService{

    @Multipart
    @POST
    Call<ApiModel[]> requestArray(@Header("info")String info, @Url String url, @PartMap Map<String,String> body);

    @Multipart
    @POST
    Call<ApiModel[]> requestArray(@Url String url, @PartMap Map<String,String> body);

    @Multipart
    @POST
    Call<ApiModel> request(@Header("info")String info, @Url String url, @PartMap Map<String,String> body);

    @Multipart
    @POST
    Call<ApiModel> request(@Url String url, @PartMap Map<String,String> body);

    /**
     * Parses the response as adsOptions rather than ApiModel.
     */
    @POST()
    @Multipart
    Call<adsOptions> requestA(@Url String url,@PartMap Map<String,String> body);
}
