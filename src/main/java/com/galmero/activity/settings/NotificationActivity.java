/*
 * Loads the user's notification choices from the server, shows them on six switches and posts the
 * final choices back when the activity is destroyed. onCreate wires the switches and sends request
 * 25, and its success handler reads the returned notification string by position, storing each
 * value in a field and setting the matching switch. Every switch change, whether made by the user
 * or by the load, runs onCheckedChanged, which rewrites the matching "1" or "0" field. onDestroy
 * joins those fields with "~" and sends them as request 26, but only once request 25 has answered
 * with content.
 */
package com.galmero.activity.settings;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;

import com.google.gson.Gson;
import com.galmero.R;
import com.galmero.common.CommonUtillities;
import com.galmero.storage.SharedData;
import com.galmero.webservice.CommonNetworkManager;
import com.galmero.webservice.PrepareServiceCall;
import com.galmero.webservice.ResponseListener;
import com.galmero.webservice.parser.UserCommonParser;

import dmax.dialog.SpotsDialog;

import java.util.HashMap;
import java.util.Map;

public class NotificationActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener, CompoundButton.OnCheckedChangeListener {
    SwitchCompat daily_six;
    SwitchCompat who_viewed;
    SwitchCompat new_matches;
    SwitchCompat horoscope;
    SwitchCompat who_shortlist_me;
    SwitchCompat recently_visitor;
    SwitchCompat all_notification;
    private AlertDialog spotsDialog;
    /**
     * These six values are sent in this order, joined by "~", and loaded back by the same
     * positions. recently_visitor has no value here and is never sent. All default to "1"; they are
     * posted only once the load has answered, so a failed or unanswered load overwrites nothing.
     */
    String daily_rec = "1";
    String notify_viewed = "1";
    String notify_new = "1";
    String notify_horoscope = "1";
    String notify_shortlist = "1";
    String notify_all = "1";
    /**
     * Holds only the last string built by doPostNetworkCall.
     */
    String notification_status;
    /**
     * Becomes true once request 25 returns a body that is not null, empty or "null", even if that
     * body holds no notification string; the post on destroy then sends the defaults plus any
     * switch changes.
     */
    boolean notification_loaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_details);
        initview();
        // Sent after initview so the switches and their listeners exist by the time the response
        // sets them.
        doGetNetworkCall();
    }
    private void initview() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.title_activity_notification));

        daily_six = (SwitchCompat) findViewById(R.id.daily_six);
        who_viewed = (SwitchCompat) findViewById(R.id.who_viewed);
        new_matches = (SwitchCompat) findViewById(R.id.new_matches);
        horoscope = (SwitchCompat) findViewById(R.id.horoscope);
        who_shortlist_me = (SwitchCompat) findViewById(R.id.who_shortlist_me);
        recently_visitor = (SwitchCompat) findViewById(R.id.recently_visitor);
        all_notification = (SwitchCompat) findViewById(R.id.all_notification);

        daily_six.setOnCheckedChangeListener(this);
        who_viewed.setOnCheckedChangeListener(this);
        new_matches.setOnCheckedChangeListener(this);
        horoscope.setOnCheckedChangeListener(this);
        who_shortlist_me.setOnCheckedChangeListener(this);
        recently_visitor.setOnCheckedChangeListener(this);
        all_notification.setOnCheckedChangeListener(this);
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

    }

    private void doGetNetworkCall() {
        spotsDialog = new SpotsDialog(NotificationActivity.this,
                "Logging in...");
        // The user may dismiss the dialog; that only closes it, and the answer to request 25 still
        // fills the switches.
        spotsDialog.setCancelable(true);
        spotsDialog.show();
        String user_id = String.valueOf(SharedData.getPref("PEOPLE_ID", "null"));
        String token = String.valueOf(SharedData.getPref("PEOPLE_TOKEN", ""));
        // The id and type travel as a query string given to prepareServiceAPI, so a missing id
        // appears as id=null.
        String notification =  "id="+user_id+"&type=notification";
        PrepareServiceCall.prepareServiceAPI(25, notification, "", token);
        CommonNetworkManager.startAPIcall(getApplicationContext(), 25, NotificationActivity.this, null, null, null, null);
    }

    private void doPostNetworkCall() {
        Map<String, String> mParam = new HashMap<String, String>();
        String user_id = String.valueOf(SharedData.getPref("PEOPLE_ID", "null"));
        String token = String.valueOf(SharedData.getPref("PEOPLE_TOKEN", ""));
        // The order must match the indexes read in OnSuccessResponseListener; for example daily
        // off and the rest on gives "0~1~1~1~1~1".
        notification_status = daily_rec+"~"+notify_viewed+"~"+notify_new+"~"+notify_horoscope+"~"+notify_shortlist+"~"+notify_all;
        mParam.put("id", user_id);
        mParam.put("token", token);
        mParam.put("values", notification_status);
        // The values travel in mParam; success of request 26 is only logged and its error callback
        // does nothing.
        PrepareServiceCall.prepareServiceAPI(26, "notification", "", token);
        CommonNetworkManager.startAPIcall(getApplicationContext(), 26, NotificationActivity.this, mParam, null, null, null);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every destroy, including configuration changes, and is the only place the values
        // are saved, once the load has answered. The application context keeps the call independent
        // of this activity.
        if (spotsDialog != null)
            spotsDialog.dismiss();
        if (notification_loaded)
            doPostNetworkCall();
    }

    @Override
    public void OnSuccessResponseListener(int requestCode, String result) {
        switch (requestCode) {
            case 25:
                if (spotsDialog != null)
                    spotsDialog.dismiss();
                // An empty or "null" body leaves notification_loaded false, so onDestroy posts
                // nothing.
                if (result != null && !result.equals("") && !result.equals("null")) {
                    notification_loaded = true;
                    Gson mGson = new Gson();
                    UserCommonParser mSettingsParserPojo = mGson.fromJson(result, UserCommonParser.class);
                    if (mSettingsParserPojo.notification != null && !mSettingsParserPojo.notification.equals("") && !mSettingsParserPojo.notification.equals("null")) {
                        // Pieces beyond index 5 are ignored, and a shorter result leaves the later
                        // fields at their current values.
                        String[] notification_val = CommonUtillities.splitByTild(mSettingsParserPojo.notification);
                        for (int i = 0; i < notification_val.length; i++) {
                            Log.e("notification_val[i]", notification_val[i] + ":");
                            // Index 0 uses its own if while 1 to 5 form one else-if chain; each
                            // index still reaches exactly one branch.
                            if (i == 0) {
                                daily_rec = notification_val[i] + "";
                                if (daily_rec.equals("1")) {
                                    // updateView calls setChecked, which runs onCheckedChanged
                                    // when the state changes, so that listener sets daily_rec
                                    // again to the same value.
                                    updateView(daily_six, true);
                                } else
                                    updateView(daily_six, false);
                            }
                            if (i == 1) {
                                notify_viewed = notification_val[i] + "";
                                if (notify_viewed.equals("1")) {
                                    updateView(who_viewed, true);
                                } else
                                    updateView(who_viewed, false);
                            } else if (i == 2) {
                                notify_new = notification_val[i] + "";
                                if (notify_new.equals("1")) {
                                    updateView(new_matches, true);
                                } else
                                    updateView(new_matches, false);
                            } else if (i == 3) {
                                notify_horoscope = notification_val[i] + "";
                                if (notify_horoscope.equals("1")) {
                                    updateView(horoscope, true);
                                } else
                                    updateView(horoscope, false);
                            } else if (i == 4) {
                                notify_shortlist = notification_val[i] + "";
                                if (notify_shortlist.equals("1")) {
                                    updateView(who_shortlist_me, true);
                                } else
                                    updateView(who_shortlist_me, false);
                            } else if (i == 5) {
                                // A "0" here also unchecks the other five switches, and their
                                // listeners set those fields to "0"; for "1~0~1~1~1~0" every field
                                // ends as "0", replacing what indexes 0 to 4 had set.
                                notify_all = notification_val[i] + "";
                                if (notify_all.equals("1")) {
                                    updateView(all_notification, true);
                                } else {
                                    updateView(all_notification, false);
                                    updateView(daily_six, false);
                                    updateView(who_viewed, false);
                                    updateView(new_matches, false);
                                    updateView(horoscope, false);
                                    updateView(who_shortlist_me, false);
                                }
                            }
                        }
                    }
                }
                break;
            case 26:
                Log.i("SETTINGS_UPDATE", "SETTINGS_UPDATE");
                break;
        }

    }

    /**
     * Skips a null switch. The checked-change listener fires only on a real state change, so
     * setting a switch to its current state leaves its field as it is.
     */
    private void updateView(SwitchCompat mView, boolean bValue) {
        if (mView != null) {
            mView.setChecked(bValue);
        }
    }

    @Override
    public void OnErrorResponseListener(int requestCode) {

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each case turns checked into "1" and unchecked into "0"; recently_visitor has no case,
        // so toggling it changes nothing that is sent.
        int id = buttonView.getId();
        switch (id) {
            case R.id.daily_six:
                Log.i("switch_compat", isChecked + "");
                if (isChecked) {
                    daily_rec = "1";
                } else
                    daily_rec = "0";
                break;
            case R.id.who_viewed:
                Log.i("switch_compat2", isChecked + "");
                if (isChecked) {
                    notify_viewed = "1";
                } else
                    notify_viewed = "0";
                break;
            case R.id.new_matches:
                Log.i("switch_compat2", isChecked + "");
                if (isChecked) {
                    notify_new = "1";
                } else
                    notify_new = "0";
                break;
            case R.id.horoscope:
                Log.i("switch_compat2", isChecked + "");
                if (isChecked) {
                    notify_horoscope = "1";
                } else
                    notify_horoscope = "0";
                break;
            case R.id.who_shortlist_me:
                Log.i("switch_compat2", isChecked + "");
                if (isChecked) {
                    notify_shortlist = "1";
                } else
                    notify_shortlist = "0";
                break;
            case R.id.all_notification:
                Log.i("switch_compat2", isChecked + "");
                // Turning this back on sets only notify_all; the five other switches keep their
                // state, which is off if this switch turned them off.
                if (isChecked) {
                    notify_all = "1";
                } else {
                    notify_all = "0";
                    // Each of these calls fires this method again for that switch, so its field
                    // also becomes "0".
                    updateView(daily_six, false);
                    updateView(who_viewed, false);
                    updateView(new_matches, false);
                    updateView(horoscope, false);
                    updateView(who_shortlist_me, false);
                }
                break;
        }
    }
}
