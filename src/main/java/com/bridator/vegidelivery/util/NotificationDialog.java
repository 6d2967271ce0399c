/*
 * Activity that shows a notification message as a full-screen transparent dialog, taking title,
 * message, type, user_type and order_id from the launching intent's extras. The no button closes
 * it. The yes button, when the session is logged in and has a user, opens MainActivity for the
 * three order-status types and passes the same extras along; every other type just closes. Back is
 * swallowed, so the two buttons are the only way out.
 */
package com.bridator.vegidelivery.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.TextView;

import com.bridator.vegidelivery.R;
import com.bridator.vegidelivery.container.MainActivity;

public class NotificationDialog extends Activity implements AppConstants, View.OnClickListener {
    private TextView tvMessage, tv_title, tv_yes, tv_no;
    private AppSession appSession;
    private Context context = this;
    private Utilities utilities = Utilities.getInstance(context);

    /**
     * These empty defaults are what the views show when the intent has no extras; when extras
     * exist, each getString replaces its default, giving null for a missing key.
     */
    String title = "";
    String message = "";
    String type = "";
    String id = "";
    String image = "";
    String orderId = "";
    String orderStatus = "";
    String status = "";
    String storeStatus = "";
    String notification_id = "";
    String yes_no = "";
    /**
     * Kept as a field because openNotification forwards this whole bundle to MainActivity.
     */
    Bundle extras;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialog_notification);

            appSession = new AppSession(this);
            Window window = this.getWindow();

            // Matching the parent in both directions on a transparent background leaves only the
            // layout's own views visible.
            window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            Dialog dialog = new Dialog(context);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            tvMessage = (TextView) findViewById(R.id.tv_message);
            tv_title = (TextView) findViewById(R.id.tv_title);
            // Lets a message longer than the view's height scroll inside the TextView.
            tvMessage.setMovementMethod(new ScrollingMovementMethod());
            tv_yes = (TextView) findViewById(R.id.tv_yes);
            tv_no = (TextView) findViewById(R.id.tv_no);
            tv_yes.setOnClickListener(this);
            tv_no.setOnClickListener(this);

            extras = getIntent().getExtras();

            if (extras != null) {
                type = extras.getString("type");
                message = extras.getString("message");
                title = extras.getString("title");
                id = extras.getString("user_type");
                orderId = extras.getString("order_id");
                // The no button is made visible only when extras arrived; otherwise it keeps the
                // layout's own visibility.
                tv_no.setVisibility(View.VISIBLE);
            }
            tvMessage.setText(Html.fromHtml(message));
            tv_title.setText(Html.fromHtml(title));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_no:
                finish();
                break;

            case R.id.tv_yes:
                // Needs both a login flag and a stored user; if either is missing, yes behaves
                // like no.
                if (appSession.isLogin() && appSession.getUser() != null) {
                    openNotification();
                } else {
                    finish();
                }
                break;
        }
    }

    private void openNotification() {
        try {
            if (appSession.isLogin()) {
                Intent intent = new Intent(NotificationDialog.this, MainActivity.class);
                // For example, type "ORDER_DELIVERED" opens MainActivity, while a missing type key
                // gives null, no equals check matches, and the dialog just closes.
                if ("ORDER_DISPATCHED".equals(type) || "ORDER_DELIVERED".equals(type) || "ORDER_INPROCESS".equals(type)) {
                    // FLAG_ACTIVITY_CLEAR_TASK exists only from API 11, so older versions clear
                    // only the activities above MainActivity.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    } else {
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    }
                    // MainActivity receives the original type, message and order_id keys
                    // unchanged.
                    intent.putExtras(extras);
                    startActivity(intent);
                    finish();
                } else {
                    finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Left empty so the back key cannot dismiss the dialog without an answer.
     */
    @Override
    public void onBackPressed() {
    }
}
