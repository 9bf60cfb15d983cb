/*
 * Drives the edit profile screen through Robolectric as a signed-in member would use it. Each test
 * creates a member on the test server, logs in, reaches the screen and then acts on views by id,
 * asserting on what they show or on the next activity started. The personal edit screens are each
 * opened from their edit image on the personal tab, changed through dropdown picks and typed text,
 * and saved. Their values are then read back from the personal tab after the profile is reloaded.
 * One test seeds a contradictory brother count, and one starts the contact screen on its own.
 */
package com.galmero.activity;

import static com.galmero.testing.AppRun.click;
import static com.galmero.testing.AppRun.idleUntil;
import static com.galmero.testing.AppRun.logIn;
import static com.galmero.testing.AppRun.server;
import static com.galmero.testing.AppRun.type;
import static com.galmero.testing.EditRun.open;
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.galmero.R;
import com.galmero.activity.editprofile.personal.EditPersonalAboutusDetailsActivity;
import com.galmero.activity.editprofile.personal.EditPersonalBasicDetailsActivity;
import com.galmero.activity.editprofile.personal.EditPersonalContactDetailsActivity;
import com.galmero.activity.editprofile.personal.EditPersonalFamilyDetailsActivity;
import com.galmero.activity.editprofile.personal.EditPersonalLocationDetailsActivity;
import com.galmero.activity.editprofile.personal.EditPersonalProfessionalDetailsActivity;
import com.galmero.activity.editprofile.personal.EditPersonalReligiousDetailsActivity;
import com.galmero.fragment.editprofilefrag.EditProfilePersonalFragment;
import com.galmero.fragment.homescreenfragment.MenuFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The edit profile screen and the personal edits, from the menu of a signed-in member. */
@RunWith(RobolectricTestRunner.class)
public class EditProfileTest {

    /**
     * One text serves as the seeded about-us, the edited about-us and the family description, and
     * each is asserted against this same constant, so editing it keeps every check consistent.
     */
    private static final String ABOUT = "I teach mathematics in Chennai and love long walks by the sea.";
    /**
     * Used both to find the personal tab's view through tab() and as the place whose edit images
     * open() presses.
     */
    private static final Class<EditProfilePersonalFragment> PERSONAL = EditProfilePersonalFragment.class;

