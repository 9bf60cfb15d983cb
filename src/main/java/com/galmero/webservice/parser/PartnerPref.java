/*
 * A read-only holder of a profile's partner preferences. It has no constructor arguments or
 * setters, so the fields keep whatever was written into them from outside this class, and any
 * field not filled stays null. Being Serializable, it can be put whole into an Intent extra or a
 * Bundle.
 */
package com.galmero.webservice.parser;

import java.io.Serializable;

/**
 * Partner preferences of a profile (login_user.preferences). Every value is a String: ids are
 * joined with "~" when several are chosen, and each *_txt field holds the matching labels.
 */
public class PartnerPref implements Serializable {
    /**
     * The _start and _end pairs bound ranges but are Strings, so callers must parse them before
     * comparing; a null or empty value passes through the getters unchanged.
     */
    private String about_partner, age_start, age_end, height_start, height_end, physical_status,
            mothertongue, mothertongue_txt, marital_status, eating_habits, drinking_habits, smoking_habits, religion, religion_txt,
            caste, caste_txt, gothra, star, star_txt, dosham, country, country_txt, state, state_txt,
            city, city_txt, nationality, nationality_txt, education, education_txt, occupation, occupation_txt, occu_category, income;

    /**
     * Free text about the wanted partner.
     */
    public String getAbout_partner() {
        return about_partner;
    }

    /**
     * Lower bound of the age range, kept as text.
     */
    public String getAge_start() {
        return age_start;
    }

    public String getAge_end() {
        return age_end;
    }

    /**
     * Lower bound of the height range; it goes with getHeight_end.
     */
    public String getHeight_start() {
        return height_start;
    }

    public String getHeight_end() {
        return height_end;
    }

    public String getPhysical_status() {
        return physical_status;
    }

    public String getMothertongue() {
        return mothertongue;
    }

    public String getMothertongue_txt() {
        return mothertongue_txt;
    }

    public String getMarital_status() {
        return marital_status;
    }

    public String getEating_habits() {
        return eating_habits;
    }

    public String getDrinking_habits() {
        return drinking_habits;
    }

    public String getSmoking_habits() {
        return smoking_habits;
    }

    /**
     * Id value or values; the labels come from getReligion_txt.
     */
    public String getReligion() {
        return religion;
    }

    public String getReligion_txt() {
        return religion_txt;
    }

    public String getCaste() {
        return caste;
    }

    public String getCaste_txt() {
        return caste_txt;
    }

    public String getGothra() {
        return gothra;
    }

    public String getStar() {
        return star;
    }

    public String getStar_txt() {
        return star_txt;
    }

    public String getDosham() {
        return dosham;
    }

    /**
     * Country, state and city each pair an id value with a _txt label getter.
     */
    public String getCountry() {
        return country;
    }

    public String getCountry_txt() {
        return country_txt;
    }

    public String getState() {
        return state;
    }

    public String getState_txt() {
        return state_txt;
    }

    public String getCity() {
        return city;
    }

    public String getCity_txt() {
        return city_txt;
    }

    public String getNationality() {
        return nationality;
    }

    public String getNationality_txt() {
        return nationality_txt;
    }

    public String getEducation() {
        return education;
    }

    public String getEducation_txt() {
        return education_txt;
    }

    public String getOccupation() {
        return occupation;
    }

    public String getOccupation_txt() {
        return occupation_txt;
    }

    /**
     * Returned as stored, with no parsing or splitting.
     */
    public String getOccu_category() {
        return occu_category;
    }

    /**
     * Returned as stored, with no unit or range parsing.
     */
    public String getIncome() {
        return income;
    }
}
