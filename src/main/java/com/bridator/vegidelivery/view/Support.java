/*
 * Runs the contact-us form: on submit it reads and trims five text fields, validates them in a
 * fixed order, then posts a support request through YourAsyncTask. The request is a list of
 * name/value maps whose sender identity comes from the typed fields for guests and from the stored
 * session user when logged in. The endpoint is built from the web-service directory saved in
 * AppSession; if that is missing, the base URLs are fetched again and the user must submit a
 * second time. A successful reply shows the server's message as a toast and leaves the screen.
 */
package com.bridator.vegidelivery.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.bridator.vegidelivery.R;
import com.bridator.vegidelivery.container.MainActivity;
import com.bridator.vegidelivery.model.ResponseDTO;
import com.bridator.vegidelivery.model.UserDTO;
import com.bridator.vegidelivery.util.AppConstants;
import com.bridator.vegidelivery.util.AppSession;
import com.bridator.vegidelivery.util.BaseUrlTask;
import com.bridator.vegidelivery.util.OnTaskCompleted;
import com.bridator.vegidelivery.util.Utilities;
import com.bridator.vegidelivery.util.YourAsyncTask;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Must be hosted by MainActivity, since both onViewCreated and initToolbar cast the activity to
 * it.
 */
public class Support extends Fragment implements  AppConstants, View.OnClickListener {

    Context context;
    Utilities utilities;
    Fragment fragment;

    private InputMethodManager mgr;
    private MenuItem mFilterAction;
    View view;
    EditText etSupportTitle,etSupportQuery,et_support_name,et_support_email,et_contact_num;
    TextView btSupportSubmit;
    private boolean success;
    private String message;
    AppSession appSession;
    UserDTO user = new UserDTO();
    /**
     * Reused for each entry of the request; a fresh map is assigned before every put, so each list
     * element is a separate pair.
     */
    HashMap<String, String> hashMap;

