/*
 * Shows a read-only summary of the logged-in member's personal profile and lets the user open a
 * separate editing screen for each section. When the view is created, onCreateView inflates the
 * layout and initDataView binds the fields and edit icons. setData then fills them from the shared
 * parser held statically by EditProfileActivity. A value is shown only when it is non-null, not
 * the literal text "null" and not blank; otherwise most fields show the not_specified string
 * resource, and coded values such as body type or family type go through Utillities lookups first.
 * Tapping an edit icon goes through onClick to the activity for that section.
 */
package com.galmero.fragment.editprofilefrag;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmero.R;
import com.galmero.activity.EditProfileActivity;
import com.galmero.activity.editprofile.personal.EditPersonalAboutusDetailsActivity;
import com.galmero.activity.editprofile.personal.EditPersonalBasicDetailsActivity;
import com.galmero.activity.editprofile.personal.EditPersonalFamilyDetailsActivity;
import com.galmero.activity.editprofile.personal.EditPersonalLocationDetailsActivity;
import com.galmero.activity.editprofile.personal.EditPersonalProfessionalDetailsActivity;
import com.galmero.activity.editprofile.personal.EditPersonalReligiousDetailsActivity;
import com.galmero.common.Utillities;
import com.galmero.webservice.parser.EditProfileParser;
import com.rengwuxian.materialedittext.MaterialEditText;

/**
 * The fragment itself is the click listener for all six edit icons, so onClick tells them apart by
 * view id. The view fields are assigned in initDataView, so they stay null until onCreateView has
 * run.
 */
public class EditProfilePersonalFragment extends Fragment implements View.OnClickListener {
    /**
     * These and the field groups below are bound by id in initDataView, and setData then writes
     * display text into most of them.
     */
    MaterialEditText ed_age, ed_height, ed_weight;
    MaterialEditText ed_body_type, ed_complexion, ed_physical_type, ed_mother_tongue, ed_marital_status, ed_eating_habits,
            ed_drinking, ed_smoking_habits, ed_sendmail;
    /**
     * Religious-detail fields. setData switches the hint and floating label of ed_personal_cast
     * between two string resources, depending on the religion.
     */
    MaterialEditText ed_personal_religion, ed_personal_cast, ed_personal_gothram, ed_personal_star_rasi,
            ed_personal_chevvai_dosham;
    /**
     * Location, education and occupation fields. ed_citizenship, ed_edu_detail and ed_employed_in
     * are filled from the parser's user object, and the rest from login_user.
     */
    MaterialEditText ed_country, ed_citizenship, ed_state, ed_city, ed_edu, ed_edu_detail, ed_occupation, ed_employed_in, ed_annual_income;
    /**
     * Family-detail fields. The sibling-count fields combine two parser values: the count and the
     * number married.
     */
    MaterialEditText ed_family_values, ed_ancestral, ed_family_type, ed_num_brother, ed_family_status, ed_num_sister, ed_father_status, ed_mother_status;
    TextView ed_about_family_desc, txt_vp_partner_info, txt_vp_personal_info;
    TextView tv_vp_aboutus_desc, tv_vp_title_aboutus;
    MaterialEditText ed_contact_num, ed_parent_contact;

    EditProfileParser profileParser;

