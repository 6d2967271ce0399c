/*
 * Drives the drawer screens under Robolectric and checks both what each screen shows and what the
 * harness's SERVER holds afterwards. Each test starts from a logged-in or guest activity, seeds
 * data through orderDirectly or a direct post, opens a screen with open, then taps views and waits
 * before asserting. A tap that sends a request is followed by awaitServer, so the reply is handled
 * before the screen or SERVER is read. open takes a raw drawer position, so these tests depend on
 * the order of the menu's items.
 */
package com.bridator.vegidelivery;

import static com.bridator.vegidelivery.AppHarness.SERVER;
import static com.bridator.vegidelivery.AppHarness.alertMessage;
import static com.bridator.vegidelivery.AppHarness.awaitServer;
import static com.bridator.vegidelivery.AppHarness.guest;
import static com.bridator.vegidelivery.AppHarness.idleUntil;
import static com.bridator.vegidelivery.AppHarness.loggedIn;
import static com.bridator.vegidelivery.AppHarness.orderDirectly;
import static com.bridator.vegidelivery.AppHarness.post;
import static com.bridator.vegidelivery.AppHarness.shown;
import static com.bridator.vegidelivery.AppHarness.string;
import static com.bridator.vegidelivery.AppHarness.tap;
import static com.bridator.vegidelivery.AppHarness.text;
import static com.bridator.vegidelivery.AppHarness.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.ListView;

import com.bridator.vegidelivery.model.UrlDto;
import com.bridator.vegidelivery.util.AppSession;
import com.bridator.vegidelivery.view.AboutApp;
import com.bridator.vegidelivery.view.Notification;
import com.bridator.vegidelivery.view.Settings;
import com.bridator.vegidelivery.view.Support;
import com.bridator.vegidelivery.view.Wallet;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J43-J47: notifications, reward history, contact us, app info and settings. */
@RunWith(RobolectricTestRunner.class)
public class MiscJobsTest {

    /** Taps the drawer entry at this position and waits for the screen's first answer. */
    private static Fragment open(FragmentActivity main, int position) throws Exception {
        // The row's child view is passed along with the position, which is also used as the id. If
        // the menu has fewer children than position, getChildAt returns null.
        ListView menu = main.findViewById(R.id.lv_menu_list);
        menu.performItemClick(menu.getChildAt(position), position, position);
        // Idling the main looper first runs the fragment transaction the click queued. awaitServer
        // then lets the new screen's first request finish, so shown returns a fragment whose data
        // has loaded.
        shadowOf(Looper.getMainLooper()).idle();
        awaitServer();
        return shown(main);
    }

