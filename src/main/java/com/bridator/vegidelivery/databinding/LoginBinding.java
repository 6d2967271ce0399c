/*
 * Binds the login screen's views: the remember checkbox, the login button, text views for forgot
 * password, sign up and tvContinueAsGeust, and the user and password fields. Each view is found
 * once under root. The overrides do no binding work, so the object only caches view references.
 */
package com.bridator.vegidelivery.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.bridator.vegidelivery.R;

/** Hand-written in place of the class the data binding compiler would generate. */
public class LoginBinding extends ViewDataBinding {
    public final CheckBox cbRemember;
    public final Button btLogin;
    public final TextView tvForgotPassword;
    public final TextView tvSignUp;
    public final TextView tvContinueAsGeust;
    public final EditText etUser;
    public final EditText etPassword;

    public LoginBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        cbRemember = root.findViewById(R.id.cb_remember);
        btLogin = root.findViewById(R.id.bt_login);
        tvForgotPassword = root.findViewById(R.id.tv_forgot_password);
        tvSignUp = root.findViewById(R.id.tv_sign_up);
        tvContinueAsGeust = root.findViewById(R.id.tv_continue_as_geust);
        // The id et_password is also looked up by SignUpBinding. Each search runs under its own
        // root, so the two layouts' fields do not resolve to each other's view.
        etUser = root.findViewById(R.id.et_user);
        etPassword = root.findViewById(R.id.et_password);
    }

    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
    @Override public boolean setVariable(int variableId, Object value) { return false; }
    @Override protected void executeBindings() { }
    @Override public void invalidateAll() { }
    @Override public boolean hasPendingBindings() { return false; }
}
