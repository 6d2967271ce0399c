/*
 * Binds the sign-up screen: the acceptance text and checkbox, the register text, and fields for
 * contact number, email and password. All six views are looked up once under root, and the no-op
 * overrides mean this binding never writes to them.
 */
package com.bridator.vegidelivery.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.bridator.vegidelivery.R;

/** Hand-written in place of the class the data binding compiler would generate. */
public class SignUpBinding extends ViewDataBinding {
    public final TextView tvIAccept;
    public final TextView tvRegister;
    public final EditText etContactNum;
    public final EditText etEmail;
    public final EditText etPassword;
    public final CheckBox cbIAccept;

    public SignUpBinding(DataBindingComponent component, View root) {
        // The 0 tells ViewDataBinding there are no observable local fields to register listeners
        // for.
        super(component, root, 0);
        tvIAccept = root.findViewById(R.id.tv_i_accept);
        tvRegister = root.findViewById(R.id.tv_register);
        etContactNum = root.findViewById(R.id.et_contact_num);
        etEmail = root.findViewById(R.id.et_email);
        // Shares the id et_password with the login layout; the lookup is confined to this root, so
        // it finds this layout's field.
        etPassword = root.findViewById(R.id.et_password);
        cbIAccept = root.findViewById(R.id.cb_i_accept);
    }

    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
    @Override public boolean setVariable(int variableId, Object value) { return false; }
    @Override protected void executeBindings() { }
    @Override public void invalidateAll() { }
    @Override public boolean hasPendingBindings() { return false; }
}
