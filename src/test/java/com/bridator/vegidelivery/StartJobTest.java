/*
 * Checks the app's start under Robolectric, each test launching an activity and waiting through
 * AppHarness helpers. The first test waits until the session holds the fetched URL configuration
 * and checks three of its values, then waits for the Login screen. The second test sends the
 * splash activity to the background, lets time pass and brings it back, still expecting Login. The
 * third test removes the active network and checks the dialog the launch shows.
 */
package com.bridator.vegidelivery;

import static com.bridator.vegidelivery.AppHarness.idleFor;
import static com.bridator.vegidelivery.AppHarness.idleUntil;
import static com.bridator.vegidelivery.AppHarness.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.bridator.vegidelivery.container.SplashActivity;
import com.bridator.vegidelivery.model.UrlDto;
import com.bridator.vegidelivery.util.AppSession;
import com.bridator.vegidelivery.view.Login;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** J1: the start. */
@RunWith(RobolectricTestRunner.class)
public class StartJobTest {
    @Test
    public void j1StartFetchesAndStoresTheConfigurationThenShowsLogin() throws Exception {
        FragmentActivity activity = (FragmentActivity) AppHarness.launch();
        AppSession session = new AppSession(activity);
        // The configuration arrives after launch, so without this wait getUrls() could still be
        // null and the next line would throw.
        idleUntil(() -> session.getUrls() != null);
        UrlDto.Result urls = session.getUrls().getResult();
        assertEquals(AppHarness.API, urls.getWebServiceDirectory());
        assertEquals(AppHarness.API + "customer/", urls.getCustomer());
        assertEquals("5", urls.getGST_PERCENTAGE());

        // Login is awaited only after 4000 ms of idling, the same span the splash test below lets
        // pass.
        idleFor(4000);
        idleUntil(() -> shown(activity) instanceof Login);
        assertTrue(activity.findViewById(R.id.et_user).isShown());
    }

    @Test
    public void j1LeavingDuringTheSplashStillShowsLoginOnReturn() throws Exception {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Stops the activity with its state saved, as when the user leaves, so the 4000 ms below
        // pass while the splash is not in the foreground.
        splash.pause().saveInstanceState(new Bundle()).stop();
        idleFor(4000);
        // Back in the foreground, the splash must still move on to Login even though the wait ran
        // out while it was stopped.
        splash.restart().resume();
        idleUntil(() -> shown(splash.get()) instanceof Login);
    }

    @Test
    public void j1OfflineShowsTheNetworkDialogWithTitleAndMessageTheRightWayRound() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With a null active network, the app sees no connection when it launches.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        FragmentActivity activity = (FragmentActivity) AppHarness.launch();
        // This is the most recent dialog that was shown; if none appeared, the next line fails
        // with a NullPointerException.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // These two checks fail if the title and the message are swapped.
        assertEquals(activity.getString(R.string.Whoops), shadowOf(dialog).getTitle().toString());
        assertEquals(activity.getString(R.string.network_error), shadowOf(dialog).getMessage().toString());
    }
}
