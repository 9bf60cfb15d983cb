/*
 * Two callbacks: one for a chosen action's text, one for returned data.
 */
package com.galmero.payments;

public interface Communicator {

    void actionSelected(String txt);

    void respond(String data);

}
