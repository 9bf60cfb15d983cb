/*
 * Drives the Partner tab of edit profile through Robolectric, one editor screen per pencil icon.
 * Each test creates a member on the test server from key/value fields, logs in, opens edit profile
 * and selects tab 1. It then fills editors with the shared helpers: type for text, click to open a
 * sheet, search to narrow it and pick to tick entries. A successful save returns the success popup
 * text, and reload rebuilds the screen so the tab's own views can be checked against what the
 * server stored. Other tests cover field errors, a refused save, and how "Any" or "Doesn't Matter"
 * interacts with other ticks.
 */
package com.galmero.activity.editprofile.partner;

import static com.galmero.testing.AppRun.click;
import static com.galmero.testing.AppRun.logIn;
import static com.galmero.testing.AppRun.server;
import static com.galmero.testing.AppRun.type;
import static com.galmero.testing.EditRun.openEditProfile;
import static com.galmero.testing.EditRun.pick;
import static com.galmero.testing.EditRun.popup;
import static com.galmero.testing.EditRun.reload;
import static com.galmero.testing.EditRun.save;
import static com.galmero.testing.EditRun.search;
import static com.galmero.testing.EditRun.shows;
import static com.galmero.testing.EditRun.tab;
import static com.galmero.testing.EditRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.galmero.R;
import com.galmero.activity.EditProfileActivity;
import com.galmero.fragment.editprofilefrag.EditProfilePartnerFragment;
import com.galmero.testing.EditRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The partner preference edits on the Partner tab, and the rules of their sheets and fields. */
@RunWith(RobolectricTestRunner.class)
public class EditPartnerTest {

    /**
     * The description saved in the first test. Its first 49 characters are refused as too short in
     * the third test, while the whole text is accepted.
     */
    private static final String LOOKING_FOR = "A kind, well read man who enjoys music and travel with family.";

    /** Signs a new member in ("password", password, then other fields) and opens the Partner tab of edit profile. */
    private static ActivityController<EditProfileActivity> partnerTab(String... fields) {
        // The fields are passed as key/value pairs and fields[1] is used as the password, so every
        // caller must put "password" and its value first.
        ActivityController<EditProfileActivity> edit = openEditProfile(logIn(server().createUser(fields), fields[1]));
        ((TabLayout) edit.get().findViewById(R.id.tab_layout)).getTabAt(1).select();
        return edit;
    }

    private static <T extends Activity> T open(ActivityController<EditProfileActivity> edit, int pencil, Class<T> screen) {
        // Fixes the fragment to EditProfilePartnerFragment, so callers pass only the pencil id and
        // the editor class they expect; the result is typed as that class.
        return EditRun.open(edit, EditProfilePartnerFragment.class, pencil, screen);
    }

