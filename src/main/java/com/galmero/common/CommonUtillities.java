/*
 * Helpers shared across the app: wrapping text as OkHttp request bodies, splitting tilde-joined
 * strings, checking connectivity, choosing gender-specific card drawables, hiding the soft
 * keyboard, and mapping a request's type, direction and status to the labels and code that
 * describe it. Each method is static, stateless and independent of the others, so they can be
 * called in any order. Several catch every exception and return null instead of throwing, so
 * callers must check for null.
 */
package com.galmero.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.inputmethod.InputMethodManager;

import com.galmero.R;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Holds no fields; every member is static and takes all its input as arguments.
 */
public class CommonUtillities {

    /**
     * Builds a body with the "text/plain" media type from the given string, for sending a plain
     * value as part of an OkHttp request.
     */
    public static RequestBody toRequestBody (String value) {
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }

    /**
     * Splits on each "~"; for example "a~b~c" gives {"a","b","c"}, and trailing empty pieces are
     * dropped by String.split, so "a~~" gives {"a"}.
     */
    public static String[] splitByTild(String strSeperatedByTild) {
        try {
            return strSeperatedByTild.split("~");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reports true only when there is an active default network and it is currently connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no default network exists, which the null check
        // turns into false.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Returns a four-slot array: index 0 the status message, 1 and 2 the labels for two buttons
     * (empty when no button applies), and 3 a code string. Any requestFrom other than "sent" is
     * treated as received, and requestStatus is read only on that path. Sent requests get odd
     * codes 1 to 29; received requests still open get the even code one above their sent code, 2
     * to 30, with accept and decline labels; received requests already "declined" or "accepted"
     * get "0" and no button labels. All comparisons ignore case.
     */
    public static String[] getCommunicationValue(String request, String requestFrom, String subject
            ,String requestStatus) {
        //0 - Msg, 1 - Button1, 2 - Button2, 3 - Value
        String[] values = new String[4];
        // A request value matching none of the branches leaves all four slots null, so callers
        // must handle null entries.
        if (request.equalsIgnoreCase("connect")) {
            if (requestFrom.equalsIgnoreCase("sent")) {
                values[0] = "INTEREST SENT";
                values[1] = "";
                values[2] = "";
                values[3] = "1";
            } else {
                // Only "declined" and "accepted" count as settled; any other status, such as
                // "pending", falls through to the branch that offers the accept and decline
                // buttons.
                if (requestStatus.equalsIgnoreCase("declined")
                        ||requestStatus.equalsIgnoreCase("accepted")) {
                    values[0] = "INTEREST RECEIVED";
                    values[1] = "";
                    values[2] = "";
                    values[3] = "0";
                } else {
                    values[0] = "INTEREST RECEIVED";
                    values[1] = "ACCEPT INTEREST";
                    values[2] = "NOT INTERESTED";
                    values[3] = "2";
                }
            }
        } else if (request.equalsIgnoreCase("horoscope")) {
            if (requestFrom.equalsIgnoreCase("sent")) {
                values[0] = "HOROSCOPE REQUEST SENT";
                values[1] = "";
                values[2] = "";
                values[3] = "3";
            } else {
                if (requestStatus.equalsIgnoreCase("declined") ||
                        requestStatus.equalsIgnoreCase("accepted")) {
                    values[0] = "HOROSCOPE REQUEST RECEIVED";
                    values[1] = "";
                    values[2] = "";
                    values[3] = "0";
                } else {
                    values[0] = "HOROSCOPE REQUEST RECEIVED";
                    values[1] = "ACCEPT REQUEST";
                    values[2] = "NOT INTERESTED";
                    values[3] = "4";
                }
            }
        } else if (request.equalsIgnoreCase("photo_view")) {
            if (requestFrom.equalsIgnoreCase("sent")) {
                values[0] = "PHOTO VIEW REQUEST SENT";
                values[1] = "";
                values[2] = "";
                values[3] = "5";
            } else {
                if (requestStatus.equalsIgnoreCase("declined")||
                        requestStatus.equalsIgnoreCase("accepted")) {
                    values[0] = "PHOTO VIEW REQUEST RECEIVED";
                    values[1] = "";
                    values[2] = "";
                    values[3] = "0";
                } else {
                    values[0] = "PHOTO VIEW REQUEST RECEIVED";
                    // Unlike the other pending cases, the accept button for a received photo view
                    // request is labelled "YES".
                    values[1] = "YES";
                    values[2] = "NOT INTERESTED";
                    values[3] = "6";
                }
            }
        } else if (request.equalsIgnoreCase("photo")) {
            if (requestFrom.equalsIgnoreCase("sent")) {
                values[0] = "PHOTO ADD REQUEST SENT";
                values[1] = "";
                values[2] = "";
                values[3] = "7";
            } else {
                if (requestStatus.equalsIgnoreCase("declined") ||
                        requestStatus.equalsIgnoreCase("accepted")) {
                    values[0] = "PHOTO ADD REQUEST RECEIVED";
                    values[1] = "";
                    values[2] = "";
                    values[3] = "0";
                } else {
                    values[0] = "PHOTO ADD REQUEST RECEIVED";
                    values[1] = "ACCEPT REQUEST";
                    values[2] = "NOT INTERESTED";
                    values[3] = "8";
                }
            }
        } else if (request.equalsIgnoreCase("field") && subject.equalsIgnoreCase("employed_in")) {
            // All "field" branches share the same messages and buttons; only the code in slot 3
            // tells the subjects apart, for example "employed_in" gives 9 when sent and 10 when
            // received and open.
            if (requestFrom.equalsIgnoreCase("sent")) {
                values[0] = "ADD FIELD REQUEST SENT";
                values[1] = "";
                values[2] = "";
                values[3] = "9";
            } else {
                if (requestStatus.equalsIgnoreCase("declined") ||
                        requestStatus.equalsIgnoreCase("accepted")) {
                    values[0] = "ADD FIELD REQUEST RECEIVED";
                    values[1] = "";
                    values[2] = "";
                    values[3] = "0";
                } else {
                    values[0] = "ADD FIELD REQUEST RECEIVED";
                    values[1] = "ADD DETAIL";
                    values[2] = "NOT INTERESTED";
                    values[3] = "10";
                }
            }
        } else if (request.equalsIgnoreCase("field") && subject.equalsIgnoreCase("about_family")) {
            if (requestFrom.equalsIgnoreCase("sent")) {
                values[0] = "ADD FIELD REQUEST SENT";
                values[1] = "";
                values[2] = "";
                values[3] = "11";
            } else {
                if (requestStatus.equalsIgnoreCase("declined") ||
                        requestStatus.equalsIgnoreCase("accepted")) {
                    values[0] = "ADD FIELD REQUEST RECEIVED";
                    values[1] = "";
                    values[2] = "";
                    values[3] = "0";
                } else {
                    values[0] = "ADD FIELD REQUEST RECEIVED";
                    values[1] = "ADD DETAIL";
                    values[2] = "NOT INTERESTED";
                    values[3] = "12";
                }
            }
        } else if (request.equalsIgnoreCase("field") && subject.equalsIgnoreCase("income")) {
            if (requestFrom.equalsIgnoreCase("sent")) {
                values[0] = "ADD FIELD REQUEST SENT";
                values[1] = "";
                values[2] = "";
                values[3] = "13";
            } else {
                if (requestStatus.equalsIgnoreCase("declined") ||
                        requestStatus.equalsIgnoreCase("accepted")) {
                    values[0] = "ADD FIELD REQUEST RECEIVED";
                    values[1] = "";
                    values[2] = "";
                    values[3] = "0";
                } else {
                    values[0] = "ADD FIELD REQUEST RECEIVED";
                    values[1] = "ADD DETAIL";
                    values[2] = "NOT INTERESTED";
                    values[3] = "14";
                }
            }
        } else if (request.equalsIgnoreCase("field") && subject.equalsIgnoreCase("smoking")) {
            if (requestFrom.equalsIgnoreCase("sent")) {
                values[0] = "ADD FIELD REQUEST SENT";
                values[1] = "";
                values[2] = "";
                values[3] = "15";
            } else {
                if (requestStatus.equalsIgnoreCase("declined") ||
                        requestStatus.equalsIgnoreCase("accepted")) {
                    values[0] = "ADD FIELD REQUEST RECEIVED";
                    values[1] = "";
                    values[2] = "";
                    values[3] = "0";
                } else {
                    values[0] = "ADD FIELD REQUEST RECEIVED";
                    values[1] = "ADD DETAIL";
                    values[2] = "NOT INTERESTED";
                    values[3] = "16";
                }
            }
        } else if (request.equalsIgnoreCase("field") && subject.equalsIgnoreCase("drinking")) {
            if (requestFrom.equalsIgnoreCase("sent")) {
                values[0] = "ADD FIELD REQUEST SENT";
                values[1] = "";
                values[2] = "";
                values[3] = "17";
            } else {
                if (requestStatus.equalsIgnoreCase("declined") ||
                        requestStatus.equalsIgnoreCase("accepted")) {
                    values[0] = "ADD FIELD REQUEST RECEIVED";
                    values[1] = "";
                    values[2] = "";
                    values[3] = "0";
                } else {
                    values[0] = "ADD FIELD REQUEST RECEIVED";
                    values[1] = "ADD DETAIL";
                    values[2] = "NOT INTERESTED";
                    values[3] = "18";
                }
            }
        } else if (request.equalsIgnoreCase("field") && subject.equalsIgnoreCase("family")) {
            if (requestFrom.equalsIgnoreCase("sent")) {
                values[0] = "ADD FIELD REQUEST SENT";
                values[1] = "";
                values[2] = "";
                values[3] = "19";
            } else {
                if (requestStatus.equalsIgnoreCase("declined") ||
                        requestStatus.equalsIgnoreCase("accepted")) {
                    values[0] = "ADD FIELD REQUEST RECEIVED";
                    values[1] = "";
                    values[2] = "";
                    values[3] = "0";
                } else {
                    values[0] = "ADD FIELD REQUEST RECEIVED";
                    values[1] = "ADD DETAIL";
                    values[2] = "NOT INTERESTED";
                    values[3] = "20";
                }
            }
        } else if (request.equalsIgnoreCase("field") && subject.equalsIgnoreCase("origin")) {
            if (requestFrom.equalsIgnoreCase("sent")) {
                values[0] = "ADD FIELD REQUEST SENT";
                values[1] = "";
                values[2] = "";
                values[3] = "21";
            } else {
                if (requestStatus.equalsIgnoreCase("declined") ||
                        requestStatus.equalsIgnoreCase("accepted")) {
                    values[0] = "ADD FIELD REQUEST RECEIVED";
                    values[1] = "";
                    values[2] = "";
                    values[3] = "0";
                } else {
                    values[0] = "ADD FIELD REQUEST RECEIVED";
                    values[1] = "ADD DETAIL";
                    values[2] = "NOT INTERESTED";
                    values[3] = "22";
                }
            }
        } else if (request.equalsIgnoreCase("field") && subject.equalsIgnoreCase("occupation")) {
            if (requestFrom.equalsIgnoreCase("sent")) {
                values[0] = "ADD FIELD REQUEST SENT";
                values[1] = "";
                values[2] = "";
                values[3] = "23";
            } else {
                if (requestStatus.equalsIgnoreCase("declined") ||
                        requestStatus.equalsIgnoreCase("accepted")) {
                    values[0] = "ADD FIELD REQUEST RECEIVED";
                    values[1] = "";
                    values[2] = "";
                    values[3] = "0";
                } else {
                    values[0] = "ADD FIELD REQUEST RECEIVED";
                    values[1] = "ADD DETAIL";
                    values[2] = "NOT INTERESTED";
                    values[3] = "24";
                }
            }
        } else if (request.equalsIgnoreCase("field") && subject.equalsIgnoreCase("education")) {
            if (requestFrom.equalsIgnoreCase("sent")) {
                values[0] = "ADD FIELD REQUEST SENT";
                values[1] = "";
                values[2] = "";
                values[3] = "25";
            } else {
                if (requestStatus.equalsIgnoreCase("declined") ||
                        requestStatus.equalsIgnoreCase("accepted")) {
                    values[0] = "ADD FIELD REQUEST RECEIVED";
                    values[1] = "";
                    values[2] = "";
                    values[3] = "0";
                } else {
                    values[0] = "ADD FIELD REQUEST RECEIVED";
                    values[1] = "ADD DETAIL";
                    values[2] = "NOT INTERESTED";
                    values[3] = "26";
                }
            }
        } else if (request.equalsIgnoreCase("field") && subject.equalsIgnoreCase("star")) {
            // "star" is the last field subject; its codes 27 and 28 are followed by the contact
            // codes 29 and 30.
            if (requestFrom.equalsIgnoreCase("sent")) {
                values[0] = "ADD FIELD REQUEST SENT";
                values[1] = "";
                values[2] = "";
                values[3] = "27";
            } else {
                if (requestStatus.equalsIgnoreCase("declined") ||
                        requestStatus.equalsIgnoreCase("accepted")) {
                    values[0] = "ADD FIELD REQUEST RECEIVED";
                    values[1] = "";
                    values[2] = "";
                    values[3] = "0";
                } else {
                    values[0] = "ADD FIELD REQUEST RECEIVED";
                    values[1] = "ADD DETAIL";
                    values[2] = "NOT INTERESTED";
                    values[3] = "28";
                }
            }
        } else if (request.equalsIgnoreCase("contact")) {
            if (requestFrom.equalsIgnoreCase("sent")) {
                values[0] = "CONTACT REQUEST SENT";
                values[1] = "";
                values[2] = "";
                values[3] = "29";
            } else {
                if (requestStatus.equalsIgnoreCase("declined")
                        ||requestStatus.equalsIgnoreCase("accepted")) {
                    values[0] = "CONTACT REQUEST RECEIVED";
                    values[1] = "";
                    values[2] = "";
                    values[3] = "0";
                } else {
                    values[0] = "CONTACT REQUEST RECEIVED";
                    values[1] = "ACCEPT INTEREST";
                    values[2] = "NOT INTERESTED";
                    values[3] = "30";
                }
            }
        }
        return values;
    }

    /**
     * Picks the card drawable by gender: "male" in any case gives the male card, null or the
     * literal text "null" also gives the male card, and any other value gives the female card.
     */
    public static Drawable getGenderImage(String gender, Context context) {
        try {
            Drawable drawable = null;
            // The literal "null" check covers genders that arrive as that text rather than as a
            // Java null.
            if (gender != null && !gender.equalsIgnoreCase("null")) {
                if (gender.equalsIgnoreCase("male")) {
                    drawable = context.getResources().getDrawable(R.drawable.male_card);
                } else {
                    drawable = context.getResources().getDrawable(R.drawable.female_card);
                }
            } else {
                drawable = context.getResources().getDrawable(R.drawable.male_card);
            }
            return drawable;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same choice as getGenderImage but with the request-photo card drawables, and without the
     * null handling: a null gender throws inside the try and the method returns null.
     */
    public static Drawable getGenderImageRequest(String gender, Context context) {
        try {
            Drawable drawable = null;
            if (gender.equalsIgnoreCase("male")) {
                drawable = context.getResources().getDrawable(R.drawable.male_request_photo_card);
            } else {
                drawable = context.getResources().getDrawable(R.drawable.female_request_photo_card);
            }
            return drawable;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Always returns true whether or not the keyboard was hidden.
     */
    public static boolean hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Hides the keyboard only when the input method manager exists, is accepting text and some
        // view has focus, since the focused view supplies the window token the hide call needs.
        if (inputMethodManager != null && inputMethodManager.isAcceptingText() && activity.getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
        return true;
    }
}
