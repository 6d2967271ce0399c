package com.bridator.vegidelivery;

import static com.bridator.vegidelivery.AppHarness.idleFor;
import static com.bridator.vegidelivery.AppHarness.idleUntil;
import static com.bridator.vegidelivery.AppHarness.screenshot;
import static com.bridator.vegidelivery.AppHarness.shown;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.bridator.vegidelivery.util.AppSession;
import com.bridator.vegidelivery.view.Login;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start on this host (README: mvn test -Dtest=StartApp): the launcher activity with the
 * shop's server stand-in; each screen shown lands as a PNG in target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Activity activity = AppHarness.launch();
        idleUntil(() -> new AppSession(activity).getUrls() != null);
        screenshot(activity, "1-splash");
        idleFor(4000);
        idleUntil(() -> shown((FragmentActivity) activity) instanceof Login);
        idleFor(300);
        screenshot(activity, "2-login");
    }
}
