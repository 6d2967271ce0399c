/*
 * Binds the terms-of-service screen's single text view, resolved once under root. The binding
 * carries no variables, so setVariable returns false and executeBindings does nothing.
 */
package com.bridator.vegidelivery.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.TextView;

import com.bridator.vegidelivery.R;

/** Hand-written in place of the class the data binding compiler would generate. */
public class TermsOfService1Binding extends ViewDataBinding {
    public final TextView tvTermsOfService;

    public TermsOfService1Binding(DataBindingComponent component, View root) {
        super(component, root, 0);
        // If tv_terms_of_service is absent from root, findViewById yields null and the final field
        // keeps that null.
        tvTermsOfService = root.findViewById(R.id.tv_terms_of_service);
    }

    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
    @Override public boolean setVariable(int variableId, Object value) { return false; }
    @Override protected void executeBindings() { }
    @Override public void invalidateAll() { }
    @Override public boolean hasPendingBindings() { return false; }
}
