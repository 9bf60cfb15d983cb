/*
 * Exercises the manage photos screen: the grid of the member's server photos with its primary and
 * add tiles, picking device images and running the upload service by hand, making a photo primary,
 * deleting one or several, and the ten-photo limit. Tests read the result through
 * EditProfileActivity.globalEditProfileParser.login_user.images and the test server. The private
 * helpers open the photo screen from the intent an activity starts, tap grid tiles while scrolling
 * as needed, run queued upload services until the upload screen finishes, and read bytes from a
 * URL.
 */
package com.galmero.activity;

import static com.galmero.testing.AppRun.click;
import static com.galmero.testing.AppRun.clickText;
import static com.galmero.testing.AppRun.deviceImage;
import static com.galmero.testing.AppRun.follow;
import static com.galmero.testing.AppRun.idleUntil;
import static com.galmero.testing.AppRun.logIn;
import static com.galmero.testing.AppRun.server;
import static com.galmero.testing.AppRun.texts;
import static com.galmero.testing.AppRun.toast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galmero.R;
import com.galmero.adapter.multipleupload.PhotoUpload;
import com.galmero.adapter.multipleupload.PhotoUploadService;
import com.galmero.imgelibrary.IPickerActivity;
import com.galmero.storage.SharedData;
import com.galmero.testing.EditRun;
import com.galmero.webservice.parser.ImagesData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Manage photos, the image picker and the background upload. */
@RunWith(RobolectricTestRunner.class)
public class ManagePhotoTest {

    @Test
    public void acceptedPhotoRequestOpensTheGridOfTheServersPhotos() throws Exception {
        // Three server photos, so the grid holds four items: the three photos plus the add tile.
        String me = server().createUser("password", "grid-pass", "photo", "one", "photo2", "two", "photo3", "three");
        String asker = server().createUser("password", "ask-pass");
        // The photo request is placed by sending the asker's id, the partner's id and the asker's
        // token straight to the server's add/photo path, so it appears in this member's mailbox.
        read("add/photo?id=" + asker + "&partner=" + me + "&token=" + server().token(asker, "ask-pass"));
        // As after a fresh start: the profile screen has not been opened.
        EditProfileActivity.globalEditProfileParser = null;
        Activity home = logIn(me, "grid-pass");

        clickText(home.findViewById(R.id.home_tabs), "Mailbox");
        // The mailbox fills after the tab click, so the test waits for the request's ACCEPT
        // REQUEST button.
        idleUntil("the photo request", () -> texts(home.findViewById(R.id.home_pager), R.id.btn_positive).contains("ACCEPT REQUEST"));
        clickText(home.findViewById(R.id.home_pager), "ACCEPT REQUEST");
        // Accepting the request must start the manage photos screen, which open() checks and sets
        // up.
        ManagePhotoActivity manage = open(home).get();

        RecyclerView grid = manage.findViewById(R.id.rv_grid);
        // The wait covers both the item count and the fourth tile being laid out, since the layout
        // checks below need real views.
        idleUntil("the server's photos", () -> grid.getAdapter().getItemCount() == 4 && tile(grid, 3) != null);
        // The first tile is taller, and tiles 1 and 2 share a left edge, so they stack in one
        // column beside it.
        assertTrue(tile(grid, 0).getHeight() > tile(grid, 1).getHeight());
        assertEquals(tile(grid, 1).getLeft(), tile(grid, 2).getLeft());
        // The primary mark sits on the first tile and the add label on the last.
        assertTrue(tile(grid, 0).findViewById(R.id.iv_its_pimary).isShown());
        assertTrue(tile(grid, 3).findViewById(R.id.tv_addphoto).isShown());
        // Even with the parser cleared at start, loading the photos must not end in the failure
        // popup.
        assertNotEquals(manage.getString(R.string.edit_failure_popup), toast());
    }

