/*
 * Gives typed access to the views of a forgot-password dialog: cancel and submit text views and
 * the three EditText fields etVerificationcode, etVerificationpass and etVerificationcnfpass. The
 * constructor resolves all five under the dialog's root once, and the binding holds no variables
 * and no pending work.
 */
package com.bridator.vegidelivery.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bridator.vegidelivery.R;

/** Hand-written in place of the class the data binding compiler would generate. */
public class DialogForgotpasswordBinding extends ViewDataBinding {
    public final TextView tvCancel;
    public final TextView tvSubmit;
    public final EditText etVerificationcode;
    public final EditText etVerificationpass;
    public final EditText etVerificationcnfpass;

    public DialogForgotpasswordBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        // Each lookup is scoped to root. An id missing from that view tree yields null, and
        // because the field is final it stays null for the binding's life.
        tvCancel = root.findViewById(R.id.tv_cancel);
        tvSubmit = root.findViewById(R.id.tv_submit);
        etVerificationcode = root.findViewById(R.id.et_verificationcode);
        etVerificationpass = root.findViewById(R.id.et_verificationpass);
        etVerificationcnfpass = root.findViewById(R.id.et_verificationcnfpass);
    }

    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
    @Override public boolean setVariable(int variableId, Object value) { return false; }
    @Override protected void executeBindings() { }
    @Override public void invalidateAll() { }
    @Override public boolean hasPendingBindings() { return false; }
}
