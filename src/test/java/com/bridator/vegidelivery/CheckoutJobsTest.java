/*
 * Robolectric tests drive the logged-in app through the cart, checkout and order placement, then
 * check both the screens and the fake server's recorded state. Each test gets a main activity from
 * the harness (usually loggedIn, once account plus logIn) and fills the cart with cartWith. It
 * then moves on with tap, awaitServer and idleUntil, so server replies and fragment changes land
 * before anything is asserted. SERVER.state(mobile) returns a JSON document whose cart, orders and
 * rewardPoints entries are compared with the totals on screen. Each test uses its own mobile
 * number, so no test reads state another test left.
 */
package com.bridator.vegidelivery;

import static com.bridator.vegidelivery.AppHarness.SERVER;
import static com.bridator.vegidelivery.AppHarness.account;
import static com.bridator.vegidelivery.AppHarness.address;
import static com.bridator.vegidelivery.AppHarness.cartWith;
import static com.bridator.vegidelivery.AppHarness.checkout;
import static com.bridator.vegidelivery.AppHarness.placeOrder;
import static com.bridator.vegidelivery.AppHarness.alertMessage;
import static com.bridator.vegidelivery.AppHarness.awaitServer;
import static com.bridator.vegidelivery.AppHarness.idleFor;
import static com.bridator.vegidelivery.AppHarness.idleUntil;
import static com.bridator.vegidelivery.AppHarness.launchToLogin;
import static com.bridator.vegidelivery.AppHarness.logIn;
import static com.bridator.vegidelivery.AppHarness.loggedIn;
import static com.bridator.vegidelivery.AppHarness.recycled;
import static com.bridator.vegidelivery.AppHarness.row;
import static com.bridator.vegidelivery.AppHarness.shown;
import static com.bridator.vegidelivery.AppHarness.tap;
import static com.bridator.vegidelivery.AppHarness.text;
import static com.bridator.vegidelivery.AppHarness.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.bridator.vegidelivery.util.AppSession;
import com.bridator.vegidelivery.util.FullViewFragment;
import com.bridator.vegidelivery.view.AddAddress;
import com.bridator.vegidelivery.view.CartList;
import com.bridator.vegidelivery.view.Home;
import com.bridator.vegidelivery.view.MyAccount;
import com.bridator.vegidelivery.view.ProductDetails;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J28-J34: the cart, quantities, delete, continue shopping, checkout, reward points and placing the order. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutJobsTest {

    /**
     * Parses the server state for this mobile and returns the first element of its orders array,
     * which the tests read as the order just placed. It throws JSONException when there is no
     * orders array or it is empty, so call it only after placeOrder.
     */
    private static JSONObject lastOrder(String mobile) throws Exception {
        return new JSONObject(SERVER.state(mobile)).getJSONArray("orders").getJSONObject(0);
    }

    @Test
    public void j28TheCartShowsItsRowsAndTotalOrTheServersMessageWhenEmpty() throws Exception {
        FragmentActivity main = loggedIn("kiran@example.com", "9300000001");
        // The Fruits label is filled in after Home loads its data, so waiting for it makes sure
        // Home is ready before the cart is opened.
        idleUntil(() -> text(main, R.id.tv_fruits).length() > 0);
        tap(main, R.id.rl_cart);
        awaitServer();
        // With nothing added yet, the cart screen shows the server's empty-cart message in
        // tv_error instead of rows.
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_error).getVisibility());
        assertEquals("Your cart is empty.", text(main, R.id.tv_error));

        main.onBackPressed();
        idleUntil(() -> shown(main) instanceof Home);
        // Tomato, Onion and Spinach total ₹110.00; with Tomato at ₹40 and Onion at ₹45 (see j29),
        // Spinach accounts for the remaining ₹25.
        RecyclerView cart = cartWith(main, R.id.rl_vegitable, "Tomato", "Onion", "Spinach");
        assertEquals("₹110.00", text(main, R.id.tv_total_amount));
        View onion = row(cart, R.id.tv_item_name_eng, "Onion");
        assertEquals("₹45.00", text(onion, R.id.tv_discount));
        // The Onion row has one child in its option container, while the view from recycled(cart,
        // 1, 2) must have an empty one.
        assertEquals(1, ((ViewGroup) onion.findViewById(R.id.ll_option)).getChildCount());
        assertEquals(0, ((ViewGroup) recycled(cart, 1, 2).findViewById(R.id.ll_option)).getChildCount());
    }

    @Test
    public void j22AndJ27ACartRowOpensTheProductAndItsImageOpensFullScreen() throws Exception {
        FragmentActivity main = loggedIn("kamal@example.com", "9300000010");
        RecyclerView cart = cartWith(main, R.id.rl_vegitable, "Potato");
        row(cart, R.id.tv_item_name_eng, "Potato").performClick();
        // The wait also checks the product name, so a ProductDetails screen still showing an
        // earlier product cannot satisfy it.
        idleUntil(() -> shown(main) instanceof ProductDetails && "Potato".equals(text(main, R.id.tv_item_name)));
        assertEquals("1", text(main, R.id.tv_points));

        main.onBackPressed();
        // Back returns to the cart, and the wait holds until the list has rebound its single
        // Potato row, because the image click below needs that row's view.
        idleUntil(() -> shown(main) instanceof CartList && ((RecyclerView) main.findViewById(R.id.rv_list)).getChildCount() == 1);
        row(main.findViewById(R.id.rv_list), R.id.tv_item_name_eng, "Potato").findViewById(R.id.iv_cart_item).performClick();
        idleFor(100);
        assertTrue(shown(main) instanceof FullViewFragment);
    }

    @Test
    public void j29QuantitiesAndDeleteChangeTheRowsTotalsAndBadge() throws Exception {
        FragmentActivity main = loggedIn("meera@example.com", "9300000003");
        RecyclerView cart = cartWith(main, R.id.rl_vegitable, "Tomato", "Onion");
        // Plus on Tomato raises its quantity to 2: 2 × ₹40 + ₹45 for Onion gives ₹125.00, and the
        // first server cart entry records quantity 2.
        row(cart, R.id.tv_item_name_eng, "Tomato").findViewById(R.id.iv_circle_plus).performClick();
        awaitServer();
        assertEquals("₹125.00", text(main, R.id.tv_total_amount));
        assertEquals("2", new JSONObject(SERVER.state("9300000003")).getJSONArray("cart").getJSONObject(0).getString("quantity"));
        // Minus brings Tomato back to 1, so the total returns to ₹40 + ₹45 = ₹85.00.
        row(cart, R.id.tv_item_name_eng, "Tomato").findViewById(R.id.iv_circle_minus).performClick();
        awaitServer();
        assertEquals("₹85.00", text(main, R.id.tv_total_amount));

        row(cart, R.id.tv_item_name_eng, "Onion").findViewById(R.id.iv_delete).performClick();
        // Delete asks for confirmation in a dialog. Onion is gone only after its yes button and
        // the server reply, leaving ₹40.00, a badge of 1 and one server cart entry.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        awaitServer();
        assertEquals("₹40.00", text(main, R.id.tv_total_amount));
        assertEquals("1", text(main, R.id.tv_quantity));
        assertEquals(1, new JSONObject(SERVER.state("9300000003")).getJSONArray("cart").length());
    }

    @Test
    public void j30ContinueShoppingReturnsHome() throws Exception {
        FragmentActivity main = loggedIn("neha@example.com", "9300000004");
        cartWith(main, R.id.rl_fruits, "Banana");
        tap(main, R.id.tv_continue_shopping);
        idleFor(100);
        assertTrue(shown(main) instanceof Home);
    }

    @Test
    public void j31CheckoutSendsAnIncompleteProfileToMyAccount() throws Exception {
        // The account is created here and logged in by hand rather than through loggedIn. Checkout
        // then asks to complete the profile, and the positive button leads to MyAccount.
        account("omar@example.com", "9300000005", "secret", true);
        FragmentActivity main = logIn(launchToLogin(), "9300000005", "secret");
        cartWith(main, R.id.rl_fruits, "Banana");
        tap(main, R.id.tv_req_for_quote);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.please_complete_profile), text(ask.getWindow().getDecorView(), android.R.id.message));
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(100);
        assertTrue(shown(main) instanceof MyAccount);
    }

    @Test
    public void j32CheckoutShowsTheTotalsTheAddressesAndRefusesNoAddress() throws Exception {
        FragmentActivity main = loggedIn("pia@example.com", "9300000006");
        address(main);
        cartWith(main, R.id.rl_vegitable, "Tomato", "Onion");
        checkout(main);
        // Subtotal ₹85.00 is Tomato ₹40 plus Onion ₹45, and GST at 5% is ₹4.25. Shipping adds ₹40,
        // so the grand total is 85 + 4.25 + 40 = ₹129.25. The shipping text keeps a space after
        // the rupee sign, unlike the others.
        assertEquals("₹85.00", text(main, R.id.tvTotal));
        assertEquals("Gst (5%): ", text(main, R.id.tvVatTaxTxt));
        assertEquals("₹4.25", text(main, R.id.tvVatTax));
        assertEquals("₹ 40.00", text(main, R.id.tvShippingCharge));
        assertEquals("₹129.25", text(main, R.id.tvGrandTotal));
        RecyclerView addresses = main.findViewById(R.id.rv_shop_address);
        // The address added by address(main) appears as the first row of the checkout's address
        // list.
        assertTrue(text(addresses.getChildAt(0), R.id.tv_address_description).contains("4 Lake View, Jaipur"));

        // Confirming with no address selected brings up the select-address alert; tapping the
        // address field then opens AddAddress.
        tap(main, R.id.bt_shop_confirm);
        assertEquals(main.getString(R.string.select_address), alertMessage());
        tap(main, R.id.tvAddress);
        assertTrue(shown(main) instanceof AddAddress);
    }

    @Test
    public void j33RewardPointsStayWithinTheBalanceAndMaximumAndComeOffTheTotal() throws Exception {
        FragmentActivity main = loggedIn("ravi@example.com", "9300000007");
        address(main);
        cartWith(main, R.id.rl_fruits, "Mango");
        checkout(main);
        placeOrder(main);
        // The first Mango order earns 15 reward points, which become the balance spent below.
        assertEquals(15, new JSONObject(SERVER.state("9300000007")).getInt("rewardPoints"));

        cartWith(main, R.id.rl_fruits, "Banana");
        checkout(main);
        assertEquals("₹82.00", text(main, R.id.tvGrandTotal));
        tap(main, R.id.tv_apply_rewards);
        // Twenty-five plus taps stop at 15, the whole balance, and the grand total drops by that
        // amount: 82 − 15 = ₹67.00.
        for (int i = 0; i < 25; i++) {
            tap(main, R.id.ib_plus_ship);
        }
        assertEquals("15", text(main, R.id.et_shipping_charge));
        assertEquals("₹67.00", text(main, R.id.tvGrandTotal));
        // One minus leaves 14 points, and applying commits ₹14.00 off. The placed order's total is
        // therefore 82 − 14 = 68.0, with used_reward_points 14.
        tap(main, R.id.ib_minus_ship);
        tap(main, R.id.tv_apply_rewards);
        assertEquals("₹14.00", text(main, R.id.tv_reward_price));
        placeOrder(main);
        JSONObject order = lastOrder("9300000007");
        assertEquals("68.0", order.getString("total"));
        assertEquals("14", order.getString("used_reward_points"));
        assertEquals(5, new JSONObject(SERVER.state("9300000007")).getInt("rewardPoints"));
    }

    @Test
    public void j33TheMaximumCapsThePointsAndCommittingNoneKeepsTheTotal() throws Exception {
        FragmentActivity main = loggedIn("sana@example.com", "9300000008");
        address(main);
        RecyclerView cart = cartWith(main, R.id.rl_fruits, "Mango");
        // Two plus taps make three Mangoes, and that order earns 45 points, three times the 15
        // that one Mango earned in the previous test.
        for (int i = 0; i < 2; i++) {
            row(cart, R.id.tv_item_name_eng, "Mango").findViewById(R.id.iv_circle_plus).performClick();
            awaitServer();
        }
        checkout(main);
        placeOrder(main);
        assertEquals(45, new JSONObject(SERVER.state("9300000008")).getInt("rewardPoints"));

        cartWith(main, R.id.rl_fruits, "Banana");
        checkout(main);
        tap(main, R.id.tv_apply_rewards);
        for (int i = 0; i < 25; i++) {
            tap(main, R.id.ib_plus_ship);
        }
        // Even with 45 points available the counter stops at 20, so here the maximum, not the
        // balance, sets the cap.
        assertEquals("20", text(main, R.id.et_shipping_charge));
        // Twenty minus taps bring the points to 0. Applying zero leaves the total at ₹82.00, and
        // the order is saved with total 82.0.
        for (int i = 0; i < 20; i++) {
            tap(main, R.id.ib_minus_ship);
        }
        tap(main, R.id.tv_apply_rewards);
        assertEquals("₹82.00", text(main, R.id.tvGrandTotal));
        placeOrder(main);
        assertEquals("82.0", lastOrder("9300000008").getString("total"));
    }

    @Test
    public void j34PlacingTheOrderSendsItemsAddressAndTotalsAndEmptiesTheCart() throws Exception {
        FragmentActivity main = loggedIn("tara@example.com", "9300000009");
        address(main);
        cartWith(main, R.id.rl_vegitable, "Tomato", "Onion");
        checkout(main);
        // The delivery instruction typed here is stored as the order's comment.
        type(main, R.id.et_shop_inst, "Ring the bell");
        placeOrder(main);
        // After placing, the confirmation alert names the order number and the cart badge is
        // hidden, matching the emptied server cart.
        assertTrue(alertMessage().startsWith("Your order #"));
        assertEquals(View.GONE, main.findViewById(R.id.tv_quantity).getVisibility());

        JSONObject state = new JSONObject(SERVER.state("9300000009"));
        assertEquals(0, state.getJSONArray("cart").length());
        JSONObject order = state.getJSONArray("orders").getJSONObject(0);
        // The stored order repeats the checkout figures from j32 for the same Tomato and Onion
        // cart: 85.00 + 4.25 + 40.00 = 129.25, paid by COD.
        assertEquals("85.00", order.getString("sub_total"));
        assertEquals("4.25", order.getString("gst"));
        assertEquals("40.00", order.getString("shipping"));
        assertEquals("129.25", order.getString("total"));
        assertEquals("Ring the bell", order.getString("comment"));
        assertEquals("COD", order.getString("shipping_method"));
        // The order address carries the name, city and coordinates of the address added by
        // address(main).
        JSONObject address = order.getJSONObject("order_address");
        assertEquals("Home", address.getString("shipping_name"));
        assertEquals("Jaipur", address.getString("shipping_city"));
        assertEquals("26.91", address.getString("shipping_latitude"));
        assertEquals("75.78", address.getString("shipping_longitude"));
        // Items keep cart order: Tomato first, then Onion, whose subtotal equals its ₹45.00 offer
        // price for the single unit added.
        JSONArray items = order.getJSONArray("order_item");
        assertEquals("Tomato", items.getJSONObject(0).getString("name"));
        assertEquals("45.00", items.getJSONObject(1).getString("offer_price"));
        assertEquals("45.00", items.getJSONObject(1).getString("subtotal"));
    }
}
