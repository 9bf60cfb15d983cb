/*
 * Turns a request code plus up to three strings into the relative path or URL for that request and
 * stores it in the static PrepareServiceCall.APPEND_URL. That write is the constructor's only
 * effect, and the object keeps no state. The int constants are the same codes CommonNetworkManager
 * switches on to choose the HTTP method, so a code needs a case in both places and the steps must
 * run in order: construct, then call startAPIcall. For GET codes the whole query, token included,
 * is built here; for POST codes the string is only the path or its last segment.
 */
package com.galmero.webservice;

public class GenerateURL {

    /**
     * Codes must stay distinct, since a repeated value becomes a duplicate case label and fails to
     * compile in both switches. SETTINGS_UPDATE fills the 26 gap, and POST_CCAVENUE sits outside
     * the sequence.
     */
    public static final int POPULATE_API = 1;
    public static final int POPULATE_STATE = 2;
    public static final int POPULATE_CITY = 3;
    public static final int REGISTRATION_PAGE1 = 4;
    public static final int REGISTRATION_PAGE2 = 5;
    public static final int VERIFY_NUMBER = 6;
    public static final int LOGIN_USER = 7;
    public static final int GET_MATCHES_PROFILE = 8;
    public static final int ADD_PHOTO = 9;
    public static final int POPULATE_CASTE = 10;
    public static final int VIEWPROFILE = 11;
    public static final int EDITPROFILE_UPDATE = 12;
    public static final int EDITPROFILE_UPDATE_PREF = 13;
    public static final int DEACTIVATE = 14;
    public static final int SEND_INTEREST = 15;
    public static final int BLOCKED = 16;
    public static final int SHORTLIST = 17;
    public static final int LOGOUT = 18;
    public static final int GET_NEW_MATCHES_PROFILE = 19;
    public static final int GET_OTHER_MATCHES_LIST = 20;
    public static final int VIEW_CONTACT_NUMBER = 21;
    public static final int MAILBOX = 22;
    public static final int ADD_PHOTO_DELETE = 23;
    public static final int ADD_PHOTO_MAKE_PRIMARYY = 24;
    public static final int SETTINGS = 25;
    public static final int FEEDBACK = 27;
    public static final int FORGOT_PASSWORD = 28;
    public static final int FORGOT_OTP_VERIFICATION = 29;
    public static final int CHANGE_CONTACT_DETAILS = 30;
    public static final int RESEND_PIN = 31;
    public static final int DAILY_SIX = 32;
    public static final int DAILY_SIX_STATUS = 33;
    public static final int SETTINGS_PRIVACY_CONTACTS = 34;
    public static final int PHOTO_VIEW_REQUEST = 35;
    public static final int PHOTO_ADD_REQUEST = 36;
    public static final int REQUEST_RESPONSE_ACTION = 37;
    public static final int PROFILE_FIELD_ADD_REQUEST = 38;
    public static final int MAILBOX_DELETE = 39;
    public static final int GET_USER_IMAGE_LIST = 40;

    public static final int POST_CCAVENUE = 6660;
    public static final int SETTINGS_UPDATE = 26;