    @Test
    public void pickedDeviceImagesAreUploadedOneByOneAndShown() throws Exception {
        // Each image gets a different colour, so the files differ and the byte comparison below
        // tells them apart.
        deviceImage("a.png", Color.RED);
        deviceImage("b.png", Color.BLUE);
        deviceImage("c.png", Color.GREEN);
        String id = server().createUser("password", "upload-pass");
        ActivityController<ManagePhotoActivity> manage = openManagePhoto(logIn(id, "upload-pass"));

        click(manage.get(), R.id.btn_add_photos);
        Activity picker = follow(manage.get(), IPickerActivity.class);
        RecyclerView images = picker.findViewById(R.id.rv_ipicker);
        // Picker items 0 and 2 are chosen, leaving b.png out.
        tap(images, 0);
        tap(images, 2);
        shadowOf(picker).clickMenuItem(R.id.action_done);

        Activity upload = follow(manage.get(), MultipleUploadPhotoActivity.class);
        List<String> picked = new ArrayList<>();
        // photoList is read before the uploads run, to record the picked file paths in queue
        // order.
        for (PhotoUpload photo : MultipleUploadPhotoActivity.photoList) {
            picked.add(photo.path);
        }
        RecyclerView queue = upload.findViewById(R.id.rv_grid);
        idleUntil("the queue", () -> queue.getChildCount() == 2);
        // Only the first queued photo uploads at once; the second waits.
        assertEquals("[Uploading\u2026, Waiting]", texts(queue, R.id.tv_addphoto_status).toString());
        // Each of the two photos needs its own service run.
        assertEquals(2, uploadAll(upload));

        // Pausing and resuming the screen, as on return from the upload screen, must reload the
        // grid to two photos plus the add tile.
        manage.pause().resume();
        RecyclerView grid = manage.get().findViewById(R.id.rv_grid);
        idleUntil("the uploaded photos", () -> grid.getAdapter().getItemCount() == 3);
        List<ImagesData> held = EditProfileActivity.globalEditProfileParser.login_user.images;
        for (int i = 0; i < 2; i++) {
            // Each stored image's bytes, fetched from its URL, must equal the picked file's bytes
            // in the same order.
            assertArrayEquals(Files.readAllBytes(new File(picked.get(i)).toPath()), read(held.get(i).image));
        }
        tap(grid, 1);
        assertTrue(manage.get().findViewById(R.id.tv_delete_img).isShown());
    }

    @Test
    public void selectedPhotosAreMadePrimaryAndDeleted() throws Exception {
        // Four photos numbered 1 to 4, so tile i shows photo i+1 at first.
        String id = server().createUser("password", "select-pass", "photo", "1", "photo2", "2", "photo3", "3", "photo4", "4");
        ManagePhotoActivity manage = openManagePhoto(logIn(id, "select-pass")).get();
        RecyclerView grid = manage.findViewById(R.id.rv_grid);

        tap(grid, 2);
        click(manage, R.id.tv_make_pp);
        // Making tile 2 (photo 3) primary must change the stored login image to a path ending in
        // /3.jpg.
        idleUntil("the new primary photo", () -> SharedData.getPref("IMAGE_LOGIN").endsWith("/3.jpg"));

        // The grid is now 3, 2, 1, 4 and the add tile.
        tap(grid, 1);
        // Tiles 1 and 3 now hold photos 2 and 4. Deleting them leaves photos 1 and 3, in that
        // order.
        tap(grid, 3);
        click(manage, R.id.tv_delete_img);
        idleUntil("the deletion", () -> EditProfileActivity.globalEditProfileParser.login_user.images.size() == 2);
        assertEquals(1, EditProfileActivity.globalEditProfileParser.login_user.images.get(0).number);
        assertEquals(3, EditProfileActivity.globalEditProfileParser.login_user.images.get(1).number);

        // The two remaining tiles are both selected and deleted, leaving only the add tile and the
        // add photos button.
        tap(grid, 1);
        tap(grid, 0);
        click(manage, R.id.tv_delete_img);
        idleUntil("no photo left", () -> grid.getAdapter().getItemCount() == 1);
        assertTrue(manage.findViewById(R.id.btn_add_photos).isShown());
    }

    @Test
    public void aFailedDeleteLeavesNoNumberForTheNextDelete() throws Exception {
        String id = server().createUser("password", "retry-pass", "photo", "1", "photo2", "2", "photo3", "3");
        ManagePhotoActivity manage = openManagePhoto(logIn(id, "retry-pass")).get();
        RecyclerView grid = manage.findViewById(R.id.rv_grid);
        // The connectivity manager is reached through its shadow to take the network away and give
        // it back.
        ConnectivityManager network = (ConnectivityManager) manage.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();

        // Offline, deleting photo 2 fails; back online, the user deletes photo 3 instead.
        tap(grid, 1);
        // With no active network info the app sees itself offline, so this delete fails.
        shadowOf(network).setActiveNetworkInfo(null);
        click(manage, R.id.tv_delete_img);
        shadowOf(network).setActiveNetworkInfo(online);
        // Tile 1 is still selected after the failure, so this tap deselects photo 2, and tile 2
        // then selects photo 3. The expected remainder of photos 1 and 2 shows that only photo 3
        // was deleted and photo 2's number was not sent again.
        tap(grid, 1);
        tap(grid, 2);
        click(manage, R.id.tv_delete_img);
        // The wait ends on any change from three photos, so the size check below catches a second
        // deletion too.
        idleUntil("the reload", () -> EditProfileActivity.globalEditProfileParser.login_user.images.size() != 3);
        List<ImagesData> held = EditProfileActivity.globalEditProfileParser.login_user.images;
        assertEquals(2, held.size());
        assertEquals(1, held.get(0).number);
        assertEquals(2, held.get(1).number);
    }

