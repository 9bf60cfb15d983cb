/*
 * Shows the daily recommended profiles in a horizontal list and steps the user through them one at
 * a time. On create it calls service 32 and keeps only matches whose status is "no". It marks the
 * first kept match in the adapter and opens that profile in a fragment inside frame_viewprofile.
 * The no button advances right away. The yes button disables itself, fires services 15 and 33, and
 * advances only when service 15 succeeds. When the list runs out, or any call errors or returns
 * nothing usable, showNoRec hides the list and actions and shows the no-data fragment instead.
 */
package com.galmero.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.galmero.R;
import com.galmero.adapter.DailyRecomendationAdapter;
import com.galmero.fragment.DailRecomendationNoDataFragment;
import com.galmero.fragment.ViewProfileFragment;
import com.galmero.listener.RecomendationClickListener;
import com.galmero.storage.SharedData;
import com.galmero.utillities.flycoroundview.RoundTextView;
import com.galmero.webservice.CommonNetworkManager;
import com.galmero.webservice.PrepareServiceCall;
import com.galmero.webservice.ResponseListener;
import com.galmero.webservice.parser.DailySixParser;

import java.util.ArrayList;
import java.util.List;

public class DailRecomendationActivity extends AppCompatActivity implements  ResponseListener,RecomendationClickListener,View.OnClickListener {

    private Toolbar toolbar;
    /**
     * The same list object is given to the adapter and passed again to updateDataSet. It is only
     * appended to, once per service 32 response, and never replaced.
     */
    public List<DailySixParser.DailySixData> userlist;
    private RecyclerView recycler_peoples;
    private DailyRecomendationAdapter dailyRecomendationAdapter;
    private FrameLayout frame_viewprofile;
    TextView txt_connect;
    RoundTextView btn_no, btn_yes;

    private LinearLayout btm_linear_actions;
    private RelativeLayout relative_head_daily;


