/*
 * Holds the lookup lists a response may carry: countries, states, cities, caste, stars, religon,
 * mothertongue, education and occupation. Each is a List of a small Serializable record, and every
 * record pairs an int id with a display string. EducationData and OccupationData also hold their
 * category id, so entries can be grouped under EduCategoryData or OccupationCategoryData by equal
 * values.
 */
package com.galmero.webservice.parser;

import java.io.Serializable;
import java.util.List;

public class PopulateParser {

    /**
     * The lists are not initialized, so any list that nothing sets stays null.
     */
    public List<CountryData> countries;

    public List<StateData> states;

    public List<CityData> cities;

    public List<CasteData> caste;

    public List<StarsData> stars;

    /**
     * Field names are kept as spelled, such as religon and mothertongue; a name-based mapper like
     * Gson matches keys only to these exact spellings.
     */
    public List<RelegionData> religon;

    public List<MotherToungueData> mothertongue;

    public List<EduCategoryData> education_category;

    public List<EducationData> education;

    public List<OccupationCategoryData> occupation_category;

    public List<OccupationData> occupation;

    /**
     * phone_code is a String, not an int.
     */
    public static class CountryData implements Serializable {

        public int id_country;
        public String code;
        public String country_name;
        public String phone_code;
    }

    public static class RelegionData implements Serializable {

        public int id_religion;
        public String status;
        public String religion;
    }

    public static class MotherToungueData implements Serializable {


        public int id_mothertongue;
        public String mothertongue;
        public String status;

    }


    public static class EduCategoryData implements Serializable {

        public int id_education_category;
        public String education_category;
    }

    public static class EducationData implements Serializable {

        public int id_education_category,id_education;
        public String education;
    }

    public static class OccupationCategoryData implements Serializable {

        public int id_occupation_category;
        public String  occupation_category;
    }

    public static class OccupationData implements Serializable {

        public int id_occupation_category,id_occupation;
        public String occupation;
    }


    public static class StateData implements Serializable {

        public int id_state;
        public String state_name;
    }

    public static class CityData implements Serializable {

        public int id_city;
        public String city_name;
    }

    public static class CasteData implements Serializable {

        public int id_caste;
        public String caste;
    }

    public static class StarsData implements Serializable {

        public int id_star;
        public String star;
    }






}
