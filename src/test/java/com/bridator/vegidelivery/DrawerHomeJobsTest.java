/*
 * Robolectric tests check the navigation drawer and the Home screen for guests and logged-in
 * users. They cover the menu size, which fragment each drawer position opens, sharing, sign-out,
 * the guest login prompt, the exit prompt, push-notification intents, and the Home banners and
 * categories. Activities come from AppHarness (guest, loggedIn, logIn, next, passSplash). Each
 * step that starts a fragment transaction or dialog is followed by idling the main looper, so the
 * change has run before shown(main) is read. Guest and logged-in drawers put the same entries at
 * different positions, so position numbers differ between the two users.
 */
package com.bridator.vegidelivery;

import static com.bridator.vegidelivery.AppHarness.alertMessage;
import static com.bridator.vegidelivery.AppHarness.idleFor;
import static com.bridator.vegidelivery.AppHarness.guest;
import static com.bridator.vegidelivery.AppHarness.idleUntil;
import static com.bridator.vegidelivery.AppHarness.logIn;
import static com.bridator.vegidelivery.AppHarness.loggedIn;
import static com.bridator.vegidelivery.AppHarness.next;
import static com.bridator.vegidelivery.AppHarness.passSplash;
import static com.bridator.vegidelivery.AppHarness.shown;
import static com.bridator.vegidelivery.AppHarness.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bridator.vegidelivery.container.MainActivity;
import com.bridator.vegidelivery.container.SplashActivity;
import com.bridator.vegidelivery.util.AppSession;
import com.bridator.vegidelivery.util.NotificationDialog;
import com.bridator.vegidelivery.view.AboutApp;
import com.bridator.vegidelivery.view.AddressList;
import com.bridator.vegidelivery.view.CartList;
import com.bridator.vegidelivery.view.CategoryList;
import com.bridator.vegidelivery.view.Home;
import com.bridator.vegidelivery.view.Login;
import com.bridator.vegidelivery.view.Notification;
import com.bridator.vegidelivery.view.OrderDetailPending;
import com.bridator.vegidelivery.view.Orders;
import com.bridator.vegidelivery.view.Support;
import com.bridator.vegidelivery.view.Wallet;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.Tricks.InfinitePagerAdapter;
import com.daimajia.slider.library.Tricks.ViewPagerEx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

/** J10-J17: the drawer, its entries, share, sign out, the guest prompt, exit, push intents and Home. */
@RunWith(RobolectricTestRunner.class)
public class DrawerHomeJobsTest {

    /** Taps the drawer entry at this position and returns the fragment it shows. */
    private static Fragment open(FragmentActivity main, int position) {
        ListView menu = main.findViewById(R.id.lv_menu_list);
        // The position is also passed as the row id. The row must already be laid out, since
        // getChildAt returns null for positions without a child view.
        menu.performItemClick(menu.getChildAt(position), position, position);
        // Idling the main looper runs the fragment transaction the click posts, so shown returns
        // the new screen rather than the old one.
        shadowOf(Looper.getMainLooper()).idle();
        return shown(main);
    }

