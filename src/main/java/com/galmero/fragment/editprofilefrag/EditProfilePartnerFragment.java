/*
 * Shows the logged-in user's saved partner preferences as read-only fields and opens a separate
 * edit screen for each section. When the view is created, initDataView binds the layout widgets,
 * hides four of the fields, wires five edit icons to onClick and then calls setData. setData reads
 * its values from the static parser held by EditProfileActivity. For nearly every preference, a
 * value that is null, the literal text "null" or blank is shown as the "any" string, and coded
 * values are turned into text through Utillities lookups. onClick maps each tapped icon to one of
 * five edit activities, started without extras.
 */
package com.galmero.fragment.editprofilefrag;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmero.R;
import com.galmero.activity.EditProfileActivity;
import com.galmero.activity.editprofile.partner.EditPartnerAboutusDetailsActivity;
import com.galmero.activity.editprofile.partner.EditPartnerBasicDetailsActivity;
import com.galmero.activity.editprofile.partner.EditPartnerProfessionalDetailsActivity;
import com.galmero.activity.editprofile.partner.EditPartnerReligiousDetailsActivity;
import com.galmero.activity.editprofile.partner.EditPartnerlocationDetailsActivity;
import com.galmero.common.CommonUtillities;
import com.galmero.common.Utillities;
import com.galmero.webservice.parser.EditProfileParser;
import com.rengwuxian.materialedittext.MaterialEditText;

/**
 * Acts as its own click listener, so one onClick switch serves every edit icon registered in
 * initDataView.
 */
public class EditProfilePartnerFragment extends Fragment implements View.OnClickListener {

    /**
     * Free-text description under the "what we are looking for" title; setData shows "not
     * specified" here instead of "any".
     */
    TextView tv_vp_aboutus_desc;
    TextView txt_vp_partner_info;
    TextView txt_vp_personal_info;
    TextView tv_vp_title_aboutus;
    TextView ed_about_family_desc;
    /**
     * The five edit icons below each open one preference section; initDataView sets them visible
     * and routes their taps to onClick.
     */
    ImageView img_edit_aboutus;
    ImageView img_edit_basic;
    ImageView img_edit_religious;
    ImageView img_edit_professional;
    ImageView img_edit_locations;

    /**
     * Reads the "peopleid" entry from the arguments bundle supplied when the fragment was created;
     * the shown code of this class never calls it.
     */
    public String peopleid() {
        return getArguments().getString("peopleid");
    }

    /**
     * Holds whatever parser setParserData was given; the display code reads
     * EditProfileActivity.globalEditProfileParser instead.
     */
    EditProfileParser profileParser;

    public void setParserData(EditProfileParser profParser) {
        profileParser = profParser;
    }

