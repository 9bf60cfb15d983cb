/*
 * Builds the option lists shown in single-select and multi-select bottom sheets, and turns stored
 * selection strings back into readable labels. Fixed lists come from arrays inside each method.
 * Religion, mother tongue, country, star, education and occupation lists are parsed with Gson from
 * the POPULATE_DATA preference, while state, city and caste lists come from JSON or a parser the
 * caller passes in. Stored selections are tilde-separated key strings: the builders split them
 * with CommonUtillities.splitByTild to set isSelected, and the get_ methods map them to
 * comma-joined labels through getCommonValues. The filtertext methods narrow a full list by a
 * typed query and hand the result to a sheet adapter.
 */
package com.galmero.common;

import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.galmero.adapter.multipleupload.PhotoUpload;
import com.galmero.adapter.multiselect.MultiselectBottomSheetAdapter;
import com.galmero.adapter.multiselect.MultiselectBottomSheetHeadingAdapter;
import com.galmero.adapter.singleselect.RegistrationBottomSheetAdapter;
import com.galmero.adapter.singleselect.RegistrationBottomSheetHeadingAdapter;
import com.galmero.storage.SharedData;
import com.galmero.webservice.parser.DynamicDataParser;
import com.galmero.webservice.parser.ImagesData;
import com.galmero.webservice.parser.PopulateParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Has only static members and keeps no state between calls; every method rebuilds its arrays or
 * re-reads preferences on each call, so a result reflects whatever is stored at that moment.
 */
public class Utillities {

    public static String EMAIL_PATTERN = "[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+";
    /**
     * Ten digits in all, the first being 6, 7, 8 or 9; "9876543210" matches, while "5876543210"
     * and any number with a prefix or spaces do not.
     */
    public static String MOBILE_PATTERN = "^[6789]\\d{9}$";
    /**
     * Matches only the part up to and including "@", so it can recognise an address that is still
     * being typed, such as "name@".
     */
    public static String EMAIL_PATTERN_SUGGESTIONS = "[a-zA-Z0-9._-]+@";


    /**
     * Keys are 1-based positions written as strings, so "Myself" gets "1" and "Friend" gets "7";
     * no row is marked selected.
     */
    public static List<DynamicDataParser> profileForArray() {

        String[] profileFor = {"Myself", "Son", "Daughter", "Brother", "Sister", "Relative", "Friend"};

        List<DynamicDataParser> dynamicDataParsers = new ArrayList<>();

        for (int i = 0; i < profileFor.length; i++) {

            DynamicDataParser d = new DynamicDataParser();
            d.data_key = String.valueOf(i + 1);
            d.data_value = profileFor[i];

            dynamicDataParsers.add(d);
        }

        return dynamicDataParsers;
    }

    /**
     * Matches ignoring case, so "son" or "BROTHER" give "Male" and "daughter" or "Sister" give
     * "Female". Myself, Relative, Friend, any text not in the array, and null (equalsIgnoreCase
     * returns false for null) all give "". The loop keeps running after a match, but at most one
     * entry can equal the input.
     */
    public static String getGender(String profileFor) {

        String[] profileFor_ = {"MySelf", "Son", "Daughter", "Brother", "Sister", "Relative", "Friend"};
        String gender = "";

        for (int i = 0; i < profileFor_.length; i++) {

            if (profileFor_[i].equalsIgnoreCase(profileFor)) {

                if (profileFor_[i].equalsIgnoreCase("Son") || profileFor_[i].equalsIgnoreCase("Brother")) {

                    gender = "Male";
                } else if (profileFor_[i].equalsIgnoreCase("Daughter") || profileFor_[i].equalsIgnoreCase("Sister")) {

                    gender = "Female";
                } else {

                    gender = "";
                }
            }
        }
        return gender;
    }


    /**
     * Male gets key "1" and Female gets key "2"; no selection is set.
     */
    public static List<DynamicDataParser> profileGender() {

        String[] profileFor = {"Male", "Female"};

        List<DynamicDataParser> dynamicDataParsers = new ArrayList<>();

        for (int i = 0; i < profileFor.length; i++) {

            DynamicDataParser d = new DynamicDataParser();
            d.data_key = String.valueOf(i + 1);
            d.data_value = profileFor[i];

            dynamicDataParsers.add(d);
        }

        return dynamicDataParsers;
    }


    /**
     * Builds the religion list, optionally headed by an Any row, and marks rows whose key appears
     * among the tilde-separated ids in relegionId. It returns null instead of a list when the
     * cached populate data cannot be parsed into an object.
     */
    public static List<DynamicDataParser> relegionData(boolean AnyCaseThenADD, String relegionId) {

        // If the preference text is "null", Gson parses it to a null PopulateParser, which leads
        // to the null return below; text that is not valid JSON makes fromJson throw, and nothing
        // here catches that.
        String populatedata = String.valueOf(SharedData.getPref("POPULATE_DATA", "null"));
        PopulateParser parsepopulatedata = new Gson().fromJson(populatedata, PopulateParser.class);

        String part[] = null;
        try {

            // Splits the stored selection on tildes; for example "3~9999" becomes the parts "3"
            // and "9999".
            part = CommonUtillities.splitByTild(relegionId);
        } catch (Exception ex) {

            // If splitting throws, part becomes a one-element array holding "888888888", so the
            // isSelected tests below still run and only a key equal to that string could match.
            part = new String[1];
            part[0] = "888888888";
            ex.printStackTrace();
        }

        List<DynamicDataParser> list = new ArrayList<>();

        if (AnyCaseThenADD) {

            DynamicDataParser my = new DynamicDataParser();
            // Key "9999" marks the Any row in every builder here that has one, and stored
            // selections use the same key to select it.
            my.data_key = "9999";
            my.data_value = "Any";

            if (part != null) {

                // Selected only when the id string is non-null, is neither "null" nor empty, and
                // one split part equals this key exactly; with "3~9999", the Any row and the
                // religion with id 3 are both selected.
                my.isSelected = relegionId != null && !relegionId.equalsIgnoreCase("null") && !relegionId.equalsIgnoreCase("") && Arrays.asList(part).contains(my.data_key);
            }
            // Given an empty, non-null sub-list so that code walking subCategories, such as the
            // heading filters below, can call size() on this row.
            my.subCategories = new ArrayList<>();
            list.add(my);

        }

        if (parsepopulatedata != null) {

            if (parsepopulatedata.religon != null && parsepopulatedata.religon.size() > 0) {
                for (int i = 0; i < parsepopulatedata.religon.size(); i++) {

                    DynamicDataParser my = new DynamicDataParser();
                    // Numeric ids become string keys so that they compare with the split parts,
                    // which are strings.
                    my.data_key = String.valueOf(parsepopulatedata.religon.get(i).id_religion);
                    my.data_value = parsepopulatedata.religon.get(i).religion;
                    if (part != null) {

                        my.isSelected = relegionId != null && !relegionId.equalsIgnoreCase("null") && !relegionId.equalsIgnoreCase("") && Arrays.asList(part).contains(my.data_key);
                    }
                    list.add(my);
                }
            }
        } else {

            // A null result is returned even when the Any row was already added, so callers must
            // check for null rather than for an empty list.
            list = null;
        }

        return list;
    }


    /**
     * Builds the mother tongue list from cached populate data; only CaseFlag equal to 1 adds the
     * Any row. No row is marked selected, and unparsed data gives null, just as in relegionData.
     */
    public static List<DynamicDataParser> mothertongueData(int CaseFlag) {

        String populatedata = String.valueOf(SharedData.getPref("POPULATE_DATA", "null"));
        PopulateParser parsepopulatedata = new Gson().fromJson(populatedata, PopulateParser.class);

        List<DynamicDataParser> list = new ArrayList<>();

        if (CaseFlag == 1) {

            DynamicDataParser my = new DynamicDataParser();
            my.data_key = "9999";
            my.data_value = "Any";
            list.add(my);
        }

        if (parsepopulatedata != null) {

            if (parsepopulatedata.mothertongue != null && parsepopulatedata.mothertongue.size() > 0) {
                for (int i = 0; i < parsepopulatedata.mothertongue.size(); i++) {

                    DynamicDataParser my = new DynamicDataParser();
                    my.data_key = String.valueOf(parsepopulatedata.mothertongue.get(i).id_mothertongue);
                    my.data_value = parsepopulatedata.mothertongue.get(i).mothertongue;
                    list.add(my);
                }
            }
        } else {

            list = null;
        }

        return list;
    }


