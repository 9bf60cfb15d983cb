/*
 * Lets the user edit the profile's "about" text. The text is loaded from the user data held in
 * EditProfileActivity.globalEditProfileParser, and the heading and action bar title are chosen
 * from who the profile is for. Tapping update checks the text, shows a progress dialog and sends
 * token, block, id and about through CommonNetworkManager under request code 12. Both
 * ResponseListener callbacks dismiss that dialog. A success code sets the shared parser's updated
 * flag, and any non-empty reply shows an UpdateSuccessDialog. The shared parser must be loaded
 * before this activity starts, because onCreate reads login_user from it.
 */
package com.galmero.activity.editprofile.personal;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.galmero.R;
import com.galmero.activity.EditProfileActivity;
import com.galmero.common.Constants;
import com.galmero.dialogs.UpdateSuccessDialog;
import com.galmero.storage.SharedData;
import com.galmero.utillities.flycoroundview.RoundTextView;
import com.galmero.webservice.CommonNetworkManager;
import com.galmero.webservice.PrepareServiceCall;
import com.galmero.webservice.ResponseListener;
import com.galmero.webservice.parser.EditProfileParser;
import com.galmero.webservice.parser.UserDataCollect;
import com.rengwuxian.materialedittext.MaterialEditText;

import dmax.dialog.SpotsDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * Edits the "about" text of the profile.
 */

public class EditPersonalAboutusDetailsActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {

    private String TAG = getClass().getSimpleName();

    RoundTextView update;
    MaterialEditText txt_username,txt_password;
    MaterialEditText ed_about_us;
    TextView ed_about_title;
    /**
     * Logged-in user's data from the shared parser, read for profile_for and aboutme.
     */
    private UserDataCollect mUserData;
    /**
     * Request fields, sent with every update tap; each tap rewrites the same four keys.
     */
    Map<String, String> editMap;
    /**
     * Created anew on each valid update tap and dismissed by either response callback.
     */
    private AlertDialog spotsDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_personal_aboutus_details);
        // Must be set before initview, which reads profile_for and aboutme from it.
        mUserData=EditProfileActivity.globalEditProfileParser.login_user;
        initview();
        editMap = new HashMap<>();

    }

    private void initview() {

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.title_basic_details);
        getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.icn_close));

        update=(RoundTextView) findViewById(R.id.update);
        update.setOnClickListener(this);

        ed_about_title=(TextView)findViewById(R.id.ed_about_title) ;
        ed_about_us=(MaterialEditText)findViewById(R.id.ed_about_us) ;


        // Matching ignores case, so "Brother" also picks the brother strings. Any value not listed
        // falls through to the about-myself strings, which also replace the basic-details title
        // set above.
        if(mUserData.getProfile_for().equalsIgnoreCase("brother")) {
            ed_about_title.setText(R.string.about_my_brother);
            getSupportActionBar().setTitle(R.string.title_about_my_brother);
        }else if(mUserData.getProfile_for().equalsIgnoreCase("sister")){
            ed_about_title.setText(R.string.about_my_sister);
            getSupportActionBar().setTitle(R.string.title_about_my_sister);
        }else if(mUserData.getProfile_for().equalsIgnoreCase("son")){
            ed_about_title.setText(R.string.about_my_son);
            getSupportActionBar().setTitle(R.string.title_about_my_son);
        }else if(mUserData.getProfile_for().equalsIgnoreCase("daughter")){
            ed_about_title.setText(R.string.about_my_daughter);
            getSupportActionBar().setTitle(R.string.title_about_my_daughter);
        }else if(mUserData.getProfile_for().equalsIgnoreCase("friend")){
            ed_about_title.setText(R.string.about_my_friend);
            getSupportActionBar().setTitle(R.string.title_about_my_friend);
        }else if(mUserData.getProfile_for().equalsIgnoreCase("relative")){
            ed_about_title.setText(R.string.about_my_relative);
            getSupportActionBar().setTitle(R.string.title_about_my_relative);
        }else {
            ed_about_title.setText(R.string.about_myself);
            getSupportActionBar().setTitle(R.string.title_about_myself);
        }

    // The literal string "null" counts as missing, so the field starts empty instead of showing
    // that word.
    if (mUserData.getAboutme() != null && !mUserData.getAboutme().equals("null")) {
        ed_about_us.setText("" + mUserData.getAboutme());
    } else {
        ed_about_us.setText("");
    }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // The close icon set as home indicator behaves like the back button.
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.update:
                ed_about_us.setError(null);
                String mAbout = ed_about_us.getText().toString();
                // The text is trimmed before the length test, so 49 characters plus trailing
                // spaces is still rejected. The error text names the profile_for value as stored,
                // e.g. "Enter about your sister".
                if (mAbout.trim().length() < 50||mAbout.trim().equals("")||mAbout.trim().equals("null")) {
                    ed_about_us.setError("Enter about your "+mUserData.getProfile_for());
                    return;
                }

                // Cancelable, so the user can dismiss the spinner while the request is still
                // running.
                spotsDialog = new SpotsDialog(EditPersonalAboutusDetailsActivity.this, "Updating...");
                spotsDialog.setCancelable(true);
                spotsDialog.show();

                String peopleId = String.valueOf(SharedData.getPref("PEOPLE_ID", "null"));
                String token=String.valueOf(SharedData.getPref("PEOPLE_TOKEN", ""));
                editMap.put("token", token);
                editMap.put("block","about");
                editMap.put("id", peopleId);
                // The untrimmed text is sent, so spaces that passed the trimmed check reach the
                // server as typed.
                editMap.put("about", ed_about_us.getText().toString());
                // Uses the same request code 12 as startAPIcall, and OnSuccessResponseListener
                // matches replies on that code.
                PrepareServiceCall.prepareServiceAPI(12, peopleId, "", "");

                CommonNetworkManager.startAPIcall(getApplicationContext(), 12, EditPersonalAboutusDetailsActivity.this,editMap, null, null, null);
                break;
        }
    }

    @Override
    public void OnSuccessResponseListener(int mRequestCode, String mResponse) {
        switch (mRequestCode) {
            case 12:
                spotsDialog.dismiss();
                // An empty reply, a null reply or the text "null" closes the spinner but shows no
                // popup.
                if ((mResponse != null) && (!mResponse.equals("")) && (!mResponse.equals("null"))) {
                    String mMessage;

                    Gson gson = new Gson();
                    EditProfileParser mEditProfileParser = gson.fromJson(mResponse, EditProfileParser.class);
                    if (mEditProfileParser.code == Constants.RESPONSE_CODE_SUCCESS) {
                        // Marks the shared parser as changed for EditProfileActivity to read.
                        EditProfileActivity.globalEditProfileParser.updated = true;
                        mMessage = getString(R.string.edit_personal_success_popup);
                    } else {
                        mMessage = getString(R.string.edit_failure_popup);
                    }
                    // Success and failure share this dialog and differ only in the message.
                    UpdateSuccessDialog updateSuccessDialog = UpdateSuccessDialog.newInstance(mMessage, true);
                    updateSuccessDialog.show(getSupportFragmentManager(), "popup");
                }
                break;
        }
    }

    @Override
    public void OnErrorResponseListener(int mRequestCode) {
        // Dismisses for any request code and shows the user no message.
        spotsDialog.dismiss();
    }

}