    /**
     * Display fields for the partner preferences, bound by id in initDataView; setData writes text
     * into those that map to a preference getter.
     */
    MaterialEditText ed_marital_status, ed_personal_religion, ed_personal_cast, ed_sendmail,
            ed_contact_num, ed_mother_tongue, ed_city, ed_state, ed_country,
            ed_occupation, ed_annual_income, ed_employed_in, ed_edu, ed_edu_detail,
            ed_personal_gothram, ed_citizenship, ed_family_type,
            ed_personal_star_rasi, ed_ancestral, ed_father_status,
            ed_mother_status, ed_num_brother,
            ed_num_sister, ed_family_status, ed_height, ed_age,
            ed_body_type, ed_complexion, ed_physical_type,
            ed_eating_habits, ed_smoking_habits, ed_drinking,
            ed_family_values, ed_personal_chevvai_dosham,
            ed_parent_contact;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_editprofile_partner_pref, container, false);
        // Binding and filling must finish before the view is returned, so the fragment appears
        // already populated.
        initDataView(rootView);
        return rootView;
    }

    public static EditProfilePartnerFragment newInstance(EditProfileParser profParser) {
        return null;
    }

    /**
     * Looks up every widget by id in the inflated layout, so each id used here must exist in
     * fragment_editprofile_partner_pref or the later setText calls fail.
     */
    private void initDataView(View rootView) {
        tv_vp_title_aboutus = (TextView) rootView.findViewById(R.id.tv_vp_title_aboutus);
        tv_vp_aboutus_desc = (TextView) rootView.findViewById(R.id.tv_vp_aboutus_desc);
        ed_age = (MaterialEditText) rootView.findViewById(R.id.ed_age);
        ed_height = (MaterialEditText) rootView.findViewById(R.id.ed_height);
        ed_body_type = (MaterialEditText) rootView.findViewById(R.id.ed_body_type);
        // Body type, complexion, education detail and employed-in are bound but hidden with GONE,
        // so they take no space in the layout; setData never writes to them.
        ed_body_type.setVisibility(View.GONE);
        ed_complexion = (MaterialEditText) rootView.findViewById(R.id.ed_complexion);
        ed_complexion.setVisibility(View.GONE);
        ed_physical_type = (MaterialEditText) rootView.findViewById(R.id.ed_physical_type);
        ed_mother_tongue = (MaterialEditText) rootView.findViewById(R.id.ed_mother_tongue);
        ed_marital_status = (MaterialEditText) rootView.findViewById(R.id.ed_marital_status);
        ed_eating_habits = (MaterialEditText) rootView.findViewById(R.id.ed_eating_habits);
        ed_drinking = (MaterialEditText) rootView.findViewById(R.id.ed_drinking);
        ed_smoking_habits = (MaterialEditText) rootView.findViewById(R.id.ed_smoking_habits);
        ed_contact_num = (MaterialEditText) rootView.findViewById(R.id.ed_contact_num);
        ed_parent_contact = (MaterialEditText) rootView.findViewById(R.id.ed_parent_contact);
        ed_sendmail = (MaterialEditText) rootView.findViewById(R.id.ed_sendmail);
        ed_personal_religion = (MaterialEditText) rootView.findViewById(R.id.ed_personal_religion);
        ed_personal_cast = (MaterialEditText) rootView.findViewById(R.id.ed_personal_cast);
        ed_personal_gothram = (MaterialEditText) rootView.findViewById(R.id.ed_personal_gothram);
        ed_personal_star_rasi = (MaterialEditText) rootView.findViewById(R.id.ed_personal_star_rasi);
        ed_personal_chevvai_dosham = (MaterialEditText) rootView.findViewById(R.id.ed_personal_chevvai_dosham);
        ed_country = (MaterialEditText) rootView.findViewById(R.id.ed_country);
        ed_citizenship = (MaterialEditText) rootView.findViewById(R.id.ed_citizenship);
        ed_state = (MaterialEditText) rootView.findViewById(R.id.ed_state);
        ed_city = (MaterialEditText) rootView.findViewById(R.id.ed_city);
        ed_edu = (MaterialEditText) rootView.findViewById(R.id.ed_edu);
        ed_edu_detail = (MaterialEditText) rootView.findViewById(R.id.ed_edu_detail);
        ed_edu_detail.setVisibility(View.GONE);
        ed_occupation = (MaterialEditText) rootView.findViewById(R.id.ed_occupation);
        ed_employed_in = (MaterialEditText) rootView.findViewById(R.id.ed_employed_in);
        ed_employed_in.setVisibility(View.GONE);
        ed_annual_income = (MaterialEditText) rootView.findViewById(R.id.ed_annual_income);
        ed_family_values = (MaterialEditText) rootView.findViewById(R.id.ed_family_values);
        ed_ancestral = (MaterialEditText) rootView.findViewById(R.id.ed_ancestral);
        ed_family_type = (MaterialEditText) rootView.findViewById(R.id.ed_family_type);
        ed_num_brother = (MaterialEditText) rootView.findViewById(R.id.ed_num_brother);
        ed_family_status = (MaterialEditText) rootView.findViewById(R.id.ed_family_status);
        ed_num_sister = (MaterialEditText) rootView.findViewById(R.id.ed_num_sister);
        ed_father_status = (MaterialEditText) rootView.findViewById(R.id.ed_father_status);
        ed_mother_status = (MaterialEditText) rootView.findViewById(R.id.ed_mother_status);
        ed_about_family_desc = (TextView) rootView.findViewById(R.id.ed_about_family_desc);
        txt_vp_partner_info = (TextView) rootView.findViewById(R.id.txt_vp_partner_info);

        img_edit_aboutus = (ImageView) rootView.findViewById(R.id.img_edit_aboutus);
        img_edit_basic = (ImageView) rootView.findViewById(R.id.img_edit_basic);
        img_edit_religious = (ImageView) rootView.findViewById(R.id.img_edit_religious);
        img_edit_professional = (ImageView) rootView.findViewById(R.id.img_edit_professional);
        img_edit_locations = (ImageView) rootView.findViewById(R.id.img_edit_locations);

        // Registering the fragment as listener is what lets onClick receive the icon's view and
        // branch on its id.
        img_edit_aboutus.setOnClickListener(this);
        img_edit_basic.setOnClickListener(this);
        img_edit_religious.setOnClickListener(this);
        img_edit_professional.setOnClickListener(this);
        img_edit_locations.setOnClickListener(this);

        img_edit_aboutus.setVisibility(View.VISIBLE);
        img_edit_basic.setVisibility(View.VISIBLE);
        img_edit_religious.setVisibility(View.VISIBLE);
        img_edit_professional.setVisibility(View.VISIBLE);
        img_edit_locations.setVisibility(View.VISIBLE);

        // Filling happens last because setData writes into the widgets bound above. The static
        // EditProfileActivity.globalEditProfileParser, its login_user and its preferences must all
        // be non-null at this point, since setData dereferences them with no checks.
        setData(EditProfileActivity.globalEditProfileParser);
    }

    /**
     * Copies each preference into its field, one block per field. Most blocks treat null, the
     * literal string "null" (as the server may send it) and whitespace-only text as unset and show
     * the "any" string. Values stored as codes are passed through Utillities lookups with a true
     * flag, while the *_txt getters are shown as they are.
     */
    private void setData(EditProfileParser user_data) {

        // The title is set from code, so the layout's own title text is always replaced.
        tv_vp_title_aboutus.setText(getString(R.string.what_we_are_looking_for));
        if (user_data.login_user.preferences.getAbout_partner() != null && !user_data.login_user.preferences.getAbout_partner().equals("null") && !user_data.login_user.preferences.getAbout_partner().trim().equals("")) {
            tv_vp_aboutus_desc.setText("" + user_data.login_user.preferences.getAbout_partner());
        } else {
            tv_vp_aboutus_desc.setText(R.string.not_specified);
        }
        // Only null and the text "null" are rejected here; unlike the other blocks there is no
        // blank check. With start "21" and end "28" the field reads "21 - 28Yrs".
        if (user_data.login_user.preferences.getAge_start() != null && user_data.login_user.preferences.getAge_end() != null && !user_data.login_user.preferences.getAge_start().equals("null") && !user_data.login_user.preferences.getAge_end().equals("null")) {
            ed_age.setText(user_data.login_user.preferences.getAge_start() + " - " + user_data.login_user.preferences.getAge_end() + "Yrs");
        } else {
            ed_age.setText(R.string.any);
        }

        // Both ends must be present. If only one is set, the whole height range shows as "any"
        // rather than as an open-ended range.
        if (user_data.login_user.preferences.getHeight_start() != null && !user_data.login_user.preferences.getHeight_start().equals("null") && !user_data.login_user.preferences.getHeight_start().trim().equals("") &&
                user_data.login_user.preferences.getHeight_end() != null && !user_data.login_user.preferences.getHeight_end().equals("null") && !user_data.login_user.preferences.getHeight_end().trim().equals("")) {
            // Each end is converted separately by Utillities.getHeightsValue. If either conversion
            // throws, the trace is printed and ed_height keeps whatever text it already had,
            // neither a range nor "any".
            try {
                String start = Utillities.getHeightsValue(user_data.login_user.preferences.getHeight_start());
                String end = Utillities.getHeightsValue(user_data.login_user.preferences.getHeight_end());
                // For example, if the lookups return A and B, the field reads "A to B".
                ed_height.setText(start + " to " + end);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ed_height.setText(R.string.any);
        }

        if (user_data.login_user.preferences.getPhysical_status() != null && !user_data.login_user.preferences.getPhysical_status().equals("null") && !user_data.login_user.preferences.getPhysical_status().trim().equals("")) {
            // The stored physical status is a code, so Utillities.get_physicalType turns it into
            // display text.
            ed_physical_type.setText("" + Utillities.get_physicalType(true, user_data.login_user.preferences.getPhysical_status()));
        } else {
            ed_physical_type.setText(R.string.any);
        }

        if (user_data.login_user.preferences.getMothertongue_txt() != null && !user_data.login_user.preferences.getMothertongue_txt().equals("null") && !user_data.login_user.preferences.getMothertongue_txt().trim().equals("")) {
            ed_mother_tongue.setText("" + user_data.login_user.preferences.getMothertongue_txt());
        } else {
            ed_mother_tongue.setText(R.string.any);
        }

        if (user_data.login_user.preferences.getMarital_status() != null && !user_data.login_user.preferences.getMarital_status().equals("null") && !user_data.login_user.preferences.getMarital_status().trim().equals("")) {
            ed_marital_status.setText("" + Utillities.get_MaritalStatus(true, user_data.login_user.preferences.getMarital_status()));
        } else {
            ed_marital_status.setText(R.string.any);
        }

        if (user_data.login_user.preferences.getEating_habits() != null && !user_data.login_user.preferences.getEating_habits().equals("null") && !user_data.login_user.preferences.getEating_habits().trim().equals("")) {
            ed_eating_habits.setText("" + Utillities.get_eating_habbits(true, user_data.login_user.preferences.getEating_habits()));
        } else {
            ed_eating_habits.setText(R.string.any);
        }

        if (user_data.login_user.preferences.getDrinking_habits() != null && !user_data.login_user.preferences.getDrinking_habits().equals("null") && !user_data.login_user.preferences.getDrinking_habits().trim().equals("")) {
            // Drinking and smoking share one lookup, Utillities.get_drinking_smoking_habbits, so
            // both fields must use the same value codes.
            ed_drinking.setText("" + Utillities.get_drinking_smoking_habbits(true, user_data.login_user.preferences.getDrinking_habits()));

        } else {
            ed_drinking.setText(R.string.any);
        }

        if (user_data.login_user.preferences.getSmoking_habits() != null && !user_data.login_user.preferences.getSmoking_habits().equals("null") && !user_data.login_user.preferences.getSmoking_habits().trim().equals("")) {
            ed_smoking_habits.setText("" + Utillities.get_drinking_smoking_habbits(true, user_data.login_user.preferences.getSmoking_habits()));

        } else {
            ed_smoking_habits.setText(R.string.any);
        }

        // The religion block runs before the caste block so the caste field's label and hint are
        // settled before its text is written.
        if (user_data.login_user.preferences.getReligion_txt() != null && !user_data.login_user.preferences.getReligion_txt().equals("null") && !user_data.login_user.preferences.getReligion_txt().trim().equals("")) {
            ed_personal_religion.setText("" + user_data.login_user.preferences.getReligion_txt());
            // The comparison ignores case, so "christian" or "CHRISTIAN" also switch the caste
            // field's label and hint to the division wording.
            if (user_data.login_user.preferences.getReligion_txt().equalsIgnoreCase("Christian")) {
                ed_personal_cast.setFloatingLabelText(getString(R.string.division));
                ed_personal_cast.setHint(getString(R.string.division));
            } else {
                // Any other named religion restores the caste wording, which matters if the same
                // widget was earlier labelled as division.
                ed_personal_cast.setFloatingLabelText(getString(R.string.vp_cast));
                ed_personal_cast.setHint(getString(R.string.vp_cast));
            }
        } else {
            // When religion is unset, the caste field's label and hint are left as the layout
            // defines them.
            ed_personal_religion.setText(R.string.any);
        }

        if (user_data.login_user.preferences.getCaste_txt() != null && !user_data.login_user.preferences.getCaste_txt().equals("null") && !user_data.login_user.preferences.getCaste_txt().trim().equals("")) {
            ed_personal_cast.setText("" + user_data.login_user.preferences.getCaste_txt());
        } else {
            ed_personal_cast.setText(R.string.any);
        }

        if (user_data.login_user.preferences.getGothra() != null && !user_data.login_user.preferences.getGothra().equals("null") && !user_data.login_user.preferences.getGothra().trim().equals("")) {
            ed_personal_gothram.setText("" + user_data.login_user.preferences.getGothra());
        } else {
            ed_personal_gothram.setText(R.string.any);
        }

        if (user_data.login_user.preferences.getStar_txt() != null && !user_data.login_user.preferences.getStar_txt().equals("null") && !user_data.login_user.preferences.getStar_txt().trim().equals("")) {
            ed_personal_star_rasi.setText("" + user_data.login_user.preferences.getStar_txt());
        } else {
            ed_personal_star_rasi.setText(R.string.any);
        }

        if (user_data.login_user.preferences.getDosham() != null && !user_data.login_user.preferences.getDosham().equals("null") && !user_data.login_user.preferences.getDosham().trim().equals("")) {
            // The dosham value is a code and is shown through Utillities.get_dosham_data.
            ed_personal_chevvai_dosham.setText("" + Utillities.get_dosham_data(true, user_data.login_user.preferences.getDosham()));
        } else {
            ed_personal_chevvai_dosham.setText(R.string.any);
        }

        if (user_data.login_user.preferences.getCountry_txt() != null && !user_data.login_user.preferences.getCountry_txt().equals("null") && !user_data.login_user.preferences.getCountry_txt().trim().equals("")) {
            ed_country.setText("" + user_data.login_user.preferences.getCountry_txt());
        } else {
            ed_country.setText(R.string.any);
        }

        // Without a value there is no "any" fallback, so the field keeps its layout text.
        if (user_data.login_user.preferences.getNationality_txt() != null && !user_data.login_user.preferences.getNationality_txt().equals("null") && !user_data.login_user.preferences.getNationality_txt().trim().equals("")) {
            ed_citizenship.setText("" + user_data.login_user.preferences.getNationality_txt());
        }

        // State and city are each checked on their own, so a city can show while state reads
        // "any".
        if (user_data.login_user.preferences.getState_txt() != null && !user_data.login_user.preferences.getState_txt().equals("null") && !user_data.login_user.preferences.getState_txt().trim().equals("")) {
            ed_state.setText("" + user_data.login_user.preferences.getState_txt());
        } else {
            ed_state.setText(R.string.any);
        }

        if (user_data.login_user.preferences.getCity_txt() != null && !user_data.login_user.preferences.getCity_txt().equals("null") && !user_data.login_user.preferences.getCity_txt().trim().equals("")) {
            ed_city.setText("" + user_data.login_user.preferences.getCity_txt());
        } else {
            ed_city.setText(R.string.any);
        }

        if (user_data.login_user.preferences.getEducation_txt() != null && !user_data.login_user.preferences.getEducation_txt().equals("null") && !user_data.login_user.preferences.getEducation_txt().trim().equals("")) {
            ed_edu.setText("" + user_data.login_user.preferences.getEducation_txt());
        } else {
            ed_edu.setText(R.string.any);
        }

        if (user_data.login_user.preferences.getOccupation_txt() != null && !user_data.login_user.preferences.getOccupation_txt().equals("null") && !user_data.login_user.preferences.getOccupation_txt().trim().equals("")) {
            ed_occupation.setText("" + user_data.login_user.preferences.getOccupation_txt());
        } else {
            ed_occupation.setText(R.string.any);
        }

        // An income range is stored as one string, split by CommonUtillities.splitByTild into its
        // two bounds.
        if (user_data.login_user.preferences.getIncome() != null && !user_data.login_user.preferences.getIncome().equals("null") && !user_data.login_user.preferences.getIncome().trim().equals("")) {
            String[] income = CommonUtillities.splitByTild(user_data.login_user.preferences.getIncome());
            // Only exactly two parts count as a range. Parts "100000" and "200000" give "Rs.100000
            // to Rs.200000", while one part or three or more show "any".
            if (income.length == 2) {
                ed_annual_income.setText("Rs." + income[0] + " to Rs." + income[1]);
            } else {
                ed_annual_income.setText(R.string.any);
            }

        } else {
            ed_annual_income.setText(R.string.any);
        }

    }

    /**
     * Runs only for the five icons registered in initDataView. The started activities get no
     * extras from here, and any other id falls through the switch with no effect.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.img_edit_aboutus:
                // About-us icon: opens the free-text partner description editor.
                startActivity(new Intent(getContext(), EditPartnerAboutusDetailsActivity.class));
                break;
            // Basic icon: opens the basic partner details editor.
            case R.id.img_edit_basic:
                startActivity(new Intent(getContext(), EditPartnerBasicDetailsActivity.class));
                break;
            // Religious icon: opens the religious partner details editor.
            case R.id.img_edit_religious:
                startActivity(new Intent(getContext(), EditPartnerReligiousDetailsActivity.class));
                break;
            // Professional icon: opens the professional partner details editor.
            case R.id.img_edit_professional:
                startActivity(new Intent(getContext(), EditPartnerProfessionalDetailsActivity.class));
                break;
            // Locations icon: opens the location partner details editor.
            case R.id.img_edit_locations:
                startActivity(new Intent(getContext(), EditPartnerlocationDetailsActivity.class));
                break;
        }
    }
}
