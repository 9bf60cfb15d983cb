/*
 * Shows another member's profile fetched from the server. onActivityCreated binds the header
 * views, hides them, and starts service 11 with the stored token, the user's own id and the viewed
 * id taken from the arguments. OnSuccessResponseListener parses the reply with Gson, fills the
 * header through setHeaderData and hands the rest to a child ViewProfileSubFragment; on failure it
 * shows an error panel, with a retry option when the failure may be temporary. The header buttons
 * start services 15, 17 and 21, and a header image with no photo starts service 36. Each of those
 * replies comes back to the same listener, keyed by that id, and closes the shared spotsDialog. In
 * daily-recommendation mode the toolbar and buttons are hidden, and a once-a-second countdown to
 * local midnight runs until the view is destroyed.
 */
package com.galmero.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import at.grabner.circleprogress.CircleProgressView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.galmero.R;
import com.galmero.activity.EnlargePhotoActivity;
import com.galmero.common.CommonUtillities;
import com.galmero.common.Constants;
import com.galmero.common.ParallaxScrollView;
import com.galmero.dialogs.MobileNumberDialog;
import com.galmero.storage.SharedData;
import com.galmero.webservice.CommonNetworkManager;
import com.galmero.webservice.PrepareServiceCall;
import com.galmero.webservice.ResponseListener;
import com.galmero.webservice.parser.CommonParser;
import com.galmero.webservice.parser.UserDataCollect;
import com.galmero.webservice.parser.ViewProfileParser;

import dmax.dialog.SpotsDialog;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Requests the details of a member and shows them as a profile: a header with the member's
 * photo and actions, and a sub fragment with the remaining details.
 * <p>
 * newInstance is to get the instance of the class also to pass the user data that is needed for
 * view profile
 */

public class ViewProfileFragment extends Fragment implements ResponseListener, View.OnClickListener {

    /**
     * Only their visibility is handled here: hidden by hideViews until a profile loads, then shown
     * by showViews.
     */
    CircleProgressView circleviewvalue, circleView;
    TextView tv_vp_name, tv_vp_location;
    CardView cv_vp_tag;
    TextView tv_vp_tag;
    TextView tv_vp_send_int, tv_vp_shortlist, tv_vp_callnow;
    /**
     * Last successful profile reply, null until service 11 succeeds. The button handlers read its
     * interest and shortlisted fields, and the interest and shortlist replies update those fields
     * in place, so repeated taps are blocked.
     */
    ViewProfileParser viewProfileParserforIndividuals;
    ImageView header_image;
    /**
     * The user shown in the header, set by setHeaderData. It is the same object as the parser's
     * user, and it is passed to the enlarge-photo screen, so its interest and shortlist flags are
     * kept in step with the parser.
     */
    UserDataCollect mUser;
    LinearLayout linear_vp_not_exist;
    TextView tv_vp_try_again;
    ProgressBar progress_viewprofile;
    /**
     * Created only in countDownStart; onDestroyView uses it with runnable to stop the ticking.
     */
    private Handler handler;
    Toolbar toolbar;
    private ActionBar mActionBar;
    private TextView tvSecond;
    private TextView tvHour;
    private TextView tvMinute;
    /**
     * Set while a service 36 call is outstanding. It is cleared by both the success reply and the
     * error callback, so repeated taps on the header image start no second request until the first
     * has finished.
     */
    private boolean photoRequestInFlight;
    RelativeLayout relative_time;
    private LinearLayout linearLayout2;
    private Runnable runnable;
    RelativeLayout progress_relative;
    /**
     * Whether the profile was opened from daily recommendations
     */
    private boolean dailyRecomendations = false;
    /**
     * One loading dialog shared by every action. Each new action replaces the reference, and every
     * reply and error dismisses whichever dialog it currently holds.
     */
    private AlertDialog spotsDialog;

    /**
     * Kept so that views can be looked up later, from onActivityCreated, the reply handlers and
     * the countdown setup.
     */
    View rootView;

