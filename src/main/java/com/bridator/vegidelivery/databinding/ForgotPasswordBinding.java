/*
 * Binds the forgot-password screen's submit button and email field, looking both up once under
 * root so screen code can use the final fields directly.
 */
package com.bridator.vegidelivery.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bridator.vegidelivery.R;

/** Hand-written in place of the class the data binding compiler would generate. */
public class ForgotPasswordBinding extends ViewDataBinding {
    public final Button btForgotSubmit;
    public final EditText etForgotEmail;

    public ForgotPasswordBinding(DataBindingComponent component, View root) {
        // With zero tracked local fields and every override a no-op, this binding only holds view
        // references; setVariable returns false for any id.
        super(component, root, 0);
        btForgotSubmit = root.findViewById(R.id.bt_forgot_submit);
        etForgotEmail = root.findViewById(R.id.et_forgot_email);
    }

    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
    @Override public boolean setVariable(int variableId, Object value) { return false; }
    @Override protected void executeBindings() { }
    @Override public void invalidateAll() { }
    @Override public boolean hasPendingBindings() { return false; }
}
