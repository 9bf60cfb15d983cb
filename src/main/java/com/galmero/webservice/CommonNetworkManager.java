/*
 * Sends one API request chosen by an integer code and reports the outcome to a ResponseListener.
 * startAPIcall builds the result callback and hands it to getAPICall, which checks connectivity
 * and then switches on the code to choose an APIService method and enqueue it. The path or URL is
 * read from the static PrepareServiceCall.APPEND_URL, so a GenerateURL must be constructed with
 * the same code just before startAPIcall. The value read is whatever the most recent GenerateURL
 * wrote.
 */
package com.galmero.webservice;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.galmero.R;
import com.galmero.activity.LoginActivity;
import com.galmero.activity.editprofile.editmodels.EditAboutusModel;
import com.galmero.common.CommonUtillities;
import com.galmero.common.Constants;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/* This class is used to started service calling */

public class CommonNetworkManager {

    /**
     * requestCode both selects the endpoint and is echoed back to the listener, so one listener
     * can serve several requests. Which of body, bodyMap and requestBody are read depends on the
     * code.
     */
    public static void startAPIcall(final Context context, final int requestCode,
                                    final ResponseListener serviceResponseInterface,
                                    Map<String, String> body, Map<String, RequestBody> bodyMap,
                                    RequestBody requestBody, EditAboutusModel editAboutusModel) {
        getAPICall(requestCode, context, serviceResponseInterface, requestCode, body, requestBody,
                bodyMap, editAboutusModel, new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        try {
                            // On the success code, the JsonObject is re-serialized as JSON text. A
                            // null body throws here and lands in the catch, which signals an
                            // error.
                            if (response.code() == Constants.RESPONSE_CODE_SUCCESS) {
                                serviceResponseInterface.OnSuccessResponseListener(requestCode, response.body().toString());
                            } else if (response.code() == Constants.RESPONSE_CODE_FAILURE_400) {
                                // A 400 error body is read as text and delivered through the
                                // success method, so listeners must parse error payloads there
                                // too. If reading it throws IOException, the catch turns that into
                                // an error signal.
                                String errorString = response.errorBody().string();
                                serviceResponseInterface.OnSuccessResponseListener(requestCode, errorString);
                            } else if (response.code() == Constants.RESPONSE_CODE_FAILURE_401) {
                                // Listeners must treat an empty string as no data.
                                // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is
                                // not an Activity.
                                serviceResponseInterface.OnSuccessResponseListener(requestCode, "");
                                Toast.makeText(context, R.string.error_session_expired, Toast.LENGTH_SHORT).show();
                                context.startActivity(new Intent(context, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                            } else {
                                serviceResponseInterface.OnSuccessResponseListener(requestCode, "");
                                Toast.makeText(context, R.string.error_basic_try_again, Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {
                            // This also catches exceptions thrown by the listener's own success
                            // handler, so the error method can follow a success call for the same
                            // request.
                            serviceResponseInterface.OnErrorResponseListener(requestCode);
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        // Covers transport failures and response conversion errors. The Throwable
                        // is dropped and the listener receives only the code.
                        serviceResponseInterface.OnErrorResponseListener(requestCode);
                    }
                });
    }

    private static void getAPICall(int signal, Context context, ResponseListener serviceResponseInterface,
                                   int requestType, Map<String, String> body, RequestBody requestBody,
                                   Map<String, RequestBody> bodyMap, EditAboutusModel model, Callback<JsonObject> callBack) {
        // When offline the request is never built and the callback never runs, so the error method
        // fires at once on the caller's thread.
        if (!CommonUtillities.isNetworkAvailable(context)) {
            Toast.makeText(context, context.getString(R.string.error_check_network_connection), Toast.LENGTH_SHORT).show();
            serviceResponseInterface.OnErrorResponseListener(signal);
        } else {
            // Each case group fixes the HTTP method and path prefix. For example,
            // EDITPROFILE_UPDATE with APPEND_URL "basic" posts to user/edit/basic, and DEACTIVATE
            // posts to settings/profile. A code with no case sends nothing, and no listener method
            // fires.
            switch (requestType) {
                // GET codes ignore body and bodyMap, so all their data must already be in the
                // query string that GenerateURL built.
                case GenerateURL.POPULATE_API:
                case GenerateURL.POPULATE_STATE:
                case GenerateURL.POPULATE_CITY:
                case GenerateURL.LOGIN_USER:
                case GenerateURL.POPULATE_CASTE:
                case GenerateURL.VIEWPROFILE:
                case GenerateURL.SEND_INTEREST:
                case GenerateURL.BLOCKED:
                case GenerateURL.SHORTLIST:
                case GenerateURL.LOGOUT:
                case GenerateURL.GET_NEW_MATCHES_PROFILE:
                case GenerateURL.GET_OTHER_MATCHES_LIST:
                case GenerateURL.VIEW_CONTACT_NUMBER:
                case GenerateURL.MAILBOX:
                case GenerateURL.SETTINGS:
                case GenerateURL.FORGOT_PASSWORD:
                case GenerateURL.RESEND_PIN:
                case GenerateURL.DAILY_SIX:
                case GenerateURL.DAILY_SIX_STATUS:
                case GenerateURL.PHOTO_VIEW_REQUEST:
                case GenerateURL.PHOTO_ADD_REQUEST:
                case GenerateURL.REQUEST_RESPONSE_ACTION:
                case GenerateURL.PROFILE_FIELD_ADD_REQUEST:
                case GenerateURL.MAILBOX_DELETE:
                case GenerateURL.GET_USER_IMAGE_LIST:
                    // GET Request Done
                    PrepareServiceCall.service.CommonGet(PrepareServiceCall.APPEND_URL).enqueue(callBack);
                    break;
                // These post body as form fields straight to APPEND_URL, which is user, matches or
                // feedback.
                case GenerateURL.REGISTRATION_PAGE1:
                case GenerateURL.REGISTRATION_PAGE2:
                case GenerateURL.VERIFY_NUMBER:
                case GenerateURL.GET_MATCHES_PROFILE:
                case GenerateURL.FEEDBACK:
                    PrepareServiceCall.service.CommonPost(PrepareServiceCall.APPEND_URL, body).enqueue(callBack);
                    break;
                case GenerateURL.DEACTIVATE:
                case GenerateURL.SETTINGS_UPDATE:
                case GenerateURL.SETTINGS_PRIVACY_CONTACTS:
                    PrepareServiceCall.service.CommonPostSettings(PrepareServiceCall.APPEND_URL, body).enqueue(callBack);
                    break;
                case GenerateURL.CHANGE_CONTACT_DETAILS:
                    PrepareServiceCall.service.PostContactDetails(PrepareServiceCall.APPEND_URL, body).enqueue(callBack);
                    break;
                case GenerateURL.EDITPROFILE_UPDATE:
                    PrepareServiceCall.service.CommonPostEdit(PrepareServiceCall.APPEND_URL, body).enqueue(callBack);
                    break;
                case GenerateURL.EDITPROFILE_UPDATE_PREF:
                    PrepareServiceCall.service.CommonPostEditPref(PrepareServiceCall.APPEND_URL, body).enqueue(callBack);
                    break;
                case GenerateURL.ADD_PHOTO:
                    // requestBody becomes the image file part, bodyMap supplies the extra parts,
                    // and the request goes to image/upload.
                    PrepareServiceCall.service.uploadProfileImg(PrepareServiceCall.APPEND_URL, requestBody, bodyMap).enqueue(callBack);
                    break;
                case GenerateURL.ADD_PHOTO_DELETE:
                case GenerateURL.ADD_PHOTO_MAKE_PRIMARYY:
                    // Both codes use one method; the APPEND_URL set by GenerateURL decides between
                    // image/delete and image/primary.
                    PrepareServiceCall.service.PostImageDelete(PrepareServiceCall.APPEND_URL, body).enqueue(callBack);
                    break;
                case GenerateURL.POST_CCAVENUE:
                    Log.e("paramsparams", "" + body);
                    // This branch does not read APPEND_URL; it calls the separate ccAvenueService
                    // instance with its fixed path, so body alone carries the data.
                    PrepareServiceCall.ccAvenueService.PostCCavenue(body).enqueue(callBack);
                    break;
                default:
            }
        }
    }

}