    @Test
    public void partnerEditsSaveThroughRequest13AndReloadOnThePartnerTab() {
        ActivityController<EditProfileActivity> edit = partnerTab("password", "pw-Priya", "pref.mothertongue", "1", "nationality", "6");

        Activity about = open(edit, R.id.img_edit_aboutus, EditPartnerAboutusDetailsActivity.class);
        type(about, R.id.ed_about_us, LOOKING_FOR);
        // Read once because every successful save in this test must return this same popup text.
        String saved = about.getString(R.string.edit_preference_success_popup);
        assertEquals(saved, save(about));

        Activity basic = open(edit, R.id.img_edit_basic, EditPartnerBasicDetailsActivity.class);
        // Each click opens a picker and the following pick chooses from it; after a reload the
        // range shows as "27 - 32Yrs".
        click(basic, R.id.ed_partner_age_from);
        pick("27");
        click(basic, R.id.ed_partner_age_to);
        pick("32");
        click(basic, R.id.ed_partner_height_from);
        pick("5ft 5in - 165 cm");
        click(basic, R.id.ed_partner_height_to);
        pick("5ft 10in - 177cm");
        assertEquals(saved, save(basic));

        Activity religious = open(edit, R.id.img_edit_religious, EditPartnerReligiousDetailsActivity.class);
        click(religious, R.id.ed_personal_religion);
        // The search narrows the sheet: after "Hin", "Christian" is no longer shown, so the pick
        // is made from the filtered entries.
        search("Hin");
        assertFalse(shows("Christian"));
        pick("Hindu");
        click(religious, R.id.ed_personal_cast);
        // Two picks in one sheet tick both, and the tab shows them joined with ", " in the order
        // picked.
        pick("Iyer", "Mudaliar");
        click(religious, R.id.ed_personal_star_rasi);
        // "ini" keeps Ashwini and Rohini but filters out Bharani.
        search("ini");
        assertFalse(shows("Bharani"));
        pick("Ashwini", "Rohini");
        assertEquals(saved, save(religious));

        Activity location = open(edit, R.id.img_edit_locations, EditPartnerlocationDetailsActivity.class);
        click(location, R.id.ed_country);
        pick("India", "United Kingdom");
        click(location, R.id.ed_state);
        pick("Tamil Nadu", "England");
        click(location, R.id.ed_city);
        pick("Chennai", "London");
        click(location, R.id.ed_citizenship);
        pick("India");
        assertEquals(saved, save(location));

        Activity profession = open(edit, R.id.img_edit_professional, EditPartnerProfessionalDetailsActivity.class);
        click(profession, R.id.ed_edu);
        pick("B.E. / B.Tech", "MBBS");
        // Incomes are typed as plain numbers; the tab shows them as "Rs.500000 to Rs.900000".
        type(profession, R.id.ed_annual_income, "500000");
        type(profession, R.id.ed_annual_income_to, "900000");
        assertEquals(saved, save(profession));

        // Rebuilds the edit profile screen from the server. The checks below read the Partner
        // tab's views, not the editors, so they show what was stored.
        reload(edit);
        assertEquals(1, ((ViewPager) edit.get().findViewById(R.id.pager)).getCurrentItem());
        View shown = tab(edit.get(), EditProfilePartnerFragment.class);
        assertEquals(LOOKING_FOR, text(shown, R.id.tv_vp_aboutus_desc));
        assertEquals("27 - 32Yrs", text(shown, R.id.ed_age));
        // The height labels come back exactly as picked, spacing included, joined with " to ".
        assertEquals("5ft 5in - 165 cm to 5ft 10in - 177cm", text(shown, R.id.ed_height));
        assertEquals("Iyer, Mudaliar", text(shown, R.id.ed_personal_cast));
        assertEquals("Ashwini, Rohini", text(shown, R.id.ed_personal_star_rasi));
        assertEquals("India, United Kingdom", text(shown, R.id.ed_country));
        assertEquals("Chennai, London", text(shown, R.id.ed_city));
        assertEquals("India", text(shown, R.id.ed_citizenship));
        assertEquals("B.E. / B.Tech, MBBS", text(shown, R.id.ed_edu));
        assertEquals("Rs.500000 to Rs.900000", text(shown, R.id.ed_annual_income));

        // A new religion alone: its castes are not chosen yet.
        Activity again = open(edit, R.id.img_edit_religious, EditPartnerReligiousDetailsActivity.class);
        click(again, R.id.ed_personal_religion);
        // Only the religion changes here. The save must still succeed with no castes chosen for
        // Jain.
        pick("Jain");
        assertEquals(saved, save(again));
        reload(edit);
        shown = tab(edit.get(), EditProfilePartnerFragment.class);
        assertEquals("Jain", text(shown, R.id.ed_personal_religion));
    }

    @Test
    public void refusedSaveShowsTheFailureAndKeepsTheScreen() {
        // The stored age range is 25 to 30; picking 40 as the lower bound puts it above the stored
        // upper bound.
        ActivityController<EditProfileActivity> edit = partnerTab("password", "pw-Revathi", "pref.age_start", "25", "pref.age_end", "30");
        Activity basic = open(edit, R.id.img_edit_basic, EditPartnerBasicDetailsActivity.class);
        // From 40 while the range still ends at 30: the server refuses it.
        click(basic, R.id.ed_partner_age_from);
        pick("40");
        // Taps update directly rather than using save, so the failure popup can be read below.
        click(basic, R.id.update);

        assertEquals(basic.getString(R.string.edit_failure_popup), popup(basic));
        assertFalse(basic.isFinishing());
        // The shared parser's updated flag stays false after the refused save.
        assertFalse(EditProfileActivity.globalEditProfileParser.updated);
    }

