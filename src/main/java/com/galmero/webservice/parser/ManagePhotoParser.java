/*
 * Photo-management result with message, error text, an int code and a user.
 */
package com.galmero.webservice.parser;

public class ManagePhotoParser {

    public String message,error;
    public int code;
    public UserDataCollect user;


}