    @Test
    public void j10HeaderAndMenusFollowWhoIsLoggedIn() throws Exception {
        FragmentActivity guest = guest();
        // A guest's drawer has four entries: Home, Support, About and Share at positions 0 to 3,
        // as j11 and j12 use them.
        assertEquals(4, ((ListView) guest.findViewById(R.id.lv_menu_list)).getAdapter().getCount());
        guest.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));

        tap(guest, R.id.tv_sign_out);
        // Signing out as a guest goes through the splash screen to login, where a newly created
        // account then logs in.
        FragmentActivity login = passSplash(next(guest));
        AppHarness.account("lata@example.com", "9100000001", "secret", true);
        FragmentActivity main = logIn(login, "9100000001", "secret");
        ListView menu = main.findViewById(R.id.lv_menu_list);
        // The logged-in drawer has ten entries; positions 0 to 7 open screens and 8 shares, as j11
        // and j12 check.
        assertEquals(10, menu.getAdapter().getCount());
        assertEquals("9100000001", ((TextView) main.findViewById(R.id.tv_user_mobile)).getText().toString());
        // The header picture may be set later than the text, so the test waits until the image
        // view holds a drawable.
        idleUntil(() -> ((ImageView) main.findViewById(R.id.iv_menu_profile)).getDrawable() != null);
    }

    @Test
    public void j11EachDrawerEntryOpensItsScreen() throws Exception {
        FragmentActivity guest = guest();
        Class<?>[] guestScreens = {Home.class, Support.class, AboutApp.class};
        for (int i = 0; i < guestScreens.length; i++) {
            assertEquals(guestScreens[i], open(guest, i).getClass());
        }

        FragmentActivity main = loggedIn("mala@example.com", "9100000002");
        Class<?>[] screens = {Home.class, Orders.class, CartList.class, AddressList.class, Wallet.class,
                Notification.class, Support.class, AboutApp.class};
        for (int i = 0; i < screens.length; i++) {
            assertEquals(screens[i], open(main, i).getClass());
        }

        Home home = (Home) open(main, 0);
        // addFragmentWithRemove shows Support in the container and takes Home out, so once the
        // looper idles Home is no longer added.
        home.addFragmentWithRemove(R.id.container, new Support(), "Support");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main) instanceof Support);
        assertTrue(!home.isAdded());
    }

    @Test
    public void j12ShareAppSendsTheShareTextForGuestsAndUsers() throws Exception {
        FragmentActivity guest = guest();
        open(guest, 3);
        // Share starts a chooser that wraps an ACTION_SEND intent whose text ends with the app's
        // package name.
        Intent chooser = shadowOf(guest).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(guest.getPackageName()));

        FragmentActivity main = loggedIn("nisha@example.com", "9100000003");
        // For a logged-in user share sits at position 8 rather than 3.
        open(main, 8);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void j13SignOutClearsTheUserAndShowsLogin() throws Exception {
        FragmentActivity main = loggedIn("olga@example.com", "9100000004");
        // Sign-out finishes the main activity, clears the stored user and starts the splash
        // screen, which leads on to Login.
        tap(main, R.id.tv_sign_out);
        assertTrue(main.isFinishing());
        AppSession session = new AppSession(main);
        assertNull(session.getUser());
        FragmentActivity splash = next(main);
        assertTrue(splash instanceof SplashActivity);
        assertTrue(shown(passSplash(splash)) instanceof Login);
    }

    @Test
    public void j14TheGuestsHeaderPictureLeadsToLogin() throws Exception {
        FragmentActivity guest = guest();
        tap(guest, R.id.iv_menu_profile);
        // The guest's header picture prompts with the guest message. Its positive button goes
        // through splash to login, after which getGquest returns an empty string.
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(guest.getString(R.string.guest_msg), alertMessage());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        FragmentActivity login = passSplash(next(guest));
        assertTrue(shown(login) instanceof Login);
        assertEquals("", new AppSession(login).getGquest());
    }

    @Test
    public void j15BackOnAnEmptyBackStackAsksThenCloses() throws Exception {
        FragmentActivity main = loggedIn("pooja@example.com", "9100000005");
        // Back with an empty back stack asks before closing, and the activity finishes only after
        // the positive button.
        main.onBackPressed();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.do_you_want_close_the_app), alertMessage());
        assertTrue(!main.isFinishing());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void j16PushIntentsRouteByTypeAndTheDialogOpensTheOrder() throws Exception {
        loggedIn("rina@example.com", "9100000006");
        // Dispatched, delivered and in-process pushes open OrderDetailPending, while ORDER_PLACED
        // opens Notification. Each push builds a fresh MainActivity, and the type is the assertion
        // message, so a failure names its case.
        String[] types = {"ORDER_DISPATCHED", "ORDER_DELIVERED", "ORDER_INPROCESS", "ORDER_PLACED"};
        Class<?>[] routes = {OrderDetailPending.class, OrderDetailPending.class, OrderDetailPending.class, Notification.class};
        for (int i = 0; i < types.length; i++) {
            Intent push = new Intent().putExtra("order_id", "7").putExtra("type", types[i]);
            FragmentActivity main = Robolectric.buildActivity(MainActivity.class, push).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(types[i], routes[i], shown(main).getClass());
        }

        Intent push = new Intent().putExtra("order_id", "7").putExtra("type", "ORDER_DELIVERED")
                .putExtra("title", "Order delivered").putExtra("message", "Your order 7 is delivered.");
        // NotificationDialog shows the push's title and message, and yes starts MainActivity
        // carrying the same order_id.
        NotificationDialog dialog = Robolectric.buildActivity(NotificationDialog.class, push).setup().get();
        assertEquals("Order delivered", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Your order 7 is delivered.", ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
        tap(dialog, R.id.tv_yes);
        Intent opened = shadowOf(dialog).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("7", opened.getStringExtra("order_id"));

        // Built with no extras, the dialog still finishes when yes is tapped.
        NotificationDialog bare = Robolectric.buildActivity(NotificationDialog.class).setup().get();
        tap(bare, R.id.tv_yes);
        assertTrue(bare.isFinishing());
    }

    @Test
    public void j17HomeShowsTheBannersAndCategoriesAndOpensThem() throws Exception {
        FragmentActivity main = loggedIn("sita@example.com", "9100000007");
        // The category labels arrive with Home's data, so the test waits for Vegetables before
        // reading the rest.
        idleUntil(() -> "Vegetables".contentEquals(((TextView) main.findViewById(R.id.tv_vegitable)).getText()));
        assertEquals("Fruits", ((TextView) main.findViewById(R.id.tv_fruits)).getText().toString());
        SliderLayout slider = main.findViewById(R.id.slider);
        ViewPagerEx pages = slider.findViewById(com.daimajia.slider.library.R.id.daimajia_slider_viewpager);
        // getRealCount gives the two banners behind the looping pager adapter. The current slide's
        // URL must start with the session's base URL plus uploads/slider/.
        assertEquals(2, ((InfinitePagerAdapter) pages.getAdapter()).getRealCount());
        assertTrue(slider.getCurrentSlider().getUrl().startsWith(new AppSession(main).getUrls().getResult().getBase_url() + "uploads/slider/"));
        // The cart badge stays hidden before anything is added.
        assertEquals(View.GONE, main.findViewById(R.id.tv_quantity).getVisibility());

        // The Fruits tile opens CategoryList with subject Fruits. Back then returns to Home, and
        // the cart tile opens CartList.
        tap(main, R.id.rl_fruits);
        assertTrue(shown(main) instanceof CategoryList);
        assertEquals("Fruits", shown(main).getArguments().getString("subject"));
        main.onBackPressed();
        idleFor(100);
        assertTrue(shown(main) instanceof Home);

        tap(main, R.id.rl_cart);
        assertTrue(shown(main) instanceof CartList);
    }
}