    @Test
    public void aboutLengthIncomeOrderAndAnyInTheMultiSelects() {
        // A member with no preferences stored.
        ActivityController<EditProfileActivity> edit = partnerTab("password", "pw-Meera");

        Activity about = open(edit, R.id.img_edit_aboutus, EditPartnerAboutusDetailsActivity.class);
        // 49 characters; update refuses them and sets the minimum-characters error on the field
        // itself.
        type(about, R.id.ed_about_us, LOOKING_FOR.substring(0, 49));
        click(about, R.id.update);
        assertEquals(about.getString(R.string.ed_partner_minimum_characters),
                String.valueOf(((EditText) about.findViewById(R.id.ed_about_us)).getError()));

        Activity profession = open(edit, R.id.img_edit_professional, EditPartnerProfessionalDetailsActivity.class);
        EditText to = profession.findViewById(R.id.ed_annual_income_to);
        type(profession, R.id.ed_annual_income, "500000");
        click(profession, R.id.update);
        // With only From filled in, the error is set on the To field.
        assertEquals("To Annual income necessary", String.valueOf(to.getError()));
        type(profession, R.id.ed_annual_income_to, "500000");
        click(profession, R.id.update);
        // A To income equal to From is refused, so To must be strictly greater.
        assertEquals("Annual income should higger than From Annual income", String.valueOf(to.getError()));
        // No fragment tagged "popup" was added, so neither invalid input led to a save popup.
        assertNull(((FragmentActivity) profession).getSupportFragmentManager().findFragmentByTag("popup"));

        // "Any" clears the other choices, and another choice clears "Any": in a list with headings ...
        Activity location = open(edit, R.id.img_edit_locations, EditPartnerlocationDetailsActivity.class);
        click(location, R.id.ed_country);
        // Ticking "Any" after India leaves "Any" as the only choice.
        pick("India", "Any");
        assertEquals("Any", text(location, R.id.ed_country));
        click(location, R.id.ed_country);
        // A stored "Any" gives way to Singapore when Singapore is picked.
        pick("Singapore");
        assertEquals("Singapore", text(location, R.id.ed_country));

        // ... and in a plain one.
        Activity basic = open(edit, R.id.img_edit_basic, EditPartnerBasicDetailsActivity.class);
        click(basic, R.id.ed_eating_habits);
        pick("Vegetarian", "Doesn't Matter");
        assertEquals("Doesn't Matter", text(basic, R.id.ed_eating_habits));
        click(basic, R.id.ed_eating_habits);
        pick("Eggeterian");
        assertEquals("Eggeterian", text(basic, R.id.ed_eating_habits));
        // A chosen key is ticked again alone, not every key it contains ("nonvegetarian").
        click(basic, R.id.ed_eating_habits);
        // Picking the ticked Eggeterian again unticks it, so only Non-vegetarian stays chosen.
        pick("Eggeterian", "Non-vegetarian");
        click(basic, R.id.ed_eating_habits);
        // Reopens the sheet and confirms it with no change, so the text shows exactly what the
        // reopened sheet ticked.
        pick();
        assertEquals("Non-vegetarian", text(basic, R.id.ed_eating_habits));
    }

    @Test
    public void aSearchInAMultiSelectKeepsTheHiddenChoicesAndClearsAny() {
        // The stored star reloads as Ashwini next to Rohini in the final check below.
        ActivityController<EditProfileActivity> edit = partnerTab("password", "pw-Kavya", "pref.star", "1", "pref.mothertongue", "9999");

        // A stored star stays when another is found by a search and ticked ...
        Activity religious = open(edit, R.id.img_edit_religious, EditPartnerReligiousDetailsActivity.class);
        String saved = religious.getString(R.string.edit_preference_success_popup);
        click(religious, R.id.ed_personal_star_rasi);
        // Ashwini is filtered out by this search, yet it stays chosen after Rohini is ticked.
        search("Roh");
        assertFalse(shows("Ashwini"));
        pick("Rohini");
        assertEquals(saved, save(religious));

        // ... and in a list with headings a stored Any gives way to a choice ticked under a search.
        Activity basic = open(edit, R.id.img_edit_basic, EditPartnerBasicDetailsActivity.class);
        // The sheet is opened twice with different searches; the pick made under the first search
        // is kept when the second pick is added.
        click(basic, R.id.ed_partner_mother_tongue);
        search("Tam");
        pick("Tamil");
        click(basic, R.id.ed_partner_mother_tongue);
        search("Hin");
        pick("Hindi");
        assertEquals(saved, save(basic));

        reload(edit);
        View shown = tab(edit.get(), EditProfilePartnerFragment.class);
        assertEquals("Ashwini, Rohini", text(shown, R.id.ed_personal_star_rasi));
        // The tab shows mother tongue in ed_mother_tongue, while the editor uses
        // ed_partner_mother_tongue.
        assertEquals("Tamil, Hindi", text(shown, R.id.ed_mother_tongue));
    }
}
