/*
 * Runs as a background service that, for each intent, uploads the first photo in
 * MultipleUploadPhotoActivity.photoList and reports the result through the ResultReceiver carried
 * in the intent. onHandleIntent stores the receiver, then doPhotoUpload builds a multipart map of
 * source, id and token from SharedData. It passes that map and the file body to
 * CommonNetworkManager with request id 9 and this service as the ResponseListener. Both listener
 * callbacks forward to the stored receiver, so the receiver must be set before the call starts.
 * IntentService handles intents one at a time on a worker thread.
 */
package com.galmero.adapter.multipleupload;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.util.Log;
import android.widget.Toast;

import com.galmero.activity.MultipleUploadPhotoActivity;
import com.galmero.common.CommonUtillities;
import com.galmero.common.Constants;
import com.galmero.common.Utillities;
import com.galmero.listener.ImageListener;
import com.galmero.storage.SharedData;
import com.galmero.webservice.CommonNetworkManager;
import com.galmero.webservice.PrepareServiceCall;
import com.galmero.webservice.ResponseListener;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * <h1>ImageUpload Service Base Class</h1>
 *
 * @see IntentService
 * @see ResultReceiver
 * @see Constants
 * @see CommonUtillities
 * @see PrepareServiceCall
 * @see Utillities
 * @see SharedData
 * @see CommonNetworkManager
 */
public class PhotoUploadService extends IntentService implements ResponseListener {

    /**
     * Replaced on each intent; deliverResultToReceiver sends through whatever value was stored
     * last.
     */
    protected ResultReceiver mReceiver;
    protected ImageListener imageListener;


    public PhotoUploadService() {

        super("PhotoUploadService");
    }


    @Override
    protected void onHandleIntent(Intent intent) {

        mReceiver = intent.getParcelableExtra(Constants.IMAGE_LISTENER);
        // Without a receiver nothing is uploaded, since the result would have nowhere to go.
        if (mReceiver == null) {
            Log.wtf("PU_SERVICE", "No receiver received. There is nowhere to send the results.");
            return;
        }

        // Only index 0 is uploaded per intent; the list is a static field of the activity, read
        // here directly.
        if (MultipleUploadPhotoActivity.photoList != null && MultipleUploadPhotoActivity.photoList.size() > 0) {
            doPhotoUpload(MultipleUploadPhotoActivity.photoList.get(0));
        }


    }

    /**
     * Uploads the given photo with the stored user id and token
     */
    private void doPhotoUpload(PhotoUpload item) {

        Map<String, RequestBody> partMap = new HashMap<>();

        // The id is read with no default and the token with an empty default; String.valueOf turns
        // a null value into "null".
        String peopleId = String.valueOf(SharedData.getPref("PEOPLE_ID"));
        String peopleToken = String.valueOf(SharedData.getPref("PEOPLE_TOKEN", ""));

        partMap.put("source", CommonUtillities.toRequestBody("222"));
        partMap.put("id", CommonUtillities.toRequestBody(peopleId));
        partMap.put("token", CommonUtillities.toRequestBody(peopleToken));
        // The upload is skipped when the path is null, the text "null" or empty.
        if (!(item.path == null || item.path.equals("null") || item.path.equals(""))) {
            // Called with the same request id 9 as the call on the next line, and before it.
            PrepareServiceCall.prepareServiceAPI(9, "", "", "");
            CommonNetworkManager.startAPIcall(getApplicationContext(), 9, PhotoUploadService.this, null, partMap, getProfileImg(item.path), null);

        } else {
            // The worker thread's looper ends with the intent, so the toast is shown on the main one.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(), "ChooseImage", Toast.LENGTH_SHORT).show();
                }
            });

        }

    }


    public RequestBody getProfileImg(String profileImg) {
        RequestBody photo;
        File mPhotoFile = new File(String.valueOf(profileImg));
        if (mPhotoFile != null) {

            // okhttp reads the file's bytes only when the request body is written, not here.
            photo = RequestBody.create(MediaType.parse("multipart/form-data"), mPhotoFile);
        } else {
            photo = CommonUtillities.toRequestBody("null");
        }
        return photo;
    }


    @Override
    public void OnSuccessResponseListener(int reqId, String data) {

        Utillities.getPhotoUploadData();

        // The result reaches the receiver only while photoList still has entries.
        if (MultipleUploadPhotoActivity.photoList != null && MultipleUploadPhotoActivity.photoList.size() > 0) {

            deliverResultToReceiver(reqId, data);

        }


    }

    @Override
    public void OnErrorResponseListener(int reqCode) {
        // Every failure is reported with Constants.RESPONSE_CODE_FAILURE_401 as the result code
        // and "FAILED" as the data, whatever reqCode was.
        deliverResultToReceiver(Constants.RESPONSE_CODE_FAILURE_401, "FAILED");
    }

    /**
     * reqId becomes the receiver's result code, and data goes into the bundle under
     * Constants.RESULT_DATA_KEY.
     */
    private void deliverResultToReceiver(int reqId, String data) {
        Bundle bundle = new Bundle();
        bundle.putString(Constants.RESULT_DATA_KEY, data);
        mReceiver.send(reqId, bundle);
    }

}
