package com.bridator.vegidelivery.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Shared helpers: dialogs, network and device checks, price and date formatting, files.
 * A single instance keeps the Context last given to getInstance; the instance methods use it.
 */
public class Utilities {

    private static final int PERMISSION_REQUEST_CODE = 101;

    private static Utilities instance;

    private Context context;

    private Utilities() {
    }

    /**
     * Only stores the context: callers may pass an Activity that is not attached yet
     * (NotificationDialog's field initialiser), so no Context method may be called here.
     */
    public static synchronized Utilities getInstance(Context context) {
        if (instance == null) {
            instance = new Utilities();
        }
        instance.context = context;
        return instance;
    }

    @SuppressWarnings("deprecation")
    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    // ---- dialogs ----

    /**
     * One-button alert; an empty button text becomes "OK". With isFinish the button also
     * finishes the Activity (and the dialog cannot be cancelled without it).
     */
    public void dialogOK(final Context ctx, String title, String message, String buttonText, final boolean isFinish) {
        DialogInterface.OnClickListener onOk = null;
        if (isFinish && ctx instanceof Activity) {
            onOk = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ((Activity) ctx).finish();
                }
            };
        }
        showDialog(ctx, title, message, !isFinish, okText(buttonText), onOk, null, null);
    }

    /**
     * Same dialog as dialogOK; the callers use it for validation, network and server messages.
     */
    public void dialogOK2(Context ctx, String title, String message, String buttonText, boolean isFinish) {
        dialogOK(ctx, title, message, buttonText, isFinish);
    }

    /**
     * One-button dialog that cannot be cancelled; the button calls listener.onYes().
     */
    public void dialogOKre(Context ctx, String title, String message, String buttonText, final OnDialogConfirmListener listener) {
        showDialog(ctx, title, message, false, okText(buttonText), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onYes();
            }
        }, null, null);
    }

    /**
     * Two-button confirmation: positive -> onYes(), negative -> onNo(). A button whose text is
     * empty is left out (Login shows only the "Toll Free No." button this way).
     */
    public void dialogConfirm(Context ctx, String title, String message, String yesText, String noText,
                              final OnDialogConfirmListener listener) {
        showDialog(ctx, title, message, true, yesText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onYes();
            }
        }, noText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onNo();
            }
        });
    }

    /**
     * The guest prompt; same contract as dialogConfirm.
     */
    public void dialoggest(Context ctx, String title, String message, String yesText, String noText,
                           OnDialogConfirmListener listener) {
        dialogConfirm(ctx, title, message, yesText, noText, listener);
    }

    private static String okText(String buttonText) {
        return TextUtils.isEmpty(buttonText) ? "OK" : buttonText;
    }

    /**
     * Builds and shows the alert behind every dialog method. The message may hold HTML from the
     * server. Buttons dismiss the dialog after their listener has run.
     */
    @SuppressWarnings("deprecation")
    private static void showDialog(Context ctx, String title, String message, boolean cancelable,
                                   String yesText, DialogInterface.OnClickListener onYes,
                                   String noText, DialogInterface.OnClickListener onNo) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx)
                .setTitle(title)
                .setMessage(Html.fromHtml(message == null ? "" : message))
                .setCancelable(cancelable);
        if (!TextUtils.isEmpty(yesText)) {
            builder.setPositiveButton(yesText, onYes);
        }
        if (!TextUtils.isEmpty(noText)) {
            builder.setNegativeButton(noText, onNo);
        }
        builder.show();
    }

    // ---- keyboard and loader ----

    public static void hideKeyboard() {
        hideKeyboard(instance == null ? null : instance.context);
    }

    /**
     * Hides the soft keyboard of the given Activity; a no-op for any other context or when no
     * view has the focus.
     */
    public static void hideKeyboard(Context context) {
        if (!(context instanceof Activity)) {
            return;
        }
        View focused = ((Activity) context).getCurrentFocus();
        if (focused == null) {
            return;
        }
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(focused.getWindowToken(), 0);
        }
    }

    /**
     * Nothing in the app shows a loader through Utilities (the screens keep their own
     * ProgressDialog), so there is nothing to dismiss here.
     */
    public static void hideLoader() {
    }

    // ---- prices ----

    /**
     * Two decimals with a '.' and no grouping, so the text can be parsed again with Float.parseFloat.
     */
    public String getFormatedAmountString(float amount) {
        return String.format(Locale.US, "%.2f", amount);
    }

    /**
     * Unit price after the offer: a percentage offer ("percentage", "%" or "1") takes offer % off
     * the price, any other type takes offer off as a flat amount.
     */
    public float calculatePrice(String offerType, float offer, float price) {
        if (offerType != null && (offerType.equalsIgnoreCase("percentage")
                || offerType.equals("%") || offerType.equals("1"))) {
            return price - price * offer / 100;
        }
        return price - offer;
    }

    public float calculateOfferPrice(int quantity, float price) {
        return quantity * price;
    }

    public boolean checkEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    // ---- device ----

    /**
     * The IMEI when READ_PHONE_STATE is granted and the system hands it out, else ANDROID_ID,
     * else "". Never throws (newer systems refuse the IMEI with a SecurityException).
     */
    @SuppressWarnings("deprecation")
    public String getIMEIorDeviceId() {
        String id = null;
        try {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (manager != null) {
                    id = manager.getDeviceId();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(id)) {
            try {
                id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return id == null ? "" : id;
    }

    /**
     * The app's versionName, or "" if it cannot be read.
     */
    public String getAppVersion() {
        try {
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return versionName == null ? "" : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    public String getversion() {
        return getAppVersion();
    }

    public boolean isAndroidEmulator() {
        String fingerprint = String.valueOf(Build.FINGERPRINT);
        String model = String.valueOf(Build.MODEL);
        String product = String.valueOf(Build.PRODUCT);
        return fingerprint.startsWith("generic")
                || fingerprint.startsWith("unknown")
                || model.contains("google_sdk")
                || model.contains("Emulator")
                || model.contains("Android SDK built for")
                || String.valueOf(Build.MANUFACTURER).contains("Genymotion")
                || (String.valueOf(Build.BRAND).startsWith("generic") && String.valueOf(Build.DEVICE).startsWith("generic"))
                || product.equals("google_sdk")
                || product.startsWith("sdk");
    }

    /**
     * Reports true when READ_PHONE_STATE (for the device id) is granted; otherwise asks for it
     * and reports false, so the user repeats the action once it is granted.
     */
    public void checkPermission(Activity activity, OnPermissonResult listener) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED) {
            listener.onPermissionResult(true);
        } else {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.READ_PHONE_STATE}, PERMISSION_REQUEST_CODE);
            listener.onPermissionResult(false);
        }
    }

    /**
     * Opens the dialer with the number (ACTION_DIAL needs no CALL_PHONE permission).
     */
    public void call(String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    // ---- files ----

    /**
     * A file named fileName in the external storage folder relativeDir (e.g. "/DCIM/PICTURES"),
     * which is created when missing.
     */
    @SuppressWarnings("deprecation")
    public File getNewFile(String relativeDir, String fileName) {
        File dir = new File(Environment.getExternalStorageDirectory() + relativeDir);
        dir.mkdirs();
        return new File(dir, fileName);
    }

    /**
     * File-system path of a file or media Uri, or null when it cannot be resolved.
     */
    @SuppressWarnings("deprecation")
    public String getAbsolutePath(Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (column >= 0) {
                    return cursor.getString(column);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Decodes the image subsampled by a power of two so that it fits in maxWidth x maxHeight.
     */
    public static Bitmap decodeFile(File file, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int sampleSize = 1;
        while (options.outWidth / sampleSize > maxWidth || options.outHeight / sampleSize > maxHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    /**
     * Writes the bitmap as JPEG to path (to a new file in the cache folder when path is empty) and
     * returns the path written. If nothing can be written, path is returned unchanged.
     */
    public static String getFilePath(Bitmap bitmap, Context context, String path) {
        if (bitmap == null) {
            return path;
        }
        File file = TextUtils.isEmpty(path)
                ? new File(context.getCacheDir(), "IMAGE_" + System.currentTimeMillis() + ".jpg")
                : new File(path);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            return path;
        }
        return file.getAbsolutePath();
    }

    // ---- dates ----

    /**
     * Server time "yyyy-MM-dd HH:mm:ss" as "dd MMM yyyy, hh:mm a" (e.g. "05 Mar 2024, 02:30 PM").
     */
    public static String formateDateShow(String serverDate) {
        return convertDate(serverDate, "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy, hh:mm a");
    }

    /**
     * "yyyy-MM-dd" as "dd-MM-yyyy" (the date of birth box).
     */
    public static String formateDateShowedit(String date) {
        return convertDate(date, "yyyy-MM-dd", "dd-MM-yyyy");
    }

    /**
     * "dd-MM-yyyy" (the date of birth box) as "yyyy-MM-dd" for the server.
     */
    public static String formateDateShowAcc(String date) {
        return convertDate(date, "dd-MM-yyyy", "yyyy-MM-dd");
    }

    /**
     * Reformats a date; text that does not match the input pattern is returned unchanged
     * (null as "").
     */
    private static String convertDate(String date, String fromPattern, String toPattern) {
        if (date == null) {
            return "";
        }
        SimpleDateFormat from = new SimpleDateFormat(fromPattern, Locale.US);
        from.setLenient(false);
        try {
            return new SimpleDateFormat(toPattern, Locale.US).format(from.parse(date.trim()));
        } catch (ParseException e) {
            return date;
        }
    }
}
