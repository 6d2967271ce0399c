/*
 * Exercises the My Account screen under Robolectric with native graphics, so bitmaps hold real
 * pixels. It covers editing fields, validation messages, the date of birth, and the picture from
 * the gallery or the camera. myAccount opens the screen from the drawer header image,
 * pickBirthDate drives the real DatePickerDialog, and chooser opens the source dialog. For
 * pictures, the test answers each activity result itself: gallery then crop, or camera.
 * saveAndSeePicture then checks the header's pixel colour, proving the chosen photo reached the
 * header.
 */
package com.bridator.vegidelivery;

import static com.bridator.vegidelivery.AppHarness.SERVER;
import static com.bridator.vegidelivery.AppHarness.alertMessage;
import static com.bridator.vegidelivery.AppHarness.awaitServer;
import static com.bridator.vegidelivery.AppHarness.idleFor;
import static com.bridator.vegidelivery.AppHarness.idleUntil;
import static com.bridator.vegidelivery.AppHarness.loggedIn;
import static com.bridator.vegidelivery.AppHarness.shown;
import static com.bridator.vegidelivery.AppHarness.string;
import static com.bridator.vegidelivery.AppHarness.tap;
import static com.bridator.vegidelivery.AppHarness.text;
import static com.bridator.vegidelivery.AppHarness.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.bridator.vegidelivery.util.AppSession;
import com.bridator.vegidelivery.view.MyAccount;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/** J41-J42: the profile, its date of birth and its picture from the gallery or the camera. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileJobsTest {

    private static FragmentActivity myAccount(String email, String mobile) throws Exception {
        FragmentActivity main = loggedIn(email, mobile);
        // The drawer header image opens My Account. Only the fragment's arrival is awaited, not
        // its data.
        tap(main, R.id.iv_menu_profile);
        idleUntil(() -> shown(main) instanceof MyAccount);
        return main;
    }

    /** Picks the date in the birth-date picker, as the user would. */
    private static void pickBirthDate(FragmentActivity main, int year, int month, int day) {
        tap(main, R.id.tv_date);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based here, so (1990, 4, 15) is 15 May: shown as 15-05-1990 and stored
        // as 1990-05-15. idleFor gives the date-set callback time to fill the field.
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(10);
    }

    private static void writePhoto(OutputStream out, int colour) throws Exception {
        // A 64x64 solid-colour JPEG at quality 100. Closing the stream completes the file before
        // the app reads it.
        Bitmap photo = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        photo.eraseColor(colour);
        photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
        out.close();
    }

    /** Opens the photo chooser from the camera icon, with the permissions the screen asks granted. */
    private static Dialog chooser(FragmentActivity main) {
        // Granting storage, location and camera first lets the tap open the chooser instead of a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        tap(main, R.id.iv_camera);
        return ShadowDialog.getLatestDialog();
    }

    /** Saves the form and waits for the drawer header to show the uploaded picture's colour. */
    private static void saveAndSeePicture(FragmentActivity main, int colour) throws Exception {
        tap(main, R.id.tv_submit);
        awaitServer();
        ImageView header = main.findViewById(R.id.iv_menu_profile);
        // The blue channel at pixel (8, 8) must be within 8 of the colour's blue, which allows for
        // JPEG loss. Blue 255 against red 0 keeps the gallery and camera cases far apart.
        idleUntil(() -> header.getDrawable() instanceof BitmapDrawable
                && Math.abs(Color.blue(((BitmapDrawable) header.getDrawable()).getBitmap().getPixel(8, 8)) - Color.blue(colour)) < 8);
    }

    @Test
    public void j41EditTheProfileAndTheDrawerHeaderFollows() throws Exception {
        FragmentActivity main = myAccount("farhan@example.com", "9600000001");
        assertEquals("Farhan", text(main, R.id.et_first_name));
        // The first name is retyped with its own value; only the other fields change.
        type(main, R.id.et_first_name, "Farhan");
        type(main, R.id.et_last_name, "Ali");
        type(main, R.id.et_email, "farhan.ali@example.com");
        type(main, R.id.et_mobile_number, "9600000011");
        pickBirthDate(main, 1990, 4, 15);
        assertEquals("15-05-1990", text(main, R.id.tv_date));
        tap(main, R.id.tv_submit);
        awaitServer();

        assertEquals("Farhan Ali", text(main, R.id.tv_user_name));
        assertEquals("9600000011", text(main, R.id.tv_user_mobile));
        // SERVER keys the user by mobile number, so the new number 9600000011 finds the saved
        // record.
        JSONObject saved = new JSONObject(SERVER.state("9600000011"));
        assertEquals("Ali", saved.getString("lastName"));
        assertEquals("farhan.ali@example.com", saved.getString("email"));
        // The date is shown as dd-MM-yyyy but saved on SERVER and in the session as yyyy-MM-dd.
        assertEquals("1990-05-15", saved.getString("dob"));
        assertEquals("1990-05-15", new AppSession(main).getUser().getResult().getDob());
    }

    @Test
    public void j41TheFormRefusesEachFieldWithItsMessage() throws Exception {
        FragmentActivity main = myAccount("gopal@example.com", "9600000002");
        // Each row breaks one field while the ones before it are valid. The checks are therefore
        // reached in order: first name, last name, email, email format, mobile, mobile length,
        // date format, future date. Column 5 is the expected string resource name.
        String[][] cases = {
                {"", "Customer", "gopal@example.com", "9600000002", "01-01-1990", "please_enter_first_name"},
                {"Gopal", "", "gopal@example.com", "9600000002", "01-01-1990", "pls_enter_last_name"},
                {"Gopal", "Customer", "", "9600000002", "01-01-1990", "please_enter_your_email_mob_number"},
                {"Gopal", "Customer", "gopal@", "9600000002", "01-01-1990", "please_enter_valid_email"},
                {"Gopal", "Customer", "gopal@example.com", "", "01-01-1990", "please_enter_mobile_number"},
                {"Gopal", "Customer", "gopal@example.com", "96000", "01-01-1990", "please_enter_valid_mobile_number"},
                {"Gopal", "Customer", "gopal@example.com", "9600000002", "1990/01/01", "please_enter_valid_date"},
                {"Gopal", "Customer", "gopal@example.com", "9600000002", "01-01-2999", "please_select_date_before_current_date"},
        };
        for (String[] c : cases) {
            type(main, R.id.et_first_name, c[0]);
            type(main, R.id.et_last_name, c[1]);
            type(main, R.id.et_email, c[2]);
            type(main, R.id.et_mobile_number, c[3]);
            // The date is typed straight into tv_date, bypassing the picker, so malformed and
            // future dates can be tried.
            type(main, R.id.tv_date, c[4]);
            tap(main, R.id.tv_submit);
            assertEquals(c[5], string(main, c[5]), alertMessage());
        }
    }

    @Test
    public void j42APictureFromTheGalleryIsUploadedAndShown() throws Exception {
        FragmentActivity main = myAccount("hari@example.com", "9600000003");
        // A birth date is set first, so the form has a date when it is saved.
        pickBirthDate(main, 1985, 0, 2);
        chooser(main).findViewById(R.id.tv_gallery).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(main).getNextStartedActivityForResult();
        File picked = new File(main.getCacheDir(), "picked.jpg");
        writePhoto(new FileOutputStream(picked), Color.BLUE);
        // The gallery result returns a file Uri to a blue photo in the cache directory.
        shadowOf(main).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        // The picked image leads to a crop request. Answering it with RESULT_OK and an empty
        // intent completes the pick.
        ShadowActivity.IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        shadowOf(main).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        saveAndSeePicture(main, Color.BLUE);
        // The stored picture path must start with uploads/profile/.
        assertTrue(new JSONObject(SERVER.state("9600000003")).getString("profilePicture").startsWith("uploads/profile/"));
    }

    @Test
    public void j42APhotoFromTheCameraIsUploadedAndShown() throws Exception {
        // Registering an activity for ACTION_IMAGE_CAPTURE gives the app a camera to resolve.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        // A device whose shared storage holds its DCIM/Camera folder, as a phone with a camera has.
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // External storage is pointed at DCIM's parent, and DCIM/Camera is created.
        ShadowEnvironment.setExternalStorageDirectory(dcim.getParentFile().toPath());
        new File(dcim, "Camera").mkdirs();
        FragmentActivity main = myAccount("indra@example.com", "9600000004");
        pickBirthDate(main, 1992, 7, 20);
        chooser(main).findViewById(R.id.tv_camera).performClick();
        ShadowActivity.IntentForResult shot = shadowOf(main).getNextStartedActivityForResult();
        // The photo is written to the Uri the app put in EXTRA_OUTPUT. The result then comes back
        // with no data intent, so the app must read the image from that Uri.
        Uri output = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writePhoto(main.getContentResolver().openOutputStream(output), Color.RED);
        shadowOf(main).receiveResult(shot.intent, Activity.RESULT_OK, null);
        saveAndSeePicture(main, Color.RED);
    }
}
