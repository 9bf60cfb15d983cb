/*
 * Shows one profile's photos in a swipeable, zoomable pager and lets the user shortlist that
 * profile, send it an interest or ask for its phone number. onCreate takes the profile and its
 * image list from the intent extras, builds the inner pager adapter over that list, and closes the
 * screen at once when there are no images. Each action label shows a loading dialog, prepares a
 * service call with the signed-in user's id, the viewed profile's id and the stored token, and
 * then starts it with this activity as the listener. Both response callbacks dismiss the dialog.
 * Successful shortlist or interest replies update mUserData, and setShortlistInterestActions
 * redraws the labels from it.
 */
package com.galmero.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.galmero.R;
import com.galmero.common.CommonUtillities;
import com.galmero.common.Constants;
import com.galmero.dialogs.MobileNumberDialog;
import com.galmero.listener.PageIndicator;
import com.galmero.storage.SharedData;
import com.galmero.utillities.CirclePageIndicator;
import com.galmero.utillities.TouchZoomImageView;
import com.galmero.webservice.CommonNetworkManager;
import com.galmero.webservice.PrepareServiceCall;
import com.galmero.webservice.ResponseListener;
import com.galmero.webservice.parser.CommonParser;
import com.galmero.webservice.parser.ImagesData;
import com.galmero.webservice.parser.UserDataCollect;

import dmax.dialog.SpotsDialog;

import java.util.List;

