/*
 * Shows the profiles passed in the intent in a ViewPager and opens it at the given position. When
 * the profile is opened from the mailbox, the pager holds only the selected profile.
 */
package com.galmero.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.galmero.R;
import com.galmero.adapter.ViewProfileAdapter;
import com.galmero.webservice.parser.UserDataCollect;

import java.util.ArrayList;
import java.util.List;

public class ViewProfileActivity extends AppCompatActivity {

    private ViewPager viewpager_container;
    private List<UserDataCollect> mUserData;
    private ViewProfileAdapter mViewProfileAdapter;
    private int pos=0;
    boolean from_mailbox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_profile);
        mUserData = new ArrayList<>();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("KEY_MATCHES_LIST")) {
                // Replaces the empty default list only when the key is present.
                mUserData = bundle.getParcelableArrayList("KEY_MATCHES_LIST");
            }
            if (bundle.containsKey("KEY_FROM_MAILBOX")) {
                from_mailbox = bundle.getBoolean("KEY_FROM_MAILBOX");
            }
            // getInt returns 0 when the key is absent, so the pager then starts at the first
            // profile.
            pos = bundle.getInt("KEY_MATCHES_LIST_POSITION");
        }

        Log.e("mUserData","size: "+ mUserData.size());
        // Expects a non-empty list and a position inside it, because get throws for an
        // out-of-range index.
        Log.e("mUserData","getId_user: "+ mUserData.get(pos).getId_user());
        Log.e("pos","result: "+ pos );
        if(from_mailbox){
            List<UserDataCollect> mList = new ArrayList<>();
            // Builds a one-item list so that swiping cannot reach the other profiles.
            mList.add(0,mUserData.get(pos));
            mViewProfileAdapter = new ViewProfileAdapter(getSupportFragmentManager(), mList,ViewProfileActivity.this);
        }else {
            mViewProfileAdapter = new ViewProfileAdapter(getSupportFragmentManager(), mUserData,ViewProfileActivity.this);
        }

        viewpager_container = (ViewPager)findViewById(R.id.viewpager_container);
        viewpager_container.setAdapter(mViewProfileAdapter);
        viewpager_container.setCurrentItem(pos);
    }
}
