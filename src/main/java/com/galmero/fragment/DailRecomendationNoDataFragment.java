/*
 * Shows a countdown to the next local midnight, refreshed once a second, plus two buttons: one
 * switches the home screen to its first tab and closes the host activity, the other opens
 * EditProfileActivity with a preference-editing extra. onCreateView binds the views and starts the
 * countdown; onDestroyView removes the pending tick so the loop stops with the views.
 */
package com.galmero.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmero.R;
import com.galmero.activity.EditProfileActivity;
import com.galmero.adapter.MenuAdapter;
import com.galmero.utillities.HoloCircleSeekBar;
import com.galmero.utillities.flycoroundview.RoundTextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DailRecomendationNoDataFragment extends Fragment {

    HoloCircleSeekBar picker;
    View rootView;
    private Handler handler;
    private Runnable runnable;
    private RoundTextView tv_matching_profile, edit_pref;
    TextView txt_hr_min;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.row_no_recomendations, container, false);
        picker    = (HoloCircleSeekBar) rootView.findViewById(R.id.picker);

        txt_hr_min = (TextView)rootView.findViewById(R.id.txt_hr_min);
        tv_matching_profile = (RoundTextView) rootView.findViewById(R.id.tv_matching_profile);
        edit_pref = (RoundTextView) rootView.findViewById(R.id.edit_pref);
        countDownStart();

        tv_matching_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This goes through the static activity reference held by MenuAdapter, so that
                // reference has to be set before this button can be tapped.
                MenuAdapter.mHomeScreenActivity.changeHomeScreenTabs(0);
                getActivity().finish();
            }
        });

        edit_pref.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), EditProfileActivity.class);
                intent.putExtra("KEY_EDITPREFERENCE", "KEY_EDITPREFERENCE");
                startActivity(intent);
            }
        });
        return  rootView;
    }


    /**
     * Each tick works out the remaining time again from the clock instead of counting down a
     * stored value, so a late or skipped tick never makes the display drift.
     */
    public void countDownStart() {
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                // Rescheduling comes before the try block, so a tick that throws still leaves the
                // next one queued; only removeCallbacks in onDestroyView ends the loop.
                handler.postDelayed(this, 1000);
                try {
                    // Set the date we're counting down to
                    Calendar cal = Calendar.getInstance();
                    cal.add(Calendar.DAY_OF_YEAR, 1);

                    Date tomorrowDate =  cal.getTime() ;
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    // Formatting to a date-only string and parsing it back drops the time of day,
                    // which leaves tomorrow at 00:00:00 in the default time zone.
                    String tomorrowdateString = sdf.format(tomorrowDate);

                    // Midnight at the start of tomorrow
                    final Date countDownDate = new SimpleDateFormat("yyyy-MM-dd").parse(tomorrowdateString);
                    // Get todays date and time
                    final Date currentTime = new Date();
                    // Find the difference between two dates
                    long diff = countDownDate.getTime() - currentTime.getTime();
                    // Worked example: at 22:15:30, diff is 6,270,000 ms, which gives hour 1, then
                    // min 44, then sec 30, shown as "01 : 44" with the seek bar at 30.
                    long hour = diff / (60 * 60 * 1000);
                    diff -= hour * (60 * 60 * 1000);
                    long min = diff / (60 * 1000);
                    diff -= min * (60 * 1000);
                    long sec = diff / 1000;

                    txt_hr_min.setText(String.format("%02d", hour) + " : " + String.format("%02d", min)+ "\n");
                    // Only the seconds part goes to the circular picker, so it runs from 59 down
                    // to 0 each minute while hours and minutes stay in the text.
                    picker.setValue(Math.round(sec));
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // A delay of 0 runs the first tick at once, so the text fills in without waiting a second.
        handler.postDelayed(runnable, 0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The countdown stops with its views; a new view starts its own in onCreateView.
        handler.removeCallbacks(runnable);
    }

}
