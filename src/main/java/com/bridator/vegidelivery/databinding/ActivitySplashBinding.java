/*
 * Binds the splash screen's toolbar and its title text view. Both are looked up once under the
 * given root in the constructor, so callers read the final fields instead of repeating view
 * lookups.
 */
package com.bridator.vegidelivery.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.bridator.vegidelivery.R;

/** Hand-written in place of the class the data binding compiler would generate. */
public class ActivitySplashBinding extends ViewDataBinding {
    public final Toolbar toolbarSplash;
    public final TextView toolbarTitle;

    public ActivitySplashBinding(DataBindingComponent component, View root) {
        // The 0 is the number of observable local fields this binding tracks; with none,
        // onFieldChange has nothing to react to and returns false.
        super(component, root, 0);
        toolbarSplash = root.findViewById(R.id.toolbar_splash);
        toolbarTitle = root.findViewById(R.id.toolbar_title);
    }

    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
    @Override public boolean setVariable(int variableId, Object value) { return false; }
    @Override protected void executeBindings() { }
    @Override public void invalidateAll() { }
    @Override public boolean hasPendingBindings() { return false; }
}