    /**
     * Null params become the text "null" through string concatenation; for example, POPULATE_STATE
     * with a null firstParam gives populate?id_country=null. Nothing here URL-encodes values, so
     * callers must pass strings already fit for a URL.
     */
    public GenerateURL(int webserviceCode, String firstParam, String secondParam, String authToken) {
        switch (webserviceCode) {
            case POPULATE_API:
                PrepareServiceCall.APPEND_URL = "populate";
                break;
            case POPULATE_STATE:
                // For example, firstParam "101" yields populate?id_country=101, which CommonGet
                // resolves against the base URL.
                PrepareServiceCall.APPEND_URL = "populate?id_country=" + firstParam;
                break;
            case POPULATE_CITY:
                PrepareServiceCall.APPEND_URL = "populate?id_state=" + firstParam;
                break;
            case POPULATE_CASTE:
                PrepareServiceCall.APPEND_URL = "populate?id_mothertongue=" + firstParam + "&id_religion=" + secondParam;
                break;
            case REGISTRATION_PAGE1:
            case REGISTRATION_PAGE2:
            case VERIFY_NUMBER:
                PrepareServiceCall.APPEND_URL = "user";
                break;
            case LOGIN_USER:
                // firstParam is a prebuilt query string, so "a=1&b=2" gives user/login?a=1&b=2.
                PrepareServiceCall.APPEND_URL = "user/login?" + firstParam;
                break;
            case GET_MATCHES_PROFILE:
                PrepareServiceCall.APPEND_URL = "matches";
                break;
            case ADD_PHOTO:
                PrepareServiceCall.APPEND_URL = "upload";
                break;
            case VIEWPROFILE:
                PrepareServiceCall.APPEND_URL = "user/view?id=" + firstParam + "&view_id=" + secondParam + "&token=" + authToken;
                break;
            case CHANGE_CONTACT_DETAILS:
                PrepareServiceCall.APPEND_URL = "contact";
                break;
            case EDITPROFILE_UPDATE:
            case EDITPROFILE_UPDATE_PREF:
                // Only the last path segment is built here; CommonPostEdit or CommonPostEditPref
                // adds the user/edit/ or user/edit/pref/ prefix. Appending the empty string turns
                // a null firstParam into "null".
                PrepareServiceCall.APPEND_URL = firstParam + "";
                break;
            case DEACTIVATE:
                PrepareServiceCall.APPEND_URL = "profile";
                break;
            case SEND_INTEREST:
                PrepareServiceCall.APPEND_URL = "connect/send?id=" + firstParam + "&partner=" + secondParam + "&token=" + authToken;
                break;
            case BLOCKED:
                PrepareServiceCall.APPEND_URL = "do/block?id=" + firstParam + "&view_id=" + secondParam + "&token=" + authToken;
                break;
            case SHORTLIST:
                PrepareServiceCall.APPEND_URL = "do/shortlist?id=" + firstParam + "&view_id=" + secondParam + "&token=" + authToken;
                break;
            case LOGOUT:
                PrepareServiceCall.APPEND_URL = "user/logout?id=" + firstParam + "&token=" + authToken;
                break;
            case GET_NEW_MATCHES_PROFILE:
                PrepareServiceCall.APPEND_URL = "matches/new?token=" + authToken;
                break;
            case GET_OTHER_MATCHES_LIST:
                // Only secondParam is used: secondParam "viewed" with token "T" gives
                // list/viewed?token=T.
                PrepareServiceCall.APPEND_URL = "list/" + secondParam + "" + "?token=" + authToken;
                break;
            case VIEW_CONTACT_NUMBER:
                PrepareServiceCall.APPEND_URL = "mobile?id=" + firstParam + "&view_id=" + secondParam + "&token=" + authToken;
                break;
            case MAILBOX:
                // firstParam is inserted as raw query text, so "id=5" with offset "20" and token
                // "T" gives inbox?id=5&offset=20&token=T.
                PrepareServiceCall.APPEND_URL = "inbox?" + firstParam + "&offset=" + secondParam + "&token=" + authToken;
                break;
            case ADD_PHOTO_DELETE:
                PrepareServiceCall.APPEND_URL = "delete";
                break;
            case ADD_PHOTO_MAKE_PRIMARYY:
                PrepareServiceCall.APPEND_URL = "primary";
                break;
            case SETTINGS:
                // The leading slash makes the URL resolve against the host root, dropping any path
                // in the base URL; every other GET string here is relative.
                PrepareServiceCall.APPEND_URL = "/settings?" + firstParam + "&token=" + authToken;
                break;
            case SETTINGS_UPDATE:
                // firstParam is the segment that CommonPostSettings appends after settings/.
                PrepareServiceCall.APPEND_URL = "" + firstParam;
                break;

            case FORGOT_PASSWORD:
                PrepareServiceCall.APPEND_URL = "reset?username=" + firstParam;
                break;
            case FEEDBACK:
                PrepareServiceCall.APPEND_URL = "feedback";
                break;

            case RESEND_PIN:
                PrepareServiceCall.APPEND_URL = "pin/" + firstParam + "?token=" + authToken;
                break;

            case DAILY_SIX:
                PrepareServiceCall.APPEND_URL = "daily/" + firstParam + "?token=" + authToken;
                break;

            case DAILY_SIX_STATUS:
                PrepareServiceCall.APPEND_URL = "daily/status?id=" + firstParam + "&id_partner=" + secondParam + "&token=" + authToken;
                break;
            case MAILBOX_DELETE:
                PrepareServiceCall.APPEND_URL = "inbox/delete?" + firstParam + "&token=" + authToken;
                break;
            case SETTINGS_PRIVACY_CONTACTS:
                PrepareServiceCall.APPEND_URL = "" + firstParam;
                break;
            case PHOTO_VIEW_REQUEST:
                PrepareServiceCall.APPEND_URL = "view/photo?id=" + firstParam + "&partner=" + secondParam + "&token=" + authToken;
                break;
            case PHOTO_ADD_REQUEST:
                PrepareServiceCall.APPEND_URL = "add/photo?id=" + firstParam + "&partner=" + secondParam + "&token=" + authToken;
                break;
            case REQUEST_RESPONSE_ACTION:
                PrepareServiceCall.APPEND_URL = "response/" + firstParam + "&partner=" + secondParam + "&token=" + authToken;
                break;
            case PROFILE_FIELD_ADD_REQUEST:
                PrepareServiceCall.APPEND_URL = "add/field?" + firstParam + "&partner=" + secondParam + "&token=" + authToken;
                break;
            case GET_USER_IMAGE_LIST:
                PrepareServiceCall.APPEND_URL = "user/image/" + firstParam + "?token=" + authToken;
                break;
            case POST_CCAVENUE:
                // CommonNetworkManager's branch for this code sends body to a fixed path and does
                // not read this value.
                PrepareServiceCall.APPEND_URL = firstParam;
                break;
            // An unmatched code, such as FORGOT_OTP_VERIFICATION, leaves APPEND_URL holding
            // whatever the previous GenerateURL wrote.
            default:
        }
    }
}
