/*
 * Groups communication records into received, sent and combined lists; the three record types
 * share the same fields, and CommonCommunicationData adds type.
 */
package com.galmero.webservice.parser;

import java.util.ArrayList;
import java.util.List;

public class CommunicationData {

    /**
     * The lists start empty, not null, so callers can iterate or add to them before anything fills
     * them.
     */
    public List<ReceivedData> received = new ArrayList<>();
    public List<SentData> sent = new ArrayList<>();
    public List<CommonCommunicationData> commonCommunicationDatas = new ArrayList<>();


    public static class ReceivedData {
        public String id_activity,date,action,status,content;

        public String field_name ="";

    }

    public static class SentData {
        public String id_activity,date,action,status,content;

        public String field_name ="";

    }

    public static class CommonCommunicationData {
        public String id_activity,date,action,status,content,type;

        public String field_name ="";

    }
}
