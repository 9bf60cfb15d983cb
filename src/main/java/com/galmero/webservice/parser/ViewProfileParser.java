/*
 * Holds a single-profile response: code, message, two profile records and interest/shortlisted
 * values.
 */
package com.galmero.webservice.parser;

public class ViewProfileParser {
    public int code;
    public String message;

    public UserDataCollect user;
    public UserDataCollect login_user;
    public String interest = "";
    public boolean shortlisted = false;


}