    /**
     * Index into userlist of the profile now shown, written by the buttons, the service 15
     * callback and list taps. It can reach userlist.size() after the last profile, which the
     * guards treat as the end of the list.
     */
    int currentPosition = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_recomendation);
        toolbar = findViewById(R.id.toolbar);
        btm_linear_actions = findViewById(R.id.btm_linear_actions);
        frame_viewprofile = findViewById(R.id.frame_viewprofile);

        // Both the profile frame and the yes/no bar stay hidden until service 32 returns at least
        // one kept match.
        frame_viewprofile.setVisibility(View.GONE);

        btm_linear_actions.setVisibility(View.GONE);

        relative_head_daily = findViewById(R.id.relative_head_daily);


        recycler_peoples = findViewById(R.id.recycler_peoples);

        // Horizontal, not reversed.
        recycler_peoples.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        userlist = new ArrayList<>();

        dailyRecomendationAdapter = new DailyRecomendationAdapter(getApplicationContext(), this, userlist, this);
        recycler_peoples.setAdapter(dailyRecomendationAdapter);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        txt_connect = findViewById(R.id.txt_connect);

        btn_no = findViewById(R.id.btn_no);
        btn_yes = findViewById(R.id.btn_yes);


        btn_no.setOnClickListener(this);
        btn_yes.setOnClickListener(this);

        doNetworkcall();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch ((item.getItemId())) {

            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }


    // Service 32 fetches the daily recommendations
    private void doNetworkcall() {
        // Each call here is built by prepareServiceAPI with a service id and then started with the
        // same id. Its result comes back through OnSuccessResponseListener or
        // OnErrorResponseListener with that id.
        PrepareServiceCall.prepareServiceAPI(32, String.valueOf(SharedData.getPref("PEOPLE_ID", "")), "", String.valueOf(SharedData.getPref("PEOPLE_TOKEN", "")));
        CommonNetworkManager.startAPIcall(getApplicationContext(), 32, this, null, null, null, null);
    }

    @Override
    public void OnSuccessResponseListener(int serviceID, String response) {

        if (serviceID == 32) {
            try {

                // An empty body or the literal text "null" counts as no data and also shows a
                // toast.
                if (response != null && !response.equals("") && !response.equals("null")) {

                    DailySixParser dailySixParser = new Gson().fromJson(response, DailySixParser.class);

                    List<DailySixParser.DailySixData> tempuserlist = new ArrayList<>();

                    // A missing matches array throws here and lands in the catch, which shows the
                    // no-data view.
                    if (dailySixParser.matches.size() > 0) {

                        for (int i = 0; i < dailySixParser.matches.size(); i++) {
                            // Only matches whose status equals "no", ignoring case, are kept. For
                            // example, statuses yes, NO, no keep the second and third. A null
                            // status throws and sends the whole response to the no-data view.
                            if(dailySixParser.matches.get(i).status.equalsIgnoreCase("no"))
                                tempuserlist.add(dailySixParser.matches.get(i));
                        }

                        if (tempuserlist.size()>0){

                            userlist.addAll(tempuserlist);
                            // The flag on the first item, together with index 0 passed to
                            // updateDataSet, tells the adapter which card is current.
                            userlist.get(0).daily_recomendation_enabled = true;
                            dailyRecomendationAdapter.updateDataSet(userlist, 0);
                            dailyRecomendationAdapter.notifyDataSetChanged();


                            btm_linear_actions.setVisibility(View.VISIBLE);

                            // Opens the first profile straight away and resets currentPosition to 0.
                            OnClickRecomendation(0, userlist.get(0).id);

                        }

                        else
                            showNoRec();
                    } else
                        showNoRec();

                } else {

                    showNoRec();
                    Toast.makeText(getApplicationContext(), "rec failed", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                showNoRec();
                e.printStackTrace();
            }
        }

        // Service 15 is the "yes" (send interest) call
        else if(serviceID==15){
            // Yes is re-enabled as soon as the interest call succeeds, before the position moves
            // on.
            btn_yes.setEnabled(true);

            // Example: with 3 profiles shown at index 2, this becomes 3, which equals the size, so
            // the no-data view replaces the list.
            currentPosition++;
            if (currentPosition < userlist.size()) {

                recycler_peoples.smoothScrollToPosition(currentPosition);
                userlist.get(currentPosition).daily_recomendation_enabled = true;
                dailyRecomendationAdapter.updateDataSet(userlist, currentPosition);
                dailyRecomendationAdapter.notifyDataSetChanged();

                OnClickRecomendation(currentPosition, userlist.get(currentPosition).id);
            } else {

                showNoRec();
            }

            Toast.makeText(getApplicationContext(), "Interest Sent", Toast.LENGTH_SHORT).show();

        }

    }

    @Override
    public void OnErrorResponseListener(int serviceID) {

        // Any service error, including one from 15 or 33, replaces the screen with the no-data
        // view.
        showNoRec();

    }

    @Override
    public void OnClickRecomendation(int position, String userId) {

        // currentPosition follows the last opened profile, so yes and no act on it. A tap in the list
        // moves it too.
        currentPosition = position;
        showViewProfile(userId);
    }

    /**
     * Uses add rather than replace, so each opened profile fragment goes into the same container
     * on top of the earlier ones. commitAllowingStateLoss lets the commit run even when a network
     * callback arrives after the activity state has been saved.
     */
    private void showViewProfile(String userId) {

        ViewProfileFragment fragment = ViewProfileFragment.newInstance(userId, true);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.add(R.id.frame_viewprofile, fragment);
        fragmentTransaction.commitAllowingStateLoss();
        frame_viewprofile.setVisibility(View.VISIBLE);
    }


    /**
     * The no-data fragment is added into the same frame used for profiles, on top of whatever
     * profile is already there.
     */
    private void showNoRec() {

        btm_linear_actions.setVisibility(View.GONE);
        recycler_peoples.setVisibility(View.GONE);
        relative_head_daily.setVisibility(View.GONE);

        DailRecomendationNoDataFragment fragment = new DailRecomendationNoDataFragment();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.add(R.id.frame_viewprofile, fragment);
        fragmentTransaction.commitAllowingStateLoss();
        frame_viewprofile.setVisibility(View.VISIBLE);

    }

    @Override
    public void onClick(View v) {

        String tokenid = String.valueOf(SharedData.getPref("PEOPLE_TOKEN", ""));
        // The token falls back to an empty string, but the id falls back to the text "null".
        String peopleid = String.valueOf(SharedData.getPref("PEOPLE_ID", "null"));

        switch (v.getId()){

            case R.id.btn_no:
                // No needs no network call, so it moves to the next profile straight away, with
                // the same end-of-list check as the service 15 callback.
                currentPosition++;
                if (currentPosition < userlist.size()) {

                    recycler_peoples.smoothScrollToPosition(currentPosition);
                    userlist.get(currentPosition).daily_recomendation_enabled = true;
                    dailyRecomendationAdapter.updateDataSet(userlist, currentPosition);
                    dailyRecomendationAdapter.notifyDataSetChanged();

                    OnClickRecomendation(currentPosition, userlist.get(currentPosition).id);
                } else {

                    showNoRec();
                }
                break;
            case R.id.btn_yes:

                // Once the list is used up, currentPosition equals its size, so yes does nothing.
                if (currentPosition<userlist.size() && btn_yes.isEnabled()){
                    // The position does not advance here. It moves only when the service 15
                    // success callback runs, so the same profile stays selected, and yes waits, until then.
                    btn_yes.setEnabled(false);
                    PrepareServiceCall.prepareServiceAPI(15, peopleid, userlist.get(currentPosition).id, tokenid);
                    CommonNetworkManager.startAPIcall(getApplicationContext(), 15, this, null, null, null, null);


                    // Service 33 is fired alongside 15 with the same parameters. A success for 33
                    // matches neither branch of OnSuccessResponseListener, so only an error from
                    // it has any effect.
                    PrepareServiceCall.prepareServiceAPI(33, peopleid, userlist.get(currentPosition).id, tokenid);
                    CommonNetworkManager.startAPIcall(getApplicationContext(), 33, this, null, null, null, null);
                }
                break;
        }
    }
}