    /**
     * Returns the resource id Robolectric records for the ImageView's current drawable, so switch
     * states compare against R.drawable ids instead of pixels. It assumes the view holds a
     * drawable.
     */
    private static int switchImage(FragmentActivity main, int id) {
        return shadowOf(((ImageView) main.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void j43NotificationsListAndDeleteTheSelectedOnes() throws Exception {
        // Two orders plus one cancellation should produce three notifications.
        FragmentActivity main = loggedIn("kavi@example.com", "9700000001");
        orderDirectly(main, 1);
        orderDirectly(main, 2);
        // The order at index 0 of the stored orders is cancelled by posting straight to the
        // endpoint with the session's auth token, bypassing the cancel screen.
        String last = new JSONObject(SERVER.state("9700000001")).getJSONArray("orders").getJSONObject(0).getString("order_id");
        post("order/order_cancel", new AppSession(main).getUser().getResult().getAuthToken(),
                "order_id=" + last + "&order_cancel_reason=Changed+my+mind");
        assertTrue(open(main, 5) instanceof Notification);
        RecyclerView rows = main.findViewById(R.id.rv_faq);
        // Three rows: one per order and one for the cancellation, with the cancellation listed at
        // the top.
        idleUntil(() -> rows.getChildCount() == 3);
        assertEquals("Order cancelled", text(rows.getChildAt(0), R.id.tv_title));

        // With nothing selected, delete only shows a toast and sends no request.
        tap(main, R.id.iv_delete);
        assertEquals("Please select notifications to delete.", ShadowToast.getTextOfLatestToast());
        // Tapping a row's rl_item marks it selected, so the next delete has one item to send.
        rows.getChildAt(0).findViewById(R.id.rl_item).performClick();
        tap(main, R.id.iv_delete);
        // The first awaitServer lets the delete reply raise the alert. The second lets the reload
        // that follows finish before the row count is checked.
        awaitServer();
        assertEquals("1 notification is deleted.", alertMessage());
        awaitServer();
        // The adapter's item count is checked rather than the child count, so rows not laid out
        // still count. SERVER must agree and keep two.
        idleUntil(() -> rows.getAdapter().getItemCount() == 2);
        assertEquals(2, new JSONObject(SERVER.state("9700000001")).getJSONArray("notifications").length());
    }

    @Test
    public void j44RewardShowsTheBalanceAndTheHistoryOfEachOrder() throws Exception {
        FragmentActivity main = loggedIn("leela@example.com", "9700000002");
        // A single order of product 6 gives a balance of ₹15 and exactly one history row, marked
        // Earned with the same amount.
        orderDirectly(main, 6);
        assertTrue(open(main, 4) instanceof Wallet);
        assertEquals("₹15", text(main, R.id.tv_money));
        RecyclerView history = main.findViewById(R.id.rv_dash_board);
        idleUntil(() -> history.getChildCount() == 1);
        assertEquals("15", text(history.getChildAt(0), R.id.tv_price));
        assertEquals("Earned", text(history.getChildAt(0), R.id.tv_pay_type));
    }

    @Test
    public void j45ContactUsChecksEachFieldAndTheServerKeepsTheMessage() throws Exception {
        FragmentActivity guest = guest();
        assertTrue(open(guest, 1) instanceof Support);
        // The rows are cumulative: each one fixes the field the previous row failed on. The checks
        // are therefore reached in this order: name, mobile, mobile length, email, email format,
        // title, query. Column 5 is the string resource name expected in the alert.
        String[][] steps = {
                {"", "", "", "", "", "please_enter_name"}, {"Mohan", "", "", "", "", "please_enter_mobile_number"},
                {"Mohan", "98123", "", "", "", "please_enter_valid_mobile_number"},
                {"Mohan", "9812312312", "", "", "", "please_enter_email"},
                {"Mohan", "9812312312", "mohan@", "", "", "please_enter_valid_email"},
                {"Mohan", "9812312312", "mohan@example.com", "", "", "please_enter_title"},
                {"Mohan", "9812312312", "mohan@example.com", "Late delivery", "", "please_enter_query"},
        };
        int[] fields = {R.id.et_support_name, R.id.et_contact_num, R.id.et_support_email, R.id.et_support_title, R.id.et_support_query};
        for (String[] step : steps) {
            for (int i = 0; i < fields.length; i++) {
                // The columns map onto fields by index, so step[i] is typed into fields[i].
                type(guest, fields[i], step[i]);
            }
            tap(guest, R.id.bt_support_submit);
            // string resolves the resource name to its text. The name itself is the assertion
            // message, so a failure shows which step broke.
            assertEquals(step[5], string(guest, step[5]), alertMessage());
        }
        // Only the query needs typing, because the other four fields still hold the last row's
        // valid values.
        type(guest, R.id.et_support_query, "My order came an hour late.");
        tap(guest, R.id.bt_support_submit);
        awaitServer();
        // The thanks toast carries the name typed into the form.
        assertEquals("Thank you, Mohan. We will answer you soon.", ShadowToast.getTextOfLatestToast());
        // The first kept support message must carry the form's email and query.
        JSONObject kept = new JSONArray(SERVER.supportMessages()).getJSONObject(0);
        assertEquals("mohan@example.com", kept.getString("email"));
        assertEquals("My order came an hour late.", kept.getString("message"));
    }

    @Test
    public void j46AppInfoShowsTheShopAndItsActions() throws Exception {
        FragmentActivity main = loggedIn("nitin@example.com", "9700000003");
        assertTrue(open(main, 7) instanceof AboutApp);
        assertEquals("Version 1.0", text(main, R.id.tv_about_version));
        assertEquals("1800123456", text(main, R.id.tv_about_phone));
        assertEquals("admin@vegidelivery.test", text(main, R.id.tv_about_email));
        assertEquals("12 Market Road, Jaipur, Rajasthan 302001", text(main, R.id.tv_about_location));

        tap(main, R.id.tv_about_phone);
        // The call intent is read from the application, while email and website are read from the
        // activity. The email intent comes wrapped in a chooser, so the real mail intent is
        // unwrapped from EXTRA_INTENT.
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:1800123456", call.getDataString());
        tap(main, R.id.tv_about_email);
        Intent mail = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("support@vegidelivery.test", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        tap(main, R.id.tv_about_website);
        assertEquals("http://www.vegidelivery.test", shadowOf(main).getNextStartedActivity().getDataString());
        tap(main, R.id.tv_about_location);
        Intent map = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The map intent only has to contain the street in its data string.
        assertTrue(map.getDataString().contains("12 Market Road"));

        // After the session's URLs are replaced by a new UrlDto, reopening the screen ends in the
        // check-connection alert instead of the shop details.
        new AppSession(main).setUrls(new UrlDto());
        open(main, 7);
        assertEquals(main.getString(R.string.check_connection), alertMessage());
    }

    @Test
    public void j47SettingsSaveTheSwitchesAndSoundFollowsOnlyWhileNotificationsAreOn() throws Exception {
        FragmentActivity main = loggedIn("omkar@example.com", "9700000004");
        assertTrue(open(main, 9) instanceof Settings);
        assertEquals(R.drawable.ic_switch_on, switchImage(main, R.id.iv_btn_sound));

        // Turning sound off saves the switches at once and leaves vibration on.
        tap(main, R.id.iv_btn_sound);
        awaitServer();
        assertEquals(R.drawable.ic_switch_off, switchImage(main, R.id.iv_btn_sound));
        JSONObject saved = new JSONObject(SERVER.state("9700000004")).getJSONObject("settings");
        assertEquals("off", saved.getString("sound_status"));
        assertEquals("on", saved.getString("vibration_status"));

        // Turning notifications off also shows vibration off. A sound tap made while notifications
        // are off leaves sound off, on screen, on SERVER and in the session.
        tap(main, R.id.iv_btn_notification);
        awaitServer();
        assertEquals(R.drawable.ic_switch_off, switchImage(main, R.id.iv_btn_vibration));
        tap(main, R.id.iv_btn_sound);
        awaitServer();
        assertEquals(R.drawable.ic_switch_off, switchImage(main, R.id.iv_btn_sound));
        assertEquals("off", new JSONObject(SERVER.state("9700000004")).getJSONObject("settings").getString("notification_status"));
        assertTrue(!new AppSession(main).isSound());

        // Turning notifications back on restores sound to on, both on screen and on SERVER.
        tap(main, R.id.iv_btn_notification);
        awaitServer();
        assertEquals(R.drawable.ic_switch_on, switchImage(main, R.id.iv_btn_sound));
        assertEquals("on", new JSONObject(SERVER.state("9700000004")).getJSONObject("settings").getString("sound_status"));

        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is kept so it can be restored after the offline tap.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // With no active network, the tap raises the network-error alert. The later checks show
        // that notifications stay on, so nothing is saved.
        tap(main, R.id.iv_btn_notification);
        assertEquals(main.getString(R.string.network_error), alertMessage());
        shadowOf(connectivity).setActiveNetworkInfo(network);
        // Back online, a vibration tap saves all three switches, and the two restored to on keep
        // their values.
        tap(main, R.id.iv_btn_vibration);
        awaitServer();
        saved = new JSONObject(SERVER.state("9700000004")).getJSONObject("settings");
        assertEquals("on", saved.getString("notification_status"));
        assertEquals("on", saved.getString("sound_status"));
        assertEquals("off", saved.getString("vibration_status"));

        tap(main, R.id.tv_app_info);
        awaitServer();
        assertTrue(shown(main) instanceof AboutApp);
        // Back returns to Settings before logout. Logout must finish the activity and clear the
        // session's user.
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        tap(main, R.id.tv_logout);
        assertTrue(main.isFinishing());
        assertEquals(null, new AppSession(main).getUser());
    }
}
