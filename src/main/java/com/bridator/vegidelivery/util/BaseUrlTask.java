/*
 * Fetches a JSON document with a GET request off the main thread and stores it as the app's UrlDto
 * in AppSession. doInBackground only saves the raw reply in responseData and returns null.
 * onPostExecute ignores its argument, parses that field with Gson and writes the result through
 * setUrls. Parse errors are caught and printed, which leaves the stored URLs as they were.
 */
package com.bridator.vegidelivery.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.bridator.vegidelivery.model.UrlDto;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Fetches the base URLs from the web server asynchronously and stores them in the session.
 */
public class BaseUrlTask extends AsyncTask<String, Void, UrlDto> implements AppConstants {
    ProgressDialog mProgressDialog;

    boolean isProgressDialog = false;
    String responseData = "";
    Context context;

    public BaseUrlTask(Context context, boolean isProgressDialog) {
        this.context = context;
        this.isProgressDialog = isProgressDialog;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected UrlDto doInBackground(String... params) {
        ArrayList<HashMap<String, String>> listPairs = new ArrayList<>();

        RemoteRequestResponseNew requestResponse = new RemoteRequestResponseNew();
        // params[0] is the URL, so execute must be given at least one argument. The reply is kept
        // in a field because the task's return value is not used.
        responseData = requestResponse.doGetAndExecute(params[0], listPairs, "", "1");
        return null;
    }

    @Override
    protected void onPostExecute(UrlDto apiResponse) {
        try {
            if (isProgressDialog && mProgressDialog != null && mProgressDialog.isShowing())
                mProgressDialog.dismiss();

            UrlDto urls = null;
            if (responseData != null) {
                // An empty reply parses to null, and setUrls(null) then removes the saved URLs.
                urls = new Gson().fromJson(responseData.toString(), UrlDto.class);
                AppSession appSession = new AppSession(context);
                appSession.setUrls(urls);
            }


            cancel(true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
