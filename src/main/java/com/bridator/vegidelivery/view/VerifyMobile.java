/*
 * Runs the mobile-verification screen inside a SplashActivity, where the user types a code into
 * six single-character fields and submits it to the server. A set of text watchers sharing one
 * StringBuilder moves focus forward as characters are typed and back as they are deleted. Tapping
 * verify reads and checks all six fields, joins them and posts the result with the session's auth
 * token. On a Verified reply it stores the user, marks the session logged in and opens
 * MainActivity. Tapping resend asks the server for a new code and shows its message.
 */
package com.bridator.vegidelivery.view;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.bridator.vegidelivery.R;
import com.bridator.vegidelivery.container.MainActivity;
import com.bridator.vegidelivery.container.SplashActivity;
import com.bridator.vegidelivery.databinding.MobileVerificationBinding;
import com.bridator.vegidelivery.interfaces.BaseApi;
import com.bridator.vegidelivery.model.ResponseDTO;
import com.bridator.vegidelivery.model.UserDTO;
import com.bridator.vegidelivery.util.AppConstants;
import com.bridator.vegidelivery.util.AppSession;
import com.bridator.vegidelivery.util.BaseFragment;
import com.bridator.vegidelivery.util.OnDialogConfirmListener;
import com.bridator.vegidelivery.util.Utilities;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class VerifyMobile extends BaseFragment implements View.OnClickListener {

    /**
     * Inflated from the mobile_verification layout in onCreateView; every other method reaches the
     * six code fields and both buttons through it.
     */
    MobileVerificationBinding binding;
    /**
     * The host activity, assigned in onViewCreated; initToolbar casts it to SplashActivity.
     */
    Context context;
    View view;
    Utilities utilities;


    /**
     * The six parts hold the trimmed text of each field, read on every verify tap; strTotal is
     * their concatenation, the only code value sent to the server, and stays empty until a tap
     * passes isValid.
     */
    private String strOne = "", strTwo = "", strThree = "", strFour = "", strFive = "", strSix = "", strTotal = "";
    private String mobileNum = "";
    private ArrayList arrayList = new ArrayList();
    String msg = "";
    /**
     * Shared by all six watchers and holds at most one character: length 1 means a character was
     * just accepted and focus already advanced, length 0 means the next edit may advance or step
     * back.
     */
    private StringBuilder sb;

    /**
     * Rebuilt on every verify and resend call rather than kept between calls.
     */
    private Retrofit retrofit = null;
    BaseApi baseApi;
 /**
  * Supplies the login type and auth token that both API calls need.
  */
 AppSession   appSession;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment system attaches the returned root view
        // itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.mobile_verification, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getActivity();

        // The session and utilities must exist before the clicks they serve, since the API calls
        // read appSession and validation uses utilities for its dialogs.
        appSession=new AppSession(context);
        utilities = Utilities.getInstance(context);

        initToolbar();
        initView();

        // Focus starts on the first field, and the watchers are registered once per view creation.
        binding.etOne.requestFocus();
        verifiedCode();
    }


    private void initToolbar() {
        // Throws ClassCastException if this fragment is hosted by any activity other than
        // SplashActivity.
        ActionBar ab = ((SplashActivity) context).getSupportActionBar();
        ab.show();
        ((SplashActivity) getActivity()).createBackButton("MOBILE VERIFICATION");
        // Runs after createBackButton so the default up arrow and title stay hidden.
        ab.setDisplayHomeAsUpEnabled(false);
        ab.setDisplayShowTitleEnabled(false);
    }

    void initView() {

        binding.tvVerifyMobile.setOnClickListener(this);
        binding.tvResend.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.tv_verify_mobile:
                // All six fields are read before isValid runs, because isValid checks these fields
                // and not the views.
                strOne = binding.etOne.getText().toString().trim();
                strTwo = binding.etTwo.getText().toString().trim();
                strThree = binding.etThree.getText().toString().trim();
                strFour = binding.etFour.getText().toString().trim();
                strFive = binding.etFive.getText().toString().trim();
                strSix = binding.etSix.getText().toString().trim();

                // On any empty field isValid has already shown a dialog and cleared the inputs, so
                // no call is made.
                if (isValid()) {

                    // For fields holding 4, 8, 1, 5, 9 and 2 this yields "481592".
                    strTotal = strOne + strTwo + strThree + strFour + strFive + strSix;

                // callVerifyApi reads the strTotal field, so the assignment above must come first.
                callVerifyApi();

                }
                break;

            case R.id.tv_resend:
                Utilities.hideKeyboard();
                callResendApi();
                break;
        }
    }

    /**
     * Checks the fields in order one to six and stops at the first empty one; the first field gets
     * the "enter code" message and the rest the "enter valid code" message. Any non-empty text
     * passes, digits or not. For example, with the third field empty it shows a dialog, focuses
     * etThree, and clear() then empties all six fields and moves focus back to etOne, so the user
     * starts over.
     */
    public boolean isValid() {

        // The values come from toString(), so only the empty-string test can be true here.
        if (strOne == null || strOne.equals("")) {

            utilities.dialogOK(context, getString(R.string.validation_title), getString(R.string.please_enter_verification_code), getString(R.string.ok), false);
            binding.etOne.requestFocus();
            clear();
            return false;
        } else {

            if (strTwo == null || strTwo.equals("")) {

                utilities.dialogOK(context, getString(R.string.validation_title), getString(R.string.please_enter_valid_verification_code), getString(R.string.ok), false);
                binding.etTwo.requestFocus();
                clear();
                return false;
            } else {

                if (strThree == null || strThree.equals("")) {

                    utilities.dialogOK(context, getString(R.string.validation_title), getString(R.string.please_enter_valid_verification_code), getString(R.string.ok), false);
                    binding.etThree.requestFocus();
                    clear();
                    return false;
                } else {

                    if (strFour == null || strFour.equals("")) {

                        utilities.dialogOK(context, getString(R.string.validation_title), getString(R.string.please_enter_valid_verification_code), getString(R.string.ok), false);
                        binding.etFour.requestFocus();
                        clear();
                        return false;
                    } else {

                        if (strFive == null || strFive.equals("")) {

                            utilities.dialogOK(context, getString(R.string.validation_title), getString(R.string.please_enter_valid_verification_code), getString(R.string.ok), false);
                            binding.etFive.requestFocus();
                            clear();
                            return false;
                        } else {

                            if (strSix == null || strSix.equals("")) {

                                utilities.dialogOK(context, getString(R.string.validation_title), getString(R.string.please_enter_valid_verification_code), getString(R.string.ok), false);
                                binding.etSix.requestFocus();
                                clear();
                                return false;
                            }
                        }
                    }
                }
            }
        }

        return true;
    }

    /**
     * Each setText("") fires that field's text watcher, so focus may move during the clearing; the
     * final requestFocus leaves the cursor on the first field.
     */
    void clear() {
        binding.etOne.setText("");
        binding.etTwo.setText("");
        binding.etThree.setText("");
        binding.etFour.setText("");
        binding.etFive.setText("");
        binding.etSix.setText("");

        binding.etOne.requestFocus();
    }

    // Moves focus between the six code fields as digits are typed or removed
    private void verifiedCode() {

        // A fresh builder per registration. Every watcher follows one pattern: beforeTextChanged
        // empties sb if it holds a character, onTextChanged advances focus when sb is empty and
        // its field now holds exactly one character, and afterTextChanged steps focus back when sb
        // is still empty. Typing 7 into etOne: sb stays empty, then gets "7" and focus goes to
        // etTwo. Deleting in etThree: sb is emptied, nothing is appended, and focus returns to
        // etTwo.
        sb = new StringBuilder();

        binding.etOne.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {

                // The first field has no previous field, so an edit that did not advance keeps
                // focus here.
                if (sb.length() == 0) {
                    binding.etOne.requestFocus();
                }

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                // Dropping the character from the last advance lets this edit be judged afresh.
                if (sb.length() == 1) {
                    sb.deleteCharAt(0);
                }

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Advances only when the field holds exactly one character; a deletion leaves
                // length 0 and no advance.
                if (sb.length() == 0 & binding.etOne.getText().length() == 1) {
                    sb.append(s);
                    binding.etOne.clearFocus();
                    binding.etTwo.requestFocus();
                    // The cursor is made visible on the field two places ahead, not on the one
                    // receiving focus.
                    binding.etThree.setCursorVisible(true);
                }
            }
        });

        binding.etTwo.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {

                // Deleting the second character sends focus back to the first field.
                if (sb.length() == 0) {
                    binding.etOne.requestFocus();
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                if (sb.length() == 1) {
                    sb.deleteCharAt(0);
                }
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Same advance rule for the second field, moving on to the third.
                if (sb.length() == 0 & binding.etTwo.getText().length() == 1) {
                    sb.append(s);
                    binding.etTwo.clearFocus();
                    binding.etThree.requestFocus();
                    binding.etFour.setCursorVisible(true);
                }
            }
        });
        binding.etThree.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {

                if (sb.length() == 0) {
                    // Deleting in the third field returns focus to the second.
                    binding.etTwo.requestFocus();
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                if (sb.length() == 1) {
                    sb.deleteCharAt(0);
                }
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Same advance rule, moving on to the fourth field and showing the fifth field's
                // cursor.
                if (sb.length() == 0 & binding.etThree.getText().length() == 1) {
                    sb.append(s);
                    binding.etThree.clearFocus();
                    binding.etFour.requestFocus();
                    binding.etFive.setCursorVisible(true);
                }
            }
        });
        binding.etFour.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if (sb.length() == 0) {
                    // Deleting in the fourth field returns focus to the third.
                    binding.etThree.requestFocus();
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                if (sb.length() == 1) {
                    sb.deleteCharAt(0);
                }
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Same advance rule, moving on to the fifth field and showing the sixth field's
                // cursor.
                if (sb.length() == 0 & binding.etFour.getText().length() == 1) {
                    sb.append(s);
                    binding.etFour.clearFocus();
                    binding.etFive.requestFocus();
                    binding.etSix.setCursorVisible(true);
                }
            }
        });

        binding.etFive.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if (sb.length() == 0) {
                    // Deleting in the fifth field returns focus to the fourth.
                    binding.etFour.requestFocus();
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                if (sb.length() == 1) {
                    sb.deleteCharAt(0);
                }
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Advances to the last field; with no field beyond it, no cursor is turned on.
                if (sb.length() == 0 & binding.etFive.getText().length() == 1) {
                    sb.append(s);
                    binding.etFive.clearFocus();
                    binding.etSix.requestFocus();
                }
            }
        });
        binding.etSix.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {

                if (sb.length() == 0) {
                    // Deleting the last character returns focus to the fifth field.
                    binding.etFive.requestFocus();
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                if (sb.length() == 1) {
                    sb.deleteCharAt(0);
                }
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // There is no next field, so a typed character only drops focus from the sixth
                // field.
                if (sb.length() == 0 & binding.etSix.getText().length() == 1) {
                    sb.append(s);
                    binding.etSix.clearFocus();
                }
            }
        });
    }

    private void callVerifyApi() {
        // Each call builds a client against AppConstants.BASE_URL with a Gson converter.
        retrofit = new Retrofit.Builder()
                .baseUrl(AppConstants.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        baseApi = retrofit.create(BaseApi.class);

        Call call = null;
         // A request is created only when the login type equals "user"; the token is prefixed with
         // "" so it is passed as a String.
         if (appSession.getLoginType().equals("user")) {
            call = baseApi.verifyMobile("" + appSession.getUser().getResult().getAuthToken(), strTotal);
        }
        // Runs asynchronously; Retrofit on Android delivers these callbacks on the main thread,
        // which lets them touch views and dialogs.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {
                    // The body stream can be read only once, so it is kept as a string for parsing
                    // below.
                    String stringResponse = response.body().string() + "";
                    Log.i(this.getClass().getName(), "parameter  verification code = " + strTotal);
                    Log.i("method - ", "" + call.request().tag());
                    if (response.isSuccessful()) {
                        // Any successful HTTP reply empties the fields first, so a rejected code
                        // has to be typed again.
                        clear();
                        if (stringResponse != null) {
                            UserDTO userDTO = new Gson().fromJson(stringResponse.toString(), UserDTO.class);
                            AppSession appSession= new AppSession(context);

                            if (userDTO != null) {
                                // Server-side rejection: when an admin number comes back, a dialog
                                // offers it as a toll-free number, otherwise a plain error dialog
                                // shows the server message.
                                if (!userDTO.getSuccess()) {
                                    if (userDTO.getAdmin_number()!=null && !userDTO.getAdmin_number().equals("")) {
                                        Log.i("else number get ", " else number get else  ............" + userDTO.getAdmin_number());

                                        utilities.dialogConfirm(context, "", userDTO.getMessage(), "", "Toll Free No. " + userDTO.getAdmin_number(), new OnDialogConfirmListener() {
                                            @Override
                                            public void onYes() {

                                            }

                                            @Override
                                            public void onNo() {

                                                // The onNo callback of this dialog dials the admin
                                                // number through utilities.call.
                                                utilities.call(userDTO.getAdmin_number());

                                            }
                                        });
                                    } else {

                                        Log.i("if number null ", " if number null if  ............");
                                        utilities.dialogOK(getActivity(), getResources().getString(R.string.Whoops), userDTO.getMessage(), getString(R.string.ok), false);
                                    }

                                } else {
                                    // The user type is set before saving so the stored session
                                    // records it.
                                    userDTO.setUserType("Customer");
                                    appSession.setUser(userDTO);
                                    // Only a Verified status logs in and navigates; any other
                                    // status stores the user and leaves the screen as it is.
                                    if (appSession.getUser() != null && appSession.getUser().getResult().getVerificationStatus().equals("Verified")) {
                                        appSession.setLogin(true);
                                        // An empty cart count from the server is stored as "0".
                                        if (appSession.getUser().getResult().getTotal_cart_item().equals("")){
                                            appSession.setTotalCart("0");
                                        }else{
                                            appSession.setTotalCart(userDTO.getResult().getTotal_cart_item() );
                                        }
                                        // The server message may contain HTML, so it is rendered
                                        // through Html.fromHtml before being shown.
                                        Toast.makeText(context, "" + Html.fromHtml(appSession.getUser().getMessage()), Toast.LENGTH_LONG).show();
                                        Intent intent = new Intent(context, MainActivity.class);
                                        startActivity(intent);
                                        // Finishing the host activity keeps Back from returning to
                                        // the verification screen.
                                        getActivity().finish();
                                    }
                                }
                            }
                        }

                    }

                } catch (Exception e) {
                    // Any parse or runtime error is only printed; the user sees no dialog.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.i("request url error - ", "" + call.request().tag());
                Log.i("Exception ", " " + call + " " + t);
                // Transport failures such as no connection show a generic check-your-connection
                // dialog.
                utilities.dialogOK(context, context.getString(R.string.Whoops), context.getString(R.string.check_connection), context.getString(R.string.ok), false);
            }
        });
    }

    /**
     * Same client setup as callVerifyApi; only the auth token is sent and no code is read.
     */
    private void callResendApi() {
        retrofit = new Retrofit.Builder()
                .baseUrl(AppConstants.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        baseApi = retrofit.create(BaseApi.class);

        Call call = null;
         if (appSession.getLoginType().equals("user")) {
            call = baseApi.resendCode("" + appSession.getUser().getResult().getAuthToken());
        }
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {
                    // strTotal here is whatever the last verify attempt built, not part of this
                    // request.
                    Log.i(this.getClass().getName(), "parameter  verification code = " + strTotal);
                    Log.i("request tag - ", "" + call.request().tag());
                    Log.i("request tag - ", call.request().url().toString());
                    String stringResponse = response.body().string() + "";
                    Log.i(this.getClass().getName(), "result " + stringResponse);

                    if (response.isSuccessful()) {
                        if (stringResponse != null) {
                            // The resend reply is parsed as a plain ResponseDTO with a success
                            // flag and a message.
                            ResponseDTO responseDTO = new Gson().fromJson(stringResponse.toString(), ResponseDTO.class);

                            if (responseDTO != null) {
                                // A false flag shows the server message in an error dialog; true
                                // shows it as a toast.
                                if (!responseDTO.getSuccess()) {
                                    utilities.dialogOK((getActivity()), getResources().getString(R.string.Whoops), responseDTO.getMessage(), getString(R.string.ok), false);
                                } else {
                                    Toast.makeText(context, "" + Html.fromHtml(responseDTO.getMessage()), Toast.LENGTH_LONG).show();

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
                Log.i("request url error - ", "" + call.request().tag());
                Log.i("Exception ", " " + call + " " + t);
                // Network-level failures of the resend call show the same connection dialog as
                // verification.
                utilities.dialogOK(context, context.getString(R.string.Whoops), context.getString(R.string.check_connection), context.getString(R.string.ok), false);
            }
        });
    }


}
