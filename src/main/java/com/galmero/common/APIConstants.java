/*
 * Holds only public string constants, grouped by comments into validation, login, registration,
 * matches, mailbox, static, profile-edit and preference sections, whose values read like request
 * field names. Several names share one value; for example, TYPE and EDIT_FAMILY_TYPE are both
 * "type". String comparison or a map keyed by these values cannot tell such names apart.
 */
package com.galmero.common;

public class APIConstants {

    /*Validation*/
    public static final String REGISTRATION_USERPIN = "user_pin";

    /*VERIFICATIONS */
    public static final String VERIFICATION_USER_PIN = "user_pin";

    /**
     * LOGIN_PASSWORD and REGISTRATION_PASSWORD hold the same string "password", just as
     * REGISTRATION_USERPIN and VERIFICATION_USER_PIN both hold "user_pin".
     */
    public static final String LOGIN_USERNAME = "username";
    public static final String LOGIN_PASSWORD = "password";
    public static final String ID_PEOPLE = "id_people";
    public static final String TOKEN = "token";

    public static final String SEARCH  ="search";
    /**
     * Registration keys; REGISTRATION_MOBILENUMBER, REGISTRATION_COUNTRY_CODE_MOBILE and
     * REGISTRATION_MOBILE_CODE are three distinct strings ("mobile", "country_code",
     * "mobilecode"), so using one for another changes the key.
     */
    public static final String REGISTRATION_NAME = "name";
    public static final String REGISTRATION_EMAIL = "email";
    public static final String REGISTRATION_PASSWORD="password";
    public static final String REGISTRATION_GENDER="gender";
    public static final String REGISTRATION_PROFILEFOR="profile_for";
    public static final String REGISTRATION_MOBILENUMBER = "mobile";
    public static final String REGISTRATION_STEP ="step";
    public static final String REGISTRATION_DOB= "dob";
    public static final String REGISTRATION_RELIGION= "religion";
    public static final String REGISTRATION_EDUCATION= "education";
    public static final String REGISTRATION_OCCUPATION= "occupation";
    /**
     * "mothertongue" is also the value of EDIT_MOTHERTONGUE and EDIT_PREF_MOTHER_TONGUE.
     */
    public static final String REGISTRATION_MOTHER_TONGUE= "mothertongue";
    public static final String REGISTRATION_COUNTRY= "country";
    public static final String REGISTRATION_STATE= "state";
    public static final String REGISTRATION_CITY= "city";
    public static final String REGISTRATION_GOOGLE_ID= "google_id";
    public static final String REGISTRATION_FB_ID= "fb_id";
    /**
     * REGISTRATION_SOURCE is "src" while SOURCE is "source"; despite the similar names they are
     * different keys.
     */
    public static final String REGISTRATION_SOURCE= "src";
    public static final String REGISTRATION_COUNTRY_CODE_MOBILE= "country_code";
    public static final String REGISTRATION_CASTE= "caste";
    /**
     * Same string "height" as EDIT_HEIGHT.
     */
    public static final String REGISTRATION_HEIGHT= "height";




    public static final String MATCHES_MY_SHORTLIST = "shortlist";
    public static final String MATCHES_MY_IGNORE = "ignore";
    public static final String MATCHES_MY_WHO_SHORTLISTEDME = "shortlisted";
    public static final String MATCHES_MY_WHO_VIEWEDME = "viewed";
    /**
     * MATCHES_id holds the bare "id", distinct from ID_PEOPLE's "id_people".
     */
    public static final String MATCHES_id = "id";

    /* Mail Box Api Constants */

    public static final String MAILBOXPENDING = "pending";
    public static final String MAILBOX_ALL_SENT = "all_sent";
    public static final String MAILBOX_AWAITING_REPLY = "awaiting_reply";
    public static final String MAILBOX_ACCEPTED = "accepted";
    public static final String MAILBOX_DECLINED = "declined";
    public static final String MAILBOX_COMM_IDS = "com_id";





    /* StaticConstants */
    public static final String TYPE = "type";

    /**
     * NOTIFICATION_VALUES and EDIT_FAMILY_VALUES are both "values", just as TYPE equals
     * EDIT_FAMILY_TYPE.
     */
    public static final String NOTIFICATION_VALUES = "values";
    public static final String IMAGE_NUMBER="number";
    /**
     * Same "marital_status" as EDIT_MARITAL_STATUS and EDIT_PREF_MARITAL_STATUS.
     */
    public static final String REGISTRATION_MARITALSTATUS = "marital_status";
    public static final String OFFSET_LIMIT = "offset";
    public static final String FEEDBACK_MESSAGE = "message";
    public static final String SOURCE = "source";
    /**
     * The only constant here whose value is a number in string form; by name it pairs with SOURCE,
     * not with REGISTRATION_SOURCE.
     */
    public static final String SOURCE_VALUE = "222";

