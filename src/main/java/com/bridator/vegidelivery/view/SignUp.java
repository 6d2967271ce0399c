/*
 * Registration screen shown inside SplashActivity. onViewCreated collects the device id, app
 * version, device type and push token. A tap on Register reads the three input fields, runs
 * isValid, picks up any stored referrer code and calls callSignUpApi. That method posts everything
 * through Retrofit and, on a successful reply, stores the user in AppSession. A verified account
 * is marked logged in, gets its cart count and moves to MainActivity, while any other status leads
 * to VerifyMobile. Validation and server errors show dialogs and leave the user on this screen.
 */
package com.bridator.vegidelivery.view;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.bridator.vegidelivery.R;
import com.bridator.vegidelivery.container.MainActivity;
import com.bridator.vegidelivery.container.SplashActivity;
import com.bridator.vegidelivery.databinding.SignUpBinding;
import com.bridator.vegidelivery.interfaces.BaseApi;
import com.bridator.vegidelivery.model.UserDTO;
import com.bridator.vegidelivery.util.AppConstants;
import com.bridator.vegidelivery.util.AppSession;
import com.bridator.vegidelivery.util.BaseFragment;
import com.bridator.vegidelivery.util.UtilMethod;
import com.bridator.vegidelivery.util.Utilities;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SignUp extends BaseFragment implements View.OnClickListener, AppConstants {
    SignUpBinding binding;
    Context context;
    BaseApi baseApi;
    /**
     * Stays empty unless the session holds a non-blank referral id when Register is tapped.
     */
    String referrer_code = "";
    Utilities utilities;
    AppSession appSession;
    String contactNumber, email = "", password = "";
    String deviceId = "", deviceType = "", appVersion = "", notiificationId = "";
    private Retrofit retrofit = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated through data binding; binding supplies the typed views that initView, isValid
        // and onClick use.
        binding = DataBindingUtil.inflate(inflater, R.layout.sign_up, container, false);
       return  binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context=getActivity();
        appSession = new AppSession(context);
        utilities=Utilities.getInstance(context);
        // initToolbar needs context already set, since it casts it to SplashActivity.
        initToolbar();
        initView();
        if (utilities.isAndroidEmulator()) {
            notiificationId = "ANDROID_EMULATOR";
        }
        deviceId = utilities.getIMEIorDeviceId();
        appVersion = utilities.getAppVersion();
        deviceType = "a";
        notiificationId = "";
        // A push token stored in the session comes first. Only when that token is empty is one
        // fetched from FirebaseInstanceId and saved back, so later runs reuse it.
        notiificationId = appSession.getFCMToken();
        if (notiificationId.equals("")){
            notiificationId = FirebaseInstanceId.getInstance().getToken();
            appSession.setFCMToken(notiificationId);
        }
    }

    private void initToolbar() {
        // The host must be SplashActivity. Its action bar, which Splash hides, is shown again with
        // a back button titled "SIGN UP" in place of the default title and up arrow.
        ActionBar actionBar = ((SplashActivity) context).getSupportActionBar();
        actionBar.show();
        ((SplashActivity) getActivity()).createBackButton("SIGN UP");
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
    }

    void initView() {
        // Only the terms link and Register listen for clicks; the checkbox is just read during
        // validation.
        binding.tvIAccept.setOnClickListener(this);
        binding.tvRegister.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_register:
                // Contact number and email are trimmed, but the password is taken as typed, so
                // leading or trailing spaces count toward its length.
                contactNumber = binding.etContactNum.getText().toString().trim();
                email = binding.etEmail.getText().toString().trim();
                password = binding.etPassword.getText().toString();
                // Device id and app version are read again on each tap, replacing the values from
                // onViewCreated.
                deviceId = utilities.getIMEIorDeviceId();
                appVersion = utilities.getAppVersion();
                if (isValid()) {
                    // The referral id from the session is used only when it is neither null nor
                    // blank; otherwise an empty code is sent.
                    if (!UtilMethod.isStringNullOrBlank(appSession.getREfferlID())) {
                        referrer_code = appSession.getREfferlID();
                    } else {
                        referrer_code = "";
                    }
                    callSignUpApi();
                }
                break;
            case R.id.tv_i_accept:
                // Opens the terms screen so the user can read the terms before ticking the
                // checkbox.
                replaceFragmentWithBack(new TermAndService(), "TermAndService", "SignUp");
                break;

        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, which shows a dialog, focuses
     * that field and returns false. The order is: email present, email format, contact present,
     * contact exactly 10 characters, password not blank, password length 6 to 20, terms ticked.
     * Example: a valid email with contact "98765432" fails at the 10-character check before the
     * password is looked at.
     */
    public boolean isValid() {
        if (email != null && !email.equals("")) {
            if (!utilities.checkEmail(email)) {
                utilities.dialogOK2(context, getString(R.string.validation_title), getString(R.string.please_enter_valid_email), getString(R.string.ok), false);
              binding.etEmail.requestFocus();
                return false;
            } else {
                if (contactNumber.trim().length() == 0) {
                    utilities.dialogOK2(context, getString(R.string.validation_title), getString(R.string.please_enter_mobile_num), getString(R.string.ok), false);
                    binding.etContactNum.requestFocus();
                    return false;
                } else if (contactNumber.length() != 10) {
                    utilities.dialogOK2(context, getString(R.string.validation_title), getString(R.string.please_enter_valid_contact_num) , getString(R.string.ok), false);
                    binding.etContactNum.requestFocus();
                    return false;
                } else {
                    // Blankness is judged on the trimmed password but the 6 to 20 range on the raw
                    // one, so "  abcd" (two spaces, then four letters) passes with a length of 6.
                    if (password.trim().length() == 0) {
                        utilities.dialogOK2(context, getString(R.string.validation_title), getString(R.string.please_enter_password), getString(R.string.ok), false);
                        binding.etPassword.requestFocus();
                        return false;



                    } else if (password.length() < 6 || password.length() > 20) {


                        utilities.dialogOK2(context, getString(R.string.validation_title), getString(R.string.please_enter_valid_password), getString(R.string.ok), false);
                        binding.etPassword.requestFocus();
                        return false;
                    }
                    else if (!binding.cbIAccept.isChecked()) {
                        utilities.dialogOK2(context, getString(R.string.validation_title), getString(R.string.plz_accept_terms_), getString(R.string.ok), false);
                        binding.cbIAccept.requestFocus();
                                return false;

                    }
                    else if (!binding.cbIAccept.isChecked()) {
                        Log.i("cbAccept ", " cbAccept ............is ckd. " + binding.cbIAccept.isChecked());
                        utilities.dialogOK2(context, getString(R.string.validation_title), getString(R.string.plz_accept_terms_), getString(R.string.ok), false);
                        binding.cbIAccept.requestFocus();
                        return false;
                    }
                    return true;
                }
            }
        } else {
            utilities.dialogOK2(context, getString(R.string.validation_title), getString(R.string.please_enter_email), getString(R.string.ok), false);
             binding. etEmail.requestFocus();
            return false;
        }

    }

    private void callSignUpApi() {
        // A new Retrofit client is built on each call with BASE_URL from AppConstants and a Gson
        // converter. The API is reached through the BaseApi interface.
        retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        Call<ResponseBody> call = null;
        baseApi = retrofit.create(BaseApi.class);
        // The request is built only for the "user" login type, which Splash sets before routing to
        // the login flow.
        if (appSession.getLoginType().equals("user")) {
            call = baseApi.signUpUser(contactNumber, email, password, deviceId, deviceType, notiificationId, appVersion, referrer_code);
        }
        // enqueue runs the request off the main thread, and Retrofit on Android delivers
        // onResponse and onFailure on the main thread, so the dialogs and screen changes below run
        // there.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    Log.i(getClass().getName(), "parameter  contactNumber = " + contactNumber + ",email = " + email + ",version = " + appVersion + ",deviceId = " + deviceId + ",deviceType = " + deviceType + ",notiificationId = " + notiificationId);
                    Log.i("request tag - ", "" + call.request().method());
                    Log.i("request tag 2 - ", "" + call.request().body().toString());
                    // A missing body gives the generic server error dialog. Otherwise the body is
                    // read once into result, since a ResponseBody can be consumed only once.
                    if (response.body() != null) {
                        String result = "" + response.body().string();
                        Log.i(getClass().getName(), "result " + result);
                        if (response.isSuccessful()) {
                            if (response != null) {
                                try {
                                    Gson gson = new Gson();
                                    UserDTO dto = gson.fromJson(result.toString(), UserDTO.class);
                                    AppSession session = new AppSession(context);
                                    if (dto != null) {
                                        // A reply with success false shows the server message and
                                        // keeps the user on this screen.
                                        if (!dto.getSuccess()) {
                                            utilities.dialogOK(getActivity(), getResources().getString(R.string.Whoops), dto.getMessage(), getString(R.string.ok), false);
                                        } else {
                                            // The user is saved before the verification check, so
                                            // both branches below read it back from the session.
                                            session.setUser(dto);
                                            if (session.getUser() != null) {
                                                // Only the exact status "Verified" logs the user in;
                                                // any other value shows VerifyMobile.
                                                if (session.getUser().getResult().getVerificationStatus().equals("Verified")) {
                                                    Toast.makeText(context, "" + Html.fromHtml(session.getUser().getResult().getVerificationStatus()), Toast.LENGTH_LONG).show();

                                                    session.setLogin(true);
                                                    // An empty cart count is stored as "0"; otherwise
                                                    // the count from the reply is stored as given.
                                                    if (session.getUser().getResult().getTotal_cart_item().equals("")) {
                                                        session.setTotalCart("0");
                                                    } else {
                                                        session.setTotalCart(dto.getResult().getTotal_cart_item());
                                                    }

                                                    startActivity(new Intent(getActivity(), MainActivity.class));
                                                    // The host activity is finished so that Back from
                                                    // MainActivity does not return to sign-up.
                                                    getActivity().finish();
                                                } else {
                                                    showFragment(new VerifyMobile(), "VerifyMobile");
                                                }
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                    } else {
                        utilities.dialogOK(context, "", context.getResources().getString(R.string.server_error), context.getString(R.string.ok), false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.i("request url error - ", "" + call.request().tag());
                Log.i("Exception ", " " + call + " " + t);
                utilities.dialogOK(context, context.getString(R.string.Whoops), context.getString(R.string.check_connection), context.getString(R.string.ok), false);
            }
        });
    }


}
