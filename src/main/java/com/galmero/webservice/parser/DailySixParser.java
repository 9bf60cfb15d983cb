/*
 * Holds a list of DailySixData entries, each with id, image, name, a recommendation flag and its
 * own status and code.
 */
package com.galmero.webservice.parser;

import java.util.List;

public class DailySixParser {

    public List<DailySixData> matches;

    public class DailySixData
    {
        public boolean daily_recomendation_enabled;
        public String id;
        public String image;
        public String name;
        public String status;
        public int code;
        public String responseCode;
    }
}