    /**
     * Profile-edit keys, many of them equal to registration values: EDIT_RELIGION, EDIT_CASTE,
     * EDIT_PROFESSION_OCCUPATION, EDIT_PROFESSION_EDUCATION and the three EDIT_LOCATION_* names
     * match the corresponding REGISTRATION_* strings.
     */
    public static final String EDIT_MARITAL_STATUS = "marital_status";
    public static final String EDIT_SMOKING_HABIT = "smoking_habits";
    public static final String EDIT_DRINKING_HABIT = "drinking_habits";
    public static final String EDIT_EATING_HABIT = "eating_habits";
    public static final String EDIT_DOSHAM = "dosham";
    public static final String EDIT_STAR = "star";
    public static final String EDIT_RELIGION = "religion";
    public static final String EDIT_CASTE = "caste";
    public static final String EDIT_GOTHRA = "gothra";
    public static final String EDIT_BLOCKS = "block";
    public static final String EDIT_ABOUT = "about";
    public static final String EDIT_LOCATION_COUNTRY = "country";
    public static final String EDIT_LOCATION_STATE = "state";
    public static final String EDIT_LOCATION_CITY = "city";
    public static final String EDIT_LOCATION_NATIONALITY_CITIZENSHIP = "nationality";
    public static final String EDIT_PROFESSION_INCOME = "income";
    public static final String EDIT_PROFESSION_OCCUPATION_CATEGORY = "occu_cat";
    public static final String EDIT_PROFESSION_OCCUPATION = "occupation";
    public static final String EDIT_PROFESSION_EDUCATIONIN_DETAIL = "edu_detail";
    public static final String EDIT_PROFESSION_EDUCATION = "education";
    public static final String EDIT_FAMILY_STATUS = "family_status";
    public static final String EDIT_FAMILY_TYPE = "type";
    public static final String EDIT_FAMILY_VALUES = "values";
    public static final String EDIT_FAMILY_ORIGIN = "origin";
    /**
     * Each *_MARRIED key is a separate string from EDIT_FAMILY_BROTHER or EDIT_FAMILY_SISTER, so
     * each sibling pair uses two distinct keys.
     */
    public static final String EDIT_FAMILY_BROTHER_MARRIED = "brother_married";
    public static final String EDIT_FAMILY_SISTER_MARRIED = "sister_married";
    public static final String EDIT_FAMILY_BROTHER = "brother";
    public static final String EDIT_FAMILY_SISTER = "sister";
    public static final String EDIT_FATHER_STATUS = "father_status";
    public static final String EDIT_MOTHER_STATUS = "mother_status";

    public static final String REGISTRATION_MOBILE_CODE = "mobilecode";


    /***********************************************Update Preference*********************************************************************************/

    public static final String EDIT_PREF_MARITAL_STATUS = "marital_status";
    /**
     * Ranges are given as start/end pairs, e.g. "age_start" and "age_end"; the three preference
     * habit keys equal the EDIT_*_HABIT values.
     */
    public static final String EDIT_PREF_AGE_START = "age_start";
    public static final String EDIT_PREF_AGE_END = "age_end";
    public static final String EDIT_PREF_HEIGHT_START = "height_start";
    public static final String EDIT_PREF_HEIGHT_END = "height_end";
    public static final String EDIT_PREF_MOTHER_TONGUE = "mothertongue";
    public static final String EDIT_PREF_DRINKING_HABITS = "drinking_habits";
    public static final String EDIT_PREF_SMOKING_HABITS = "smoking_habits";
    public static final String EDIT_PREF_EATING_HABITS = "eating_habits";
    public static final String EDIT_PREF_PHYSICAL_STATUS = "physical_status";

    public static final String PRIVACY_CONTACT = "contact";
    public static final String DEACTIVATE_PROFILE_DURATION = "duration";


    /***********************************************Update Profile*********************************************************************************/
    public static final String EDIT_HEIGHT = "height";
    /**
     * EDIT_MOTHERTONGUE repeats EDIT_PREF_MOTHER_TONGUE's value, while EDIT_PHYSICALTYPE
     * ("physical_type") differs from EDIT_PREF_PHYSICAL_STATUS ("physical_status").
     */
    public static final String EDIT_MOTHERTONGUE = "mothertongue";
    public static final String EDIT_PHYSICALTYPE = "physical_type";
    public static final String EDIT_COMPLEXION = "complexion";
    public static final String EDIT_WEIGHT = "weight";
    public static final String EDIT_BODYTYPE = "body_type";

}
