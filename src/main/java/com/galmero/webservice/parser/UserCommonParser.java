/*
 * Flat user record: string fields that start null, plus an int code.
 */
package com.galmero.webservice.parser;

public class UserCommonParser {

    public String id,name,image,notification,step,id_people,access_token,message;
    public int code;
}