    @Test
    public void menuOpensTheProfileInTwoTabsAndThePhotoOpensManagePhotos() {
        // createUser takes alternating key and value pairs and returns the new member's id, which
        // logIn then uses with the password given here.
        String id = server().createUser("name", "Kavya Raman", "password", "kavya-pass", "about", ABOUT);
        Activity home = logIn(id, "kavya-pass");
        // get() takes the activity out of the controller, since this test never reloads the
        // screen.
        Activity edit = openEditProfile(home).get();

        assertEquals(id, text(edit, R.id.tv_profileid));
        assertEquals("Kavya Raman", text(edit, R.id.tv_profilename));
        TabLayout tabs = edit.findViewById(R.id.tab_layout);
        // Tab order is checked: index 0 must be the personal page and index 1 the partner page.
        // The labels come from string resources, so changing their wording does not break the
        // test.
        assertEquals(edit.getString(R.string.editprofile_personal), tabs.getTabAt(0).getText());
        assertEquals(edit.getString(R.string.editprofile_partner), tabs.getTabAt(1).getText());
        assertEquals(ABOUT, text(tab(edit, PERSONAL), R.id.tv_vp_aboutus_desc));

        click(edit, R.id.profile_image);
        // getNextStartedActivity removes the intent from Robolectric's queue, so the menu check
        // below only sees intents started after this one.
        Intent photos = shadowOf(edit).getNextStartedActivity();
        assertEquals(ManagePhotoActivity.class.getName(), photos.getComponent().getClassName());
        // No gender is passed to createUser here, yet the extra must read female.
        assertEquals("female", photos.getStringExtra("KEY_GENDER"));

        // The basic details entry of the home screen's menu must also start the edit profile
        // screen.
        tab(home, MenuFragment.class).findViewById(R.id.basic_details).performClick();
        assertEquals(EditProfileActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void personalEditsSaveEachBlockAndShowAfterTheReload() {
        // A Tamil member whose partner preference is Malayalam: her own castes are the Tamil ones.
        String id = server().createUser("name", "Divya", "password", "divya-pass", "pref.mothertongue", "2");
        // Kept as a controller rather than an activity so that reload(edit) can act on it at the
        // end and edit.get() can be read again afterwards.
        ActivityController<EditProfileActivity> edit = openEditProfile(logIn(id, "divya-pass"));

        // open() presses the given edit image on the personal tab and returns the started screen,
        // which must be of the class given.
        Activity about = open(edit, PERSONAL, R.id.img_edit_aboutus, EditPersonalAboutusDetailsActivity.class);
        type(about, R.id.ed_about_us, ABOUT);
        // save() returns the popup text. Each block has its own success string, so a mismatch
        // points to the block whose save went wrong.
        assertEquals(about.getString(R.string.edit_personal_success_popup), save(about));
        // A successful save also closes the edit screen.
        assertTrue(about.isFinishing());

        Activity basic = open(edit, PERSONAL, R.id.img_edit_basic, EditPersonalBasicDetailsActivity.class);
        click(basic, R.id.ed_weight);
        pick("58 Kgs");
        assertEquals(basic.getString(R.string.edit_personal_basic_success_popup), save(basic));

        Activity religious = open(edit, PERSONAL, R.id.img_edit_religious, EditPersonalReligiousDetailsActivity.class);
        click(religious, R.id.ed_personal_cast);
        pick("Mudaliar");
        assertEquals(religious.getString(R.string.edit_personal_religious_success_popup), save(religious));

        Activity location = open(edit, PERSONAL, R.id.img_edit_locations, EditPersonalLocationDetailsActivity.class);
        click(location, R.id.ed_country);
        // Typing a prefix filters the country list: India must drop out before the pick.
        search("United S");
        assertFalse(shows("India"));
        pick("United States of America");
        // The state list follows the chosen country, and "Cal" must filter out Texas.
        click(location, R.id.ed_state);
        search("Cal");
        assertFalse(shows("Texas"));
        pick("California");
        click(location, R.id.ed_city);
        pick("San Jose");
        assertEquals(location.getString(R.string.edit_personal_location_success_popup), save(location));

        Activity family = open(edit, PERSONAL, R.id.img_edit_family, EditPersonalFamilyDetailsActivity.class);
        click(family, R.id.ed_family_values);
        pick("Liberal");
        click(family, R.id.ed_ancestral);
        pick("Sri Lanka");
        type(family, R.id.ed_about_family_desc, ABOUT);
        // Update is pressed directly rather than through save(), because this block produces two
        // popups.
        click(family, R.id.update);
        // The family block and then its "fdetail" description: two saves, two popups.
        idleUntil("both saves", () -> ((FragmentActivity) family).getSupportFragmentManager().getFragments().size() == 2);
        assertEquals(family.getString(R.string.edit_personal_family_success_popup), popup(family));

        Activity profession = open(edit, PERSONAL, R.id.img_edit_professional, EditPersonalProfessionalDetailsActivity.class);
        click(profession, R.id.ed_edu);
        pick("MBBS");
        // The income is typed as plain digits and must come back as the same string after the
        // reload.
        type(profession, R.id.ed_annual_income, "1200000");
        assertEquals(profession.getString(R.string.edit_personal_professional_success_popup), save(profession));

        reload(edit);
        // After the reload the pager must be back on page 0, the personal page.
        assertEquals(0, ((ViewPager) edit.get().findViewById(R.id.pager)).getCurrentItem());
        View shown = tab(edit.get(), PERSONAL);
        assertEquals(ABOUT, text(shown, R.id.tv_vp_aboutus_desc));
        // Picked as "58 Kgs" but shown as "58": the unit is dropped on display.
        assertEquals("58", text(shown, R.id.ed_weight));
        assertEquals("Mudaliar", text(shown, R.id.ed_personal_cast));
        assertEquals("United States of America", text(shown, R.id.ed_country));
        assertEquals("San Jose", text(shown, R.id.ed_city));
        assertEquals("Liberal", text(shown, R.id.ed_family_values));
        assertEquals("Sri Lanka", text(shown, R.id.ed_ancestral));
        // This value comes from the second of the family block's two saves.
        assertEquals(ABOUT, text(shown, R.id.ed_about_family_desc));
        assertEquals("MBBS", text(shown, R.id.ed_edu));
        assertEquals("1200000", text(shown, R.id.ed_annual_income));
    }

    @Test
    public void brothersMarriedOpensWithoutABrotherCountAndGoesToNoneWithTheBrothers() {
        // Stored as the app left it before: no brothers, yet two of them married.
        String id = server().createUser("password", "hema-pass", "brother", "none", "brother_married", "2");
        ActivityController<EditProfileActivity> edit = openEditProfile(logIn(id, "hema-pass"));
        Activity family = open(edit, PERSONAL, R.id.img_edit_family, EditPersonalFamilyDetailsActivity.class);
        // Even with the stored married count at 2 and no brothers, the married dropdown must open
        // and offer None.
        click(family, R.id.ed_num_brother_married);
        pick("None");

        // These steps set 2 brothers and 1 married, then set brothers back to None, which must
        // also clear the married count chosen before it.
        click(family, R.id.ed_num_brother);
        pick("2 Brothers");
        click(family, R.id.ed_num_brother_married);
        pick("1 Brother Married");
        click(family, R.id.ed_num_brother);
        pick("None");
        type(family, R.id.ed_about_family_desc, ABOUT);
        click(family, R.id.update);
        idleUntil("both saves", () -> ((FragmentActivity) family).getSupportFragmentManager().getFragments().size() == 2);
        // Both stored values are joined into one string so that a failure shows them together. The
        // expected "0 0" means no brothers and none married.
        assertEquals("0 0", server().heldFor(id, "brother") + " " + server().heldFor(id, "brother_married"));
    }

    @Test
    public void contactDetailsUpdateOpensRegistration() {
        // Nothing in the app starts this screen; it is declared in the manifest.
        Activity contact = Robolectric.buildActivity(EditPersonalContactDetailsActivity.class).setup().get();
        click(contact, R.id.update);
        // Pressing update on this screen must start the registration screen.
        assertEquals(RegistrationActivity.class.getName(), shadowOf(contact).getNextStartedActivity().getComponent().getClassName());
    }
}