    /**
     * Builds a two-heading list for the heading sheet: an optional Any row, then a "FREQUENTLY
     * USED MOTHER TONGUE" heading and a "MORE OPTIONS" heading. Each mother tongue goes under
     * exactly one heading as a SubCategory, and is marked selected when its id is among the
     * tilde-separated mothertongue_ids.
     */
    public static List<DynamicDataParser> frequentMothertongueData(boolean addAny, String mothertongue_ids) {

        // Names are compared exactly and with case, so a server name such as "hindi" or "Oriya "
        // would go to MORE OPTIONS instead of the frequent heading.
        String mostUsedLanguages[] = {"Assamese", "Bengali", "Gujarati", "Hindi", "Kannada", "Malayalam", "Marathi", "Marwari", "Oriya", "Punjabi", "Sindhi", "Tamil", "Telugu", "Urdu"};


        String part[] = null;
        try {

            part = CommonUtillities.splitByTild(mothertongue_ids);
        } catch (Exception ex) {

            part = new String[1];
            part[0] = "888888888";
            ex.printStackTrace();
        }


        String populatedata = String.valueOf(SharedData.getPref("POPULATE_DATA", "null"));
        PopulateParser parsepopulatedata = new Gson().fromJson(populatedata, PopulateParser.class);

        List<DynamicDataParser> list = new ArrayList<>();

        if (addAny) {

            DynamicDataParser my = new DynamicDataParser();
            my.data_key = "9999";
            my.data_value = "Any";

            if (part != null) {

                my.isSelected = mothertongue_ids != null && !mothertongue_ids.equalsIgnoreCase("null") && !mothertongue_ids.equalsIgnoreCase("") && Arrays.asList(part).contains(my.data_key);
            }
            my.subCategories = new ArrayList<>();
            list.add(my);
        }

        if (parsepopulatedata != null) {

            // Both headings are created only when the server list has entries; if it is empty, the
            // result holds only the optional Any row.
            if (parsepopulatedata.mothertongue != null && parsepopulatedata.mothertongue.size() > 0) {

                DynamicDataParser my_more = new DynamicDataParser();
                my_more.data_key = "MORE OPTIONS";
                my_more.data_value = "MORE OPTIONS";
                my_more.subCategories = new ArrayList<>();

                DynamicDataParser my_frequent = new DynamicDataParser();
                my_frequent.data_key = "FREQUENTLY USED MOTHER TONGUE";
                my_frequent.data_value = "FREQUENTLY USED MOTHER TONGUE";
                my_frequent.subCategories = new ArrayList<>();


                List<DynamicDataParser.SubCategory> frequentlyUsedList = new ArrayList<>();
                List<DynamicDataParser.SubCategory> totalList = new ArrayList<>();

                if (parsepopulatedata.mothertongue != null && parsepopulatedata.mothertongue.size() > 0) {
                    for (int i = 0; i < parsepopulatedata.mothertongue.size(); i++) {

                        // Splits the languages in one pass: names found in mostUsedLanguages go to
                        // the frequent list and all others to the total list, each keeping its
                        // server order.
                        if (Arrays.asList(mostUsedLanguages).contains(parsepopulatedata.mothertongue.get(i).mothertongue)) {

                            DynamicDataParser.SubCategory subCategory = new DynamicDataParser.SubCategory();
                            subCategory.subcategory_id = String.valueOf(parsepopulatedata.mothertongue.get(i).id_mothertongue);
                            subCategory.subcategory_value = parsepopulatedata.mothertongue.get(i).mothertongue;
                            if (part != null) {

                                subCategory.isSelected = mothertongue_ids != null && !mothertongue_ids.equalsIgnoreCase("null") && !mothertongue_ids.equalsIgnoreCase("") && Arrays.asList(part).contains(subCategory.subcategory_id);
                            }
                            // parent_id holds the position of the entry in the server list, not
                            // the id of a heading.
                            subCategory.parent_id = i;
                            frequentlyUsedList.add(subCategory);
                        } else {

                            DynamicDataParser.SubCategory subCategory = new DynamicDataParser.SubCategory();
                            subCategory.subcategory_id = String.valueOf(parsepopulatedata.mothertongue.get(i).id_mothertongue);
                            subCategory.subcategory_value = parsepopulatedata.mothertongue.get(i).mothertongue;
                            subCategory.parent_id = i;

                            if (part != null) {

                                subCategory.isSelected = mothertongue_ids != null && !mothertongue_ids.equalsIgnoreCase("null") && !mothertongue_ids.equalsIgnoreCase("") && Arrays.asList(part).contains(subCategory.subcategory_id);
                            }

                            totalList.add(subCategory);
                        }
                    }
                }

                if (totalList.size() > 0) {
                    my_more.subCategories.addAll(totalList);
                }

                if (frequentlyUsedList.size() > 0) {
                    my_frequent.subCategories.addAll(frequentlyUsedList);
                }

                // The frequent heading always comes before MORE OPTIONS, and both are added even
                // if one of them ended up with no sub-rows.
                list.add(my_frequent);
                list.add(my_more);
            }
        } else {

            list = null;
        }

        return list;
    }


    /**
     * Keys equal the labels except for Any, whose key is "9999". Selection uses String.contains on
     * the whole stored string rather than on split parts, so "Never Married~Divorced" selects
     * those two rows and is case-sensitive.
     */
    public static List<DynamicDataParser> maritalStatusDataMale(boolean AnyCaseThenADD, String MaritalStatusKeys) {

        String MaritalStatus[];
        String MaritalStatusKeys_key[];

        if (AnyCaseThenADD) {

            // MaritalStatus and MaritalStatusKeys_key are parallel: the label at index i belongs
            // to the key at index i, so both arrays must change together.
            MaritalStatus = new String[]{"Any", "Never Married", "Widowed", "Divorced", "Awaiting divorce"};
            MaritalStatusKeys_key = new String[]{"9999", "Never Married", "Widowed", "Divorced", "Awaiting divorce"};
        } else {

            MaritalStatus = new String[]{"Never Married", "Widowed", "Divorced", "Awaiting divorce"};
            MaritalStatusKeys_key = new String[]{"Never Married", "Widowed", "Divorced", "Awaiting divorce"};
        }

        List<DynamicDataParser> dynamicDataParsers = new ArrayList<>();

        for (int i = 0; i < MaritalStatus.length; i++) {

            DynamicDataParser d = new DynamicDataParser();
            d.data_key = MaritalStatusKeys_key[i];
            d.data_value = MaritalStatus[i];
            d.isSelected = MaritalStatusKeys != null && !MaritalStatusKeys.equalsIgnoreCase("null") && !MaritalStatusKeys.equalsIgnoreCase("") && MaritalStatusKeys.contains(d.data_key);
            dynamicDataParsers.add(d);
        }

        return dynamicDataParsers;
    }


    /**
     * Same structure and substring selection as maritalStatusDataMale, built from a table with
     * "Widower" where the male table has "Widowed".
     */
    public static List<DynamicDataParser> maritalStatusDataFemale(boolean AnyCaseThenADD, String MaritalStatusKeys) {

        String MaritalStatus[];
        String MaritalStatusKeys_key[];

        if (AnyCaseThenADD) {

            MaritalStatus = new String[]{"Any", "Never Married", "Widower", "Divorced", "Awaiting divorce"};
            MaritalStatusKeys_key = new String[]{"9999", "Never Married", "Widower", "Divorced", "Awaiting divorce"};
        } else {

            MaritalStatus = new String[]{"Never Married", "Widower", "Divorced", "Awaiting divorce"};
            MaritalStatusKeys_key = new String[]{"Never Married", "Widower", "Divorced", "Awaiting divorce"};
        }

        List<DynamicDataParser> dynamicDataParsers = new ArrayList<>();

        for (int i = 0; i < MaritalStatus.length; i++) {

            DynamicDataParser d = new DynamicDataParser();
            d.data_key = MaritalStatusKeys_key[i];
            d.data_value = MaritalStatus[i];
            d.isSelected = MaritalStatusKeys != null && !MaritalStatusKeys.equalsIgnoreCase("null") && !MaritalStatusKeys.equalsIgnoreCase("") && MaritalStatusKeys.contains(d.data_key);
            dynamicDataParsers.add(d);
        }

        return dynamicDataParsers;
    }


    /**
     * Its table holds both "Widower" and "Widowed" so that a value saved from either gender list
     * resolves; for example "9999~Divorced" gives "Any, Divorced".
     */
    public static String get_MaritalStatus(boolean AnyCaseThenADD, String Keys) {

        String MaritalStatus[] = new String[]{"Any", "Never Married", "Widower", "Divorced", "Awaiting divorce", "Widowed"};
        String MaritalStatusKeys_key[] = new String[]{"9999", "Never Married", "Widower", "Divorced", "Awaiting divorce", "Widowed"};


        return getCommonValues(Keys, MaritalStatusKeys_key, MaritalStatus);
    }


    /**
     * Plain country list keyed by id_country and labelled with country_name, with no Any row and
     * no selection; it returns null when the cached data does not parse.
     */
    public static List<DynamicDataParser> countryData() {

        String populatedata = String.valueOf(SharedData.getPref("POPULATE_DATA", "null"));
        PopulateParser parsepopulatedata = new Gson().fromJson(populatedata, PopulateParser.class);

        List<DynamicDataParser> list = new ArrayList<>();

        if (parsepopulatedata != null) {

            if (parsepopulatedata.countries != null && parsepopulatedata.countries.size() > 0) {
                for (int i = 0; i < parsepopulatedata.countries.size(); i++) {

                    DynamicDataParser my = new DynamicDataParser();
                    my.data_key = String.valueOf(parsepopulatedata.countries.get(i).id_country);
                    my.data_value = parsepopulatedata.countries.get(i).country_name;
                    list.add(my);

                }
            }
        } else {

            list = null;
        }

        return list;
    }