    /**
     * Builds the fragment and stores the parser in its argument bundle under "peopleparser". The
     * parser is cast to Parcelable, so the object passed must implement that interface or the cast
     * throws ClassCastException. setData reads its data from
     * EditProfileActivity.globalEditProfileParser, not from this argument.
     */
    public static EditProfilePersonalFragment newInstance(EditProfileParser profileParser) {
        EditProfilePersonalFragment fragment = new EditProfilePersonalFragment();
        Bundle args = new Bundle();
        args.putParcelable("peopleparser", (Parcelable) profileParser);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reads the argument entry stored under "peopleid" and casts it to String through Object.
     * getArguments() must be non-null, which holds when the fragment was built through
     * newInstance.
     */
    public String peopleid() {
        return (String) (Object) getArguments().getParcelable("peopleid");
    }

    public void setParserData(EditProfileParser profileParser) {
        this.profileParser = profileParser;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself. Attaching it here as well would make the framework's own add fail,
        // since the view would already have a parent.
        View view = inflater.inflate(R.layout.fragment_editprofile_personal_pref, container, false);
        // Binding and filling happen before the view is returned, so the screen is populated on
        // first display. setData is called only from initDataView, so the shown values refresh
        // only when the view is created again.
        initDataView(view);
        return view;
    }

    /**
     * Edit icons bound in initDataView. Each icon that is bound has a matching case in onClick.
     */
    ImageView img_edit_aboutus, img_edit_basic, img_edit_religious, img_edit_professional, img_edit_family, img_edit_locations, img_edit_contact;

    /**
     * Looks up the views by id, registers the fragment as click handler on the six edit icons,
     * forces those icons visible and finally calls setData. The order matters: setData writes into
     * the bound fields, so it must run after the findViewById calls or it would hit null
     * references.
     */
    private void initDataView(View view) {
        tv_vp_title_aboutus = (TextView) view.findViewById(R.id.tv_vp_title_aboutus);
        tv_vp_aboutus_desc = (TextView) view.findViewById(R.id.tv_vp_aboutus_desc);

        ed_age = (MaterialEditText) view.findViewById(R.id.ed_age);
        ed_height = (MaterialEditText) view.findViewById(R.id.ed_height);
        ed_weight = (MaterialEditText) view.findViewById(R.id.ed_weight);

        ed_body_type = (MaterialEditText) view.findViewById(R.id.ed_body_type);
        ed_complexion = (MaterialEditText) view.findViewById(R.id.ed_complexion);
        ed_physical_type = (MaterialEditText) view.findViewById(R.id.ed_physical_type);
        ed_mother_tongue = (MaterialEditText) view.findViewById(R.id.ed_mother_tongue);
        ed_marital_status = (MaterialEditText) view.findViewById(R.id.ed_marital_status);
        ed_eating_habits = (MaterialEditText) view.findViewById(R.id.ed_eating_habits);
        ed_drinking = (MaterialEditText) view.findViewById(R.id.ed_drinking);
        ed_smoking_habits = (MaterialEditText) view.findViewById(R.id.ed_smoking_habits);
        ed_sendmail = (MaterialEditText) view.findViewById(R.id.ed_sendmail);


        ed_personal_religion = (MaterialEditText) view.findViewById(R.id.ed_personal_religion);
        ed_personal_cast = (MaterialEditText) view.findViewById(R.id.ed_personal_cast);
        ed_personal_gothram = (MaterialEditText) view.findViewById(R.id.ed_personal_gothram);
        ed_personal_star_rasi = (MaterialEditText) view.findViewById(R.id.ed_personal_star_rasi);
        ed_personal_chevvai_dosham = (MaterialEditText) view.findViewById(R.id.ed_personal_chevvai_dosham);

        // vp_locations details
        ed_country = (MaterialEditText) view.findViewById(R.id.ed_country);
        ed_citizenship = (MaterialEditText) view.findViewById(R.id.ed_citizenship);
        ed_state = (MaterialEditText) view.findViewById(R.id.ed_state);
        ed_city = (MaterialEditText) view.findViewById(R.id.ed_city);

        ed_edu = (MaterialEditText) view.findViewById(R.id.ed_edu);
        ed_edu_detail = (MaterialEditText) view.findViewById(R.id.ed_edu_detail);

        ed_occupation = (MaterialEditText) view.findViewById(R.id.ed_occupation);
        ed_employed_in = (MaterialEditText) view.findViewById(R.id.ed_employed_in);
        ed_annual_income = (MaterialEditText) view.findViewById(R.id.ed_annual_income);

        ed_family_values = (MaterialEditText) view.findViewById(R.id.ed_family_values);
        ed_ancestral = (MaterialEditText) view.findViewById(R.id.ed_ancestral);
        ed_family_type = (MaterialEditText) view.findViewById(R.id.ed_family_type);
        ed_num_brother = (MaterialEditText) view.findViewById(R.id.ed_num_brother);
        ed_family_status = (MaterialEditText) view.findViewById(R.id.ed_family_status);
        ed_num_sister = (MaterialEditText) view.findViewById(R.id.ed_num_sister);
        ed_father_status = (MaterialEditText) view.findViewById(R.id.ed_father_status);
        ed_mother_status = (MaterialEditText) view.findViewById(R.id.ed_mother_status);


        ed_about_family_desc = (TextView) view.findViewById(R.id.ed_about_family_desc);

        // Partner Details
        txt_vp_partner_info = (TextView) view.findViewById(R.id.txt_vp_partner_info);

        // Each icon id here must match a case in onClick for its tap to open an editor.
        img_edit_aboutus = (ImageView) view.findViewById(R.id.img_edit_aboutus);
        img_edit_basic = (ImageView) view.findViewById(R.id.img_edit_basic);
        img_edit_religious = (ImageView) view.findViewById(R.id.img_edit_religious);
        img_edit_professional = (ImageView) view.findViewById(R.id.img_edit_professional);
        img_edit_family = (ImageView) view.findViewById(R.id.img_edit_family);
        img_edit_locations = (ImageView) view.findViewById(R.id.img_edit_locations);

        img_edit_aboutus.setOnClickListener(this);
        img_edit_basic.setOnClickListener(this);
        img_edit_religious.setOnClickListener(this);
        img_edit_professional.setOnClickListener(this);
        img_edit_family.setOnClickListener(this);
        img_edit_locations.setOnClickListener(this);

        // Setting visibility in code overrides whatever the layout declares for these icons.
        img_edit_aboutus.setVisibility(View.VISIBLE);
        img_edit_basic.setVisibility(View.VISIBLE);
        img_edit_religious.setVisibility(View.VISIBLE);
        img_edit_professional.setVisibility(View.VISIBLE);
        img_edit_family.setVisibility(View.VISIBLE);
        img_edit_locations.setVisibility(View.VISIBLE);

        // Data comes from the static parser kept by EditProfileActivity. That parser must already
        // hold login_user and user when this view is created, because setData dereferences both
        // without a null check.
        setData(EditProfileActivity.globalEditProfileParser);
    }

    /**
     * Writes each profile value into its field using one rule: a string is shown only if it is
     * non-null, not equal to "null" and not blank after trim; otherwise the not_specified resource
     * is set. The "" + prefix turns each value or lookup result into a String for setText.
     */
    private void setData(EditProfileParser body) {
        // The heading matches profile_for case-insensitively against six relations, and any other
        // value falls to the final "Myself" branch. Example: "Sister" or "SISTER" both yield "Few
        // Words About Sister".
        if (body.login_user.getProfile_for().equalsIgnoreCase("brother")) {
            tv_vp_title_aboutus.setText("Few Words About Brother");
        } else if (body.login_user.getProfile_for().equalsIgnoreCase("sister")) {
            tv_vp_title_aboutus.setText("Few Words About Sister");
        } else if (body.login_user.getProfile_for().equalsIgnoreCase("son")) {
            tv_vp_title_aboutus.setText("Few Words About Son");
        } else if (body.login_user.getProfile_for().equalsIgnoreCase("daughter")) {
            tv_vp_title_aboutus.setText("Few Words About Daughter");
        } else if (body.login_user.getProfile_for().equalsIgnoreCase("friend")) {
            tv_vp_title_aboutus.setText("Few Words About Friend");
        } else if (body.login_user.getProfile_for().equalsIgnoreCase("relative")) {
            tv_vp_title_aboutus.setText("Few Words About Relative");
        } else {
            tv_vp_title_aboutus.setText("Few Words About Myself");
        }
        // The comparison with the literal text "null" makes that string count as a missing value,
        // the same as a real null or a blank string.
        if (body.login_user.getAboutme() != null && !body.login_user.getAboutme().equals("null") && !body.login_user.getAboutme().trim().equals("")) {
            tv_vp_aboutus_desc.setText("" + body.login_user.getAboutme());
        } else {
            tv_vp_aboutus_desc.setText(R.string.not_specified);
        }

        // Age is an int, so zero stands for missing. A value of 27 shows as "27Yrs", with no space
        // before the unit.
        if (body.login_user.getAge() != 0) {
            ed_age.setText("" + body.login_user.getAge() + "Yrs");
        } else {
            ed_age.setText(R.string.not_specified);
        }

        // getHeightsValue converts the stored height into display text. If it throws, the stack
        // trace is printed and ed_height keeps its previous text instead of showing not_specified.
        if (body.login_user.getHeight() != null && !body.login_user.getHeight().equals("null") && !body.login_user.getHeight().trim().equals("")) {
            try {
                String height = Utillities.getHeightsValue(body.login_user.getHeight());
                ed_height.setText("" + height);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ed_height.setText(R.string.not_specified);
        }

        if (body.login_user.getWeight() != null && !body.login_user.getWeight().equals("null") && !body.login_user.getWeight().trim().equals("")) {
            ed_weight.setText("" + body.login_user.getWeight());
        } else {
            ed_weight.setText(R.string.not_specified);
        }
        if (body.login_user.getBody_type() != null && !body.login_user.getBody_type().equals("null") && !body.login_user.getBody_type().trim().equals("")) {
            // The Utillities lookups turn stored codes into display labels. Complexion is the one
            // lookup in this group that passes true as the first argument; the others pass false.
            ed_body_type.setText("" + Utillities.get_bodyType(false, body.login_user.getBody_type()));
        } else {
            ed_body_type.setText(R.string.not_specified);
        }
        if (body.login_user.getComplexion() != null && !body.login_user.getComplexion().equals("null") && !body.login_user.getComplexion().trim().equals("")) {
            ed_complexion.setText("" + Utillities.get_complexionType(true, body.login_user.getComplexion()));
        } else {
            ed_complexion.setText(R.string.not_specified);
        }
        if (body.login_user.getPhysical_status() != null && !body.login_user.getPhysical_status().equals("null") && !body.login_user.getPhysical_status().trim().equals("")) {
            ed_physical_type.setText("" + Utillities.get_physicalType(false, body.login_user.getPhysical_status()));
        } else {
            ed_physical_type.setText(R.string.not_specified);
        }
        if (body.login_user.getMothertongue() != null && !body.login_user.getMothertongue().equals("null") && !body.login_user.getMothertongue().trim().equals("")) {
            ed_mother_tongue.setText("" + body.login_user.getMothertongue());
        } else {
            ed_mother_tongue.setText(R.string.not_specified);
        }
        if (body.login_user.getMarital_status() != null && !body.login_user.getMarital_status().equals("null") && !body.login_user.getMarital_status().trim().equals("")) {
            ed_marital_status.setText("" + Utillities.get_MaritalStatus(false, body.login_user.getMarital_status()));
        } else {
            ed_marital_status.setText(R.string.not_specified);
        }

        if (body.login_user.getEating_habit() != null && !body.login_user.getEating_habit().equals("null") && !body.login_user.getEating_habit().trim().equals("")) {
            ed_eating_habits.setText("" + Utillities.get_eating_habbits(false, body.login_user.getEating_habit()));
        } else {
            ed_eating_habits.setText(R.string.not_specified);
        }

        if (body.login_user.getDrinking_habit() != null && !body.login_user.getDrinking_habit().equals("null") && !body.login_user.getDrinking_habit().trim().equals("")) {
            // Drinking and smoking share one lookup, so both fields use the same set of labels.
            ed_drinking.setText("" + Utillities.get_drinking_smoking_habbits(false, body.login_user.getDrinking_habit()));
        } else {
            ed_drinking.setText(R.string.not_specified);
        }

        if (body.login_user.getSmoking_habit() != null && !body.login_user.getSmoking_habit().equals("null") && !body.login_user.getSmoking_habit().trim().equals("")) {
            ed_smoking_habits.setText("" + Utillities.get_drinking_smoking_habbits(false, body.login_user.getSmoking_habit()));
        } else {
            ed_smoking_habits.setText(R.string.not_specified);
        }
        if (body.login_user.getReligion() != null && !body.login_user.getReligion().equals("null") && !body.login_user.getReligion().trim().equals("")) {
            ed_personal_religion.setText("" + body.login_user.getReligion());
            // A religion id of 3, or a religion name equal to "Christian" in any case, relabels
            // the caste field with the division string; any other religion uses vp_cast. When
            // religion is missing, neither branch runs and the caste field keeps its layout label.
            if (body.login_user.getId_religion() == 3 || body.login_user.getReligion().equalsIgnoreCase("Christian")) {
                ed_personal_cast.setFloatingLabelText(getString(R.string.division));
                ed_personal_cast.setHint(getString(R.string.division));
            } else {
                ed_personal_cast.setFloatingLabelText(getString(R.string.vp_cast));
                ed_personal_cast.setHint(getString(R.string.vp_cast));
            }
        } else {
            ed_personal_religion.setText(R.string.not_specified);
        }
        // The caste text is set after the label switch above. Changing the hint and floating label
        // does not touch the text, so the order between them does not affect the value shown.
        if (body.login_user.getCaste() != null && !body.login_user.getCaste().equals("null") && !body.login_user.getCaste().trim().equals("")) {
            ed_personal_cast.setText("" + body.login_user.getCaste());
        } else {
            ed_personal_cast.setText(R.string.not_specified);
        }
        if (body.login_user.getGothra() != null && !body.login_user.getGothra().equals("null") && !body.login_user.getGothra().trim().equals("")) {
            ed_personal_gothram.setText("" + body.login_user.getGothra());
        } else {
            ed_personal_gothram.setText(R.string.not_specified);
        }
        // There is no else branch here, so a missing star leaves ed_personal_star_rasi with its
        // layout text instead of not_specified.
        if (body.login_user.getStar() != null && !body.login_user.getStar().equals("null") && !body.login_user.getStar().trim().equals("")) {
            ed_personal_star_rasi.setText("" + body.login_user.getStar());
        }
        if (body.login_user.getDosham() != null && !body.login_user.getDosham().equals("null") && !body.login_user.getDosham().trim().equals("")) {
            ed_personal_chevvai_dosham.setText("" + Utillities.get_dosham_data(false, body.login_user.getDosham()));
        } else {
            ed_personal_chevvai_dosham.setText(R.string.not_specified);
        }

        if (body.login_user.getCountry_name() != null && !body.login_user.getCountry_name().equals("null") && !body.login_user.getCountry_name().trim().equals("")) {
            ed_country.setText("" + body.login_user.getCountry_name());
        } else {
            ed_country.setText(R.string.not_specified);
        }

        // Citizenship comes from body.user rather than body.login_user, so both parser objects
        // must be present.
        if (body.user.getNationality_txt() != null && !body.user.getNationality_txt().equals("null") && !body.user.getNationality_txt().trim().equals("")) {
            ed_citizenship.setText("" + body.user.getNationality_txt());
        } else {
            ed_citizenship.setText(R.string.not_specified);
        }
        if (body.login_user.getState_name() != null && !body.login_user.getState_name().equals("null") && !body.login_user.getState_name().trim().equals("")) {
            ed_state.setText("" + body.login_user.getState_name());
        } else {
            ed_state.setText(R.string.not_specified);
        }

        if (body.login_user.getCity_name() != null && !body.login_user.getCity_name().equals("null") && !body.login_user.getCity_name().trim().equals("")) {
            ed_city.setText("" + body.login_user.getCity_name());
        } else {
            ed_city.setText(R.string.not_specified);
        }

        if (body.login_user.getEducation() != null && !body.login_user.getEducation().equals("null") && !body.login_user.getEducation().trim().equals("")) {
            ed_edu.setText("" + body.login_user.getEducation());
        } else {
            ed_edu.setText(R.string.not_specified);
        }

        // Education detail, and employed-in below, come from body.user and have no else branch.
        // Missing values therefore leave the layout text in place.
        if (body.user.getEducation_detail() != null && !body.user.getEducation_detail().equals("null") && !body.user.getEducation_detail().trim().equals("")) {
            ed_edu_detail.setText("" + body.user.getEducation_detail());
        }

        if (body.login_user.getOccupation() != null && !body.login_user.getOccupation().equals("null") && !body.login_user.getOccupation().trim().equals("")) {
            ed_occupation.setText("" + body.login_user.getOccupation());
        } else {
            ed_occupation.setText(R.string.not_specified);
        }
        if (body.user.getOccupation_category() != null && !body.user.getOccupation_category().equals("null") && !body.user.getOccupation_category().trim().equals("")) {
            ed_employed_in.setText("" + body.user.getOccupation_category());
        }
        if (body.login_user.getIncome() != null && !body.login_user.getIncome().equals("null") && !body.login_user.getIncome().trim().equals("")) {
            ed_annual_income.setText("" + body.login_user.getIncome());
        } else {
            ed_annual_income.setText(R.string.not_specified);
        }
        // Family values, family type and family status go through lookups that take only the
        // stored value, without the boolean flag used by the basic-detail lookups.
        if (body.login_user.getFamily_values() != null && !body.login_user.getFamily_values().equals("null") && !body.login_user.getFamily_values().trim().equals("")) {
            ed_family_values.setText("" + Utillities.get_family_Values(body.login_user.getFamily_values()));
        } else {
            ed_family_values.setText(R.string.not_specified);
        }
        if (body.login_user.getAncestral_origin() != null && !body.login_user.getAncestral_origin().equals("null") && !body.login_user.getAncestral_origin().trim().equals("")) {
            ed_ancestral.setText("" + body.login_user.getAncestral_origin());
        } else {
            ed_ancestral.setText(R.string.not_specified);
        }
        if (body.login_user.getFamily_type() != null && !body.login_user.getFamily_type().equals("null") && !body.login_user.getFamily_type().trim().equals("")) {
            ed_family_type.setText("" + Utillities.get_family_Types(body.login_user.getFamily_type()));
        } else {
            ed_family_type.setText(R.string.not_specified);
        }
        // The sibling count has four outcomes: "null" or blank gives not_specified, "0" gives
        // "None", any other value shows the count with an optional married note, and a null getter
        // result falls to the last else. Example: brother "2" with brother_married "1" gives "2 /
        // 1 Brother Married". Brother "3" with brother_married "0" gives "3 " with a trailing
        // space, because the note stays empty.
        if (body.login_user.getBrother() != null && (body.login_user.getBrother().equals("null") || body.login_user.getBrother().trim().equals(""))) {
            ed_num_brother.setText(R.string.not_specified);
        } else if (body.login_user.getBrother() != null && body.login_user.getBrother().trim().equals("0")) {
            ed_num_brother.setText("None");
        } else if (body.login_user.getBrother() != null && !body.login_user.getBrother().equals("null") && !body.login_user.getBrother().trim().equals("")) {
            String brother_married = "";
            // A married count of "0" is treated like a missing one, so no note is added.
            if (body.login_user.getBrother_married() != null && !body.login_user.getBrother_married().equals("null") && !body.login_user.getBrother_married().trim().equals("") && !body.login_user.getBrother_married().trim().equals("0")) {
                brother_married = "/ " + body.login_user.getBrother_married() + " Brother Married";
            }
            ed_num_brother.setText(body.login_user.getBrother() + " " + brother_married);
        } else {
            ed_num_brother.setText(R.string.not_specified);
        }

        if (body.login_user.getFamily_status() != null && !body.login_user.getFamily_status().equals("null") && !body.login_user.getFamily_status().trim().equals("")) {
            ed_family_status.setText("" + Utillities.get_family_status(body.login_user.getFamily_status()));
        } else {
            ed_family_status.setText(R.string.not_specified);
        }

        // Sisters follow the same four-way rule as brothers. Example: sister "1" with
        // sister_married "1" gives "1 / 1 Sister Married", while sister "0" gives "None" whatever
        // the married count.
        if (body.login_user.getSister() != null && (body.login_user.getSister().equals("null") || body.login_user.getSister().trim().equals(""))) {
            ed_num_sister.setText(R.string.not_specified);
        } else if (body.login_user.getSister() != null && body.login_user.getSister().trim().equals("0")) {
            ed_num_sister.setText("None");
        } else if (body.login_user.getSister() != null && !body.login_user.getSister().equals("null") && !body.login_user.getSister().trim().equals("")) {
            String sister_married = "";
            if (body.login_user.getSister_married() != null && !body.login_user.getSister_married().equals("null") && !body.login_user.getSister_married().trim().equals("") && !body.login_user.getSister_married().trim().equals("0")) {
                sister_married = "/ " + body.login_user.getSister_married() + " Sister Married";
            }
            ed_num_sister.setText(body.login_user.getSister() + " " + sister_married);
        } else {
            ed_num_sister.setText(R.string.not_specified);
        }
        if (body.login_user.getFather_status() != null && !body.login_user.getFather_status().equals("null") && !body.login_user.getFather_status().trim().equals("")) {
            ed_father_status.setText("" + body.login_user.getFather_status());
        } else {
            ed_father_status.setText(R.string.not_specified);
        }

        if (body.login_user.getMother_status() != null && !body.login_user.getMother_status().equals("null") && !body.login_user.getMother_status().trim().equals("")) {
            ed_mother_status.setText("" + body.login_user.getMother_status());
        } else {
            ed_mother_status.setText(R.string.not_specified);
        }
        // The about-family text goes into a plain TextView rather than a MaterialEditText, but
        // follows the same missing-value rule.
        if (body.login_user.getAbout_family() != null && !body.login_user.getAbout_family().equals("null") && !body.login_user.getAbout_family().trim().equals("")) {
            ed_about_family_desc.setText("" + body.login_user.getAbout_family());
        } else {
            ed_about_family_desc.setText(R.string.not_specified);
        }

    }

    /**
     * Each edit icon opens its section editor with a plain Intent that carries no extras. Taps on
     * any other view id match no case and do nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_edit_aboutus:
                startActivity(new Intent(getContext(), EditPersonalAboutusDetailsActivity.class));
                break;
            case R.id.img_edit_basic:
                startActivity(new Intent(getContext(), EditPersonalBasicDetailsActivity.class));
                break;
            case R.id.img_edit_religious:
                startActivity(new Intent(getContext(), EditPersonalReligiousDetailsActivity.class));
                break;
            case R.id.img_edit_professional:
                startActivity(new Intent(getContext(), EditPersonalProfessionalDetailsActivity.class));
                break;
            case R.id.img_edit_family:
                startActivity(new Intent(getContext(), EditPersonalFamilyDetailsActivity.class));
                break;
            case R.id.img_edit_locations:
                startActivity(new Intent(getContext(), EditPersonalLocationDetailsActivity.class));
                break;
        }
    }
}
