package com.bridator.vegidelivery;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bridator.vegidelivery.util.AppSession;
import com.bridator.vegidelivery.view.CartList;
import com.bridator.vegidelivery.view.ConfirmOrder;
import com.bridator.vegidelivery.view.Home;
import com.bridator.vegidelivery.view.Login;

import org.json.JSONObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import server.ShopServer;

/**
 * Runs the app as a user would on this host: the shop's server stand-in in-process (its address is
 * the app's base_url setting), the launcher activity that the manifest names, and the main looper
 * driven until the screen has what the user waits for.
 */
public final class AppHarness {
    public static final ShopServer SERVER = new ShopServer();
    public static final String API;

    static {
        // Retrofit calls back on the main looper only when it believes it runs on Android.
        System.setProperty("java.vm.name", "Dalvik");
        // Spinners tell their listener of a selection once, on layout, as on a device (Robolectric
        // otherwise also calls it at once from setSelection).
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        try {
            API = SERVER.start(0);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("base_url", API);
    }

    private AppHarness() {
    }

    /**
     * Starts the launcher activity named in the manifest, as the device's launcher would, on a
     * device whose user has granted the phone-state permission the app asks for.
     */
    public static Activity launch() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, intent).setup().get();
    }

    /** Starts the launcher activity and waits until the splash has passed to Login. */
    public static FragmentActivity launchToLogin() throws Exception {
        return passSplash((FragmentActivity) launch());
    }

    /** Waits on the splash screen of this activity until Login shows. */
    public static FragmentActivity passSplash(FragmentActivity activity) throws Exception {
        idleFor(4000);
        idleUntil(() -> shown(activity) instanceof Login);
        return activity;
    }

    /** Continues as a guest from the Login screen and returns the MainActivity it opens. */
    public static FragmentActivity guest() throws Exception {
        FragmentActivity login = launchToLogin();
        tap(login, R.id.tv_continue_as_geust);
        return next(login);
    }

    /** Creates and shows the activity that this one started last, as Android would. */
    public static FragmentActivity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return (FragmentActivity) Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Types text into the EditText with this id, replacing what was there. */
    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps the view with this id and runs what the tap queued. */
    public static void tap(Activity activity, int id) {
        assertTrue(activity.findViewById(id).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The app's string resource with this name. */
    public static String string(Activity activity, String name) {
        return activity.getString(activity.getResources().getIdentifier(name, "string", activity.getPackageName()));
    }

    /** The message of the alert dialog shown last (progress dialogs aside). */
    public static String alertMessage() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof AlertDialog && !(shown.get(i) instanceof ProgressDialog)) {
                return shadowOf((AlertDialog) shown.get(i)).getMessage().toString();
            }
        }
        throw new AssertionError("no dialog shown");
    }

    /** Logs in from the Login screen and returns the MainActivity it opens. */
    public static FragmentActivity logIn(FragmentActivity login, String id, String password) throws Exception {
        type(login, R.id.et_user, id);
        type(login, R.id.et_password, password);
        tap(login, R.id.bt_login);
        idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        return next(login);
    }

    /** Adds each product (title, tile) from its category list, then opens the cart. */
    public static RecyclerView cartWith(FragmentActivity main, int tile, String... titles) throws Exception {
        idleUntil(() -> text(main, R.id.tv_fruits).length() > 0);
        tap(main, tile);
        RecyclerView products = main.findViewById(R.id.rv_home);
        idleUntil(() -> products.getChildCount() > 0);
        for (String title : titles) {
            row(products, R.id.tv_item_name, title).findViewById(R.id.iv_cart).performClick();
            awaitServer();
        }
        tap(main, R.id.rl_cart);
        RecyclerView cart = main.findViewById(R.id.rv_list);
        idleUntil(() -> shown(main) instanceof CartList && cart.getChildCount() == titles.length);
        return cart;
    }

    /** Saves an address for the logged-in user on the server, as the address book would. */
    public static void address(FragmentActivity main) throws Exception {
        post("customer/add_address", new AppSession(main).getUser().getResult().getAuthToken(),
                "name=Home&mobile_number=9812345678&address=4+Lake+View&pincode=302001&country=1&state=1&city=1"
                        + "&latitude=26.91&longitude=75.78");
    }

    /** Opens checkout from the cart and waits for its totals, addresses and reward balance. */
    public static void checkout(FragmentActivity main) throws Exception {
        tap(main, R.id.tv_req_for_quote);
        idleUntil(() -> shown(main) instanceof ConfirmOrder && text(main, R.id.tvGrandTotal).startsWith("₹")
                && ((RecyclerView) main.findViewById(R.id.rv_shop_address)).getChildCount() > 0);
        awaitServer();
    }

    /**
     * Orders Spinach (25.00 each) for the logged-in user straight through the server, as the
     * user's other device would: adds it to the cart, then places the order.
     */
    public static void orderDirectly(FragmentActivity main, int quantity) throws Exception {
        String token = new AppSession(main).getUser().getResult().getAuthToken();
        String subTotal = quantity * 25 + ".00";
        post("product/add_to_cart", token, "cart_json=" + URLEncoder.encode(
                "[{\"product_id\":\"3\",\"option\":\"\",\"quantity\":\"" + quantity + "\"}]", "UTF-8"));
        post("order/create", token, "order_json=" + URLEncoder.encode("{\"item_details\":[{\"product_id\":\"3\","
                + "\"name\":\"Spinach\",\"quantity\":\"" + quantity + "\",\"price\":\"25.00\",\"offer_price\":\"25.00\","
                + "\"subtotal\":\"" + subTotal + "\",\"offer\":\"\",\"option\":\"\"}],\"sub_total\":\"" + subTotal + "\","
                + "\"shipping\":\"40.00\",\"total\":\"" + subTotal + "\",\"GST_PERCENTAGE\":\"0.00\",\"shipping_method\":\"COD\","
                + "\"shipping_details\":{}}", "UTF-8"));
    }

    /** Confirms the order for the first saved address and waits until Home shows. */
    public static void placeOrder(FragmentActivity main) throws Exception {
        ((RecyclerView) main.findViewById(R.id.rv_shop_address)).getChildAt(0).performClick();
        tap(main, R.id.bt_shop_confirm);
        idleUntil(() -> shown(main) instanceof Home);
    }

    /**
     * A verified customer with a full profile (named after the e-mail, surname "Customer"), made
     * through the server's registration, logged in from the app's start.
     */
    public static FragmentActivity loggedIn(String email, String mobile) throws Exception {
        String token = account(email, mobile, "secret", true);
        String name = Character.toUpperCase(email.charAt(0)) + email.substring(1, email.indexOf('@'));
        post("customer/edit_profile", token, "first_name=" + name + "&last_name=Customer&email="
                + URLEncoder.encode(email, "UTF-8") + "&contact_number=" + mobile);
        return logIn(launchToLogin(), mobile, "secret");
    }

    /** The row of this list whose TextView with the given id reads text, scrolled into view; fails when none does. */
    public static View row(RecyclerView list, int textId, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            idleFor(20);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            TextView label = holder == null ? null : holder.itemView.findViewById(textId);
            if (label != null && text.contentEquals(label.getText())) {
                return holder.itemView;
            }
        }
        throw new AssertionError("no row reads " + text);
    }

    /** Binds the list's row at position first, then the row at position next, into one holder, as a recycled holder is. */
    @SuppressWarnings("unchecked")
    public static View recycled(RecyclerView list, int first, int next) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(first));
        adapter.bindViewHolder(holder, first);
        adapter.bindViewHolder(holder, next);
        return holder.itemView;
    }

    /** The text of the TextView with this id in view, as shown. */
    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The text of the TextView with this id on the activity's screen. */
    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /**
     * Registers an account on the server, as another device would, and verifies it if asked.
     * Returns its auth token.
     */
    public static String account(String email, String mobile, String password, boolean verified) throws Exception {
        JSONObject user = new JSONObject(post("auth/registration", null, "contact_number=" + mobile
                + "&email=" + URLEncoder.encode(email, "UTF-8") + "&password=" + password)).getJSONObject("result");
        if (verified) {
            post("auth/check_code", user.getString("auth_token"), "verification_code=" + SERVER.lastCode(mobile));
        }
        return user.getString("auth_token");
    }

    /** Posts a form to the server's API as another client would, and returns the answer's text. */
    public static String post(String path, String token, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(API + path).openConnection();
        connection.setDoOutput(true);
        if (token != null) {
            connection.setRequestProperty("token", token);
        }
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }

    /** Runs the main looper (and its clock) until done holds; fails after 10 s of real time. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out waiting", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /** Waits until the app's request in flight, shown by its progress dialog, has been answered. */
    public static void awaitServer() throws InterruptedException {
        idleUntil(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing()));
    }

    /** Lets the main looper's clock run on, e.g. past the splash delay. */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The fragment shown in the activity's container. */
    public static Fragment shown(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Draws the activity's window into target/screens/name.png (needs @GraphicsMode(NATIVE)). */
    public static File screenshot(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File out = new File("target/screens/" + name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        return out;
    }
}
