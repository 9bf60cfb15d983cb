/*
 * Shared keys and values: the service base address, string keys used to pass data between screens
 * and to read and write shared preferences, labels for match lists and inbox filters, and the HTTP
 * status codes compared against responses. Holds only fields and two nested interfaces of
 * constants, with no behaviour.
 */
package com.galmero.common;

public class Constants {

    /**
     * Not final, so it can be reassigned at runtime and every reader sees the change.
     */
    public static String HOST_BASE_URL = "https://devapi.sample-host.example/";

    public static String COMMON_KEY = "COMMON_KEY";

    public static String RESULT_DATA_KEY = "RESPONSE";

    /**
     * Has the same text as CommonSharedPref.PEOPLE_ID, so the two are interchangeable wherever the
     * string itself is compared.
     */
    public static String PEOPLE_ID = "PEOPLE_ID";

    public static String IMAGE_LISTENER = "IMAGE_LISTENER";

    public static final String KEY_MATCHES_LIST = "KEY_MATCHES_LIST";

    /**
     * The match-list and inbox values contain spaces and capitals, unlike most keys here, so they
     * must be matched exactly as written.
     */
    public static final String KEY_NEW_MATCHES_LIST = "NEW MATCHES";

    public static final String KEY_BASIC_MATCHES_LIST = "MATCHES";

    public static final String KEY_WHO_SHORTLIST_MATCHES_LIST = "WHO SHORTLIST ME";

    public static final String KEY_SHORTLIST_MATCHES_LIST = "SHORTLIST";

    public static final String KEY_WHO_VIEWED_MATCHES_LIST = "WHO VIEWED MY PROFILE";

    public static final String KEY_MATCHES_LIST_POSITION = "KEY_MATCHES_LIST_POSITION";

    public static final String KEY_FOR_THREADED_VIEW = "KEY_FOR_THREADED_VIEW";

    public static final String KEY_INBOX_ALL = "ALL";

    public static final String KEY_INBOX_PENDING = "PENDING";

    public static final String KEY_INBOX_WAITING = "AWAITING REPLY";

    public static final String KEY_INBOX_ACCEPTED = "ACCEPTED";

    public static final String KEY_INBOX_DECLINED = "DECLINED";

    //MessageBox
    public static final String KEY_FROM_MAILBOX = "KEY_FROM_MAILBOX";
    //Reset Password
    public static final String KEY_FROM_RESET_PASSWORD = "RESET_PASSWORD";
    //Change Password
    public static final String KEY_FROM_CHANGE_PASSWORD = "CHANGE_PASSWORD";

    public static final String KEY_PERSONALDATA = "KEY_PERSONALDATA";
    //multipleImage
    public static final String KEY_MULTIPLE_IMAGE = "KEY_MULTIPLE_IMAGE";

    public static final String IMAGE_LIST_GALLERY = "IMAGE_LIST_GALLERY";

    /**
     * Standard HTTP status codes: 200 success, 404 not found, 401 unauthorized and 400 bad
     * request.
     */
    public static final int RESPONSE_CODE_SUCCESS = 200;

    public static final int RESPONSE_CODE_FAILURE_404 = 404;

    public static final int RESPONSE_CODE_FAILURE_401 = 401;

    public static final int RESPONSE_CODE_FAILURE_400 = 400;

    public static final int RESULT_CODE_ENLARGE_PHOTO = 1101;

    public static String UPLOAD_IMAGE_POSITION = "UPLOAD_IMAGE_POSITION";

    /**
     * Fields declared in an interface are implicitly public, static and final.
     */
    public interface KeyConstants {
        String KEY_SHORTLIST = "KEY_SHORTLIST";
        String KEY_SEND_INTEREST = "KEY_SEND_INTEREST";
    }

    /**
     * Key names for values stored in shared preferences; changing one stops earlier saved values
     * from being found under the new name.
     */
    public interface CommonSharedPref {
        String PEOPLE_TOKEN = "PEOPLE_TOKEN";
        String PEOPLE_ID = "PEOPLE_ID";
        String PEOPLE_NAME = "PEOPLE_NAME";
        String IMAGE_LOGIN = "IMAGE_LOGIN";
        String PEOPLE_USERPASSWORD = "PEOPLE_USERPASSWORD";
        String PEOPLE_USERPASSWORD_TEMP = "PEOPLE_USERPASSWORD_TEMP";
        String MOBILE_NUMBER = "MOBILE_NUMBER";
        String POPULATE_DATA = "POPULATE_DATA";
        String POPULATE_ID = "POPULATE_ID";
        String MULTIPLE_IMAGE = "MULTIPLE_IMAGE";
        /**
         * The constant names are shortened but the stored key text is spelled out, so the quoted
         * text is what must stay stable.
         */
        String REG_RELIGION = "REGISTRATION_RELIGION";
        String REG_MOTHER_TONGUE = "REGISTRATION_MOTHER_TONGUE";
    }

    public static final String KEY_GENDER = "KEY_GENDER";
    public static final String KEY_EDITPREFERENCE = "KEY_EDITPREFERENCE";
}
