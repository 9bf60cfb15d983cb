/*
 * Profile-edit result with code, message, two UserDataCollect fields and three flags that start
 * false.
 */
package com.galmero.webservice.parser;

public class EditProfileParser {

    public UserDataCollect user;
    public int code;
    public String message;
    public boolean updated = false;
    public boolean imageUpdated = false;
    public boolean defaultPreference = false;
    public UserDataCollect login_user;
}