    /**
     * Works like frequentMothertongueData but for countries: an optional Any row, then "FREQUENTLY
     * USED COUNTRY" and "MORE OPTIONS" headings whose sub-rows are keyed by country id and marked
     * selected from the tilde-separated country_ids.
     */
    public static List<DynamicDataParser> frequentCountryData(boolean addAny, String country_ids) {

        String part[] = null;
        try {

            part = CommonUtillities.splitByTild(country_ids);
        } catch (Exception ex) {

            part = new String[1];
            part[0] = "888888888";
            ex.printStackTrace();
        }

        // Names must equal country_name exactly, including case and spacing, for a country to be
        // listed under the frequent heading.
        String mostUsedCountry[] = {"India", "United States of America", "United Arab Emirates",
                "Malaysia", "United Kingdom", "Australia", "Saudi Arabia", "Canada", "Singapore", "Kuwait", "Oman",
                "Bahrain", "Qatar", "Germany", "New Zealand", "France", "Ireland", "Switzerland",
                "South Africa", "Sri Lanka", "Indonesia", "Nepal", "Pakistan", "Bangladesh"};


        String populatedata = String.valueOf(SharedData.getPref("POPULATE_DATA", "null"));
        PopulateParser parsepopulatedata = new Gson().fromJson(populatedata, PopulateParser.class);

        List<DynamicDataParser> list = new ArrayList<>();


        if (addAny) {

            DynamicDataParser my = new DynamicDataParser();
            my.data_key = "9999";
            my.data_value = "Any";
            if (part != null) {

                my.isSelected = country_ids != null && !country_ids.equalsIgnoreCase("null") && !country_ids.equalsIgnoreCase("") && Arrays.asList(part).contains(my.data_key);
            }
            my.subCategories = new ArrayList<>();
            list.add(my);
        }


        if (parsepopulatedata != null) {

            if (parsepopulatedata.countries != null && parsepopulatedata.countries.size() > 0) {

                DynamicDataParser my_more = new DynamicDataParser();
                my_more.data_key = "MORE OPTIONS";
                my_more.data_value = "MORE OPTIONS";
                my_more.subCategories = new ArrayList<>();

                DynamicDataParser my_frequent = new DynamicDataParser();
                my_frequent.data_key = "FREQUENTLY USED COUNTRY";
                my_frequent.data_value = "FREQUENTLY USED COUNTRY";
                my_frequent.subCategories = new ArrayList<>();



                List<DynamicDataParser.SubCategory> frequentlyUsedList = new ArrayList<>();
                List<DynamicDataParser.SubCategory> totalList = new ArrayList<>();

                if (parsepopulatedata.countries != null && parsepopulatedata.countries.size() > 0) {
                    for (int i = 0; i < parsepopulatedata.countries.size(); i++) {

                        // Each country lands in exactly one of the two lists, in the same order as
                        // the server list.
                        if (Arrays.asList(mostUsedCountry).contains(parsepopulatedata.countries.get(i).country_name)) {

                            DynamicDataParser.SubCategory subCategory = new DynamicDataParser.SubCategory();
                            subCategory.subcategory_id = String.valueOf(parsepopulatedata.countries.get(i).id_country);
                            subCategory.subcategory_value = parsepopulatedata.countries.get(i).country_name;
                            subCategory.parent_id = i;
                            if (part != null) {

                                subCategory.isSelected = country_ids != null && !country_ids.equalsIgnoreCase("null") && !country_ids.equalsIgnoreCase("") && Arrays.asList(part).contains(subCategory.subcategory_id);
                            }
                            frequentlyUsedList.add(subCategory);
                        } else {

                            DynamicDataParser.SubCategory subCategory = new DynamicDataParser.SubCategory();
                            subCategory.subcategory_id = String.valueOf(parsepopulatedata.countries.get(i).id_country);
                            subCategory.subcategory_value = parsepopulatedata.countries.get(i).country_name;
                            subCategory.parent_id = i;
                            if (part != null) {

                                subCategory.isSelected = country_ids != null && !country_ids.equalsIgnoreCase("null") && !country_ids.equalsIgnoreCase("") && Arrays.asList(part).contains(subCategory.subcategory_id);
                            }
                            totalList.add(subCategory);
                        }
                    }
                }

                if (totalList.size() > 0) {
                    my_more.subCategories.addAll(totalList);

                }

                if (frequentlyUsedList.size() > 0) {
                    my_frequent.subCategories.addAll(frequentlyUsedList);

                }

                // Heading order is fixed: frequent first, then MORE OPTIONS, both after the
                // optional Any row.
                list.add(my_frequent);
                list.add(my_more);
            }
        } else {

            list = null;
        }

        return list;
    }


    /**
     * Keys are phone codes, not country ids, and labels put the name, two spaces and the code in
     * parentheses; a country named X with code 7 shows as "X  (7)".
     */
    public static List<DynamicDataParser> countryCodeData() {

        String populatedata = String.valueOf(SharedData.getPref("POPULATE_DATA", "null"));
        PopulateParser parsepopulatedata = new Gson().fromJson(populatedata, PopulateParser.class);

        List<DynamicDataParser> list = new ArrayList<>();

        if (parsepopulatedata != null) {

            if (parsepopulatedata.countries != null && parsepopulatedata.countries.size() > 0) {
                for (int i = 0; i < parsepopulatedata.countries.size(); i++) {

                    DynamicDataParser my = new DynamicDataParser();
                    my.data_key = String.valueOf(parsepopulatedata.countries.get(i).phone_code);
                    my.data_value = parsepopulatedata.countries.get(i).country_name + "  (" + parsepopulatedata.countries.get(i).phone_code + ")";
                    list.add(my);

                }
            }
        } else {

            list = null;
        }

        return list;
    }


    /**
     * Same two-heading layout as frequentCountryData, but keyed and labelled by phone code as in
     * countryCodeData, with a shorter frequent list of ten names. Only addAny equal to 1 adds the
     * Any row, and no row or sub-row is marked selected.
     */
    public static List<DynamicDataParser> frequentCountryCodeData(int addAny) {

        // Sized for exactly ten entries; a new name needs a larger array as well as one more
        // assignment.
        String mostUsedCountry[] = new String[10];

        mostUsedCountry[0] = "India";
        mostUsedCountry[1] = "United States of America";
        mostUsedCountry[2] = "United Arab Emirates";
        mostUsedCountry[3] = "Malaysia";
        mostUsedCountry[4] = "United Kingdom";
        mostUsedCountry[5] = "Australia";
        mostUsedCountry[6] = "Saudi Arabia";
        mostUsedCountry[7] = "Canada";
        mostUsedCountry[8] = "Singapore";
        mostUsedCountry[9] = "Kuwait";

        String populatedata = String.valueOf(SharedData.getPref("POPULATE_DATA", "null"));
        PopulateParser parsepopulatedata = new Gson().fromJson(populatedata, PopulateParser.class);

        List<DynamicDataParser> list = new ArrayList<>();

        // This Any row gets an empty subCategories list but no isSelected value.
        if (addAny == 1) {

            DynamicDataParser my = new DynamicDataParser();
            my.data_key = "9999";
            my.data_value = "Any";
            my.subCategories = new ArrayList<>();
            list.add(my);
        }
        if (parsepopulatedata != null) {

            if (parsepopulatedata.countries != null && parsepopulatedata.countries.size() > 0) {


                DynamicDataParser my_more = new DynamicDataParser();
                my_more.data_key = "MORE OPTIONS";
                my_more.data_value = "MORE OPTIONS";
                my_more.subCategories = new ArrayList<>();

                DynamicDataParser my_frequent = new DynamicDataParser();
                my_frequent.data_key = "FREQUENTLY USED COUNTRY";
                my_frequent.data_value = "FREQUENTLY USED COUNTRY";
                my_frequent.subCategories = new ArrayList<>();



                List<DynamicDataParser.SubCategory> frequentlyUsedList = new ArrayList<>();
                List<DynamicDataParser.SubCategory> totalList = new ArrayList<>();

                if (parsepopulatedata.countries != null && parsepopulatedata.countries.size() > 0) {
                    for (int i = 0; i < parsepopulatedata.countries.size(); i++) {

                        if (Arrays.asList(mostUsedCountry).contains(parsepopulatedata.countries.get(i).country_name)) {

                            // Sub-row ids are phone codes here, so a chosen sub-row yields a
                            // dialling code rather than a country id.
                            DynamicDataParser.SubCategory subCategory = new DynamicDataParser.SubCategory();
                            subCategory.subcategory_id = String.valueOf(parsepopulatedata.countries.get(i).phone_code);
                            subCategory.subcategory_value = parsepopulatedata.countries.get(i).country_name + "  (" + parsepopulatedata.countries.get(i).phone_code + ")";
                            subCategory.parent_id = i;
                            frequentlyUsedList.add(subCategory);
                        } else {

                            DynamicDataParser.SubCategory subCategory = new DynamicDataParser.SubCategory();
                            subCategory.subcategory_id = String.valueOf(parsepopulatedata.countries.get(i).phone_code);
                            subCategory.subcategory_value = parsepopulatedata.countries.get(i).country_name + "  (" + parsepopulatedata.countries.get(i).phone_code + ")";
                            subCategory.parent_id = i;

                            totalList.add(subCategory);
                        }
                    }
                }

                if (totalList.size() > 0) {
                    my_more.subCategories.addAll(totalList);

                }

                if (frequentlyUsedList.size() > 0) {
                    my_frequent.subCategories.addAll(frequentlyUsedList);

                }

                list.add(my_frequent);
                list.add(my_more);

            }
        } else {

            list = null;
        }


        return list;
    }


    /**
     * Builds the star list from cached populate data with no Any row, marking rows whose id is
     * among the tilde-separated star_ids.
     */
    public static List<DynamicDataParser> getStarData(String star_ids) {

        String part[] = null;
        try {

            part = CommonUtillities.splitByTild(star_ids);
        } catch (Exception ex) {

            part = new String[1];
            part[0] = "888888888";
            ex.printStackTrace();
        }

        String populatedata = String.valueOf(SharedData.getPref("POPULATE_DATA", "null"));
        PopulateParser parsepopulatedata = new Gson().fromJson(populatedata, PopulateParser.class);

        List<DynamicDataParser> list = new ArrayList<>();

        if (parsepopulatedata != null) {

            if (parsepopulatedata.stars != null && parsepopulatedata.stars.size() > 0) {
                for (int i = 0; i < parsepopulatedata.stars.size(); i++) {

                    DynamicDataParser my = new DynamicDataParser();
                    my.data_key = String.valueOf(parsepopulatedata.stars.get(i).id_star);
                    // A space is appended to every star label, so a label compared with the raw
                    // server text will not be equal.
                    my.data_value = parsepopulatedata.stars.get(i).star + " ";
                    if (part != null) {

                        my.isSelected = star_ids != null && !star_ids.equalsIgnoreCase("null") && !star_ids.equalsIgnoreCase("") && Arrays.asList(part).contains(my.data_key);
                    }
                    list.add(my);

                }
            }
        } else {

            list = null;
        }

        return list;
    }


