/*
 * Key/value entry with SubCategory children; both levels carry an isSelected flag that starts
 * false, and each child holds a parent_id.
 */
package com.galmero.webservice.parser;

import java.io.Serializable;
import java.util.List;

public class DynamicDataParser {

    public String data_key,data_value;
    public List<SubCategory> subCategories;
    public boolean isSelected;


    public static class SubCategory implements Serializable {

        public String subcategory_id,subcategory_value;
        public int parent_id;
        public boolean isSelected;

    }
}
