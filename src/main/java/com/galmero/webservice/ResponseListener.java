package com.galmero.webservice;

/**
 * Both callbacks carry socketID, so one listener can serve several requests. The error callback
 * gets no body.
 */
public interface ResponseListener {

    void OnSuccessResponseListener(int socketID, String responseString);

    void OnErrorResponseListener(int socketID);
}