    //Submit query variables
    String title="", query="", name="", email="",contact_num;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        return inflater.inflate(R.layout.support, container, false);
    }

    /**
     * Sets up context, helpers and session first, because initView's click handler and the toolbar
     * code depend on them.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        context = getActivity();
        utilities = utilities.getInstance(context);
        appSession = new AppSession(context);
        // Without this, onCreateOptionsMenu is never called and the notification, cart and order
        // items stay visible.
        setHasOptionsMenu(true);
        mgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        // The host's cart, add and delete actions are hidden after the view is built, so this
        // screen shows only the contact-us title.
        initToolbar();
        initView(view);


        ((MainActivity) context).hideCart();
        ((MainActivity) context).hideAdd();
        ((MainActivity) context).hideDelete();


    }

    /**
     * Binds the five input fields and routes the submit button's clicks to onClick.
     */
    private void initView(View view) {

        et_contact_num=  view.findViewById(R.id.et_contact_num);
        etSupportTitle =  view.findViewById(R.id.et_support_title);
        etSupportQuery =  view.findViewById(R.id.et_support_query);
        btSupportSubmit = view.findViewById(R.id.bt_support_submit);
        btSupportSubmit.setOnClickListener(this);

        et_support_email =  view.findViewById(R.id.et_support_email);
        et_support_name =  view.findViewById(R.id.et_support_name);


    }



    /**
     * Asks the host activity to show its menu button with the "Contact Us" title.
     */
    private void initToolbar() {
        ((MainActivity)getActivity()).creatMenuButton("Contact Us");
        ColorDrawable cd = new ColorDrawable();
        cd.setColor(getResources().getColor(R.color.base_color));

    }

    /**
     * Hides the notification, cart and my-order items in the menu built by the host activity.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        mFilterAction = menu.findItem(R.id.menu_notification);
        mFilterAction.setVisible(false);
        mFilterAction = menu.findItem(R.id.menu_cart);
        mFilterAction.setVisible(false);
        mFilterAction = menu.findItem(R.id.menu_my_order);
        mFilterAction.setVisible(false);


    }

    /**
     * Only the submit button is handled; any other id falls through the switch and does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_support_submit:
                utilities.hideKeyboard();
                // Values are trimmed once here and kept in fields, so isValid and the request both
                // see the same trimmed text.
                title = etSupportTitle.getText().toString().trim();
                query = etSupportQuery.getText().toString().trim();
                name = et_support_name.getText().toString().trim();
                email = et_support_email.getText().toString().trim();
                contact_num = et_contact_num.getText().toString().trim();
                try {
                    // The network check runs only after validation passes, so the user fixes field
                    // errors before seeing a connection error.
                    if (isValid()) {
                        if (!utilities.isNetworkAvailable()) {
                            utilities.dialogOK2(context, getString(R.string.validation_title),
                                    getString(R.string.network_error), getString(R.string.ok), false);
                        } else {

                            // The request needs a non-empty web-service directory from the saved
                            // URLs; a null or empty value takes the fallback branch below.
                            if (appSession.getUrls() != null && appSession.getUrls().getResult().getWebServiceDirectory() != null && !appSession.getUrls().getResult().getWebServiceDirectory().equals("")) {

                                // Pairs are added in the order contact_number, subject, message,
                                // then user_type, name and email.
                                ArrayList nameValuePairs = new ArrayList<>();

                                hashMap = new HashMap<>();
                                hashMap.put("name", "contact_number");
                                hashMap.put("value", contact_num);
                                nameValuePairs.add(hashMap);

                                hashMap = new HashMap<>();
                                hashMap.put("name", "subject");
                                hashMap.put("value", title);
                                nameValuePairs.add(hashMap);

                                hashMap = new HashMap<>();
                                hashMap.put("name", "message");
                                hashMap.put("value", query);
                                nameValuePairs.add(hashMap);

                                // A guest is sent as "Customer" with the name and email typed into
                                // the form.
                                if (!appSession.isLogin()) {

                                    hashMap = new HashMap<>();
                                    hashMap.put("name", "user_type");
                                    hashMap.put("value", "Customer");
                                    nameValuePairs.add(hashMap);

                                    hashMap = new HashMap<>();
                                    hashMap.put("name", "name");
                                    hashMap.put("value", name);
                                    nameValuePairs.add(hashMap);

                                    hashMap = new HashMap<>();
                                    hashMap.put("name", "email");
                                    hashMap.put("value", email);
                                    nameValuePairs.add(hashMap);

                                } else {
                                    // For a logged-in user only the session identity is sent: a
                                    // "Store" user sends its result name, any other user is sent
                                    // as "Customer" with its first name. The typed name and email
                                    // are still required by isValid in this case.
                                    if (appSession.getUser().getUserType().equals("Store")) {
                                        hashMap = new HashMap<>();
                                        hashMap.put("name", "user_type");
                                        hashMap.put("value", "Store");
                                        nameValuePairs.add(hashMap);
                                        hashMap = new HashMap<>();
                                        hashMap.put("name", "name");
                                        hashMap.put("value", appSession.getUser().getResult().getName());
                                        nameValuePairs.add(hashMap);
                                        hashMap = new HashMap<>();
                                        hashMap.put("name", "email");
                                        hashMap.put("value", appSession.getUser().getResult().getEmail());
                                        nameValuePairs.add(hashMap);

                                    } else {
                                        hashMap = new HashMap<>();
                                        hashMap.put("name", "user_type");
                                        hashMap.put("value", "Customer");
                                        nameValuePairs.add(hashMap);
                                        hashMap = new HashMap<>();
                                        hashMap.put("name", "name");
                                        hashMap.put("value", appSession.getUser().getResult().getFirstName());
                                        nameValuePairs.add(hashMap);
                                        hashMap = new HashMap<>();
                                        hashMap.put("name", "email");
                                        hashMap.put("value", appSession.getUser().getResult().getEmail());
                                        nameValuePairs.add(hashMap);
                                    }
                                }
                                // Posts to the directory plus "content/Support"; the reply arrives
                                // in onTaskCompleted.
                                new YourAsyncTask(context, onTaskCompleted, nameValuePairs, "", "2").execute(appSession.getUrls().getResult().getWebServiceDirectory() + "content/Support");
                            } else {

                                // Starts a new fetch of the base URLs and tells the user to check
                                // the connection; no support request is sent on this tap.
                                new BaseUrlTask(getActivity(), false).execute(BASE_URL, "", "");
                                utilities.dialogOK2(getActivity(), getResources().getString(R.string.Whoops), getResources().getString(R.string.check_connection), getString(R.string.ok), false);
                            }

                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;


        }


    }

    /**
     * Handles the server reply: a null result is ignored, and JSON that fails to parse is only
     * logged.
     */
    OnTaskCompleted onTaskCompleted = new OnTaskCompleted() {

        @Override
        public void onTaskCompleted(String result) {
            Log.i(getClass().getName(), "response " + result);

            if (result != null) {
                try {
                    ResponseDTO responseDTO = new Gson().fromJson(result.toString(), ResponseDTO.class);
                    if (responseDTO != null) {
                        // A failed reply shows the server's message in a dialog and keeps the form
                        // open so the user can edit and resend.
                        if (!responseDTO.getSuccess()) {
                            utilities.dialogOK(getActivity(), getResources().getString(R.string.Whoops), responseDTO.getMessage(), getString(R.string.ok), false);
                        } else {
                            // The message is rendered from HTML and turned into plain text for the
                            // toast, then the fragment is left through the activity's back
                            // handling.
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
     * Checks name, contact number, email, title and query in that order; the first failure shows a
     * dialog, focuses that field and returns false.
     */
    private boolean isValid() {

        if (name == null || name.equals("")) {
            utilities.dialogOK2(context, getString(R.string.validation_title),
                    getString(R.string.please_enter_name), getString(R.string.ok), false);
            et_support_name.requestFocus();
            return false;

        }else if (contact_num == null || contact_num.equals("")) {
            utilities.dialogOK2(context, "", getResources().getString(R.string.please_enter_mobile_number),getString(R.string.ok), false);
            et_contact_num.requestFocus();
            return false;

        }else if (contact_num.trim().length() != 10) {
            // The number must be exactly 10 characters, with no digit check; "98765 43210" is 11
            // characters including the inner space and is rejected, while "9876543210" passes.
            utilities.dialogOK2(context, getString(R.string.validation_title),
                    getString(R.string.please_enter_valid_mobile_number), getString(R.string.ok), false);
            et_contact_num.requestFocus();
            return false;

        }else if (email == null || email.equals("")) {
            utilities.dialogOK2(context, getString(R.string.validation_title),
                    getString(R.string.please_enter_email), getString(R.string.ok), false);
            et_support_email.requestFocus();
            return false;

        } else if (!utilities.checkEmail(email)) {
            utilities.dialogOK2(context, getString(R.string.validation_title),
                    getString(R.string.please_enter_valid_email), getString(R.string.ok), false);
            et_support_email.requestFocus();
            return false;

        }else if (title == null || title.equals("")) {
            utilities.dialogOK2(context, getString(R.string.validation_title),
                    getString(R.string.please_enter_title), getString(R.string.ok), false);
            etSupportTitle.requestFocus();
            return false;

        } else if (query == null || query.equals("")) {
            utilities.dialogOK2(context, getString(R.string.validation_title),
                    getString(R.string.please_enter_query), getString(R.string.ok), false);
            etSupportQuery.requestFocus();
            return false;

        }

        // Reached only when every field is non-empty, the number has 10 characters and checkEmail
        // accepts the email.
        return true;
    }


}