public class EnlargePhotoActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, ResponseListener {
    private ViewPagerAdapter mAdapter;
    private LinearLayout pager_indicator;
    private int dotsCount;
    private ImageView[] dots;
    private ImageButton btnNext;
    private ImageButton btnFinish;
    private ViewPager photo_pager;
    PageIndicator mIndicator;
    TextView tv_vp_shortlist, tv_vp_callnow, tv_vp_send_int;
    TextView tv_vp_tag, tv_vp_name, tv_vp_location;
    /**
     * Id of the profile being viewed, read from the extras; it goes in as the second id of every
     * service call made from onClick.
     */
    private String peopleid;
    protected View view;
    /**
     * Starts as an empty instance so the checks in onCreate have an object to test when no profile
     * extra is passed; a passed profile replaces it.
     */
    private UserDataCollect mUserData = new UserDataCollect();
    /**
     * Holds the most recent loading dialog; each click replaces it, and whichever one is current
     * is dismissed by the response callbacks.
     */
    private AlertDialog spotsDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enlarge_photo);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The profile and its images arrive as separate extras, and the image list overwrites
            // the images field of the unparcelled profile. Without KEY_MATCHES_LIST the default
            // empty profile stays, and the image check below then closes the screen.
            if (extras.containsKey("KEY_MATCHES_LIST")) {
                mUserData = extras.getParcelable("KEY_MATCHES_LIST");
                mUserData.images = extras.getParcelableArrayList("IMAGE_LIST_GALLERY");

            }
         peopleid = extras.getString(Constants.PEOPLE_ID);
        }

        photo_pager = (ViewPager) findViewById(R.id.pager_introduction);
        tv_vp_shortlist = (TextView) findViewById(R.id.tv_vp_shortlist);
        tv_vp_callnow = (TextView) findViewById(R.id.tv_vp_callnow);
        tv_vp_send_int = (TextView) findViewById(R.id.tv_vp_send_int);
        tv_vp_send_int.setOnClickListener(this);
        tv_vp_callnow.setOnClickListener(this);
        tv_vp_shortlist.setOnClickListener(this);

        // The pager is only set up when at least one image exists; a null or zero-size list
        // finishes the activity instead. The click listeners are attached before this check in
        // either case.
        if (mUserData != null && mUserData.images != null && mUserData.images.size() > 0) {
            mAdapter = new ViewPagerAdapter(this, mUserData.images);
            photo_pager.setAdapter(mAdapter);
            photo_pager.setCurrentItem(0);
            photo_pager.setOnPageChangeListener(this);
            // Draws the labels from the interest and shortlist state carried in the parcelled
            // profile, before any network reply arrives.
            setShortlistInterestActions();
            // The indicator is bound only after the adapter is set, so it is attached to a pager
            // that already has pages.
            mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
            mIndicator.setViewPager(photo_pager);
        }
        else{
            this.finish();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onClick(View v) {
        // The loading dialog is shown before the switch on the clicked view.
        spotsDialog = new SpotsDialog(this, "Loading...");
        spotsDialog.show();
        // The token and the user's own id come from shared preferences, with "" and "null" as
        // their defaults.
        String token = String.valueOf(SharedData.getPref("PEOPLE_TOKEN", ""));
        String myPeopleId = String.valueOf(SharedData.getPref("PEOPLE_ID", "null"));
        switch (v.getId()) {
            case R.id.tv_vp_callnow:
                // prepareServiceAPI runs before startAPIcall with the same code, and the reply is
                // handled under the matching case in OnSuccessResponseListener. The call-now label
                // uses 21, the shortlist label 17 and the send-interest label 15.
                PrepareServiceCall.prepareServiceAPI(21, myPeopleId, peopleid, token);
                CommonNetworkManager.startAPIcall(getApplicationContext(), 21, this, null, null, null, null);
                break;
            case R.id.tv_vp_shortlist:
                PrepareServiceCall.prepareServiceAPI(17, myPeopleId, peopleid, token);
                CommonNetworkManager.startAPIcall(getApplicationContext(), 17, this, null, null, null, null);
                break;
            case R.id.tv_vp_send_int:
                PrepareServiceCall.prepareServiceAPI(15, myPeopleId, peopleid, token);
                CommonNetworkManager.startAPIcall(getApplicationContext(), 15, this, null, null, null, null);
                break;
        }
    }


    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    /**
     * Inner (non-static) class so each page can read mUserData for its placeholder and hand the
     * activity to Glide; it builds one page per ImagesData entry.
     */
    public class ViewPagerAdapter extends PagerAdapter {

        private Context mContext;
        List<ImagesData> mImages;

        /**
         * Only stores the context and leaves mImages unset; onCreate uses the list constructor
         * below.
         */
        public ViewPagerAdapter(Context context, int[] imageResIds) {
            mContext = context;
        }

        public ViewPagerAdapter(EnlargePhotoActivity context, List<ImagesData> images) {
            mContext = context;
            mImages = images;
        }

        @Override
        public int getCount() {
            return mImages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // A page is keyed by its own root view, because instantiateItem returns the inflated
            // view itself. This cast and the one in destroyItem expect that root to be a
            // LinearLayout.
            return view == ((LinearLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            View itemView = inflater.inflate(R.layout.enlarge_photo_pager_item, container, false);

            // The placeholder depends on the profile's gender and is shown both while the photo
            // loads and when loading fails.
            Drawable mPlaceholder = CommonUtillities.getGenderImage(mUserData.getGender(), mContext);
            TouchZoomImageView imageView = (TouchZoomImageView) itemView
                    .findViewById(R.id.img_pager_item);
            // Loads the image at this page's position as a bitmap, scaled with fitCenter, into the
            // zoomable view.
            Glide.with(EnlargePhotoActivity.this).load(mImages.get(position).image).
                    asBitmap().fitCenter().placeholder(mPlaceholder).error(mPlaceholder).
                    into(imageView);
            // The page must be added to the container here, and destroyItem removes the same
            // object later.
            container.addView(itemView);

            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((LinearLayout) object);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void OnSuccessResponseListener(int wsCode, String result) {
        if (spotsDialog != null) {
            spotsDialog.dismiss();
        }
        // A null, empty or "null" result is ignored after the dialog is dismissed, so the user
        // sees no message for it.
        switch (wsCode) {
            case 15:
                if (result != null && !result.equals("") && !result.equals("null")) {
                    CommonParser mCommon = new Gson().fromJson(result, CommonParser.class);
                    if (mCommon.code == Constants.RESPONSE_CODE_SUCCESS) {
                        Toast.makeText(getApplicationContext(), "Interest Sent", Toast.LENGTH_SHORT).show();
                        // Updating the local profile first lets the redraw below change the label
                        // to the interest-sent text.
                        mUserData.setInterest("sent");
                        setShortlistInterestActions();
                    } else {
                        Toast.makeText(getApplicationContext(), ""+mCommon.message, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case 17:
                if (result != null && !result.equals("") && !result.equals("null")) {
                    CommonParser mCommon = new Gson().fromJson(result, CommonParser.class);
                    if (mCommon.code == Constants.RESPONSE_CODE_SUCCESS) {
                        mUserData.setShortlisted(true);
                        setShortlistInterestActions();
                        Toast.makeText(getApplicationContext(), "SHORTLISTED", Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(getApplicationContext(), "" + mCommon.message, Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            case 21:
                if (result != null && !result.equals("") && !result.equals("null")) {
                    CommonParser mCommon = new Gson().fromJson(result, CommonParser.class);
                    if (mCommon.code == Constants.RESPONSE_CODE_SUCCESS) {

                        // On success the mobile number from the reply is shown in a dialog
                        // fragment.
                        MobileNumberDialog dialog = MobileNumberDialog.newInstance(1234);
                        dialog.setMobilenum(mCommon.mobile);
                        dialog.show(getSupportFragmentManager(), "dialog");
                    } else if (mCommon.code == Constants.RESPONSE_CODE_FAILURE_400) {
                        Toast.makeText(getApplicationContext(), ""+mCommon.message, Toast.LENGTH_SHORT).show();
                    }

                    else{
                        Toast.makeText(getApplicationContext(), ""+mCommon.message, Toast.LENGTH_SHORT).show();

                    }
                }
                break;
        }
    }

    @Override
    public void OnErrorResponseListener(int wsCode) {
        if (spotsDialog != null) {
            spotsDialog.dismiss();
        }
    }

    /**
     * Interest "sent" gives the interest-sent text, "accepted" gives the connected text, and any
     * other value gives send-interest, compared case-insensitively. If getInterest() returns null,
     * equalsIgnoreCase throws, and the catch leaves both labels as they were.
     */
    private void setShortlistInterestActions() {
        try {
            if (mUserData.getInterest().equalsIgnoreCase("sent")) {
                tv_vp_send_int.setText(getString(R.string.tv_interest_sent));
            } else if (mUserData.getInterest().equalsIgnoreCase("accepted")) {
                tv_vp_send_int.setText(getString(R.string.tv_connected));
            } else {
                tv_vp_send_int.setText(getString(R.string.tv_send_interest));
            }
            // The shortlist icon is set as the top compound drawable, so it sits above the label
            // text; the icon and the text switch together.
            if (mUserData.isShortlisted()) {
                tv_vp_shortlist.setCompoundDrawablesWithIntrinsicBounds(null, getApplicationContext().getResources().getDrawable(R.drawable.icn_shortlisted), null, null);
                tv_vp_shortlist.setText(getApplicationContext().getResources().getString(R.string.shortlisted_txt));
            } else {
                tv_vp_shortlist.setCompoundDrawablesWithIntrinsicBounds(null, getApplicationContext().getResources().getDrawable(R.drawable.icn_shortlist), null, null);
                tv_vp_shortlist.setText(getApplicationContext().getResources().getString(R.string.shortlist));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
