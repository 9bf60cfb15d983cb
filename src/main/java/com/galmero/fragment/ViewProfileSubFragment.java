/*
 * Shows another member's profile, covering their personal details and their partner preferences,
 * and lets the viewer ask for details the profile leaves empty. A caller builds the fragment with
 * newInstance and must hand over the profile through setDataCollection. onCreateView inflates the
 * layout and starts ViewProfileAsync. Its onPreExecute runs init to look up every view and hide
 * the edit icons, and its onPostExecute runs setData to fill them from mUserDataCollect. Some
 * empty fields become red "SEND REQUEST" links that call callSendFieldRequest, and the server's
 * reply returns through the ResponseListener callbacks as a toast.
 */
package com.galmero.fragment;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import at.grabner.circleprogress.CircleProgressView;

import com.google.gson.Gson;
import com.galmero.R;
import com.galmero.common.CommonUtillities;
import com.galmero.common.Constants;
import com.galmero.common.Utillities;
import com.galmero.storage.SharedData;
import com.galmero.webservice.CommonNetworkManager;
import com.galmero.webservice.PrepareServiceCall;
import com.galmero.webservice.ResponseListener;
import com.galmero.webservice.parser.CommonParser;
import com.galmero.webservice.parser.UserDataCollect;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Implements ResponseListener so that callSendFieldRequest can pass this fragment as the callback
 * of its network call. The reply arrives in OnSuccessResponseListener or OnErrorResponseListener.
 * Each view field below stays null until init runs, and setData fills them only after that.
 */
public class ViewProfileSubFragment extends Fragment implements ResponseListener {
    /**
     * Inflated layout, assigned in onCreateView before the task starts. Every findViewById in init
     * searches this view, so init depends on it already being set.
     */
    View rootView;

