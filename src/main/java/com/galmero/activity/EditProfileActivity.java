/*
 * Loads the logged-in user's profile through service 11. It then fills a header (id, name,
 * progress and photo) and a two-tab pager for personal and partner editing. The parsed result is
 * kept in the public static globalEditProfileParser, which is cleared in onDestroy. onResume reads
 * its updated flag to reload and its imageUpdated flag to redraw the header. A front overlay shows
 * a spinner while loading and a try-again text on failure, and that text re-runs the call. Tapping
 * the photo opens ManagePhotoActivity with the current images and gender.
 */
package com.galmero.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.galmero.R;
import com.galmero.adapter.multipleupload.PhotoUpload;
import com.galmero.common.CommonUtillities;
import com.galmero.common.Constants;
import com.galmero.common.Utillities;
import com.galmero.fragment.editprofilefrag.EditProfilePartnerFragment;
import com.galmero.fragment.editprofilefrag.EditProfilePersonalFragment;
import com.galmero.storage.SharedData;
import com.galmero.utillities.flycoroundview.RoundTextView;
import com.galmero.webservice.CommonNetworkManager;
import com.galmero.webservice.PrepareServiceCall;
import com.galmero.webservice.ResponseListener;
import com.galmero.webservice.parser.EditProfileParser;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class EditProfileActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {

    private Toolbar toolbar;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    TextView tv_profileid, tv_profilename, tv_progress_value;
    ProgressBar progress_bar;
    CircleImageView profile_image;
    RoundTextView update_img;
    private AlertDialog spotsDialog;
    /**
     * Static, so it outlives this instance and can be read from other classes. It is assigned only
     * when service 11 returns the success code.
     */
    public static EditProfileParser globalEditProfileParser;
    /**
     * An empty value keeps the pager on its first tab. "KEY_EDITPREFERENCE" makes the next
     * setupViewPager open the partner tab once.
     */
    String key_pref = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editprofile);


        try {
            if (getIntent().hasExtra("KEY_EDITPREFERENCE")) {
                // A missing or unreadable extra leaves key_pref empty, because the exception is
                // only logged.
                key_pref = getIntent().getExtras().getString("KEY_EDITPREFERENCE", "");
            }
        }

        catch (Exception e){
            e.printStackTrace();
        }


        // initview must run first: initcall calls showProgress, which uses the overlay views that
        // initview looks up.
        initview();
        initcall();
    }

    // Service 11 loads the logged-in user's editable profile
    private void initcall() {

        showProgress();

        String tokenid = String.valueOf(SharedData.getPref("PEOPLE_TOKEN", ""));
        String peopleid = String.valueOf(SharedData.getPref("PEOPLE_ID", "null"));

        // The user's own id is passed both as the caller and as the profile to load.
        PrepareServiceCall.prepareServiceAPI(11, peopleid, peopleid, tokenid);
        CommonNetworkManager.startAPIcall(getApplicationContext(), 11, this, null, null, null, null);

    }

    private void initview() {

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        viewPager = (ViewPager) findViewById(R.id.pager);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);

        tv_profileid = findViewById(R.id.tv_profileid);
        tv_profilename = findViewById(R.id.tv_profilename);
        tv_progress_value = findViewById(R.id.tv_progress_value);
        progress_bar = findViewById(R.id.progress_bar);

        profile_image = findViewById(R.id.profile_image);
        update_img = findViewById(R.id.update_img);

        relative_editprofile_front = findViewById(R.id.relative_editprofile_front);
        progress_edit_profile = findViewById(R.id.progress_edit_profile);
        tv_try_again = findViewById(R.id.tv_try_again);

        // The overlay stays hidden until initcall shows the spinner.
        relative_editprofile_front.setVisibility(View.GONE);

        profile_image.setOnClickListener(this);
        update_img.setOnClickListener(this);
        tv_try_again.setOnClickListener(this);
    }

    private void setupViewPager(ViewPager viewPager, EditProfileParser editProfileParser) {

        EditProfilePersonalFragment editProfilePersonalFragment = new EditProfilePersonalFragment();
        editProfilePersonalFragment.setParserData(editProfileParser);

        EditProfilePartnerFragment editProfilePartnerFragment = new EditProfilePartnerFragment();
        editProfilePartnerFragment.setParserData(editProfileParser);


        // The tabs are cleared first, so a reload through initcall or onResume does not add a
        // second pair. The resulting tab count of 2 sizes the Pager.
        tabLayout.removeAllTabs();
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.editprofile_personal)));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.editprofile_partner)));

        String[] titlestrings = new String[]{getString(R.string.editprofile_personal), getString(R.string.editprofile_partner)};


        Pager pagerAdapter = new Pager(getSupportFragmentManager(), tabLayout.getTabCount(), titlestrings);
        viewPager.setAdapter(pagerAdapter);

        // Opening the partner tab clears the key, so later reloads start on the personal tab again
        // unless onResume sets it anew.
        if (key_pref.equalsIgnoreCase("KEY_EDITPREFERENCE")) {
            viewPager.setCurrentItem(1);
            key_pref = "";
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // No break: tapping either the update label or the photo runs the same code.
            case R.id.update_img:

            case R.id.profile_image:

                try {
                    List<PhotoUpload> photoUploadList = new ArrayList<>();

                    // Throws when there is no image list, falling back to the plain intent below
                    globalEditProfileParser.login_user.images.size();

                    // With zero images the list stays empty, and an empty list is still sent as
                    // the extra.
                    if (globalEditProfileParser.login_user.images != null && globalEditProfileParser.login_user.images.size() > 0) {
                        photoUploadList = Utillities.getUserUpdatedImage(globalEditProfileParser.login_user.images);
                    }

                    Intent intent = new Intent(this, ManagePhotoActivity.class);
                    intent.putParcelableArrayListExtra("KEY_MULTIPLE_IMAGE", (ArrayList<? extends Parcelable>) photoUploadList);
                    intent.putExtra("KEY_GENDER", globalEditProfileParser.login_user.getGender());
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    // The fallback opens the photo screen without the image list or gender extras.
                    Intent intent = new Intent(this, ManagePhotoActivity.class);
                    startActivity(intent);
                }
                break;

            case R.id.tv_try_again:

                initcall();

                break;
        }
    }

    @Override
    public void OnSuccessResponseListener(int serviceID, String response) {

        if (serviceID == 11) {
            try {
                // The overlay is hidden first, and any failure below brings it back with the
                // try-again text.
                hideprogressTryagain();
                if (response != null && !response.equals("") && !response.equals("null")) {

                    EditProfileParser editProfileParser = new Gson().fromJson(response, EditProfileParser.class);

                    // A parsed response with any other code leaves the previous global result
                    // untouched and shows try-again.
                    if (editProfileParser.code == Constants.RESPONSE_CODE_SUCCESS) {

                        globalEditProfileParser = editProfileParser;

                        setupViewPager(viewPager,editProfileParser);
                        // Runs after the adapter is set, so the tabs take their labels from the
                        // Pager's getPageTitle.
                        tabLayout.setupWithViewPager(viewPager);

                        setheader();

                        try {

                            // Both ids are stored as strings. A failure here is caught on its own,
                            // so the screen still shows.
                            SharedData.savePref("REGISTRATION_MOTHER_TONGUE", String.valueOf(globalEditProfileParser.login_user.getId_mothertongue()));
                            SharedData.savePref("REGISTRATION_RELIGION", String.valueOf(globalEditProfileParser.login_user.getId_religion()));

                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    } else {
                        showTryagain();
                    }
                } else {
                    showTryagain();
                }
            } catch (Exception e) {
                showTryagain();
                e.printStackTrace();
            }
        }
    }

    private void setheader() {

        tv_profileid.setText(globalEditProfileParser.login_user.getId_people());
        tv_profilename.setText(globalEditProfileParser.login_user.getName());

        // Progress is fixed at 50, so the label always reads "50%".
        progress_bar.setProgress(50);
        tv_progress_value.setText(progress_bar.getProgress()+"%");

        Drawable drawableGender = CommonUtillities.getGenderImage(globalEditProfileParser.login_user.getGender(), getApplicationContext());
        // With a null image list neither branch runs, and profile_image keeps whatever it showed
        // before.
        if (globalEditProfileParser.login_user.images != null) {

            if (globalEditProfileParser.login_user.images.size() > 0) {

                List<PhotoUpload> profilePicList = new ArrayList<>();
                profilePicList = Utillities.getUserUpdatedImage(globalEditProfileParser.login_user.images);
                // The first entry returned by getUserUpdatedImage is stored as IMAGE_LOGIN and
                // shown cropped to the circle.
                SharedData.savePref("IMAGE_LOGIN", profilePicList.get(0).path);
                String value = profilePicList.get(0).path;

                Picasso.with(this).load(value).fit().centerCrop().placeholder(drawableGender).error(drawableGender).into(profile_image);


            } else
                Picasso.with(getApplicationContext())
                        .load("http://aa.aa")
                        .placeholder(drawableGender)
                        .error(drawableGender)
                        .into(profile_image);

        }
    }


    @Override
    public void OnErrorResponseListener(int serviceID) {
        showTryagain();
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

    @Override
    protected void onResume() {
        super.onResume();

        if (globalEditProfileParser != null && globalEditProfileParser.updated) {

            // The flag is reset before reloading, so each update triggers one reload.
            globalEditProfileParser.updated = false;

            // The defaultPreference flag sends the reload to the partner tab and is then consumed.
            if (globalEditProfileParser.defaultPreference){
                key_pref = "KEY_EDITPREFERENCE";
                globalEditProfileParser.defaultPreference = false;
            }

            initcall();
        }


        // imageUpdated is not reset here, so once set, every later resume redraws the header.
        if (globalEditProfileParser != null && globalEditProfileParser.imageUpdated) {

            setheader();
        }
    }

    @Override
    protected void onDestroy() {
        // The static is cleared before super, so a new instance sees null in onResume and skips
        // both checks until its own service 11 call succeeds.
        globalEditProfileParser = null;
        super.onDestroy();
    }

    /**
     * Maps position 0 to the personal fragment and position 1 to the partner fragment, and returns
     * null for any other position. The number of pages comes from tabCount.
     */
    public class Pager extends FragmentStatePagerAdapter {

        //integer to count number of tabs
        int tabCount;
        String[] title = new String[2];

        //Constructor to the class
        public Pager(FragmentManager fm, int tabCount, String[] titleStrings) {
            super(fm);
            //Initializing tab count
            this.tabCount = tabCount;
            this.title = titleStrings;
        }

        //Overriding method getItem
        @Override
        public Fragment getItem(int position) {
            //Returning the current tabs
            switch (position) {
                case 0:
                    return new EditProfilePersonalFragment();
                case 1:
                    return new EditProfilePartnerFragment();
                default:
                    return null;
            }
        }

        //Overriden method getCount to get the number of tabs
        @Override
        public int getCount() {
            return tabCount;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Indexes the titles array built in setupViewPager, which has one entry per tab.
            return title[position];
        }
    }


    RelativeLayout relative_editprofile_front;
    ProgressBar progress_edit_profile;
    TextView tv_try_again;

    /**
     * Loading state: the overlay covers the content with the spinner and no retry text.
     */
    private void showProgress() {

        relative_editprofile_front.setVisibility(View.VISIBLE);
        progress_edit_profile.setVisibility(View.VISIBLE);
        tv_try_again.setVisibility(View.GONE);
    }


    /**
     * Failure state: the overlay stays up with the spinner hidden and the try-again text visible.
     */
    private void showTryagain() {

        relative_editprofile_front.setVisibility(View.VISIBLE);
        progress_edit_profile.setVisibility(View.GONE);
        tv_try_again.setVisibility(View.VISIBLE);
    }

    private void hideprogressTryagain() {

        relative_editprofile_front.setVisibility(View.GONE);
    }
}
