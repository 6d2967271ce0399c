/*
 * Settings screen in the main area. Its text rows open About and Support, share the app or sign
 * out, and three image switches set notification, sound and vibration. initView copies the stored
 * AppSession flags into the icons and into the "on"/"off" status fields. A switch tap writes the
 * wanted state of all three into those fields, names the switch in strSettingType and calls
 * callSettingsTask, which posts all three values. onTaskCompleted reads the same fields and, only
 * on a successful reply, saves them to AppSession and updates the icons. Sound and vibration
 * depend on notification: while it is off, their taps do nothing.
 */
package com.bridator.vegidelivery.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.bridator.vegidelivery.R;
import com.bridator.vegidelivery.container.MainActivity;
import com.bridator.vegidelivery.model.UserDTO;
import com.bridator.vegidelivery.util.AppConstants;
import com.bridator.vegidelivery.util.AppSession;
import com.bridator.vegidelivery.util.BaseFragment;
import com.bridator.vegidelivery.util.OnTaskCompleted;
import com.bridator.vegidelivery.util.Utilities;
import com.bridator.vegidelivery.util.YourAsyncTask;

import java.util.ArrayList;
import java.util.HashMap;

public class Settings extends BaseFragment implements View.OnClickListener, AppConstants {
    private View parentView;
    private TextView tvAboutApp, tvTermsOfService, tvFaq, tvSupport, tvShareApp, tvLogout;
    private MenuItem mFilterAction;
    private ImageView ivBtnNotification, ivBtnSound, ivBtnVibration;
    /**
     * These strings hold "on" or "off" and are exactly what callSettingsTask sends. They start
     * empty, and initView fills them before any tap can reach them.
     */
    private String strNotificationStatus = "", strSoundStatus = "", strVibrationStatus = "";
    private String strEmailStatus = "";
    private AppSession appSession;
    /**
     * Names the switch the request was made for. onTaskCompleted uses it to choose which session
     * flags to write, and it reads it when the reply arrives, so it holds the value from the
     * latest tap.
     */
    private String strSettingType = "";
    /**
     * Kept so the reply handler has a context for its Toast.
     */
    private Context context;
    private Utilities utilities;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        try {
            // The inflated view is kept because initView finds every control through parentView,
            // not through the view passed to onViewCreated.
            parentView = inflater.inflate(R.layout.setttings, container, false);
        } catch (InflateException e) {
            e.printStackTrace();
        }
        return parentView;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Lets this fragment take part in the host's options menu.
        setHasOptionsMenu(true);
        context = getActivity();
        appSession = new AppSession(context);
        utilities = Utilities.getInstance(context);
        // initView needs appSession already built, since it reads the stored switch flags to draw
        // the icons.
        initView();
        initToolbar();
    }

    private void initToolbar() {
        ((MainActivity) (getActivity())).creatMenuButton("Settings");
        ColorDrawable colorDrawable = new ColorDrawable();
        colorDrawable.setColor(getResources().getColor(R.color.base_color));
    }

    public void initView() {
        tvAboutApp = (TextView) parentView.findViewById(R.id.tv_app_info);
        tvAboutApp.setOnClickListener(this);
        tvTermsOfService = (TextView) parentView.findViewById(R.id.tv_terms_and_conditions);
        tvTermsOfService.setOnClickListener(this);
        tvFaq = (TextView) parentView.findViewById(R.id.tv_faq);
        tvFaq.setOnClickListener(this);
        tvSupport = (TextView) parentView.findViewById(R.id.tv_support);
        tvSupport.setOnClickListener(this);
        tvShareApp = (TextView) parentView.findViewById(R.id.tv_share_app);
        tvShareApp.setOnClickListener(this);
        tvLogout = (TextView) parentView.findViewById(R.id.tv_logout);
        tvLogout.setOnClickListener(this);

        ivBtnNotification = (ImageView) parentView.findViewById(R.id.iv_btn_notification);
        ivBtnNotification.setOnClickListener(this);
        ivBtnSound = (ImageView) parentView.findViewById(R.id.iv_btn_sound);
        ivBtnSound.setOnClickListener(this);
        ivBtnVibration = (ImageView) parentView.findViewById(R.id.iv_btn_vibration);
        ivBtnVibration.setOnClickListener(this);


        // First pass: all three switches follow the notification flag, so with notification off,
        // sound and vibration show off whatever their own stored flags are.
        if (appSession.isNotification()) {
            ivBtnNotification.setImageResource(R.drawable.ic_switch_on);
            strNotificationStatus = "on";

            ivBtnSound.setImageResource(R.drawable.ic_switch_on);
            strSoundStatus = "on";


            ivBtnVibration.setImageResource(R.drawable.ic_switch_on);
            strVibrationStatus = "on";
        } else {
            ivBtnNotification.setImageResource(R.drawable.ic_switch_off);
            strNotificationStatus = "off";

            ivBtnSound.setImageResource(R.drawable.ic_switch_off);
            strSoundStatus = "off";


            ivBtnVibration.setImageResource(R.drawable.ic_switch_off);
            strVibrationStatus = "off";
        }

        // Second pass, run only with notification on: sound and vibration take their own stored
        // flags. Example: stored on, off, on gives icons on/off/on, while notification off with
        // sound on still gives off/off/off.
        if (strNotificationStatus.equals("on")) {
            if (appSession.isSound()) {
                ivBtnSound.setImageResource(R.drawable.ic_switch_on);
                strSoundStatus = "on";
            } else {
                ivBtnSound.setImageResource(R.drawable.ic_switch_off);
                strSoundStatus = "off";

            }

            if (appSession.isVibration()) {
                ivBtnVibration.setImageResource(R.drawable.ic_switch_on);
                strVibrationStatus = "on";
            } else {
                ivBtnVibration.setImageResource(R.drawable.ic_switch_off);
                strVibrationStatus = "off";

            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_share_app:
                // Shares a fixed plain-text message through the system chooser, which is titled
                // with the send_to string.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "This is my text to send.");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, getResources().getText(R.string.send_to)));
                break;
            case R.id.tv_app_info:
                replaceFragmentWithBack(new AboutApp(), "AboutApp", "Settings");
                break;
            case R.id.tv_support:
                replaceFragmentWithBack(new Support(), "Support", "Settings");
                break;
            case R.id.tv_logout:
                // Signs out through the drawer's own entry.
                ((MainActivity) getActivity()).tv_sign_out.performClick();
                break;
            case R.id.iv_btn_notification:
                // Switch taps send nothing unless the user is logged in.
                if (appSession.isLogin()) {
                    // The new state is the opposite of the stored flag, not of the icon, and sound
                    // and vibration are forced to match it. A stored on sends off/off/off; a
                    // stored off sends on/on/on.
                    if (appSession.isNotification()) {
                        strNotificationStatus = "off";
                        strSoundStatus = "off";
                        strVibrationStatus = "off";
                    } else {
                        strNotificationStatus = "on";
                        strSoundStatus = "on";
                        strVibrationStatus = "on";
                    }
                    strSettingType = "notification_status";
                    callSettingsTask();
                }
                break;
            case R.id.iv_btn_sound:
                if (appSession.isLogin()) {
                    strSettingType = "sound_status";
                    // While notification is stored as off, the tap is ignored, so sound cannot be
                    // turned on under a disabled notification switch. Example: stored on/on/off
                    // sends on/off/off.
                    if (appSession.isNotification()) {
                        // The other switches are sent as the session holds them.
                        strNotificationStatus = "on";
                        strVibrationStatus = appSession.isVibration() ? "on" : "off";
                        if (appSession.isSound()) {
                            strSoundStatus = "off";
                        } else {
                            strSoundStatus = "on";
                        }
                        callSettingsTask();
                    }
                }
                break;
            case R.id.iv_btn_vibration:
                if (appSession.isLogin()) {
                    strSettingType = "vibration_status";
                    // Same rule as for sound: vibration flips against its stored flag, and the
                    // other two are resent as stored.
                    if (appSession.isNotification()) {
                        strNotificationStatus = "on";
                        strSoundStatus = appSession.isSound() ? "on" : "off";
                        if (appSession.isVibration()) {
                            strVibrationStatus = "off";
                        } else {
                            strVibrationStatus = "on";
                        }
                        callSettingsTask();
                    }
                }
                break;
            default:
                break;
        }
    }

    private void callSettingsTask() {
        // Without a network, only a dialog is shown; no request is sent, and the icons and session
        // keep their previous state.
        if (!utilities.isNetworkAvailable()) {
            utilities.dialogOK2(getActivity(), getResources().getString(R.string.Whoops), getResources().getString(R.string.network_error), getString(R.string.ok), false);
        } else {
            // All three settings go together as name/value pairs in this fixed order, whichever
            // switch was tapped, so each request carries the full state.
            ArrayList<HashMap<String, String>> listParams = new ArrayList<HashMap<String, String>>();
            HashMap<String, String> mData = new HashMap<String, String>();
            mData.put("name", "notification_status");
            mData.put("value", strNotificationStatus);
            listParams.add(mData);
            mData = new HashMap<String, String>();
            mData.put("name", "sound_status");
            mData.put("value", strSoundStatus);
            listParams.add(mData);
            mData = new HashMap<String, String>();
            mData.put("name", "vibration_status");
            mData.put("value", strVibrationStatus);
            listParams.add(mData);
            // Store users post to store/settings and every other user type to customer/settings.
            // The base directory comes from the URL data Splash saved in the session, and the auth
            // token comes from the stored user.
            if (appSession.getUser().getUserType().equals("Store")) {
                new YourAsyncTask(getActivity(), onTaskCompleted, listParams, appSession.getUser().getResult().getAuthToken(), "2").execute(appSession.getUrls().getResult().getWebServiceDirectory() + "store/settings");
            } else {
                new YourAsyncTask(getActivity(), onTaskCompleted, listParams, appSession.getUser().getResult().getAuthToken(), "2").execute(appSession.getUrls().getResult().getWebServiceDirectory() + "customer/settings");
            }
        }
    }

    /**
     * A null result is ignored. A reply whose success flag is false shows its message in a dialog
     * and changes nothing. Only a successful reply writes to AppSession and the icons.
     */
    OnTaskCompleted onTaskCompleted = new OnTaskCompleted() {
        @Override
        public void onTaskCompleted(String result) {
            try {
                Log.e("SettingResponse--->", "" + result);
                if (result != null) {
                    Gson gson = new Gson();
                    UserDTO dto = gson.fromJson(result, UserDTO.class);
                    if (!dto.getSuccess()) {
                        utilities.dialogOK(getActivity(), getResources().getString(R.string.Whoops), dto.getMessage(), getString(R.string.ok), false);
                    } else {
                        // For a notification change, all three flags and icons move together,
                        // matching the values onClick sent.
                        if (strSettingType.equals("notification_status")) {
                            if (strNotificationStatus.equals("off")) {
                                ivBtnNotification.setImageResource(R.drawable.ic_switch_off);
                                appSession.setNotification(false);
                                ivBtnSound.setImageResource(R.drawable.ic_switch_off);
                                appSession.setSound(false);
                                ivBtnVibration.setImageResource(R.drawable.ic_switch_off);
                                appSession.setVibration(false);
                            } else {
                                appSession.setNotification(true);
                                ivBtnNotification.setImageResource(R.drawable.ic_switch_on);
                                appSession.setSound(true);
                                ivBtnSound.setImageResource(R.drawable.ic_switch_on);
                                appSession.setVibration(true);
                                ivBtnVibration.setImageResource(R.drawable.ic_switch_on);
                            }
                        } else if (strSettingType.equals("sound_status")) {
                            // Sound and vibration changes are applied only if notification is
                            // still on in the session; otherwise only the message is shown.
                            if (appSession.isNotification()) {
                                if (strSoundStatus.equals("off")) {
                                    ivBtnSound.setImageResource(R.drawable.ic_switch_off);
                                    appSession.setSound(false);
                                } else {
                                    appSession.setSound(true);
                                    ivBtnSound.setImageResource(R.drawable.ic_switch_on);
                                }
                            }
                        } else if (strSettingType.equals("vibration_status")) {
                            if (appSession.isNotification()) {
                                if (strVibrationStatus.equals("off")) {
                                    ivBtnVibration.setImageResource(R.drawable.ic_switch_off);
                                    appSession.setVibration(false);
                                } else {
                                    appSession.setVibration(true);
                                    ivBtnVibration.setImageResource(R.drawable.ic_switch_on);
                                }
                            }
                        }
                        // The server message may contain HTML markup, so it is converted to styled
                        // text before the Toast shows it.
                        Toast.makeText(context, "" + Html.fromHtml(dto.getMessage()), Toast.LENGTH_LONG).show();
                    }
                }
            } catch (Exception e) {
                // Any failure, such as a reply that is not valid JSON for UserDTO, is printed and
                // swallowed, and the icons and session stay as they were.
                e.printStackTrace();
            }
        }
    };

}