    /**
     * Parses the states from the JSON given by the caller rather than from the preference, and
     * marks rows whose id is among the tilde-separated stateId.
     */
    public static List<DynamicDataParser> stateData(String responseJson, String stateId) {

        String part[] = null;
        try {

            part = CommonUtillities.splitByTild(stateId);
        } catch (Exception ex) {

            part = new String[1];
            part[0] = "888888888";
            ex.printStackTrace();
        }

        PopulateParser parsepopulatedata = new Gson().fromJson(responseJson, PopulateParser.class);
        List<DynamicDataParser> list = new ArrayList<>();

        if (parsepopulatedata != null) {

            if (parsepopulatedata.states != null && parsepopulatedata.states.size() > 0) {
                for (int i = 0; i < parsepopulatedata.states.size(); i++) {

                    DynamicDataParser my = new DynamicDataParser();
                    my.data_key = String.valueOf(parsepopulatedata.states.get(i).id_state);
                    my.data_value = parsepopulatedata.states.get(i).state_name;
                    if (part != null) {

                        my.isSelected = stateId != null && !stateId.equalsIgnoreCase("null") && !stateId.equalsIgnoreCase("") && Arrays.asList(part).contains(my.data_key);
                    }
                    list.add(my);

                }
            }

            // An Any row is added only when the response has no states, so the sheet still offers
            // one choice; it is selected when "9999" is among the stored ids.
            if (parsepopulatedata.states == null || parsepopulatedata.states.size() == 0) {

                DynamicDataParser my = new DynamicDataParser();
                my.data_key = "9999";
                my.data_value = "Any";
                if (part != null) {

                    my.isSelected = stateId != null && !stateId.equalsIgnoreCase("null") && !stateId.equalsIgnoreCase("") && Arrays.asList(part).contains(my.data_key);
                }
                list.add(my);
            }
        } else {

            list = null;
        }

        return list;
    }


    /**
     * Parses cities from the JSON given by the caller and marks rows whose id is among the
     * tilde-separated city ids. Unlike stateData and getCaste, an empty city list gives an empty
     * result, with no Any row.
     */
    public static List<DynamicDataParser> cityData(String responseJson, String city) {

        String part[] = null;
        try {

            part = CommonUtillities.splitByTild(city);
        } catch (Exception ex) {

            part = new String[1];
            part[0] = "888888888";
            ex.printStackTrace();
        }

        PopulateParser parsepopulatedata = new Gson().fromJson(responseJson, PopulateParser.class);
        List<DynamicDataParser> list = new ArrayList<>();

        if (parsepopulatedata != null) {
            if (parsepopulatedata.cities != null && parsepopulatedata.cities.size() > 0) {
                for (int i = 0; i < parsepopulatedata.cities.size(); i++) {

                    DynamicDataParser my = new DynamicDataParser();
                    my.data_key = String.valueOf(parsepopulatedata.cities.get(i).id_city);
                    my.data_value = parsepopulatedata.cities.get(i).city_name;
                    if (part != null) {

                        my.isSelected = city != null && !city.equalsIgnoreCase("null") && !city.equalsIgnoreCase("") && Arrays.asList(part).contains(my.data_key);
                    }
                    list.add(my);

                }
            }
        } else {

            list = null;
        }

        return list;
    }


    /**
     * Takes an already parsed PopulateParser instead of JSON. It lists castes with selection from
     * the tilde-separated castes string, and a null parser gives null.
     */
    public static List<DynamicDataParser> getCaste(PopulateParser parsepopulatedata, String castes) {

        List<DynamicDataParser> list = new ArrayList<>();

        String part[] = null;
        try {

            part = CommonUtillities.splitByTild(castes);
        } catch (Exception ex) {

            part = new String[1];
            part[0] = "888888888";
            ex.printStackTrace();
        }

        if (parsepopulatedata != null) {

            if (parsepopulatedata.caste != null && parsepopulatedata.caste.size() > 0) {
                for (int i = 0; i < parsepopulatedata.caste.size(); i++) {

                    DynamicDataParser my = new DynamicDataParser();
                    my.data_key = String.valueOf(parsepopulatedata.caste.get(i).id_caste);
                    my.data_value = parsepopulatedata.caste.get(i).caste;
                    if (part != null) {

                        my.isSelected = castes != null && !castes.equalsIgnoreCase("null") && !castes.equalsIgnoreCase("") && Arrays.asList(part).contains(my.data_key);
                    }
                    list.add(my);

                }
            }

            // With no castes, a single Any row keyed "9999" is returned, so the list is never
            // empty when the parser is present.
            if (parsepopulatedata.caste == null || parsepopulatedata.caste.size() == 0) {

                DynamicDataParser my = new DynamicDataParser();
                my.data_key = "9999";
                my.data_value = "Any";
                if (part != null) {

                    my.isSelected = castes != null && !castes.equalsIgnoreCase("null") && !castes.equalsIgnoreCase("") && Arrays.asList(part).contains(my.data_key);
                }
                list.add(my);
            }
        } else {

            list = null;
            return list;
        }

        return list;
    }


    /**
     * Builds one row per education category, with the educations of that category as sub-rows.
     * Categories and sub-rows are both marked selected against the same tilde-separated part list,
     * so a stored string can hold category ids and education ids together.
     */
    public static List<DynamicDataParser> educationData(String educationCategory) {

        String part[] = null;
        try {

            part = CommonUtillities.splitByTild(educationCategory);
        } catch (Exception ex) {

            part = new String[1];
            part[0] = "888888888";
            ex.printStackTrace();
        }

        String populatedata = String.valueOf(SharedData.getPref("POPULATE_DATA", "null"));
        PopulateParser parsepopulatedata = new Gson().fromJson(populatedata, PopulateParser.class);

        List<DynamicDataParser> list = new ArrayList<>();

        if (parsepopulatedata != null) {

            if (parsepopulatedata.education_category != null && parsepopulatedata.education_category.size() > 0) {

                for (int i = 0; i < parsepopulatedata.education_category.size(); i++) {

                    DynamicDataParser my = new DynamicDataParser();
                    my.data_key = String.valueOf(parsepopulatedata.education_category.get(i).id_education_category);
                    my.data_value = String.valueOf(parsepopulatedata.education_category.get(i).education_category);
                    if (part != null) {

                        my.isSelected = educationCategory != null && !educationCategory.equalsIgnoreCase("null") && !educationCategory.equalsIgnoreCase("") && Arrays.asList(part).contains(my.data_key);
                    }
                    my.subCategories = new ArrayList<>();

                    List<DynamicDataParser.SubCategory> subCategoryList = new ArrayList<>();

                    if (parsepopulatedata.education != null && parsepopulatedata.education.size() > 0) {

                        for (int k = 0; k < parsepopulatedata.education.size(); k++) {

                            // Scans the whole education list once for every category, so the cost
                            // grows with categories times educations; an education whose category
                            // id matches no category is left out.
                            if (parsepopulatedata.education.get(k).id_education_category == parsepopulatedata.education_category.get(i).id_education_category) {

                                DynamicDataParser.SubCategory parseEducationSubCategory = new DynamicDataParser.SubCategory();
                                parseEducationSubCategory.subcategory_id = String.valueOf(parsepopulatedata.education.get(k).id_education);
                                parseEducationSubCategory.subcategory_value = parsepopulatedata.education.get(k).education;
                                parseEducationSubCategory.parent_id = parsepopulatedata.education.get(k).id_education_category;
                                if (part != null) {

                                    // Sub-row selection uses the education id, and parent_id takes
                                    // the category id (not a list position as in the frequent
                                    // builders).
                                    parseEducationSubCategory.isSelected = educationCategory != null && !educationCategory.equalsIgnoreCase("null") && !educationCategory.equalsIgnoreCase("") && Arrays.asList(part).contains(parseEducationSubCategory.subcategory_id);
                                }

                                subCategoryList.add(parseEducationSubCategory);
                            }
                        }

                        if (subCategoryList.size() > 0) {
                            my.subCategories.addAll(subCategoryList);
                        }
                    }
                    list.add(my);
                }
            }
        } else {

            list = null;
        }

        return list;
    }


