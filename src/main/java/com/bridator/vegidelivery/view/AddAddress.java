/*
 * Shows a form for adding a new delivery address or editing an existing one, and sends it to the
 * server. Setup fills three spinners (country, state and city) with one placeholder row each, then
 * requests the countries. Picking a country requests its states, and picking a state requests its
 * cities; each answer is appended below the placeholder row. Tapping the street field opens the
 * place picker, whose result fills the address text and the coordinates. The submit button checks
 * the fields in a fixed order, then posts to the add endpoint, or to the edit endpoint when the
 * fragment got an "id" argument, and goes back when the server reports success.
 */
package com.bridator.vegidelivery.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.bridator.vegidelivery.R;
import com.bridator.vegidelivery.container.MainActivity;
import com.bridator.vegidelivery.controller.AddressAdapter;
import com.bridator.vegidelivery.controller.CustomSpinnerForAll;
import com.bridator.vegidelivery.model.ResponseDTO;
import com.bridator.vegidelivery.model.ResultDTO;
import com.bridator.vegidelivery.util.AppConstants;
import com.bridator.vegidelivery.util.AppSession;
import com.bridator.vegidelivery.util.BaseUrlTask;
import com.bridator.vegidelivery.util.OnTaskCompleted;
import com.bridator.vegidelivery.util.Utilities;
import com.bridator.vegidelivery.util.YourAsyncTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implementing AppConstants supplies BASE_URL for the base URL task. The fragment is its own click
 * listener for both the street field and the submit button, and onClick tells them apart by view
 * id.
 */
public class AddAddress extends Fragment implements AppConstants, View.OnClickListener {
    /**
     * Layout inflated in onCreateView. initView looks up every widget in it, so initView only
     * works after onCreateView has run.
     */
    View rooView;
    AddressAdapter adapter;
    Utilities utilities;
    /**
     * Host activity, stored in onViewCreated and again in onActivityResult. It is used for
     * dialogs, toasts and spinner adapters, including inside the network callbacks.
     */
    Context context;
    Bundle bundle;
    AppSession appSession;
    Fragment fragment;
    private String zipCode = "";
    private String address = "";
    /**
     * country and state hold the id of the current pick, or "" while the placeholder row is
     * selected. Both are posted on submit and checked by isValid.
     */
    private String country = "";
    private String state = "";
    private String city = "";
    /**
     * The lookup answers match rows against these three names to choose the row to preselect. The
     * country and state listeners overwrite the first two with the id just picked.
     */
    private String countryName = "";
    private String stateName = "";
    private String cityName = "";
    /**
     * These coordinates are posted unchanged unless the edit arguments or a place pick replace
     * them.
     */
    private String longitude = "4353";
    private String latitute = "55355";
    private String name = "";
    private String mobileNumber = "";
    /**
     * Empty means add mode. Any non-empty value makes submit call the edit endpoint and send this
     * value as address_id.
     */
    private String strId = "";
    /**
     * Id of the chosen city, copied from the "name" key of its row. It is what both endpoints
     * receive as "city".
     */
    private String cityId = "";
    Boolean lookupSent = false;
    /**
     * Each row maps "name" to an id (or, in the placeholder, to a key word) and "value" to the
     * text shown. Row 0 is the placeholder, so row i of an answer lands at index i + 1.
     */
    private List<HashMap<String, String>> cityList;
    private List<HashMap<String, String>> stateList;
    private List<HashMap<String, String>> countryList;
    /**
     * One field shared by all three lookup callbacks. It holds whichever answer was parsed last.
     */
    private List<ResultDTO.Result> resultList;
    /**
     * Points only to the most recently built adapter, whichever spinner that adapter belongs to.
     */
    private CustomSpinnerForAll customSpinnerAdapter;

    private Spinner spnCity;
    private Spinner spnState;
    private Spinner spnCountry;
    private EditText etName;
    private EditText etMobilenumber;
    private EditText etZipcode;
    TextView etAddress, tvAdd;
    private MenuItem mFilterAction;

    /**
     * Of these codes, only PLACE_PICKER_REQUEST is used to start an activity, and only it is
     * checked in onActivityResult.
     */
    private int CHOOSE_MANUAL = 1;
    private int PLACE_PICKER_REQUEST = 2;
    private int PLACE_PICKER_REQUEST_DESTINATION = 199;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        // The container still supplies layout parameters.
        rooView = inflater.inflate(R.layout.address, container, false);
        return rooView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Order matters here. appSession and utilities must exist before initView reads the user and
     * before setValuesForSpinner checks the network and session URLs.
     */
    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getActivity();
        appSession = new AppSession(context);
        utilities = Utilities.getInstance(context);
        initToolbar();
        initView();
        ((MainActivity) context).hideCart();
        ((MainActivity) context).hideAdd();
        ((MainActivity) context).hideDelete();

