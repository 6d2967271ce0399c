/*
 * Fetches the terms-and-conditions text from the server with Retrofit as soon as the view is
 * created and shows it, rendered from HTML, in a data-bound text view. The host activity must be
 * SplashActivity, whose action bar is shown with a custom back button titled for this screen. A
 * reply marked unsuccessful shows its message in a dialog, and a network failure shows a
 * check-connection dialog.
 */
package com.bridator.vegidelivery.view;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.bridator.vegidelivery.R;
import com.bridator.vegidelivery.container.SplashActivity;
import com.bridator.vegidelivery.databinding.TermsOfService1Binding;
import com.bridator.vegidelivery.interfaces.BaseApi;
import com.bridator.vegidelivery.model.TermsOfServiceDTO;
import com.bridator.vegidelivery.util.AppConstants;
import com.bridator.vegidelivery.util.AppSession;
import com.bridator.vegidelivery.util.BaseFragment;
import com.bridator.vegidelivery.util.Utilities;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class TermAndService extends BaseFragment implements AppConstants {
    TermsOfService1Binding binding;
    Context context;
    BaseApi baseApi;

    private Retrofit retrofit = null;
    /**
     * Replaced wholesale by the result list of a successful reply; only its first element is
     * displayed.
     */
    List<TermsOfServiceDTO.Result> termsansserviceDTOArrayList = new ArrayList<>();
    AppSession appSession;
    Utilities utilities;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Data binding gives typed access to tvTermsOfService, which the response callback fills
        // in.
        binding = DataBindingUtil.inflate(inflater, R.layout.terms_of_service1, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getActivity();

        appSession= new AppSession(context);
        // The helpers are set up before callTermCondApi, because its callbacks use utilities to
        // show dialogs.
        utilities= utilities.getInstance(context);

        initToolbar();

        callTermCondApi();
    }

    private void initToolbar() {

        // The action bar is shown, then its default up arrow and title are turned off so only the
        // custom back button with its own title remains.
        ActionBar mActionBar = ((SplashActivity) context).getSupportActionBar();
        mActionBar.show();
        ((SplashActivity) getActivity()).createBackButton("TERMS AND CONDITIONS");
        mActionBar.setDisplayHomeAsUpEnabled(false);
        mActionBar.setDisplayShowTitleEnabled(false);

    }

    /**
     * A new Retrofit client on BASE_URL with a Gson converter is built on each call; the request
     * is asynchronous, and its callbacks run once it finishes.
     */
    void callTermCondApi(){
        retrofit = new Retrofit.Builder().baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create()).build();
        baseApi = retrofit.create(BaseApi.class);
        Call<ResponseBody> call = baseApi.getTermCond();
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {
                    Log.i("request tag - ", "" + call.request().tag());
                    // The raw body is read into a string first and then parsed by hand with Gson
                    // into TermsOfServiceDTO.
                    String result = "" + response.body().string();
                    Log.i(getClass().getName(), "result " + result);
                    if (response.isSuccessful() && response != null) {
                        try {
                            TermsOfServiceDTO termsOfServiceDTO = new Gson().fromJson(result.toString(), TermsOfServiceDTO.class);
                            if (termsOfServiceDTO != null) {
                                // When the payload reports success as false, its message is shown
                                // instead of any terms text.
                                if (!termsOfServiceDTO.getSuccess()) {
                                    utilities.dialogOK(getActivity(), getResources().getString(R.string.Whoops), termsOfServiceDTO.getMessage(), getString(R.string.ok), false);
                                } else {
                                    termsansserviceDTOArrayList = termsOfServiceDTO.getResult();
                                    // Only the first result's text is used, rendered from HTML
                                    // into the bound view.
                                    binding.tvTermsOfService.setText(Html.fromHtml(termsansserviceDTOArrayList.get(0).getText()));

                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // Runs when the request could not complete, for example with no connection, and tells
            // the user to check the connection.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.i("request url error - ", "" + call.request().url());
                Log.i("Exception ", " " + call + " " + t);
                utilities.dialogOK(context, context.getString(R.string.Whoops), context.getString(R.string.check_connection), context.getString(R.string.ok), false);
            }
        });
    }
}
