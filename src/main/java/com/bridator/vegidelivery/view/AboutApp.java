/*
 * Shows the app's contact details (version, phone, email, website, address) in a fragment and lets
 * the user call, mail, browse or open a map from them. When the view is created, setValues fills
 * the text views from the URL data cached in AppSession. callTask then requests the app_info
 * endpoint through YourAsyncTask, provided the network and the web-service directory are
 * available. The onTaskCompleted callback parses the JSON reply into an AboutDto and records the
 * success flag. The email and website actions read that AboutDto and act only after a successful
 * reply, while the phone and map actions use whatever text the views currently show.
 */
package com.bridator.vegidelivery.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.bridator.vegidelivery.R;
import com.bridator.vegidelivery.container.MainActivity;
import com.bridator.vegidelivery.model.AboutDto;
import com.bridator.vegidelivery.util.AppConstants;
import com.bridator.vegidelivery.util.AppSession;
import com.bridator.vegidelivery.util.BaseUrlTask;
import com.bridator.vegidelivery.util.OnTaskCompleted;
import com.bridator.vegidelivery.util.Utilities;
import com.bridator.vegidelivery.util.YourAsyncTask;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * <h>AboutApp</h>
 * <p>
 * This class is for show about app
 * </p>
 */

public class AboutApp extends Fragment implements AppConstants, View.OnClickListener {

    private TextView tvAboutVersion, tvAboutPhone, tvAboutEmail, tvAboutWeb, tvAboutLocation;
    private Context context;
    private Utilities utilities;
    private AppSession appSession;

