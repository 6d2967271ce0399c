/*
 * Drives the address screens end to end against the in-process shop server. Each test logs in a
 * fresh customer and may first store one address through the server's API. It then opens the
 * address book from the drawer and works the list, the add form or the edit form with taps, typed
 * text and spinner selections. The private helpers wrap the waits that repeat: reaching the book,
 * choosing a spinner row and waiting for the dependent list request, and answering the place
 * picker with a result. Assertions check both what the screen shows and the server's stored state
 * for the customer's mobile number, read as JSON.
 */
package com.bridator.vegidelivery;

import static com.bridator.vegidelivery.AppHarness.SERVER;
import static com.bridator.vegidelivery.AppHarness.address;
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

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.Spinner;

import com.bridator.vegidelivery.view.AddAddress;
import com.bridator.vegidelivery.view.AddressList;
import com.google.android.gms.location.places.ui.PlacePicker;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** J38-J40: the address book, adding an address with the place picker and the place lists, editing one. */
@RunWith(RobolectricTestRunner.class)
public class AddressJobsTest {

    /** Opens the Address Book from the drawer and waits for the server's answer. */
    private static void addressBook(FragmentActivity main) throws Exception {
        ListView menu = main.findViewById(R.id.lv_menu_list);
        // Clicks the drawer row at adapter position 3 directly. The fragment switch runs on the
        // main looper, so the next wait keeps idling it until AddressList is in the container.
        menu.performItemClick(menu.getChildAt(3), 3, 3);
        idleUntil(() -> shown(main) instanceof AddressList);
        // The list's request shows a progress dialog. Waiting for it to close means the rows
        // reflect the server's answer, not an empty adapter.
        awaitServer();
    }

    private static RecyclerView rows(FragmentActivity main) {
        // Looked up on each call, so after the app returns to the list this finds the RecyclerView
        // of the fragment now shown rather than one kept from an earlier screen.
        return main.findViewById(R.id.rv_address__list);
    }

    /** Selects the spinner row at position and waits for the next list it asks the server for. */
    private static void choose(FragmentActivity main, int spinner, int position) throws Exception {
        // The spinner's rows come from the server, so selecting before they arrive would miss the
        // row. Position 0 is the row the form treats as no choice, as the validation test shows.
        idleUntil(() -> ((Spinner) main.findViewById(spinner)).getCount() > position);
        ((Spinner) main.findViewById(spinner)).setSelection(position);
        // With real spinner selection turned on in AppHarness, the listener fires on layout.
        // Advancing 50 ms lets it run and send the request for the next level's list, which
        // awaitServer then waits out.
        idleFor(50);
        awaitServer();
    }

