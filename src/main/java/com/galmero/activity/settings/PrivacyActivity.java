/*
 * Lets the user choose who may contact them with two radio buttons and sends each choice to the
 * server at once as request 34. onRadioButtonClicked maps the checked button to "anyone" or
 * "preference", and doNetworkCall posts it with the stored id and token. Both response callbacks
 * are empty, so the screen shows nothing about how the send went.
 */
package com.galmero.activity.settings;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.galmero.R;
import com.galmero.storage.SharedData;
import com.galmero.webservice.CommonNetworkManager;
import com.galmero.webservice.PrepareServiceCall;
import com.galmero.webservice.ResponseListener;

import java.util.HashMap;
import java.util.Map;

public class PrivacyActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {
    RadioButton radio_anyone;
    RadioButton radio_criteria;
    RadioGroup radio_group_filters;
    Map<String, String> verifyMap;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        verifyMap = new HashMap<String, String>();
        initview();
    }

    private void initview() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.title_activity_privacy));
        radio_group_filters = (RadioGroup) findViewById(R.id.radio_group_filters);
        radio_anyone = (RadioButton) findViewById(R.id.radio_anyone);
        radio_criteria = (RadioButton) findViewById(R.id.radio_criteria);
    }

    /**
     * Public with a single View parameter, the form a layout onClick attribute calls; this class
     * registers no listener on the radio buttons.
     */
    public void onRadioButtonClicked(View view) {
        // Is the button now checked?
        boolean checked = ((RadioButton) view).isChecked();

        // Check which radio button was clicked
        switch(view.getId()) {
            case R.id.radio_anyone:
                // A click on the button that is already selected still reads as checked, so it
                // sends the same value again.
                if (checked){
                    doNetworkCall("anyone");
                }
                break;
            case R.id.radio_criteria:
                if (checked){
                    doNetworkCall("preference");
                }
                break;
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id){

        }
    }

    /**
     * A missing id is sent as the text "null" and a missing token as an empty string;
     * prepareServiceAPI gets empty id and token arguments because both travel in mParam.
     */
    private void doNetworkCall(String contact) {
        Map<String, String> mParam = new HashMap<String, String>();
        String user_id = String.valueOf(SharedData.getPref("PEOPLE_ID", "null"));
        String token = String.valueOf(SharedData.getPref("PEOPLE_TOKEN", ""));
        mParam.put("id", user_id);
        mParam.put("contact", contact);
        mParam.put("token", token);
        PrepareServiceCall.prepareServiceAPI(34, "contact", "", "");
        CommonNetworkManager.startAPIcall(getApplicationContext(), 34, PrivacyActivity.this, mParam, null, null, null);

    }

    @Override
    public void OnSuccessResponseListener(int requestCode, String result) {

    }

    @Override
    public void OnErrorResponseListener(int requestCode) {

    }
}
