/*
 * Covers My Orders under Robolectric: ordering of the list, status tabs, paging, the order detail
 * screen and cancelling. Orders are made either through the UI with order (cart, checkout, place)
 * or directly with orderDirectly. Statuses are changed in SERVER with setOrderStatus before the
 * screen loads them. Each helper waits until the view it hands back has data, so later assertions
 * never read an empty list. The tests then compare the screen's text with what SERVER stores.
 */
package com.bridator.vegidelivery;

import static com.bridator.vegidelivery.AppHarness.SERVER;
import static com.bridator.vegidelivery.AppHarness.address;
import static com.bridator.vegidelivery.AppHarness.alertMessage;
import static com.bridator.vegidelivery.AppHarness.awaitServer;
import static com.bridator.vegidelivery.AppHarness.cartWith;
import static com.bridator.vegidelivery.AppHarness.checkout;
import static com.bridator.vegidelivery.AppHarness.idleFor;
import static com.bridator.vegidelivery.AppHarness.idleUntil;
import static com.bridator.vegidelivery.AppHarness.loggedIn;
import static com.bridator.vegidelivery.AppHarness.placeOrder;
import static com.bridator.vegidelivery.AppHarness.orderDirectly;
import static com.bridator.vegidelivery.AppHarness.recycled;
import static com.bridator.vegidelivery.AppHarness.shown;
import static com.bridator.vegidelivery.AppHarness.tap;
import static com.bridator.vegidelivery.AppHarness.text;
import static com.bridator.vegidelivery.AppHarness.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Paint;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bridator.vegidelivery.view.OrderDetailPending;
import com.bridator.vegidelivery.view.Orders;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J35-J37: my orders with status tabs and paging, an order's detail, cancelling an order. */
@RunWith(RobolectricTestRunner.class)
public class OrdersJobsTest {

    /** Opens My Orders from the drawer and waits for its status tabs and first rows. */
    private static RecyclerView myOrders(FragmentActivity main) throws Exception {
        // Position 1 of the logged-in drawer opens My Orders.
        ListView menu = main.findViewById(R.id.lv_menu_list);
        menu.performItemClick(menu.getChildAt(1), 1, 1);
        // Waits for three things at once: the Orders fragment, its tabs, and at least one row.
        // Call it only after an order exists, or the condition is never met.
        idleUntil(() -> shown(main) instanceof Orders && ((TabLayout) main.findViewById(R.id.tb_orders)).getTabCount() > 0
                && ((RecyclerView) main.findViewById(R.id.rv_orders)).getChildCount() > 0);
        // awaitServer then drains any request still pending for the list.
        awaitServer();
        return main.findViewById(R.id.rv_orders);
    }

    /** Places one order of the products through the app, from Home to the order's confirmation. */
    private static void order(FragmentActivity main, int tile, String... titles) throws Exception {
        // The UI-ordering tests set an address with address(main) before calling this, since
        // checkout uses it.
        cartWith(main, tile, titles);
        checkout(main);
        placeOrder(main);
    }