    /**
     * Mirrors educationData for occupations: category rows, each holding the occupations whose
     * category id matches, with selection from the tilde-separated occupation ids.
     */
    public static List<DynamicDataParser> occupationData(String occupation) {

        String part[] = null;
        try {

            part = CommonUtillities.splitByTild(occupation);
        } catch (Exception ex) {

            part = new String[1];
            part[0] = "888888888";
            ex.printStackTrace();
        }

        String populatedata = String.valueOf(SharedData.getPref("POPULATE_DATA", "null"));
        PopulateParser parsepopulatedata = new Gson().fromJson(populatedata, PopulateParser.class);

        List<DynamicDataParser> list = new ArrayList<>();

        if (parsepopulatedata != null) {

            if (parsepopulatedata.occupation_category != null && parsepopulatedata.occupation_category.size() > 0) {
                for (int i = 0; i < parsepopulatedata.occupation_category.size(); i++) {

                    DynamicDataParser my = new DynamicDataParser();
                    my.data_key = String.valueOf(parsepopulatedata.occupation_category.get(i).id_occupation_category);
                    my.data_value = String.valueOf(parsepopulatedata.occupation_category.get(i).occupation_category);
                    if (part != null) {

                        my.isSelected = occupation != null && !occupation.equalsIgnoreCase("null") && !occupation.equalsIgnoreCase("") && Arrays.asList(part).contains(my.data_key);
                    }
                    my.subCategories = new ArrayList<>();

                    List<DynamicDataParser.SubCategory> subCategoryList = new ArrayList<>();

                    if (parsepopulatedata.occupation != null && parsepopulatedata.occupation.size() > 0) {

                        for (int k = 0; k < parsepopulatedata.occupation.size(); k++) {

                            // Each category scans the full occupation list, and an occupation
                            // appears under the first and only category whose id equals its own
                            // category id.
                            if (parsepopulatedata.occupation.get(k).id_occupation_category == parsepopulatedata.occupation_category.get(i).id_occupation_category) {

                                DynamicDataParser.SubCategory parseOccupationSubCategory = new DynamicDataParser.SubCategory();
                                parseOccupationSubCategory.subcategory_id = String.valueOf(parsepopulatedata.occupation.get(k).id_occupation);
                                parseOccupationSubCategory.subcategory_value = parsepopulatedata.occupation.get(k).occupation;
                                parseOccupationSubCategory.parent_id = parsepopulatedata.occupation.get(k).id_occupation_category;
                                if (part != null) {

                                    parseOccupationSubCategory.isSelected = occupation != null && !occupation.equalsIgnoreCase("null") && !occupation.equalsIgnoreCase("") && Arrays.asList(part).contains(parseOccupationSubCategory.subcategory_id);
                                }

                                subCategoryList.add(parseOccupationSubCategory);
                            }
                        }

                        if (subCategoryList.size() > 0) {
                            my.subCategories.addAll(subCategoryList);
                        }
                    }
                    list.add(my);
                }
            }
        } else {

            list = null;
        }

        return list;
    }


    /**
     * Keys are lowercase forms of the labels; this key and label pair must match get_bodyType so
     * that saved values convert back.
     */
    public static List<DynamicDataParser> bodyType() {


        String[] bodyType = {"Slim", "Athletic", "Average", "Heavy"};
        String[] bodyType_keys = {"slim", "athletic", "average", "heavy"};


        List<DynamicDataParser> dynamicDataParsers = new ArrayList<>();

        for (int i = 0; i < bodyType.length; i++) {

            DynamicDataParser d = new DynamicDataParser();
            d.data_key = bodyType_keys[i];
            d.data_value = bodyType[i];


            dynamicDataParsers.add(d);
        }

        return dynamicDataParsers;
    }


    /**
     * Converts stored keys to labels; "slim~heavy" gives "Slim, Heavy". Keys not in the table are
     * dropped without notice.
     */
    public static String get_bodyType(boolean AnyCaseThenADD, String bodyIds) {

        String[] bodyType = {"Slim", "Athletic", "Average", "Heavy"};
        String bodyType_keys[] = {"slim", "athletic", "average", "heavy"};


        return getCommonValues(bodyIds, bodyType_keys, bodyType);
    }


    /**
     * Keys are the lowercase labels and must stay in step with get_complexionType.
     */
    public static List<DynamicDataParser> complexionType() {


        String[] complexionType = {"Fair", "Wheatish", "Brown", "Dark"};
        String[] complexionType_keys = {"fair", "wheatish", "brown", "dark"};


        List<DynamicDataParser> dynamicDataParsers = new ArrayList<>();

        for (int i = 0; i < complexionType.length; i++) {

            DynamicDataParser d = new DynamicDataParser();
            d.data_key = complexionType_keys[i];
            d.data_value = complexionType[i];


            dynamicDataParsers.add(d);
        }

        return dynamicDataParsers;
    }


    /**
     * For example "fair~dark" becomes "Fair, Dark".
     */
    public static String get_complexionType(boolean AnyCaseThenADD, String complexionIds) {

        String[] complexionType = {"Fair", "Wheatish", "Brown", "Dark"};
        String complexionType_keys[] = {"fair", "wheatish", "brown", "dark"};


        return getCommonValues(complexionIds, complexionType_keys, complexionType);
    }

    /**
     * With the flag on, the first row is labelled "Doesn't Matter" with key "9999". Selection is a
     * case-sensitive substring test on the whole stored string, so "normal~challenged" selects
     * both real rows.
     */
    public static List<DynamicDataParser> physicalType(boolean AnyCaseThenADD, String physicalStatus) {


        String[] physicalType;
        String[] physicalType_keys;

        if (AnyCaseThenADD) {

            physicalType = new String[]{"Doesn't Matter", "Normal", "Physically Challenged"};
            physicalType_keys = new String[]{"9999", "normal", "challenged"};

        } else {

            physicalType = new String[]{"Normal", "Physically Challenged"};
            physicalType_keys = new String[]{"normal", "challenged"};

        }


        List<DynamicDataParser> dynamicDataParsers = new ArrayList<>();

        for (int i = 0; i < physicalType.length; i++) {

            DynamicDataParser d = new DynamicDataParser();
            d.data_key = physicalType_keys[i];
            d.data_value = physicalType[i];
            d.isSelected = physicalStatus != null && !physicalStatus.equalsIgnoreCase("null") && !physicalStatus.equalsIgnoreCase("") && physicalStatus.contains(d.data_key);
            dynamicDataParsers.add(d);
        }

        return dynamicDataParsers;
    }


    /**
     * Its Any table maps "any" to "Any" and "9999" to "Doesn't Matter", so either stored form
     * converts; with the flag off, only normal and challenged convert.
     */
    public static String get_physicalType(boolean AnyCaseThenADD, String physicalIds) {


        String[] physicalType;
        String[] physicalType_keys;

        if (AnyCaseThenADD) {

            physicalType = new String[]{"Any", "Doesn't Matter", "Normal", "Physically Challenged"};
            physicalType_keys = new String[]{"any", "9999", "normal", "challenged"};

        } else {

            physicalType = new String[]{"Normal", "Physically Challenged"};
            physicalType_keys = new String[]{"normal", "challenged"};

        }


        return getCommonValues(physicalIds, physicalType_keys, physicalType);
    }


    /**
     * Builds eating-habit rows; with the flag off there is no "Doesn't Matter" row. This split has
     * no try around it, so an exception from splitByTild reaches the caller, unlike the guarded
     * splits elsewhere.
     */
    public static List<DynamicDataParser> eatingHabits(boolean AnyCaseThenADD, String eatingHabbits) {


        String[] eatingHabbits_;
        String[] eatingHabbits_keys;

        if (AnyCaseThenADD) {

            eatingHabbits_ = new String[]{"Doesn't Matter", "Vegetarian", "Non-vegetarian", "Eggeterian"};
            eatingHabbits_keys = new String[]{"9999", "vegetarian", "nonvegetarian", "eggeterian"};

        } else {

            eatingHabbits_ = new String[]{"Vegetarian", "Non-vegetarian", "Eggeterian"};
            eatingHabbits_keys = new String[]{"vegetarian", "nonvegetarian", "eggeterian"};

        }


        List<DynamicDataParser> dynamicDataParsers = new ArrayList<>();

        for (int i = 0; i < eatingHabbits_.length; i++) {

            DynamicDataParser d = new DynamicDataParser();
            d.data_key = eatingHabbits_keys[i];
            d.data_value = eatingHabbits_[i];
            // Case-sensitive match against each tilde-separated stored key ("vegetarian" is part of
            // "nonvegetarian"). The Any row is labelled "Doesn't Matter" with key 9999.
            d.isSelected = eatingHabbits != null && !eatingHabbits.equalsIgnoreCase("null") && !eatingHabbits.equalsIgnoreCase("") && Arrays.asList(CommonUtillities.splitByTild(eatingHabbits)).contains(d.data_key);
            dynamicDataParsers.add(d);
        }

        return dynamicDataParsers;
    }


    /**
     * Resolves saved keys with the same tables as eatingHabits; "vegetarian~eggeterian" gives
     * "Vegetarian, Eggeterian", and "9999" resolves only when the flag is on.
     */
    public static String get_eating_habbits(boolean AnyCaseThenADD, String eatingHabbbitsIds) {


        String[] eatingHabbits_;
        String[] eatingHabbits_keys;

        if (AnyCaseThenADD) {

            eatingHabbits_ = new String[]{"Doesn't Matter", "Vegetarian", "Non-vegetarian", "Eggeterian"};
            eatingHabbits_keys = new String[]{"9999", "vegetarian", "nonvegetarian", "eggeterian"};

        } else {

            eatingHabbits_ = new String[]{"Vegetarian", "Non-vegetarian", "Eggeterian"};
            eatingHabbits_keys = new String[]{"vegetarian", "nonvegetarian", "eggeterian"};

        }


        return getCommonValues(eatingHabbbitsIds, eatingHabbits_keys, eatingHabbits_);
    }


    /**
     * Rows are Yes, No and Occationally, with a "Doesn't Matter" row keyed "9999" in front when
     * the flag is on.
     */
    public static List<DynamicDataParser> drinkingsmokingHabits(boolean AnyCaseThenADD, String drinkingSmokingHabits) {


        String[] drinkingSmokingHabits_;
        String[] drinkingSmokingHabits_keys;

        if (AnyCaseThenADD) {

            drinkingSmokingHabits_ = new String[]{"Doesn't Matter", "Yes", "No", "Occationally"};
            drinkingSmokingHabits_keys = new String[]{"9999", "yes", "no", "occationally"};

        } else {

            drinkingSmokingHabits_ = new String[]{"Yes", "No", "Occationally"};
            drinkingSmokingHabits_keys = new String[]{"yes", "no", "occationally"};

        }


        List<DynamicDataParser> dynamicDataParsers = new ArrayList<>();

        for (int i = 0; i < drinkingSmokingHabits_.length; i++) {

            DynamicDataParser d = new DynamicDataParser();
            d.data_key = drinkingSmokingHabits_keys[i];
            d.data_value = drinkingSmokingHabits_[i];
            // Substring test on the whole stored string (no key here is part of another); Any is 9999.
            d.isSelected = drinkingSmokingHabits != null && !drinkingSmokingHabits.equalsIgnoreCase("null") && !drinkingSmokingHabits.equalsIgnoreCase("") && drinkingSmokingHabits.contains(d.data_key);
            dynamicDataParsers.add(d);
        }

        return dynamicDataParsers;
    }


