/*
 * Exercises browsing and buying from the product catalogue against the in-process shop server, as
 * a guest or as a freshly registered customer. The helpers open a category from a Home tile, find
 * a product's row by its title, tap a control in that row and wait out the request's progress
 * dialog and a further 1100 ms of looper clock. Another helper picks an entry from the option
 * dialog shown last. Each test then checks the screen (texts, visibility, the shown fragment,
 * toasts and alerts), the session's cart count, and the server's stored cart or shopping lists for
 * that mobile number.
 */
package com.bridator.vegidelivery;

import static com.bridator.vegidelivery.AppHarness.SERVER;
import static com.bridator.vegidelivery.AppHarness.alertMessage;
import static com.bridator.vegidelivery.AppHarness.awaitServer;
import static com.bridator.vegidelivery.AppHarness.idleFor;
import static com.bridator.vegidelivery.AppHarness.guest;
import static com.bridator.vegidelivery.AppHarness.idleUntil;
import static com.bridator.vegidelivery.AppHarness.loggedIn;
import static com.bridator.vegidelivery.AppHarness.recycled;
import static com.bridator.vegidelivery.AppHarness.row;
import static com.bridator.vegidelivery.AppHarness.shown;
import static com.bridator.vegidelivery.AppHarness.tap;
import static com.bridator.vegidelivery.AppHarness.text;
import static com.bridator.vegidelivery.AppHarness.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.bridator.vegidelivery.util.AppSession;
import com.bridator.vegidelivery.util.FullViewFragment;
import com.bridator.vegidelivery.view.CategoryList;
import com.bridator.vegidelivery.view.Home;
import com.bridator.vegidelivery.view.ProductDetails;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J18-J27: browsing, search, cart from the list, options, personalise, product detail, lists, full image. */
@RunWith(RobolectricTestRunner.class)
public class CatalogueJobsTest {

    /** Taps a Home tile and waits for the category's product list. */
    private static RecyclerView openCategory(FragmentActivity main, int tile) throws Exception {
        // Waiting for the fruits label to have text means Home has loaded its data before a tile
        // is tapped.
        idleUntil(() -> ((android.widget.TextView) main.findViewById(R.id.tv_fruits)).getText().length() > 0);
        tap(main, tile);
        RecyclerView list = main.findViewById(R.id.rv_home);
        // Both checks are needed: the RecyclerView can exist with no adapter yet, or with an
        // adapter but no rows laid out.
        idleUntil(() -> list.getAdapter() != null && list.getChildCount() > 0);
        return list;
    }

    private static RecyclerView vegetables(FragmentActivity main) throws Exception {
        return openCategory(main, R.id.rl_vegitable);
    }

    /** Taps the view with this id in the product row titled title, then waits for the server's answer. */
    private static void tapInRow(FragmentActivity main, String title, int id) throws Exception {
        RecyclerView list = main.findViewById(R.id.rv_home);
        // row scrolls the product into view and fails if no row has that title. performClick
        // returns true only when a click listener ran, so the assertion also shows the control
        // responds.
        assertTrue(row(list, R.id.tv_item_name, title).findViewById(id).performClick());
        awaitServer();
        // The extra 1100 ms of clock runs delayed work left after the answer before the next step,
        // such as a second plus or minus tap on the same row.
        idleFor(1100);
    }

    private static JSONArray cart(String mobile) {
        // JSONException is checked, so it is rethrown as AssertionError. That lets the helper be
        // used inside idleUntil lambdas, which cannot throw checked exceptions.
        try {
            return new JSONObject(SERVER.state(mobile)).getJSONArray("cart");
        } catch (org.json.JSONException e) {
            throw new AssertionError(e);
        }
    }

    private static ProductDetails openDetail(FragmentActivity main, String title) throws Exception {
        RecyclerView list = vegetables(main);
        row(list, R.id.tv_item_name, title).performClick();
        // Matching the title as well as the fragment type keeps a detail screen still showing an
        // earlier product from ending the wait.
        idleUntil(() -> shown(main) instanceof ProductDetails
                && text(main.findViewById(R.id.sv_product_detail), R.id.tv_item_name).equals(title));
        return (ProductDetails) shown(main);
    }

