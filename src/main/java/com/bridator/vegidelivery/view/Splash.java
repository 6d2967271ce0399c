/*
 * First screen of the app. It hides the action bar and, if a network is available, starts the base
 * URL request; otherwise it shows a network error dialog. Separately, it posts a timer that after
 * SPLASH_DELAY seconds sets the login type to "user" and opens MainActivity for a logged-in user,
 * or replaces itself with Login. The timer does not wait for the URL reply.
 */
package com.bridator.vegidelivery.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.bridator.vegidelivery.R;
import com.bridator.vegidelivery.container.MainActivity;
import com.bridator.vegidelivery.interfaces.BaseApi;
import com.bridator.vegidelivery.model.UrlDto;
import com.bridator.vegidelivery.util.AppConstants;
import com.bridator.vegidelivery.util.AppSession;
import com.bridator.vegidelivery.util.Utilities;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Splash extends Fragment implements AppConstants {
    /**
     * Delay in seconds; it is multiplied by 1000 when posted, so 4 gives 4000 ms.
     */
    public static final int SPLASH_DELAY = 4;
    Context context;
    Utilities utilities;

    AppSession appSession;
    BaseApi baseApi;
    private Retrofit retrofit = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.splash, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
        context = getActivity();
        appSession = new AppSession(context);
        utilities = Utilities.getInstance(context);
        if (utilities.isNetworkAvailable()) {
            callApi();
        } else {
            utilities.dialogOK(context, getResources().getString(R.string.Whoops), getResources().getString(R.string.network_error), getString(R.string.ok), false);
        }
        // leave the splash screen after the delay
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                try {

                    // The login type is set to "user" on every launch before routing; SignUp
                    // builds its request only for that type.
                    appSession.setLoginType("user");


                    // A stored login flag skips the login screen and finishes the host, so Back
                    // does not return here.
                    if (appSession.isLogin()) {
                        Intent intent = new Intent(context, MainActivity.class);
                        startActivity(intent);
                       getActivity().finish();
                    } else {
                        showFragment(new Login(), "Login");
                    }




                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, SPLASH_DELAY * 1000);
    }

    public void showFragment(Fragment fragment, String tag) {
        // commitAllowingStateLoss lets the replace go through even if the activity state was saved
        // while the timer was pending, where commit would throw.
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment, tag).commitAllowingStateLoss();
    }


    /**
     * Requests the base data with getBase. On a successful reply it is parsed as UrlDto and saved
     * to the session, where Settings later reads the web service directory.
     */
    void callApi() {
        retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        Call<ResponseBody> call = null;
        baseApi = retrofit.create(BaseApi.class);
        call = baseApi.getBase();
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    Log.i("request tag - ", "" + call.request().tag());
                    String result = "" + response.body().string();
                    Log.i(getClass().getName(), "result " + result);
                    if (response.isSuccessful()) {
                        Gson gson = new Gson();
                        UrlDto urlDto = gson.fromJson(result.toString(), UrlDto.class);
                        AppSession session = new AppSession(context);
                        session.setUrls(urlDto);
                    }
                } catch (Exception e) {
                    // Read or parse errors are printed and ignored, and nothing is retried.
                    e.printStackTrace();
                }
            }


            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.i("request url error - ", "" + call.request().url());
                Log.i("Exception ", " " + call + " " + t);

            }
        });
    }

}