    /**
     * Converts saved keys with the same tables; for example "no~occationally" gives "No,
     * Occationally".
     */
    public static String get_drinking_smoking_habbits(boolean AnyCaseThenADD, String drinkingSmokingHabitsIds) {


        String[] drinkingSmokingHabits_;
        String[] drinkingSmokingHabits_keys;

        if (AnyCaseThenADD) {

            drinkingSmokingHabits_ = new String[]{"Doesn't Matter", "Yes", "No", "Occationally"};
            drinkingSmokingHabits_keys = new String[]{"9999", "yes", "no", "occationally"};

        } else {

            drinkingSmokingHabits_ = new String[]{"Yes", "No", "Occationally"};
            drinkingSmokingHabits_keys = new String[]{"yes", "no", "occationally"};

        }


        return getCommonValues(drinkingSmokingHabitsIds, drinkingSmokingHabits_keys, drinkingSmokingHabits_);
    }


    /**
     * Covers 41 to 140 inclusive, which is 100 rows; the key is the bare number and the label adds
     * " Kgs", so 41 shows as "41 Kgs".
     */
    public static List<DynamicDataParser> weights() {

        List<DynamicDataParser> dynamicDataParsers = new ArrayList<>();

        for (int i = 41; i < 141; i++) {

            DynamicDataParser d = new DynamicDataParser();
            d.data_key = String.valueOf(i);
            d.data_value = i + " Kgs";
            dynamicDataParsers.add(d);
        }

        return dynamicDataParsers;
    }


    /**
     * Keys are lowercase forms of the labels, kept in the same order as in get_family_Values.
     */
    public static List<DynamicDataParser> familyValues() {


        String[] family_values = {"Orthodox", "Liberal", "Traditional", "Moderate"};
        String[] family_values_keys = {"orthodox", "liberal", "traditional", "moderate"};


        List<DynamicDataParser> dynamicDataParsers = new ArrayList<>();

        for (int i = 0; i < family_values.length; i++) {

            DynamicDataParser d = new DynamicDataParser();
            d.data_key = family_values_keys[i];
            d.data_value = family_values[i];


            dynamicDataParsers.add(d);
        }

        return dynamicDataParsers;
    }


    /**
     * For example "orthodox~moderate" gives "Orthodox, Moderate".
     */
    public static String get_family_Values(String familyIds) {


        String[] family_values = {"Orthodox", "Liberal", "Traditional", "Moderate"};
        String[] family_values_keys = {"orthodox", "liberal", "traditional", "moderate"};


        return getCommonValues(familyIds, family_values_keys, family_values);
    }


    /**
     * Keys are the lowercase labels nuclear, joint and others.
     */
    public static List<DynamicDataParser> familyType() {


        String[] family_type = {"Nuclear", "Joint", "Others"};
        String[] family_type_keys = {"nuclear", "joint", "others"};


        List<DynamicDataParser> dynamicDataParsers = new ArrayList<>();

        for (int i = 0; i < family_type.length; i++) {

            DynamicDataParser d = new DynamicDataParser();
            d.data_key = family_type_keys[i];
            d.data_value = family_type[i];


            dynamicDataParsers.add(d);
        }

        return dynamicDataParsers;
    }


    /**
     * Converts saved family type keys; "joint" gives "Joint".
     */
    public static String get_family_Types(String FamilyIds) {


        String[] family_type = {"Nuclear", "Joint", "Others"};
        String[] family_type_keys = {"nuclear", "joint", "others"};


        return getCommonValues(FamilyIds, family_type_keys, family_type);
    }


    /**
     * Always seven rows with keys "0" to "6": "None", "1 Brother", "2 Brothers" to "5 Brothers",
     * then key "6" labelled "5+ Brothers".
     */
    public static List<DynamicDataParser> NumberOfBrother() {

        List<DynamicDataParser> dynamicDataParsers = new ArrayList<>();

        DynamicDataParser d_first = new DynamicDataParser();
        d_first.data_key = "0";
        d_first.data_value = "None";

        dynamicDataParsers.add(d_first);

        for (int i = 1; i <= 6; i++) {

            DynamicDataParser d = new DynamicDataParser();
            d.data_key = String.valueOf(i);

            if (i == 1) {

                d.data_value = i + " Brother";
            } else if (i == 6) {

                // Evaluated left to right, so i - 1 is worked out first and then joined to the
                // text: 6 becomes "5+ Brothers".
                d.data_value = i - 1 + "+ Brothers";
            } else {

                d.data_value = i + " Brothers";
            }


            dynamicDataParsers.add(d);
        }

        return dynamicDataParsers;
    }


    /**
     * Lists "None" and then one row per count up to brotherMarried, so 3 gives None, "1 Brother
     * Married", "2 Brothers  Married" and "3 Brothers  Married". Zero or a negative value gives
     * only None. Labels for two or more contain two spaces.
     */
    public static List<DynamicDataParser> NumberOfBrotherMarried(int brotherMarried) {

        List<DynamicDataParser> dynamicDataParsers = new ArrayList<>();

        DynamicDataParser d_first = new DynamicDataParser();
        d_first.data_key = "0";
        d_first.data_value = "None";

        dynamicDataParsers.add(d_first);

        for (int i = 1; i <= brotherMarried; i++) {

            DynamicDataParser d = new DynamicDataParser();
            d.data_key = String.valueOf(i);

            if (i == 1) {

                d.data_value = i + " Brother Married";
            } else if (i == 6) {

                // Reached only when brotherMarried is 6 or more; key "6" is then labelled "5+
                // Brothers  Married".
                d.data_value = i - 1 + "+ Brothers  Married";
            } else {

                d.data_value = i + " Brothers  Married";
            }


            dynamicDataParsers.add(d);
        }

        return dynamicDataParsers;
    }


    /**
     * Same seven-row layout as NumberOfBrother, with key "6" labelled "5+ Sisters".
     */
    public static List<DynamicDataParser> NumberOfSisters() {

        List<DynamicDataParser> dynamicDataParsers = new ArrayList<>();

        DynamicDataParser d_first = new DynamicDataParser();
        d_first.data_key = "0";
        d_first.data_value = "None";

        dynamicDataParsers.add(d_first);

        for (int i = 1; i <= 6; i++) {

            DynamicDataParser d = new DynamicDataParser();
            d.data_key = String.valueOf(i);

            if (i == 1) {

                d.data_value = i + " Sister";
            } else if (i == 6) {

                d.data_value = i - 1 + "+ Sisters";
            } else {

                d.data_value = i + " Sisters";
            }


            dynamicDataParsers.add(d);
        }

        return dynamicDataParsers;
    }


    /**
     * Mirrors NumberOfBrotherMarried: None, then one row per count up to sisterMarried, with count
     * 6 labelled "5+ Sisters  Married".
     */
    public static List<DynamicDataParser> NumberOfSisterMarried(int sisterMarried) {

        List<DynamicDataParser> dynamicDataParsers = new ArrayList<>();

        DynamicDataParser d_first = new DynamicDataParser();
        d_first.data_key = "0";
        d_first.data_value = "None";

        dynamicDataParsers.add(d_first);

        for (int i = 1; i <= sisterMarried; i++) {

            DynamicDataParser d = new DynamicDataParser();
            d.data_key = String.valueOf(i);

            if (i == 1) {

                d.data_value = i + " Sister Married";
            } else if (i == 6) {

                d.data_value = i - 1 + "+ Sisters  Married";
            } else {

                d.data_value = i + " Sisters  Married";
            }


            dynamicDataParsers.add(d);
        }

        return dynamicDataParsers;
    }


    /**
     * Keys are short forms rather than lowercase labels ("Upper Middle Class" is "upper");
     * get_family_status holds the same pairs.
     */
    public static List<DynamicDataParser> family_status() {


        String[] family_status = {"Middle Class", "Upper Middle Class", "Rich", "Affluent"};
        String[] family_status_keys = {"middle", "upper", "rich", "affluent"};


        List<DynamicDataParser> dynamicDataParsers = new ArrayList<>();

        for (int i = 0; i < family_status.length; i++) {

            DynamicDataParser d = new DynamicDataParser();
            d.data_key = family_status_keys[i];
            d.data_value = family_status[i];


            dynamicDataParsers.add(d);
        }

        return dynamicDataParsers;
    }


    /**
     * For example "middle~rich" gives "Middle Class, Rich".
     */
    public static String get_family_status(String family_status_id) {


        String[] family_status = {"Middle Class", "Upper Middle Class", "Rich", "Affluent"};
        String[] family_status_keys = {"middle", "upper", "rich", "affluent"};


        return getCommonValues(family_status_id, family_status_keys, family_status);
    }


