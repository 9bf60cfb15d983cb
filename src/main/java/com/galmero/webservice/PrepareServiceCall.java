/*
 * Builds Retrofit API clients from static methods and keeps them in static fields, so callers run
 * a prepare method first and then use service or ccAvenueService. Each call first constructs a
 * GenerateURL from its arguments. It then creates a fresh OkHttp client and a Retrofit instance
 * with a Gson converter, replacing any client built before.
 */
package com.galmero.webservice;

import com.galmero.common.Constants;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class PrepareServiceCall {

    /**
     * Both start null and stay null until the matching prepare method runs; each later call
     * replaces the instance.
     */
    public static APIService service, ccAvenueService;
    private static Retrofit.Builder builder, ccAvenueBuilder;
    public static String APPEND_URL = "";
    private static OkHttpClient.Builder httpClient = new OkHttpClient.Builder();

    /**
     * Rebuilds service on every call, against Constants.HOST_BASE_URL.
     */
    public static void prepareServiceAPI(int actionCode, String firstParam, String secondParam, String authToken) {

        new GenerateURL(actionCode, firstParam, secondParam, authToken);

        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient client = new OkHttpClient.Builder()

               .build();

        builder = new Retrofit.Builder()
                .baseUrl(Constants.HOST_BASE_URL)
                .addConverterFactory(GsonConverterFactory.create());

        Retrofit retrofit = builder
                .client(client)
                .build();


        service = retrofit.create(APIService.class);

    }



    public static void prepareCCAvenueServiceAPI(int actionCode, String group_option, String org, String userType) {

        new GenerateURL(actionCode, group_option, org, userType);

        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        // This client logs full request and response bodies, because the interceptor is set to
        // BODY level.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .build();

        ccAvenueBuilder = new Retrofit.Builder()
                .baseUrl("https://test.ccavenue.com/")
                .addConverterFactory(GsonConverterFactory.create());

        Retrofit retrofit = ccAvenueBuilder
                .client(client)
                .build();


        ccAvenueService = retrofit.create(APIService.class);

    }


}