    /** Picks the option at position in the option dialog shown last. */
    private static void pickOption(int position) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView options = dialog.findViewById(R.id.rv_optionlist_list);
        // The option rows are laid out on the looper. 10 ms lets them appear before one is clicked
        // by its child index.
        idleFor(10);
        assertTrue(options.getChildAt(position).performClick());
        // Choosing an option sends a pricing request, so the wait covers that answer.
        awaitServer();
    }

    @Test
    public void j18GuestsBrowseACategoryAndSearchIt() throws Exception {
        FragmentActivity guest = guest();
        RecyclerView list = vegetables(guest);
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("₹40.00", text(row(list, R.id.tv_item_name, "Tomato"), R.id.tv_item_price));

        type(guest, R.id.et_search, "cap");
        // The search filters the adapter as the text changes. "cap" leaves only Capsicum, and the
        // wait covers both the adapter count and the laid-out rows.
        idleUntil(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        // row throws when no row reads Capsicum, so this call is itself the check.
        row(list, R.id.tv_item_name, "Capsicum");
    }

    @Test
    public void j19AddToCartFromTheListAndChangeTheQuantity() throws Exception {
        FragmentActivity main = loggedIn("amar@example.com", "9200000001");
        vegetables(main);
        tapInRow(main, "Tomato", R.id.iv_cart);
        assertEquals("Tomato is added to your cart.", ShadowToast.getTextOfLatestToast());
        // The badge counts cart lines, not units, which is why it still reads 1 after the plus
        // below raises the quantity to 2.
        assertEquals("1", text(main, R.id.tv_quantity));
        assertEquals("1", new AppSession(main).getTotalCart());

        tapInRow(main, "Tomato", R.id.iv_circle_plus);
        assertEquals("2", cart("9200000001").getJSONObject(0).getString("quantity"));
        assertEquals("2", text(row(main.findViewById(R.id.rv_home), R.id.tv_item_name, "Tomato"), R.id.tv_points));

        main.onBackPressed();
        idleUntil(() -> shown(main) instanceof Home);
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_quantity).getVisibility());
        // Coming back to Home, the badge is still shown and still counts one line.
        assertEquals("1", text(main, R.id.tv_quantity));

        vegetables(main);
        assertEquals("2", text(row(main.findViewById(R.id.rv_home), R.id.tv_item_name, "Tomato"), R.id.tv_points));
        // Two minus taps take the quantity from 2 to 0. That removes the line on the server, hides
        // the badge and sets the session count back to 0.
        tapInRow(main, "Tomato", R.id.iv_circle_minus);
        tapInRow(main, "Tomato", R.id.iv_circle_minus);
        assertEquals(0, cart("9200000001").length());
        assertEquals(View.GONE, main.findViewById(R.id.tv_quantity).getVisibility());
        assertEquals("0", new AppSession(main).getTotalCart());
    }

    @Test
    public void j20TheChosenOptionIsPricedByTheServerAndGoesToTheCart() throws Exception {
        FragmentActivity main = loggedIn("bela@example.com", "9200000002");
        vegetables(main);
        tapInRow(main, "Tomato", R.id.rl_spinner);
        // The title is read through the dialog's root view, which holds the TextView found by its
        // id.
        assertEquals("Select Weight", text(ShadowDialog.getLatestDialog().findViewById(R.id.tv_title).getRootView(), R.id.tv_title));
        // Row 1 of the weight options is 500 g, which the server prices at 22.00.
        pickOption(1);
        View tomato = row(main.findViewById(R.id.rv_home), R.id.tv_item_name, "Tomato");
        assertEquals("500 g", text(tomato, R.id.tv_sp_value));
        assertEquals("₹22.00", text(tomato, R.id.tv_item_price));

        tapInRow(main, "Tomato", R.id.iv_circle_plus);
        // Plus on a row with a chosen option stores a line whose option map is {Weight: 500 g},
        // with quantity 1.
        JSONObject line = cart("9200000002").getJSONObject(0);
        assertEquals("500 g", line.getJSONObject("option").getString("Weight"));
        assertEquals("1", line.getString("quantity"));

        tapInRow(main, "Tomato", R.id.rl_spinner);
        pickOption(2);
        // A new choice is priced again by the server: row 2 brings the price to 78.00.
        assertEquals("₹78.00", text(row(main.findViewById(R.id.rv_home), R.id.tv_item_name, "Tomato"), R.id.tv_item_price));
    }

    @Test
    public void j21PersonaliseOpensTheDetailWithEachOptionGroup() throws Exception {
        FragmentActivity main = loggedIn("chaya@example.com", "9200000003");
        vegetables(main);
        tapInRow(main, "Capsicum", R.id.tv_personalise);
        // Capsicum has two option groups. The wait ends only when both group rows are laid out,
        // Colour first and then Weight.
        idleUntil(() -> shown(main) instanceof ProductDetails && ((RecyclerView) main.findViewById(R.id.linear_show)).getChildCount() == 2);
        RecyclerView groups = main.findViewById(R.id.linear_show);
        assertEquals("Colour", text(groups.getChildAt(0), R.id.tv_options));
        assertEquals("Weight", text(groups.getChildAt(1), R.id.tv_options));
    }

    @Test
    public void j22AndJ23TheDetailShowsTheProductAndItsTabsSwitch() throws Exception {
        FragmentActivity main = loggedIn("daya@example.com", "9200000004");
        openDetail(main, "Onion");
        View detail = main.findViewById(R.id.sv_product_detail);
        // tv_discount shows the offer price of 45.00, and tv_item_price the list price of 50.00.
        assertEquals("₹45.00", text(detail, R.id.tv_discount));
        assertEquals("₹50.00", text(detail, R.id.tv_item_price));
        RecyclerView specification = main.findViewById(R.id.rv_description);
        idleFor(10);
        assertEquals("Vegetables", text(specification.getChildAt(0), R.id.tv_product_value));
        // The image loads asynchronously, so the test waits for a drawable instead of checking at
        // once.
        idleUntil(() -> ((android.widget.ImageView) main.findViewById(R.id.iv_item_image)).getDrawable() != null);

        tap(main, R.id.tv_description);
        // The description tab shows the text rendered from the HTML, compared after trim. The
        // specification tab shows the raw markup.
        assertEquals("Red onions, sorted and dry.", text(detail, R.id.tv_item_description).trim());
        tap(main, R.id.tv_specification);
        assertEquals("<p>Red onions, sorted and dry.</p>", text(detail, R.id.tv_item_description));
    }

    @Test
    public void j23FlatOffersComeOffThePrice() throws Exception {
        FragmentActivity main = loggedIn("esha.k@example.com", "9200000005");
        RecyclerView fruits = openCategory(main, R.id.rl_fruits);
        row(fruits, R.id.tv_item_name, "Apple").performClick();
        idleUntil(() -> shown(main) instanceof ProductDetails && text(main, R.id.tv_item_name).equals("Apple"));
        // The flat offer on Apple shows as a price of 105.00 in the offer field.
        assertEquals("₹105.00", text(main, R.id.tv_discount));
    }

    @Test
    public void j24TheServersPriceForEachGroupsChoiceIsShownAndSent() throws Exception {
        FragmentActivity main = loggedIn("fiza@example.com", "9200000006");
        openDetail(main, "Capsicum");
        RecyclerView groups = main.findViewById(R.id.linear_show);
        groups.getChildAt(0).findViewById(R.id.rl_spinner).performClick();
        pickOption(1);
        // Each choice is priced by the server from the product and all choices so far. Red brings
        // the price to 80.00, and 500 g on top of Red brings it to 135.00.
        assertEquals("₹80.00", text(main, R.id.tv_item_price));
        groups.getChildAt(1).findViewById(R.id.rl_spinner).performClick();
        pickOption(1);
        assertEquals("₹135.00", text(main, R.id.tv_item_price));

        tap(main, R.id.iv_cart);
        // The cart helper rethrows JSON errors unchecked, which is what lets it run inside this
        // wait.
        idleUntil(() -> cart("9200000006").length() == 1);
        JSONObject options = cart("9200000006").getJSONObject(0).getJSONObject("option");
        // The cart line records the choice of both groups, keyed by group name.
        assertEquals("Red", options.getString("Colour"));
        assertEquals("500 g", options.getString("Weight"));
    }

    @Test
    public void j24AGuestsChoiceIsPricedFromTheBasePriceOnce() throws Exception {
        FragmentActivity guest = guest();
        openDetail(guest, "Capsicum");
        RecyclerView groups = guest.findViewById(R.id.linear_show);
        groups.getChildAt(1).findViewById(R.id.rl_spinner).performClick();
        pickOption(1);
        // A guest who picks only 500 g in the second group sees 115.00, priced from the base price
        // with that one choice applied once.
        assertEquals("₹115.00", text(guest, R.id.tv_item_price));
    }

    @Test
    public void j25AddPlusAndMinusOnTheDetail() throws Exception {
        FragmentActivity main = loggedIn("gauri@example.com", "9200000007");
        openDetail(main, "Spinach");
        // J23: the specification's first row keeps its header when it gets a recycled holder.
        RecyclerView specification = main.findViewById(R.id.rv_description);
        // recycled binds row 1 and then row 0 into one holder. Row 0's header must show again even
        // after row 1's binding.
        assertEquals(View.VISIBLE, recycled(specification, 1, 0).findViewById(R.id.tv_header).getVisibility());
        tap(main, R.id.iv_cart);
        idleUntil(() -> main.findViewById(R.id.ll_iv).getVisibility() == View.VISIBLE);
        assertEquals("1", text(main, R.id.tv_points));
        // 1100 ms of clock pass between taps so each change is processed before the next tap.
        idleFor(1100);
        tap(main, R.id.iv_circle_plus);
        idleUntil(() -> "2".equals(text(main, R.id.tv_points)));
        idleFor(1100);
        tap(main, R.id.iv_circle_minus);
        idleUntil(() -> "1".equals(text(main, R.id.tv_points)));
        // Plus and then minus leave quantity 1 on the server, and the badge still counts one line.
        assertEquals("1", cart("9200000007").getJSONObject(0).getString("quantity"));
        assertEquals("1", text(main, R.id.tv_quantity));
    }

    /** J25 and J19: a guest's add from the detail and from the list is refused. */
    @Test
    public void j25AGuestsRefusedAddShowsTheMessageAndKeepsTheCountAtZero() throws Exception {
        FragmentActivity guest = guest();
        openDetail(guest, "Spinach");
        tap(guest, R.id.iv_cart);
        // The refused add must leave the session's cart count at 0.
        idleUntil(() -> "0".equals(new AppSession(guest).getTotalCart()));
        assertEquals("Please log in to add items to your cart.", alertMessage());
        assertEquals(View.GONE, guest.findViewById(R.id.tv_quantity).getVisibility());

        // The first refusal dialog is kept so the test can show that the list's refusal opens a
        // new dialog, rather than re-reading the old one.
        Dialog refused = ShadowDialog.getLatestDialog();
        guest.onBackPressed();
        idleUntil(() -> shown(guest) instanceof CategoryList && ((RecyclerView) guest.findViewById(R.id.rv_home)).getAdapter() != null);
        tapInRow(guest, "Tomato", R.id.iv_cart);
        assertNotSame(refused, ShadowDialog.getLatestDialog());
        assertEquals("Please log in to add items to your cart.", alertMessage());
        assertEquals("0", new AppSession(guest).getTotalCart());
        assertEquals(View.GONE, guest.findViewById(R.id.tv_quantity).getVisibility());
    }

    @Test
    public void j26MakeAShoppingListAndPutTheProductInIt() throws Exception {
        FragmentActivity main = loggedIn("hina@example.com", "9200000008");
        openDetail(main, "Potato");
        tap(main, R.id.tv_add_shoping_list);
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_create_list) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_create_list).performClick();
        Dialog name = ShadowDialog.getLatestDialog();
        name.findViewById(R.id.tv_add_list).performClick();
        // An empty name is refused with a toast, and no list is created.
        assertEquals(main.getString(R.string.please_enter_shoppinglist_name), ShadowToast.getTextOfLatestToast());
        ((EditText) name.findViewById(R.id.et_add_item)).setText("Weekly");
        name.findViewById(R.id.tv_add_list).performClick();
        // After the list is created, a dialog with the shopping lists appears; the wait ends when
        // it shows the one new list.
        idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.rv_shopping_list) != null
                && ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.rv_shopping_list)).getChildCount() == 1);

        RecyclerView lists = ShadowDialog.getLatestDialog().findViewById(R.id.rv_shopping_list);
        // Tapping the list's name puts the current product in it, and a toast confirms the add.
        row(lists, R.id.tv_dialog_city, "Weekly").findViewById(R.id.tv_dialog_city).performClick();
        idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("added to Weekly."));
        JSONObject list = new JSONObject(SERVER.state("9200000008")).getJSONArray("shoppingLists").getJSONObject(0);
        // The server stores Potato by its product id, "2".
        assertEquals("2", list.getJSONArray("items").getJSONObject(0).getString("product_id"));
    }

    @Test
    public void j27TheProductImageOpensFullScreenAndCloses() throws Exception {
        FragmentActivity main = loggedIn("isha@example.com", "9200000009");
        vegetables(main);
        tapInRow(main, "Potato", R.id.iv_item_image);
        // tapInRow has already idled the looper, so the full-screen fragment is in place without a
        // further wait.
        assertTrue(shown(main) instanceof FullViewFragment);
        idleUntil(() -> ((android.widget.ImageView) main.findViewById(R.id.tiv_image)).getDrawable() != null);
        // The close button returns to the category list. 100 ms of clock let the back transaction
        // run before the check.
        tap(main, R.id.iv_croos);
        idleFor(100);
        assertTrue(shown(main) instanceof CategoryList);
    }
}
