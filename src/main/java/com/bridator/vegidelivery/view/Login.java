/*
 * Sign-in screen fragment shown inside SplashActivity. When its view is created it resets the
 * guest flag, may prefill remembered credentials for the "user" login type, and gets a
 * push-notification token from the session or from Firebase. A login tap reads and validates the
 * identifier and password, asks Utilities for permissions, and then sends the credentials through
 * a Retrofit BaseApi call. The identifier field takes either a ten-digit mobile number or an
 * e-mail address; callLoginApi puts it into contactNum or email before sending. A verified
 * response stores the user in AppSession and opens MainActivity, an unverified one shows
 * VerifyMobile, and a rejection shows a dialog that may offer a number to call.
 */
package com.bridator.vegidelivery.view;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.bridator.vegidelivery.R;
import com.bridator.vegidelivery.container.MainActivity;
import com.bridator.vegidelivery.container.SplashActivity;
import com.bridator.vegidelivery.databinding.LoginBinding;
import com.bridator.vegidelivery.interfaces.BaseApi;
import com.bridator.vegidelivery.model.UserDTO;
import com.bridator.vegidelivery.util.AppConstants;
import com.bridator.vegidelivery.util.AppSession;
import com.bridator.vegidelivery.util.BaseFragment;
import com.bridator.vegidelivery.util.OnDialogConfirmListener;
import com.bridator.vegidelivery.util.OnPermissonResult;
import com.bridator.vegidelivery.util.UtilMethod;
import com.bridator.vegidelivery.util.Utilities;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Login extends BaseFragment implements AppConstants, View.OnClickListener {


    LoginBinding binding;
    Context context;
    Utilities utilities;
    BaseApi baseApi;
    /**
     * These fields are shared between onClick, isValid, callLoginApi and the asynchronous
     * callback: onClick overwrites email and password on each tap, and callLoginApi may then clear
     * email and move a numeric identifier into contactNum.
     */
    private String email = "", password = "", deviceType = "", notificationId = "";
    private String version = "",contactNum="";
    AppSession appSession;
    /**
     * Taken from the session's referral ID just before login or forgot-password navigation, or an
     * empty string when none is saved.
     */
    private String referrer_code = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.login, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // context is the host activity, and initToolbar casts it to SplashActivity, so this
        // fragment must be hosted by SplashActivity or that cast throws.
        context = getActivity();
        utilities = Utilities.getInstance(context);
        appSession = new AppSession(context);
        // Reaching this screen always clears the guest flag, so guest mode set by "continue as
        // guest" does not survive a return here.
        appSession.setGquest("");
        // Listeners are registered and the binding is used before getRemmebarUser fills the
        // fields, so onCreateView must already have inflated the binding.
        initView();
        initToolbar();
        deviceType = "a";
        notificationId = "";

        // Remembered credentials are restored only for the "user" login type.
        if (appSession.getLoginType().equals("user")) {
            getRemmebarUser();
        }
        version = "" + utilities.getversion();
        try {

            // The session's token is tried first, and Firebase is asked only when the stored value
            // is empty, with the result cached for later. Any exception is caught and logged,
            // leaving notificationId as last assigned.
            notificationId = appSession.getFCMToken();
            if (notificationId.equals("")) {
                notificationId = FirebaseInstanceId.getInstance().getToken();
                appSession.setFCMToken(notificationId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i("fgf", ">>" + notificationId);
    }

    private void initToolbar() {
        ActionBar actionBar = ((SplashActivity) context).getSupportActionBar();
        actionBar.show();
        ((SplashActivity) getActivity()).createBackButtonWithoutBack("SIGN IN");
        // Hides the default title and up arrow after createBackButtonWithoutBack has set up the
        // "SIGN IN" bar.
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
    }

    private void initView() {
        // All five views route to onClick. cbRemember has no case in the switch, so a tap on it
        // only hides the keyboard, and its checked state is read later by setRemmbarForUser.
        binding.cbRemember.setOnClickListener(this);
        binding.btLogin.setOnClickListener(this);
        binding.tvForgotPassword.setOnClickListener(this);
        binding.tvSignUp.setOnClickListener(this);
        binding.tvContinueAsGeust.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Utilities.hideKeyboard();
        switch (v.getId()) {
            case R.id.bt_login:
                // The identifier is trimmed but the password is not, so spaces inside a password
                // are sent as typed; isValid only rejects a password that is blank after trimming.
                email = binding.etUser.getText().toString().trim();
                password = binding.etPassword.getText().toString();
                Log.i("1", "1");
                if (isValid()) {
                    Log.i("1", "2");
                    try {
                        // Login goes ahead only when checkPermission reports true through this
                        // callback. On false nothing further happens here.
                        OnPermissonResult permissionListener = new OnPermissonResult() {
                            @Override
                            public void onPermissionResult(boolean result) {
                                if (result) {
                                    if (!UtilMethod.isStringNullOrBlank(appSession.getREfferlID())) {
                                        referrer_code = appSession.getREfferlID();
                                    } else {
                                        referrer_code = "";
                                    }
                                    Log.i("1", "3");
                                    callLoginApi();
                                }
                            }
                        };

                        utilities.checkPermission(getActivity(), permissionListener);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.tv_continue_as_geust:
                // The guest flag is set before MainActivity starts, and finish() removes this
                // screen's activity so Back does not return to it.
                appSession.setGquest("guest");
                Intent intent = new Intent(context, MainActivity.class);
                startActivity(intent);
                getActivity().finish();
                break;
            case R.id.tv_forgot_password:
                try {
                    // Forgot-password navigation is also held behind the permission check, while
                    // sign-up is not.
                    OnPermissonResult permissionListener = new OnPermissonResult() {
                        @Override
                        public void onPermissionResult(boolean result) {
                            if (result) {
                                if (!UtilMethod.isStringNullOrBlank(appSession.getREfferlID())) {
                                    referrer_code = appSession.getREfferlID();
                                } else {
                                    referrer_code = "";
                                }
                                Log.i("1", "3");
                                replaceFragmentWithBack(new ForgotPassword(), "ForgotPassword", "Login");
                            }
                        }
                    };

                    utilities.checkPermission(getActivity(), permissionListener);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tv_sign_up:
                replaceFragmentWithBack(new SignUp(), "SignUp", "Login");

                break;
        }
    }

    /**
     * Checks run in order, and the first failure shows a dialog, focuses the offending field and
     * returns false, so at most one dialog appears per tap.
     */
    private boolean isValid() {
        // The token is retried from the session if empty but never fails validation, so login can
        // proceed with an empty notificationId.
        if (notificationId == null || notificationId.equals("")) {
            notificationId = appSession.getFCMToken();
            appSession.setFCMToken(notificationId);
            Log.i("vbc", "fsd" + notificationId);
        }
        if (email == null || email.equals("")) {
            utilities.dialogOK2(context,
                    getString(R.string.validation_title), getString(R.string.please_enter_your_email_mob_number),
                    getString(R.string.ok), false);
            binding.etUser.requestFocus();

            return false;
        } else if (validEmail(email) == false) {
            utilities.dialogOK2(context,
                    getString(R.string.validation_title), getString(R.string.please_enter_valid_email_mob_number),
                    getString(R.string.ok), false);
            binding.etUser.requestFocus();
            return false;

        } else if (password.trim().length() == 0) {
            utilities.dialogOK2(context,
                    getString(R.string.validation_title), getString(R.string.please_enter_password),
                    getString(R.string.ok), false);
            binding.etPassword.requestFocus();
            return false;
        }
        return true;
    }

    // Accepts either a 10-digit mobile number or a valid e-mail address
    boolean validEmail(String email) {
        boolean valid = true;
        if (isNumeric(email)) {
            if ((email.length() != 10)) {
                valid = false;
                Log.i("checkEmail", "isNumeriEmai>>>>");
            } else {
                Log.i("checkEmail", "isNumeriEmailtruetruetruetrue>>>>>>");
                valid = true;
            }
        } else if (utilities.checkEmail(email)) {
            valid = true;
        } else {
            Log.i("checkEmail", "checkEmail>>>>>>>>>>>>>>>>");
            valid = false;
        }
        return valid;
    }

    /**
     * Returns true for an empty string because the loop never runs; isValid rejects empty input
     * before this is reached. Character.isDigit also accepts digits from non-Latin scripts, not
     * only 0-9.
     */
    public static boolean isNumeric(String str) {
        for (char c : str.toCharArray()) {
            if (!Character.isDigit(c)) return false;
        }
        return true;
    }

    private void getRemmebarUser() {
        // The checkbox mirrors the saved flag, and the fields are filled only when both the saved
        // login id and password are non-null.
        if (appSession.isRememberUser()) {
            Log.i(getClass().getName(), "isRememberUser if");
            binding.cbRemember.setChecked(true);
            if (appSession.getUserLoginId() != null && appSession.getUserPassword() != null) {
                binding.etUser.setText(appSession.getUserLoginId());
                binding.etPassword.setText(appSession.getUserPassword());
            }
        } else {
            Log.i(getClass().getName(), "isRememberUser else");
            binding.cbRemember.setChecked(false);
        }
    }

    private Retrofit retrofit = null;

    private void callLoginApi() {
        if (isNumeric(email)) {
            contactNum = email;
            email = "";
            if (appSession.getLoginType().equals("user")) {
                // Remember-me is stored before the request is made, so it is saved even when the
                // login later fails.
                setRemmbarForUser(contactNum, password);
            }
        } else {
            contactNum = "";
            if (appSession.getLoginType().equals("user")) {
                setRemmbarForUser(email, password);
            }
        }
        // A new Retrofit instance and BaseApi proxy are built on every attempt, using BASE_URL
        // from AppConstants.
        retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        baseApi = retrofit.create(BaseApi.class);
        String deviceId = utilities.getIMEIorDeviceId();
        // enqueue runs the request in the background and, on Android, Retrofit delivers callbacks
        // on the main thread, so the dialogs and navigation below may touch the UI. The callback
        // reads the fields as they are when the response arrives.
        baseApi.loginUser(contactNum, email, password, deviceId, deviceType, notificationId, version, referrer_code).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    Log.i(getClass().getName(), "parameter "+" contactNumber = "+contactNum +",email = "+email+",password = "+"***"+",version = "+version+",deviceType = "+deviceType+",notiificationId = "+notificationId+",  referrer_code = "+referrer_code);

                    Log.i("request tag - ", call.request().method());
                    Log.i("request tag 2 - ", "" + call.request().body().toString());
                    // Retrofit gives a null body for non-2xx responses, in which case this line
                    // throws and the catch block below only logs it, with no dialog shown.
                    String result = "" + response.body().string();
                    Log.i(getClass().getName(), "result " + result);
                    // result cannot be null after the "" concatenation, so only isSuccessful
                    // decides this branch.
                    if (response.isSuccessful() && result != null) {
                        UserDTO dto = new Gson().fromJson(result.toString(), UserDTO.class);
                        AppSession appSession = new AppSession(context);
                        if (dto != null) {
                            if (dto.getSuccess()) {
                                // The user type is set to "Customer" before the DTO is saved to
                                // the session.
                                dto.setUserType("Customer");
                                appSession.setUser(dto);
                                // Only a "Verified" status sets the login flag and opens
                                // MainActivity. Any other status leaves the flag unset and shows
                                // VerifyMobile.
                                if (appSession.getUser() != null
                                        && appSession.getUser().getResult().getVerificationStatus().equals("Verified")) {
                                    appSession.setLogin(true);
                                    // An empty cart count from the server is stored as "0", and
                                    // any other value is stored as given.
                                    if (appSession.getUser().getResult().getTotal_cart_item().equals("")) {
                                        appSession.setTotalCart("0");
                                    } else {
                                        appSession.setTotalCart(dto.getResult().getTotal_cart_item());
                                    }
                                    Intent intent = new Intent(context, MainActivity.class);
                                    startActivity(intent);
                                    getActivity().finish();
                                } else {
                                    showFragment(new VerifyMobile(), "VerifyMobile");
                                }
                            } else {
                                // A rejection that carries an admin number shows a confirm dialog
                                // whose onNo dials that number and whose onYes does nothing.
                                // Without a number, only the server message is shown.
                                if (dto.getAdmin_number() != null && !dto.getAdmin_number().equals("")) {
                                    Log.i("else number get ", " else number get else  ............" + dto.getAdmin_number());
                                    utilities.dialogConfirm(context, "", dto.getMessage(), "", "Toll Free No. " + dto.getAdmin_number(), new OnDialogConfirmListener() {
                                        @Override
                                        public void onYes() {

                                        }

                                        @Override
                                        public void onNo() {
                                            utilities.call(dto.getAdmin_number());
                                        }
                                    });
                                } else {
                                    Log.i("if number null ", " if number null if  ............");
                                    utilities.dialogOK(getActivity(), getResources().getString(R.string.Whoops)
                                            , dto.getMessage()
                                            , getString(R.string.ok), false);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Runs when no response arrives at all, such as a network error, and shows the
                // check-connection dialog.
                Log.i("request url error - ", "" + call.request().tag());
                Log.i("Exception ", " " + call + " " + t);
                utilities.dialogOK(context, context.getString(R.string.Whoops), context.getString(R.string.check_connection), context.getString(R.string.ok), false);
            }
        });


    }

    /**
     * Saves or clears the remembered identifier and password according to the checkbox at the time
     * of the login tap. callLoginApi calls it only for the "user" login type, passing the
     * identifier as typed, whether a number or an e-mail.
     */
    private void setRemmbarForUser(String loginId, String password) {
        // Recreates the session helper if it is missing before writing to it.
        if (appSession == null) {
            appSession = new AppSession(getActivity());
        }
        if (binding.cbRemember.isChecked()) {
            appSession.setRemmbarForUser(true);
            appSession.setUserLoginId(loginId);
            appSession.setUserPassword(password);
        } else {
            appSession.setRemmbarForUser(false);
            appSession.setUserLoginId("");
            appSession.setUserPassword("");
        }
    }
}
