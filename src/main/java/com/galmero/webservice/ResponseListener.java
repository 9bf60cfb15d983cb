package com.galmero.webservice;

/**
 * Both callbacks carry requestCode, so one listener can serve several requests. The error callback
 * gets no body.
 */
public interface ResponseListener {

    void OnSuccessResponseListener(int requestCode, String responseString);

    void OnErrorResponseListener(int requestCode);
}