    /**
     * Stores only the person's id from the given object, under the "peopleid" key, and not the
     * object itself. The profile data still has to be supplied through setDataCollection before
     * setData runs.
     */
    public static ViewProfileSubFragment newInstance(UserDataCollect mUserDataCollect) {
        ViewProfileSubFragment fragment = new ViewProfileSubFragment();
        Bundle args = new Bundle();
        args.putString("peopleid", mUserDataCollect.getId_people());
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as the other factory, but takes the id string directly. Both factories write the same
     * "peopleid" argument key that peopleid() reads back.
     */
    public static ViewProfileSubFragment newInstance(String peopleid) {
        ViewProfileSubFragment fragment = new ViewProfileSubFragment();
        Bundle args = new Bundle();
        args.putString("peopleid", peopleid);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * The profile being displayed. setData renders it, and callSendFieldRequest reads its id as
     * the target of a request. It must be set through setDataCollection before ViewProfileAsync
     * reaches onPostExecute. If it is still null then, the first getter call in setData throws and
     * the outer catch there leaves every view as the layout defines it.
     */
    private UserDataCollect mUserDataCollect;

    /**
     * Plain setter. It does not refresh the views, so a later call only affects a later setData
     * run.
     */
    public void setDataCollection(UserDataCollect mUserDataCollect) {
        this.mUserDataCollect = mUserDataCollect;
    }

    Toolbar toolbar;

    /**
     * Stores a second UserDataCollect, held separately from the displayed profile in
     * login_userDataCollect.
     */
    public void setLoginUserDataCollection(UserDataCollect mUserDataCollect) {
        this.login_userDataCollect = mUserDataCollect;
    }

    /**
     * Set only through setLoginUserDataCollection. It stays null until that setter is called.
     */
    private UserDataCollect login_userDataCollect;

    //about us
    TextView txt_vp_personal_info, tv_vp_aboutus_desc, tv_vp_title_aboutus;
    //basic information Controles
    MaterialEditText ed_age, ed_height, ed_weight, ed_body_type, ed_complexion, ed_physical_type, ed_mother_tongue, ed_marital_status, ed_eating_habits, ed_drinking, ed_smoking_habits,
            //contact
    ed_contact_num, ed_parent_contact, ed_sendmail,
            //religious detail
    ed_personal_religion, ed_personal_cast, ed_personal_gothram, ed_personal_star_rasi, ed_personal_chevvai_dosham,
            //location deatils
    ed_country, ed_citizenship, ed_state, ed_city,
            //professional details
    ed_edu, ed_edu_detail, ed_occupation
            , ed_employed_in, ed_annual_income,
            //family detail
    ed_family_values, ed_ancestral, ed_family_type, ed_num_brother, ed_family_status
            , ed_num_sister, ed_father_status, ed_mother_status;

    TextView ed_about_family_desc;
    //partner looking for cntrol
    TextView txt_vp_partner_info, vp_partner_her_his, vp_partner_your_match;
    CircleProgressView matched_progress;
    //basic information of looking partner Controles
    MaterialEditText ed_partner_age, ed_partner_height, ed_partner_physical_type, ed_partner_marital_status, ed_partner_mother_tongue,
            //religious detail
    ed_partner_religion, ed_partner_cast, ed_partner_gothram, ed_partner_chevvai_dosham, ed_partner_star_rasi,
            //professional details
    ed_partner_education, ed_partner_occuptation, ed_partner_annual_income,
            //location deatils
    ed_partner_country, ed_partner_r_state, ed_partner_annual_r_city, ed_partner_citizenship;

    ImageView img_edit_aboutus, img_edit_basic, img_edit_contact, img_edit_religious, img_edit_locations, img_edit_professional, img_edit_family;
    //img partner Condition
    ImageView img_partner_age, img_partner_height, img_partner_physical_type, img_partner_marital_status, img_partner_mother_tongue;
    ImageView img_partner_religion, img_partner_cast, img_partner_gothram, img_partner_chevvai_dosham, img_partner_star_rasi;
    ImageView img_partner_education, img_partner_occuptation, img_partner_annual_income;
    ImageView img_partner_country, img_partner_r_state, img_partner_r_city, img_partner_citizenship;
    //textview partner looking for (desc)
    private TextView tv_vp_partner_title_looking, tv_vp_partner_looking_desc;
    CircleImageView profile_image_partner, profile_image_user;

    /**
     * Reads back the id stored by either newInstance factory. If the fragment was created without
     * those factories, getArguments() returns null and this call throws.
     */
    public String peopleid() {
        return getArguments().getString("peopleid");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates without attaching to the container (false), as onCreateView requires; the
        // framework adds the returned view itself.
        rootView = inflater.inflate(R.layout.viewprofile_sub_fragment, container, false);
        // AsyncTask.execute calls onPreExecute synchronously on this main thread, so init finishes
        // before this method returns. It relies on rootView having been assigned on the line
        // above. setData runs later, after doInBackground completes, through onPostExecute.
        new ViewProfileAsync().execute();
        return rootView;
    }

    /**
     * Binds every view field to its id in rootView, grouped by profile section, then hides the
     * edit icons. The whole body sits in one try, so an exception at any lookup leaves all later
     * fields null. Only the stack trace is printed, and setData then hits those nulls and stops in
     * its own catch.
     */
    private void init() {
        try {
            //about me
            txt_vp_personal_info = (TextView) rootView.findViewById(R.id.txt_vp_personal_info);
            tv_vp_title_aboutus = (TextView) rootView.findViewById(R.id.tv_vp_title_aboutus);
            tv_vp_aboutus_desc = (TextView) rootView.findViewById(R.id.tv_vp_aboutus_desc);
            //basic information Controles
            ed_age = (MaterialEditText) rootView.findViewById(R.id.ed_age);
            ed_height = (MaterialEditText) rootView.findViewById(R.id.ed_height);
            ed_weight = (MaterialEditText) rootView.findViewById(R.id.ed_weight);
            ed_body_type = (MaterialEditText) rootView.findViewById(R.id.ed_body_type);
            ed_complexion = (MaterialEditText) rootView.findViewById(R.id.ed_complexion);
            ed_physical_type = (MaterialEditText) rootView.findViewById(R.id.ed_physical_type);
            ed_mother_tongue = (MaterialEditText) rootView.findViewById(R.id.ed_mother_tongue);
            ed_marital_status = (MaterialEditText) rootView.findViewById(R.id.ed_marital_status);
            ed_eating_habits = (MaterialEditText) rootView.findViewById(R.id.ed_eating_habits);
            ed_drinking = (MaterialEditText) rootView.findViewById(R.id.ed_drinking);
            ed_smoking_habits = (MaterialEditText) rootView.findViewById(R.id.ed_smoking_habits);
            //contact
            ed_contact_num = (MaterialEditText) rootView.findViewById(R.id.ed_contact_num);
            ed_parent_contact = (MaterialEditText) rootView.findViewById(R.id.ed_parent_contact);
            ed_sendmail = (MaterialEditText) rootView.findViewById(R.id.ed_sendmail);
            //religious detail
            ed_personal_religion = (MaterialEditText) rootView.findViewById(R.id.ed_personal_religion);
            ed_personal_cast = (MaterialEditText) rootView.findViewById(R.id.ed_personal_cast);
            ed_personal_gothram = (MaterialEditText) rootView.findViewById(R.id.ed_personal_gothram);
            ed_personal_star_rasi = (MaterialEditText) rootView.findViewById(R.id.ed_personal_star_rasi);
            ed_personal_chevvai_dosham = (MaterialEditText) rootView.findViewById(R.id.ed_personal_chevvai_dosham);
            //location deatils
            ed_country = (MaterialEditText) rootView.findViewById(R.id.ed_country);
            ed_citizenship = (MaterialEditText) rootView.findViewById(R.id.ed_citizenship);
            ed_state = (MaterialEditText) rootView.findViewById(R.id.ed_state);
            ed_city = (MaterialEditText) rootView.findViewById(R.id.ed_city);
            //professional details
            ed_edu = (MaterialEditText) rootView.findViewById(R.id.ed_edu);
            ed_edu_detail = (MaterialEditText) rootView.findViewById(R.id.ed_edu_detail);
            ed_occupation = (MaterialEditText) rootView.findViewById(R.id.ed_occupation);
            ed_employed_in = (MaterialEditText) rootView.findViewById(R.id.ed_employed_in);
            ed_annual_income = (MaterialEditText) rootView.findViewById(R.id.ed_annual_income);
            //family detail
            ed_family_values = (MaterialEditText) rootView.findViewById(R.id.ed_family_values);
            ed_ancestral = (MaterialEditText) rootView.findViewById(R.id.ed_ancestral);
            ed_family_type = (MaterialEditText) rootView.findViewById(R.id.ed_family_type);
            ed_num_brother = (MaterialEditText) rootView.findViewById(R.id.ed_num_brother);
            ed_family_status = (MaterialEditText) rootView.findViewById(R.id.ed_family_status);
            ed_num_sister = (MaterialEditText) rootView.findViewById(R.id.ed_num_sister);
            ed_father_status = (MaterialEditText) rootView.findViewById(R.id.ed_father_status);
            ed_mother_status = (MaterialEditText) rootView.findViewById(R.id.ed_mother_status);
            ed_about_family_desc = (TextView) rootView.findViewById(R.id.ed_about_family_desc);
            //partner looking for cntrol
            txt_vp_partner_info = (TextView) rootView.findViewById(R.id.txt_vp_partner_info);
            profile_image_partner = (CircleImageView) rootView.findViewById(R.id.profile_image_partner);
            profile_image_user = (CircleImageView) rootView.findViewById(R.id.profile_image_user);
            vp_partner_her_his = (TextView) rootView.findViewById(R.id.vp_partner_her_his);
            vp_partner_your_match = (TextView) rootView.findViewById(R.id.vp_partner_your_match);
            matched_progress = (CircleProgressView) rootView.findViewById(R.id.matched_progress);
            //basic information Controles
            ed_partner_age = (MaterialEditText) rootView.findViewById(R.id.ed_partner_age);
            ed_partner_height = (MaterialEditText) rootView.findViewById(R.id.ed_partner_height);
            ed_partner_physical_type = (MaterialEditText) rootView.findViewById(R.id.ed_partner_physical_type);
            ed_partner_marital_status = (MaterialEditText) rootView.findViewById(R.id.ed_partner_marital_status);
            ed_partner_mother_tongue = (MaterialEditText) rootView.findViewById(R.id.ed_partner_mother_tongue);
            //img partner Condition basic details
            img_partner_age = (ImageView) rootView.findViewById(R.id.img_partner_age);
            img_partner_height = (ImageView) rootView.findViewById(R.id.img_partner_height);
            img_partner_physical_type = (ImageView) rootView.findViewById(R.id.img_partner_physical_type);
            img_partner_marital_status = (ImageView) rootView.findViewById(R.id.img_partner_marital_status);
            img_partner_mother_tongue = (ImageView) rootView.findViewById(R.id.img_partner_mother_tongue);
            //religious detail
            ed_partner_religion = (MaterialEditText) rootView.findViewById(R.id.ed_partner_religion);
            ed_partner_cast = (MaterialEditText) rootView.findViewById(R.id.ed_partner_cast);
            ed_partner_gothram = (MaterialEditText) rootView.findViewById(R.id.ed_partner_gothram);
            ed_partner_chevvai_dosham = (MaterialEditText) rootView.findViewById(R.id.ed_partner_chevvai_dosham);
            ed_partner_star_rasi = (MaterialEditText) rootView.findViewById(R.id.ed_partner_star_rasi);
            //professional details
            ed_partner_education = (MaterialEditText) rootView.findViewById(R.id.ed_partner_education);
            ed_partner_occuptation = (MaterialEditText) rootView.findViewById(R.id.ed_partner_occuptation);
            ed_partner_annual_income = (MaterialEditText) rootView.findViewById(R.id.ed_partner_annual_income);
            //img partner Condition professional details
            img_partner_education = (ImageView) rootView.findViewById(R.id.img_partner_education);
            img_partner_occuptation = (ImageView) rootView.findViewById(R.id.img_partner_occuptation);
            img_partner_annual_income = (ImageView) rootView.findViewById(R.id.img_partner_annual_income);
            //location deatils
            ed_partner_country = (MaterialEditText) rootView.findViewById(R.id.ed_partner_country);
            ed_partner_r_state = (MaterialEditText) rootView.findViewById(R.id.ed_partner_r_state);
            ed_partner_annual_r_city = (MaterialEditText) rootView.findViewById(R.id.ed_partner_annual_r_city);
            ed_partner_citizenship = (MaterialEditText) rootView.findViewById(R.id.ed_partner_citizenship);
            //img partner location and religious details
            img_partner_country = (ImageView) rootView.findViewById(R.id.img_partner_country);
            img_partner_r_state = (ImageView) rootView.findViewById(R.id.img_partner_r_state);
            img_partner_r_city = (ImageView) rootView.findViewById(R.id.img_partner_r_city);
            img_partner_citizenship = (ImageView) rootView.findViewById(R.id.img_partner_citizenship);
            img_partner_religion = (ImageView) rootView.findViewById(R.id.img_partner_religion);
            img_partner_cast = (ImageView) rootView.findViewById(R.id.img_partner_cast);
            img_partner_gothram = (ImageView) rootView.findViewById(R.id.img_partner_gothram);
            img_partner_chevvai_dosham = (ImageView) rootView.findViewById(R.id.img_partner_chevvai_dosham);
            img_partner_star_rasi = (ImageView) rootView.findViewById(R.id.img_partner_star_rasi);
            //edit icons of each section
            img_edit_aboutus = (ImageView) rootView.findViewById(R.id.img_edit_aboutus);
            img_edit_basic = (ImageView) rootView.findViewById(R.id.img_edit_basic);
            img_edit_contact = (ImageView) rootView.findViewById(R.id.img_edit_contact);
            img_edit_religious = (ImageView) rootView.findViewById(R.id.img_edit_religious);
            img_edit_locations = (ImageView) rootView.findViewById(R.id.img_edit_locations);
            img_edit_professional = (ImageView) rootView.findViewById(R.id.img_edit_professional);
            img_edit_family = (ImageView) rootView.findViewById(R.id.img_edit_family);
            //textview partner looking for (desc)
            tv_vp_partner_looking_desc = (TextView) rootView.findViewById(R.id.tv_vp_partner_looking_desc);

            // The seven section edit icons are hidden unconditionally, whatever profile is shown.
            // No code in this fragment makes them visible again.
            img_edit_aboutus.setVisibility(View.GONE);
            img_edit_basic.setVisibility(View.GONE);
            img_edit_contact.setVisibility(View.GONE);
            img_edit_religious.setVisibility(View.GONE);
            img_edit_locations.setVisibility(View.GONE);
            img_edit_professional.setVisibility(View.GONE);
            img_edit_family.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Copies the profile into the views that init bound, on the main thread. Most text fields
     * follow one test: a value counts as present only when it is non-null, is not the literal
     * string "null", and is not blank after trimming. A present value is shown, sometimes after a
     * Utillities lookup. An absent value either leaves the view untouched, shows the not_specified
     * string, or turns the view into a red "SEND REQUEST" link. The outer try means the first
     * unexpected exception skips every later field.
     */
    private void setData(UserDataCollect mUserDataCollect) {
        try {
            /*About me*/
            if (!(mUserDataCollect.getProfile_for() == null || mUserDataCollect.getProfile_for().equals("null") || mUserDataCollect.getProfile_for().trim().equals(""))) {
                if (mUserDataCollect.getProfile_for().equalsIgnoreCase("brother")) {
                    tv_vp_title_aboutus.setText(R.string.about_my_brother);
                } else if (mUserDataCollect.getProfile_for().equalsIgnoreCase("sister")) {
                    tv_vp_title_aboutus.setText(R.string.about_my_sister);
                } else if (mUserDataCollect.getProfile_for().equalsIgnoreCase("son")) {
                    tv_vp_title_aboutus.setText(R.string.about_my_son);
                } else if (mUserDataCollect.getProfile_for().equalsIgnoreCase("daughter")) {
                    tv_vp_title_aboutus.setText(R.string.about_my_daughter);
                } else if (mUserDataCollect.getProfile_for().equalsIgnoreCase("friend")) {
                    tv_vp_title_aboutus.setText(R.string.about_my_friend);
                } else if (mUserDataCollect.getProfile_for().equalsIgnoreCase("relative")) {
                    tv_vp_title_aboutus.setText(R.string.about_my_relative);
                } else {
                    tv_vp_title_aboutus.setText(R.string.about_myself);
                }

            }
            // Unlike profile_for, gender is trimmed but compared case-sensitively. "male" and "
            // male " pick the "his" strings and "female" picks the "her" strings. Any other value,
            // such as "Male", leaves all three headings as the layout defines them.
            if (!(mUserDataCollect.getGender() == null || mUserDataCollect.getGender().equals("null") || mUserDataCollect.getGender().trim().equals(""))) {
                if (mUserDataCollect.getGender().trim().equals("male")) {
                    txt_vp_personal_info.setText(getContext().getResources().getString(R.string.vp_his_personal_pref));
                    txt_vp_partner_info.setText(getContext().getResources().getString(R.string.vp_his_partner_pref));
                    vp_partner_her_his.setText(getContext().getResources().getString(R.string.vp_his_pref));
                } else if (mUserDataCollect.getGender().trim().equals("female")) {
                    txt_vp_personal_info.setText(getContext().getResources().getString(R.string.vp_her_personal_pref));
                    txt_vp_partner_info.setText(getContext().getResources().getString(R.string.vp_her_partner_pref));
                    vp_partner_her_his.setText(getContext().getResources().getString(R.string.vp_her_pref));
                }
            }
            // The about-me text is the one personal field in this block that falls back to the
            // not_specified string instead of staying untouched.
            if (!(mUserDataCollect.getAboutme() == null || mUserDataCollect.getAboutme().equals("null") || mUserDataCollect.getAboutme().trim().equals(""))) {
                tv_vp_aboutus_desc.setText("" + mUserDataCollect.getAboutme());
            } else {
                tv_vp_aboutus_desc.setText(getContext().getResources().getString(R.string.not_specified));
            }

            /*Basic information*/
            if (mUserDataCollect.getAge() != 0)
                ed_age.setText((mUserDataCollect.getAge() + "Yrs"));
            // The age just above is shown only when it is non-zero, so 27 becomes "27Yrs" and 0
            // leaves the field empty. Height is converted by Utillities.getHeightsValue inside its
            // own try, so a conversion failure only prints a trace and skips height. The fields
            // after it are still filled.
            if (!(mUserDataCollect.getHeight() == null || mUserDataCollect.getHeight().equals("null") || mUserDataCollect.getHeight().trim().equals("")))
                try {
                    String heights = Utillities.getHeightsValue(mUserDataCollect.getHeight());
                    ed_height.setText("" + heights);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            // Weight is shown as stored with " Kg" appended, for example "60" becomes "60 Kg",
            // with no unit conversion or number parsing.
            if (!(mUserDataCollect.getWeight() == null || mUserDataCollect.getWeight().equals("null") || mUserDataCollect.getWeight().trim().equals("")))
                ed_weight.setText("" + mUserDataCollect.getWeight() + " Kg");
            // Body type, complexion, physical status, marital status, eating habit and dosham pass
            // through Utillities helpers with false as their first argument. The partner
            // preference fields below call some of the same helpers with true.
            if (!(mUserDataCollect.getBody_type() == null || mUserDataCollect.getBody_type().equals("null") || mUserDataCollect.getBody_type().trim().equals("")))
                ed_body_type.setText("" + Utillities.get_bodyType(false, mUserDataCollect.getBody_type()));
            if (!(mUserDataCollect.getComplexion() == null || mUserDataCollect.getComplexion().equals("null") || mUserDataCollect.getComplexion().trim().equals("")))
                ed_complexion.setText("" + Utillities.get_complexionType(false, mUserDataCollect.getComplexion()));
            if (!(mUserDataCollect.getPhysical_status() == null || mUserDataCollect.getPhysical_status().equals("null") || mUserDataCollect.getPhysical_status().trim().equals("")))
                ed_physical_type.setText("" + Utillities.get_physicalType(false, mUserDataCollect.getPhysical_status()));
            if (!(mUserDataCollect.getMothertongue() == null || mUserDataCollect.getMothertongue().equals("null") || mUserDataCollect.getMothertongue().trim().equals("")))
                ed_mother_tongue.setText("" + mUserDataCollect.getMothertongue());
            if (!(mUserDataCollect.getMarital_status() == null || mUserDataCollect.getMarital_status().equals("null") || mUserDataCollect.getMarital_status().trim().equals("")))
                ed_marital_status.setText("" + Utillities.get_MaritalStatus(false, mUserDataCollect.getMarital_status()));
            if (!(mUserDataCollect.getEating_habit() == null || mUserDataCollect.getEating_habit().equals("null") || mUserDataCollect.getEating_habit().trim().equals("")))
                ed_eating_habits.setText("" + Utillities.get_eating_habbits(false, mUserDataCollect.getEating_habit()));
            // From here on, an absent value in several fields becomes a request link instead of
            // staying empty. Drinking, smoking, education, occupation, employed-in, income,
            // ancestral origin, family type, family status and about-family all follow this
            // pattern. Each link sends a fixed field key to callSendFieldRequest.
            if (!(mUserDataCollect.getDrinking_habit() == null || mUserDataCollect.getDrinking_habit().equals("null") || mUserDataCollect.getDrinking_habit().trim().equals("")))
                ed_drinking.setText("" + Utillities.get_drinking_smoking_habbits(false, mUserDataCollect.getDrinking_habit()));
            else {
                // The label text is literal, not a string resource. The red colour and the click
                // listener mark this view as the request link for the "drinking" key.
                ed_drinking.setText("SEND REQUEST");
                ed_drinking.setTextColor(getContext().getResources().getColor(R.color.material_red));
                // Each click starts a new network call. Nothing here disables the link after the
                // first tap, so repeated taps send repeated requests.
                ed_drinking.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        callSendFieldRequest("drinking");
                    }
                });
            }
            // Smoking uses the same Utillities helper as drinking, also with false, and the same
            // request-link fallback, with the key "smoking".
            if (!(mUserDataCollect.getSmoking_habit() == null || mUserDataCollect.getSmoking_habit().equals("null") || mUserDataCollect.getSmoking_habit().trim().equals("")))
                ed_smoking_habits.setText("" + Utillities.get_drinking_smoking_habbits(false, mUserDataCollect.getSmoking_habit()));
            else {
                ed_smoking_habits.setText("SEND REQUEST");
                ed_smoking_habits.setTextColor(getContext().getResources().getColor(R.color.material_red));
                ed_smoking_habits.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        callSendFieldRequest("smoking");
                    }
                });
            }

            // Religion, caste and gothra are shown as stored, with no lookup and no request
            // fallback, so an absent value leaves the layout's text.
            if (!(mUserDataCollect.getReligion() == null || mUserDataCollect.getReligion().equals("null") || mUserDataCollect.getReligion().trim().equals("")))
                ed_personal_religion.setText("" + mUserDataCollect.getReligion());
            if (!(mUserDataCollect.getCaste() == null || mUserDataCollect.getCaste().equals("null") || mUserDataCollect.getCaste().trim().equals("")))
                ed_personal_cast.setText("" + mUserDataCollect.getCaste());
            if (!(mUserDataCollect.getGothra() == null || mUserDataCollect.getGothra().equals("null") || mUserDataCollect.getGothra().trim().equals("")))
                ed_personal_gothram.setText("" + mUserDataCollect.getGothra());
            // Only dosham in this religious block goes through a Utillities helper. The star/rasi
            // view bound in init is not filled anywhere in setData.
            if (!(mUserDataCollect.getDosham() == null || mUserDataCollect.getDosham().equals("null") || mUserDataCollect.getDosham().trim().equals("")))
                ed_personal_chevvai_dosham.setText("" + Utillities.get_dosham_data(false, mUserDataCollect.getDosham()));
            //location deatils
            if (!(mUserDataCollect.getCountry_name() == null || mUserDataCollect.getCountry_name().equals("null") || mUserDataCollect.getCountry_name().trim().equals("")))
                ed_country.setText("" + mUserDataCollect.getCountry_name());
            // State and city follow the country line above: shown verbatim when present, left
            // untouched otherwise. The citizenship view is bound in init but not set here.
            if (!(mUserDataCollect.getState_name() == null || mUserDataCollect.getState_name().equals("null") || mUserDataCollect.getState_name().trim().equals("")))
                ed_state.setText("" + mUserDataCollect.getState_name());
            if (!(mUserDataCollect.getCity_name() == null || mUserDataCollect.getCity_name().equals("null") || mUserDataCollect.getCity_name().trim().equals("")))
                ed_city.setText("" + mUserDataCollect.getCity_name());

            //professional details
            if (!(mUserDataCollect.getEducation() == null || mUserDataCollect.getEducation().equals("null") || mUserDataCollect.getEducation().trim().equals("")))
                ed_edu.setText("" + mUserDataCollect.getEducation());
            else {
                // Request link for the "education" key. Education detail below has no such
                // fallback and simply stays empty.
                ed_edu.setText("SEND REQUEST");
                ed_edu.setTextColor(getContext().getResources().getColor(R.color.material_red));
                ed_edu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        callSendFieldRequest("education");
                    }
                });
            }
            // Education detail is shown verbatim. It is the only professional field without a
            // request fallback.
            if (!(mUserDataCollect.getEducation_detail() == null || mUserDataCollect.getEducation_detail().equals("null") || mUserDataCollect.getEducation_detail().trim().equals("")))
                ed_edu_detail.setText("" + mUserDataCollect.getEducation_detail());
            // Occupation text is shown verbatim. An absent value becomes a request link with the
            // key "occupation".
            if (!(mUserDataCollect.getOccupation() == null || mUserDataCollect.getOccupation().equals("null") || mUserDataCollect.getOccupation().trim().equals("")))
                ed_occupation.setText("" + mUserDataCollect.getOccupation());
            else {
                ed_occupation.setText("SEND REQUEST");
                ed_occupation.setTextColor(getContext().getResources().getColor(R.color.material_red));
                ed_occupation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        callSendFieldRequest("occupation");
                    }
                });
            }
            // Presence is judged by the occupation category id, but the text shown is the category
            // name from getOccupation_category. A present id therefore decides the branch even
            // when the name is null, and "" + null renders as the text "null".
            if (!(mUserDataCollect.getId_occucategory() == null || mUserDataCollect.getId_occucategory().equals("null") || mUserDataCollect.getId_occucategory().trim().equals("")))
                ed_employed_in.setText("" + mUserDataCollect.getOccupation_category());
            else {
                ed_employed_in.setText("SEND REQUEST");
                ed_employed_in.setTextColor(getContext().getResources().getColor(R.color.material_red));
                ed_employed_in.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        callSendFieldRequest("employed_in");
                    }
                });
            }
            // Income is shown verbatim with no formatting. An absent value becomes a request link
            // with the key "income".
            if (!(mUserDataCollect.getIncome() == null || mUserDataCollect.getIncome().equals("null") || mUserDataCollect.getIncome().trim().equals("")))
                ed_annual_income.setText("" + mUserDataCollect.getIncome());
            else {
                ed_annual_income.setText("SEND REQUEST");
                ed_annual_income.setTextColor(getContext().getResources().getColor(R.color.material_red));
                ed_annual_income.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        callSendFieldRequest("income");
                    }
                });
            }
            //FAMILY DETAILS
            if (!(mUserDataCollect.getFamily_values() == null || mUserDataCollect.getFamily_values().equals("null") || mUserDataCollect.getFamily_values().trim().equals("")))
                ed_family_values.setText("" + Utillities.get_family_Values(mUserDataCollect.getFamily_values()));
            // The key sent for ancestral origin is "origin", not the view's name. A server-side
            // field list would have to use that exact string.
            if (!(mUserDataCollect.getAncestral_origin() == null || mUserDataCollect.getAncestral_origin().equals("null") || mUserDataCollect.getAncestral_origin().trim().equals("")))
                ed_ancestral.setText("" + mUserDataCollect.getAncestral_origin());
            else {
                ed_ancestral.setText("SEND REQUEST");
                ed_ancestral.setTextColor(getContext().getResources().getColor(R.color.material_red));
                ed_ancestral.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        callSendFieldRequest("origin");
                    }
                });
            }
            // Family type sends the key "family". Family status below sends the same key, so
            // tapping either link produces an identical request.
            if (!(mUserDataCollect.getFamily_type() == null || mUserDataCollect.getFamily_type().equals("null") || mUserDataCollect.getFamily_type().trim().equals("")))
                ed_family_type.setText("" + Utillities.get_family_Types(mUserDataCollect.getFamily_type()));
            else {
                ed_family_type.setText("SEND REQUEST");
                ed_family_type.setTextColor(getContext().getResources().getColor(R.color.material_red));
                ed_family_type.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        callSendFieldRequest("family");
                    }
                });
            }
            // The brother count has four outcomes. "null" or blank gives not_specified, "0" gives
            // "None", and a count is shown with optional married info. A null value fails both
            // null-guarded checks and the negated presence test, so it reaches the final else and
            // also gives not_specified.
            if (mUserDataCollect.getBrother() != null && (mUserDataCollect.getBrother().equals("null") || mUserDataCollect.getBrother().trim().equals("")))
                ed_num_brother.setText(R.string.not_specified);
            else if (mUserDataCollect.getBrother() != null && mUserDataCollect.getBrother().trim().equals("0")) {
                ed_num_brother.setText("None");
            } else if (!(mUserDataCollect.getBrother() == null || mUserDataCollect.getBrother().equals("null") || mUserDataCollect.getBrother().trim().equals(""))) {
                // The married suffix is added only when the married count is present and not "0".
                // For example, brother "3" with brother_married "1" shows "3 / 1 Brother Married".
                // With brother_married "0" or absent, it shows "3 " with a trailing space.
                String bro_married = "";
                if (!(mUserDataCollect.getBrother_married() == null || mUserDataCollect.getBrother_married().equals("null") || mUserDataCollect.getBrother_married().trim().equals("") || mUserDataCollect.getBrother_married().trim().equals("0")))
                    bro_married = "/ " + mUserDataCollect.getBrother_married() + " Brother Married";
                ed_num_brother.setText("" + mUserDataCollect.getBrother() + " " + bro_married);
            } else {
                ed_num_brother.setText(R.string.not_specified);
            }
            // Family status goes through Utillities.get_family_status. Unlike the Utillities calls
            // above, the family helpers here take no boolean argument.
            if (!(mUserDataCollect.getFamily_status() == null || mUserDataCollect.getFamily_status().equals("null") || mUserDataCollect.getFamily_status().trim().equals("")))
                ed_family_status.setText("" + Utillities.get_family_status(mUserDataCollect.getFamily_status()));
            else {
                ed_family_status.setText("SEND REQUEST");
                ed_family_status.setTextColor(getContext().getResources().getColor(R.color.material_red));
                ed_family_status.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The same "family" key as the family type link, sent from the family
                        // status view.
                        callSendFieldRequest("family");
                    }
                });
            }
            // Sister counts use the same four-way logic as brothers. Sister "2" with
            // sister_married "1" gives "2 / 1 Sister Married", "0" gives "None", and null, "null"
            // or blank gives not_specified.
            if (mUserDataCollect.getSister() != null && (mUserDataCollect.getSister().equals("null") || mUserDataCollect.getSister().trim().equals("")))
                ed_num_sister.setText(R.string.not_specified);
            else if (mUserDataCollect.getSister() != null && mUserDataCollect.getSister().trim().equals("0")) {
                ed_num_sister.setText("None");
            } else if (!(mUserDataCollect.getSister() == null || mUserDataCollect.getSister().equals("null") || mUserDataCollect.getSister().trim().equals(""))) {
                String sister_married = "";
                if (!(mUserDataCollect.getSister_married() == null || mUserDataCollect.getSister_married().equals("null") || mUserDataCollect.getSister_married().trim().equals("") || mUserDataCollect.getSister_married().trim().equals("0")))
                    sister_married = "/ " + mUserDataCollect.getSister_married() + " Sister Married";
                ed_num_sister.setText("" + mUserDataCollect.getSister() + " " + sister_married);
            } else {
                ed_num_sister.setText(R.string.not_specified);
            }
            // Father and mother status are shown as stored, with no lookup and no request
            // fallback.
            if (!(mUserDataCollect.getFather_status() == null || mUserDataCollect.getFather_status().equals("null") || mUserDataCollect.getFather_status().trim().equals("")))
                ed_father_status.setText("" + mUserDataCollect.getFather_status());
            if (!(mUserDataCollect.getMother_status() == null || mUserDataCollect.getMother_status().equals("null") || mUserDataCollect.getMother_status().trim().equals("")))
                ed_mother_status.setText("" + mUserDataCollect.getMother_status());
            // About-family is the last personal field. An absent value becomes a request link with
            // the key "about_family".
            if (!(mUserDataCollect.getAbout_family() == null || mUserDataCollect.getAbout_family().equals("null") || mUserDataCollect.getAbout_family().trim().equals("")))
                ed_about_family_desc.setText("" + mUserDataCollect.getAbout_family());
            else {
                ed_about_family_desc.setText("SEND REQUEST");
                ed_about_family_desc.setTextColor(getContext().getResources().getColor(R.color.material_red));
                ed_about_family_desc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        callSendFieldRequest("about_family");
                    }
                });
            }

            /*GENDER WISE SET*/
            String genderfor;
            // Any value other than "female" (any case), including blank or none, makes genderfor
            // "female".
            if ("female".equalsIgnoreCase(mUserDataCollect.getGender())) {
                genderfor = "male";
            } else {
                genderfor = "female";
            }
            // This drawable comes from genderfor, the gender opposite to the profile's as chosen
            // above. It serves as both placeholder and error image for the viewer's own avatar.
            Drawable sender = CommonUtillities.getGenderImage(genderfor, getContext());
            // The viewer's image url comes from the stored "IMAGE_LOGIN" preference with "" as the
            // default. String.valueOf turns a null result into "null", which is why the check
            // below also tests for "null".
            String senderurl = String.valueOf(SharedData.getPref("IMAGE_LOGIN", ""));
            // without an image url, load an invalid one so the gender drawable is shown
            if (senderurl.equals("") || senderurl.equals("null"))
                senderurl = "a.a.com";
            Picasso.with(getContext())
                    .load(senderurl)
                    .fit()
                    .centerCrop()
                    .error(sender)
                    .placeholder(sender)
                    .into(profile_image_user);
            //partner profile image
            Drawable receiver = CommonUtillities.getGenderImage(mUserDataCollect.getGender(), getContext());
            // The partner avatar starts from a fixed string and is replaced only when the profile
            // has at least one image. With images null or empty, the fixed string stays and the
            // error drawable for the profile's own gender is shown.
            String receiverurl = "aa.aa.com";
            // Only the first entry of images is used. Its image field is loaded as the url, and
            // the other entries are ignored here.
            if (mUserDataCollect.images != null && mUserDataCollect.images.size() > 0)
                receiverurl = mUserDataCollect.images.get(0).image;

            // Picasso loads asynchronously: fit() sizes the image to the view's measured bounds
            // and centerCrop fills it. The placeholder shows while loading, and the error drawable
            // shows if the load fails.
            Picasso.with(getContext())
                    .load(receiverurl)
                    .fit()
                    .centerCrop()
                    .error(receiver)
                    .placeholder(receiver)
                    .into(profile_image_partner);
            /*Partner Looking preference*/
            if (!(mUserDataCollect.preferences.getAge_start() == null || mUserDataCollect.preferences.getAge_start().equals("null") || mUserDataCollect.preferences.getAge_start().trim().equals(""))
                    && !(mUserDataCollect.preferences.getAge_end() == null || mUserDataCollect.preferences.getAge_end().equals("null") || mUserDataCollect.preferences.getAge_end().trim().equals("")))
                ed_partner_age.setText((mUserDataCollect.preferences.getAge_start() + " - " + mUserDataCollect.preferences.getAge_end()));
            // The partner age range just above and the height below show only when both ends are
            // present. A null preferences object ends setData there through the outer
            // catch. A height conversion failure only skips the height.
            if (!(mUserDataCollect.preferences.getHeight_start() == null || mUserDataCollect.preferences.getHeight_start().equals("null") || mUserDataCollect.preferences.getHeight_start().trim().equals(""))
                    && !(mUserDataCollect.preferences.getHeight_end() == null || mUserDataCollect.preferences.getHeight_end().equals("null") || mUserDataCollect.preferences.getHeight_end().trim().equals("")))
                try {
                    String height_start = Utillities.getHeightsValue(mUserDataCollect.preferences.getHeight_start());
                    String height_end = Utillities.getHeightsValue(mUserDataCollect.preferences.getHeight_end());
                    ed_partner_height.setText(height_start + " - " + height_end);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            // Partner physical and marital status use the same Utillities helpers as the profile's
            // own fields, but with true as the first argument.
            if (!(mUserDataCollect.preferences.getPhysical_status() == null || mUserDataCollect.preferences.getPhysical_status().equals("null") || mUserDataCollect.preferences.getPhysical_status().trim().equals("")))
                ed_partner_physical_type.setText("" + Utillities.get_physicalType(true, mUserDataCollect.preferences.getPhysical_status()));
            // Partner marital status is the only partner field that falls back to not_specified.
            // The other partner fields are left untouched when absent.
            if (!(mUserDataCollect.preferences.getMarital_status() == null || mUserDataCollect.preferences.getMarital_status().equals("null") || mUserDataCollect.preferences.getMarital_status().trim().equals("")))
                ed_partner_marital_status.setText("" + Utillities.get_MaritalStatus(true, mUserDataCollect.preferences.getMarital_status()));
            else
                ed_partner_marital_status.setText(getContext().getResources().getString(R.string.not_specified));
            // Partner mother tongue, religion, caste, education, occupation, country, state, city
            // and nationality are read from the *_txt getters and shown verbatim.
            if (!(mUserDataCollect.preferences.getMothertongue_txt() == null || mUserDataCollect.preferences.getMothertongue_txt().equals("null") || mUserDataCollect.preferences.getMothertongue_txt().trim().equals("")))
                ed_partner_mother_tongue.setText("" + mUserDataCollect.preferences.getMothertongue_txt());

            if (!(mUserDataCollect.preferences.getReligion_txt() == null || mUserDataCollect.preferences.getReligion_txt().equals("null") || mUserDataCollect.preferences.getReligion_txt().trim().equals("")))
                ed_partner_religion.setText("" + mUserDataCollect.preferences.getReligion_txt());
            if (!(mUserDataCollect.preferences.getCaste_txt() == null || mUserDataCollect.preferences.getCaste_txt().equals("null") || mUserDataCollect.preferences.getCaste_txt().trim().equals("")))
                ed_partner_cast.setText("" + mUserDataCollect.preferences.getCaste_txt());
            if (!(mUserDataCollect.preferences.getGothra() == null || mUserDataCollect.preferences.getGothra().equals("null") || mUserDataCollect.preferences.getGothra().trim().equals("")))
                ed_partner_gothram.setText("" + mUserDataCollect.preferences.getGothra());
            // Partner dosham reuses get_dosham_data with true. Partner gothra above and income
            // below are shown as stored.
            if (!(mUserDataCollect.preferences.getDosham() == null || mUserDataCollect.preferences.getDosham().equals("null") || mUserDataCollect.preferences.getDosham().trim().equals("")))
                ed_partner_chevvai_dosham.setText("" + Utillities.get_dosham_data(true, mUserDataCollect.preferences.getDosham()));
            // The free-text partner description goes into tv_vp_partner_looking_desc. When it is
            // absent the view keeps the layout's text.
            if (!(mUserDataCollect.preferences.getAbout_partner() == null || mUserDataCollect.preferences.getAbout_partner().equals("null") || mUserDataCollect.preferences.getAbout_partner().trim().equals("")))
                tv_vp_partner_looking_desc.setText("" + mUserDataCollect.preferences.getAbout_partner());
            if (!(mUserDataCollect.preferences.getEducation_txt() == null || mUserDataCollect.preferences.getEducation_txt().equals("null") || mUserDataCollect.preferences.getEducation_txt().trim().equals("")))
                ed_partner_education.setText("" + mUserDataCollect.preferences.getEducation_txt());
            if (!(mUserDataCollect.preferences.getOccupation_txt() == null || mUserDataCollect.preferences.getOccupation_txt().equals("null") || mUserDataCollect.preferences.getOccupation_txt().trim().equals("")))
                ed_partner_occuptation.setText("" + mUserDataCollect.preferences.getOccupation_txt());
            if (!(mUserDataCollect.preferences.getIncome() == null || mUserDataCollect.preferences.getIncome().equals("null") || mUserDataCollect.preferences.getIncome().trim().equals("")))
                ed_partner_annual_income.setText("" + mUserDataCollect.preferences.getIncome());
            if (!(mUserDataCollect.preferences.getCountry_txt() == null || mUserDataCollect.preferences.getCountry_txt().equals("null") || mUserDataCollect.preferences.getCountry_txt().trim().equals("")))
                ed_partner_country.setText("" + mUserDataCollect.preferences.getCountry_txt());
            if (!(mUserDataCollect.preferences.getState_txt() == null || mUserDataCollect.preferences.getState_txt().equals("null") || mUserDataCollect.preferences.getState_txt().trim().equals("")))
                ed_partner_r_state.setText("" + mUserDataCollect.preferences.getState_txt());
            if (!(mUserDataCollect.preferences.getCity_txt() == null || mUserDataCollect.preferences.getCity_txt().equals("null") || mUserDataCollect.preferences.getCity_txt().trim().equals("")))
                ed_partner_annual_r_city.setText("" + mUserDataCollect.preferences.getCity_txt());
            // Nationality fills the partner citizenship view, which is the last field written. The
            // match progress and "your match" views bound in init are not set anywhere in setData.
            if (!(mUserDataCollect.preferences.getNationality_txt() == null || mUserDataCollect.preferences.getNationality_txt().equals("null") || mUserDataCollect.preferences.getNationality_txt().trim().equals("")))
                ed_partner_citizenship.setText("" + mUserDataCollect.preferences.getNationality_txt());

        } catch (Exception e) {
            // Any exception, including a null profile, a null preferences object or a null
            // context, ends setData at that point. Only a stack trace is printed, and views
            // already filled keep their values.
            e.printStackTrace();
        }
    }

    /**
     * Builds and starts one request asking for the given field. The body is form-style text with
     * the viewer's id and the field key, so id 42 and "smoking" give "id=42&field=smoking". The
     * viewed profile's id and the viewer's token are passed alongside. The reply comes back to
     * this fragment's listener methods under the same request id.
     */
    private void callSendFieldRequest(String field) {
        try {
            // Both preference reads default to the string "null", so a missing id or token is sent
            // as that literal text rather than failing here.
            String peopleid = String.valueOf(SharedData.getPref("PEOPLE_ID", "null"));
            String peopleToken = String.valueOf(SharedData.getPref("PEOPLE_TOKEN", "null"));
            // Reads mUserDataCollect, so a tap only works after setDataCollection. The id passed
            // here must match the one given to startAPIcall and the one checked in
            // OnSuccessResponseListener.
            PrepareServiceCall.prepareServiceAPI(38, "id=" + peopleid + "&field=" + field, mUserDataCollect.getId_people(), peopleToken);
            // Passes this fragment as the ResponseListener. The four trailing null arguments are
            // passed as shown.
            CommonNetworkManager.startAPIcall(getContext(), 38, this, null, null, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles replies only for the field-request call. It parses the body with Gson and shows a
     * toast either confirming the request or carrying the server's message.
     */
    @Override
    public void OnSuccessResponseListener(int requestId, String response) {
        try {
            // Replies for any other request id are ignored, since this fragment only starts the
            // one call.
            if (requestId == 38) {
                // A null, empty or "null" body gives no toast at all.
                if (response != null && !response.equals("") && !response.equals("null")) {
                    Gson gson = new Gson();
                    // Gson maps the JSON onto CommonParser's code and message fields. A malformed
                    // body throws here and lands in the empty catch, so no toast appears.
                    CommonParser commonParser = gson.fromJson(response, CommonParser.class);
                    // Success is decided only by code equalling Constants.RESPONSE_CODE_SUCCESS.
                    // Any other code shows the server's message, which reads "null" if the message
                    // is missing.
                    if (commonParser.code == Constants.RESPONSE_CODE_SUCCESS) {
                        Toast.makeText(getContext(), "REQUEST SENT", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getContext(), "" + commonParser.message, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void OnErrorResponseListener(int requestId) {

    }

    /**
     * Runs init() and then setData on the main thread, before and after the task.
     */
    class ViewProfileAsync extends AsyncTask<Void, Integer, String> {
        String TAG = getClass().getSimpleName();

        @Override
        protected void onPreExecute() {
            // init() changes views, so it runs here on the main thread, and setData runs later in
            // onPostExecute, so every view field is looked up before setData reads it.
            init();
        }

        /**
         * Nothing is done off the main thread. The fixed string returned here reaches
         * onPostExecute, which ignores it.
         */
        @Override
        protected String doInBackground(Void... params) {
            return "You are at PostExecute";
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onPostExecute(String result) {
            // Renders the field as it is at this moment, so setDataCollection must have been
            // called by now. Calls made after this point do not refresh the views.
            setData(mUserDataCollect);
        }
    }
}
