/*
 * Holds one response shape as plain public fields: status values such as code, message,
 * responseCode, status and error, plus a DataCollect. That DataCollect carries session fields and
 * a list of CoursesData, each with an OrganisationDetail.
 */
package com.galmero.webservice.parser;

import java.io.Serializable;
import java.util.List;

public class CommonParser {

    public int code;
    public String message;
    public DataCollect data;
    public String responseCode;
    public String status;

    public boolean error;
    public String mobile;
    public String uid;
    public String auth_type;

    /**
     * The nested types are Serializable while CommonParser is not, so a DataCollect can go through
     * Java serialization but a whole CommonParser cannot.
     */
    public static class DataCollect implements Serializable {

        public String type;
        public String org;
        public String userid;
        public String refresh_token;
        public String token_expiry;
        public String session_expiry;
        public List<CoursesData> courses;
    }

    public static class CoursesData implements Serializable {

        public String org_id;
        public String org_code;
        public String completion;
        public String org_logo;
        public String checking_id;
        public OrganisationDetail org;
        public String id;
        public String title;
        public String desc;
        public String bg;
        public String score;

    }

    public static class OrganisationDetail implements Serializable {

        public String logo;
        public String id;
        public String code;
    }

    /**
     * Returns the string responseCode, not the int code.
     */
    public String getresponseCode() {
        return responseCode;
    }
}