    /**
     * Builds the employment rows and marks those whose key is among the tilde-separated
     * employedInIds; the Any row keyed "9999" comes first when the flag is true.
     */
    public static List<DynamicDataParser> employedIn(boolean AnyCaseThenADD, String employedInIds) {

        String part[] = null;
        try {

            part = CommonUtillities.splitByTild(employedInIds);
        } catch (Exception ex) {

            part = new String[1];
            part[0] = "888888888";
            ex.printStackTrace();
        }


        String[] employedIn_;
        String[] employedIn_keys;

        if (!AnyCaseThenADD) {

            // Keys are the strings "1" to "6" and are matched exactly against the split parts.
            // This differs from the marital, physical, drinking and smoking lists, which use substring tests.
            employedIn_ = new String[]{"Government/PSU", "Defence", "Private", "Business", "Not Working", "Self Employed"};
            employedIn_keys = new String[]{"1", "2", "3", "4", "5", "6"};

        } else {

            employedIn_ = new String[]{"Any", "Government/PSU", "Defence", "Private", "Business", "Not Working", "Self Employed"};
            employedIn_keys = new String[]{"9999", "1", "2", "3", "4", "5", "6"};

        }

        List<DynamicDataParser> dynamicDataParsers = new ArrayList<>();

        for (int i = 0; i < employedIn_.length; i++) {

            DynamicDataParser d = new DynamicDataParser();
            d.data_key = employedIn_keys[i];
            d.data_value = employedIn_[i];
            if (part != null) {

                d.isSelected = employedInIds != null && !employedInIds.equalsIgnoreCase("null") && !employedInIds.equalsIgnoreCase("") && Arrays.asList(part).contains(d.data_key);
            }

            dynamicDataParsers.add(d);
        }

        return dynamicDataParsers;
    }


    /**
     * Inclusive on both ends, so 18 to 21 gives four rows; if minAge is greater than maxAge, the
     * list is empty. Key and label are the same number.
     */
    public static List<DynamicDataParser> setAge(int minAge, int maxAge) {

        List<DynamicDataParser> dynamicDataParsers = new ArrayList<>();

        for (int i = minAge; i <= maxAge; i++) {

            DynamicDataParser d = new DynamicDataParser();
            d.data_key = String.valueOf(i);
            d.data_value = String.valueOf(i);


            dynamicDataParsers.add(d);
        }

        return dynamicDataParsers;
    }


    /**
     * In the Any tables the first key is the literal text "Doesn't Matter", not "9999", and "Don't
     * know" converts only when the flag is off.
     */
    public static String get_dosham_data(boolean AnyCaseThenADD, String doshamIds) {


        String[] dosham;
        String[] dosham_key;

        if (AnyCaseThenADD) {

            dosham = new String[]{"Doesn't Matter", "Yes", "No"};
            dosham_key = new String[]{"Doesn't Matter", "yes", "no"};


        } else {

            dosham = new String[]{"Yes", "No", "Don't know"};
            dosham_key = new String[]{"yes", "no", "Don't know"};

        }


        return getCommonValues(doshamIds, dosham_key, dosham);
    }


    /**
     * Selection uses exact matches of split parts, so a stored "Doesn't Matter" selects the first
     * row when the flag is on. The flag-off list offers Yes, No and "Don't know".
     */
    public static List<DynamicDataParser> doshamData(boolean AnyCaseThenADD, String doshamIds) {

        String part[] = null;
        try {

            part = CommonUtillities.splitByTild(doshamIds);
        } catch (Exception ex) {

            part = new String[1];
            part[0] = "888888888";
            ex.printStackTrace();
        }


        String[] dosham;
        String[] dosham_key;

        if (AnyCaseThenADD) {

            dosham = new String[]{"Doesn't Matter", "Yes", "No"};
            dosham_key = new String[]{"Doesn't Matter", "yes", "no"};


        } else {

            dosham = new String[]{"Yes", "No", "Don't know"};
            dosham_key = new String[]{"yes", "no", "Don't know"};

        }


        List<DynamicDataParser> dynamicDataParsers = new ArrayList<>();

        for (int i = 0; i < dosham.length; i++) {

            DynamicDataParser d = new DynamicDataParser();
            d.data_key = dosham_key[i];
            d.data_value = dosham[i];
            if (part != null) {

                d.isSelected = doshamIds != null && !doshamIds.equalsIgnoreCase("null") && !doshamIds.equalsIgnoreCase("") && Arrays.asList(part).contains(d.data_key);
            }

            dynamicDataParsers.add(d);
        }

        return dynamicDataParsers;
    }


    /**
     * Lists heights from fromHeightValue upward, or all 30 when it is "". With "177", found at
     * index 16, the list runs from "5ft 10in - 177cm" to the end, 14 rows. A value equal to no key
     * gives an empty list.
     */
    public static List<DynamicDataParser> getHeights(String fromHeightValue) {

        // feetKeys and feet are parallel 30-entry arrays in ascending order; the upward listing
        // and getHeightsValue both depend on that order and pairing.
        String[] feetKeys = {"137", "139", "142", "144", "147", "149", "152", "154", "157", "160",
                "162", "165", "167", "170", "172", "175", "177", "180", "182", "185",
                "187", "190", "193", "195", "198", "200", "203", "205", "208", "210"};
        String[] feet = {"4ft 6in - 137cm", "4ft 7in - 139cm", "4ft 8in - 142cm", "4ft 9in - 144cm", "4ft 10in - 147cm",
                "4ft 11in - 149cm", "5ft - 152cm", "5ft 1in - 154cm", "5ft 2in - 157cm", "5ft 3in - 160cm",
                "5ft 4in - 162cm", "5ft 5in - 165 cm", "5ft 6in - 167cm", "5ft 7in - 170cm", "5ft 8in - 172cm",
                "5ft 9in - 175cm", "5ft 10in - 177cm", "5ft 11in - 180cm", "6ft - 182cm", "6ft 1in - 185cm",
                "6ft 2in - 187cm", "6ft 3in - 190cm", "6ft 4in - 193cm", "6ft 5in - 195cm", "6ft 6in - 198cm",
                "6ft 7in - 200cm", "6ft 8in - 203cm", "6ft 9in - 205cm", "6ft 10in - 208cm", "6ft 11in - 210cm"};


        List<DynamicDataParser> dynamicDataParsers = new ArrayList<>();
        boolean isFound = false;

        // With a start height given, only that height and the ones above it are listed
        for (int i = 0; i < feet.length; i++) {

            DynamicDataParser d = new DynamicDataParser();

            // fromHeightValue must not be null, because equals is called on it.
            if (fromHeightValue.equals("")) {

                d.data_key = feetKeys[i];
                d.data_value = feet[i];
                dynamicDataParsers.add(d);
            } else {

                // Once the start key is found, isFound stays true, so every later height is added
                // as well.
                if (fromHeightValue.equals(feetKeys[i]) || isFound != false) {

                    d.data_key = feetKeys[i];
                    d.data_value = feet[i];
                    dynamicDataParsers.add(d);
                    isFound = true;
                }
            }
        }

        return dynamicDataParsers;
    }


    /**
     * Returns the label for one height key, so "152" gives "5ft - 152cm"; "" or a key not in the
     * table gives "". fromHeightValue must not be null.
     */
    public static String getHeightsValue(String fromHeightValue) {

        String[] feetKeys = {"137", "139", "142", "144", "147", "149", "152", "154", "157", "160",
                "162", "165", "167", "170", "172", "175", "177", "180", "182", "185",
                "187", "190", "193", "195", "198", "200", "203", "205", "208", "210"};
        String[] feet = {"4ft 6in - 137cm", "4ft 7in - 139cm", "4ft 8in - 142cm", "4ft 9in - 144cm", "4ft 10in - 147cm",
                "4ft 11in - 149cm", "5ft - 152cm", "5ft 1in - 154cm", "5ft 2in - 157cm", "5ft 3in - 160cm",
                "5ft 4in - 162cm", "5ft 5in - 165 cm", "5ft 6in - 167cm", "5ft 7in - 170cm", "5ft 8in - 172cm",
                "5ft 9in - 175cm", "5ft 10in - 177cm", "5ft 11in - 180cm", "6ft - 182cm", "6ft 1in - 185cm",
                "6ft 2in - 187cm", "6ft 3in - 190cm", "6ft 4in - 193cm", "6ft 5in - 195cm", "6ft 6in - 198cm",
                "6ft 7in - 200cm", "6ft 8in - 203cm", "6ft 9in - 205cm", "6ft 10in - 208cm", "6ft 11in - 210cm"};

        for (int i = 0; i < feet.length; i++) {

            if (fromHeightValue.equals("")) {

                return "";
            } else {

                if (fromHeightValue.equals(feetKeys[i])) {

                    return feet[i];
                }
            }
        }
        return "";
    }


    /**
     * Two fixed rows, "yes" and "no", with no selection.
     */
    public static List<DynamicDataParser> getAnnualInCome() {


        String[] InCome = {"Yes", "No"};
        String[] InCome_keys = {"yes", "no"};


        List<DynamicDataParser> dynamicDataParsers = new ArrayList<>();

        for (int i = 0; i < InCome.length; i++) {

            DynamicDataParser d = new DynamicDataParser();
            d.data_key = InCome_keys[i];
            d.data_value = InCome[i];

            dynamicDataParsers.add(d);
        }

        return dynamicDataParsers;
    }


    /**
     * Arrays.asList with one String makes a one-element list, so the result is always a single
     * PhotoUpload whose path is the whole input string, unsplit; a null input gives one item with
     * a null path.
     */
    public static List<PhotoUpload> convertStringtoArrayList(String arrayListString) {

        List<String> items = Arrays.asList(arrayListString);

        ArrayList<String> arrayList = new ArrayList<String>(items);
        List<PhotoUpload> photoUploadList = new ArrayList<>();

        for (String path : arrayList) {
            PhotoUpload photoUpload = new PhotoUpload();

            photoUpload.path = path;

            photoUploadList.add(photoUpload);
        }

        return photoUploadList;
    }


