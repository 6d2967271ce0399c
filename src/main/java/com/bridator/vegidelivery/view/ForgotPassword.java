/*
 * Runs a two-step password reset. The fragment takes an e-mail address or contact number and asks
 * the server to start a reset; on success it opens a dialog where the user enters a verification
 * code and a new password, which go to a second endpoint. onClick validates through isValid and
 * validEmail, then callForgotApi sends the request, and its callback calls showDialog. The
 * dialog's submit button runs isValidPassword and then callResetApi. Both requests split the
 * shared field email the same way, and a successful reset leaves the screen through the activity's
 * back action.
 */
package com.bridator.vegidelivery.view;

import android.app.Dialog;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.bridator.vegidelivery.R;
import com.bridator.vegidelivery.container.SplashActivity;
import com.bridator.vegidelivery.databinding.DialogForgotpasswordBinding;
import com.bridator.vegidelivery.databinding.ForgotPasswordBinding;
import com.bridator.vegidelivery.interfaces.BaseApi;
import com.bridator.vegidelivery.util.AppConstants;
import com.bridator.vegidelivery.util.AppSession;
import com.bridator.vegidelivery.util.BaseFragment;
import com.bridator.vegidelivery.util.Utilities;

import okhttp3.ResponseBody;

import org.json.JSONObject;
import org.json.JSONTokener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ForgotPassword extends BaseFragment implements AppConstants, View.OnClickListener {
    Context context;
    Utilities utilities;
    ForgotPasswordBinding binding;
    AppSession appSession;
    /**
     * email holds the trimmed entry text from the last submit tap; callResetApi reads it again, so
     * it must still be the value the forgot request used.
     */
    private String email = "", forgotEmail = "", resetEmail = "";
    private String message = "";
    /**
     * strcode, pass and cnfPass are filled from the dialog fields just before isValidPassword
     * reads them; contactNum is only logged.
     */
    private String strcode = "", pass = "", cnfPass = "", contactNum = "", forgotContactNum = "", resetContactNum = "";
    private Retrofit retrofit = null;
    /**
     * showDialog assigns dialog and bindingDialog, so they stay null until the forgot request has
     * succeeded once; the reset callback dismisses this dialog.
     */
    Dialog dialog = null;
    DialogForgotpasswordBinding bindingDialog = null;
    BaseApi baseApi;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.forgot_password, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        context = getActivity();

        utilities = Utilities.getInstance(context);

        appSession = new AppSession(context);

        initToolbar();

        binding.btForgotSubmit.setOnClickListener(this);

    }

    private void initToolbar() {
        // The context is cast to SplashActivity, so this fragment only works when that activity
        // hosts it; any other host throws ClassCastException here.
        ActionBar actionBar = ((SplashActivity) context).getSupportActionBar();
        actionBar.show();
        ((SplashActivity) getActivity()).createBackButton(context.getResources().getString(R.string.forgotpassword_).toUpperCase());
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.bt_forgot_submit:

                // Trimming lets an entry such as " 9876543210 " pass the all-digit check instead
                // of being treated as an e-mail.
                email = binding.etForgotEmail.getText().toString().trim();

                // Any exception from validation or from starting the request is printed and
                // otherwise swallowed, so the tap simply does nothing.
                try {

                    if (isValid()) {
                        callForgotApi();
                    }

                } catch (Exception ex) {

                    ex.printStackTrace();

                }

                break;
        }
    }

    private void showDialog() {

        // A new Dialog is built on every successful forgot response. Outside touches do not close
        // it, so the cancel text is the visible way out.
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        bindingDialog = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.dialog_forgotpassword, null, false);
        dialog.setContentView(bindingDialog.getRoot());
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        bindingDialog.tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        bindingDialog.tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The values are read untrimmed. isValidPassword trims only for its emptiness
                // checks, so six spaces fail as empty, while "ab  cd" keeps its spaces and is sent
                // as typed.
                strcode = bindingDialog.etVerificationcode.getText().toString();
                pass = bindingDialog.etVerificationpass.getText().toString();
                cnfPass = bindingDialog.etVerificationcnfpass.getText().toString();

                try {

                    if (isValidPassword()) {

                        callResetApi();
                    }

                } catch (Exception ex) {

                    ex.printStackTrace();

                }

            }
        });

    }

    /**
     * Reports only the first problem: an empty entry, otherwise an entry validEmail rejects. Each
     * failure shows a dialog and moves focus back to the entry field.
     */
    private boolean isValid() {

        if (email == null || email.equals("")) {

            utilities.dialogOK2(context, getString(R.string.validation_title), getString(R.string.please_enter_your_email_mob_number), getString(R.string.ok), false);
            binding.etForgotEmail.requestFocus();
            return false;

        } else if (!validEmail(email)) {

            utilities.dialogOK2(context, getString(R.string.validation_title), getString(R.string.please_enter_valid_email_mob_number), getString(R.string.ok), false);
            binding.etForgotEmail.requestFocus();
            return false;
        }

        return true;
    }

    /**
     * The checks run in order: new password empty, new password length outside 6 to 20 on the
     * untrimmed text, confirmation empty, the two not equal, code empty. Only the first failure is
     * shown, and focus moves to its field. For example, "abc" fails the length check, a
     * 20-character password passes it and 21 characters fail.
     */
    private boolean isValidPassword() {

        if (pass.trim().length() == 0) {
            utilities.dialogOK2(context, getString(R.string.validation_title), getResources().getString(R.string.please_enter_new_password), getString(R.string.ok), false);
            bindingDialog.etVerificationpass.requestFocus();
            return false;

        } else if (pass.length() < 6 || pass.length() > 20) {
            utilities.dialogOK2(context, getString(R.string.validation_title), getString(R.string.please_enter_valid_password), getString(R.string.ok), false);
            bindingDialog.etVerificationpass.requestFocus();
            return false;

        } else if (cnfPass.trim().length() == 0) {
            utilities.dialogOK2(getActivity(), getResources().getString(R.string.Whoops), getResources().getString(R.string.please_enter_confirm_password), getString(R.string.ok), false);
            bindingDialog.etVerificationcnfpass.requestFocus();
            return false;
        } else if (!pass.equals(cnfPass)) {
            utilities.dialogOK2(getActivity(), getResources().getString(R.string.Whoops), getResources().getString(R.string.enter_same_confirm_password), getString(R.string.ok), false);
            bindingDialog.etVerificationcnfpass.requestFocus();
            return false;
        } else if (strcode.equals("") || strcode == null) {
            utilities.dialogOK2(getActivity(), getResources().getString(R.string.Whoops), getResources().getString(R.string.please_enter_verification), getString(R.string.ok), false);
            bindingDialog.etVerificationcode.requestFocus();
            return false;

        }
        return true;
    }

    // Accepts either a 10 to 14 digit contact number or an e-mail address
    boolean validEmail(String emailText) {
        // An all-digit entry never reaches the e-mail check. "98765" is numeric but only 5 long,
        // so it is rejected outright rather than tested as an address, while 10 to 14 digits pass.
        boolean isValid = false;
        if (isNumeric(emailText)) {
            if (emailText.length() >= 10 && emailText.length() <= 14) {
                Log.i("checkEmail", "isNumeriEmailtruetruetruetrue>>>>>>");
                isValid = true;
            } else {
                Log.i("checkEmail", "isNumeriEmai>>>>");
            }
        } else if (!utilities
                .checkEmail(emailText)) {
            Log.i("checkEmail", "checkEmail>>>>>>>>>>>>>>>>");
        } else {
            isValid = true;
        }
        return isValid;
    }

    /**
     * An empty string returns true because the loop never runs, though onClick rejects empty input
     * first. A leading "+" makes the value non-numeric, so "+919876543210" goes to the e-mail
     * check.
     */
    public static boolean isNumeric(String str) {
        for (char c : str.toCharArray()) {
            if (!Character.isDigit(c)) return false;
        }
        return true;
    }

    private void callForgotApi() {
        // An all-digit value is sent as the contact number with an empty e-mail, and anything else
        // as the e-mail with an empty number; callResetApi repeats this split so both requests
        // name the same account.
        if (isNumeric(email)) {
            forgotContactNum = email;
            forgotEmail = "";
        } else {
            forgotEmail = email;
            forgotContactNum = "";
        }
        // Each call builds its own Retrofit instance from BASE_URL with a Gson converter. The body
        // is requested as raw ResponseBody and parsed by hand below.
        retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        baseApi = retrofit.create(BaseApi.class);
        baseApi.forgotUser(forgotContactNum, forgotEmail).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    Log.i(getClass().getName(), "parameter name values  contactNum " + contactNum + ",email " + email);
                    Log.i("request tag - ", "" + call.request().tag());
                    Log.i("request tag 2 - ", "" + call.request().body());
                    Log.i("request tag 3 - ", "" + call.request().headers());
                    // Retrofit leaves body() null for a non-2xx response, so this line throws
                    // there and the catch only prints the trace; no dialog is shown in that case.
                    String result = "" + response.body().string();
                    Log.i(getClass().getName(), "result " + result);
                    if (response.isSuccessful()) {
                        // nextValue checks that the top level is a JSON object; an array or a bare
                        // value is ignored silently. A missing "message" or "success" key makes
                        // getString or getBoolean throw, which the catch prints.
                        Object json = new JSONTokener(result.toString()).nextValue();
                        if (json instanceof JSONObject) {
                            JSONObject jsonObject = new JSONObject(result.toString());
                            message = jsonObject.getString("message");
                            if (jsonObject.getBoolean("success")) {
                                // Only "success": true opens the code-and-password dialog; false
                                // shows the server's message text.
                                showDialog();
                            } else {
                                utilities.dialogOK(getActivity(), getResources().getString(R.string.Whoops), message, getString(R.string.ok), false);

                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // onFailure covers transport errors such as no connection, where no response
                // arrived; the user sees the check_connection message.
                Log.i("request url error - ", "" + call.request().url());
                Log.i("Exception ", " " + call + " " + t);
                utilities.dialogOK(context, context.getString(R.string.Whoops), context.getString(R.string.check_connection), context.getString(R.string.ok), false);
            }
        });
    }

    private void callResetApi() {
        if (isNumeric(email)) {
            resetContactNum = email;
            resetEmail = "";
        } else {
            resetEmail = email;
            resetContactNum = "";
        }
        retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        baseApi = retrofit.create(BaseApi.class);
        // cnfPass is sent as the new password, which isValidPassword has already checked equals
        // pass.
        baseApi.resetUser(resetContactNum, resetEmail, cnfPass, strcode).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    Log.i(getClass().getName(), "parameter name values  contactNum " + contactNum + ",email " + email);
                    Log.i("request tag - ", "" + call.request().tag());
                    String result = "" + response.body().string();
                    Log.i(getClass().getName(), "result " + result);
                    if (response.isSuccessful()) {
                        Object json = new JSONTokener(result.toString()).nextValue();
                        if (json instanceof JSONObject) {
                            JSONObject jsonObject = new JSONObject(result.toString());
                            message = jsonObject.getString("message");
                            if (jsonObject.getBoolean("success")) {

                                // The dialog is dismissed first, the server message is shown, and
                                // then the back action leaves this fragment.
                                dialog.dismiss();
                                utilities.dialogOK(getActivity(), getResources().getString(R.string.congratulation), message, getString(R.string.ok), false);
                                getActivity().onBackPressed();
                            } else {

                                utilities.dialogOK(getActivity(), getResources().getString(R.string.Whoops), message, getString(R.string.ok), false);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A transport failure leaves the code dialog open, so the user can submit again.
                Log.i("request url error - ", "" + call.request().url());
                Log.i("Exception ", " " + call + " " + t);
                utilities.dialogOK(context, context.getString(R.string.Whoops), context.getString(R.string.check_connection), context.getString(R.string.ok), false);
            }
        });
    }
}
