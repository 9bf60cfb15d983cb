/*
 * Passes each request to the rest of the OkHttp chain unchanged and returns its response as is.
 */
package com.galmero.webservice;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class MyInterceptor implements Interceptor {


    public MyInterceptor() {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
