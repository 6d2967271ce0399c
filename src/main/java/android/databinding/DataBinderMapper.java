/*
 * Maps a layout resource id to a ViewDataBinding for an inflated root view, so a lookup by layout
 * returns one of the seven binding classes in this package. Only the single-view getDataBinder can
 * return a binding. The array overload and convertBrIdToString return null for any input, and
 * getLayoutId returns 0 for any tag.
 */
package android.databinding;

import android.view.View;

import com.bridator.vegidelivery.R;
import com.bridator.vegidelivery.databinding.ActivitySplashBinding;
import com.bridator.vegidelivery.databinding.DialogForgotpasswordBinding;
import com.bridator.vegidelivery.databinding.ForgotPasswordBinding;
import com.bridator.vegidelivery.databinding.LoginBinding;
import com.bridator.vegidelivery.databinding.MobileVerificationBinding;
import com.bridator.vegidelivery.databinding.SignUpBinding;
import com.bridator.vegidelivery.databinding.TermsOfService1Binding;

/** Hand-written in place of the class the data binding compiler would generate; DataBindingUtil instantiates it. */
class DataBinderMapper {
    /** Read by ViewDataBinding's static initializer (getstatic). */
    static final int TARGET_MIN_SDK = 16;

    /**
     * Checks layoutId against each known layout in turn and builds that layout's binding over
     * view, passing component through unchanged. An id that matches none of the seven layouts
     * falls through to null, so a caller asking for any other layout gets no binding and must
     * handle null.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == R.layout.activity_splash) {
            return new ActivitySplashBinding(component, view);
        } else if (layoutId == R.layout.terms_of_service1) {
            return new TermsOfService1Binding(component, view);
        } else if (layoutId == R.layout.sign_up) {
            return new SignUpBinding(component, view);
        } else if (layoutId == R.layout.login) {
            return new LoginBinding(component, view);
        } else if (layoutId == R.layout.forgot_password) {
            return new ForgotPasswordBinding(component, view);
        } else if (layoutId == R.layout.dialog_forgotpassword) {
            return new DialogForgotpasswordBinding(component, view);
        } else if (layoutId == R.layout.mobile_verification) {
            return new MobileVerificationBinding(component, view);
        }
        return null;
    }

    ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    int getLayoutId(String tag) {
        return 0;
    }

    String convertBrIdToString(int id) {
        return null;
    }
}