    private static void selectTab(FragmentActivity main, String title) throws Exception {
        // Tab text is a CharSequence, hence contentEquals. A title that matches no tab selects
        // nothing, but the helper still waits for the server.
        TabLayout tabs = main.findViewById(R.id.tb_orders);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (title.contentEquals(tabs.getTabAt(i).getText())) {
                tabs.getTabAt(i).select();
            }
        }
        // Selecting a tab reloads the list for that status. Waiting here makes the next read see
        // the filtered rows.
        awaitServer();
    }

    private static void openOrder(FragmentActivity main, RecyclerView list, int position) throws Exception {
        // position indexes the RecyclerView's laid-out children, not adapter positions.
        list.getChildAt(position).performClick();
        // A non-empty status text means the detail request has been answered.
        idleUntil(() -> shown(main) instanceof OrderDetailPending && text(main, R.id.tv_order_detail_status).length() > 0);
    }

    @Test
    public void j35MyOrdersListsNewestFirstAndEachTabListsItsStatus() throws Exception {
        FragmentActivity main = loggedIn("uma@example.com", "9400000001");
        address(main);
        order(main, R.id.rl_vegitable, "Tomato");
        order(main, R.id.rl_fruits, "Banana");
        // Index 1 of the stored orders is marked Delivered, so the Pending row at the top of the
        // list is the other order.
        JSONObject first = new JSONObject(SERVER.state("9400000001")).getJSONArray("orders").getJSONObject(1);
        SERVER.setOrderStatus("9400000001", first.getString("order_id"), "Delivered");

        RecyclerView list = myOrders(main);
        // Six status tabs are expected.
        assertEquals(6, ((TabLayout) main.findViewById(R.id.tb_orders)).getTabCount());
        assertEquals(2, list.getChildCount());
        View newest = list.getChildAt(0);
        assertEquals("Pending", text(newest, R.id.tv_order_status));
        // The status text is coloured with pending_color.
        assertEquals(main.getResources().getColor(R.color.pending_color), ((TextView) newest.findViewById(R.id.tv_order_status)).getCurrentTextColor());
        assertEquals("₹82.00", text(newest, R.id.tv_order_price));
        assertEquals("1", text(newest, R.id.tv_order_noitem));
        assertEquals("COD", text(newest, R.id.tv_store_order_payment));

        selectTab(main, "Delivered");
        idleUntil(() -> list.getChildCount() == 1);
        assertEquals(first.getString("order_id"), text(list.getChildAt(0), R.id.tv_order_id));
        selectTab(main, "Canceled");
        // An empty tab shows the no-order text instead of rows.
        assertEquals("No order found.", text(main, R.id.tv_no_order_found));
    }

    @Test
    public void j35ScrollingToTheEndOfAFullPageAppendsTheNext() throws Exception {
        FragmentActivity main = loggedIn("vani@example.com", "9400000002");
        // Thirteen orders is one more than the first page of 12 holds.
        for (int i = 0; i < 13; i++) {
            orderDirectly(main, 1);
        }
        RecyclerView list = myOrders(main);
        assertEquals(12, list.getAdapter().getItemCount());
        // Scrolling to index 11, the last row of the full page, triggers the next page. idleFor
        // lets the scroll listener run, and awaitServer lets the request finish. 12 + 1 = 13 items
        // then.
        list.scrollToPosition(11);
        idleFor(50);
        awaitServer();
        idleUntil(() -> list.getAdapter().getItemCount() == 13);
    }

    @Test
    public void j36TheOrderDetailShowsTheOrderAsPlaced() throws Exception {
        FragmentActivity main = loggedIn("wasim@example.com", "9400000003");
        address(main);
        cartWith(main, R.id.rl_vegitable, "Tomato", "Onion");
        checkout(main);
        // The shop instruction typed at checkout must come back on the detail screen.
        type(main, R.id.et_shop_inst, "Leave at the door");
        placeOrder(main);
        openOrder(main, myOrders(main), 0);

        assertEquals("Pending", text(main, R.id.tv_order_detail_status));
        assertEquals("Home", text(main, R.id.tv_store_order_customer_name));
        // tv_store_order_shipping_charge holds the address text, so only its start is checked.
        assertTrue(text(main, R.id.tv_store_order_shipping_charge).startsWith("4 Lake View, Jaipur, Rajasthan, India, 302001"));
        assertEquals("2", text(main, R.id.tv_no_of_item));
        // Totals add up as 85.00 + 4.25 + 40.00 = 129.25, where 4.25 is 5% of 85.00.
        assertEquals("₹85.00", text(main, R.id.tv_total));
        assertEquals("₹4.25", text(main, R.id.tv_gst));
        assertEquals("₹40.00", text(main, R.id.tv_shiipping_charge));
        assertEquals("₹129.25", text(main, R.id.tv_grand_total));
        assertEquals("Leave at the door", text(main, R.id.tv_order_detail_inst));
        assertEquals(View.VISIBLE, main.findViewById(R.id.bt_order_cancel).getVisibility());

        Fragment detail = shown(main);
        // Detaching and attaching with commitNow rebuilds the fragment's view. The checks that
        // follow prove the detail reloads both its item count and its two item rows afterwards.
        main.getSupportFragmentManager().beginTransaction().detach(detail).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(detail).commitNow();
        awaitServer();
        idleUntil(() -> ((RecyclerView) main.findViewById(R.id.rv_order_detail)).getAdapter() != null);
        assertEquals("2", text(main, R.id.tv_no_of_item));
        assertEquals(2, ((RecyclerView) main.findViewById(R.id.rv_order_detail)).getAdapter().getItemCount());
    }

    @Test
    public void j36RecycledDetailRowsShowTheirOwnOfferAndOptions() throws Exception {
        FragmentActivity main = loggedIn("yusuf@example.com", "9400000006");
        address(main);
        order(main, R.id.rl_vegitable, "Onion", "Spinach");
        openOrder(main, myOrders(main), 0);
        RecyclerView items = main.findViewById(R.id.rv_order_detail);
        idleUntil(() -> items.getAdapter() != null);

        // The row named spinach must have no strike-through on its actual price and no option
        // views. The row from recycled(items, 1, 0) must still show its offer price, so nothing
        // carries over from the row bound before.
        View spinach = recycled(items, 0, 1);
        TextView price = spinach.findViewById(R.id.tv_order_detail_actual_price);
        assertEquals(0, price.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);
        assertEquals(0, ((ViewGroup) spinach.findViewById(R.id.ll_option)).getChildCount());
        assertEquals(View.VISIBLE, recycled(items, 1, 0).findViewById(R.id.tv_order_detail_offer_price).getVisibility());
    }

    @Test
    public void j37CancelAPendingOrderWithAReason() throws Exception {
        FragmentActivity main = loggedIn("xena@example.com", "9400000004");
        address(main);
        order(main, R.id.rl_fruits, "Banana");
        openOrder(main, myOrders(main), 0);
        tap(main, R.id.bt_order_cancel);
        Dialog reason = ShadowDialog.getLatestDialog();
        // Submitting without a reason raises an alert; the expected text includes its trailing
        // space.
        reason.findViewById(R.id.tv_submit).performClick();
        assertEquals("Please enter a Reason. ", alertMessage());
        ((EditText) reason.findViewById(R.id.et_reason)).setText("Ordered twice");
        reason.findViewById(R.id.tv_submit).performClick();
        awaitServer();
        // After a successful cancel, the app returns to the Orders list.
        idleUntil(() -> shown(main) instanceof Orders);

        JSONObject order = new JSONObject(SERVER.state("9400000004")).getJSONArray("orders").getJSONObject(0);
        assertEquals("Canceled", order.getString("order_status"));
        assertEquals("Ordered twice", order.getString("order_cancel_reason"));
        RecyclerView list = main.findViewById(R.id.rv_orders);
        // The list must reload and show the order's new status.
        idleUntil(() -> list.getChildCount() == 1 && "Canceled".equals(text(list.getChildAt(0), R.id.tv_order_status)));
    }

    @Test
    public void j37ADeliveredOrderHasNoCancelButton() throws Exception {
        FragmentActivity main = loggedIn("yash@example.com", "9400000005");
        address(main);
        order(main, R.id.rl_fruits, "Banana");
        String id = new JSONObject(SERVER.state("9400000005")).getJSONArray("orders").getJSONObject(0).getString("order_id");
        // The status is changed on SERVER before the list and detail load, so the detail reads
        // Delivered.
        SERVER.setOrderStatus("9400000005", id, "Delivered");
        openOrder(main, myOrders(main), 0);
        assertEquals("Delivered", text(main, R.id.tv_order_detail_status));
        // A Delivered order hides the cancel button with GONE, not INVISIBLE.
        assertEquals(View.GONE, main.findViewById(R.id.bt_order_cancel).getVisibility());
    }
}
