/*
 * Robolectric tests that drive the account screens end to end against the harness SERVER. Each
 * test seeds accounts with account(...) before launching, reaches Login through launchToLogin,
 * fills fields with type and presses buttons with tap, then uses idleUntil to wait for the
 * asynchronous result: a started activity, the screen shown, an alert, a toast or a dialog. The
 * checks read AppSession, the server's recorded state and codes, and the alert text. logIn, signUp
 * and enterCode are shared steps, and one test stops SERVER and restarts it in a finally block.
 */
package com.bridator.vegidelivery;

import static com.bridator.vegidelivery.AppHarness.SERVER;
import static com.bridator.vegidelivery.AppHarness.account;
import static com.bridator.vegidelivery.AppHarness.alertMessage;
import static com.bridator.vegidelivery.AppHarness.idleUntil;
import static com.bridator.vegidelivery.AppHarness.launchToLogin;
import static com.bridator.vegidelivery.AppHarness.next;
import static com.bridator.vegidelivery.AppHarness.passSplash;
import static com.bridator.vegidelivery.AppHarness.shown;
import static com.bridator.vegidelivery.AppHarness.string;
import static com.bridator.vegidelivery.AppHarness.tap;
import static com.bridator.vegidelivery.AppHarness.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bridator.vegidelivery.container.MainActivity;
import com.bridator.vegidelivery.util.AppSession;
import com.bridator.vegidelivery.view.Login;
import com.bridator.vegidelivery.view.SignUp;
import com.bridator.vegidelivery.view.TermAndService;
import com.bridator.vegidelivery.view.VerifyMobile;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;