    /**
     * Returns the instance of the fragment
     *
     * @return current instance of {@link ViewProfileFragment}
     */
    public static ViewProfileFragment newInstance(UserDataCollect people_data) {
        // Stores only the member id. No daily flag is put, so getDailyRecomendation reads the
        // Bundle default, false.
        ViewProfileFragment fragment = new ViewProfileFragment();
        Bundle args = new Bundle();
        args.putString("peopleid", people_data.getId_people());
        fragment.setArguments(args);
        return fragment;
    }


    public static ViewProfileFragment newInstance(String people_id) {
        ViewProfileFragment fragment = new ViewProfileFragment();
        Bundle args = new Bundle();
        args.putString("peopleid", people_id);
        args.putBoolean("daily_recomendations", false);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Uses the same argument keys; passing true opens the profile in daily-recommendation mode,
     * which hides the toolbar and the actions and shows the countdown.
     */
    public static ViewProfileFragment newInstance(String people_id, boolean dailyRecomendations) {
        ViewProfileFragment fragment = new ViewProfileFragment();
        Bundle args = new Bundle();
        args.putString("peopleid", people_id);
        args.putBoolean("daily_recomendations", dailyRecomendations);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reads the id from the arguments on every call, so the fragment has to be created through one
     * of the newInstance methods.
     */
    public String peopleid() {
        return getArguments().getString("peopleid");
    }

    public boolean getDailyRecomendation() {
        return getArguments().getBoolean("daily_recomendations");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the progress bar and the action bar are set up here. The other views are bound
        // later, in initHeader, once the activity exists.
        rootView = inflater.inflate(R.layout.fragment_viewprofile, container, false);
        progress_viewprofile = (ProgressBar) rootView.findViewById(R.id.progress_viewprofile);
        progress_viewprofile.setVisibility(View.VISIBLE);
        // setActionBar casts the host activity to AppCompatActivity, so this fragment needs such a
        // host.
        setActionBar(rootView);
        Log.e("peopleid", peopleid() + " :ID");
        setHasOptionsMenu(true);
        return rootView;
    }

    /**
     * Both steps use service id 11. prepareServiceAPI is given the own id, the viewed id and the
     * token first, and only then is startAPIcall started with this fragment as listener, which
     * receives the reply in OnSuccessResponseListener or OnErrorResponseListener.
     */
    private void doNetworkcall() {
        progress_viewprofile.setVisibility(View.VISIBLE);
        String token = String.valueOf(SharedData.getPref("PEOPLE_TOKEN", ""));
        String id = String.valueOf(SharedData.getPref("PEOPLE_ID", "null"));
        PrepareServiceCall.prepareServiceAPI(11, id, peopleid(), token);
        CommonNetworkManager.startAPIcall(getContext(), 11, this, null, null, null, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initHeader must run before doNetworkcall, because hideViews and the reply handlers use
        // the views it binds.
        initHeader();
        doNetworkcall();
        setHasOptionsMenu(true);
    }

    private void initHeader() {
        tv_vp_try_again = (TextView) rootView.findViewById(R.id.tv_vp_try_again);
        linear_vp_not_exist = (LinearLayout) rootView.findViewById(R.id.linear_vp_not_exist);
        cv_vp_tag = (CardView) rootView.findViewById(R.id.cv_vp_tag);
        tv_vp_tag = (TextView) rootView.findViewById(R.id.tv_vp_tag);
        tv_vp_name = (TextView) rootView.findViewById(R.id.tv_vp_name);
        tv_vp_location = (TextView) rootView.findViewById(R.id.tv_vp_location);
        tv_vp_shortlist = (TextView) rootView.findViewById(R.id.tv_vp_shortlist);
        tv_vp_callnow = (TextView) rootView.findViewById(R.id.tv_vp_callnow);
        tv_vp_send_int = (TextView) rootView.findViewById(R.id.tv_vp_send_int);
        header_image = (ImageView) rootView.findViewById(R.id.header_image);
        circleView = (CircleProgressView) rootView.findViewById(R.id.circleView);
        circleviewvalue = (CircleProgressView) rootView.findViewById(R.id.circleviewvalue);
        // The header stays hidden until setHeaderData shows it, so a failed load shows only the
        // error panel and the progress state.
        hideViews();
    }

    private void hideViews() {
        cv_vp_tag.setVisibility(View.GONE);
        tv_vp_tag.setVisibility(View.GONE);
        tv_vp_name.setVisibility(View.GONE);
        tv_vp_location.setVisibility(View.GONE);
        tv_vp_send_int.setVisibility(View.GONE);
        tv_vp_callnow.setVisibility(View.GONE);
        tv_vp_shortlist.setVisibility(View.GONE);
        tv_vp_location.setVisibility(View.GONE);
        header_image.setVisibility(View.GONE);
        circleView.setVisibility(View.GONE);
        circleviewvalue.setVisibility(View.GONE);
    }

    /**
     * Counterpart of hideViews. setHeaderData afterwards hides the tag card again and, in daily
     * mode, the three action buttons.
     */
    private void showViews() {
        cv_vp_tag.setVisibility(View.VISIBLE);
        tv_vp_tag.setVisibility(View.VISIBLE);
        tv_vp_name.setVisibility(View.VISIBLE);
        tv_vp_location.setVisibility(View.VISIBLE);
        tv_vp_send_int.setVisibility(View.VISIBLE);
        tv_vp_callnow.setVisibility(View.VISIBLE);
        tv_vp_shortlist.setVisibility(View.VISIBLE);
        header_image.setVisibility(View.VISIBLE);
        circleView.setVisibility(View.VISIBLE);
        circleviewvalue.setVisibility(View.VISIBLE);
    }

    private void setHeaderData(UserDataCollect user) {
        // showViews comes first so that the later visibility changes in this method take effect
        // over it.
        showViews();
        this.mUser = user;
        tv_vp_tag.setVisibility(View.GONE);
        cv_vp_tag.setVisibility(View.GONE);
        // The click listeners are attached only here, so the buttons do nothing until a profile
        // reply has succeeded.
        tv_vp_send_int.setOnClickListener(this);
        tv_vp_callnow.setOnClickListener(this);
        tv_vp_shortlist.setOnClickListener(this);
        header_image.setOnClickListener(this);
        //to set the user name
        tv_vp_name.setText("" + user.getName());

        // Builds a comma-joined summary; each optional part is left out when it is null, empty or
        // the text null in any case. For example, age 28, height 165, city Pune, no state and
        // country India give "28 Yrs, 165 Cms, Pune, India".
        String user_info = "";
        Drawable drawable;
        //to set the user age
        user_info = user_info + user.getAge() + " Yrs";
        //to set user height, skipped when null or empty
        if (user.getHeight() != null && !user.getHeight().equalsIgnoreCase("null") && !user.getHeight().equalsIgnoreCase(""))
            user_info = user_info + ", " + user.getHeight() + " Cms";
        if (user.getCity_name() != null && !user.getCity_name().equalsIgnoreCase("null") && !user.getCity_name().equalsIgnoreCase(""))
            user_info = user_info + ", " + user.getCity_name();
        if (user.getState_name() != null && !user.getState_name().equalsIgnoreCase("null") && !user.getState_name().equalsIgnoreCase(""))
            user_info = user_info + ", " + user.getState_name();
        if (user.getCountry_name() != null && !user.getCountry_name().equalsIgnoreCase("null") && !user.getCountry_name().equalsIgnoreCase(""))
            user_info = user_info + ", " + user.getCountry_name();
        tv_vp_location.setText("" + user_info);

        //gender specific image, used as placeholder and error image for the profile photo
        drawable = CommonUtillities.getGenderImage(user.getGender(), getContext());
        //it is to display gender specific image, when sending photo request
        Drawable drawable_request = CommonUtillities.getGenderImageRequest(user.getGender(), getContext());

        // Relies on viewProfileParserforIndividuals, which the success branch assigns before
        // calling this method. It runs before the image block, so the button labels are set even
        // if the image load throws.
        setShortlistInterestActions();
        try {
            /**
             * To check here whether the user has pic in his profile or not, if he has pic set it,
             * else set default image based on users sex
             */
            if (user.images.size() > 0) {
                // Only the first image goes into the header, and the gender drawable serves as
                // both the loading image and the failure image.
                Glide.with(getContext()).load(user.images.get(0).image).fitCenter().centerCrop().placeholder(drawable).error(drawable).into(header_image);
            } else {
                // The photo-request drawable is used as both placeholder and error image, so it is
                // what shows whenever this load delivers no picture.
                Glide.with(getContext()).load("http://asdas.asda").fitCenter().centerCrop().placeholder(drawable_request).error(drawable_request).into(header_image);
                // This listener replaces the fragment's own onClick set above, so for a member
                // without photos a tap asks for a photo instead of opening the enlarge screen.
                header_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        doPhotoRequestCall();
                    }
                });
                // The name and location switch to the helper color only in the no-photo case.
                tv_vp_name.setTextColor(getContext().getResources().getColor(R.color.reg_txt_helper));
                tv_vp_location.setTextColor(getContext().getResources().getColor(R.color.reg_txt_helper));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Daily mode hides the toolbar and all three actions and starts the countdown. initUI must
        // run first, because the countdown's runnable writes to the views it binds.
        if (getDailyRecomendation()) {
            toolbar.setVisibility(View.GONE);
            tv_vp_send_int.setVisibility(View.GONE);
            tv_vp_callnow.setVisibility(View.GONE);
            tv_vp_shortlist.setVisibility(View.GONE);
            initUI();
            countDownStart();
        } else {
            toolbar.setVisibility(View.VISIBLE);

            setHasOptionsMenu(true);
        }

    }

    /**
     * Copies the reply's interest and shortlist flags onto its user, then labels the buttons. Sent
     * and accepted, in any case, each get their own text; any other value is reset to empty and
     * shows the send-interest label. The shortlist button changes only when shortlisted is true;
     * otherwise it keeps its layout text.
     */
    private void setShortlistInterestActions() {

        try {
            viewProfileParserforIndividuals.user.setInterest(viewProfileParserforIndividuals.interest);
            viewProfileParserforIndividuals.user.setShortlisted(viewProfileParserforIndividuals.shortlisted);

            if (viewProfileParserforIndividuals.interest.equalsIgnoreCase("sent")) {
                tv_vp_send_int.setText(getString(R.string.tv_interest_sent));
            } else if (viewProfileParserforIndividuals.interest.equalsIgnoreCase("accepted")) {
                tv_vp_send_int.setText(getString(R.string.tv_connected));
            } else {
                viewProfileParserforIndividuals.user.setInterest("");
                tv_vp_send_int.setText(getString(R.string.tv_send_interest));
            }

            if (viewProfileParserforIndividuals.shortlisted == true) {
                tv_vp_shortlist.setCompoundDrawablesWithIntrinsicBounds(null, getContext().getResources().getDrawable(R.drawable.icn_shortlisted), null, null);
                tv_vp_shortlist.setText(getContext().getResources().getString(R.string.shortlisted_txt));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Request for photo request
     */
    private void doPhotoRequestCall() {

        /**
         * Calling 'photoRequestInFlight' variable to avoid multiple clicks on the header image
         */
        if (!photoRequestInFlight) {
            photoRequestInFlight = true;
            String token = String.valueOf(SharedData.getPref("PEOPLE_TOKEN", ""));
            String user_id = String.valueOf(SharedData.getPref("PEOPLE_ID", "null"));
            // The dialog is closed by the service 36 reply or by OnErrorResponseListener,
            // whichever arrives.
            spotsDialog = new SpotsDialog(getContext(), "Loading...");
            spotsDialog.show();
            PrepareServiceCall.prepareServiceAPI(36, user_id, peopleid(), token);
            CommonNetworkManager.startAPIcall(getContext(), 36, this, null, null, null, null);
        }
    }

    /**
     * To set the Action bar in view profile fragment
     */
    public void setActionBar(View rootview) {

        // One ColorDrawable serves as the action bar background and is captured by the scroll
        // listener, which changes its alpha in place, so no new background has to be set on
        // scroll.
        final ColorDrawable cd = new ColorDrawable(getResources().getColor(R.color.colorPrimary));

        toolbar = (Toolbar) rootview.findViewById(R.id.toolbar);

        // Hidden here as well as in setHeaderData, so daily mode has no toolbar even while the
        // profile is loading.
        if (getDailyRecomendation()) {
            toolbar.setVisibility(View.GONE);
        }
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);

        if (((AppCompatActivity) getActivity()).getSupportActionBar() != null) {

            try {
                ((AppCompatActivity) getActivity()).getSupportActionBar().setBackgroundDrawable(cd);
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("" + peopleid().toUpperCase());
                // Starts almost transparent, 20 out of 255, so the header image shows through the
                // bar.
                cd.setAlpha(20);


                // Navigation closes the whole host activity, as the home item in
                // onOptionsItemSelected does.
                toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().finish();
                    }
                });

                // action bar colors follow the scroll position
                ParallaxScrollView scrollView = (ParallaxScrollView) rootview.findViewById(R.id.scroll_view);
                scrollView.setOnScrollViewListener(new ParallaxScrollView.OnScrollViewListener()

                {
                    @Override
                    public void onScrollChanged(ParallaxScrollView v, int l, int t, int oldl, int oldt) {
                        // When the computed alpha is 0, the bar falls back to the same floor of 20
                        // used at start. For example, at scrollY 0 the alpha is 0, so 20 is used.
                        if (getAlphaforActionBar(v.getScrollY()) > 0) {
                            cd.setAlpha(getAlphaforActionBar(v.getScrollY()));
                        } else {
                            cd.setAlpha(20);
                        }


                    }

                    // Maps scroll linearly, from 0 to 650 pixels onto 0 to 255; anything beyond
                    // 650 returns 255. At scrollY 325 the value is (255 / 650) * 325 = 127.5, cast
                    // down to 127.
                    private int getAlphaforActionBar(int scrollY) {
                        int minDist = 0, maxDist = 650;
                        if (scrollY > maxDist) {
                            return 255;
                        } else if (scrollY < minDist) {
                            return 0;
                        } else {

                            return (int) ((255.0 / maxDist) * scrollY);
                        }
                    }

                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item closes the host activity rather than popping this fragment.
        switch (item.getItemId()) {
            case android.R.id.home:
                getActivity().finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Dispatches on the service id that was given to startAPIcall. Every branch treats a null
     * reply, an empty reply or the text null as no reply, and parses anything else with Gson. Each
     * branch catches its own exceptions.
     */
    @Override
    public void OnSuccessResponseListener(int serviceID, String Response) {

        switch (serviceID) {
            case 11:

                try {
                    Log.e("response", "RESULT_RECEIVED_VIEWPROFILE");
                    // For the profile call, an empty reply offers a retry, while a parsed reply
                    // whose code is not success is shown as a missing member without retry.
                    if (Response != null && !Response.equals("") && !Response.equals("null")) {
                        Gson gson = new Gson();
                        ViewProfileParser viewProfileParser = gson.fromJson(Response, ViewProfileParser.class);

                        if (viewProfileParser.code == Constants.RESPONSE_CODE_SUCCESS) {
                            // Stored before setHeaderData, because setShortlistInterestActions
                            // reads it.
                            viewProfileParserforIndividuals = viewProfileParser;

                            setHeaderData(viewProfileParser.user);
                            initFooter(viewProfileParser.user, viewProfileParser.login_user);

                            // The progress bar is hidden here on success; showErrorViews hides it
                            // on failure.
                            progress_viewprofile.setVisibility(View.GONE);
                        } else {
                            showErrorViews(getContext().getResources().getString(R.string.error_member_not_exist), false);
                        }
                    } else {
                        showErrorViews(getContext().getResources().getString(R.string.error_basic_try_again), true);
                    }


                } catch (Exception e) {
                    showErrorViews(getContext().getResources().getString(R.string.error_basic_try_again), true);
                    e.printStackTrace();
                }
                break;

            case 15:
                try {
                    // Dismissed before parsing, so the dialog closes even when the reply is empty
                    // or fails to parse. An empty reply shows no toast.
                    if (spotsDialog != null) spotsDialog.dismiss();
                    if (Response != null && !Response.equals("") && !Response.equals("null")) {
                        Gson gson = new Gson();
                        CommonParser commonParser = gson.fromJson(Response, CommonParser.class);
                        if (commonParser.code == Constants.RESPONSE_CODE_SUCCESS) {
                            String senttoast = getString(R.string.tv_interest_sent);
                            Toast.makeText(getContext(), "" + senttoast, Toast.LENGTH_SHORT).show();
                            // Updating the parser blocks a second send, because onClick checks
                            // this field.
                            viewProfileParserforIndividuals.interest = "sent";
                            // mUser too: the enlarged photos open with it.
                            mUser.setInterest("sent");
                            tv_vp_send_int.setText(senttoast);
                        } else {
                            Toast.makeText(getContext(), "" + commonParser.message, Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 17:
                try {
                    if (spotsDialog != null) spotsDialog.dismiss();

                    if (Response != null && !Response.equals("") && !Response.equals("null")) {
                        Gson gson = new Gson();
                        CommonParser commonParser = gson.fromJson(Response, CommonParser.class);
                        if (commonParser.code == Constants.RESPONSE_CODE_SUCCESS) {
                            Toast.makeText(getContext(), "SHORTLISTED", Toast.LENGTH_SHORT).show();
                            tv_vp_shortlist.setCompoundDrawablesWithIntrinsicBounds(null, getContext().getResources().getDrawable(R.drawable.icn_shortlisted), null, null);
                            tv_vp_shortlist.setText(getContext().getResources().getString(R.string.shortlisted_txt));
                            // Setting this makes later shortlist taps show the already-shortlisted
                            // toast instead of another request.
                            viewProfileParserforIndividuals.shortlisted = true;
                            mUser.setShortlisted(true);
                        } else {
                            Toast.makeText(getContext(), "" + commonParser.message, Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 21:
                try {
                    if (spotsDialog != null) spotsDialog.dismiss();
                    if (Response != null && !Response.equals("") && !Response.equals("null")) {
                        Gson gson = new Gson();
                        CommonParser commonParser = gson.fromJson(Response, CommonParser.class);
                        if (commonParser.code == Constants.RESPONSE_CODE_SUCCESS) {
                            // On success the number is shown as a toast and also in a
                            // MobileNumberDialog attached to the child fragment manager.
                            Toast.makeText(getContext(), "" + commonParser.mobile, Toast.LENGTH_SHORT).show();
                            MobileNumberDialog numberDialog = MobileNumberDialog.newInstance(1234);
                            numberDialog.setMobilenum(commonParser.mobile);
                            numberDialog.show(getChildFragmentManager(),"dialog");
                        } else if (commonParser.code == Constants.RESPONSE_CODE_FAILURE_400) {
                            Toast.makeText(getContext(), "" + commonParser.message, Toast.LENGTH_SHORT).show();
                        } else
                            Toast.makeText(getContext(), "" + commonParser.message, Toast.LENGTH_SHORT).show();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 36:
                try {

                    if (spotsDialog != null) spotsDialog.dismiss();
                    // Cleared before parsing, so another photo request can be made whatever the
                    // reply holds.
                    photoRequestInFlight = false;
                    if (Response != null && !Response.equals("") && !Response.equals("null")) {
                        Gson gson = new Gson();
                        CommonParser common = gson.fromJson(Response, CommonParser.class);
                        if (common.code == Constants.RESPONSE_CODE_SUCCESS) {
                            Toast.makeText(getContext(), "Photo Request Sent", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getContext(), "" + common.message, Toast.LENGTH_SHORT).show();
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Only a failed profile call shows the error panel with retry. A failed photo request clears
     * its flag so that taps work again, and the loading dialog is closed whatever the service.
     */
    @Override
    public void OnErrorResponseListener(int serviceID) {
        if (serviceID == 11) {
            showErrorViews(getContext().getResources().getString(R.string.error_basic_try_again), true);
        }
        if (serviceID == 36) {
            photoRequestInFlight = false;
        }

        if (spotsDialog != null) spotsDialog.dismiss();
    }

    /**
     * The try-again label acts as a retry button only when enable_try_again is set; otherwise an
     * earlier retry listener is taken off.
     */
    private void showErrorViews(String message, boolean enable_try_again) {
        // Hides the progress bar so the panel is not shown under a spinner.
        progress_viewprofile.setVisibility(View.GONE);
        linear_vp_not_exist.setVisibility(View.VISIBLE);
        tv_vp_try_again.setText(message);
        tv_vp_try_again.setOnClickListener(enable_try_again ? this : null);
    }

    /**
     * Only the panel is hidden here; doNetworkcall has already shown the progress bar.
     */
    private void hideErrorViews() {
        linear_vp_not_exist.setVisibility(View.GONE);
    }

    /**
     * Each call adds a new ViewProfileSubFragment into the frame. The data is handed over by
     * setters before the commit, not through arguments.
     */
    private void initFooter(UserDataCollect user, UserDataCollect loginUser) {
        try {
            ViewProfileSubFragment viewProfileSubFragment = new ViewProfileSubFragment();
            viewProfileSubFragment.setDataCollection(user);
            viewProfileSubFragment.setLoginUserDataCollection(loginUser);
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.frame_viewprofile_sub, viewProfileSubFragment);
            fragmentTransaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View v) {
        // The token and own id are read again for each click.
        String token = String.valueOf(SharedData.getPref("PEOPLE_TOKEN", ""));
        String my_id = String.valueOf(SharedData.getPref("PEOPLE_ID", "null"));

        switch (v.getId()) {
            case R.id.tv_vp_send_int:
                // Interest guard: sent or accepted, in any case, shows a toast instead of a new
                // request. The service 15 reply sets sent on success.
                if (viewProfileParserforIndividuals.interest.equalsIgnoreCase("sent") || viewProfileParserforIndividuals.interest.equalsIgnoreCase("accepted")) {
                    Toast.makeText(getContext(), "Interest already sent / accepted", Toast.LENGTH_SHORT).show();
                } else {

                    spotsDialog = new SpotsDialog(getContext(), "Loading...");
                    spotsDialog.show();
                    PrepareServiceCall.prepareServiceAPI(15, my_id, peopleid(), token);
                    CommonNetworkManager.startAPIcall(getContext(), 15, this, null, null, null, null);
                }
                break;

            case R.id.tv_vp_shortlist:
            /*Shortlist sending request*/
                if (!viewProfileParserforIndividuals.shortlisted) {

                    spotsDialog = new SpotsDialog(getContext(), "Loading...");
                    spotsDialog.show();
                    PrepareServiceCall.prepareServiceAPI(17, my_id, peopleid(), token);
                    CommonNetworkManager.startAPIcall(getContext(), 17, this, null, null, null, null);
                } else {
                    Toast.makeText(getContext(), getString(R.string.error_member_already_shortlisted), Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.tv_vp_callnow:

                 /*Contact details sending request*/
                spotsDialog = new SpotsDialog(getContext(), "Loading...");
                // Call-now has no guard, so each tap starts service 21 with a new dialog.
                spotsDialog.show();
                PrepareServiceCall.prepareServiceAPI(21, my_id, peopleid(), token);
                CommonNetworkManager.startAPIcall(getContext(), 21, this, null, null, null, null);

                break;

            case R.id.tv_vp_try_again:

                // doNetworkcall shows the progress bar before the panel is hidden, so the bar is
                // already showing when the panel goes away.
                doNetworkcall();
                hideErrorViews();
                break;

            case R.id.header_image:

                // The size check decides whether the enlarge screen opens. When the profile had no
                // images, setHeaderData replaced this listener with the photo-request one. The
                // user, the image list and the member id are passed as extras.
                if (mUser.images.size() > 0) {
                    Intent intent = new Intent(getActivity(), EnlargePhotoActivity.class);
                    Bundle extras = new Bundle();
                    extras.putParcelable("KEY_MATCHES_LIST", mUser);
                    extras.putParcelableArrayList("IMAGE_LIST_GALLERY", (ArrayList) mUser.images);
                    extras.putString(Constants.PEOPLE_ID, peopleid());
                    intent.putExtras(extras);
                    startActivityForResult(intent, Constants.RESULT_CODE_ENLARGE_PHOTO);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the default handling runs; nothing here reads the enlarge screen's result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Binds the countdown views and hides progress_relative. The timer block relative_time is made
     * visible by the first tick if it starts out INVISIBLE.
     */
    private void initUI() {
        progress_relative = (RelativeLayout) rootView.findViewById(R.id.progress_relative);
        progress_relative.setVisibility(View.GONE);

        relative_time = (RelativeLayout) rootView.findViewById(R.id.relative_time);
        linearLayout2 = (LinearLayout) rootView.findViewById(R.id.ll2);
        tvHour = (TextView) rootView.findViewById(R.id.txtTimerHour);
        tvMinute = (TextView) rootView.findViewById(R.id.txtTimerMinute);
        tvSecond = (TextView) rootView.findViewById(R.id.txtTimerSecond);

    }


    /**
     * Shows a countdown to the start of the next day, updated every second
     */
    public void countDownStart() {

        // Each call replaces handler and runnable, and onDestroyView removes only the runnable
        // held at that time.
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                // Reposts itself before doing the work, so ticking continues even when the body
                // throws.
                handler.postDelayed(this, 1000);
                try {
                    Calendar cal = Calendar.getInstance();
                    // The target is the start of tomorrow in the default time zone: tomorrow's
                    // date is formatted as yyyy-MM-dd and parsed back, which drops the time of
                    // day. At 22:30:15 the difference is 5,385,000 ms.
                    cal.add(Calendar.DAY_OF_YEAR, 1);
                    Date tomorrowDate = cal.getTime();

                    DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

                    String tomorrowDateString = sdf.format(tomorrowDate);

                    SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
                    Date countDownDate = sdf1.parse(tomorrowDateString);
                    Date currentTime = new Date();
                    long diff = countDownDate.getTime() - currentTime.getTime();
                    // Hours are not wrapped, while minutes and seconds keep the remainder mod 60,
                    // and integer division drops leftover milliseconds. For 5,385,000 ms this
                    // gives 1 hour, 89 % 60 = 29 minutes and 5385 % 60 = 45 seconds, shown as 01,
                    // 29 and 45.
                    long diffHours = diff / (60 * 60 * 1000);
                    long diffMin = diff / (60 * 1000) % 60;
                    long diffSeconds = diff / (1000) % 60;

                    tvHour.setText("" + String.format("%02d", diffHours));
                    tvMinute.setText("" + String.format("%02d", diffMin));
                    tvSecond.setText("" + String.format("%02d", diffSeconds));
                    if (relative_time.getVisibility() == View.INVISIBLE) {
                        relative_time.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };

        // The first tick runs at once; later ticks follow every 1000 ms.
        handler.postDelayed(runnable, 0);

    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The countdown stops with its views; a new view requests the profile and starts its own.
        if (handler != null) handler.removeCallbacks(runnable);
    }
}