    /**
     * Since the converted list always has one item, the size check always passes, and the result
     * depends only on whether the stored text is "null".
     */
    public static List<PhotoUpload> getPhotoUploadData() {

        String imagePath = String.valueOf(SharedData.getPref("MULTIPLE_IMAGE", "null"));
        List<PhotoUpload> photoUploadList = convertStringtoArrayList(imagePath);

        // The default "null" means nothing is stored: no photo.
        if (photoUploadList != null && photoUploadList.size() > 0 && !imagePath.equals("null")) {

            return photoUploadList;
        } else {

            return null;
        }
    }


    /**
     * Filters a flat list by case-insensitive substring on data_value and sends the matches to the
     * adapter, leaving the full list untouched so that the next query starts from every row again.
     * An empty query matches every row, and every data_value must be non-null.
     */
    public static void filtertext(RegistrationBottomSheetAdapter mAdapter, TextView tv_no_data_found, List<DynamicDataParser> matrimonyDataParserMainListItemsBackupClone, String query) {

        List<DynamicDataParser> matrimonyDataParserTemp = new ArrayList<>();

        for (DynamicDataParser dynamicDataParser : matrimonyDataParserMainListItemsBackupClone) {

            if (dynamicDataParser.data_value.toLowerCase().contains(query.toLowerCase())) {

                matrimonyDataParserTemp.add(dynamicDataParser);
            }
        }

        // Shows the empty view for no matches and hides it otherwise, so the view follows each new
        // query.
        if (matrimonyDataParserTemp.size() == 0) {

            tv_no_data_found.setVisibility(View.VISIBLE);
        } else {

            tv_no_data_found.setVisibility(View.GONE);
        }
        mAdapter.updateList(matrimonyDataParserTemp);
    }


    /**
     * Searches only the sub-rows of every heading and gathers the matches, in heading order, under
     * one synthetic "SEARCH" heading. The adapter receives a list holding just that heading, or an
     * empty list with the empty view shown when nothing matches.
     */
    public static void filtertextHeadings(RegistrationBottomSheetHeadingAdapter mAdapter, TextView tv_no_data_found, List<DynamicDataParser> matrimonyDataParserMainListItemsBackupCloneHeadings, String query) {

        List<DynamicDataParser> matrimonyDataParserTempHeadings = new ArrayList<>();
        List<DynamicDataParser.SubCategory> matchedSubCategories = new ArrayList<>();

        for (DynamicDataParser dynamicDataParser : matrimonyDataParserMainListItemsBackupCloneHeadings) {


            // Every heading needs a non-null subCategories list, since size() is called on it;
            // that is why the heading builders give even the Any row an empty list.
            if (dynamicDataParser.subCategories.size() > 0) {

                for (DynamicDataParser.SubCategory subCategory : dynamicDataParser.subCategories) {

                    if (subCategory.subcategory_value.toLowerCase().contains(query.toLowerCase())) {

                        matchedSubCategories.add(subCategory);
                    }
                }

            }
        }


        // Headings themselves are never matched; a sub-row whose label contains the query appears
        // once for each heading that holds it.
        DynamicDataParser d = new DynamicDataParser();
        d.data_key = "search";
        d.data_value = "SEARCH";
        d.subCategories = new ArrayList<>();
        d.subCategories.addAll(matchedSubCategories);

        matrimonyDataParserTempHeadings.add(0, d);

        tv_no_data_found.setVisibility(View.GONE);

        // Only the SEARCH heading can be in the list at this point, so an empty sub-list means no
        // sub-row matched.
        if (matrimonyDataParserTempHeadings != null && matrimonyDataParserTempHeadings.get(0) != null && matrimonyDataParserTempHeadings.get(0).subCategories != null && matrimonyDataParserTempHeadings.get(0).subCategories.size() == 0) {

            matrimonyDataParserTempHeadings.clear();
            tv_no_data_found.setVisibility(View.VISIBLE);
        }
        mAdapter.updateList(matrimonyDataParserTempHeadings);
    }


    /**
     * Same case-insensitive flat filtering as filtertext, but for the multi-select adapter; the
     * rows passed on keep their isSelected values because they are the same objects as in the full
     * list.
     */
    public static void filtertextMultiselect(MultiselectBottomSheetAdapter mAdapter, TextView tv_no_data_found, List<DynamicDataParser> matrimonyDataParserMainListItemsBackupClone, String query) {

        List<DynamicDataParser> matrimonyDataParserTemp = new ArrayList<>();

        for (DynamicDataParser dynamicDataParser : matrimonyDataParserMainListItemsBackupClone) {

            if (dynamicDataParser.data_value.toLowerCase().contains(query.toLowerCase())) {

                matrimonyDataParserTemp.add(dynamicDataParser);
            }
        }

        if (matrimonyDataParserTemp.size() == 0) {

            tv_no_data_found.setVisibility(View.VISIBLE);
        } else {

            tv_no_data_found.setVisibility(View.GONE);
        }
        mAdapter.updateList(matrimonyDataParserTemp);
    }


    /**
     * Same single SEARCH heading logic as filtertextHeadings, for the multi-select heading
     * adapter; matched sub-rows are passed on as the same objects, so their isSelected values
     * carry over.
     */
    public static void filtertextHeadingsMultiselect(MultiselectBottomSheetHeadingAdapter mAdapter, TextView tv_no_data_found, List<DynamicDataParser> matrimonyDataParserMainListItemsBackupCloneHeadings, String query) {

        List<DynamicDataParser> matrimonyDataParserTempHeadings = new ArrayList<>();
        List<DynamicDataParser.SubCategory> matchedSubCategories = new ArrayList<>();

        for (DynamicDataParser dynamicDataParser : matrimonyDataParserMainListItemsBackupCloneHeadings) {


            if (dynamicDataParser.subCategories.size() > 0) {

                for (DynamicDataParser.SubCategory subCategory : dynamicDataParser.subCategories) {

                    if (subCategory.subcategory_value.toLowerCase().contains(query.toLowerCase())) {

                        matchedSubCategories.add(subCategory);
                    }
                }

            }
        }


        DynamicDataParser d = new DynamicDataParser();
        d.data_key = "search";
        d.data_value = "SEARCH";
        d.subCategories = new ArrayList<>();
        d.subCategories.addAll(matchedSubCategories);

        matrimonyDataParserTempHeadings.add(0, d);

        tv_no_data_found.setVisibility(View.GONE);

        if (matrimonyDataParserTempHeadings != null && matrimonyDataParserTempHeadings.get(0) != null && matrimonyDataParserTempHeadings.get(0).subCategories != null && matrimonyDataParserTempHeadings.get(0).subCategories.size() == 0) {

            matrimonyDataParserTempHeadings.clear();
            tv_no_data_found.setVisibility(View.VISIBLE);
        }
        mAdapter.updateList(matrimonyDataParserTempHeadings);
    }


    /**
     * Turns server image records into PhotoUpload items in their given order, then moves the first
     * primary image to index 0. currentImages must be non-null.
     */
    public static List<PhotoUpload> getUserUpdatedImage(List<ImagesData> currentImages) {

        List<PhotoUpload> photos = new ArrayList<>();

        for (int i = 0; i < currentImages.size(); i++) {
            PhotoUpload pu = new PhotoUpload();
            // An image counts as primary when either its primary or its is_primary field equals 1;
            // both fields are checked.
            if (currentImages.get(i).primary == 1) {
                pu.isPrimary = true;
            } else if (currentImages.get(i).is_primary == 1) {
                pu.isPrimary = true;
            }

            pu.path = currentImages.get(i).image;
            pu.category = currentImages.get(i).category;
            pu.status = currentImages.get(i).status;
            pu.is_validated = currentImages.get(i).is_validated;
            pu.number = currentImages.get(i).number;
            photos.add(pu);
        }

        // The primary photo is moved to the front
        if (photos.size() > 0) {

            for (int i = 0; i < photos.size(); i++) {

                if (photos.get(i).isPrimary) {

                    // A swap, not a shift: with [A, B, C, D] and C primary, the result is [C, B,
                    // A, D]. Only the first primary found is moved, and with no primary the order
                    // is left as it was.
                    Collections.swap(photos, i, 0);

                    break;
                }
            }
        }

        return photos;

    }

    // Maps each tilde-separated key to its label and joins the labels with ", "
    private static String getCommonValues(String id, String jsonKeys[], String labels[]) {

        // The result joins labels in the order of the stored parts, not of the table; "heavy~slim"
        // gives "Heavy, Slim", and unknown parts add nothing.
        String[] parts = null;
        try {

            parts = CommonUtillities.splitByTild(id);
        } catch (Exception ex) {

            // If splitting throws, the whole id is matched as a single key.
            parts = new String[1];
            parts[0] = id;
            ex.printStackTrace();
        }

        // Stays null only when splitByTild returns null, and that case gives "".
        StringBuilder mStringBuilderInHouse = null;

        if (parts != null) {

            mStringBuilderInHouse = new StringBuilder();
            int flag = 0;

            for (String s : parts) {

                for (int i = 0; i < jsonKeys.length; i++) {

                    // Matching ignores case, so a stored "Slim" finds the key "slim". jsonKeys and
                    // labels are parallel: the label is read from labels at the index matched in
                    // jsonKeys. Both arrays need the same order, and labels must be at least as long
                    // as jsonKeys.
                    if (s.equalsIgnoreCase(jsonKeys[i])) {

                        // flag is 0 until the first match and 1 afterwards, so ", " is put before
                        // every label except the first; with a single part, flag < 1 is false and
                        // no separator is ever written.
                        if (flag < parts.length && flag >= 1) {

                            mStringBuilderInHouse.append(", ");
                        }

                        flag = 1;

                        mStringBuilderInHouse.append(labels[i]);
                    }
                }
            }
        }

        // No match, or an empty split, gives "" rather than null, so callers can show the result
        // directly.
        if (mStringBuilderInHouse != null) {

            return mStringBuilderInHouse.toString();
        } else {

            return "";
        }
    }
}
