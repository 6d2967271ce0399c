/*
 * Binds the mobile verification screen: six separate EditText fields, etOne through etSix, plus
 * text views to verify and to resend. Every view is resolved under root in the constructor, and
 * because the fields are final, a missing id leaves that field null rather than failing.
 */
package com.bridator.vegidelivery.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bridator.vegidelivery.R;

/** Hand-written in place of the class the data binding compiler would generate. */
public class MobileVerificationBinding extends ViewDataBinding {
    public final EditText etOne;
    public final EditText etTwo;
    public final EditText etThree;
    public final EditText etFour;
    public final EditText etFive;
    public final EditText etSix;
    public final TextView tvVerifyMobile;
    public final TextView tvResend;

    public MobileVerificationBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        etOne = root.findViewById(R.id.et_one);
        etTwo = root.findViewById(R.id.et_two);
        etThree = root.findViewById(R.id.et_three);
        etFour = root.findViewById(R.id.et_four);
        etFive = root.findViewById(R.id.et_five);
        etSix = root.findViewById(R.id.et_six);
        tvVerifyMobile = root.findViewById(R.id.tv_verify_mobile);
        tvResend = root.findViewById(R.id.tv_resend);
    }

    /**
     * No observable data is tracked, so field changes, variables, invalidation and pending
     * bindings all report nothing to do, and executeBindings leaves the views as inflated.
     */
    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
    @Override public boolean setVariable(int variableId, Object value) { return false; }
    @Override protected void executeBindings() { }
    @Override public void invalidateAll() { }
    @Override public boolean hasPendingBindings() { return false; }
}