/** J2-J9: logging in, remember me, guest, signing up, terms, verifying the mobile, resend, reset password. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Fills both fields and taps login without waiting. Validation refusals are asserted at once,
     * while server replies need idleUntil.
     */
    private static void logIn(FragmentActivity activity, String id, String password) {
        type(activity, R.id.et_user, id);
        type(activity, R.id.et_password, password);
        tap(activity, R.id.bt_login);
    }

    /**
     * Opens the sign-up screen from Login, fills email, mobile and password, and ticks the accept
     * box. It then taps register and returns while any server request may still be in flight.
     */
    private static FragmentActivity signUp(String email, String mobile, String password) throws Exception {
        FragmentActivity activity = launchToLogin();
        tap(activity, R.id.tv_sign_up);
        type(activity, R.id.et_email, email);
        type(activity, R.id.et_contact_num, mobile);
        type(activity, R.id.et_password, password);
        ((CheckBox) activity.findViewById(R.id.cb_i_accept)).setChecked(true);
        tap(activity, R.id.tv_register);
        return activity;
    }

    /**
     * Types one character per box over the six code boxes and clears the boxes past the code's
     * length. For example, "123" fills et_one to et_three and leaves et_four to et_six empty.
     */
    private static void enterCode(FragmentActivity activity, String code) {
        int[] boxes = {R.id.et_one, R.id.et_two, R.id.et_three, R.id.et_four, R.id.et_five, R.id.et_six};
        for (int i = 0; i < boxes.length; i++) {
            type(activity, boxes[i], i < code.length() ? code.substring(i, i + 1) : "");
        }
    }

    @Test
    public void j2VerifiedUserLogsInWithEmailAndReachesMainActivity() throws Exception {
        // The last argument is true here and false in the unverified case below, and only the true
        // account reaches MainActivity.
        account("asha@example.com", "9000000001", "secret1", true);
        FragmentActivity activity = launchToLogin();
        logIn(activity, "asha@example.com", "secret1");
        // Login answers asynchronously, so the test waits until an activity has been started.
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

        AppSession session = new AppSession(activity);
        assertTrue(session.isLogin());
        assertEquals("9000000001", session.getUser().getResult().getContactNumber());
        // The server stores the session's FCM token as notificationId under the mobile number,
        // even though this login used the email.
        assertEquals(session.getFCMToken(), new JSONObject(SERVER.state("9000000001")).getString("notificationId"));
        assertTrue(next(activity) instanceof MainActivity);
    }

    @Test
    public void j2UnverifiedUserLogsInWithMobileAndReachesVerifyMobile() throws Exception {
        account("bina@example.com", "9000000002", "secret2", false);
        FragmentActivity activity = launchToLogin();
        logIn(activity, "9000000002", "secret2");
        // Logging in with the unverified account's mobile number leads to VerifyMobile, and no
        // session is kept.
        idleUntil(() -> shown(activity) instanceof VerifyMobile);
        assertFalse(new AppSession(activity).isLogin());
    }

    @Test
    public void j2RefusedLoginsShowTheServersMessage() throws Exception {
        account("chitra@example.com", "9000000003", "secret3", true);
        FragmentActivity activity = launchToLogin();

        // A wrong password for an existing account. The server's message comes back in an alert
        // whose negative button carries the toll-free text.
        logIn(activity, "9000000003", "wrong-password");
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog tollFree = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("The password is wrong.", alertMessage());
        assertEquals("Toll Free No. 1800123456", tollFree.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

        logIn(activity, "nobody@example.com", "secret3");
        // The toll-free alert is still the latest one, so the wait ends only when a different
        // alert appears.
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != tollFree);
        assertEquals("No account has this mobile number or e-mail.", alertMessage());
        // Neither refused login started an activity.
        assertNull(shadowOf(activity).peekNextStartedActivity());
    }

    @Test
    public void j2LoginFormRefusesEmptyAndInvalidFieldsWithTheirMessages() throws Exception {
        FragmentActivity activity = launchToLogin();
        // These refusals appear without any wait. "12345" is neither an email nor a full mobile
        // number, and a password of spaces counts as empty.
        logIn(activity, "", "secret");
        assertEquals(activity.getString(R.string.please_enter_your_email_mob_number), alertMessage());
        logIn(activity, "12345", "secret");
        assertEquals(activity.getString(R.string.please_enter_valid_email_mob_number), alertMessage());
        logIn(activity, "not-an-email", "secret");
        assertEquals(activity.getString(R.string.please_enter_valid_email_mob_number), alertMessage());
        logIn(activity, "9000000099", "   ");
        assertEquals(activity.getString(R.string.please_enter_password), alertMessage());
    }

    @Test
    public void j3RememberMeStoresTheCredentialsAndPrefillsLoginNextTime() throws Exception {
        account("devi@example.com", "9000000004", "secret4", true);
        FragmentActivity activity = launchToLogin();
        ((CheckBox) activity.findViewById(R.id.cb_remember)).setChecked(true);
        logIn(activity, "9000000004", "secret4");
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        FragmentActivity main = next(activity);
        // Signing out from MainActivity starts the next activity, which passSplash takes through
        // to a Login that should be prefilled.
        tap(main, R.id.tv_sign_out);

        FragmentActivity again = passSplash(next(main));
        assertTrue(((CheckBox) again.findViewById(R.id.cb_remember)).isChecked());
        assertEquals("9000000004", ((EditText) again.findViewById(R.id.et_user)).getText().toString());
        assertEquals("secret4", ((EditText) again.findViewById(R.id.et_password)).getText().toString());
    }

    @Test
    public void j4ContinueAsGuestOpensMainActivityWithTheGuestMenu() throws Exception {
        FragmentActivity activity = launchToLogin();
        tap(activity, R.id.tv_continue_as_geust);
        FragmentActivity main = next(activity);
        assertTrue(main instanceof MainActivity);
        // A guest session holds "guest" and gets a menu of four entries.
        assertEquals("guest", new AppSession(main).getGquest());
        assertEquals(4, ((ListView) main.findViewById(R.id.lv_menu_list)).getAdapter().getCount());
    }

    @Test
    public void j5SignUpStoresTheUserAndOpensVerifyMobile() throws Exception {
        FragmentActivity activity = signUp("esha@example.com", "9000000005", "secret5");
        idleUntil(() -> shown(activity) instanceof VerifyMobile);
        AppSession session = new AppSession(activity);
        assertEquals("esha@example.com", session.getUser().getResult().getEmail());
        assertEquals(session.getFCMToken(), new JSONObject(SERVER.state("9000000005")).getString("notificationId"));
    }

    @Test
    public void j5SignUpFormRefusesEachFieldWithItsMessage() throws Exception {
        // Only the empty-email case goes through signUp. The loop then reuses the same form and
        // overwrites every field each time.
        FragmentActivity activity = signUp("", "9000000006", "secret6");
        assertEquals(activity.getString(R.string.please_enter_email), alertMessage());
        String[][] cases = {
                {"farah@", "9000000006", "secret6", "true", "please_enter_valid_email"},
                {"farah@example.com", "", "secret6", "true", "please_enter_mobile_num"},
                {"farah@example.com", "90000", "secret6", "true", "please_enter_valid_contact_num"},
                {"farah@example.com", "9000000006", "", "true", "please_enter_password"},
                {"farah@example.com", "9000000006", "abc", "true", "please_enter_valid_password"},
                {"farah@example.com", "9000000006", "secret6", "false", "plz_accept_terms_"},
        };
        // c[4] is a string resource name resolved by string(), and it also labels the assertion so
        // a failing case is named.
        for (String[] c : cases) {
            type(activity, R.id.et_email, c[0]);
            type(activity, R.id.et_contact_num, c[1]);
            type(activity, R.id.et_password, c[2]);
            ((CheckBox) activity.findViewById(R.id.cb_i_accept)).setChecked(Boolean.parseBoolean(c[3]));
            tap(activity, R.id.tv_register);
            assertEquals(c[4], string(activity, c[4]), alertMessage());
        }

        // The email and password are left from the last case, and only the number changes to one
        // that is already registered. The box is ticked again because the last case cleared it.
        account("other@example.com", "9000000007", "secret7", false);
        type(activity, R.id.et_contact_num, "9000000007");
        ((CheckBox) activity.findViewById(R.id.cb_i_accept)).setChecked(true);
        tap(activity, R.id.tv_register);
        idleUntil(() -> alertMessage().equals("This mobile number is already registered."));
        // A refusal from the server keeps the user on SignUp.
        assertTrue(shown(activity) instanceof SignUp);

        type(activity, R.id.et_contact_num, "9000000006");
        // With the server stopped, register must show the check_connection message. The finally
        // block restarts the server on the API port even when the wait fails.
        SERVER.stop();
        try {
            tap(activity, R.id.tv_register);
            idleUntil(() -> alertMessage().equals(activity.getString(R.string.check_connection)));
        } finally {
            SERVER.start(URI.create(AppHarness.API).getPort());
        }
    }

    @Test
    public void j6TheTermsLinkShowsTheServersTermsText() throws Exception {
        FragmentActivity activity = launchToLogin();
        tap(activity, R.id.tv_sign_up);
        // The accept text opens the terms screen, whose text is loaded from the server. The wait
        // also needs non-empty text, because the screen can show before the text arrives.
        tap(activity, R.id.tv_i_accept);
        idleUntil(() -> shown(activity) instanceof TermAndService
                && ((TextView) activity.findViewById(R.id.tv_terms_of_service)).getText().length() > 0);
        assertTrue(((TextView) activity.findViewById(R.id.tv_terms_of_service)).getText().toString()
                .contains("Cash on delivery is accepted for every order."));
    }

    @Test
    public void j7TheCodeBoxesAdvanceAndTheRightCodeLogsIn() throws Exception {
        FragmentActivity activity = signUp("gita@example.com", "9000000008", "secret8");
        idleUntil(() -> shown(activity) instanceof VerifyMobile);
        // Back is ignored on VerifyMobile, so the screen stays.
        activity.onBackPressed();
        assertTrue("back is ignored on VerifyMobile", shown(activity) instanceof VerifyMobile);

        // Typing one digit into a box moves focus to the next box. Here two leads to three, and
        // three leads to four.
        type(activity, R.id.et_two, "2");
        assertTrue(activity.findViewById(R.id.et_three).hasFocus());
        type(activity, R.id.et_three, "3");
        assertTrue(activity.findViewById(R.id.et_four).hasFocus());

        // The code comes from the server's record for this mobile number, so the boxes typed above
        // are overwritten.
        enterCode(activity, SERVER.lastCode("9000000008"));
        tap(activity, R.id.tv_verify_mobile);
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("Your mobile number is verified.", ShadowToast.getTextOfLatestToast());
        assertTrue(new AppSession(activity).isLogin());
        assertTrue(next(activity) instanceof MainActivity);
    }

    @Test
    public void j7EmptyShortAndWrongCodesAreRefused() throws Exception {
        FragmentActivity activity = signUp("hema@example.com", "9000000009", "secret9");
        idleUntil(() -> shown(activity) instanceof VerifyMobile);
        tap(activity, R.id.tv_verify_mobile);
        // An empty code is refused, and a three-digit code counts as invalid. Both are checked
        // without waiting.
        assertEquals(activity.getString(R.string.please_enter_verification_code), alertMessage());
        enterCode(activity, "123");
        tap(activity, R.id.tv_verify_mobile);
        assertEquals(activity.getString(R.string.please_enter_valid_verification_code), alertMessage());

        String right = SERVER.lastCode("9000000009");
        // Picks a six-digit code that differs from the right one: "111111" when the right code is
        // "000000", else "000000".
        enterCode(activity, right.equals("000000") ? "111111" : "000000");
        tap(activity, R.id.tv_verify_mobile);
        idleUntil(() -> alertMessage().equals("The verification code is wrong."));
        assertFalse(new AppSession(activity).isLogin());
    }

    @Test
    public void j8ResendIssuesANewCode() throws Exception {
        FragmentActivity activity = signUp("indu@example.com", "9000000010", "secret10");
        idleUntil(() -> shown(activity) instanceof VerifyMobile);
        // The first code is kept so the test can check that resend replaced it.
        String first = SERVER.lastCode("9000000010");
        tap(activity, R.id.tv_resend);
        // Resend answers asynchronously, and its toast names the mobile number.
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("A new verification code has been sent to 9000000010.", ShadowToast.getTextOfLatestToast());
        assertNotEquals(first, SERVER.lastCode("9000000010"));

        enterCode(activity, SERVER.lastCode("9000000010"));
        tap(activity, R.id.tv_verify_mobile);
        // Only the new code is entered, and verifying it must end in a login.
        idleUntil(() -> new AppSession(activity).isLogin());
    }

    @Test
    public void j9ForgotPasswordSetsANewPasswordThatLogsIn() throws Exception {
        account("jaya@example.com", "9000000011", "oldpass", true);
        FragmentActivity activity = launchToLogin();
        // Forgot password takes a mobile number or email. Submitting opens the reset dialog once
        // the server answers, so the wait needs the latest dialog to be showing.
        tap(activity, R.id.tv_forgot_password);
        type(activity, R.id.et_forgot_email, "9000000011");
        tap(activity, R.id.bt_forgot_submit);
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog reset = ShadowDialog.getLatestDialog();
        ((EditText) reset.findViewById(R.id.et_verificationcode)).setText(SERVER.lastCode("9000000011"));
        ((EditText) reset.findViewById(R.id.et_verificationpass)).setText("newpass");
        ((EditText) reset.findViewById(R.id.et_verificationcnfpass)).setText("newpass");
        // The dialog's own submit view sends the code and the new password twice.
        reset.findViewById(R.id.tv_submit).performClick();
        // A successful reset returns to Login with the server's confirmation alert.
        idleUntil(() -> shown(activity) instanceof Login);
        assertEquals("Your password has been changed. Please log in with the new password.", alertMessage());

        // The old password must now be refused and the new one accepted.
        logIn(activity, "9000000011", "oldpass");
        idleUntil(() -> alertMessage().equals("The password is wrong."));
        logIn(activity, "9000000011", "newpass");
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertTrue(new AppSession(activity).isLogin());
    }

    @Test
    public void j9ForgotPasswordFormsRefuseEachFieldWithItsMessage() throws Exception {
        account("kavya@example.com", "9000000012", "secret12", true);
        FragmentActivity activity = launchToLogin();
        tap(activity, R.id.tv_forgot_password);
        // An empty field and "kavya@" are refused at once, before any request is sent.
        tap(activity, R.id.bt_forgot_submit);
        assertEquals(activity.getString(R.string.please_enter_your_email_mob_number), alertMessage());
        type(activity, R.id.et_forgot_email, "kavya@");
        tap(activity, R.id.bt_forgot_submit);
        assertEquals(activity.getString(R.string.please_enter_valid_email_mob_number), alertMessage());

        type(activity, R.id.et_forgot_email, "kavya@example.com");
        tap(activity, R.id.bt_forgot_submit);
        // The wait ends only when the latest dialog holds the code box, so the earlier validation
        // alerts are not taken for the reset dialog.
        idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.et_verificationcode) != null);
        Dialog reset = ShadowDialog.getLatestDialog();
        // The code stays empty in every case, and each case fixes one more password field. "abc"
        // is too short, "abcdef" with no confirmation asks for one, and "abcdeg" does not match.
        // Only the last case, with matching passwords, reaches the code check.
        String[][] cases = {
                {"", "", "", activity.getString(R.string.please_enter_new_password)},
                {"", "abc", "", activity.getString(R.string.please_enter_valid_password)},
                {"", "abcdef", "", activity.getString(R.string.please_enter_confirm_password)},
                {"", "abcdef", "abcdeg", activity.getString(R.string.enter_same_confirm_password)},
                {"", "abcdef", "abcdef", activity.getString(R.string.please_enter_verification)},
        };
        for (String[] c : cases) {
            ((EditText) reset.findViewById(R.id.et_verificationcode)).setText(c[0]);
            ((EditText) reset.findViewById(R.id.et_verificationpass)).setText(c[1]);
            ((EditText) reset.findViewById(R.id.et_verificationcnfpass)).setText(c[2]);
            reset.findViewById(R.id.tv_submit).performClick();
            // Each refusal shows its alert at once, and the reset dialog stays open for the next
            // case.
            assertEquals(c[3], alertMessage());
        }
    }
}
