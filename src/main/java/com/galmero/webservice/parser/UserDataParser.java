/*
 * Holds a decoded response: a numeric code and message, profile records in matches, and, for
 * mailbox responses, MailboxData entries each wrapping one record.
 */
package com.galmero.webservice.parser;

import java.util.List;

public class UserDataParser {
    public int code;
    public String message;

    public List<UserDataCollect> matches;

    //Mailbox
    public List<MailboxData> list;

    public class MailboxData{
        public String content = "",com_id = "",action = "",field_name = "";
        public String type;
        public UserDataCollect user;
        public CommunicationData communication = new CommunicationData();
        public String count = "",date = "",status  = "";
    }



}
