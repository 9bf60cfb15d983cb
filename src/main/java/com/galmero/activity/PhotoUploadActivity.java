/*
 * Lets the user pick one picture, previews it, and uploads it with the stored user id and token as
 * service 9 through CommonNetworkManager. path stays empty until the picker delivers a selection,
 * and pressing upload before then opens the picker instead. A successful upload, like the skip
 * link, opens SplashScreenActivity and finishes this one. Both response callbacks dismiss the
 * progress dialog created for the upload.
 */
package com.galmero.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmero.R;
import com.galmero.common.CommonUtillities;
import com.galmero.imgelibrary.IPicker;
import com.galmero.storage.SharedData;
import com.galmero.webservice.CommonNetworkManager;
import com.galmero.webservice.PrepareServiceCall;
import com.galmero.webservice.ResponseListener;

import dmax.dialog.SpotsDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class PhotoUploadActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {
    private TextView tv_skip;
    private ImageView img_profile;
    private AlertDialog spotsDialog;
    private ArrayList<String> selectPictures = new ArrayList<>();
    private Button upload_img;
    private String path = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_upload);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true); //show back button

        tv_skip = (TextView) findViewById(R.id.tv_skip);
        img_profile = (ImageView) findViewById(R.id.img_profile);
        upload_img = (Button) findViewById(R.id.upload_img);

        img_profile.setOnClickListener(this);
        // The preview starts hidden, so at first only the upload button and skip link can be
        // tapped; it becomes visible once a picture is picked.
        img_profile.setVisibility(View.GONE);
        upload_img.setOnClickListener(this);
        upload_img.setOnClickListener(this);
        tv_skip.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.img_profile:
                // initViews must run before open so the limit of 1 and the selection listener are
                // in place when the picker appears.
                initViews();
                IPicker.open(getApplicationContext(), selectPictures);
                break;
            case R.id.upload_img:
                Map<String, RequestBody> map = new HashMap<>();
                // A missing token preference falls back to an empty string.
                String tokenId = String.valueOf(SharedData.getPref("PEOPLE_TOKEN", ""));
                String uId = String.valueOf(SharedData.getPref("PEOPLE_ID"));
                map.put("source", CommonUtillities.toRequestBody("222"));
                map.put("id", CommonUtillities.toRequestBody(uId));
                map.put("token", CommonUtillities.toRequestBody(tokenId));
                // An empty path, a null path or the literal text "null" all count as no picture
                // chosen, so the picker opens instead of uploading.
                if (path == null || path.equals("null") || path.equals("")) {
                    initViews();
                    IPicker.open(getApplicationContext(), selectPictures);
                } else {
                    // The dialog is created just before the call so that OnSuccessResponseListener
                    // and OnErrorResponseListener have one to dismiss.
                    spotsDialog = new dmax.dialog.SpotsDialog(PhotoUploadActivity.this, "Uploading Photo...");
                    spotsDialog.show();
                    // The service is prepared with id 9 before startAPIcall runs with the same id.
                    PrepareServiceCall.prepareServiceAPI(9, "", "", "");
                    CommonNetworkManager.startAPIcall(getApplicationContext(),
                            9,
                            PhotoUploadActivity.this,
                            null,
                            map,
                            getProfileImg(),
                            null);
                }
                break;
            case R.id.tv_skip:
                callHomeScreen();
                break;
        }
    }

    private void callHomeScreen() {
        startActivity(new Intent(PhotoUploadActivity.this, SplashScreenActivity.class));
        finish();
    }

    /**
     * Wraps the file at path as a request body typed multipart/form-data, to be sent alongside the
     * text fields in the map.
     */
    public RequestBody getProfileImg() {
        RequestBody body = null;
        File file = new File(path);
        if (file != null) {
            body = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        } else {
            body = CommonUtillities.toRequestBody("null");
        }
        return body;
    }

    private void initViews() {
        IPicker.setLimit(1);
        IPicker.setCropEnable(false);
        IPicker.setOnSelectedListener(new IPicker.OnSelectedListener() {
            @Override
            public void onSelected(List<String> mSelected) {
                selectPictures.clear();
                selectPictures.addAll(mSelected);
                try {
                    img_profile.setVisibility(View.VISIBLE);
                    Glide.with(getApplicationContext())
                            .load(Uri.parse("file://" + selectPictures.get(0)))
                            .placeholder(R.drawable.male_card)
                            .error(R.drawable.male_card)
                            .into(img_profile);
                    path = selectPictures.get(0);
                    upload_img.setText("UPLOAD PHOTO");


                } catch (Exception e) {
                }

            }
        });

    }


    @Override
    public void OnSuccessResponseListener(int serviceID, String responseData) {
        // A successful upload goes straight to the splash screen and closes this screen.
        spotsDialog.dismiss();
        callHomeScreen();
    }

    @Override
    public void OnErrorResponseListener(int serviceID) {
        // On error only the dialog closes; path is kept, so pressing upload again retries the same
        // picture.
        spotsDialog.dismiss();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // The Up arrow behaves like the back button.
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


}