    /** Picks a place in the map picker the form starts, as the user would. */
    private static void pickPlace(FragmentActivity main, String address, double latitude, double longitude) {
        tap(main, R.id.et_street);
        // Robolectric records the started intent instead of opening the picker. The test checks
        // that it is the pick-place action, then answers it with RESULT_OK and the picker extras
        // as if a place had been chosen.
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(PlacePicker.ACTION_PICK_PLACE, picker.intent.getAction());
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PlacePicker.EXTRA_NAME, "Picked").putExtra(PlacePicker.EXTRA_ADDRESS, address)
                .putExtra(PlacePicker.EXTRA_LATITUDE, latitude).putExtra(PlacePicker.EXTRA_LONGITUDE, longitude));
        // Runs whatever the result handler posted, such as filling the street field with the
        // address extra.
        idleFor(10);
    }

    /** The position of the row with this name in the spinner's list, once the list holds it. */
    private static int position(FragmentActivity main, int spinner, String name) throws Exception {
        Spinner list = main.findViewById(spinner);
        // find returns -1 when the name is absent, and a match at row 0 would also keep the wait
        // going, so this only settles on names after the first row.
        idleUntil(() -> find(list, name) > 0);
        return find(list, name);
    }

    private static int find(Spinner list, String name) {
        for (int i = 0; i < list.getCount(); i++) {
            // Each spinner item is a map whose "value" entry is the shown name. Calling equals on
            // the argument keeps a missing entry from throwing.
            if (name.equals(((java.util.Map<?, ?>) list.getItemAtPosition(i)).get("value"))) {
                return i;
            }
        }
        return -1;
    }

    /** The name the spinner shows as chosen. */
    private static String chosen(FragmentActivity main, int spinner) {
        return ((java.util.Map<?, ?>) ((Spinner) main.findViewById(spinner)).getSelectedItem()).get("value").toString();
    }

    private static JSONObject savedAddress(String mobile) throws Exception {
        // Returns the first address in the server's stored state for this mobile. Each test that
        // calls this holds exactly one address by then.
        return new JSONObject(SERVER.state(mobile)).getJSONArray("addresses").getJSONObject(0);
    }

    @Test
    public void j38TheAddressBookListsAndDeletesAddresses() throws Exception {
        FragmentActivity main = loggedIn("abha@example.com", "9500000001");
        // Stores Home at 4 Lake View, pincode 302001, with country, state and city id 1, through
        // the server's add_address call, so the book has one row before it opens.
        address(main);
        addressBook(main);
        RecyclerView list = rows(main);
        idleUntil(() -> list.getChildCount() == 1);
        assertEquals("Home", text(list.getChildAt(0), R.id.tv_address_name));
        // The server resolves the ids 1 to Jaipur, Rajasthan and India, and the row's description
        // carries them after the street, ending with the pincode.
        assertTrue(text(list.getChildAt(0), R.id.tv_address_description).contains("4 Lake View, Jaipur, Rajasthan, India, 302001"));

        list.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        // Deleting asks for confirmation first. Only the yes button in the latest dialog sends the
        // delete request.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        awaitServer();
        assertEquals(main.getString(R.string.no_record_cort_), text(main, R.id.tv_error));
        // The removal must reach the server, not just empty the screen.
        assertEquals(0, new JSONObject(SERVER.state("9500000001")).getJSONArray("addresses").length());
    }

    @Test
    public void j39AddAnAddressWithThePickedPlaceAndThePlaceLists() throws Exception {
        FragmentActivity main = loggedIn("bhanu@example.com", "9500000002");
        addressBook(main);
        tap(main, R.id.iv_add);
        idleUntil(() -> shown(main) instanceof AddAddress);
        // loggedIn stores the same number as the profile's contact number, and the new form starts
        // with it filled in.
        assertEquals("9500000002", text(main, R.id.et_mobile_number));
        type(main, R.id.et_name, "Office");
        type(main, R.id.et_zipcode, "302017");
        pickPlace(main, "7 Tonk Road, Jaipur", 26.8467, 75.8069);
        assertEquals("7 Tonk Road, Jaipur", text(main, R.id.et_street));
        // Country, state and city are chosen in that order because each choice loads the next
        // spinner's list. Row 1 is the first real entry at each level.
        choose(main, R.id.spn_country, 1);
        choose(main, R.id.spn_state, 1);
        choose(main, R.id.spn_city, 1);
        tap(main, R.id.tv_add);
        awaitServer();
        // Saving returns to the list and reloads it. Waiting on the fragment type alone could pass
        // before the reloaded row is laid out.
        idleUntil(() -> shown(main) instanceof AddressList && rows(main).getChildCount() == 1);

        JSONObject saved = savedAddress("9500000002");
        assertEquals("Office", saved.getString("name"));
        assertEquals("9500000002", saved.getString("mobile_number"));
        assertEquals("Jaipur", saved.getString("city_name"));
        // The picker's double 26.8467 reaches the server as exactly the text "26.8467", with no
        // rounding or extra digits.
        assertEquals("26.8467", saved.getString("latitude"));
        assertEquals("75.8069", saved.getString("longitude"));
    }

    @Test
    public void j39TheFormRefusesEachMissingFieldAndANewCountryEmptiesStateAndCity() throws Exception {
        FragmentActivity main = loggedIn("chetan@example.com", "9500000003");
        addressBook(main);
        tap(main, R.id.iv_add);
        idleUntil(() -> shown(main) instanceof AddAddress);
        // Each row holds name, mobile, zipcode and the string resource name expected in the alert.
        // Fields are filled one more at a time, so each tap stops at the first gap: "98123" is too
        // short for a mobile and "3020" too short for a zipcode, and the last row is complete
        // apart from the street.
        String[][] steps = {
                {"", "", "", "please_enter_name"}, {"Flat", "", "", "please_enter_mobile_number"},
                {"Flat", "98123", "", "please_enter_valid_mobile_number"}, {"Flat", "9812345678", "", "please_enter_zipcode"},
                {"Flat", "9812345678", "3020", "please_enter_valid_zip_code"}, {"Flat", "9812345678", "302001", "please_enter_address"},
        };
        for (String[] step : steps) {
            type(main, R.id.et_name, step[0]);
            type(main, R.id.et_mobile_number, step[1]);
            type(main, R.id.et_zipcode, step[2]);
            tap(main, R.id.tv_add);
            // The resource name doubles as the assertion message, so a failing step names the
            // check it reached.
            assertEquals(step[3], string(main, step[3]), alertMessage());
        }
        // With the text fields valid, the street comes from the picker, and the spinners are then
        // required in the order country, state, city.
        pickPlace(main, "9 Lake Road", 26.9, 75.8);
        tap(main, R.id.tv_add);
        assertEquals(main.getString(R.string.please_select_country), alertMessage());
        choose(main, R.id.spn_country, 1);
        tap(main, R.id.tv_add);
        assertEquals(main.getString(R.string.please_select_state), alertMessage());
        choose(main, R.id.spn_state, 1);
        tap(main, R.id.tv_add);
        assertEquals(main.getString(R.string.please_select_city), alertMessage());

        choose(main, R.id.spn_city, 1);
        // After a full choice, switching to country row 2 must clear the dependent lists. The city
        // spinner drops at once to its single row, and the state list reloads with two rows for
        // the new country.
        choose(main, R.id.spn_country, 2);
        assertEquals(1, ((Spinner) main.findViewById(R.id.spn_city)).getCount());
        idleUntil(() -> ((Spinner) main.findViewById(R.id.spn_state)).getCount() == 2);
        tap(main, R.id.tv_add);
        // The old state choice is gone with the reload, so the form again asks for a state.
        assertEquals(main.getString(R.string.please_select_state), alertMessage());
    }

    @Test
    public void j40EditAnAddressFromTheBook() throws Exception {
        FragmentActivity main = loggedIn("deepa@example.com", "9500000004");
        address(main);
        addressBook(main);
        idleUntil(() -> rows(main).getChildCount() == 1);
        // The server logs each request it serves; the form asks once for the saved country's states.
        PrintStream console = System.out;
        ByteArrayOutputStream served = new ByteArrayOutputStream();
        // System.out is swapped for a buffer so the server's request log, printed while the edit
        // form loads, can be counted. The finally block restores the console even if a wait times
        // out.
        System.setOut(new PrintStream(served, true));
        try {
            rows(main).getChildAt(0).findViewById(R.id.iv_edit).performClick();
            idleUntil(() -> shown(main) instanceof AddAddress && ((Spinner) main.findViewById(R.id.spn_state)).getCount() > 1);
            // Three rounds of waiting for the progress dialog and advancing 300 ms give any late
            // or repeated state requests time to be served before the count.
            for (int i = 0; i < 3; i++) {
                awaitServer();
                idleFor(300);
            }
        } finally {
            System.setOut(console);
        }
        // Splitting on the logged path gives one more piece than there are matches, so 2 means the
        // states were asked for exactly once.
        assertEquals(2, served.toString().split("content/state ").length);
        assertEquals("Update", text(main, R.id.tv_add));
        assertEquals("Home", text(main, R.id.et_name));
        assertEquals("9812345678", text(main, R.id.et_mobile_number));
        assertEquals("India", chosen(main, R.id.spn_country));
        assertEquals("Rajasthan", chosen(main, R.id.spn_state));
        assertEquals("Jaipur", chosen(main, R.id.spn_city));
        // Each spinner holds 3 rows: row 0 plus two places, loaded for the saved country and
        // state.
        assertEquals(3, ((Spinner) main.findViewById(R.id.spn_state)).getCount());
        assertEquals(3, ((Spinner) main.findViewById(R.id.spn_city)).getCount());

        type(main, R.id.et_name, "Parents");
        // Udaipur is looked up by name because its index depends on the list the server returned.
        choose(main, R.id.spn_city, position(main, R.id.spn_city, "Udaipur"));
        tap(main, R.id.tv_add);
        awaitServer();
        idleUntil(() -> shown(main) instanceof AddressList && rows(main).getChildCount() == 1);
        assertEquals("Parents", text(rows(main).getChildAt(0), R.id.tv_address_name));
        JSONObject saved = savedAddress("9500000004");
        assertEquals("Udaipur", saved.getString("city_name"));
        assertEquals("Parents", saved.getString("name"));
        // No place was picked during the edit, so the coordinates stay at the seeded 26.91 and
        // 75.78.
        assertEquals("26.91", saved.getString("latitude"));
        assertEquals("75.78", saved.getString("longitude"));
    }
}
