/*
 * Holds a shared map from height codes to display text, covering 4ft 6in through 6ft 11in. Codes
 * are written feet-inches, and whole feet are written without an inch part.
 */
package com.galmero.common;

import java.util.HashMap;

public class CommonArrayLists {

    /**
     * Public and static, so every caller shares and can change this one map; it stays empty until
     * getHeightArray is first called.
     */
    public static HashMap<String, String> heightArray = new HashMap<String, String>();

    /**
     * Puts all thirty entries on every call; the keys are distinct and repeated puts overwrite
     * them, so for example "5-10" always ends up mapped to "5ft 10in". Being a HashMap, its
     * iteration order is not height order.
     */
    public static HashMap<String, String> getHeightArray() {
        heightArray.put("4-6", "4ft 6in");
        heightArray.put("4-7", "4ft 7in");
        heightArray.put("4-8", "4ft 8in");
        heightArray.put("4-9", "4ft 9in");
        heightArray.put("4-10", "4ft 10in");
        heightArray.put("4-11", "4ft 11in");
        heightArray.put("5", "5ft");
        heightArray.put("5-1", "5ft 1in");
        heightArray.put("5-2", "5ft 2in");
        heightArray.put("5-3", "5ft 3in");
        heightArray.put("5-4", "5ft 4in");
        heightArray.put("5-5", "5ft 5in");
        heightArray.put("5-6", "5ft 6in");
        heightArray.put("5-7", "5ft 7in");
        heightArray.put("5-8", "5ft 8in");
        heightArray.put("5-9", "5ft 9in");
        heightArray.put("5-10", "5ft 10in");
        heightArray.put("5-11", "5ft 11in");
        heightArray.put("6", "6ft");
        heightArray.put("6-1", "6ft 1in");
        heightArray.put("6-2", "6ft 2in");
        heightArray.put("6-3", "6ft 3in");
        heightArray.put("6-4", "6ft 4in");
        heightArray.put("6-5", "6ft 5in");
        heightArray.put("6-6", "6ft 6in");
        heightArray.put("6-7", "6ft 7in");
        heightArray.put("6-8", "6ft 8in");
        heightArray.put("6-9", "6ft 9in");
        heightArray.put("6-10", "6ft 10in");
        heightArray.put("6-11", "6ft 11in");

        return heightArray;
    }
}