        setValuesForSpinner();


        // Edit mode starts only when the arguments contain "id". strId then becomes non-empty, and
        // onClick sends edit_address instead of add_address. The three names below are read later
        // by the lookup callbacks to preselect the saved country, state and city. The saved
        // coordinates are sent again unless a new place is picked.
        if (getArguments() != null && getArguments().containsKey("id")) {
            tvAdd.setText("Update");
            strId = getArguments().getString("id");
            etName.setText(getArguments().getString("name"));
            etMobilenumber.setText(getArguments().getString("mobileNumber"));
            etZipcode.setText(getArguments().getString("pincode"));
            etAddress.setText(getArguments().getString("address"));
            countryName = getArguments().getString("country");
            stateName = getArguments().getString("state");
            cityName = getArguments().getString("city");
            latitute = getArguments().getString("latitude");
            longitude = getArguments().getString("longitude");


        }
    }

    /**
     * Finds the form widgets and attaches the click listener to the street field and the submit
     * button.
     */
    void initView() {
        etName = (EditText) rooView.findViewById(R.id.et_name);
        etMobilenumber = (EditText) rooView.findViewById(R.id.et_mobile_number);
        etZipcode = (EditText) rooView.findViewById(R.id.et_zipcode);
        etAddress = (TextView) rooView.findViewById(R.id.et_street);
        spnCountry = (Spinner) rooView.findViewById(R.id.spn_country);
        spnState = (Spinner) rooView.findViewById(R.id.spn_state);
        spnCity = (Spinner) rooView.findViewById(R.id.spn_city);
        tvAdd = (TextView) rooView.findViewById(R.id.tv_add);
        etAddress.setOnClickListener(this);
        tvAdd.setOnClickListener(this);
        // Prefills the mobile number from the logged-in user's contact number. In edit mode the
        // argument value set later in onViewCreated replaces it.
        if (appSession.getUser() != null && appSession.getUser().getResult().getContactNumber() != null) {
            etMobilenumber.setText(appSession.getUser().getResult().getContactNumber());
        }


    }

    private void initToolbar() {
        ((MainActivity) getActivity()).createBackButton("Add Address");
        ColorDrawable colorDrawable = new ColorDrawable();
        colorDrawable.setColor(getResources().getColor(R.color.base_color));
    }

    /**
     * Builds the placeholder-only spinners, starts the country request and attaches the three
     * selection listeners. The listeners are attached only in the final else branch, so after a
     * network or URL failure the spinners stay unfilled and never react to picks.
     */
    private void setValuesForSpinner() {

        if (!utilities.isNetworkAvailable()) {
            utilities.dialogOK2(context,
                    getString(R.string.validation_title),
                    getString(R.string.network_error),
                    getString(R.string.ok), false);
        } else if (appSession.getUrls() == null || appSession.getUrls().getResult().getWebServiceDirectory() == null || appSession.getUrls().getResult().getWebServiceDirectory().equals("")) {
            // With no stored web service directory, a base URL fetch is started and a dialog asks
            // the user to check the connection. This method does not retry once that fetch
            // finishes.
            new BaseUrlTask(getActivity(), false)
                    .execute(BASE_URL, "", "");
            utilities.dialogOK2(getActivity(), getResources().getString(R.string.Whoops), getResources().getString(R.string.check_connection), getString(R.string.ok), false);
        } else {
            // The placeholder row keeps the lookup key word under "name" and the localized label
            // under "value". Later answers are appended after it, so index 0 always means nothing
            // chosen.
            countryList = new ArrayList<>();
            HashMap<String, String> countryMap = new HashMap<>();
            countryMap.put("name", "country");
            countryMap.put("value", getResources().getString(R.string.country));
            countryList.add(countryMap);
            customSpinnerAdapter = new CustomSpinnerForAll(context, R.layout.spinner_textview, countryList, Color.BLACK);
            spnCountry.setAdapter(customSpinnerAdapter);

            stateList = new ArrayList<>();
            HashMap<String, String> stateMap = new HashMap<>();
            stateMap.put("name", "state");
            stateMap.put("value", getResources().getString(R.string.state));
            stateList.add(stateMap);
            customSpinnerAdapter = new CustomSpinnerForAll(context, R.layout.spinner_textview, stateList, Color.BLACK);
            spnState.setAdapter(customSpinnerAdapter);

            cityList = new ArrayList<>();
            HashMap<String, String> cityMap = new HashMap<>();
            cityMap.put("name", "city");
            cityMap.put("value", getResources().getString(R.string.city));
            cityList.add(cityMap);
            customSpinnerAdapter = new CustomSpinnerForAll(context, R.layout.spinner_textview, cityList, Color.BLACK);
            spnCity.setAdapter(customSpinnerAdapter);

            // Empty parameter list: the country request sends no fields besides what YourAsyncTask
            // adds itself.
            List<HashMap<String, String>> hashList = new ArrayList<>();

            if (!utilities.isNetworkAvailable()) {
                utilities.dialogOK2(context,
                        getString(R.string.validation_title),
                        getString(R.string.network_error),
                        getString(R.string.ok), false);
            } else if (appSession.getUrls() == null || appSession.getUrls().getResult().getWebServiceDirectory() == null || appSession.getUrls().getResult().getWebServiceDirectory().equals("")) {
                new BaseUrlTask(getActivity(), false)
                        .execute(BASE_URL, "", "");
                utilities.dialogOK2(getActivity(), getResources().getString(R.string.Whoops), getResources().getString(R.string.check_connection), getString(R.string.ok), false);
            } else {
                // Countries come from the content path plus "country", sent with the user's auth
                // token. onTaskCompletedCountry appends them to countryList.
                new YourAsyncTask(getActivity(), onTaskCompletedCountry, hashList,appSession.getUser().getResult().getAuthToken(), "1").execute(appSession.getUrls().getResult().getContent()+"country");
            }

            spnCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The preselected country can be reported twice; its states are asked for once.
                    if (position != 0 && countryList.get(position).get("name").equals(country)) {
                        return;
                    }
                    // lookupSent stays false until a country or state request has been sent. After
                    // that, every new country pick resets state and city to their placeholder
                    // only, so rows fetched for the previous country cannot stay in the lists.
                    if (lookupSent) {
                        // Clearing empties the lists the current adapters still hold. The state
                        // spinner then gets a new list and adapter, while cityList is reused with
                        // only its placeholder.
                        stateList.clear();
                        cityList.clear();
                        customSpinnerAdapter.notifyDataSetChanged();
                        stateList = new ArrayList<>();
                        HashMap<String, String> state = new HashMap<>();
                        state.put("name", "state");
                        state.put("value", getResources().getString(R.string.state));
                        stateList.add(state);
                        customSpinnerAdapter = new CustomSpinnerForAll(context, R.layout.spinner_textview, stateList, Color.BLACK);
                        spnState.setAdapter(customSpinnerAdapter);
                        HashMap<String, String> city = new HashMap<>();
                        city.put("name", "city");
                        city.put("value", getResources().getString(R.string.city));
                        cityList.add(city);
                        customSpinnerAdapter = new CustomSpinnerForAll(context, R.layout.spinner_textview, cityList, Color.BLACK);
                        spnCity.setAdapter(customSpinnerAdapter);

                    }
                    // Position 0 is always the placeholder row, so it means nothing is chosen. Any
                    // other row yields the country id in "name" and the display name in "value".
                    // countryName keeps the id, which the country answer preselects by.
                    if (position != 0) {
                        country = countryList.get(position).get("name");
                        countryName = countryList.get(position).get("name");
                        /// state

                        List<HashMap<String, String>> list = new ArrayList<>();
                        HashMap<String, String> hashMap = new HashMap<>();

                        // The state request sends a single pair, "id" set to the picked country
                        // id. The answer is handled by onTaskCompletedState, which appends to
                        // stateList.
                        HashMap<String, String> countryVal = new HashMap<>();
                        countryVal.put("name", "id");
                        countryVal.put("value", country);
                        list.add(countryVal);
                        new YourAsyncTask(getActivity(), onTaskCompletedState, list,appSession.getUser().getResult().getAuthToken(), "1").execute(appSession.getUrls().getResult().getContent() + "state");
                        // Set only after a request has been sent, so the reset above does not run
                        // when the spinners first report their placeholder rows.
                        lookupSent = true;
                    } else {
                        // Back on the placeholder, country becomes "", which makes isValid reject
                        // the form.
                        country = "";
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    // Shown when the spinner reports no selection at all, for example when its
                    // adapter becomes empty.
                    utilities.dialogOK2(context, "",
                            getResources().getString(R.string.please_select_country),
                            "OK", false);
                }
            });

            //state
            spnState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Once lookupSent is set, any state pick drops the cities of the previous state
                    // and leaves only the placeholder. The city request below refills the list.
                    if (lookupSent) {

                        cityList.clear();
                        HashMap<String, String> city = new HashMap<>();
                        city.put("name", "city");
                        city.put("value", getResources().getString(R.string.city));
                        cityList.add(city);
                        customSpinnerAdapter = new CustomSpinnerForAll(context, R.layout.spinner_textview, cityList, Color.BLACK);
                        spnCity.setAdapter(customSpinnerAdapter);

                    }
                    if (position != 0) {
                        // Both fields take the state id from "name". stateName is what
                        // onTaskCompletedState preselects by if a later answer arrives.
                        stateName = stateList.get(position).get("name");
                        state = stateList.get(position).get("name");

                        List<HashMap<String, String>> list = new ArrayList<>();
                        HashMap<String, String> hashMap = new HashMap<>();

                        // The city request sends "id" set to the picked state id. Its answer goes
                        // to onTaskCompletedCity, which appends to the freshly reset cityList.
                        HashMap<String, String> stateVal = new HashMap<>();
                        stateVal.put("name", "id");
                        stateVal.put("value", state);
                        list.add(stateVal);
                        new YourAsyncTask(getActivity(), onTaskCompletedCity, list,appSession.getUser().getResult().getAuthToken(), "1").execute(appSession.getUrls().getResult().getContent() + "city");
                        lookupSent = true;
                    } else {
                        // Placeholder picked: state becomes "" and isValid will reject the form.
                        state = "";
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    utilities.dialogOK2(context, "",
                            getResources().getString(R.string.please_select_state),
                            "OK", false);
                }
            });
            /// city
            spnCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // In edit mode, every selection event searches cityList for the first row
                    // whose display text equals cityName and selects it. When that index differs
                    // from the current one, the spinner reports a new selection and this listener
                    // runs again.
                    if (!strId.equals("")) {
                        for (int i = 0; i < cityList.size(); i++) {
                            if (cityList.get(i).get("value").equals(cityName)) {
                                spnCity.setSelection(i);
                                break;
                            }
                        }
                    }

                    if (position != 0) {
                        // city holds the display name and is used only for validation. cityId
                        // holds the id and is what add and edit send to the server.
                        city = cityList.get(position).get("value");
                        cityId = cityList.get(position).get("name");
                        Log.i("df", "fgfdg" + city);
                    } else {
                        // Placeholder picked: city becomes "", which isValid rejects. cityId keeps
                        // its previous value.
                        city = "";
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    utilities.dialogOK2(context, "",
                            getResources().getString(R.string.please_select_city),
                            "OK", false);
                }
            });

        }
    }

    /**
     * Handles the city answer. The JSON is parsed into ResultDTO. On failure the server message is
     * shown as a toast; on success each result row is appended to cityList as id under "name" and
     * name under "value". A null answer changes nothing.
     */
    OnTaskCompleted onTaskCompletedCity = new OnTaskCompleted() {
        @Override
        public void onTaskCompleted(String json) {
            if (json != null) {
                try {
                    ResultDTO resultDTO = new Gson().fromJson(json.toString(), ResultDTO.class);
                    if (resultDTO != null) {
                        if (!resultDTO.getSuccess()) {
                            // Html.fromHtml turns markup in the server message into styled text,
                            // and the "" prefix makes it a plain string for the toast.
                            Toast.makeText(context, "" + Html.fromHtml(resultDTO.getMessage()), Toast.LENGTH_LONG).show();
                        } else {
                            resultList = resultDTO.getResult();
                            // The adapter is rebuilt after every append, so once the loop ends the
                            // spinner shows all rows. For example, placeholder plus three cities
                            // gives indices 0 to 3, and index 2 is the second city returned. An
                            // empty result leaves the adapter untouched.
                            for (int i = 0; i < resultList.size(); i++) {
                                HashMap<String, String> city = new HashMap<>();
                                city.put("name", resultDTO.getResult().get(i).getCityId());
                                city.put("value", resultDTO.getResult().get(i).getName());
                                cityList.add(city);
                                customSpinnerAdapter = new CustomSpinnerForAll(context, R.layout.spinner_textview, cityList, Color.BLACK);
                                spnCity.setAdapter(customSpinnerAdapter);
                            }
                            // Preselects by id. There is no break, so if several rows match, the
                            // last one wins. With no match, the selection stays on the
                            // placeholder.
                            for (int i = 0; i < cityList.size(); i++) {
                                if (cityList.get(i).get("name").equals(cityName)) {
                                    spnCity.setSelection(i);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
    /**
     * Handles the state answer the same way as the city answer: it appends rows (id, name) to
     * stateList and rebuilds the state adapter. Selecting a row then triggers the state listener,
     * which requests that state's cities.
     */
    OnTaskCompleted onTaskCompletedState = new OnTaskCompleted() {
        @Override
        public void onTaskCompleted(String json) {
            if (json != null) {
                try {
                    ResultDTO resultDTO = new Gson().fromJson(json.toString(), ResultDTO.class);
                    if (resultDTO != null) {
                        if (!resultDTO.getSuccess()) {
                            Toast.makeText(context, "" + Html.fromHtml(resultDTO.getMessage()), Toast.LENGTH_LONG).show();
                        } else {
                            resultList = resultDTO.getResult();
                            for (int i = 0; i < resultList.size(); i++) {
                                HashMap<String, String> state = new HashMap<>();
                                state.put("name", resultDTO.getResult().get(i).getStateId());
                                state.put("value", resultDTO.getResult().get(i).getName());
                                stateList.add(state);
                                customSpinnerAdapter = new CustomSpinnerForAll(context, R.layout.spinner_textview, stateList, Color.BLACK);
                                spnState.setAdapter(customSpinnerAdapter);
                            }

                            // Matches each row id against stateName. In edit mode that name comes
                            // from the "state" argument until the user picks a state. Each
                            // matching row is selected, so the last match wins.
                            for (int i = 0; i < stateList.size(); i++) {
                                if (stateList.get(i).get("name").equals(stateName)) {
                                    spnState.setSelection(i);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Handles the country answer. It appends each country (id, name) to countryList after the
     * placeholder, then preselects the row whose id equals countryName. That selection starts the
     * chain of state and city lookups.
     */
    OnTaskCompleted onTaskCompletedCountry = new OnTaskCompleted() {
        @Override
        public void onTaskCompleted(String json) {
            if (json != null) {
                try {
                    ResultDTO resultDTO = new Gson().fromJson(json.toString(), ResultDTO.class);
                    if (resultDTO != null) {
                        if (!resultDTO.getSuccess()) {
                            Toast.makeText(context, "" + Html.fromHtml(resultDTO.getMessage()), Toast.LENGTH_LONG).show();
                        } else {
                            resultList = resultDTO.getResult();
                            for (int i = 0; i < resultList.size(); i++) {
                                HashMap<String, String> country = new HashMap<>();
                                country.put("name", resultDTO.getResult().get(i).getCountryId());
                                country.put("value", resultDTO.getResult().get(i).getName());
                                countryList.add(country);
                                customSpinnerAdapter = new CustomSpinnerForAll(context, R.layout.spinner_textview, countryList, Color.BLACK);
                                spnCountry.setAdapter(customSpinnerAdapter);
                            }
                            // Each matching row is selected in turn, so the last match in list
                            // order ends up chosen.
                            if (countryList.size() != 0) {
                                for (int i = 0; i < countryList.size(); i++) {
                                    if (countryList.get(i).get("name").equals(countryName)) {
                                        spnCountry.setSelection(i);
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Handles the edit response. On failure the server message is shown in a dialog and the form
     * stays open for another try. On success a toast shows the message and the screen goes back.
     */
    OnTaskCompleted onTaskCompletedupdate = new OnTaskCompleted() {
        @Override
        public void onTaskCompleted(String json) {
            if (json != null) {
                try {
                    ResponseDTO responseDTO = new Gson().fromJson(json.toString(), ResponseDTO.class);
                    if (responseDTO != null) {
                        if (!responseDTO.getSuccess()) {

                            utilities.dialogOK(getActivity(),
                                    getResources().getString(R.string.Whoops),
                                    responseDTO.getMessage(), getString(R.string.ok), false);
                        } else {
                            Toast.makeText(context, "" + Html.fromHtml(responseDTO.getMessage()), Toast.LENGTH_LONG).show();
                            getActivity().onBackPressed();
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Handles the add response the same way as the edit response. On success it goes back first
     * and then shows the toast through the stored activity context.
     */
    OnTaskCompleted onTaskCompletedAdd = new OnTaskCompleted() {
        @Override
        public void onTaskCompleted(String json) {
            if (json != null) {
                try {
                    ResponseDTO responseDTO = new Gson().fromJson(json.toString(), ResponseDTO.class);
                    if (responseDTO != null) {
                        if (!responseDTO.getSuccess()) {

                            utilities.dialogOK(getActivity(),
                                    getResources().getString(R.string.Whoops),
                                    responseDTO.getMessage(), getString(R.string.ok), false);
                        } else {
                            getActivity().onBackPressed();
                            Toast.makeText(context, "" + Html.fromHtml(responseDTO.getMessage()), Toast.LENGTH_LONG).show();

                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Street field: opens the place picker. Submit: reads the fields, validates them and sends the
     * add or edit request.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_street:
                try {
                    // The result comes back in onActivityResult under PLACE_PICKER_REQUEST.
                    startActivityForResult(new PlacePicker.IntentBuilder().build(getActivity()), PLACE_PICKER_REQUEST);
                } catch (GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                } catch (GooglePlayServicesNotAvailableException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tv_add:
                // The address is taken from the text view, so it reflects either the edit argument
                // or the last place picked.
                name = etName.getText().toString();
                mobileNumber = etMobilenumber.getText().toString();
                zipCode = etZipcode.getText().toString();
                address = etAddress.getText().toString();
                // isValid shows its own dialog on the first failing field, so an invalid form
                // sends nothing.
                if (isValid()) {

                    if (!utilities.isNetworkAvailable()) {
                        utilities.dialogOK2(getActivity(),
                                getResources().getString(R.string.network_error),
                                getResources().getString(R.string.Whoops),
                                getString(R.string.ok), false);
                    } else if (appSession.getUrls() == null || appSession.getUrls().getResult().getWebServiceDirectory() == null || appSession.getUrls().getResult().getWebServiceDirectory().equals("")) {
                        new BaseUrlTask(getActivity(), false)
                                .execute(BASE_URL, "", "");
                        utilities.dialogOK2(getActivity(), getResources().getString(R.string.Whoops), getResources().getString(R.string.check_connection), getString(R.string.ok), false);
                    } else {
                        // A non-empty strId comes from the "id" argument and selects the edit
                        // request.
                        if (!strId.equals("")) {

                            // The request body is an ordered list of name/value pairs. state and
                            // country carry ids from the spinner rows, and latitude and longitude
                            // are the stored strings.
                            List<HashMap<String, String>> hashList = new ArrayList<>();
                            HashMap<String, String> hashMap = new HashMap<>();
                            HashMap<String, String> nameVal = new HashMap<>();
                            nameVal.put("name", "name");
                            nameVal.put("value", name);
                            hashList.add(nameVal);
                            HashMap<String, String> mobileVal = new HashMap<>();
                            mobileVal.put("name", "mobile_number");
                            mobileVal.put("value", mobileNumber);
                            hashList.add(mobileVal);
                            HashMap<String, String> addressVal = new HashMap<>();
                            addressVal.put("name", "address");
                            addressVal.put("value", address);
                            hashList.add(addressVal);
                            // The city entry sends cityId, the id of the chosen city, not its
                            // display name. state and country also carry ids.
                            HashMap<String, String> cityVal = new HashMap<>();
                            cityVal.put("name", "city");
                            cityVal.put("value", cityId);
                            hashList.add(cityVal);
                            HashMap<String, String> stateVal = new HashMap<>();
                            stateVal.put("name", "state");
                            stateVal.put("value", state);
                            hashList.add(stateVal);
                            HashMap<String, String> countryVal = new HashMap<>();
                            countryVal.put("name", "country");
                            countryVal.put("value", country);
                            hashList.add(countryVal);
                            HashMap<String, String> pincodeVal = new HashMap<>();
                            pincodeVal.put("name", "pincode");
                            pincodeVal.put("value", zipCode);
                            hashList.add(pincodeVal);
                            HashMap<String, String> latitudeVal = new HashMap<>();
                            latitudeVal.put("name", "latitude");
                            latitudeVal.put("value", latitute);
                            hashList.add(latitudeVal);
                            HashMap<String, String> longitudeVal = new HashMap<>();
                            longitudeVal.put("name", "longitude");
                            longitudeVal.put("value", longitude);
                            hashList.add(longitudeVal);
                            // Only the edit request carries address_id, which tells the server
                            // which address to change.
                            HashMap<String, String> addressIdVal = new HashMap<>();
                            addressIdVal.put("name", "address_id");
                            addressIdVal.put("value", strId);
                            hashList.add(addressIdVal);


                            // The network and URL checks run a second time just before sending, so
                            // the request is never posted without a web service directory.
                            if (!utilities.isNetworkAvailable()) {
                                utilities.dialogOK2(context,
                                        getString(R.string.validation_title),
                                        getString(R.string.network_error),
                                        getString(R.string.ok), false);
                            } else if (appSession.getUrls() == null || appSession.getUrls().getResult().getWebServiceDirectory() == null || appSession.getUrls().getResult().getWebServiceDirectory().equals("")) {
                                new BaseUrlTask(getActivity(), false)
                                        .execute(BASE_URL, "", "");
                                utilities.dialogOK2(getActivity(), getResources().getString(R.string.Whoops), getResources().getString(R.string.check_connection), getString(R.string.ok), false);
                            } else {
                                // Edit goes to the web service directory plus
                                // "customer/edit_address", with the auth token and the "2" flag.
                                // The reply is handled by onTaskCompletedupdate.
                                new YourAsyncTask(getActivity(), onTaskCompletedupdate, hashList,appSession.getUser().getResult().getAuthToken(), "2").execute(appSession.getUrls().getResult().getWebServiceDirectory() + "customer/edit_address");
                            }
                        } else {
                            // Add request: the same pairs as the edit request, without address_id.
                            List<HashMap<String, String>> hashList = new ArrayList<>();
                            HashMap<String, String> hashMap = new HashMap<>();
                            HashMap<String, String> nameVal = new HashMap<>();
                            nameVal.put("name", "name");
                            nameVal.put("value", name);
                            hashList.add(nameVal);
                            HashMap<String, String> mobileVal = new HashMap<>();
                            mobileVal.put("name", "mobile_number");
                            mobileVal.put("value", mobileNumber);
                            hashList.add(mobileVal);
                            HashMap<String, String> addressVal = new HashMap<>();
                            addressVal.put("name", "address");
                            addressVal.put("value", address);
                            hashList.add(addressVal);
                            HashMap<String, String> cityVal = new HashMap<>();
                            cityVal.put("name", "city");
                            cityVal.put("value", cityId);
                            hashList.add(cityVal);
                            HashMap<String, String> stateVal = new HashMap<>();
                            stateVal.put("name", "state");
                            stateVal.put("value", state);
                            hashList.add(stateVal);
                            HashMap<String, String> countryVal = new HashMap<>();
                            countryVal.put("name", "country");
                            countryVal.put("value", country);
                            hashList.add(countryVal);
                            HashMap<String, String> pincodeVal = new HashMap<>();
                            pincodeVal.put("name", "pincode");
                            pincodeVal.put("value", zipCode);
                            hashList.add(pincodeVal);
                            HashMap<String, String> latitudeVal = new HashMap<>();
                            latitudeVal.put("name", "latitude");
                            latitudeVal.put("value", latitute);
                            hashList.add(latitudeVal);
                            HashMap<String, String> longitudeVal = new HashMap<>();
                            longitudeVal.put("name", "longitude");
                            longitudeVal.put("value", longitude);
                            hashList.add(longitudeVal);

                            if (!utilities.isNetworkAvailable()) {
                                utilities.dialogOK2(context,
                                        getString(R.string.validation_title),
                                        getString(R.string.network_error),
                                        getString(R.string.ok), false);
                            } else if (appSession.getUrls() == null || appSession.getUrls().getResult().getWebServiceDirectory() == null || appSession.getUrls().getResult().getWebServiceDirectory().equals("")) {
                                new BaseUrlTask(getActivity(), false)
                                        .execute(BASE_URL, "", "");
                                utilities.dialogOK2(getActivity(), getResources().getString(R.string.Whoops), getResources().getString(R.string.check_connection), getString(R.string.ok), false);
                            } else {
                                // Add goes to the web service directory plus
                                // "customer/add_address". The reply is handled by
                                // onTaskCompletedAdd.
                                new YourAsyncTask(getActivity(), onTaskCompletedAdd, hashList,appSession.getUser().getResult().getAuthToken(), "2").execute(appSession.getUrls().getResult().getWebServiceDirectory() + "customer/add_address");
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * Checks the fields in order and stops at the first failure. It shows that field's message,
     * moves focus to the field where there is one, and returns false. It returns true only when
     * every check passes.
     */
    private boolean isValid() {
        if (name == null || name.equals("")) {
            utilities.dialogOK2(context, "",
                    getResources().getString(R.string.please_enter_name),
                    getString(R.string.ok), false);
            etName.requestFocus();
            return false;
        } else if (mobileNumber == null || mobileNumber.equals("")) {
            utilities.dialogOK2(context, "",
                    getResources().getString(R.string.please_enter_mobile_number),
                    getString(R.string.ok), false);
            etMobilenumber.requestFocus();
            return false;
        } else if (mobileNumber.trim().length() != 10) {
            utilities.dialogOK2(context, getString(R.string.validation_title),
                    getString(R.string.please_enter_valid_mobile_number),
                    getString(R.string.ok), false);
            etMobilenumber.requestFocus();
            return false;
        } else if (zipCode == null || zipCode.equals("")) {
            utilities.dialogOK2(context, "",
                    getResources().getString(R.string.please_enter_zipcode),
                    getString(R.string.ok), false);
            etZipcode.requestFocus();
            return false;
        } else if (zipCode.trim().length() != 6) {
            utilities.dialogOK2(context, getString(R.string.validation_title),
                    getString(R.string.please_enter_valid_zip_code),
                    getString(R.string.ok), false);
            etZipcode.requestFocus();
            return false;
        } else if (address == null || address.equals("")) {
            utilities.dialogOK2(context, "",
                    getResources().getString(R.string.please_enter_address),
                    getString(R.string.ok), false);
            etAddress.requestFocus();
            return false;
        } else if (spnCountry.getSelectedItem().equals("Country")) {
            utilities.dialogOK2(context, "",
                    getResources().getString(R.string.please_select_country),
                    getString(R.string.ok), false);
            stateList.clear();
            cityList.clear();
            return false;
        } else if (spnState.getSelectedItem().toString().equalsIgnoreCase("State")) {
            utilities.dialogOK2(context, "",
                    getResources().getString(R.string.please_select_state),
                    getString(R.string.ok), false);
            cityList.clear();
            return false;

        } else if (spnCity.getSelectedItem().toString().equalsIgnoreCase("City")) {
            utilities.dialogOK2(context, "",
                    getResources().getString(R.string.please_select_city),
                    getString(R.string.ok), false);
            return false;
        } else if (country == null || country.equals("") || country.equalsIgnoreCase("Country")) {
            utilities.dialogOK2(context, "",
                    getResources().getString(R.string.please_select_country),
                    getString(R.string.ok), false);
            return false;
        } else if (state == null || state.equals("") || state.equalsIgnoreCase("State")) {
            utilities.dialogOK2(context, "",
                    getResources().getString(R.string.please_select_state),
                    getString(R.string.ok), false);
            return false;
        } else if (city == null || city.equals("") || city.equalsIgnoreCase("City")) {
            utilities.dialogOK2(context, "",
                    getResources().getString(R.string.please_select_city),
                    getString(R.string.ok), false);
            return false;
        } else {
            return true;
        }
    }


    /**
     * Replaces the content of R.id.container with the given fragment and adds the change to the
     * back stack under the same tag, so back returns to this form.
     */
    private void showFragment(Fragment newFragment, String tag) {

        FragmentTransaction transaction = ((FragmentActivity) context)
                .getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container, newFragment, tag)
                .setTransitionStyle(
                        FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .addToBackStack(tag).commit();
    }


    /**
     * Handles the place picker result. context is stored again because this can run after the
     * activity was recreated.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        context = getActivity();
        Log.i("onActivityResult", "onActivityResult carrier " + resultCode);
        Log.i("onActivityResult", "onActivityResult carrier " + requestCode);
        try {
            // Only the place picker request with RESULT_OK is acted on. A cancelled pick keeps the
            // previous address and coordinates.
            if (requestCode == PLACE_PICKER_REQUEST) {
                if (resultCode == getActivity().RESULT_OK) {
                    final Place place = PlacePicker.getPlace(getActivity(), data);
                    if (place != null) {
                        try {
                            // The address is put both in the field and in the text view. Submit
                            // reads the text view again anyway.
                            address = place.getAddress().toString();
                            etAddress.setText(address);
                            Log.i("address", "--address--" + address);
                            LatLng latLng = place.getLatLng();
                            if (latLng != null) {
                                // The coordinates are stored as decimal strings by concatenation.
                                // For example, 12.9716 becomes "12.9716", and that string is
                                // posted as is.
                                latitute = latLng.latitude + "";
                                longitude = latLng.longitude + "";
                                Log.i("ghjghj", "--address--" + latitute + "--strLongitude---" + longitude);

                            } else {
                                // Without coordinates, the new address text is kept but the
                                // previous latitude and longitude remain and are sent with it.
                                Toast.makeText(getActivity(), "Unable to get Lattitude, Longitude", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(getActivity(), "Place not found", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
