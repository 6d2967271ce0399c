/*
 * Hosts the start-up flow in one fragment container under a data-bound toolbar, beginning with the
 * Splash fragment. Public title methods let other code set the toolbar title with or without a
 * back arrow as navigation icon. Back and the toolbar home item only pop the fragment back stack;
 * Back never calls the superclass, so with an empty stack it does nothing and the activity stays
 * open.
 */
package com.bridator.vegidelivery.container;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.MenuItem;

import com.bridator.vegidelivery.R;
import com.bridator.vegidelivery.databinding.ActivitySplashBinding;
import com.bridator.vegidelivery.util.AppSession;
import com.bridator.vegidelivery.view.Splash;

public class SplashActivity extends AppCompatActivity {
    Context context;
    ActivitySplashBinding databinding;
    AppSession appSession;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Data binding inflates the layout and supplies the toolbar and title views; the toolbar
        // is set as action bar so its navigation clicks reach onOptionsItemSelected as the home
        // item.
        databinding = DataBindingUtil.setContentView(this, R.layout.activity_splash);
        context = this;
        setSupportActionBar(databinding.toolbarSplash);
        showFragment(new Splash(), "Splash");
    }

    /**
     * Sets the title and shows the back arrow; toString() drops the red span, so the span does not
     * colour the text.
     */
    public void createBackButton(String title) {
        Log.v("Title", " " + title);
        Spannable spannable = new SpannableString(title);
        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_dark)),
                0, spannable.length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        databinding.toolbarTitle.setText(spannable.toString());
        databinding.toolbarSplash.setNavigationIcon(ContextCompat.getDrawable(context, R.drawable.back_arrow));
    }

    /**
     * Sets only the title; a navigation icon set earlier by createBackButton stays.
     */
    public void createBackButtonWithoutBack(String title) {
        Log.v("Title", " " + title);
        Spannable spannable = new SpannableString(title);
        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_dark)),
                0, spannable.length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        databinding.toolbarTitle.setText(spannable.toString());
    }

    @Override
    public void onBackPressed() {


        FragmentManager fm = getSupportFragmentManager();
        fm.beginTransaction();
        Fragment currentFragment = fm.findFragmentById(R.id.container);
        // && binds tighter than ||, so the test reads: (tag is null, or neither "VerifyMobile" nor
        // "Categories") and the stack is non-empty. With tag "Categories" and two entries nothing
        // is popped; with a null tag and one entry one is popped.
        String currentTag = currentFragment.getTag();
        // Back is ignored on the Verification and Categories screens
        if ((currentTag == null || !currentTag.equals("VerifyMobile") && !currentTag.equals("Categories"))
                && fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        }
    }

    /**
     * Replaces the container content under the given tag without a back-stack entry, committing
     * even after state is saved.
     */
    private void showFragment(Fragment fragment, String fragmentTag) {
        FragmentManager fragmentManager;
        FragmentTransaction fragmentTransaction;
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.container, fragment, fragmentTag);
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.i(getClass().getName(), "onOptionsItemSelected");
        // Home pops only when there is something to pop; with an empty stack the click goes to the
        // superclass alone.
        if (item.getItemId() == android.R.id.home) {
            FragmentManager fm = getSupportFragmentManager();
            if (fm.getBackStackEntryCount() > 0) {
                fm.popBackStack();
                Log.i(getClass().getName(), "stack count: " + fm.getBackStackEntryCount());
            }
        }
        return super.onOptionsItemSelected(item);
    }
}