    @Test
    public void selectionRulesAndThePhotoLimit() throws Exception {
        deviceImage("d.png", Color.YELLOW);
        deviceImage("e.png", Color.CYAN);
        String id = server().createUser("password", "limit-pass", "photo", "1", "photo2", "2", "photo3", "3",
                "photo4", "4", "photo5", "5", "photo6", "6", "photo7", "7", "photo8", "8", "photo9", "9");
        ActivityController<ManagePhotoActivity> manage = openManagePhoto(logIn(id, "limit-pass"));
        RecyclerView grid = manage.get().findViewById(R.id.rv_grid);
        View delete = manage.get().findViewById(R.id.tv_delete_img);
        View primary = manage.get().findViewById(R.id.tv_make_pp);

        // The primary photo alone may be deleted but not made primary; with nothing selected both go.
        tap(grid, 0);
        // With only the primary photo selected, delete is offered and make-primary is shown but
        // disabled.
        assertTrue(delete.isShown() && primary.isShown() && !primary.isEnabled());
        tap(grid, 0);
        assertFalse(delete.isShown() || primary.isShown());

        // Nine photos leave room for one.
        tap(grid, 9);
        Activity picker = follow(manage.get(), IPickerActivity.class);
        RecyclerView images = picker.findViewById(R.id.rv_ipicker);
        tap(images, 0);
        tap(images, 1);
        // Only one slot is left, so the picker's title reads 1/1 and the second tap takes nothing
        // more.
        assertEquals("Selected 1/1", picker.getTitle().toString());
        shadowOf(picker).clickMenuItem(R.id.action_done);
        assertEquals(1, uploadAll(follow(manage.get(), MultipleUploadPhotoActivity.class)));

        manage.pause().resume();
        // Ten photos plus the add tile make eleven items.
        idleUntil("the tenth photo", () -> grid.getAdapter().getItemCount() == 11);
        // At ten photos the add tile shows the limit toast instead of opening the picker.
        // peekNextStartedActivity leaves the queue as it is, so null means nothing was started.
        tap(grid, 10);
        assertEquals(manage.get().getString(R.string.error_photo_upload_limit), toast());
        assertNull(shadowOf(manage.get()).peekNextStartedActivity());
    }

    /** The profile photo of the edit profile screen, reached from the home screen's menu. */
    private static ActivityController<ManagePhotoActivity> openManagePhoto(Activity home) {
        // The profile photo is pressed on the edit profile screen opened from the home screen.
        EditProfileActivity edit = EditRun.openEditProfile(home).get();
        click(edit, R.id.profile_image);
        return open(edit);
    }

    /** The photo screen that the activity starts, kept in a controller so that it can be resumed. */
    private static ActivityController<ManagePhotoActivity> open(Activity from) {
        // The start can come after asynchronous work, so the test waits with a peek, which leaves
        // the intent queued, before taking it.
        idleUntil("the photo screen", () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(ManagePhotoActivity.class.getName(), intent.getComponent().getClassName());
        // The screen is built with the started intent, so its extras reach the activity, and set
        // up through resume.
        return Robolectric.buildActivity(ManagePhotoActivity.class, intent).setup();
    }

    /** Runs each upload service the screen starts, as the system would, until the screen closes. */
    private static int uploadAll(Activity upload) {
        // runs counts the services run and doubles as each one's start id.
        int runs = 0;
        while (!upload.isFinishing()) {
            // Waits for either a queued service or the screen finishing, since the last upload may
            // close it without starting another.
            idleUntil("an upload", () -> shadowOf(upload).peekNextStartedService() != null || upload.isFinishing());
            Intent started = shadowOf(upload).getNextStartedService();
            // The queue is empty when the wait ended because the screen finished.
            if (started != null) {
                // The service is created and handed its intent through startCommand, as the system
                // would deliver it.
                Robolectric.buildIntentService(PhotoUploadService.class, started).create().startCommand(0, ++runs);
            }
        }
        return runs;
    }

    private static View tile(RecyclerView grid, int position) {
        // Null while the item has no bound view, for instance when it is scrolled off screen.
        RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** Taps an item, scrolling down to it as a person would. */
    private static void tap(RecyclerView list, int position) {
        // Each poll scrolls 100 pixels down until the item is bound, then the tile is clicked.
        idleUntil("item " + position, () -> {
            if (tile(list, position) == null) {
                list.scrollBy(0, 100);
            }
            return tile(list, position) != null;
        });
        tile(list, position).performClick();
    }

    /** The bytes at a URL, or at a path of the replacement server. */
    private static byte[] read(String url) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Absolute http(s) URLs are used as given, and anything else is taken as a path on the
        // test server's base URL.
        try (InputStream in = new URL(url.startsWith("http") ? url : server().baseUrl() + url).openStream()) {
            byte[] buf = new byte[4096];
            // The loop stops when read returns -1 at the end of the stream.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        }
        return out.toByteArray();
    }
}
