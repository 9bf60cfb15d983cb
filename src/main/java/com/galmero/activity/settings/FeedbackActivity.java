/*
 * Serves as the feedback screen: the user types free text and it is posted to the server as
 * request 27. A click on the send button checks the trimmed text, shows a wait dialog, fills the
 * reused feedbackMap with the message, stored people id and token, and passes it to
 * CommonNetworkManager with this activity as the ResponseListener. Both response callbacks close
 * that dialog and show a toast, and only success empties the text field.
 */
package com.galmero.activity.settings;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.galmero.R;
import com.galmero.storage.SharedData;
import com.galmero.utillities.flycoroundview.RoundTextView;
import com.galmero.webservice.CommonNetworkManager;
import com.galmero.webservice.PrepareServiceCall;
import com.galmero.webservice.ResponseListener;
import com.rengwuxian.materialedittext.MaterialEditText;

import dmax.dialog.SpotsDialog;

import java.util.HashMap;
import java.util.Map;

public class FeedbackActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {
    RoundTextView feedback_update;
    MaterialEditText ed_feedback;
    /**
     * Created by each send in onClick and dismissed by whichever response callback arrives, so the
     * callbacks rely on a send having created it first.
     */
    private AlertDialog spotsDialog;
    Map<String, String> feedbackMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        // onClick writes into this map with no null check, so it is created here, before initview
        // makes the button clickable.
        feedbackMap = new HashMap<String, String>();
        initview();
    }

    private void initview() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.title_activity_feedback));
        ed_feedback = (MaterialEditText) findViewById(R.id.ed_feedback);
        feedback_update = (RoundTextView) findViewById(R.id.feedback_update);
        feedback_update.setOnClickListener(this);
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
        if (v.getId() == R.id.feedback_update) {
            // Rejects text that is empty or shorter than 10 characters after trimming; for example
            // "  great app " trims to 9 characters, so a toast is shown and nothing is sent.
            if (TextUtils.isEmpty(ed_feedback.getText().toString().trim()) || ed_feedback.getText().toString().trim().length() < 10) {
                Toast.makeText(getApplicationContext(), "Minimum 15 words", Toast.LENGTH_SHORT).show();
                return;
            }
            // A missing token is sent as an empty string and a missing id, below, as the text
            // "null".
            String token = String.valueOf(SharedData.getPref("PEOPLE_TOKEN", ""));
            spotsDialog = new SpotsDialog(FeedbackActivity.this,
                    "Verifing Profile");
            spotsDialog.show();
            // feedbackMap is a field reused on every click, so it is emptied before being filled for
            // this send.
            feedbackMap.clear();
            // The message is sent untrimmed, even though the length check above measured the
            // trimmed text.
            feedbackMap.put("message", String.valueOf(ed_feedback.getText()));
            feedbackMap.put("id_people", String.valueOf(SharedData.getPref("PEOPLE_ID", "null")));
            feedbackMap.put("source", "222");
            feedbackMap.put("token", token);
            // Request 27 is prepared with empty path arguments because the body travels in
            // feedbackMap; the answer comes back through OnSuccessResponseListener or
            // OnErrorResponseListener.
            PrepareServiceCall.prepareServiceAPI(27, "", "", "");
            CommonNetworkManager.startAPIcall(getApplicationContext(), 27, FeedbackActivity.this, feedbackMap, null, null, null);
        }
    }

    @Override
    public void OnSuccessResponseListener(int requestCode, String result) {
        spotsDialog.dismiss();
        Toast.makeText(getApplicationContext(), "FEEDBACK SENT", Toast.LENGTH_SHORT).show();
        // The text is cleared only on success, so after an error the same message is still there
        // to resend.
        if (ed_feedback != null) {
            ed_feedback.setText("");
        }

    }

    @Override
    public void OnErrorResponseListener(int requestCode) {
        spotsDialog.dismiss();
        Toast.makeText(getApplicationContext(), "Something went wrong, Try Again", Toast.LENGTH_SHORT).show();
    }
}