    /**
     * Starts as an empty DTO and is replaced only by a successful app_info reply. sendEmail and
     * openWeb read their targets from it.
     */
    private AboutDto about = new AboutDto();
    private String version = "", phone = "", email = "", web = "", location = "";
    private String message = "";
    /**
     * Stays false until a reply with "success": true arrives, which keeps the email and website
     * clicks inert until then.
     */
    private boolean success;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.about_app, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        // The activity is also cast to MainActivity in this method, so the fragment must be hosted
        // by MainActivity or a ClassCastException is thrown.
        context = getActivity();
        utilities = Utilities.getInstance(context);
        appSession = new AppSession(context);
        setHasOptionsMenu(true);
        initToolbar();
        // Must run before setValues, which writes into the text views that initView looks up.
        initView(view);
        // Runs before the request so cached values show at once. It returns quietly when nothing
        // is cached yet.
        setValues();
        callTask();
        ((MainActivity) context).hideCart();
        ((MainActivity) context).hideAdd();
        ((MainActivity) context).hideDelete();
    }

    private void initToolbar() {

        ((MainActivity) getActivity()).creatMenuButton("About App");
        ColorDrawable colorDrawable = new ColorDrawable();
        colorDrawable.setColor(getResources().getColor(R.color.base_color));

    }

    void setValues() {

        // Either level may be missing before the base URL has been fetched, and without this check
        // each getter chain below would throw.
        if (appSession.getUrls() == null || appSession.getUrls().getResult() == null) {
            return;
        }
        tvAboutVersion.setText("Version " + appSession.getUrls().getResult().getAPPVERSION());
        tvAboutPhone.setText(appSession.getUrls().getResult().getCONTACTNUMBER());
        tvAboutEmail.setText(appSession.getUrls().getResult().getADMINEMAIL());
        tvAboutWeb.setText(appSession.getUrls().getResult().getWEBURL());
        tvAboutLocation.setText(appSession.getUrls().getResult().getADDRESS());
    }

    /**
     * initialize all widgets
     *
     * @param view
     */
    private void initView(View view) {
        tvAboutVersion = (TextView) view.findViewById(R.id.tv_about_version);
        tvAboutPhone = (TextView) view.findViewById(R.id.tv_about_phone);
        tvAboutPhone.setOnClickListener(this);
        tvAboutEmail = (TextView) view.findViewById(R.id.tv_about_email);
        tvAboutEmail.setOnClickListener(this);
        tvAboutWeb = (TextView) view.findViewById(R.id.tv_about_website);
        tvAboutWeb.setOnClickListener(this);
        tvAboutLocation = (TextView) view.findViewById(R.id.tv_about_location);
        tvAboutLocation.setOnClickListener(this);
    }

    /*
   *This method is for choose which webservices to call
   */
    private void callTask() {
          /*Check with network availability*/
        if (!utilities.isNetworkAvailable()) {

            // With no network, only a dialog is shown and no request is made.
            utilities.dialogOK2(getActivity(), getResources().getString(R.string.Whoops), getResources().getString(R.string.network_error), getString(R.string.ok), false);
        } else if (appSession.getUrls() == null || appSession.getUrls().getResult() == null || appSession.getUrls().getResult().getWebServiceDirectory() == null || appSession.getUrls().getResult().getWebServiceDirectory().equals("")) {
            // The web-service directory is missing or empty, so the base URL task is started to
            // fetch it and the user is told to check the connection. This method does not retry
            // the app_info request itself.
            new BaseUrlTask(getActivity(), false).execute(new String[]{BASE_URL, "", ""});
            utilities.dialogOK2(getActivity(), getResources().getString(R.string.Whoops), getResources().getString(R.string.check_connection), getString(R.string.ok), false);
        } else {

            ArrayList<HashMap<String, String>> parameterList = new ArrayList<HashMap<String, String>>();
            // Type "1" makes this a GET with no parameters and no token, sent to content/app_info
            // appended directly to the cached directory string.
            new YourAsyncTask(context, onTaskCompleted, parameterList, "", "1").execute(appSession.getUrls().getResult().getWebServiceDirectory() + "content/app_info");
        }
    }

    OnTaskCompleted onTaskCompleted = new OnTaskCompleted() {
        @Override
        public void onTaskCompleted(String response) {
            Log.i(getClass().getName(), "response " + response);


            try {

                // nextValue tells an object from an array or a plain value. A reply that is not a
                // JSON object is ignored without any dialog.
                Object json = new JSONTokener(response).nextValue();
                if (json instanceof JSONObject) {

                    JSONObject object = new JSONObject(response);

                    message = object.optString("message");
                    // optBoolean gives false when the key is missing or is not a boolean, so such
                    // a reply takes the failure branch. optString gives "" for a missing message,
                    // so that dialog can have an empty body.
                    success = object.optBoolean("success");

                    if (success) {
                        Gson gson = new Gson();

                        if (object.optJSONObject("result") != null) {

                            // A successful reply without a "result" object leaves about and the
                            // views unchanged.
                            about = gson.fromJson(object.optJSONObject("result").toString(), AboutDto.class);

                            // setValues redraws from the AppSession cache; the parsed DTO is used
                            // by the email and website actions.
                            setValues();
                        }
                    } else {

                        utilities.dialogOK(getActivity(), getResources().getString(R.string.validation_title), message, getString(R.string.ok), false);
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.tv_about_phone:
                makeCall(tvAboutPhone.getText().toString().trim());
                break;

            case R.id.tv_about_email:
                if (success)
                    sendEmail();
                break;

            case R.id.tv_about_website:
                if (success)
                    openWeb();
                break;

            case R.id.tv_about_location:
                showOnMap(tvAboutLocation.getText().toString().trim());
                break;

            default:

                break;
        }
    }

    /**
     * This method used to make a phone call
     *
     * @param phNo is the phone
     */
    public void makeCall(String phNo) {

        try {
            // ACTION_CALL places the call directly and needs the CALL_PHONE permission. A
            // SecurityException from a missing permission lands in the generic catch and is only
            // logged.
            Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
                    + phNo)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(callIntent);
        } catch (ActivityNotFoundException exception) {

            utilities.dialogOK2(context, getResources().getString(R.string.Whoops), context.getResources().getString(R.string.phone_error), getString(R.string.ok), false);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This method shows the given address in Google Maps
     *
     * @param address is the location
     */
    public void showOnMap(String address) {

        try {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri
                    .parse("http://maps.google.com/maps?q=" + address)).setFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK);
            // Pins the intent to the Google Maps activity. If that app is absent,
            // ActivityNotFoundException leads to the error dialog instead of another map app
            // opening.
            i.setClassName("com.google.android.apps.maps",
                    "com.google.android.maps.MapsActivity");
            context.startActivity(i);

        } catch (ActivityNotFoundException e) {

            utilities.dialogOK2(context, getResources().getString(R.string.map_error), context.getResources().getString(R.string.phone_error), getString(R.string.ok), false);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void sendEmail() {
        Intent email = new Intent(Intent.ACTION_SEND);
        // EXTRA_EMAIL takes an array of addresses, and here it holds only the support address from
        // the reply.
        String[] toArr = {about.getSUPPORTEMAIL()};
        email.putExtra(Intent.EXTRA_EMAIL, toArr);
        email.putExtra(Intent.EXTRA_SUBJECT, "");
        email.putExtra(Intent.EXTRA_TEXT, "");
        // The message/rfc822 type limits the chooser to apps that handle email. If none exist, the
        // exception is swallowed and nothing happens.
        email.setType("message/rfc822");
        try {
            getActivity().startActivity(Intent.createChooser(email, "Send mail..."));
        } catch (android.content.ActivityNotFoundException ex) {
        }
    }

    protected void openWeb() {
        Uri uriUrl = Uri.parse("http://" + about.getWEBURL());
        Intent intent = new Intent(Intent.ACTION_VIEW, uriUrl);
        getActivity().startActivity(intent);
    }
}
